/*
 * Row holder whose item view must contain a ViewPager with id viewpager. The constructor finds and
 * casts it, and the getter and setter let an adapter read or replace it, with null rejected in
 * both paths.
 */
package com.telriza.filmytoday.viewholders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.telriza.filmytoday.R;

import kotlin.jvm.internal.Intrinsics;

public final class SwipePagerViewHolder extends RecyclerView.ViewHolder {

    private ViewPager viewPager;


    public final ViewPager getViewPager() {
        return viewPager;
    }

    public final void setViewPager(ViewPager viewPager) {
        Intrinsics.checkNotNullParameter(viewPager, "<set-?>");
        this.viewPager = viewPager;
    }

    public SwipePagerViewHolder(View view) {
        super(view);


        Intrinsics.checkNotNullParameter(view, "view");
        View pagerView = view.findViewById(R.id.viewpager);
        // A row without R.id.viewpager throws here at construction, so the field never starts out
        // null.
        Intrinsics.checkNotNullExpressionValue(pagerView, "view.findViewById(R.id.viewpager)");
        viewPager = (ViewPager) pagerView;
    }
}
