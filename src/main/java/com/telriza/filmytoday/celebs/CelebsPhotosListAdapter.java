/*
 * Shows a mixed list of PhotoItem rows in a RecyclerView, where each item's section value picks
 * both the row layout and how that row is bound. onCreateViewHolder maps the section to a title,
 * loader, sub-menu, ad or photo holder, and onBindViewHolder fills titles, moves the single ad
 * view from NativeAds into the ad row, and loads photos through Fresco. Taps in photo rows and
 * sub-menu rows are turned back into the item at the holder's current position and passed to the
 * Listener. The items list is the caller's own list held by reference, so any change to it must be
 * followed by the matching RecyclerView notify call.
 */
package com.telriza.filmytoday.celebs;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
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
import com.telriza.filmytoday.models.PhotoItem;
import com.telriza.filmytoday.tools.Constants;
import com.telriza.filmytoday.tools.NativeAds;
import com.telriza.filmytoday.viewholders.AdViewHolder;
import com.telriza.filmytoday.viewholders.LoadMoreViewHolder;
import com.telriza.filmytoday.viewholders.TitleViewHolder;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class CelebsPhotosListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used for inflating rows and resolving the selection highlight color.
     */
    private final Activity context;
    /**
     * Indexed directly by adapter position in binding and in click handlers, so positions reported
     * to the Listener are indexes into this same list.
     */
    private final ArrayList<PhotoItem> items;
    private final Listener listener;
    /**
     * Taken from NativeAds.Companion.getInstance, and its getAdView result is the one view placed
     * into ad rows.
     */
    private final NativeAds nativeAds;

    /**
     * onAlbumItem receives "photos", "filmography" or "biography" from sub-menu rows; onClickItem
     * and onLongClickItem receive a photo row's item with its adapter position.
     */
    public interface Listener {
        void onAlbumItem(PhotoItem item, String type);

        void onClickItem(PhotoItem item, int position);

        void onLongClickItem(PhotoItem item, int position);
    }

    public CelebsPhotosListAdapter(ArrayList<PhotoItem> arrayList, Activity activity, Listener listener) {
        Intrinsics.checkNotNullParameter(arrayList, "items");
        Intrinsics.checkNotNullParameter(activity, "context");
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.items = arrayList;
        this.context = activity;
        this.listener = listener;
        this.nativeAds = NativeAds.Companion.getInstance(activity);
    }

    public final Activity getContext() {
        return this.context;
    }

    public final ArrayList<PhotoItem> getItems() {
        return this.items;
    }

    public final Listener getListener() {
        return this.listener;
    }

    public final NativeAds getNativeAds() {
        return this.nativeAds;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int i) {
        // The section doubles as the view type, so onCreateViewHolder receives this value as its i
        // argument and picks the layout from it.
        return this.items.get(i).getSection();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // The casts below rely on the section still matching the one getItemViewType returned when
        // this holder was created.
        PhotoItem photoItem = this.items.get(i);
        Intrinsics.checkNotNullExpressionValue(photoItem, "items[position]");
        Constants.Companion companion = Constants.Companion;
        if (photoItem.getSection() == companion.getTITLE()) {
            ((TitleViewHolder) holder).getTitle().setText(photoItem.getTitle());
        }
        if (photoItem.getSection() == companion.getAD()) {
            AdViewHolder adViewHolder = (AdViewHolder) holder;
            ViewGroup adView = this.nativeAds.getAdView();
            // The row's container is emptied before anything is added, so a recycled ad row never
            // keeps an old child.
            adViewHolder.getLayout().removeAllViews();
            // The shared ad view has to be detached from its previous parent first
            ViewParent viewParent = null;
            if (adView != null) {
                viewParent = adView.getParent();
            }
            // A View can have only one parent and addView throws if adView is still attached to
            // another row; removeAllViews on that parent clears all of its children, not only the
            // ad.
            if (viewParent != null) {
                ((ViewGroup) viewParent).removeAllViews();
            }
            if (adView != null) {
                adViewHolder.getLayout().addView(adView);
            }
        }
        // Section 0 is the photo row, bound to a DefaultViewHolder.
        if (photoItem.getSection() == 0) {
            DefaultViewHolder defaultViewHolder = (DefaultViewHolder) holder;
            // The image's clickable flag follows the item's selected state on every bind.
            defaultViewHolder.getImage().setClickable(photoItem.getSelected());
            String image = photoItem.getImage();
            // Load the "680_" variant of the image instead of the "profile_" one
            ImageRequestBuilder requestBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(image == null ? null : image.replace("profile_", "680_")));
            // Progressive rendering lets a progressive JPEG show at lower quality while its bytes
            // are still arriving.
            requestBuilder.setProgressiveRenderingEnabled(true);
            ImageRequest request = requestBuilder.build();
            PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder();
            controllerBuilder.setImageRequest(request);
            // Passing the controller already on this recycled view lets Fresco reuse it instead of
            // always building a new one.
            controllerBuilder.setOldController(defaultViewHolder.getImage().getController());
            DraweeController controller = controllerBuilder.build();
            GenericDraweeHierarchy hierarchy = defaultViewHolder.getImage().getHierarchy();
            // The progress bar shows while the request loads, and the placeholder fills the view
            // until an image arrives.
            hierarchy.setProgressBarImage(new ProgressBarDrawable(), ScalingUtils.ScaleType.CENTER_INSIDE);
            defaultViewHolder.getImage().getHierarchy().setPlaceholderImage(R.drawable.no_image_320x210);
            // Fresco's aspect ratio is width over height, so an aspect of 1.5 on a 300 px wide
            // view gives a height of 200 px.
            defaultViewHolder.getImage().setAspectRatio((float) photoItem.getAspect());
            defaultViewHolder.getImage().setController(controller);
            // Both branches are needed because holders are recycled and would otherwise keep the
            // overlay of an earlier selected item.
            if (photoItem.getSelected()) {
                defaultViewHolder.getMain_layout().setForeground(new ColorDrawable(ContextCompat.getColor(this.context, R.color.selected_image_highlight)));
            } else {
                defaultViewHolder.getMain_layout().setForeground(null);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        LayoutInflater from = LayoutInflater.from(this.context);
        Constants.Companion companion = Constants.Companion;
        // The four known types get their own layouts; every other view type falls through to the
        // photo row layout, and inflating with attachToRoot false leaves attaching to
        // RecyclerView.
        if (i == companion.getTITLE()) {
            View titleView = from.inflate(R.layout.photos_list_title, viewGroup, false);
            Intrinsics.checkNotNullExpressionValue(titleView, "v");
            return new TitleViewHolder(titleView);
        } else if (i == companion.getLOADER()) {
            View loaderView = from.inflate(R.layout.load_more_loader, viewGroup, false);
            Intrinsics.checkNotNullExpressionValue(loaderView, "v");
            return new LoadMoreViewHolder(loaderView);
        } else if (i == companion.getSUBMENU()) {
            View subMenuView = from.inflate(R.layout.celeb_sub_menu, viewGroup, false);
            Intrinsics.checkNotNullExpressionValue(subMenuView, "v");
            return new SubMenuViewHolder(subMenuView);
        } else if (i == companion.getAD()) {
            View adView = from.inflate(R.layout.ads_layout, viewGroup, false);
            Intrinsics.checkNotNullExpressionValue(adView, "v");
            return new AdViewHolder(adView);
        } else {
            View itemView = from.inflate(R.layout.photos_list_item, viewGroup, false);
            Intrinsics.checkNotNullExpressionValue(itemView, "v");
            return new DefaultViewHolder(itemView);
        }
    }

    /**
     * Photo row holder whose image forwards clicks and long clicks to the adapter's Listener.
     */
    public final class DefaultViewHolder extends RecyclerView.ViewHolder {
        private final SimpleDraweeView image;
        private final FrameLayout main_layout;
        private final TextView title;

        public DefaultViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
            this.title = view.findViewById(R.id.title);
            this.image = view.findViewById(R.id.image);
            this.main_layout = view.findViewById(R.id.main_layout);
            // Listeners are set once at creation and look the item up at tap time, since the same
            // holder is later rebound to other positions.
            this.image.setOnLongClickListener(v -> onImageLongClick(v));
            this.image.setOnClickListener(v -> onImageClick(v));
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

        private boolean onImageLongClick(View view) {
            int adapterPosition = getAdapterPosition();
            // getAdapterPosition is NO_POSITION while the holder is being removed or an adapter
            // update is pending; the event is still consumed.
            if (adapterPosition == RecyclerView.NO_POSITION) return true;
            PhotoItem photoItem = CelebsPhotosListAdapter.this.getItems().get(adapterPosition);
            Intrinsics.checkNotNullExpressionValue(photoItem, "items[_pos]");
            CelebsPhotosListAdapter.this.getListener().onLongClickItem(photoItem, adapterPosition);
            // Returning true consumes the long click so the view does not treat the gesture any
            // further.
            return true;
        }

        public void onImageClick(View view) {
            int adapterPosition = getAdapterPosition();
            // Taps that arrive while the position is unknown are dropped instead of indexing the
            // list with -1.
            if (adapterPosition == RecyclerView.NO_POSITION) return;
            PhotoItem photoItem = CelebsPhotosListAdapter.this.getItems().get(adapterPosition);
            Intrinsics.checkNotNullExpressionValue(photoItem, "items[_pos]");
            CelebsPhotosListAdapter.this.getListener().onClickItem(photoItem, adapterPosition);
        }
    }

    /**
     * Sub-menu row whose three labels each report the item in this row with a fixed type string.
     */
    public final class SubMenuViewHolder extends RecyclerView.ViewHolder {
        private final TextView biography;
        private final TextView filmography;
        private final TextView photos;

        public SubMenuViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
            this.photos = view.findViewById(R.id.photos);
            this.filmography = view.findViewById(R.id.filmography);
            this.biography = view.findViewById(R.id.biography);
            this.photos.setOnClickListener(v -> onPhotosClick(v));
            this.filmography.setOnClickListener(v -> onFilmographyClick(v));
            this.biography.setOnClickListener(v -> onBiographyClick(v));
        }

        public final TextView getBiography() {
            return this.biography;
        }

        public final TextView getFilmography() {
            return this.filmography;
        }

        public final TextView getPhotos() {
            return this.photos;
        }

        public void onPhotosClick(View view) {
            Listener listener = CelebsPhotosListAdapter.this.getListener();
            // Same position guard as the photo row, so taps during an update are ignored.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            PhotoItem item = CelebsPhotosListAdapter.this.getItems().get(getAdapterPosition());
            Intrinsics.checkNotNullExpressionValue(item, "items[adapterPosition]");
            listener.onAlbumItem(item, "photos");
        }

        public void onFilmographyClick(View view) {
            Listener listener = CelebsPhotosListAdapter.this.getListener();
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            PhotoItem item = CelebsPhotosListAdapter.this.getItems().get(getAdapterPosition());
            Intrinsics.checkNotNullExpressionValue(item, "items[adapterPosition]");
            listener.onAlbumItem(item, "filmography");
        }

        public void onBiographyClick(View view) {
            Listener listener = CelebsPhotosListAdapter.this.getListener();
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            PhotoItem item = CelebsPhotosListAdapter.this.getItems().get(getAdapterPosition());
            Intrinsics.checkNotNullExpressionValue(item, "items[adapterPosition]");
            listener.onAlbumItem(item, "biography");
        }
    }

}
