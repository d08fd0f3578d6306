/*
 * A TextView that draws its text in the Stencil Std font from the app's assets. This class keeps
 * its own static typeface, separate from the other font views, and the first view loads it.
 */
package com.telriza.filmytoday.customs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class StencilFontView extends TextView {
    private static Typeface mTypeface;
    public StencilFontView(Context context){
        super(context);

        // Only the first view built, from either constructor, reads the font file; later views
        // reuse the cached typeface.
        if (mTypeface == null) {
            mTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/StencilStd.otf");
        }

        setTypeface(mTypeface);
    }

    public StencilFontView(Context context, AttributeSet attrs){
        super(context, attrs);

        if (mTypeface == null) {
            mTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/StencilStd.otf");
        }

        setTypeface(mTypeface);
    }
}
