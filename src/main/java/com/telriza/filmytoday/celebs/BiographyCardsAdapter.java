/*
 * Renders a list of BiographyCardItem rows in a RecyclerView: each row's section picks a holder in
 * onCreateViewHolder, and onBindViewHolder fills it. Loader rows keep their inflated layout, title
 * rows get their text, and ad rows host the view taken from the NativeAds object obtained in the
 * constructor. Section-0 cards are built at bind time by adding TextViews, SimpleDraweeViews and
 * TableRows to the card layout, according to the card type: "default", "table", "ul" or "ol".
 * Because holders are recycled, each bind first strips the views the previous bind added.
 * toBulletedList supplies the bullet formatting for list cards.
 */
package com.telriza.filmytoday.celebs;

import android.app.Activity;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.BulletSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telriza.filmytoday.R;
import com.telriza.filmytoday.models.AlbumItem;
import com.telriza.filmytoday.models.BiographyCardItem;
import com.telriza.filmytoday.models.PhotoItem;
import com.telriza.filmytoday.tools.Constants;
import com.telriza.filmytoday.tools.NativeAds;
import com.telriza.filmytoday.viewholders.AdViewHolder;
import com.telriza.filmytoday.viewholders.LoadMoreViewHolder;
import com.telriza.filmytoday.viewholders.TitleViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import kotlin.text.StringsKt;

