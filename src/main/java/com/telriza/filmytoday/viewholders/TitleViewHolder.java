/*
 * Row holder that finds the title_text TextView once at construction, so binding code can set text
 * through getTitle without repeated lookups.
 */
package com.telriza.filmytoday.viewholders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telriza.filmytoday.R;

import kotlin.jvm.internal.Intrinsics;

public final class TitleViewHolder extends RecyclerView.ViewHolder {

    /**
     * The field is final and has no setter, so only the constructor lookup fills it; it is null
     * when the row lacks title_text.
     */
    private final TextView title;

    public final TextView getTitle() {
        return title;
    }

    public TitleViewHolder(View view) {
        super(view);
        Intrinsics.checkNotNullParameter(view, "view");
        title = view.findViewById(R.id.title_text);
    }
}
