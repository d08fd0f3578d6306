/*
 * Binds a list of HomeSubItem entries into RecyclerView cards, each showing a title and a remote
 * image, and passes taps to a Listener. onCreateViewHolder inflates the same card layout for every
 * view type. onBindViewHolder rewrites the item's image path to a larger size variant, prefixes a
 * base URL read from the "app.imageUrl" system property, and sets the placeholder and aspect
 * ratio. The list is held by reference, so changes the caller makes appear once the caller
 * notifies the adapter.
 */
package com.telriza.filmytoday.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telriza.filmytoday.R;
import com.telriza.filmytoday.models.HomeSubItem;

import java.util.ArrayList;

public final class HomeGridViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final ArrayList<HomeSubItem> items;
    private final Context context;
    private final Listener listener;

    public interface Listener {
        void onClickItem(HomeSubItem item);
    }

    public HomeGridViewAdapter(ArrayList<HomeSubItem> items, Context context, Listener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    public final Context getContext() {
        return this.context;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public final ArrayList<HomeSubItem> getItems() {
        return this.items;
    }

    public final Listener getListener() {
        return this.listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HomeSubItem item = this.items.get(position);
        DefaultViewHolder defaultViewHolder = (DefaultViewHolder) holder;
        defaultViewHolder.getTitle().setText(item.getTitle());
        String image = item.getImage();
        // Size tokens are replaced in a fixed order; for example "a/89x79_/b.jpg" becomes
        // "a/384x250_b.jpg", "a/80x70/b.jpg" becomes "a/384x250/b.jpg" and "a/original/b.jpg"
        // becomes "a/320x210_b.jpg". A null image makes Java string concatenation append the text
        // "null" to the base.
        String url = System.getProperty("app.imageUrl", "https://www.cinemanews.example/")
                + (image == null ? null
                : image.replace("/89x79_/", "/384x250_").replace("/80x70/", "/384x250/").replace("/original/", "/320x210_"));
        defaultViewHolder.getImage().setImageURI(url.replaceAll("(?<!:)//", "/"));
        defaultViewHolder.getImage().getHierarchy().setPlaceholderImage(R.drawable.no_image_320x210);
        // Setting the aspect ratio lets the view size itself before the image arrives.
        defaultViewHolder.getImage().setAspectRatio(item.getImage_aspect());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.home_sub_item, parent, false);
        return new DefaultViewHolder(inflate);
    }

    public final class DefaultViewHolder extends RecyclerView.ViewHolder {
        private final TextView title;
        private final SimpleDraweeView image;

        public DefaultViewHolder(View view) {
            super(view);
            this.title = view.findViewById(R.id.title);
            this.image = view.findViewById(R.id.image);
            // The listener is set once per holder, and the position is read at click time, so a
            // recycled holder reports the item it currently shows.
            view.setOnClickListener(v -> onItemClick(HomeGridViewAdapter.this, this, v));
        }

        public static void onItemClick(HomeGridViewAdapter adapter, DefaultViewHolder holder, View view) {
            Listener listener = adapter.getListener();
            int position = holder.getAdapterPosition();
            // NO_POSITION (-1) occurs while the row is being removed or laid out, and reading it
            // would make get throw, so such clicks are dropped.
            if (position == RecyclerView.NO_POSITION) return;
            HomeSubItem item = adapter.getItems().get(position);
            listener.onClickItem(item);
        }

        public final SimpleDraweeView getImage() {
            return this.image;
        }

        public final TextView getTitle() {
            return this.title;
        }
    }
}
