/*
 * Shows a celebrity album's photos as a two-column paged grid, with full-width loader and ad rows
 * mixed into one list that the fragment owns and CelebsListAdapter renders. Creation reads the
 * album and tab from the arguments, builds the request object and seeds the list with a loader
 * row. View setup wires the adapter, grid and scroll listener, then initFragment sends the first
 * request when the tab is marked to load. makeServerCall sends the current page, and a successful
 * response swaps the loader row for the returned photos plus ad slots, while scrolling to the end
 * adds a new loader and asks for the next page. Errors leave the loader in place and offer a retry
 * snackbar.
 */
package com.telriza.filmytoday.celebs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.telriza.filmytoday.R;
import com.telriza.filmytoday.activities.MainActivity;
import com.telriza.filmytoday.models.AlbumItem;
import com.telriza.filmytoday.models.SectionItem;
import com.telriza.filmytoday.models.ServerResponse;
import com.telriza.filmytoday.models.TabItem;
import com.telriza.filmytoday.network.CreateService;
import com.telriza.filmytoday.network.DefaultObject;
import com.telriza.filmytoday.network.ServiceGenerator;
import com.telriza.filmytoday.tools.Constants;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class CelebPhotosFragment extends Fragment {
    public static final Companion Companion = new Companion();

    /**
     * Factory holder; its private constructor leaves the static Companion field as the only
     * instance.
     */
    public static final class Companion {
        private Companion() {
        }

        /**
         * Packs the album and tab into the arguments bundle under "item" and "tab", which onCreate
         * reads back; the listener is set directly on the instance and is not part of the bundle.
         * A null for any of the three arguments makes the checks throw.
         */
        public final CelebPhotosFragment newInstance(TabItem _tab, AlbumItem _item, Listener _listener) {
            Intrinsics.checkNotNullParameter(_tab, "_tab");
            Intrinsics.checkNotNullParameter(_item, "_item");
            Intrinsics.checkNotNullParameter(_listener, "_listener");
            CelebPhotosFragment fragment = new CelebPhotosFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("item", _item);
            bundle.putParcelable("tab", _tab);
            fragment.setArguments(bundle);
            fragment.setListener(_listener);
            return fragment;
        }
    }

    /**
     * Receives the tapped photo row; the adapter's click is forwarded here only when a listener is
     * set.
     */
    public interface Listener {
        void onItemClick(SectionItem item);
    }

    /**
     * Index in items of the loader row that the next successful response removes; it is set when a
     * loader is appended and reset to 0 after removal.
     */
    private int load_more_loader_pos;

    /**
     * True from the start of a request until a successful response; while true the scroll listener
     * adds no loader, and a view rebuilt during this time reissues the request.
     */
    private boolean loading;

    /**
     * Built from ServiceGenerator's client when the fragment is constructed; makeServerCall uses
     * it for every page.
     */
    private CreateService createService = ServiceGenerator.getClient().create(CreateService.class)
    ;
    private TabItem tab;
    
    private Listener listener;
    private Snackbar retrySnack;
    private Subscription subscription;
    /**
     * Page sent with the next request; it starts at 1 and is replaced by the page number each
     * successful response carries.
     */
    private int page = 1;
    /**
     * Set once by initFragment so the first request goes out only once per fragment instance, even
     * if the view is rebuilt.
     */
    private boolean fragInitiated;
    /**
     * Backing list for the adapter; the same instance is handed to CelebsListAdapter, so every
     * change here must be followed by an adapter notification.
     */
    private final ArrayList<SectionItem> items = new ArrayList<>();


    /**
     * Throws if read before onCreate has set the request object.
     */
    public final DefaultObject getDefaultObject() {
        DefaultObject defaultObject = this.defaultObject;
        if (defaultObject == null) {
            Intrinsics.throwUninitializedPropertyAccessException("defaultObject");
            throw null;
        }
        return defaultObject;
    }

    public final void setDefaultObject(DefaultObject defaultObject) {
        Intrinsics.checkNotNullParameter(defaultObject, "<set-?>");
        this.defaultObject = defaultObject;
    }

    public DefaultObject defaultObject;

    /**
     * Throws if read before onViewCreated creates the adapter; the span lookup and the response
     * handler both go through here.
     */
    public final CelebsListAdapter getAdapter() {
        CelebsListAdapter celebsListAdapter = this.adapter;
        if (celebsListAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        return celebsListAdapter;
    }

    public final void setAdapter(CelebsListAdapter celebsListAdapter) {
        Intrinsics.checkNotNullParameter(celebsListAdapter, "<set-?>");
        this.adapter = celebsListAdapter;
    }

    public CelebsListAdapter adapter;

    /**
     * Throws if read before onViewCreated builds the two-column grid.
     */
    public final GridLayoutManager getLayoutManager() {
        GridLayoutManager gridLayoutManager = this.layoutManager;
        if (gridLayoutManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("layoutManager");
            throw null;
        }
        return gridLayoutManager;
    }

    public final void setLayoutManager(GridLayoutManager gridLayoutManager) {
        Intrinsics.checkNotNullParameter(gridLayoutManager, "<set-?>");
        this.layoutManager = gridLayoutManager;
    }

    public GridLayoutManager layoutManager;
    private AlbumItem item;

    /**
     * Appends a loader row with a null title at the end of items and records its index, so the
     * first response knows which row to remove; on a fresh empty list that index is 0.
     */
    public final void initialItems() {
        SectionItem item = new SectionItem();
        item.setTitle(null);
        item.setSection(Constants.Companion.getLOADER());
        int pos = this.items.size();
        this.load_more_loader_pos = pos;
        this.items.add(pos, item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        this.item = arguments == null ? null : arguments.getParcelable("item");
        this.tab = arguments == null ? null : arguments.getParcelable("tab");
        setHasOptionsMenu(true);
        FragmentActivity fragmentActivity = getActivity();
        // getActivity is non-null while the fragment is attached; the check throws otherwise.
        Intrinsics.checkNotNull(fragmentActivity);
        setDefaultObject(new DefaultObject(fragmentActivity));
        getDefaultObject().setAid(item != null ? item.getAid() : null);
        initialItems();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        super.onCreateView(inflater, container, savedInstanceState);
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.recyclerview_no_attachments, container, false);
    }

    @Override
    public void onDestroyView() {
        Snackbar snackbar = this.retrySnack;
        if (snackbar != null) {
            snackbar.dismiss();
        }
        if (this.subscription != null) {
            this.subscription.unsubscribe();
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // Taps are forwarded only when a listener is set; long presses do nothing.
        CelebsListAdapter celebsListAdapter = new CelebsListAdapter(this.items, requireActivity(), new CelebsListAdapter.Listener() {
            @Override 
            public void onClickItem(SectionItem _item, int position) {
                Intrinsics.checkNotNullParameter(_item, "_item");
                if (getListener() != null) {
                    (getListener()).onItemClick(_item);
                }
            }

            @Override 
            public void onLongClickItem(SectionItem _item, int position) {
                Intrinsics.checkNotNullParameter(_item, "_item");
            }
        });
        setAdapter(celebsListAdapter);
       
        FragmentActivity fragmentActivity = requireActivity();

        setLayoutManager(new GridLayoutManager(fragmentActivity, 2));
        // Loader and ad rows span both columns
        getLayoutManager().setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                boolean fullWidth = true;
                // The view type is the row's section value, as CelebsListAdapter.getItemViewType
                // returns it.
                int type = CelebPhotosFragment.this.getAdapter().getItemViewType(position);
                if (!(type == Constants.Companion.getLOADER() || type == Constants.Companion.getAD())) {
                    fullWidth = false;
                }
                if (fullWidth) {
                    return 2;
                }
                return 1;
            }
        });
        // The scroll listener is attached before the adapter is set; it reads the layout manager
        // built just above.
        initScroll();
        View view2 = getView();
        RecyclerView recyclerView = (RecyclerView) (view2 == null ? null : view2.findViewById(R.id.recyclerview));
        recyclerView.setLayoutManager(getLayoutManager());
        View view3 = getView();
        ((RecyclerView) (view3 == null ? null : view3.findViewById(R.id.recyclerview))).setItemAnimator(null);
        View view4 = getView();
        ((RecyclerView) (view4 == null ? null : view4.findViewById(R.id.recyclerview))).setAdapter(getAdapter());
        // A request cancelled with the old view, or failed, is made again: its loader row is still
        // in place.
        if (this.fragInitiated && this.loading) {
            makeServerCall();
        }
        TabItem tabItem = this.tab;
        // A null tab counts as not loading; initFragment still sends at most one first request per
        // fragment.
        if (tabItem != null ? tabItem.getLoad() : false) {
            initFragment();
        }
    }




    /**
     * Builds a new indefinite snackbar only while attached, anchored on R.id.parent, whose RETRY
     * action reruns makeServerCall with the unchanged page; when detached, a previously built
     * snackbar, if any, is shown instead.
     */
    public final void retry() {
        if (getActivity() != null) {
            View view = getView();
            Snackbar it = Snackbar.make(view == null ? null : view.findViewById(R.id.parent), "Connection error!", Snackbar.LENGTH_INDEFINITE).setAction("RETRY", clicked -> makeServerCall());
            this.retrySnack = it;
        }
        Snackbar snackbar = this.retrySnack;
        if (snackbar != null) {
            snackbar.show();
        }
    }

    
    /**
     * Marks loading, writes the current page into the shared request object and subscribes with
     * the network work on the io scheduler and callbacks on the main thread, so onNext may change
     * items and the adapter directly. The subscription is kept so onDestroyView can cancel it.
     */
    private final void makeServerCall() {
        this.loading = true;
        getDefaultObject().setPage(this.page);
        this.subscription = this.createService.getCelebPhotosList(getDefaultObject()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ServerResponse>() { 
           
            @Override 
            public void onCompleted() {
            }
           
            @Override 
            public void onError(Throwable e) {
                Intrinsics.checkNotNullParameter(e, "e");
                // On error, loading stays true and the loader row stays, so scrolling cannot start
                // a second request while the retry prompt is up.
                retry();
            }
            
         
            @Override 
            public void onNext(ServerResponse response) {
                Intrinsics.checkNotNullParameter(response, "response");
                setLoading(false);
                // Removes the loader added by initialItems or the scroll listener, relying on it
                // still being at the recorded index.
                items.remove(getLoad_more_loader_pos());
                getAdapter().notifyItemRemoved(getLoad_more_loader_pos());
                setLoad_more_loader_pos(0);
                // The scroll listener only asks for more while this value is above 1.
                setPage(response.getPage());
                ArrayList<SectionItem> galleryList = response.getGallery_list();
                if (galleryList.size() > 0) {
                    int i = 0;
                    for (SectionItem it : galleryList) {
                        // The index counts photos of this response only, so ad slots restart at
                        // its first photo: with a repeat count of 4 and 10 photos, ads go before
                        // photos 0, 4 and 8, appending 13 rows.
                        int index = i;
                        i++;
                       
                        // An ad slot precedes every ad_repeat_count photos
                        if (index % MainActivity.Companion.getAd_repeat_count() == 0) {
                            SectionItem latest_ad = new SectionItem();
                            latest_ad.setSection(Constants.Companion.getAD());
                            items.add(latest_ad);
                        }
                        items.add(it);
                       
                    }
                   
                    // One full refresh covers all appended rows; an empty page appends nothing and
                    // skips it, leaving only the removal notified.
                    getAdapter().notifyDataSetChanged();
                   
                }
            }
        });
    }
   

    public final AlbumItem getItem() {
        return this.item;
    }

    public final void setItem(AlbumItem item) {
        this.item = item;
    }

    public final Listener getListener() {
        return this.listener;
    }

    public final void setListener(Listener listener) {
        this.listener = listener;
    }

    public final Snackbar getRetrySnack() {
        return this.retrySnack;
    }

    public final void setRetrySnack(Snackbar snackbar) {
        this.retrySnack = snackbar;
    }

    public final boolean getLoading() {
        return this.loading;
    }

    public final void setLoading(boolean z) {
        this.loading = z;
    }

    public final int getLoad_more_loader_pos() {
        return this.load_more_loader_pos;
    }

    public final void setLoad_more_loader_pos(int i) {
        this.load_more_loader_pos = i;
    }

    public final CreateService getCreateService() {
        return this.createService;
    }

    public final void setCreateService(CreateService createService) {
        this.createService = createService;
    }

    public final int getPage() {
        return this.page;
    }

    public final void setPage(int i) {
        this.page = i;
    }

    public final TabItem getTab() {
        return this.tab;
    }

    public final void setTab(TabItem tabItem) {
        this.tab = tabItem;
    }

    public final boolean getFragInitiated() {
        return this.fragInitiated;
    }

    public final void setFragInitiated(boolean z) {
        this.fragInitiated = z;
    }

    public final ArrayList<SectionItem> getItems() {
        return this.items;
    }

    
    /**
     * Adds no listener when the view has no recyclerview.
     */
    private final void initScroll() {
        View view = getView();
        RecyclerView recyclerView = (RecyclerView) (view == null ? null : view.findViewById(R.id.recyclerview));
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
                    // An active request, including one waiting on retry, blocks new loaders.
                    if (getLoading()) {
                        return;
                    }
                    // Only a page value above 1 lets scrolling load more.
                    if (getPage() > 1 && getPage() != -1) {
                        int visibleItemCount = getLayoutManager().getChildCount();
                        int totalItemCount = getLayoutManager().getItemCount();
                        // For example, first visible position 18 with 4 children shown and 22
                        // items in total gives 22 >= 22, so the next page loads.
                        int pastVisibleItems = getLayoutManager().findFirstVisibleItemPosition();
                        // Near the end of the list: append a loader row and fetch the next page
                        if (pastVisibleItems + visibleItemCount >= totalItemCount) {
                            SectionItem loader = new SectionItem();
                            loader.setSection(Constants.Companion.getLOADER());

                            setLoad_more_loader_pos(getItems().size());
                            getItems().add(getLoad_more_loader_pos(), loader);
                            // The notification is posted because RecyclerView rejects adapter
                            // changes made inside a scroll callback; the row is already in items.
                            recyclerView.post(() -> getAdapter().notifyItemInserted(getLoad_more_loader_pos()));
                            // makeServerCall sets loading first, so later scroll events return
                            // early until the response arrives.
                            makeServerCall();
                        }
                    }
                }
            });
        }

    }

    /**
     * Sends the first request once; later calls do nothing.
     */
    public final void initFragment() {
        if (!this.fragInitiated) {
            this.fragInitiated = true;
            makeServerCall();
        }
    }
}
