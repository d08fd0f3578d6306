/*
 * Feeds a RecyclerView from a list of SectionItem rows, and each row's section number is both its
 * view type and the key that picks its layout and binding. onCreateViewHolder maps each section
 * constant to a layout and holder. onBindViewHolder then fills that holder with one of four
 * things: a slide pager, a native ad view, a title, or, for section 0, an image with a title
 * loaded through Fresco. Clicks on default rows and on slides go out through the Listener with a
 * SectionItem and a position. The item list is the caller's own list, read by index on every bind
 * and click.
 */
package com.telriza.filmytoday.news;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.drawable.ProgressBarDrawable;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.gson.Gson;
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

public final class NewsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The same list object the constructor received, with no copy made. Changes made through
     * getItems or by the caller need the matching RecyclerView notify call before rows reflect
     * them.
     */
    private final ArrayList<SectionItem> items;
    private final Activity context;
    private final Listener listener;
    /**
     * Fetched once in the constructor from NativeAds.Companion.getInstance; every AD row binds
     * whatever view its getAdView returns.
     */
    private final NativeAds nativeAds;

    public NewsListAdapter(ArrayList<SectionItem> items, Activity context, Listener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
        this.nativeAds = NativeAds.Companion.getInstance(context);
    }

    public final ArrayList<SectionItem> getItems() {
        return this.items;
    }

    public final Activity getContext() {
        return this.context;
    }

    public final Listener getListener() {
        return this.listener;
    }

    public final NativeAds getNativeAds() {
        return this.nativeAds;
    }

    @Override
    public int getItemViewType(int position) {
        // The section value doubles as the view type, so onCreateViewHolder receives the same
        // constant that onBindViewHolder later tests on the item.
        return this.items.get(position).getSection();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(this.context);
        Constants.Companion companion = Constants.Companion;

        // SUBMENU and LOADER inflate different layouts but share LoadMoreViewHolder. Any value not
        // matched below, section 0 included, gets the default row layout and holder.
        if (viewType == companion.getSUBMENU()) {
            View view = inflater.inflate(R.layout.celebs_sub_menu, parent, false);
            return new LoadMoreViewHolder(view);
        } else if (viewType == companion.getLOADER()) {
            View view = inflater.inflate(R.layout.load_more_loader, parent, false);
            return new LoadMoreViewHolder(view);
        } else if (viewType == companion.getTITLE()) {
            View view = inflater.inflate(R.layout.title_stencil, parent, false);
            return new TitleViewHolder(view);
        } else if (viewType == companion.getSLIDES()) {
            View view = inflater.inflate(R.layout.swipe_pager, parent, false);
            return new SwipePagerViewHolder(view);
        } else if (viewType == companion.getAD()) {
            View view = inflater.inflate(R.layout.ads_layout, parent, false);
            return new AdViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.section_item, parent, false);
            return new DefaultViewHolder(view);
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SectionItem item = this.items.get(position);
        Constants.Companion companion = Constants.Companion;
        // Each bind builds a new SwipePagerAdapter around this item's slides and sets it on the
        // pager, replacing whatever adapter a recycled holder still carried.
        if (item.getSection() == companion.getSLIDES()) {
            SwipePagerViewHolder swipePagerViewHolder = (SwipePagerViewHolder) holder;
            SwipePagerAdapter swipePagerAdapter = new SwipePagerAdapter(this.context, item.getSlides(), new SwipePagerAdapter.Listener() {
                @Override
                public void onClick(HomeSubItem _item) {
                    Listener listener = NewsListAdapter.this.getListener();
                    Gson gson = new Gson();
                    // In the round trip, only fields whose JSON names match SectionItem's fields
                    // carry over; the rest keep whatever defaults Gson leaves them.
                    String json = new Gson().toJson(_item);
                    // The slide is turned into a section item through its JSON form
                    SectionItem converted = gson.fromJson(json,
                            new SectionItemTypeToken().getType());
                    // A slide click reports position 0 rather than a row index in this list.
                    listener.onClickItem(converted, 0);
                }
            });
            swipePagerViewHolder.getViewPager().setAdapter(swipePagerAdapter);
        }
        if (item.getSection() == companion.getAD()) {
            AdViewHolder adViewHolder = (AdViewHolder) holder;
            // A View can have only one parent, and addView throws IllegalStateException otherwise.
            // So the ad view is pulled out of whatever container last showed it before it is added
            // here. The holder's own layout is emptied first so it ends up holding at most this
            // one view.
            ViewGroup adView = this.nativeAds.getAdView();
            adViewHolder.getLayout().removeAllViews();
            ViewParent adParent = adView == null ? null : adView.getParent();
            if (adParent != null) {
                ((ViewGroup) adParent).removeAllViews();
            }
            // When getAdView returns null, the row stays an empty layout after the removeAllViews
            // above.
            if (adView != null) {
                adViewHolder.getLayout().addView(adView);
            }
        }
        if (item.getSection() == companion.getTITLE()) {
            ((TitleViewHolder) holder).getTitle().setText(item.getTitle());
        }
        // Only section 0 fills the default holder. The item's image path is rewritten and joined
        // to a base URL before Fresco loads it.
        if (item.getSection() == 0) {
            DefaultViewHolder defaultViewHolder = (DefaultViewHolder) holder;
            String image = item.getImage();
            if (image != null) {
                // Every occurrence of the /80x70/ segment becomes /384x250/, so a path like
                // a/80x70/b.jpg is requested as a/384x250/b.jpg.
                image = image.replace("/80x70/", "/384x250/");
            }

            // The base URL comes from the app.imageUrl system property, falling back to the
            // built-in default when that property is unset; the item's path is appended as it
            // stands.
            ImageRequestBuilder request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(System.getProperty("app.imageUrl", "https://www.media.example") + image));
            request.setProgressiveRenderingEnabled(true);
            ImageRequest imageRequest = request.build();
            PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
            builder.setImageRequest(imageRequest);
            // Passing the holder's current controller lets Fresco reuse it for the recycled view
            // instead of starting from a fresh one on every bind.
            builder.setOldController(defaultViewHolder.getImage().getController());
            DraweeController controller = builder.build();
            GenericDraweeHierarchy hierarchy = defaultViewHolder.getImage().getHierarchy();
            ProgressBarDrawable progressBar = new ProgressBarDrawable();
            // The progress bar and placeholder are applied to the view's hierarchy on each bind
            // and show while the progressive request is still loading.
            hierarchy.setProgressBarImage(progressBar, ScalingUtils.ScaleType.CENTER_INSIDE);
            defaultViewHolder.getImage().getHierarchy().setPlaceholderImage(R.drawable.no_image_320x210);
            // The view derives its height from its width and this ratio, so the row is sized
            // before any image arrives.
            defaultViewHolder.getImage().setAspectRatio(item.getImage_aspect());
            defaultViewHolder.getImage().setController(controller);

            defaultViewHolder.getTitle().setText(item.getTitle());
        }
    }

    // The generic type is erased here, so only inlined copies of this conversion can run
    private final <T> T fromJson(Gson gson, String json) {
        throw new UnsupportedOperationException();
    }

    /**
     * Holder for section 0 rows. It wires click and long-click once, at creation, and looks up the
     * item from the current position only when pressed, so a recycled holder reports the row it
     * shows now.
     */
    public final class DefaultViewHolder extends RecyclerView.ViewHolder {
        private final SimpleDraweeView image;
        private final FrameLayout main_layout;
        private final TextView title;

        public DefaultViewHolder(View view) {
            super(view);
            this.title = (TextView) view.findViewById(R.id.title);
            this.image = (SimpleDraweeView) view.findViewById(R.id.image);
            this.main_layout = (FrameLayout) view.findViewById(R.id.main_layout);
            view.setOnLongClickListener(v -> dispatchLongClick(v));
            view.setOnClickListener(v -> dispatchClick(v));
        }

        public boolean dispatchLongClick(View v) {
            int absoluteAdapterPosition = getAbsoluteAdapterPosition();
            // NO_POSITION means the holder is not tied to a row at the moment, for example while
            // its item is being removed. The press is dropped but still reported as consumed.
            if (absoluteAdapterPosition == RecyclerView.NO_POSITION) return true;
            SectionItem sectionItem = NewsListAdapter.this.getItems().get(absoluteAdapterPosition);
            NewsListAdapter.this.getListener().onLongClickItem(sectionItem, absoluteAdapterPosition);
            // Returning true consumes the long press, so the plain click listener does not also
            // fire for it.
            return true;
        }

        public void dispatchClick(View v) {
            int absoluteAdapterPosition = getAbsoluteAdapterPosition();
            if (absoluteAdapterPosition == RecyclerView.NO_POSITION) return;
            SectionItem sectionItem = NewsListAdapter.this.getItems().get(absoluteAdapterPosition);
            NewsListAdapter.this.getListener().onClickItem(sectionItem, absoluteAdapterPosition);
        }

        public final TextView getTitle() {
            return this.title;
        }

        public final SimpleDraweeView getImage() {
            return this.image;
        }

        public final FrameLayout getMain_layout() {
            return this.main_layout;
        }
    }

    /**
     * Row clicks arrive with the SectionItem and its absolute adapter position; slide clicks
     * arrive through onClickItem with position 0.
     */
    public interface Listener {
        void onClickItem(SectionItem sectionItem, int position);

        void onLongClickItem(SectionItem sectionItem, int position);
    }
}
