/*
 * Renders a sectioned list in a RecyclerView in which each item's section number doubles as its
 * view type. The Constants LOADER, TITLE and AD values select a loader row, a title row and an ad
 * row, and any other value selects a content card. Ad rows receive the single NativeAds view after
 * it is detached from its previous parent. Items in section 0 get a title and an image loaded
 * through a Fresco controller with progressive rendering and a progress bar. Taps and long presses
 * report the item and its current position to the Listener.
 */
package com.telriza.filmytoday.adapters;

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
import com.telriza.filmytoday.R;
import com.telriza.filmytoday.models.SectionItem;
import com.telriza.filmytoday.tools.Constants;
import com.telriza.filmytoday.tools.NativeAds;
import com.telriza.filmytoday.viewholders.AdViewHolder;

import java.util.ArrayList;

public final class SectionListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Activity context;
    private final ArrayList<SectionItem> items;
    private final NativeAds nativeAds;
    private final Listener listener;
    private final String section;

    public interface Listener {
        void onClickItem(SectionItem item, int position);
        void onLongClickItem(SectionItem item, int position);
    }

    public SectionListAdapter(String section, ArrayList<SectionItem> items, Activity context, Listener listener) {
        this.section = section;
        this.items = items;
        this.context = context;
        this.listener = listener;
        this.nativeAds = NativeAds.Companion.getInstance(context);
    }

    public final Activity getContext() {
        return this.context;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The section number is returned unchanged, so the constants used in onCreateViewHolder
        // and onBindViewHolder must match the values items carry.
        return this.items.get(position).getSection();
    }

    public final ArrayList<SectionItem> getItems() {
        return this.items;
    }

    public final Listener getListener() {
        return this.listener;
    }

    public final NativeAds getNativeAds() {
        return this.nativeAds;
    }

    public final String getSection() {
        return this.section;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SectionItem item = this.items.get(position);
        if (item.getSection() == Constants.Companion.getAD()) {
            AdViewHolder adViewHolder = (AdViewHolder) holder;
            ViewGroup adView = this.nativeAds.getAdView();
            // The ad frame is cleared first so a recycled holder never shows stale content; with
            // no ad view it stays empty.
            adViewHolder.getLayout().removeAllViews();
            ViewParent parent = adView == null ? null : adView.getParent();
            // The shared ad view can only have one parent at a time
            if (parent != null) {
                ((ViewGroup) parent).removeAllViews();
            }
            // The view can only be added once its old parent has released it; otherwise addView
            // throws IllegalStateException.
            if (adView != null) {
                adViewHolder.getLayout().addView(adView);
            }
        }
        // This check is separate from the ad check above; only items in section 0 have card
        // content bound.
        if (item.getSection() == 0) {
            DefaultViewHolder defaultViewHolder = (DefaultViewHolder) holder;
            String image = item.getImage();
            // The path's "/original/" segment becomes "/320x210_"; for example
            // "img/original/x.jpg" becomes base + "img/320x210_x.jpg". A null image appends the
            // text "null".
            ImageRequestBuilder requestBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(System.getProperty("app.imageUrl", "https://www.cinemanews.example/")
                    + (image != null ? image.replace("/original/", "/320x210_") : null)));
            // With progressive rendering, progressive JPEGs are drawn at rising quality while they
            // download, instead of appearing only at the end.
            requestBuilder.setProgressiveRenderingEnabled(true);
            ImageRequest imageRequest = requestBuilder.build();
            PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder();
            controllerBuilder.setImageRequest(imageRequest);
            // Passing the holder's current controller lets Fresco reuse it on rebind instead of
            // allocating a fresh one for each bind.
            controllerBuilder.setOldController(defaultViewHolder.getImage().getController());
            DraweeController controller = controllerBuilder.build();

            GenericDraweeHierarchy hierarchy = defaultViewHolder.getImage().getHierarchy();
            ProgressBarDrawable drawable = new ProgressBarDrawable();
            // CENTER_INSIDE keeps the progress bar at its own size, or smaller if the view is
            // smaller.
            hierarchy.setProgressBarImage(drawable, ScalingUtils.ScaleType.CENTER_INSIDE);

            defaultViewHolder.getImage().getHierarchy().setPlaceholderImage(R.drawable.no_image_320x210);
            defaultViewHolder.getImage().setAspectRatio(item.getImage_aspect());
            defaultViewHolder.getImage().setController(controller);
            defaultViewHolder.getTitle().setText(item.getTitle());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(this.context);
        // View types are tested in order, and anything not matching LOADER, TITLE or AD falls
        // through to the content card.
        if (viewType == Constants.Companion.getLOADER()) {
            return new LoadMoreViewHolder(inflater.inflate(R.layout.load_more_loader, parent, false));
        }
        if (viewType == Constants.Companion.getTITLE()) {
            return new TitleViewHolder(inflater.inflate(R.layout.photos_list_title, parent, false));
        }
        if (viewType == Constants.Companion.getAD()) {
            return new AdViewHolder(inflater.inflate(R.layout.ads_layout, parent, false));
        }
        return new DefaultViewHolder(inflater.inflate(R.layout.section_item, parent, false));
    }

    public final class DefaultViewHolder extends RecyclerView.ViewHolder {
        private final SimpleDraweeView image;
        private final FrameLayout main_layout;
        private final TextView title;

        public DefaultViewHolder(View _view) {
            super(_view);
            this.title = _view.findViewById(R.id.title);
            this.image = _view.findViewById(R.id.image);
            this.main_layout = _view.findViewById(R.id.main_layout);
            // Returning true from the long-click handler consumes the press, so the click listener
            // does not also fire.
            _view.setOnLongClickListener(v -> onLongClick(this, SectionListAdapter.this, v));
            _view.setOnClickListener(v -> onClick(this, SectionListAdapter.this, v));
        }

        public static boolean onLongClick(DefaultViewHolder holder, SectionListAdapter adapter, View view) {
            int position = holder.getAdapterPosition();
            // The press is still consumed when the row has no position, but the listener is not
            // called.
            if (position == RecyclerView.NO_POSITION) return true;
            SectionItem item = adapter.getItems().get(position);
            adapter.getListener().onLongClickItem(item, position);
            return true;
        }

        public static void onClick(DefaultViewHolder holder, SectionListAdapter adapter, View view) {
            int position = holder.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return;
            SectionItem item = adapter.getItems().get(position);
            // The position passed is the adapter position at tap time, which can differ from the
            // one used at bind time if items moved since.
            adapter.getListener().onClickItem(item, position);
        }

        public final SimpleDraweeView getImage() {
            return this.image;
        }

        public final FrameLayout getMain_layout() {
            return this.main_layout;
        }

        public final TextView getTitle() {
            return this.title;
        }
    }

    public final class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        public LoadMoreViewHolder(View view) {
            super(view);
        }
    }

    public final class TitleViewHolder extends RecyclerView.ViewHolder {
        private final TextView title;

        public TitleViewHolder(View _view) {
            super(_view);
            this.title = _view.findViewById(R.id.title_text);
        }

        public final TextView getTitle() {
            return this.title;
        }
    }
}
