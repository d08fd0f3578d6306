/*
 * Feeds a RecyclerView of movie photos mixed with title, loader, sub-menu and ad rows. Each
 * PhotoItem's section value is its view type: onCreateViewHolder inflates a layout for that type,
 * and onBindViewHolder fills it from the item at the same list position. Photo rows load their
 * image through Fresco and show a tint when selected, title rows show text, and an ad row takes
 * the ad view returned by NativeAds. Clicks on photo and sub-menu rows become Listener calls that
 * carry the item found at the holder's current position.
 */
package com.telriza.filmytoday.movies;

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
import com.facebook.drawee.drawable.ProgressBarDrawable;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.telriza.filmytoday.R;
import com.telriza.filmytoday.models.PhotoItem;
import com.telriza.filmytoday.tools.Constants;
import com.telriza.filmytoday.tools.NativeAds;
import com.telriza.filmytoday.viewholders.AdViewHolder;
import com.telriza.filmytoday.viewholders.LoadMoreViewHolder;
import com.telriza.filmytoday.viewholders.TitleViewHolder;

import java.util.ArrayList;

public final class MoviesPhotosListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The list is stored by reference, not copied. A caller that changes it must notify the
     * adapter, because getItems and the click handlers read this same list.
     */
    private final ArrayList<PhotoItem> items;
    private final Activity context;
    private final Listener listener;
    private final NativeAds nativeAds;

    public MoviesPhotosListAdapter(ArrayList<PhotoItem> items, Activity context, Listener listener) {
        super();
        this.items = items;
        this.context = context;
        this.listener = listener;
        // NativeAds comes from its companion getInstance for this activity. The adapter reads its
        // ad view only when an ad row is bound.
        nativeAds = NativeAds.Companion.getInstance(context);
    }

    public final Activity getContext() {
        return context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The section is the view type, so onCreateViewHolder receives it as i. Any section that
        // matches none of TITLE, LOADER, SUBMENU or AD, such as 0, becomes a photo row.
        return items.get(position).getSection();
    }

    public final ArrayList<PhotoItem> getItems() {
        return items;
    }

    public final Listener getListener() {
        return listener;
    }

    public final NativeAds getNativeAds() {
        return nativeAds;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        final PhotoItem item = items.get(i);
        Constants.Companion companion = Constants.Companion;
        if (item.getSection() == companion.getTITLE()) {
            ((TitleViewHolder) holder).getTitle().setText(item.getTitle());
        }
        // The three checks are independent ifs on the same section. LOADER and SUBMENU rows match
        // none of them, so nothing is bound into them here.
        if (item.getSection() == companion.getAD()) {
            final AdViewHolder adViewHolder = (AdViewHolder) holder;
            final ViewGroup adView = nativeAds.getAdView();
            // Clearing the holder's layout first means a recycled ad row does not keep the child
            // it had before.
            adViewHolder.getLayout().removeAllViews();
            ViewParent parent = adView == null ? null : adView.getParent();
            // An Android view can have only one parent, and addView throws if the view already has
            // one. The ad view is therefore detached from wherever it was last shown, for example
            // another ad row, before it is added here.
            if (parent != null) {
                ((ViewGroup) parent).removeAllViews();
            }
            if (adView != null) {
                adViewHolder.getLayout().addView(adView);
            }
        }
        // Section 0 is the photo row, and its holder was created by the fallback branch of
        // onCreateViewHolder.
        if (item.getSection() == 0) {
            final DefaultViewHolder defaultViewHolder = (DefaultViewHolder) holder;
            // On every bind, the image's clickable flag is reset to the item's selected state.
            defaultViewHolder.getImage().setClickable(item.getSelected());
            // The "profile_" marker in the URL is swapped for "680_", e.g. ".../profile_abc.jpg"
            // becomes ".../680_abc.jpg". A photo with no image gets no request and keeps the
            // placeholder. Passing the old controller lets Fresco reuse it when the row is recycled.
            DraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(item.getImage() == null ? null : ImageRequestBuilder.newBuilderWithSource(Uri.parse(item.getImage().replace("profile_", "680_"))).setProgressiveRenderingEnabled(true).build()).setOldController(defaultViewHolder.getImage().getController()).build();
            // A progress bar, centred inside the view, is drawn while the image request is still
            // loading.
            defaultViewHolder.getImage().getHierarchy().setProgressBarImage(new ProgressBarDrawable(), ScalingUtils.ScaleType.CENTER_INSIDE);
            defaultViewHolder.getImage().getHierarchy().setPlaceholderImage(R.drawable.no_image_320x210);
            // SimpleDraweeView treats the aspect ratio as width divided by height. With an aspect
            // of 1.5, an image 300 pixels wide is drawn 200 pixels tall.
            defaultViewHolder.getImage().setAspectRatio((float) item.getAspect());
            defaultViewHolder.getImage().setController(controller);


                // The foreground tint marks a selected photo. The else branch removes it so a
                // recycled holder does not keep the previous item's highlight.
                if (item.getSelected()) {
                    defaultViewHolder.getMain_layout().setForeground(new ColorDrawable(ContextCompat.getColor(context, R.color.selected_image_highlight)));
                } else {
                    defaultViewHolder.getMain_layout().setForeground(null);

                }
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        LayoutInflater inflater = LayoutInflater.from(context);
        Constants.Companion companion = Constants.Companion;
        if (i == companion.getTITLE()) {
            View v = inflater.inflate(R.layout.photos_list_title, parent, false);
            return new TitleViewHolder(v);
        } else if (i == companion.getLOADER()) {
            View v = inflater.inflate(R.layout.load_more_loader, parent, false);
            return new LoadMoreViewHolder(v);
        } else if (i == companion.getSUBMENU()) {
            View v = inflater.inflate(R.layout.movie_sub_menu, parent, false);
            return new SubMenuViewHolder(v);
        } else if (i == companion.getAD()) {
            View v = inflater.inflate(R.layout.ads_layout, parent, false);
            return new AdViewHolder(v);
        } else {
            // Every view type not matched above, including 0, gets a photo-row layout and a
            // DefaultViewHolder.
            View v = inflater.inflate(R.layout.photos_list_item, parent, false);
            return new DefaultViewHolder(v);
        }
    }

    /**
     * Implemented by the screen that owns the list. onAlbumItem receives a sub-menu item with type
     * "photos" or "overview". onClickItem and onLongClickItem receive a photo item together with
     * its adapter position.
     */
    public interface Listener {
        void onAlbumItem(PhotoItem photoItem, String type);

        void onClickItem(PhotoItem photoItem, int i);

        void onLongClickItem(PhotoItem photoItem, int i);
    }

    public final class DefaultViewHolder extends RecyclerView.ViewHolder {
        private final TextView title;
        private final SimpleDraweeView image;
        private final FrameLayout main_layout;

        public DefaultViewHolder(View view) {
            super(view);
            this.title = view.findViewById(R.id.title);
            this.image = view.findViewById(R.id.image);
            this.main_layout = view.findViewById(R.id.main_layout);
            // The listeners are attached once, when the holder is created, not on every bind. For
            // that reason they look up the item by position at the moment of the press instead of
            // capturing one item.
            getImage().setOnLongClickListener(v -> handleLongClick(this, MoviesPhotosListAdapter.this, v));
            getImage().setOnClickListener(v -> handleClick(this, MoviesPhotosListAdapter.this, v));
        }

        private static final boolean notifyLongClick(DefaultViewHolder defaultViewHolder, MoviesPhotosListAdapter moviesPhotosListAdapter, View view) {
            // The position is read at click time, so it follows inserts and removals since
            // binding. It is NO_POSITION (-1) while an update is pending, and the press is dropped.
            int _pos = defaultViewHolder.getAdapterPosition();
            if (_pos == RecyclerView.NO_POSITION) return true;
            PhotoItem photoItem = moviesPhotosListAdapter.getItems().get(_pos);
            moviesPhotosListAdapter.getListener().onLongClickItem(photoItem, _pos);
            // Returning true marks the long press as handled, so the view does not also report it
            // as an ordinary click.
            return true;
        }

        private static final void notifyClick(DefaultViewHolder defaultViewHolder, MoviesPhotosListAdapter moviesPhotosListAdapter, View view) {
            int _pos = defaultViewHolder.getAdapterPosition();
            // This is the same NO_POSITION guard as the long-click path, so a tap made while an
            // update is pending is dropped.
            if (_pos == RecyclerView.NO_POSITION) return;
            PhotoItem photoItem = moviesPhotosListAdapter.getItems().get(_pos);
            moviesPhotosListAdapter.getListener().onClickItem(photoItem, _pos);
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

        public static boolean handleLongClick(DefaultViewHolder defaultViewHolder, MoviesPhotosListAdapter moviesPhotosListAdapter, View view) {
            return notifyLongClick(defaultViewHolder, moviesPhotosListAdapter, view);
        }

        public static void handleClick(DefaultViewHolder defaultViewHolder, MoviesPhotosListAdapter moviesPhotosListAdapter, View view) {
            notifyClick(defaultViewHolder, moviesPhotosListAdapter, view);
        }
    }

    public final class SubMenuViewHolder extends RecyclerView.ViewHolder {
        private final TextView overview;
        private final TextView photos;

        public SubMenuViewHolder(View view) {
            super(view);
            this.photos = view.findViewById(R.id.photos);
            this.overview = view.findViewById(R.id.overview);
            getPhotos().setOnClickListener(v -> handlePhotosClick(MoviesPhotosListAdapter.this, this, v));
            getOverview().setOnClickListener(v -> handleOverviewClick(MoviesPhotosListAdapter.this, this, v));
        }

        private static final void notifyPhotos(MoviesPhotosListAdapter moviesPhotosListAdapter, SubMenuViewHolder subMenuViewHolder, View view) {
            // A row whose position is unknown, because an update is pending, sends nothing.
            if (subMenuViewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
            // The item at the sub-menu row's own position is passed with the fixed type "photos".
            // notifyOverview does the same with "overview".
            moviesPhotosListAdapter.getListener().onAlbumItem(moviesPhotosListAdapter.getItems().get(subMenuViewHolder.getAdapterPosition()), "photos");
        }

        private static final void notifyOverview(MoviesPhotosListAdapter moviesPhotosListAdapter, SubMenuViewHolder subMenuViewHolder, View view) {
            if (subMenuViewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
            moviesPhotosListAdapter.getListener().onAlbumItem(moviesPhotosListAdapter.getItems().get(subMenuViewHolder.getAdapterPosition()), "overview");
        }

        public final TextView getOverview() {
            return this.overview;
        }

        public final TextView getPhotos() {
            return this.photos;
        }

        public static void handleOverviewClick(MoviesPhotosListAdapter moviesPhotosListAdapter, SubMenuViewHolder subMenuViewHolder, View view) {
            notifyOverview(moviesPhotosListAdapter, subMenuViewHolder, view);
        }

        public static void handlePhotosClick(MoviesPhotosListAdapter moviesPhotosListAdapter, SubMenuViewHolder subMenuViewHolder, View view) {
            notifyPhotos(moviesPhotosListAdapter, subMenuViewHolder, view);
        }
    }
}
