/*
 * Collects seven recycler click handlers under one View.OnClickListener, covering the home "more"
 * action and item clicks for sections, celebrities, movies and news, plus the photo sub-menus. A
 * constructor fixes the kind code and stores two objects, and onClick uses the code to cast them
 * and forward the view. The storage order varies: list-adapter constructors put the holder in
 * target, while the home and photo sub-menu constructors put the adapter there. Each case reads
 * the fields in that same order.
 */
package com.telriza.filmytoday.adapters;

import android.view.View;

import com.telriza.filmytoday.celebs.CelebsListAdapter;
import com.telriza.filmytoday.celebs.CelebsPhotosListAdapter;
import com.telriza.filmytoday.movies.MoviesListAdapter;
import com.telriza.filmytoday.movies.MoviesPhotosListAdapter;
import com.telriza.filmytoday.news.NewsListAdapter;

/**
 * Consolidated click listener for many recycler viewholders.
 */
public final class RecyclerClickListener implements View.OnClickListener {
    /**
     * Branch selector for onClick, 0 to 6, written once per instance by its constructor.
     */
    public final int kind;
    public final Object target;
    public final Object argument;

    /**
     * The adapter is kept in target and the holder in argument, the reverse of kinds 1, 2, 4 and
     * 6.
     */
    public RecyclerClickListener(final HomeRecyclerViewAdapter _this, final HomeRecyclerViewAdapter.RecyclerViewViewHolder _holder) {
        kind = 0;
        target = _this;
        argument = _holder;
    }

    public RecyclerClickListener(final SectionListAdapter.DefaultViewHolder holder, final SectionListAdapter _this) {
        kind = 1;
        target = holder;
        argument = _this;
    }

    public RecyclerClickListener(final CelebsListAdapter.DefaultViewHolder holder, final CelebsListAdapter _this) {
        kind = 2;
        target = holder;
        argument = _this;
    }

    public RecyclerClickListener(final CelebsPhotosListAdapter _this, final CelebsPhotosListAdapter.SubMenuViewHolder holder) {
        kind = 3;
        target = _this;
        argument = holder;
    }

    public RecyclerClickListener(final MoviesListAdapter.DefaultViewHolder holder, final MoviesListAdapter _this) {
        kind = 4;
        target = holder;
        argument = _this;
    }

    public RecyclerClickListener(final MoviesPhotosListAdapter _this, final MoviesPhotosListAdapter.SubMenuViewHolder holder) {
        kind = 5;
        target = _this;
        argument = holder;
    }

    public RecyclerClickListener(final NewsListAdapter.DefaultViewHolder holder, final NewsListAdapter _this) {
        kind = 6;
        target = holder;
        argument = _this;
    }

    @Override
    public final void onClick(final View v) {
        switch (kind) {
            // Only the holder from argument is used, calling its "more" handler.
            case 0:
                ((HomeRecyclerViewAdapter.RecyclerViewViewHolder) argument).onMoreClick(v);
                return;
            case 1:
                SectionListAdapter.DefaultViewHolder.onClick(
                        (SectionListAdapter.DefaultViewHolder) target, (SectionListAdapter) argument, v);
                return;
            case 2:
                CelebsListAdapter.DefaultViewHolder.onItemClick(
                        (CelebsListAdapter.DefaultViewHolder) target, (CelebsListAdapter) argument, v);
                return;
            // Kind 3 reads the holder from argument because its constructor stored the adapter
            // first.
            case 3:
                ((CelebsPhotosListAdapter.SubMenuViewHolder) argument).onPhotosClick(v);
                return;
            case 4:
                MoviesListAdapter.DefaultViewHolder.handleItemClick(
                        (MoviesListAdapter.DefaultViewHolder) target, (MoviesListAdapter) argument, v);
                return;
            case 5:
                MoviesPhotosListAdapter.SubMenuViewHolder.handlePhotosClick(
                        (MoviesPhotosListAdapter) target, (MoviesPhotosListAdapter.SubMenuViewHolder) argument, v);
                return;
            // Kind 6 is served by default, so any other unmatched code would also be cast as a
            // news holder.
            default:
                ((NewsListAdapter.DefaultViewHolder) target).dispatchClick(v);
        }
    }
}
