/*
 * Turns a shared list of SectionItem rows into a RecyclerView grid: each row's section value is
 * its view type, onCreateViewHolder inflates one layout per type, and onBindViewHolder fills the
 * row by the same value. Loader, submenu, title, slide, ad and movie rows share one list, so
 * positions count every kind of row. Every ad row shows the one ad view held by NativeAds, moved
 * into whichever row is bound last. Taps on movie cells and slides go to the Listener given at
 * construction.
 */
package com.telriza.filmytoday.movies;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ProgressBarDrawable;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telriza.filmytoday.R;
import com.telriza.filmytoday.adapters.SwipePagerAdapter;
import com.telriza.filmytoday.models.HomeSubItem;
import com.telriza.filmytoday.models.SectionItem;
import com.telriza.filmytoday.tools.Constants;
import com.telriza.filmytoday.tools.NativeAds;
import com.telriza.filmytoday.viewholders.AdViewHolder;
import com.telriza.filmytoday.viewholders.LoadMoreViewHolder;
import com.telriza.filmytoday.viewholders.SwipePagerViewHolder;
import com.telriza.filmytoday.viewholders.TitleViewHolder;

import java.util.ArrayList;

/**
 * Grid of movies (MoviesFragment) or of a movie's albums (MoviePhotosFragment). Each row's view
 * type is its section value; the fragment owns the list and makes every change and notification.
 */
