/*
 * Renders a list of SectionItem rows in a RecyclerView, choosing the layout and the binding by
 * each row's section value. The list is held by reference, so whoever owns it makes the changes
 * and sends the notifications. Photo rows load their image through Fresco and report taps to the
 * Listener with the adapter position. Ad rows borrow the single view that NativeAds supplies.
 * Slide rows get a pager whose taps are converted into SectionItems through Gson before they reach
 * the same Listener.
 */
package com.telriza.filmytoday.celebs;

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
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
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

import com.google.gson.Gson;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class CelebsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Callbacks for row taps; position is the adapter position for photo rows and 0 for slide
     * taps.
     */
    public interface Listener {
        void onClickItem(SectionItem _item, int position);

        void onLongClickItem(SectionItem _item, int position);

    }

    private final Activity context;
    private final NativeAds nativeAds;
    private final Listener listener;
    private final ArrayList<SectionItem> items;

    /**
     * Stores the list without copying; NativeAds is fetched for this activity once, when the
     * adapter is built.
     */
    public CelebsListAdapter(ArrayList<SectionItem> arrayList, Activity context, Listener listener) {
        Intrinsics.checkNotNullParameter(arrayList, "items");
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.items = arrayList;
        this.context = context;
        this.listener = listener;
        this.nativeAds = NativeAds.Companion.getInstance(context);
    }

    // Reified Gson helper; its body is inlined at each call site
    private final <T> T fromJson(Gson gson, String json) {
        // Called directly it throws; onBindViewHolder parses with gson.fromJson and
        // SectionItemTypeToken instead.
        Intrinsics.throwUndefinedForReified();
        throw null;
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

    /**
     * Holder for photo rows and for any view type not otherwise handled; click handlers are set
     * once at creation and read the position when the tap happens, so recycled holders report
     * their current row.
     */
    public final class DefaultViewHolder extends RecyclerView.ViewHolder {

        private final TextView title;

        private final SimpleDraweeView image;

        private final FrameLayout main_layout;

        public DefaultViewHolder(final View view) {
            super(view);
            CelebsListAdapter adapter = CelebsListAdapter.this;

            Intrinsics.checkNotNullParameter(view, "view");
            this.title = view.findViewById(R.id.title);
            this.image = view.findViewById(R.id.image);
            this.main_layout = view.findViewById(R.id.main_layout);
            view.setOnLongClickListener(clicked -> onItemLongClick(this, adapter, clicked));
            view.setOnClickListener(clicked -> onItemClick(this, adapter, clicked));
        }

        public static boolean onItemLongClick(DefaultViewHolder holder, CelebsListAdapter adapter, View view) {
            Intrinsics.checkNotNullParameter(holder, "this$0");
            Intrinsics.checkNotNullParameter(adapter, "this$1");
            int pos = holder.getAdapterPosition();
            // NO_POSITION appears when the row was removed or its layout is pending; the long
            // press is still consumed.
            if (pos == RecyclerView.NO_POSITION) return true;
            // Looks up the row in the shared list, so the item reported is the one at the current
            // position.
            SectionItem _item = adapter.items.get(pos);
            Intrinsics.checkNotNullExpressionValue(_item, "items[_pos]");
            adapter.listener.onLongClickItem(_item, pos);
            return true;
        }

        public static void onItemClick(DefaultViewHolder holder, CelebsListAdapter adapter, View view) {
            Intrinsics.checkNotNullParameter(holder, "this$0");
            Intrinsics.checkNotNullParameter(adapter, "this$1");
            int pos = holder.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) return;
            SectionItem _item = adapter.items.get(pos);
            Intrinsics.checkNotNullExpressionValue(_item, "items[_pos]");
            adapter.listener.onClickItem(_item, pos);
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
     * Returns the raw section value as the view type; CelebPhotosFragment's span lookup depends on
     * this to make loader and ad rows full width.
     */
    public int getItemViewType(int position) {
        return this.items.get(position).getSection();
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        LayoutInflater inflater = LayoutInflater.from(this.context);
        RecyclerView.ViewHolder viewHolder = null;
        // Each known section gets its own layout and holder; sub-menu rows reuse
        // LoadMoreViewHolder.
        if (viewType == Constants.Companion.getSUBMENU()) {
            View v = inflater.inflate(R.layout.celebs_sub_menu, parent, false);
            Intrinsics.checkNotNullExpressionValue(v, "v");
            viewHolder = new LoadMoreViewHolder(v);
        } else if (viewType == Constants.Companion.getLOADER()) {
            View v2 = inflater.inflate(R.layout.load_more_loader, parent, false);
            Intrinsics.checkNotNullExpressionValue(v2, "v");
            viewHolder = new LoadMoreViewHolder(v2);
        } else if (viewType == Constants.Companion.getTITLE()) {
            View v3 = inflater.inflate(R.layout.title_stencil, parent, false);
            Intrinsics.checkNotNullExpressionValue(v3, "v");
            viewHolder = new TitleViewHolder(v3);
        } else if (viewType == Constants.Companion.getSLIDES()) {
            View v4 = inflater.inflate(R.layout.swipe_pager, parent, false);
            Intrinsics.checkNotNullExpressionValue(v4, "v");
            viewHolder = new SwipePagerViewHolder(v4);
        } else if (viewType == Constants.Companion.getAD()) {
            View v5 = inflater.inflate(R.layout.ads_layout, parent, false);
            Intrinsics.checkNotNullExpressionValue(v5, "v");
            viewHolder = new AdViewHolder(v5);
        }
        if (viewHolder != null) {
            return viewHolder;
        }
        // Any section not matched above, including photo rows, falls back to section_item with a
        // DefaultViewHolder.
        View v6 = inflater.inflate(R.layout.section_item, parent, false);
        Intrinsics.checkNotNullExpressionValue(v6, "v");
        return new DefaultViewHolder(v6);
    }

    public int getItemCount() {
        return this.items.size();
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // Each branch casts the holder that onCreateViewHolder made for the same section value, so
        // a row's section must not change between creation and binding.
        SectionItem item = this.items.get(position);
        Intrinsics.checkNotNullExpressionValue(item, "items[position]");
        if (item.getSection() == Constants.Companion.getSLIDES()) {
            SwipePagerViewHolder holder2 = (SwipePagerViewHolder) holder;
            // A new pager adapter is made on every bind of a slide row.
            SwipePagerAdapter.Listener pagerListener = new SwipePagerAdapter.Listener() {
                @Override
                public void onClick(HomeSubItem _item) {
                    Intrinsics.checkNotNullParameter(_item, "_item");
                    Listener itemListener = CelebsListAdapter.this.getListener();
                    // Convert the slide into a SectionItem through a JSON round trip
                    Gson gson = new Gson();
                    String json = new Gson().toJson(_item);
                    Intrinsics.checkNotNullExpressionValue(json, "Gson().toJson(_item)");
                    // Fields whose JSON names match SectionItem's are carried over and the rest
                    // are dropped; the result is reported with position 0.
                    SectionItem result = gson.fromJson(json, new SectionItemTypeToken().getType());
                    Intrinsics.checkNotNull(result);
                    itemListener.onClickItem(result, 0);
                }
            };
            SwipePagerAdapter adapter = new SwipePagerAdapter(this.context, item.getSlides(), pagerListener);
            holder2.getViewPager().setAdapter(adapter);
        }
        if (item.getSection() == Constants.Companion.getTITLE()) {
            TextView title = ((TitleViewHolder) holder).getTitle();
            title.setText(item.getTitle());
        }
        if (item.getSection() == Constants.Companion.getAD()) {
            AdViewHolder holder3 = (AdViewHolder) holder;
            // The ad view may be null, which leaves the cleared container empty.
            ViewGroup ad_layout = this.nativeAds.getAdView();
            // A recycled container is cleared first so an older child does not stay beside the new
            // one.
            holder3.getLayout().removeAllViews();
            ViewParent viewParent = ad_layout == null ? null : ad_layout.getParent();
            // Detach the shared ad view from its previous parent before re-adding it
            if (viewParent != null) {
                ((ViewGroup) viewParent).removeAllViews();
            }
            if (ad_layout != null) {
                // A view can have only one parent, so binding a later ad row moves the shared view
                // there and leaves any earlier ad row empty.
                holder3.getLayout().addView(ad_layout);
            }
        }
        // For photo rows, the image request is rebuilt from the item's URL on every bind.
        if (item.getSection() == 0) {
            DefaultViewHolder viewHolder2 = (DefaultViewHolder) holder;
            ImageRequestBuilder build = ImageRequestBuilder.newBuilderWithSource(Uri.parse(item.getImage()));
            // Progressive rendering lets a progressive JPEG show at rising quality while it
            // downloads.
            build.setProgressiveRenderingEnabled(true);
            ImageRequest request = build.build();
            PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
            builder.setImageRequest(request);
            // Passing the old controller lets Fresco reuse it when the holder is recycled.
            builder.setOldController(viewHolder2.getImage().getController());
            DraweeController controller = builder.build();
            viewHolder2.getImage().getHierarchy().setProgressBarImage(new ProgressBarDrawable(), ScalingUtils.ScaleType.CENTER_INSIDE);
            viewHolder2.getImage().getHierarchy().setPlaceholderImage(R.drawable.no_image_320x210);
            // The item's aspect ratio sizes the cell before the image arrives, with the
            // placeholder shown meanwhile.
            viewHolder2.getImage().setAspectRatio(item.getImage_aspect());
            viewHolder2.getImage().setController(controller);
            viewHolder2.getTitle().setText(item.getTitle());
        }
    }
}
