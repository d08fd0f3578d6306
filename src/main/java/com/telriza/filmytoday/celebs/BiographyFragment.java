/*
 * Shows biography data for the AlbumItem passed in the arguments, as a RecyclerView list fed by
 * one network request. A single items list outlives the view. initFragment, which runs at most
 * once, seeds it with a loader row and calls makeServerCall. The RxJava request runs on an IO
 * thread and delivers on the main thread. A success replaces the loader with a bio-cards row, then
 * a "Wiki" header and the wiki sections. A failure shows a Snackbar whose RETRY repeats the
 * request. onViewCreated builds a new adapter over the same list and asks again while the loader
 * is still first, and onDestroyView cancels the pending request.
 */
package com.telriza.filmytoday.celebs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.telriza.filmytoday.R;
import com.telriza.filmytoday.models.AlbumItem;
import com.telriza.filmytoday.models.BiographyCardItem;
import com.telriza.filmytoday.models.BiographyItem;
import com.telriza.filmytoday.models.PhotoItem;
import com.telriza.filmytoday.models.ServerResponse;
import com.telriza.filmytoday.models.TabItem;
import com.telriza.filmytoday.network.CreateService;
import com.telriza.filmytoday.network.DefaultObject;
import com.telriza.filmytoday.network.ServiceGenerator;
import com.telriza.filmytoday.tools.Constants;

