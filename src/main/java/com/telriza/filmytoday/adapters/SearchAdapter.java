/*
 * Shows search results in a RecyclerView in which items of type "2" are ad slots and all other
 * items are result cards with a title and a thumbnail. getItemViewType maps type "2" to view type
 * 1 and anything else to 0. onCreateViewHolder inflates the ad or card layout for that view type,
 * and onBindViewHolder casts the holder to match, so the three checks must stay in step. The
 * single ad view from NativeAds is moved into whichever ad slot is bound last, so at most one slot
 * shows it at a time. addItems appends results, and card taps go to the Listener.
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.telriza.filmytoday.R;
import com.telriza.filmytoday.models.SearchItem;
import com.telriza.filmytoday.tools.NativeAds;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Activity context;
    private final ArrayList<SearchItem> galleryList;
    private final Listener listener;
    private final NativeAds nativeAds;

    public interface Listener {
        void onItemClick(SearchItem item);
    }

    public SearchAdapter(Activity context, ArrayList<SearchItem> galleryList, Listener listener) {
        this.context = context;
        this.galleryList = galleryList;
        this.listener = listener;
        this.nativeAds = NativeAds.Companion.getInstance(context);
    }

    private final void populateAd(AdViewHolder holder) {
        ViewParent parent;
        ViewGroup adView = this.nativeAds.getAdView();
        // The slot is emptied first so a recycled ad slot never keeps old content; if no ad view
        // is available it stays empty.
        holder.getLayout().removeAllViews();
        if (adView != null) {
            // The parent is cast to ViewGroup, and removeAllViews empties that whole container,
            // not just the ad view.
            parent = adView.getParent();
        } else {
            parent = null;
        }
        // The shared ad view can only have one parent at a time
        if (parent != null) {
            ((ViewGroup) parent).removeAllViews();
        }
        // Adding a view that still has a parent throws IllegalStateException, so the detach above
        // must happen first.
        if (adView != null) {
            holder.getLayout().addView(adView);
        }
    }

    /**
     * Items are appended in order without duplicate checks.
     */
    public final void addItems(List<SearchItem> list) {
        for (SearchItem item : list) {
            this.galleryList.add(item);
        }

        // A full data-set change rebinds every row, which also moves the ad view into whichever ad
        // slot binds last.
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.galleryList.size();
    }

    @Override
    public int getItemViewType(int position) {
        SearchItem gallery = this.galleryList.get(position);
        // Objects.equals tolerates a null type, which maps to view type 0, a normal card.
        return !Objects.equals(gallery.getType(), "2") ? 0 : 1;
    }

    public final Listener getListener() {
        return this.listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {
        SearchItem gallery = this.galleryList.get(position);
        if (Objects.equals(gallery.getType(), "2")) {
            this.populateAd((AdViewHolder) holder1);
        } else {
            SearchAdapter.MyViewHolder ho = (SearchAdapter.MyViewHolder) holder1;
            ho.getName().setText(gallery.getTitle());
            SearchItem.PageMap pageMap = gallery.getPagemap();
            // Only the first thumbnail is used. If there is no page map or the thumbnail list is
            // empty, the card shows no image, not the one a recycled card showed before.
            ho.getImage().setImageURI((Uri) null);
            ho.getImage().setAspectRatio(0);
            // Each level is checked before use because the page map and its thumbnail list may
            // both be null.
            if ((pageMap != null ? pageMap.getCse_thumbnail() : null) != null) {
                pageMap = gallery.getPagemap();
                if (pageMap != null) {
                    List<SearchItem.PageMap.CseImage> thumbnails = pageMap.getCse_thumbnail();
                    if (thumbnails != null && !thumbnails.isEmpty()) {
                        // The float casts force float division; for example a 225 by 150 thumbnail
                        // gives an aspect ratio of 1.5 rather than 1.
                        ho.getImage().setAspectRatio((float) gallery.getPagemap().getCse_thumbnail().get(0).getWidth() / (float) gallery.getPagemap().getCse_thumbnail().get(0).getHeight());
                        ho.getImage().setImageURI(Uri.parse(gallery.getPagemap().getCse_thumbnail().get(0).getSrc()));
                    }
                }
            }
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(this.context);
        View view;
        // View type 1 comes from getItemViewType for items of type "2".
        if (viewType == 1) {
            view = inflater.inflate(R.layout.native_ads_layout, parent, false);
            return new AdViewHolder(view);
        } else {
            view = inflater.inflate(R.layout.main_item_card, parent, false);
            return new MyViewHolder(view);
        }
    }

    public final class AdViewHolder extends RecyclerView.ViewHolder {
        private FrameLayout layout;

        public AdViewHolder(View itemView) {
            super(itemView);
            this.layout = itemView.findViewById(R.id.nativeAdLayout);
        }

        public final FrameLayout getLayout() {
            return this.layout;
        }

        public final void setLayout(FrameLayout layout) {
            this.layout = layout;
        }
    }

    public final class MyViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView image;
        private TextView name;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.name = itemView.findViewById(R.id.name);
            this.image = itemView.findViewById(R.id.image);
            itemView.setOnClickListener(v -> handleItemClick(SearchAdapter.this, this, v));
        }

        /**
         * getAdapterPosition returns -1 for a detached row, and get(-1) throws; the catch drops
         * that click, and any exception thrown by the listener is swallowed as well.
         */
        public static void handleItemClick(SearchAdapter adapter, SearchAdapter.MyViewHolder holder, View view) {
            try {
                SearchAdapter.Listener listener = adapter.getListener();
                SearchItem item = adapter.galleryList.get(holder.getAdapterPosition());
                listener.onItemClick(item);
            } catch (Exception e) {
                // clicks on a position that is no longer valid are ignored
            }

        }

        public final SimpleDraweeView getImage() {
            return this.image;
        }

        public final TextView getName() {
            return this.name;
        }

        public final void setImage(SimpleDraweeView image) {
            this.image = image;
        }

        public final void setName(TextView name) {
            this.name = name;
        }
    }
}
