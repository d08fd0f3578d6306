/*
 * Routes long presses for four list adapters through one View.OnLongClickListener class. Each
 * constructor stores a kind code with the holder in target and the adapter in argument.
 * onLongClick selects the delegate by that code. It returns the delegate's boolean, which tells
 * Android whether the long press was consumed.
 */
package com.telriza.filmytoday.adapters;

import android.view.View;

import com.telriza.filmytoday.celebs.CelebsListAdapter;
import com.telriza.filmytoday.movies.MoviesListAdapter;
import com.telriza.filmytoday.news.NewsListAdapter;

/**
 * Consolidated long click listener for several list adapters.
 */
public final class MultiLongClickListener implements View.OnLongClickListener {
    /**
     * Chooses the delegate in onLongClick, 0 to 3; every constructor here uses the same
     * holder-then-adapter order.
     */
    public final int kind;
    public final Object target;
    public final Object argument;

    public MultiLongClickListener(final SectionListAdapter.DefaultViewHolder holder, final SectionListAdapter _this) {
        kind = 0;
        target = holder;
        argument = _this;
    }

    public MultiLongClickListener(final CelebsListAdapter.DefaultViewHolder holder, final CelebsListAdapter _this) {
        kind = 1;
        target = holder;
        argument = _this;
    }

    public MultiLongClickListener(final MoviesListAdapter.DefaultViewHolder holder, final MoviesListAdapter _this) {
        kind = 2;
        target = holder;
        argument = _this;
    }

    public MultiLongClickListener(final NewsListAdapter.DefaultViewHolder holder, final NewsListAdapter _this) {
        kind = 3;
        target = holder;
        argument = _this;
    }

    @Override
    public final boolean onLongClick(final View v) {
        switch (kind) {
            // The delegate's return value is passed back unchanged, so it alone decides whether
            // the press counts as handled.
            case 0:
                return SectionListAdapter.DefaultViewHolder.onLongClick(
                        (SectionListAdapter.DefaultViewHolder) target, (SectionListAdapter) argument, v);
            case 1:
                return CelebsListAdapter.DefaultViewHolder.onItemLongClick(
                        (CelebsListAdapter.DefaultViewHolder) target, (CelebsListAdapter) argument, v);
            case 2:
                return MoviesListAdapter.DefaultViewHolder.handleItemLongClick(
                        (MoviesListAdapter.DefaultViewHolder) target, (MoviesListAdapter) argument, v);
            // Kind 3 is the default case, so an unlisted code would be treated as a news row.
            default:
                return ((NewsListAdapter.DefaultViewHolder) target).dispatchLongClick(v);
        }
    }
}
