/*
 * A RecyclerView adapter draws a biography screen whose rows are chosen by each BiographyItem's
 * section code: loader, nested card list, ad, title, or plain text entry. getItemViewType returns
 * that section directly, so onCreateViewHolder and onBindViewHolder pick holders and casts from
 * the same Constants values. A nested BiographyCardsAdapter shares the cardsItems list, is filled
 * once from the first bio-cards item bound, and has its photo events forwarded to this adapter's
 * listener. The ad row attaches the view returned by the NativeAds instance, detaching it from any
 * earlier container first.
 */
package com.telriza.filmytoday.celebs;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telriza.filmytoday.R;
import com.telriza.filmytoday.models.BiographyCardItem;
import com.telriza.filmytoday.models.BiographyItem;
import com.telriza.filmytoday.models.PhotoItem;
import com.telriza.filmytoday.tools.Constants;
import com.telriza.filmytoday.tools.NativeAds;
import com.telriza.filmytoday.viewholders.AdViewHolder;
import com.telriza.filmytoday.viewholders.LoadMoreViewHolder;
import com.telriza.filmytoday.viewholders.TitleViewHolder;

import java.util.ArrayList;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BiographyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing list of cardsAdapter; the same object is passed to it in the constructor, so adding
     * here and notifying updates the nested list.
     */
    @NotNull
    private final ArrayList<BiographyCardItem> cardsItems;
    @NotNull
    private final Activity context;
    @NotNull
    private final ArrayList<BiographyItem> items;
    @NotNull
    private final BiographyCardsAdapter cardsAdapter;
    @NotNull
    private final NativeAds nativeAds;
    @NotNull
    private final Listener listener;

    /**
     * Receives photo events raised inside the nested card list; this adapter only relays them.
     */
    public interface Listener {
        void onAlbumItem(@NotNull PhotoItem _item, @NotNull String type);

        void onClickItem(@NotNull PhotoItem _item, int position);

        void onLongClickItem(@NotNull PhotoItem _item, int position);

        /**
         * Empty default handlers for implementers that ignore some events.
         */
        final class DefaultImpls {
            public static void onAlbumItem(@NotNull Listener listener, @NotNull PhotoItem _item, @NotNull String type) {
            }

            public static void onClickItem(@NotNull Listener listener, @NotNull PhotoItem _item, int position) {
            }

            public static void onLongClickItem(@NotNull Listener listener, @NotNull PhotoItem _item, int position) {
            }
        }
    }

    public BiographyAdapter(@NotNull ArrayList<BiographyItem> items, @NotNull Activity context, @NotNull Listener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
        // Obtained through the companion's getInstance for this activity; its ad view is attached
        // when an AD row is bound.
        nativeAds = NativeAds.Companion.getInstance(context);
        // Must be created before cardsAdapter, which is given this exact list.
        cardsItems = new ArrayList<>();
        // Each callback is forwarded unchanged to the outer listener, so card clicks reach the
        // caller as if this adapter raised them.
        cardsAdapter = new BiographyCardsAdapter(cardsItems, context, new BiographyCardsAdapter.Listener() {
            @Override
            public void onAlbumItem(@NotNull PhotoItem item, @NotNull String type) {
                BiographyAdapter.this.listener.onAlbumItem(item, type);
            }

            @Override
            public void onClickItem(@NotNull PhotoItem item, int position) {
                BiographyAdapter.this.listener.onClickItem(item, position);
            }

            @Override
            public void onLongClickItem(@NotNull PhotoItem item, int position) {
                BiographyAdapter.this.listener.onLongClickItem(item, position);
            }
        });
    }

    @NotNull
    public final BiographyCardsAdapter getCardsAdapter() {
        return cardsAdapter;
    }

    @NotNull
    public final ArrayList<BiographyCardItem> getCardsItems() {
        return cardsItems;
    }

    @NotNull
    public final Activity getContext() {
        return context;
    }

    @NotNull
    public final ArrayList<BiographyItem> getItems() {
        return items;
    }

    @NotNull
    public final Listener getListener() {
        return listener;
    }

    @NotNull
    public final NativeAds getNativeAds() {
        return nativeAds;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater li = LayoutInflater.from(context);
        // Checks run in the order LOADER, BIO_CARDS, AD, TITLE. Any other view type, including
        // section 0 for plain entries, gets the biography_item layout.
        if (viewType == Constants.Companion.getLOADER()) {
            View v = li.inflate(R.layout.load_more_loader, parent, false);
            return new LoadMoreViewHolder(v);
        }
        if (viewType == Constants.Companion.getBIO_CARDS()) {
            View v = li.inflate(R.layout.biocards_recyclerview, parent, false);
            return new BioCardsViewholder(v);
        }
        if (viewType == Constants.Companion.getAD()) {
            View v = li.inflate(R.layout.ads_layout, parent, false);
            return new AdViewHolder(v);
        }
        if (viewType == Constants.Companion.getTITLE()) {
            View v = li.inflate(R.layout.title_stencil, parent, false);
            return new TitleViewHolder(v);
        }
        View v = li.inflate(R.layout.biography_item, parent, false);
        return new DefaultViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The section tests below are separate ifs. Each cast matches the holder built for the
        // same code in onCreateViewHolder, because getItemViewType returns the section. Loader
        // rows get no binding.
        @NotNull BiographyItem item = items.get(position);
        if (item.getSection() == Constants.Companion.getTITLE()) {
            @NotNull TitleViewHolder title = (TitleViewHolder)holder;
            title.getTitle().setText(item.getTitle());
        }
        if (item.getSection() == Constants.Companion.getAD()) {
            @NotNull AdViewHolder ad = (AdViewHolder)holder;
            @Nullable ViewGroup layout = nativeAds.getAdView();
            // Cleared first so a recycled holder does not keep an earlier ad. If getAdView returns
            // null, the row stays empty.
            ad.getLayout().removeAllViews();
            if (layout != null) {
                // detach the shared ad view from its previous container
                @Nullable ViewParent parent = layout.getParent();
                // A View can have only one parent, and addView throws if the child is still
                // attached. Clearing the old parent empties that whole container.
                if (parent != null) {
                    ((ViewGroup)parent).removeAllViews();
                }
            }
            if (layout != null) {
                ad.getLayout().addView(layout);
            }
        }
        if (item.getSection() == Constants.Companion.getBIO_CARDS()) {
            @NotNull BioCardsViewholder biocards = (BioCardsViewholder)holder;
            // A new LinearLayoutManager and the same cardsAdapter are set on every bind, so every
            // card row shows the one shared list.
            biocards.getRecyclerview().setLayoutManager(new LinearLayoutManager(context));
            biocards.getRecyclerview().setAdapter(cardsAdapter);
            // Cards are copied only while the list is empty. The first BIO_CARDS item bound fills
            // it, and later binds, including rebinds after scrolling, add nothing.
            if (cardsItems.size() <= 0) {
                cardsItems.addAll(item.getBioCards());
                cardsAdapter.notifyDataSetChanged();
            }
        }
        // Section 0 is the plain text row; for example, title "Early life" with null content shows
        // only the title view.
        if (item.getSection() == 0) {
            @NotNull DefaultViewHolder ch = (DefaultViewHolder)holder;
            @Nullable String title2 = item.getTitle();
            // The title view is hidden when the title is null or blank
            // (StringsKt.isBlank). Otherwise it is shown.
            boolean titleBlank = title2 == null || StringsKt.isBlank(title2);
            if (titleBlank) {
                ch.getTitle().setVisibility(View.GONE);
            } else {
                ch.getTitle().setVisibility(View.VISIBLE);
            }
            @Nullable String content = item.getContent();
            boolean contentBlank = content == null || StringsKt.isBlank(content);
            if (contentBlank) {
                ch.getContent().setVisibility(View.GONE);
            } else {
                ch.getContent().setVisibility(View.VISIBLE);
            }
            // Text is set even on hidden views, so a recycled holder never shows text from a
            // previous item.
            ch.getTitle().setText(item.getTitle());
            ch.getContent().setText(item.getContent());
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The section code doubles as the view type, e.g. an item with section 0 yields type 0 and
        // a DefaultViewHolder.
        return items.get(position).getSection();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * An inner non-static class, so each holder keeps a reference to its BiographyAdapter.
     */
    public final class DefaultViewHolder extends RecyclerView.ViewHolder {
        @Nullable
        private TextView title;
        @Nullable
        private TextView content;
        
        public DefaultViewHolder(@NotNull View view) {
            super(view);
            title = view.findViewById(R.id.title);
            content = view.findViewById(R.id.content);
        }

        @Nullable
        public final TextView getTitle() {
            return title;
        }

        public final void setTitle(@Nullable TextView title) {
            this.title = title;
        }

        @Nullable
        public final TextView getContent() {
            return content;
        }

        public final void setContent(@Nullable TextView content) {
            this.content = content;
        }
    }

    /**
     * Wraps the nested RecyclerView that displays cardsAdapter inside a single BIO_CARDS row.
     */
    public final class BioCardsViewholder extends RecyclerView.ViewHolder {
        @Nullable
        private RecyclerView recyclerview;
        
        public BioCardsViewholder(@NotNull View view) {
            super(view);
            recyclerview = view.findViewById(R.id.recyclerview);
        }

        @Nullable
        public final RecyclerView getRecyclerview() {
            return recyclerview;
        }

        public final void setRecyclerview(@Nullable RecyclerView recyclerview) {
            this.recyclerview = recyclerview;
        }
    }
}
