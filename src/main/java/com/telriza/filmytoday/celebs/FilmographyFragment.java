/*
 * Builds a tab page whose AlbumItem and TabItem travel in the arguments bundle:
 * Companion.newInstance stores them under "item" and "tab", and onCreate reads them back under the
 * same keys. onCreateView inflates the recyclerview layout, and onViewCreated first tells the
 * optional Listener the view exists, then marks the fragment initiated if the tab's load flag is
 * set. The listener, position and default-fragment values are plain fields set by callers and are
 * not kept in the arguments.
 */
package com.telriza.filmytoday.celebs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.telriza.filmytoday.R;
import com.telriza.filmytoday.models.AlbumItem;
import com.telriza.filmytoday.models.TabItem;

import kotlin.jvm.internal.Intrinsics;

public final class FilmographyFragment extends Fragment {
    public static final Companion Companion = new Companion();
    private int defaultFragment;
    /**
     * Only ever turns true inside this class; it goes back to false only through setFragInitiated.
     */
    private boolean fragInitiated;
    /**
     * Stored and returned for callers; no code in this class reads it.
     */
    private int fragmentPos;
    private AlbumItem item;
    private Listener listener;
    private TabItem tab;

    public interface Listener {
        void onClickItem();

        void onViewCreated();
    }

    public final int getDefaultFragment() {
        return this.defaultFragment;
    }

    public final boolean getFragInitiated() {
        return this.fragInitiated;
    }

    public final int getFragmentPos() {
        return this.fragmentPos;
    }

    public final AlbumItem getItem() {
        return this.item;
    }

    public final Listener getListener() {
        return this.listener;
    }

    public final TabItem getTab() {
        return this.tab;
    }

    /**
     * Safe to call repeatedly, since the flag is only set when not already set.
     */
    public final void initFragment() {
        if (!this.fragInitiated) {
            this.fragInitiated = true;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        // Reading the arguments here replaces any values given through setItem or setTab before
        // onCreate; without arguments both become null.
        this.item = arguments == null ? null : arguments.getParcelable("item");
        this.tab = arguments != null ? arguments.getParcelable("tab") : null;
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        super.onCreateView(layoutInflater, viewGroup, bundle);
        // Repeats the call from onCreate, with the same effect.
        setHasOptionsMenu(true);
        return layoutInflater.inflate(R.layout.recyclerview, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        // The listener is not stored in the arguments, so a fragment the system recreates has a
        // null listener until setListener is called again, and the notification is skipped.
        Listener listener = this.listener;
        if (listener != null) {
            listener.onViewCreated();
        }
        TabItem tabItem = this.tab;
        // The listener is notified before initFragment runs, and tabs without the load flag stay
        // uninitiated until initFragment is called elsewhere.
        if (tabItem != null && tabItem.getLoad()) {
            initFragment();
        }
    }

    public final void setDefaultFragment(int defaultFragment) {
        this.defaultFragment = defaultFragment;
    }

    public final void setFragInitiated(boolean fragInitiated) {
        this.fragInitiated = fragInitiated;
    }

    public final void setFragmentPos(int fragmentPos) {
        this.fragmentPos = fragmentPos;
    }

    public final void setItem(AlbumItem albumItem) {
        this.item = albumItem;
    }

    public final void setListener(Listener listener) {
        this.listener = listener;
    }

    public final void setTab(TabItem tabItem) {
        this.tab = tabItem;
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Both arguments must be non-null, and the keys used here must match the ones onCreate
         * reads; values put in the arguments bundle are restored when the system recreates the
         * fragment.
         */
        public final FilmographyFragment newInstance(TabItem tabItem, AlbumItem albumItem) {
            Intrinsics.checkNotNullParameter(tabItem, "_tab");
            Intrinsics.checkNotNullParameter(albumItem, "_item");
            FilmographyFragment filmographyFragment = new FilmographyFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("item", albumItem);
            bundle.putParcelable("tab", tabItem);
            filmographyFragment.setArguments(bundle);
            return filmographyFragment;
        }
    }
}