import java.util.ArrayList;
import java.util.Objects;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class BiographyFragment extends Fragment {
    public static final Companion Companion = new Companion();
    /**
     * Replaced by a new adapter on each onViewCreated.
     */
    public BiographyAdapter adapter;
    private int defaultFragment;
    public DefaultObject defaultObject;
    /**
     * Set by initFragment, so the loader row and the first request happen once per fragment
     * instance, not once per view.
     */
    private boolean fragInitiated;
    private int fragmentPos;
    private AlbumItem item;
    private LinearLayoutManager layoutManager;
    private Listener listener;
    private Snackbar retrySnack;
    private TabItem tab;
    /**
     * Holds only the latest request: each makeServerCall overwrites it, and onDestroyView cancels
     * it.
     */
    private Subscription subscription;
    private CreateService createService = ServiceGenerator.getClient().create(CreateService.class);
    /**
     * Outlives the view, so rows already loaded are handed to each new adapter in onViewCreated.
     */
    private final ArrayList<BiographyItem> items = new ArrayList<>();

    private final void makeServerCall() {
        // The request body is the DefaultObject built in onCreate, carrying the item's aid.
        // Callbacks arrive on the main thread, so onNext may change the list and notify the
        // adapter directly.
        this.subscription = this.createService.getBiography(getDefaultObject()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ServerResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // An error leaves the loader row in place, so a later call's onNext still finds it
                // at index 0. retry offers that later call.
                BiographyFragment.this.retry();
            }

            @Override
            public void onNext(ServerResponse serverResponse) {
                ServerResponse result = serverResponse.getResult();

                ArrayList<BiographyItem> biographySections = result == null ? null : result.getBiographySections();
                ArrayList<BiographyCardItem> bioCards = result == null ? null : result.getBioCards();

                // Drops the loader row that initialItems put first. This needs the loader to be at
                // index 0 when the response arrives.
                BiographyFragment.this.getItems().remove(0);
                // A response without bioCards, or without a result, adds no cards row.
                // biographySections has the same rule below.
                if (bioCards != null && bioCards.size() > 0) {
                    // All cards go into one row whose section is BIO_CARDS.
                    BiographyItem biographyItem = new BiographyItem();
                    biographyItem.setSection(Constants.Companion.getBIO_CARDS());
                    biographyItem.setBioCards(bioCards);
                    BiographyFragment.this.getItems().add(biographyItem);
                }
                if (biographySections != null && biographySections.size() > 0) {
                    BiographyItem biographyItem2 = new BiographyItem();
                    // The header has a title but no section set. The sections follow it in the
                    // order returned.
                    biographyItem2.setTitle("Wiki");
                    BiographyFragment.this.getItems().add(biographyItem2);
                    BiographyFragment.this.getItems().addAll(biographySections);
                }
                // With neither part present, the list is left empty after the loader is removed.
                BiographyFragment.this.getAdapter().notifyDataSetChanged();
            }
        });
    }

    public final BiographyAdapter getAdapter() {
        return this.adapter;
    }

    public final CreateService getCreateService() {
        return this.createService;
    }

    public final int getDefaultFragment() {
        return this.defaultFragment;
    }

    public final DefaultObject getDefaultObject() {
        return this.defaultObject;
    }

    public final boolean getFragInitiated() {
        return this.fragInitiated;
    }

    public final int getFragmentPos() {
        return this.fragmentPos;
    }

    public final AlbumItem getItem() {
        return this.item;
    }

    public final ArrayList<BiographyItem> getItems() {
        return this.items;
    }

    public final Listener getListener() {
        return this.listener;
    }

    public final Snackbar getRetrySnack() {
        return this.retrySnack;
    }

    public final TabItem getTab() {
        return this.tab;
    }

    public final void initFragment() {
        if (!this.fragInitiated) {
            this.fragInitiated = true;
            initialItems();
            makeServerCall();
        }
    }

    public final void initialItems() {
        // The loader row has no title. Its section is what onViewCreated checks for at index 0.
        BiographyItem biographyItem = new BiographyItem();
        biographyItem.setTitle(null);
        biographyItem.setSection(Constants.Companion.getLOADER());
        this.items.add(biographyItem);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        // A missing bundle or item leaves item null, and the request is then sent with a null aid.
        this.item = arguments == null ? null : arguments.getParcelable("item");
        FragmentActivity activity = getActivity();
        // Fails at once with NullPointerException if the fragment has no activity here.
        Objects.requireNonNull(activity);
        setDefaultObject(new DefaultObject(activity));
        getDefaultObject().setAid(this.item == null ? null : this.item.getAid());
        this.tab = arguments == null ? null : arguments.getParcelable("tab");
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        super.onCreateView(layoutInflater, viewGroup, bundle);
        setHasOptionsMenu(true);
        return layoutInflater.inflate(R.layout.recyclerview_no_attachments, viewGroup, false);
    }

    @Override
    public void onDestroyView() {
        // Cancelling drops the pending callbacks, so onNext never touches the list or adapter
        // after this view is gone. The loader row then stays first, and the next onViewCreated
        // asks again.
        if (this.subscription != null) {
            this.subscription.unsubscribe();
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        Listener listener = this.listener;
        if (listener != null) {
            listener.onViewCreated();
        }
        FragmentActivity activity = getActivity();
        this.layoutManager = new LinearLayoutManager(activity);
        View view2 = getView();
        ((RecyclerView) (view2 == null ? null : view2.findViewById(R.id.recyclerview))).setLayoutManager(this.layoutManager);
        View view3 = getView();
        ((RecyclerView) (view3 == null ? null : view3.findViewById(R.id.recyclerview))).setItemAnimator(null);
        FragmentActivity activity2 = getActivity();
        Objects.requireNonNull(activity2);
        // A fresh adapter per view. Its listener passes every callback to
        // BiographyAdapter.Listener.DefaultImpls.
        setAdapter(new BiographyAdapter(this.items, activity2, new BiographyAdapter.Listener() {

            @Override
            public void onAlbumItem(PhotoItem photoItem, String type) {
                BiographyAdapter.Listener.DefaultImpls.onAlbumItem(this, photoItem, type);
            }

            @Override
            public void onClickItem(PhotoItem photoItem, int position) {
                BiographyAdapter.Listener.DefaultImpls.onClickItem(this, photoItem, position);
            }

            @Override
            public void onLongClickItem(PhotoItem photoItem, int position) {
                BiographyAdapter.Listener.DefaultImpls.onLongClickItem(this, photoItem, position);
            }
        }));
        View view4 = getView();
        ((RecyclerView) (view4 == null ? null : view4.findViewById(R.id.recyclerview))).setAdapter(getAdapter());
        // A request cancelled with the old view, or failed, is made again while the loader row is
        // still first.
        if (this.fragInitiated && !this.items.isEmpty() && this.items.get(0).getSection() == Constants.Companion.getLOADER()) {
            makeServerCall();
        }
        // This check comes after the re-request above. On the first view fragInitiated is still
        // false, so only initFragment fires; in the other order the first request would be sent
        // twice.
        TabItem tabItem = this.tab;
        if (tabItem != null && tabItem.getLoad()) {
            initFragment();
        }
    }

    public final void retry() {
        // With no activity, no new Snackbar is made, and the previous one, if any, is shown again.
        if (getActivity() != null) {
            View view = getView();
            // The message stays until the user acts or it is
            // dismissed.
            Snackbar snack = Snackbar.make(view == null ? null : view.findViewById(R.id.parent), "Connection error!", Snackbar.LENGTH_INDEFINITE);
            // RETRY repeats the same request. The loader row is still first because a failed call
            // never removed it.
            snack.setAction("RETRY", clicked -> onRetryClick(this, clicked));
            this.retrySnack = snack;
        }
        Snackbar snackbar = this.retrySnack;
        if (snackbar != null) {
            snackbar.show();
        }
    }

    public final void setAdapter(BiographyAdapter adapter) {
        this.adapter = adapter;
    }

    public final void setCreateService(CreateService createService) {
        this.createService = createService;
    }

    public final void setDefaultFragment(int defaultFragment) {
        this.defaultFragment = defaultFragment;
    }

    public final void setDefaultObject(DefaultObject defaultObject) {
        this.defaultObject = defaultObject;
    }

    public final void setFragInitiated(boolean fragInitiated) {
        this.fragInitiated = fragInitiated;
    }

    public final void setFragmentPos(int fragmentPos) {
        this.fragmentPos = fragmentPos;
    }

    public final void setItem(AlbumItem item) {
        this.item = item;
    }

    public final void setListener(Listener listener) {
        this.listener = listener;
    }

    public final void setRetrySnack(Snackbar snackbar) {
        this.retrySnack = snackbar;
    }

    public final void setTab(TabItem tabItem) {
        this.tab = tabItem;
    }

    private static void onRetryClick(BiographyFragment biographyFragment, View view) {
        biographyFragment.makeServerCall();
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * The arguments go in a Bundle so they are restored with the fragment. onCreate reads them
         * back under the same keys.
         */
        public final BiographyFragment newInstance(TabItem tabItem, AlbumItem albumItem) {
            BiographyFragment biographyFragment = new BiographyFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("item", albumItem);
            bundle.putParcelable("tab", tabItem);
            biographyFragment.setArguments(bundle);
            return biographyFragment;
        }
    }

    public interface Listener {
        void onClickItem();

        void onViewCreated();
    }
}
