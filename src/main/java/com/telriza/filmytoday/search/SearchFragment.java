/*
 * Lets the user type a query into a SearchView and, on submit, fetches results as an RxJava stream
 * from CreateService.getSearch. The request runs on an io thread and its results are delivered on
 * the main thread. Results feed a SearchAdapter built in onCreateView around the list field. While
 * a request runs, a spinner covers the wait; an empty answer shows a no-result label, and an error
 * brings up an indefinite snackbar that offers a retry. Only one request is tracked at a time,
 * held in subscription and cancelled on resubmit or when the view is destroyed, and the host hears
 * about item clicks and teardown through the Listener given to Companion.newInstance.
 */
package com.telriza.filmytoday.search;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.telriza.filmytoday.R;
import com.telriza.filmytoday.adapters.SearchAdapter;
import com.telriza.filmytoday.models.SearchItem;
import com.telriza.filmytoday.models.SearchResponse;
import com.telriza.filmytoday.network.CreateService;
import com.telriza.filmytoday.network.DefaultObject;
import com.telriza.filmytoday.network.ServiceGenerator;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class SearchFragment extends Fragment {
    /**
     * Holds newInstance, the one place in this class where a listener is attached to the fragment.
     */
    public static final Companion Companion = new Companion();
    public DefaultObject defaultObject;
    public LinearLayoutManager layoutManager;
    /**
     * Set only by Companion.newInstance. A fragment the system recreates through its no-argument
     * constructor has none, which is why every use checks for null.
     */
    private Listener listener;
    private RelativeLayout main_progress;
    private TextView no_result;
    public RecyclerView recyclerView;
    private Snackbar retrySnack;
    private SearchAdapter searchAdapter;
    private SearchView searchView;
    /**
     * The request currently in flight. It is replaced by each makeServerCall and unsubscribed
     * before a new call and in onDestroyView.
     */
    private Subscription subscription;
    /**
     * Passed to the SearchAdapter constructor in onCreateView; makeServerCall clears it before
     * each new search and then notifies the adapter.
     */
    private ArrayList<SearchItem> list = new ArrayList<>();
    private CreateService createService = ServiceGenerator.getClient().create(CreateService.class);
    /**
     * Rewrites the clicked item's link before handing it to the host. Every occurrence of the
     * first fixed host prefix becomes the second, and the item object itself is changed, not a
     * copy.
     */
    private final SearchAdapter.Listener adapterListener = new SearchAdapter.Listener() {
        @Override
        public void onItemClick(SearchItem searchItem) {
            String link = searchItem.getLink();
            if (link != null) {
                link = link.replace("https://short.example", "https://www.media.example");
            }
            searchItem.setLink(link);
            Listener listener = SearchFragment.this.listener;
            if (listener != null) {
                listener.onItemClick(searchItem);
            }
        }
    };

    public interface Listener {
        void onItemClick(SearchItem searchItem);

        void onFinish();
    }

    public final DefaultObject getDefaultObject() {
        return this.defaultObject;
    }

    public final void setDefaultObject(DefaultObject defaultObject) {
        this.defaultObject = defaultObject;
    }

    public final RecyclerView getRecyclerView() {
        return this.recyclerView;
    }

    public final void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public final LinearLayoutManager getLayoutManager() {
        return this.layoutManager;
    }

    public final void setLayoutManager(LinearLayoutManager linearLayoutManager) {
        this.layoutManager = linearLayoutManager;
    }

    public final ArrayList<SearchItem> getList() {
        return this.list;
    }

    public final void setList(ArrayList<SearchItem> arrayList) {
        this.list = arrayList;
    }

    public final TextView getNo_result() {
        return this.no_result;
    }

    public final void setNo_result(TextView textView) {
        this.no_result = textView;
    }

    public final CreateService getCreateService() {
        return this.createService;
    }

    public final void setCreateService(CreateService createService) {
        this.createService = createService;
    }

    public final SearchAdapter getSearchAdapter() {
        return this.searchAdapter;
    }

    public final void setSearchAdapter(SearchAdapter searchAdapter) {
        this.searchAdapter = searchAdapter;
    }

    public final SearchAdapter.Listener getAdapterListener() {
        return this.adapterListener;
    }

    public final Snackbar getRetrySnack() {
        return this.retrySnack;
    }

    public final void setRetrySnack(Snackbar snackbar) {
        this.retrySnack = snackbar;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setDefaultObject(new DefaultObject(getActivity()));
        // Without this, the fragment's onCreateOptionsMenu is never called, and the search menu
        // item would stay visible.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        // Hides the menu item with id search while this screen shows its own search field; the
        // menu the host inflated must contain that id.
        menu.findItem(R.id.search).setVisible(false);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.search, viewGroup, false);
        this.no_result = (TextView) inflate.findViewById(R.id.no_result);
        this.main_progress = (RelativeLayout) inflate.findViewById(R.id.main_progress);
        this.searchView = (SearchView) inflate.findViewById(R.id.search_view);
        setRecyclerView(inflate.findViewById(R.id.listview));
        setLayoutManager(new LinearLayoutManager(getActivity()));
        getRecyclerView().addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        this.searchAdapter = new SearchAdapter(getActivity(), this.list, this.adapterListener);
        // Nested scrolling is turned off so this list does not pass its scrolls on to a scrolling
        // parent.
        getRecyclerView().setNestedScrollingEnabled(false);
        getRecyclerView().setLayoutManager(getLayoutManager());
        getRecyclerView().setItemAnimator(new DefaultItemAnimator());
        // Passing true makes the RecyclerView remove and recycle any views it already holds before
        // using the new adapter.
        getRecyclerView().swapAdapter(this.searchAdapter, true);
        SearchView searchView = this.searchView;
        if (searchView != null) {
            // Opens the search field expanded instead of collapsed to an icon.
            searchView.setIconified(false);
        }
        if (searchView != null) {
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextChange(String newText) {
                    return true;
                }

                @Override
                public boolean onQueryTextSubmit(String query) {
                    SearchView view = SearchFragment.this.searchView;
                    if (view != null) {
                        view.clearFocus();
                    }
                    makeServerCall(SearchFragment.this.searchView.getQuery().toString());
                    return false;
                }
            });
        }
        return inflate;
    }

    /**
     * A null or empty result is ignored, and so is a call made before onCreateView has built the
     * adapter.
     */
    public final void updateList(List<SearchItem> newItems) {
        if (newItems != null && !newItems.isEmpty()) {
            SearchAdapter searchAdapter = this.searchAdapter;
            if (searchAdapter != null) {
                searchAdapter.addItems(newItems);
            }
        }
    }

    @Override
    public void onDestroyView() {
        Subscription subscription = this.subscription;
        if (subscription != null) {
            subscription.unsubscribe();
        }
        Snackbar snackbar = this.retrySnack;
        if (snackbar != null) {
            snackbar.dismiss();
        }
        Listener listener = this.listener;
        if (listener != null) {
            listener.onFinish();
        }
        super.onDestroyView();
    }

    /**
     * Shows an indefinite snackbar whose RETRY action runs the same query q again. Each error
     * creates a new snackbar and overwrites retrySnack, which onDestroyView dismisses.
     */
    public final void retry(String q) {
        View view = getView();
        Snackbar snackbar = Snackbar.make(view == null ? null : view.findViewById(R.id.parent), "Connection error!", Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("RETRY", v -> dispatchRetryClick(this, q, v));
        this.retrySnack = snackbar;
        snackbar.show();
    }

    /**
     * Static bridge from the snackbar's action to makeServerCall on the given fragment with the
     * failed query.
     */
    public static void dispatchRetryClick(SearchFragment fragment, String q, View v) {
        fragment.makeServerCall(q);
    }

    /**
     * Old results are cleared and the spinner shown before the new request starts. A pending
     * request is unsubscribed first, so its late answer never joins the new results; the new
     * subscription replaces the stored one.
     */
    public final void makeServerCall(String q) {
        if (this.subscription != null) {
            this.subscription.unsubscribe();
        }
        this.list.clear();
        SearchAdapter searchAdapter = this.searchAdapter;
        if (searchAdapter != null) {
            searchAdapter.notifyDataSetChanged();
        }
        RelativeLayout relativeLayout = this.main_progress;
        // The spinner stays up until onNext or onError hides it.
        relativeLayout.setVisibility(View.VISIBLE);
        // The query is URL-encoded and appended to a base URL taken from the app.searchUrl system
        // property, or the built-in default if that property is unset. For example, star wars
        // becomes star%20wars. Work runs on Schedulers.io and callbacks run on the Android main
        // thread, so they can touch views directly.
        this.subscription = this.createService.getSearch(System.getProperty("app.searchUrl", "https://www.googleapis.com/customsearch/v1") + "?key=YOUR_API_KEY&cx=YOUR_SEARCH_ENGINE_ID&q=" + Uri.encode(q)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<SearchResponse>() {
            // Nothing to do on completion, since onNext already hid the spinner and filled the
            // list.
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // On failure the spinner is hidden and a retry snackbar is offered for the same
                // query string.
                RelativeLayout relativeLayout = SearchFragment.this.main_progress;
                if (relativeLayout != null) {
                    relativeLayout.setVisibility(View.GONE);
                }
                SearchFragment.this.retry(q);
            }

            @Override
            public void onNext(SearchResponse searchResponse) {
                // A non-empty answer hides the no-result label and appends the items; an empty one
                // shows the label and leaves the cleared list as it is. The spinner is hidden in
                // both cases.
                ArrayList<SearchItem> items = searchResponse.getItems();
                if (items.size() > 0) {
                    TextView noResult = SearchFragment.this.getNo_result();
                    if (noResult != null) {
                        noResult.setVisibility(View.GONE);
                    }
                    SearchFragment.this.updateList(items);
                } else {
                    TextView noResult = SearchFragment.this.getNo_result();
                    if (noResult != null) {
                        noResult.setVisibility(View.VISIBLE);
                    }
                }
                RelativeLayout relativeLayout = SearchFragment.this.main_progress;
                if (relativeLayout != null) {
                    relativeLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * The listener is stored straight on the new fragment rather than in an arguments Bundle,
         * so it lives only as long as this instance.
         */
        public static final SearchFragment newInstance(Listener listener) {
            SearchFragment fragment = new SearchFragment();
            fragment.listener = listener;
            return fragment;
        }
    }
}