public final class MoviesListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's list itself, not a copy; rows added or removed by the fragment show here once
     * it notifies the adapter.
     */
    private final ArrayList<SectionItem> items;
    private final Activity context;
    private final Listener listener;
    private final NativeAds nativeAds;

    public MoviesListAdapter(ArrayList<SectionItem> items, Activity context, Listener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
        // Every ad row takes its ad view from this shared instance.
        this.nativeAds = NativeAds.Companion.getInstance(context);
    }

    /**
     * Read by the static click handlers, which receive the adapter rather than capture it.
     */
    public final ArrayList<SectionItem> getItems() {
        return this.items;
    }

    public final Listener getListener() {
        return this.listener;
    }

    @Override
    public int getItemViewType(int position) {
        // The section value is the view type; the span lookup in the fragments relies on it.
        return this.items.get(position).getSection();
    }

    /**
     * Submenu and loader rows both get a LoadMoreViewHolder but different layouts; neither has a
     * branch in onBindViewHolder, so they show as inflated.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(this.context);
        Constants.Companion companion = Constants.Companion;
        if (viewType == companion.getSUBMENU()) {
            View v = inflater.inflate(R.layout.celebs_sub_menu, parent, false);
            return new LoadMoreViewHolder(v);
        } else if (viewType == companion.getLOADER()) {
            View v = inflater.inflate(R.layout.load_more_loader, parent, false);
            return new LoadMoreViewHolder(v);
        } else if (viewType == companion.getTITLE()) {
            View v = inflater.inflate(R.layout.title_stencil, parent, false);
            return new TitleViewHolder(v);
        } else if (viewType == companion.getSLIDES()) {
            View v = inflater.inflate(R.layout.swipe_pager, parent, false);
            return new SwipePagerViewHolder(v);
        } else if (viewType == companion.getAD()) {
            View v = inflater.inflate(R.layout.ads_layout, parent, false);
            return new AdViewHolder(v);
        } else {
            // Any other type, section 0 included, gets the movie cell.
            View v = inflater.inflate(R.layout.section_item, parent, false);
            return new DefaultViewHolder(v);
        }
    }

    /**
     * Counts loader and ad rows as well as movies, so it is larger than the number of movies
     * shown.
     */
    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SectionItem item = this.items.get(position);
        Constants.Companion companion = Constants.Companion;
        // Each bind builds a new pager adapter over the row's slides, so a recycled holder never
        // shows the slides of its previous row.
        if (item.getSection() == companion.getSLIDES()) {
            SwipePagerViewHolder swipePagerViewHolder = (SwipePagerViewHolder) holder;
            SwipePagerAdapter pagerAdapter = new SwipePagerAdapter(this.context, item.getSlides(), new SwipePagerAdapter.Listener() {
                @Override
                public void onClick(HomeSubItem _item) {
                    // The slide becomes a SectionItem through its JSON form; slide clicks report
                    // position 0.
                    SectionItem converted = new Gson().fromJson(new Gson().toJson(_item), new TypeToken<SectionItem>() {}.getType());
                    MoviesListAdapter.this.getListener().onClickItem(converted, 0);
                }
            });
            swipePagerViewHolder.getViewPager().setAdapter(pagerAdapter);
        }
        if (item.getSection() == companion.getTITLE()) {
            ((TitleViewHolder) holder).getTitle().setText(item.getTitle());
        }
        if (item.getSection() == companion.getAD()) {
            AdViewHolder adViewHolder = (AdViewHolder) holder;
            // One ad view is shared by all ad rows, so it leaves its previous row first.
            ViewGroup adView = this.nativeAds.getAdView();
            // Clears this row first, so a recycled holder does not keep the ad view from an
            // earlier bind.
            adViewHolder.getLayout().removeAllViews();
            ViewParent adParent = adView == null ? null : adView.getParent();
            // A view can have only one parent, and addView throws if it still has one, so the row
            // that last held the shared ad view is emptied before it moves here.
            if (adParent != null) {
                ((ViewGroup) adParent).removeAllViews();
            }
            // With no ad view yet, the row stays empty but keeps its place in the grid.
            if (adView != null) {
                adViewHolder.getLayout().addView(adView);
            }
        }
        // Section 0 is the movie cell; onCreateViewHolder also gives a DefaultViewHolder to any
        // type it does not list.
        if (item.getSection() == 0) {
            DefaultViewHolder defaultViewHolder = (DefaultViewHolder) holder;
            // Passing the recycled view's old controller lets Fresco reuse it instead of building
            // a new one; progressive rendering draws the image in passes as it downloads.
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.parse(item.getImage()))
                            .setProgressiveRenderingEnabled(true).build())
                    .setOldController(defaultViewHolder.getImage().getController())
                    .build();
            defaultViewHolder.getImage().getHierarchy().setProgressBarImage(new ProgressBarDrawable(), ScalingUtils.ScaleType.CENTER_INSIDE);
            defaultViewHolder.getImage().getHierarchy().setPlaceholderImage(R.drawable.no_image_320x210);
            // The cell's height follows from its width and this ratio, so a 1.5 ratio on a 300 px
            // wide cell gives 200 px.
            defaultViewHolder.getImage().setAspectRatio(item.getImage_aspect());
            defaultViewHolder.getImage().setController(controller);
            defaultViewHolder.getTitle().setText(item.getTitle());
        }
    }

    /**
     * For movie cells, position is the adapter position, counting the loader and ad rows before
     * the cell.
     */
    public interface Listener {
        void onClickItem(SectionItem item, int position);

        void onLongClickItem(SectionItem item, int position);
    }

    /**
     * Movie cell. The handlers read the holder's position when clicked, so they follow inserts and
     * removals made after binding.
     */
    public final class DefaultViewHolder extends RecyclerView.ViewHolder {
        private final TextView title;
        private final SimpleDraweeView image;

        public DefaultViewHolder(View view) {
            super(view);
            this.title = view.findViewById(R.id.title);
            this.image = view.findViewById(R.id.image);
            // Set once per holder; the handlers look up the row when tapped, not when bound.
            view.setOnLongClickListener(v -> handleItemLongClick(this, MoviesListAdapter.this, v));
            view.setOnClickListener(v -> handleItemClick(this, MoviesListAdapter.this, v));
        }

        public static boolean handleItemLongClick(DefaultViewHolder holder, MoviesListAdapter adapter, View view) {
            // NO_POSITION means the holder is being removed or the adapter has changes not yet
            // laid out; the tap is then dropped, but still consumed.
            int pos = holder.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) return true;
            adapter.getListener().onLongClickItem(adapter.getItems().get(pos), pos);
            // Consumes the long press, so no click follows it.
            return true;
        }

        /**
         * Returns without calling the listener when the position is unknown, so the list is never
         * indexed with NO_POSITION.
         */
        public static void handleItemClick(DefaultViewHolder holder, MoviesListAdapter adapter, View view) {
            int pos = holder.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) return;
            adapter.getListener().onClickItem(adapter.getItems().get(pos), pos);
        }

        public final TextView getTitle() {
            return this.title;
        }

        public final SimpleDraweeView getImage() {
            return this.image;
        }
    }
}
