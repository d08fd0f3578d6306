/*
 * Supplies HomeSubItem entries to a ViewPager, building one page per item with a title and a
 * square image, and sends page taps to the Listener. instantiateItem inflates and binds the page,
 * adds it to the container, and returns the view itself as the page key. isViewFromObject
 * therefore compares by identity, and destroyItem removes that same view. Pages are inflated fresh
 * on each instantiation rather than recycled.
 */
package com.telriza.filmytoday.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telriza.filmytoday.R;
import com.telriza.filmytoday.models.HomeSubItem;

import java.util.ArrayList;

public final class SwipePagerAdapter extends PagerAdapter {
    private final Context context;
    private final ArrayList<HomeSubItem> items;
    private final Listener listener;
    private final LayoutInflater layoutInflater;

    public interface Listener {
        void onClick(HomeSubItem item);
    }

    public SwipePagerAdapter(Context context, ArrayList<HomeSubItem> items, Listener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.layoutInflater = LayoutInflater.from(context);
    }

    public static void onPageClick(SwipePagerAdapter adapter, HomeSubItem item, View view) {
        adapter.getListener().onClick(item);
    }

    @Override
    public void destroyItem(ViewGroup parent, int position, Object object) {
        // The object is the View that instantiateItem returned for this position.
        parent.removeView((View) object);
    }

    public final Context getContext() {
        return this.context;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    public final ArrayList<HomeSubItem> getItems() {
        return this.items;
    }

    public final LayoutInflater getLayoutInflater() {
        return this.layoutInflater;
    }

    public final Listener getListener() {
        return this.listener;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key is the view itself, so a reference comparison is enough.
        return view == (View) object;
    }

    @Override
    public Object instantiateItem(ViewGroup parent, int position) {
        // attachToRoot is false because the view is added explicitly below, as PagerAdapter
        // requires instantiateItem to do.
        View view = this.layoutInflater.inflate(R.layout.swipe_pager_item, parent, false);
        HomeSubItem item = this.items.get(position);
        // The item is captured when the page is built, so a tap reports the item this page was
        // created for.
        view.setOnClickListener(v -> onPageClick(this, item, v));
        TextView titleText = view.findViewById(R.id.title);
        SimpleDraweeView image = view.findViewById(R.id.image);
        String imagePath = item.getImage();
        // The path's "/original/" segment becomes "/320x210_" before the base URL is prefixed; a
        // null path appends the text "null".
        image.setImageURI(System.getProperty("app.imageUrl", "https://www.cinemanews.example/")
                + (imagePath == null ? null : imagePath.replace("/original/", "/320x210_")));
        image.getHierarchy().setPlaceholderImage(R.drawable.no_image_320x210);
        // Pages are forced to a square aspect ratio whatever the item's own image aspect is.
        image.setAspectRatio(1.0f);
        titleText.setText(item.getTitle());
        parent.addView(view);
        return view;
    }
}