public final class BiographyCardsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Stored by reference, not copied, so the owner's later changes to this list show here once
     * the adapter is notified.
     */
    private final ArrayList<BiographyCardItem> items;
    private final Activity context;
    private final Listener listener;
    private final NativeAds nativeAds;

    public BiographyCardsAdapter(ArrayList<BiographyCardItem> items, Activity context, Listener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
        // Obtained once per adapter; each AD row asks it for a view every time that row binds.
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
        // onCreateViewHolder gives LOADER, AD and TITLE their own holders and every other section a
        // DefaultViewHolder, so any section value not matched there must be safe to cast to
        // DefaultViewHolder.
        return this.items.get(position).getSection();
    }

    public final ArrayList<BiographyCardItem> getItems() {
        return this.items;
    }

    public final Listener getListener() {
        return this.listener;
    }

    public final NativeAds getNativeAds() {
        return this.nativeAds;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The section checks below are independent of each other. Each block casts the holder to
        // the type onCreateViewHolder made for that section. A row whose section matches none of
        // them, such as a loader, is left as inflated.
        BiographyCardItem item = this.items.get(position);
        boolean titleBlank = false;
        if (item.getSection() == Constants.Companion.getTITLE()) {
            ((TitleViewHolder) holder).getTitle().setText(item.getTitle());
        }
        if (item.getSection() == Constants.Companion.getAD()) {
            AdViewHolder adViewHolder = (AdViewHolder) holder;
            ViewGroup adView = this.nativeAds.getAdView();
            // Clears whatever ad this holder showed before, so a recycled holder never shows two
            // ads.
            adViewHolder.getLayout().removeAllViews();
            ViewParent parent = adView == null ? null : adView.getParent();
            // Android refuses to add a view that already has a parent, so the ad view is first
            // detached from wherever it sits. removeAllViews on that parent also drops any
            // siblings it had there. With no ad view, the holder stays empty.
            if (parent != null) {
                ((ViewGroup) parent).removeAllViews();
            }
            if (adView != null) {
                adViewHolder.getLayout().addView(adView);
            }
        }
        // Section 0 marks a plain biography card. The cast holds as long as 0 is none of the
        // LOADER, AD or TITLE values, since every other value gets a DefaultViewHolder.
        if (item.getSection() == 0) {
            DefaultViewHolder defaultViewHolder = (DefaultViewHolder) holder;
            String title = item.getTitle();
            if (title == null || StringsKt.isBlank(title)) {
                titleBlank = true;
            }
            // A null or blank title hides the view, so it takes up no
            // space.
            if (titleBlank) {
                defaultViewHolder.getTitle().setVisibility(View.GONE);
            } else {
                defaultViewHolder.getTitle().setVisibility(View.VISIBLE);
            }
            // Set even when the view is hidden, so a null title also clears the old card's text.
            defaultViewHolder.getTitle().setText(item.getTitle());
            // A recycled holder drops the entries and table rows of the card it showed before; the
            // title and the table stay, as the first two children.
            defaultViewHolder.getParent().removeViews(2, defaultViewHolder.getParent().getChildCount() - 2);
            // Table rows live inside the table, not in the parent, so they are cleared separately.
            // Example: a card that showed three entries leaves five children in the parent, and
            // removeViews(2, 3) brings it back to two.
            defaultViewHolder.getTable_layout().removeAllViews();
            // Types are matched exactly. Any other type, or an empty data list, leaves the card
            // showing only its title.
            if ("default".equals(item.getType()) && item.getData_default().size() > 0) {
                for (BiographyCardItem.Data data : item.getData_default()) {
                    // Each entry becomes one view appended after the title and table, in list
                    // order. Any type other than album or image is shown as its content text.
                    if ("album".equals(data.getType())) {
                        TextView textView = new TextView(this.context, null, 0, R.style.TextViewBioCardData);
                        AlbumItem album2 = data.getAlbum();
                        String name = album2 == null ? null : album2.getName();
                        AlbumItem album3 = data.getAlbum();
                        // Name and extra info are joined with no separator. A missing album or
                        // part gives an empty string, so name "Songs" with no extra info shows
                        // "Songs".
                        textView.setText(Objects.toString(name, "") + (album3 == null ? "" : Objects.toString(album3.getExtra_info(), "")));
                        defaultViewHolder.getParent().addView(textView);
                    } else if ("image".equals(data.getType())) {
                        SimpleDraweeView simpleDraweeView = new SimpleDraweeView(this.context);
                        // Padding is in pixels: 5 on the left and right, none on top or bottom.
                        simpleDraweeView.setPadding(5, 0, 5, 0);
                        BiographyCardItem.Image image = data.getImage();
                        Float aspect = image == null ? null : image.getAspect();
                        // An image entry must carry an image with an aspect ratio. Without one,
                        // requireNonNull throws NullPointerException and the bind fails.
                        Objects.requireNonNull(aspect);
                        simpleDraweeView.setAspectRatio(aspect.floatValue());
                        BiographyCardItem.Image image2 = data.getImage();
                        simpleDraweeView.setImageURI(image2 == null ? null : image2.getSrc());
                        defaultViewHolder.getParent().addView(simpleDraweeView);
                    } else {
                        TextView textView2 = new TextView(this.context, null, 0, R.style.TextViewBioCardData);
                        textView2.setText(data.getContent());
                        defaultViewHolder.getParent().addView(textView2);
                    }
                }
            }
            if ("table".equals(item.getType()) && item.getCard_data().size() > 0) {
                // Only table cards set the table visible in this method.
                defaultViewHolder.getTable_layout().setVisibility(View.VISIBLE);
                for (BiographyCardItem.CardData cardData : item.getCard_data()) {
                    // Each CardData becomes one row: a name cell, then, if it has values, a second
                    // cell holding a vertical stack of them.
                    TableRow tableRow = new TableRow(this.context);
                    TextView textView3 = new TextView(this.context, null, 0, R.style.TextViewBioCardData);
                    // The name cell and the value column both ask for width 0
                    // and leave the actual width to the TableLayout.
                    textView3.setLayoutParams(new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT));
                    textView3.setText(cardData.getName());
                    tableRow.addView(textView3);
                    if (cardData.getData().size() > 0) {
                        LinearLayout linearLayout = new LinearLayout(this.context);
                        // Several values for one row stack under
                        // each other.
                        linearLayout.setOrientation(LinearLayout.VERTICAL);
                        linearLayout.setLayoutParams(new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT));
                        for (BiographyCardItem.Data data2 : cardData.getData()) {
                            // date and default values show plain text, image shows a picture
                            // without the padding used above, and album shows only the name. Other
                            // types add nothing to the stack.
                            if ("date".equals(data2.getType()) || "default".equals(data2.getType())) {
                                TextView textView4 = new TextView(this.context, null, 0, R.style.TextViewBioCardData);
                                textView4.setText(data2.getContent());
                                linearLayout.addView(textView4);
                            }
                            if ("image".equals(data2.getType())) {
                                SimpleDraweeView simpleDraweeView2 = new SimpleDraweeView(this.context);
                                BiographyCardItem.Image image3 = data2.getImage();
                                Float aspect2 = image3 == null ? null : image3.getAspect();
                                // The same rule applies here: an image value without an aspect
                                // ratio makes requireNonNull throw.
                                Objects.requireNonNull(aspect2);
                                simpleDraweeView2.setAspectRatio(aspect2.floatValue());
                                BiographyCardItem.Image image4 = data2.getImage();
                                simpleDraweeView2.setImageURI(image4 == null ? null : image4.getSrc());
                                linearLayout.addView(simpleDraweeView2);
                            }
                            if ("album".equals(data2.getType())) {
                                TextView textView5 = new TextView(this.context, null, 0, R.style.TextViewBioCardData);
                                AlbumItem album5 = data2.getAlbum();
                                // A missing album sets null text, which TextView shows as empty.
                                textView5.setText(album5 == null ? null : album5.getName());
                                linearLayout.addView(textView5);
                            }
                        }
                        tableRow.addView(linearLayout);
                    }
                    defaultViewHolder.getTable_layout().addView(tableRow);
                }
            }
            // ul and ol cards both render as bullets, one TextView per entry, each built from a
            // one-line list. String.valueOf turns a null content into the text "null".
            if (("ul".equals(item.getType()) || "ol".equals(item.getType())) && item.getData_default().size() > 0) {
                for (BiographyCardItem.Data data3 : item.getData_default()) {
                    CharSequence bulletedList = toBulletedList(Collections.singletonList(String.valueOf(data3.getContent())));
                    TextView textView6 = new TextView(this.context, null, 0, R.style.TextViewBioCardData);
                    textView6.setText(bulletedList);
                    defaultViewHolder.getParent().addView(textView6);
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Views are inflated with attachToRoot false, as RecyclerView attaches them itself. Any
        // view type not matched below, including section 0, gets the biography card layout.
        LayoutInflater from = LayoutInflater.from(this.context);
        if (viewType == Constants.Companion.getLOADER()) {
            View inflate = from.inflate(R.layout.load_more_loader, viewGroup, false);
            return new LoadMoreViewHolder(inflate);
        } else if (viewType == Constants.Companion.getAD()) {
            View inflate2 = from.inflate(R.layout.ads_layout, viewGroup, false);
            return new AdViewHolder(inflate2);
        } else if (viewType == Constants.Companion.getTITLE()) {
            View inflate4 = from.inflate(R.layout.title_stencil, viewGroup, false);
            return new TitleViewHolder(inflate4);
        } else {
            View inflate3 = from.inflate(R.layout.biography_card_item, viewGroup, false);
            return new DefaultViewHolder(inflate3);
        }
    }

    /**
     * Joins the lines with newlines and puts a bullet span on each line,
     * including its trailing newline except for the last line.
     */
    public final CharSequence toBulletedList(List<String> list) {
        SpannableString spannableString = new SpannableString(TextUtils.join("\n", list));
        // Offsets into the joined text are tracked as the lines are walked. Example: ["ab", "cde"]
        // joins to "ab\ncde" (6 chars). The first span covers 0 to 3 (2 chars plus the newline)
        // and the last covers 3 to 6. An empty list gives an empty string with no spans.
        int index = 0;
        int start = 0;
        for (String line : list) {
            int nextIndex = index + 1;
            int length = line.length() + start;
            int newline = 1;
            if (index == list.size() - 1) {
                newline = 0;
            }
            int end = length + newline;
            // 16 is the gap in pixels between the bullet and the text.
            spannableString.setSpan(new BulletSpan(16), start, end, 0);
            start = end;
            index = nextIndex;
        }
        return spannableString;
    }

    /**
     * Holds the card's title, table and container, looked up once per holder from
     * biography_card_item, for onBindViewHolder to fill on each bind.
     */
    public final class DefaultViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private TableLayout table_layout;
        private LinearLayout parent;

        public DefaultViewHolder(View view) {
            super(view);
            this.title = view.findViewById(R.id.title);
            this.table_layout = view.findViewById(R.id.table_layout);
            this.parent = view.findViewById(R.id.parent);
        }

        public final LinearLayout getParent() {
            return this.parent;
        }

        public final TableLayout getTable_layout() {
            return this.table_layout;
        }

        public final TextView getTitle() {
            return this.title;
        }

        public final void setParent(LinearLayout parent) {
            this.parent = parent;
        }

        public final void setTable_layout(TableLayout tableLayout) {
            this.table_layout = tableLayout;
        }

        public final void setTitle(TextView title) {
            this.title = title;
        }
    }

    public interface Listener {
        void onAlbumItem(PhotoItem item, String type);

        void onClickItem(PhotoItem item, int position);

        void onLongClickItem(PhotoItem item, int position);

        // No-op default implementations of the callbacks.
        public final class DefaultImpls {
            public static void onAlbumItem(Listener listener, PhotoItem item, String type) {
            }

            public static void onClickItem(Listener listener, PhotoItem item, int position) {
            }

            public static void onLongClickItem(Listener listener, PhotoItem item, int position) {
            }
        }
    }

}
