/*
 * A fragment that takes an AlbumItem from its arguments and shows the shared recyclerview layout.
 * Companion.newInstance puts the item in the arguments bundle under "item", and onCreate reads it
 * back from there. Once the view exists, onViewCreated tells the listener if one has been set. The
 * fields fragInitiated, defaultFragment and fragmentPos are only stored and returned.
 */
package com.telriza.filmytoday.movies;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.telriza.filmytoday.R;
import com.telriza.filmytoday.models.AlbumItem;

public final class BiographyFragment extends Fragment {
    /**
     * Holds the factory; build instances through Companion.newInstance so the "item" argument is
     * present.
     */
    public static final Companion Companion = new Companion();
    /**
     * A plain field, not saved in the arguments, so a fragment rebuilt by the system starts with
     * it null.
     */
    private BiographyFragment.Listener listener;
    private boolean fragInitiated;
    private int defaultFragment;
    private int fragmentPos;
    private AlbumItem item;

    public final BiographyFragment.Listener getListener() {
        return this.listener;
    }

    public final void setListener(BiographyFragment.Listener listener) {
        this.listener = listener;
    }

    public final boolean getFragInitiated() {
        return this.fragInitiated;
    }

    public final void setFragInitiated(boolean fragInitiated) {
        this.fragInitiated = fragInitiated;
    }

    public final int getDefaultFragment() {
        return this.defaultFragment;
    }

    public final void setDefaultFragment(int defaultFragment) {
        this.defaultFragment = defaultFragment;
    }

    public final int getFragmentPos() {
        return this.fragmentPos;
    }

    public final void setFragmentPos(int fragmentPos) {
        this.fragmentPos = fragmentPos;
    }

    public final AlbumItem getItem() {
        return this.item;
    }

    public final void setItem(AlbumItem item) {
        this.item = item;
    }

    /**
     * Sets the flag only the first time; later calls have no effect and nothing else happens here.
     */
    public final void initFragment() {
        if (!this.fragInitiated) {
            this.fragInitiated = true;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        // Left null when no arguments were set, for example when the fragment was built by its
        // constructor and not by newInstance.
        this.item = b == null ? null : (AlbumItem) b.getParcelable("item");
        this.setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        this.setHasOptionsMenu(true);
        // Passes false for attachToRoot because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.recyclerview, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A listener set after this point misses the callback, so it has to be set before the view
        // is created.
        if (this.listener != null) {
            this.listener.onViewCreated();
        }
    }

    public interface Listener {
        void onViewCreated();

        void onClickItem();
    }

    public static final class Companion {
        public final BiographyFragment newInstance(AlbumItem _item) {
            BiographyFragment fragment = new BiographyFragment();
            Bundle bundle = new Bundle();
            // Arguments are kept with the fragment when the system rebuilds it, so the item
            // survives where the listener does not.
            bundle.putParcelable("item", _item);
            fragment.setArguments(bundle);
            return fragment;
        }

        private Companion() {
        }
    }
}
