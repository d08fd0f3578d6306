/*
 * Stands in for five separate click handlers: each constructor records a kind code and stores its
 * two arguments in target and argument. onClick switches on that code, casts the two fields back
 * and forwards the clicked view to the matching adapter, view holder or fragment method. The
 * fields carry no type of their own, so the order each constructor uses must match the casts in
 * its switch case.
 */
package com.telriza.filmytoday.adapters;

import android.view.View;

import com.telriza.filmytoday.celebs.CelebsPhotosListAdapter;
import com.telriza.filmytoday.movies.MoviesPhotosListAdapter;
import com.telriza.filmytoday.search.SearchFragment;

/**
 * Consolidated click listener for many grid/recycler viewholders.
 */
public final class GridClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick and is fixed for the listener's lifetime by whichever
     * constructor ran, 0 to 4.
     */
    public final int kind;
    public final Object target;
    public final Object argument;

    public GridClickListener(final HomeGridViewAdapter _this, final HomeGridViewAdapter.DefaultViewHolder _holder) {
        kind = 0;
        target = _this;
        argument = _holder;
    }

    /**
     * The holder goes into target and the adapter into argument, the reverse of kind 0; case 1
     * depends on that order.
     */
    public GridClickListener(final CelebsPhotosListAdapter.DefaultViewHolder holder, final CelebsPhotosListAdapter _this) {
        kind = 1;
        target = holder;
        argument = _this;
    }

    public GridClickListener(final CelebsPhotosListAdapter _this, final CelebsPhotosListAdapter.SubMenuViewHolder holder) {
        kind = 2;
        target = _this;
        argument = holder;
    }

    public GridClickListener(final MoviesPhotosListAdapter.DefaultViewHolder holder, final MoviesPhotosListAdapter _this) {
        kind = 3;
        target = holder;
        argument = _this;
    }

    public GridClickListener(final SearchFragment fragment, final String _string) {
        kind = 4;
        target = fragment;
        argument = _string;
    }

    @Override
    public final void onClick(final View v) {
        switch (kind) {
            case 0:
                HomeGridViewAdapter.DefaultViewHolder.onItemClick(
                        (HomeGridViewAdapter) target, (HomeGridViewAdapter.DefaultViewHolder) argument, v);
                return;
            case 1:
                ((CelebsPhotosListAdapter.DefaultViewHolder) target).onImageClick(v);
                return;
            // This branch needs only the holder stored in argument and calls its biography
            // handler.
            case 2:
                ((CelebsPhotosListAdapter.SubMenuViewHolder) argument).onBiographyClick(v);
                return;
            case 3:
                MoviesPhotosListAdapter.DefaultViewHolder.handleClick(
                        (MoviesPhotosListAdapter.DefaultViewHolder) target, (MoviesPhotosListAdapter) argument, v);
                return;
            // Kind 4 is reached through default, so any code other than 0 to 3 would be cast as
            // the search retry case.
            default:
                SearchFragment.dispatchRetryClick((SearchFragment) target, (String) argument, v);
        }
    }
}
