/*
 * Merges six unrelated click handlers (search results, swipe pages, celebrity and movie sub-menus,
 * event rows and inline YouTube links in news) into one listener type. Each constructor stores a
 * kind code plus two objects, and onClick uses the code to pick the casts and the method that
 * receives the view. The constructors do not all put the receiver in target, so each case reads
 * the fields in the order its own constructor wrote them.
 */
package com.telriza.filmytoday.adapters;

import android.view.View;

import com.telriza.filmytoday.celebs.CelebsPhotosListAdapter;
import com.telriza.filmytoday.events.EventsListAdapter;
import com.telriza.filmytoday.models.HomeSubItem;
import com.telriza.filmytoday.movies.MoviesPhotosListAdapter;
import com.telriza.filmytoday.news.ReadNewsFragment;

/**
 * Consolidated click listener for several mixed types and features.
 */
public final class MixedClickListener implements View.OnClickListener {
    /**
     * Branch code for onClick, 0 to 5, set once by the constructor that built this listener.
     */
    public final int kind;
    public final Object target;
    public final Object argument;

    public MixedClickListener(final SearchAdapter _this, final SearchAdapter.MyViewHolder _holder) {
        kind = 0;
        target = _this;
        argument = _holder;
    }

    /**
     * Binds one page's HomeSubItem, so each page gets its own listener instance.
     */
    public MixedClickListener(final SwipePagerAdapter _this, final HomeSubItem subitem) {
        kind = 1;
        target = _this;
        argument = subitem;
    }

    public MixedClickListener(final CelebsPhotosListAdapter _this, final CelebsPhotosListAdapter.SubMenuViewHolder holder) {
        kind = 2;
        target = _this;
        argument = holder;
    }

    public MixedClickListener(final EventsListAdapter.DefaultViewHolder holder, final EventsListAdapter _this) {
        kind = 3;
        target = holder;
        argument = _this;
    }

    public MixedClickListener(final MoviesPhotosListAdapter _this, final MoviesPhotosListAdapter.SubMenuViewHolder holder) {
        kind = 4;
        target = _this;
        argument = holder;
    }

    /**
     * The link string is kept in target and the fragment in argument, so the default case calls
     * the fragment method with target as its first argument.
     */
    public MixedClickListener(final String _youtube, final ReadNewsFragment fragment) {
        kind = 5;
        target = _youtube;
        argument = fragment;
    }

    @Override
    public final void onClick(final View v) {
        switch (kind) {
            case 0:
                SearchAdapter.MyViewHolder.handleItemClick(
                        (SearchAdapter) target, (SearchAdapter.MyViewHolder) argument, v);
                return;
            case 1:
                SwipePagerAdapter.onPageClick(
                        (SwipePagerAdapter) target, (HomeSubItem) argument, v);
                return;
            // Only the holder is read here, and the click goes to its filmography handler.
            case 2:
                ((CelebsPhotosListAdapter.SubMenuViewHolder) argument).onFilmographyClick(v);
                return;
            case 3:
                ((EventsListAdapter.DefaultViewHolder) target).dispatchClick(v);
                return;
            case 4:
                MoviesPhotosListAdapter.SubMenuViewHolder.handleOverviewClick(
                        (MoviesPhotosListAdapter) target, (MoviesPhotosListAdapter.SubMenuViewHolder) argument, v);
                return;
            // Kind 5 falls into default, so any unexpected code would also be cast as the YouTube
            // case.
            default:
                ((ReadNewsFragment) argument).onInlineYoutubeClick((String) target, v);
        }
    }
}
