/*
 * A fragment that shows the shared recyclerview layout for an AlbumItem taken from its arguments.
 * The Companion factory stores the item in a new arguments bundle under the key "item", onCreate
 * restores it from there, and onViewCreated informs the listener once the view is ready. Its flags
 * and position counters are plain state that callers read and write.
 */
package com.telriza.filmytoday.movies;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.telriza.filmytoday.R;
import com.telriza.filmytoday.models.AlbumItem;

public final class FilmographyFragment extends Fragment {
    /**
     * Single factory instance; creating the fragment through newInstance guarantees the "item"
     * argument.
     */
    public static final Companion Companion = new Companion();
    /**
     * Not part of the arguments, so it is lost if the system recreates this fragment and must be
     * set again.
     */
    private FilmographyFragment.Listener listener;
    private boolean fragInitiated;
    private int defaultFragment;
    private int fragmentPos;
    private AlbumItem item;

    public FilmographyFragment() {
        super();
    }

    public final FilmographyFragment.Listener getListener() {
        return this.listener;
    }

    public final void setListener(FilmographyFragment.Listener listener) {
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
     * Flips the flag from false to true once; repeated calls leave it true and do nothing more.
     */
    public final void initFragment() {
        if (!this.fragInitiated) {
            this.fragInitiated = true;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = this.getArguments();
        // A missing bundle gives a null item, so code using item must allow for null.
        this.item = arguments == null ? null : (AlbumItem) arguments.getParcelable("item");
        this.setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base call's return value is discarded; the view comes from the inflate below.
        super.onCreateView(inflater, container, savedInstanceState);
        this.setHasOptionsMenu(true);
        // The false flag leaves attaching to the fragment manager; attaching here as well would
        // add the view twice.
        return inflater.inflate(R.layout.recyclerview, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no listener set, the callback is skipped without error.
        if (this.listener != null) {
            this.listener.onViewCreated();
        }
    }

    public interface Listener {
        void onViewCreated();

        void onClickItem();
    }

    public static final class Companion {
        public final FilmographyFragment newInstance(AlbumItem _item) {
            FilmographyFragment fragment = new FilmographyFragment();
            Bundle bundle = new Bundle();
            // Null is accepted as the item, and onCreate then restores null.
            bundle.putParcelable("item", _item);
            fragment.setArguments(bundle);
            return fragment;
        }

        private Companion() {
        }
    }
}
