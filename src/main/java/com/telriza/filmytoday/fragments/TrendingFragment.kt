/*
 * Shows trending section items in a two-column grid, one page per server request, with a loader
 * row at the end while a request runs and ad rows placed among the results. onCreate seeds the
 * list with a loader row, and onViewCreated builds the adapter, grid and scroll listener, then
 * requests a page if that loader row is still in place. Each response removes the loader row,
 * stores the page number it returns and appends its items. Scrolling to the end adds a new loader
 * row and requests the next page. A failed request shows a retry snackbar instead. The fields
 * items, page, loading and load_more_loader_pos are shared by these callbacks.
 */
package com.telriza.filmytoday.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.snackbar.Snackbar
import com.telriza.filmytoday.OwnAdListener
import com.telriza.filmytoday.R
import com.telriza.filmytoday.activities.MainActivity
import com.telriza.filmytoday.adapters.SectionListAdapter
import com.telriza.filmytoday.models.SectionItem
import com.telriza.filmytoday.models.ServerResponse
import com.telriza.filmytoday.network.CreateService
import com.telriza.filmytoday.network.DefaultObject
import com.telriza.filmytoday.network.ServiceGenerator
import com.telriza.filmytoday.tools.Constants
import com.telriza.filmytoday.tools.Utils

import rx.Subscriber
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class TrendingFragment : Fragment() {
    var listener: Listener? = null
    lateinit var adapter: SectionListAdapter
    lateinit var layoutManager: GridLayoutManager
    lateinit var defaultObject: DefaultObject
    val items: ArrayList<SectionItem> = ArrayList()
    /**
     * True from the moment a request starts until a response arrives. After an error it stays
     * true, so scrolling starts no second request and only the snackbar's retry asks again.
     */
    var loading = false
    /**
     * Index of the current loader row; onNext removes the row at this index before appending
     * results.
     */
    var load_more_loader_pos = 0
    var createService = ServiceGenerator.getClient().create(CreateService::class.java)
    /**
     * Page number sent with the next request. It is replaced by the page number each response
     * returns.
     */
    var page = 1
    var retrySnack: Snackbar? = null
    var subscription: Subscription? = null
    lateinit var utils: Utils


    interface Listener {
        fun onViewCreated()
        fun onClickItem(item: SectionItem)
    }

    companion object {
        /**
         * The listener is held in a field on the new instance, and the arguments bundle is left
         * empty.
         */
        fun newInstance(_listener: Listener): TrendingFragment {
            val fr = TrendingFragment()
            fr.listener = _listener

            fr.arguments = Bundle()

            return fr
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Uses activity!!, so the fragment must already be attached, which holds once onCreate
        // runs.
        defaultObject = DefaultObject(activity!!)
        // Runs before any view exists, so items starts as a single loader row at index 0, which
        // onViewCreated checks for.
        initialItems()
        utils = Utils(activity!!)
        super.onCreate(savedInstanceState)
    }

    private fun initScroll() {

        requireView().findViewById<RecyclerView>(R.id.recyclerview)?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

                // Loads more only when no request is running and the last response gave a page
                // above 1.
                if (!loading && page > 1 && page != -1) {
                    val visibleItemCount = layoutManager.childCount
                    val totalItemCount = layoutManager.itemCount
                    val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                    // Reached end, e.g. 6 visible children from position 14 of 20 items gives 6 +
                    // 14 = 20 ≥ 20.
                    if (visibleItemCount + firstVisibleItemPosition >= totalItemCount) {
                        val item = SectionItem()
                        item.section = Constants.Companion.getLOADER()
                        // The loader is appended at the end, e.g. with 20 items it goes to index
                        // 20.
                        load_more_loader_pos = items.size
                        items.add(load_more_loader_pos, item)
                        // Posted, because the adapter must not be notified from inside a scroll
                        // callback.
                        recyclerView.post { adapter.notifyItemInserted(load_more_loader_pos) }

                        makeServerCall()
                    }
                }
            }
        })

    }

    private fun makeServerCall() {
        defaultObject.action = "trending_list"
        loading = true
        defaultObject.page = page
        subscription = createService.getTrendingList(defaultObject).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<ServerResponse>() {
                    override fun onCompleted() {

                    }

                    override fun onError(e: Throwable) {
                        retry()
                    }

                    // Results arrive on the main thread through observeOn, so items and the
                    // adapter are changed on the UI thread.
                    override fun onNext(result: ServerResponse?) {
                        loading = false
                        items.removeAt(load_more_loader_pos)
                        adapter.notifyItemRemoved(load_more_loader_pos)
                        page = result!!.page
                        val itemsSize = result.section_list.size

                        // An empty page only removes the loader row and appends nothing.
                        if (itemsSize > 0) {
                            for ((pos, item) in result.section_list.withIndex()) {
                                // pos counts within this response, so each page starts with an ad
                                // row. With ad_repeat_count 5 and 12 items, ads go before
                                // positions 0, 5 and 10, adding 15 rows.
                                if (pos % MainActivity.Companion.ad_repeat_count == 0) {
                                    val item = SectionItem()
                                    item.section = Constants.Companion.getAD()
                                    items.add(item)
                                }
                                items.add(item)
                            }

                            adapter.notifyDataSetChanged()
                        }
                    }
                })
    }

    fun initialItems() {

        val item = SectionItem()
        item.section = Constants.Companion.getLOADER()
        load_more_loader_pos = items.size
        items.add(load_more_loader_pos, item)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.recyclerview_toolbar, container, false)
    }

    override fun onDestroyView() {
        // Closes the snackbar and cancels a running request so no callback reaches a view that is
        // gone.
        if (retrySnack != null) {
            // dismiss with the manual dismiss event
            retrySnack!!.dismiss()
        }
        subscription?.unsubscribe()
        super.onDestroyView()
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // Hides the search menu item on this screen only.
        menu.findItem(R.id.search)?.isVisible = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        listener?.onViewCreated()
        setToolbar()
        // The adapter wraps the same items list, so each change to items shows once the adapter is
        // notified.
        adapter = SectionListAdapter("trending", items, activity!!, object : SectionListAdapter.Listener {
            override fun onLongClickItem(_item: SectionItem, pos: Int) {

            }

            override fun onClickItem(_item: SectionItem, pos: Int) {
                listener?.onClickItem(_item)
            }
        })

        layoutManager = GridLayoutManager(activity, 2)
        layoutManager.spanSizeLookup = (object : GridLayoutManager.SpanSizeLookup() {
            // Title, loader and ad rows span both columns. Every other type takes one of the two.
            override fun getSpanSize(position: Int): Int {
                return when (adapter.getItemViewType(position)) {
                    Constants.Companion.getTITLE() -> 2
                    Constants.Companion.getLOADER() -> 2
                    Constants.Companion.getAD() -> 2
                    else -> 1
                }
            }
        })
        // Runs after layoutManager is assigned, since the scroll listener reads it.
        initScroll()
        requireView().findViewById<RecyclerView>(R.id.recyclerview).setLayoutManager(layoutManager)
        requireView().findViewById<RecyclerView>(R.id.recyclerview).setItemAnimator(null)
        requireView().findViewById<RecyclerView>(R.id.recyclerview).setAdapter(adapter)
        // A view made again for this instance asks again only while the loader row is still there.
        if (items.getOrNull(load_more_loader_pos)?.section == Constants.Companion.getLOADER()) makeServerCall()
        (activity as OwnAdListener).onShowFullscreenAd()
    }

    fun retry() {
        // The snackbar is built only while attached. Its action repeats the request with the same
        // page, and the loader row is still there because onNext did not run.
        if (activity != null) {
            retrySnack = Snackbar.make(requireView().findViewById<View>(R.id.parent), "Connection error!", Snackbar.LENGTH_INDEFINITE).setAction("RETRY") { v -> makeServerCall() }
        }
        retrySnack?.show()
    }

    fun setToolbar() {
        requireView().findViewById<Toolbar>(R.id.toolbar).setTitle("Trending")
        (activity as AppCompatActivity).setSupportActionBar(requireView().findViewById<Toolbar>(R.id.toolbar))
        (activity as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)
        (activity as AppCompatActivity).supportActionBar?.setHomeButtonEnabled(true)
        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            // Navigating up pops this fragment off the back stack.
            fragmentManager?.popBackStack()

        }
    }
}
