/*
 * Row holder for ads: it looks up the nativeAdLayout frame once in the item view, so an ad view
 * can be added to it through getLayout.
 */
package com.telriza.filmytoday.viewholders;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.telriza.filmytoday.R;

import kotlin.jvm.internal.Intrinsics;

public final class AdViewHolder extends RecyclerView.ViewHolder {

    private FrameLayout layout;

    public final FrameLayout getLayout() {
        return layout;
    }

    public final void setLayout(FrameLayout layout) {
        this.layout = layout;
    }

    public AdViewHolder(View view) {
        super(view);
        Intrinsics.checkNotNullParameter(view, "view");
        // If the row has no nativeAdLayout, findViewById returns null and getLayout then returns
        // null.
        layout = view.findViewById(R.id.nativeAdLayout);
    }
}
