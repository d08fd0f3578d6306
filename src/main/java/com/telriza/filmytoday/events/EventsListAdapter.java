/*
 * Drives a RecyclerView of event sections, where each SectionItem's section number picks both the
 * layout and the binding: a slide pager, a title, an ad slot, a loader, a sub menu or a default
 * image card. onCreateViewHolder and onBindViewHolder must agree on the same Constants values,
 * because binding casts the holder by section. Taps on default cards and on pager slides are
 * reported through the Listener. A slide is first converted to a SectionItem by a Gson JSON round
 * trip and reported at position 0. The ad row takes the view from NativeAds.getAdView and detaches
 * it from its previous parent first.
 */
package com.telriza.filmytoday.events;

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

public final class EventsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private final ArrayList<SectionItem> items;
    private final Activity context;
    private final Listener listener;
    private final NativeAds nativeAds;



    /**
     * The list is kept by reference, not copied, so changes the caller makes to it are what the
     * adapter shows after the caller's notify call.
     */
    public EventsListAdapter(ArrayList<SectionItem> items, Activity activity, Listener listener) {
        super();
        this.items = items;
        this.context = activity;
        this.listener = listener;
        // The ad helper is fetched once here, and every ad row later pulls its view from it.
        this.nativeAds = NativeAds.Companion.getInstance(context);
    }


    public final Activity getContext() {
        return this.context;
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

    @Override
    public int getItemViewType(int position) {
        // The section number is also the view type, so only items with the same section share
        // recycled holders.
        return this.items.get(position).getSection();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);

        // Branches are tested in order, and a view type that matches none of the Constants values
        // gets the default section card layout.
        if (viewType == Constants.Companion.getSUBMENU()) {
            /** Sub Menu **/
            View v = inflater.inflate(R.layout.celebs_sub_menu, parent, false);
            return new LoadMoreViewHolder(v);

        } else if (viewType == Constants.Companion.getLOADER()) {
            /** Loader **/
            View v = inflater.inflate(R.layout.load_more_loader, parent, false);
            return new LoadMoreViewHolder(v);

        } else if (viewType == Constants.Companion.getTITLE()) {
            /** Title **/
            View v = inflater.inflate(R.layout.title_stencil, parent, false);
            return new TitleViewHolder(v);

        } else if (viewType == Constants.Companion.getSLIDES()) {
            /** swipe pager **/
            View v = inflater.inflate(R.layout.swipe_pager, parent, false);
            return new SwipePagerViewHolder(v);

        } else if (viewType == Constants.Companion.getAD()) {
            /** Ad Layout **/
            View v = inflater.inflate(R.layout.ads_layout, parent, false);
            return new AdViewHolder(v);

        } else {
            /** Default **/
            View v = inflater.inflate(R.layout.section_item, parent, false);
            return new DefaultViewHolder(v);
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SectionItem item = items.get(position);

        /** Swipe Pager Data Bind **/
        if (item.getSection() == Constants.Companion.getSLIDES()) {

            // A new pager adapter is built on every bind, so a recycled pager row shows the slides
            // of the item now at this position.
            SwipePagerViewHolder viewHolder = (SwipePagerViewHolder) holder;
            SwipePagerAdapter pagerAdapter = new SwipePagerAdapter(context, item.getSlides(), new SwipePagerAdapter.Listener() {
                // The slide is written to JSON and read back as a SectionItem, so only fields
                // whose JSON names match SectionItem's carry over. Position 0 is passed because a
                // slide has no position in this list.
                @Override
                public void onClick(HomeSubItem _item) {

                    /** Json Convertor (Gson Lib): converts the slide item into a Section Item **/
                    listener.onClickItem(
                            new Gson().fromJson(
                                    new Gson().toJson(_item), new TypeToken<SectionItem>() {}.getType()
                            ), 0);

                }
            });

            viewHolder.getViewPager().setAdapter(pagerAdapter);
        }

        /** Title Bind **/
        if (item.getSection() == Constants.Companion.getTITLE()) {

            TitleViewHolder viewHolder = (TitleViewHolder) holder;
            viewHolder.getTitle().setText(item.getTitle());
        }

        /** Ads Layout **/
        if (item.getSection() == Constants.Companion.getAD()) {

            AdViewHolder viewHolder = (AdViewHolder) holder;
            // getAdView may return null, and the row is then left empty after the clear below.
            ViewGroup adLayout = this.nativeAds.getAdView();

            viewHolder.getLayout().removeAllViews();

            if (adLayout != null) {
                ViewParent parentViewGroup = adLayout.getParent();

                // A view can have only one parent, and addView would throw if the ad were still
                // attached, so every child of the row that held it before is removed.
                if (parentViewGroup != null) {
                    ((ViewGroup) parentViewGroup).removeAllViews();
                }

                viewHolder.getLayout().addView(adLayout);
            }
        }

        /** Data Binding **/
        if (item.getSection() == 0) {

            // The card loads item.getImage progressively through Fresco and sets the title. The
            // image string goes straight into Uri.parse.
            DefaultViewHolder viewHolder = ((DefaultViewHolder) holder);
            ImageRequestBuilder requestBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(item.getImage()));
            requestBuilder.setProgressiveRenderingEnabled(true);
            ImageRequest request = requestBuilder.build();

            PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder();
            controller.setImageRequest(request);
            // Handing over the view's previous controller lets Fresco reuse it for the new request
            // when a recycled card is rebound.
            controller.setOldController(viewHolder.getImage().getController());

            DraweeController adapterController =  controller.build();

            GenericDraweeHierarchy hierarchy = viewHolder.getImage().getHierarchy();
            // Until the image arrives, a centered progress bar is drawn over the bundled no-image
            // placeholder.
            hierarchy.setProgressBarImage(new ProgressBarDrawable(), ScalingUtils.ScaleType.CENTER_INSIDE);
            hierarchy.setPlaceholderImage(R.drawable.no_image_320x210);

            // Height follows width divided by the aspect ratio, for example a width of 320 with an
            // image_aspect of 1.6 gives a height of 200.
            viewHolder.getImage().setAspectRatio(item.getImage_aspect());
            viewHolder.getImage().setController(adapterController);
            viewHolder.getTitle().setText(item.getTitle());

        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }


    /**
     * This class is an inner class, not a static one, so its listeners can read the adapter's
     * items and listener directly.
     */
    public final class DefaultViewHolder extends RecyclerView.ViewHolder {

        private final TextView title;
        private final SimpleDraweeView image;
        private final FrameLayout main_layout;

        public DefaultViewHolder(final View view) {
            super(view);

            /** ID' SET **/
            title = view.findViewById(R.id.title);
            image = view.findViewById(R.id.image);
            main_layout = view.findViewById(R.id.main_layout);

            /** Long Click Listener **/
            view.setOnLongClickListener(clicked -> {
                // NO_POSITION means the row is no longer tied to an item, for example while it is
                // being removed. Returning true consumes the press in both paths, so no plain
                // click follows it.
                int _pos = getAdapterPosition();
                if (_pos == RecyclerView.NO_POSITION) return true;
                SectionItem item = items.get(_pos);

                listener.onLongClickItem(item, _pos);
                return true;
            });

            /** Normal Click Listener **/
            view.setOnClickListener(clicked -> dispatchClick(clicked));
        }

        /**
         * The item is looked up at the holder's current adapter position at tap time, so an item
         * that moved after binding is still reported correctly. Taps that come at NO_POSITION are
         * ignored.
         */
        public void dispatchClick(View clicked) {
            int _pos = getAdapterPosition();
            if (_pos == RecyclerView.NO_POSITION) return;
            SectionItem item = items.get(_pos);

            listener.onClickItem(item, _pos);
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

    /**
     * Each callback gets the item and its adapter position. Slide taps also arrive through
     * onClickItem, always with position 0.
     */
    public interface Listener {

        /** Click Callback **/
        void onClickItem(SectionItem item, int pos);

        /** LongClick Callback **/
        void onLongClickItem(SectionItem item, int pos);
    }

}
