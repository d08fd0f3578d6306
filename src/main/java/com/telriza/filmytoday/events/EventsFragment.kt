/*
 * Shows a two-column list of event sections that is filled page by page from a server call and
 * padded with ad rows. The `items` list is shared with the adapter and changed in place. onCreate
 * seeds it with a loader row. onViewCreated builds the adapter and grid, then fetches when that
 * loader is still present. Scrolling to the end appends another loader and fetches the next page.
 * Each response removes the loader, takes its page number and appends sections. `loading` blocks
 * overlapping requests, errors raise a retry bar, and onDestroyView cancels the pending request.
 */
package com.telriza.filmytoday.events

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.telriza.filmytoday.OwnAdListener
import com.telriza.filmytoday.R
import com.telriza.filmytoday.activities.MainActivity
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

class EventsFragment : Fragment() {
    lateinit var defaultObject: DefaultObject
    lateinit var utils: Utils
    lateinit var layoutManager: GridLayoutManager
    /**
     * Shared with the adapter, so every change here needs a matching notify call before the list
     * is drawn again.
     */
    val items: ArrayList<SectionItem> = ArrayList()
    /**
     * Set to items.size just before a loader is appended, so it holds the loader's index, and
     * onNext removes the row at this index.
     */
    var load_more_loader_pos: Int = 0
    /**
     * Replaced by each response's page, and scroll loading only runs while it is above 1, so a
     * response page of 1 or less stops further fetches.
     */
    var page: Int = 1
    /**
     * Set when a request starts and cleared only in onNext, so after an error it stays true until
     * a retry succeeds.
     */
    var loading: Boolean = false
    var createService = ServiceGenerator.getClient().create(CreateService::class.java)
    lateinit var adapter: EventsListAdapter
    var retrySnack: Snackbar? = null
    var listener: Listener? = null
    var subscription: Subscription? = null

    companion object {
        /**
         * The listener is kept only in a field; the Bundle passed as arguments stays empty.
         */
        fun newInstance(_listener: Listener): EventsFragment {
            val fragment = EventsFragment()
            fragment.listener = _listener
            val args = Bundle()
            fragment.setArguments(args)
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate and needs an attached activity, because `!!` throws when it
        // is null.
        defaultObject = DefaultObject(activity!!)
        initialItems()
        utils = Utils(activity!!)
        super.onCreate(savedInstanceState)
    }

    override
    fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.recyclerview_toolbar, container, false)
    }

    /**
     * Appends a loader at the end; on an empty list it lands at index 0.
     */
    fun initialItems() {
        val loader = SectionItem()
        loader.setSection(Constants.Companion.getLOADER())
        load_more_loader_pos = items.size
        items.add(load_more_loader_pos, loader)
    }

    override fun onDestroyView() {
        retrySnack?.dismiss()
        subscription?.unsubscribe()
        listener?.onClosed()
        super.onDestroyView()
    }

    private fun initScroll() {
        // If the view is gone, no scroll listener is added.
        val recyclerView: RecyclerView? = view?.findViewById(R.id.recyclerview)
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override
            fun onScrolled(
                recyclerView: RecyclerView,
                dx: Int,
                dy: Int) {
                if (!loading) {
                    if (page > 1 && page != -1) {
                        // Example: 10 children shown, first visible 32, total 42; 10 + 32 >= 42,
                        // so the next page is requested.
                        var visibleItemCount: Int = layoutManager.childCount
                        var totalItemCount: Int = layoutManager.itemCount
                        var pastVisibleItems: Int = layoutManager.findFirstVisibleItemPosition()
                        // Near the end of the list: show a loader and fetch the next page
                        if (visibleItemCount + pastVisibleItems >= totalItemCount) {
                            val loader = SectionItem()
                            loader.setSection(Constants.Companion.getLOADER())
                            load_more_loader_pos = items.size
                            items.add(load_more_loader_pos, loader)
                            // Posted rather than called now, since RecyclerView rejects adapter
                            // changes made inside a scroll callback.
                            recyclerView.post { adapter.notifyItemInserted(load_more_loader_pos) }
                            makeServerCall()
                        }
                    }
                }
            }
        })
    }

    private fun makeServerCall() {
        loading = true
        // The page is written before every call, so RETRY sends the same page again.
        defaultObject.setPage(page)
        subscription = createService.getEventsList(defaultObject).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<ServerResponse>() {
                override
                fun onCompleted() {
                }

                override
                fun onError(e: Throwable) {
                    // The loader row stays in the list and loading stays true, so scrolling adds
                    // no further loaders while this is pending.
                    retry()
                }

                override
                fun onNext(response: ServerResponse) {
                    loading = false
                    // The loader is removed before appending, so new rows follow the earlier ones
                    // instead of the spinner.
                    items.removeAt(load_more_loader_pos)
                    adapter.notifyItemRemoved(load_more_loader_pos)
                    page = response.getPage()
                    val sectionList: ArrayList<SectionItem> = response.getSection_list()
                    if (sectionList.size > 0) {
                        var i: Int = 0
                        for (sectionItem in sectionList) {
                            // Insert an ad slot at regular intervals
                            if (i % MainActivity.Companion.ad_repeat_count == 2) {
                                val ad = SectionItem()
                                ad.setSection(Constants.Companion.getAD())
                                items.add(ad)
                            }
                            items.add(sectionItem)
                            i++
                        }
                        // An empty page triggers no refresh here, because the loader removal was
                        // already notified.
                        adapter.notifyDataSetChanged()
                    }
                }
            })
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        val itemSearch: MenuItem? = menu.findItem(R.id.search)
        itemSearch?.setVisible(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        listener?.onViewCreated()
        setToolbar()
        // Taps are forwarded without their position, and long presses do nothing.
        adapter = EventsListAdapter(items, activity!!, object : EventsListAdapter.Listener {
            override fun onClickItem(item: SectionItem, position: Int) {
                listener?.onClickItem(item)
            }

            override fun onLongClickItem(item: SectionItem, position: Int) {}
        })
        layoutManager = GridLayoutManager(activity, 2)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // Loader, submenu, slide and ad rows fill both columns; every other row takes one, so
            // two sit side by side.
            override fun getSpanSize(position: Int): Int {
                val type: Int = adapter.getItemViewType(position)
                if (type == Constants.Companion.getLOADER()) {
                    return 2
                } else if (type == Constants.Companion.getSUBMENU()) {
                    return 2
                } else if (type == Constants.Companion.getSLIDES() || type == Constants.Companion.getAD()) {
                    return 2
                } else {
                    return 1
                }
            }
        }
        initScroll()
        requireView().findViewById<RecyclerView>(R.id.recyclerview).setLayoutManager(layoutManager)
        requireView().findViewById<RecyclerView>(R.id.recyclerview).setItemAnimator(null)
        requireView().findViewById<RecyclerView>(R.id.recyclerview).setAdapter(adapter)
        // This runs after the adapter exists, because onNext updates it. A view made again shows the
        // rows kept; only a loader still in the list (first page, cancelled or failed) is fetched.
        if (items.getOrNull(load_more_loader_pos)?.section == Constants.Companion.getLOADER()) makeServerCall()
        (activity as OwnAdListener).onShowFullscreenAd()
    }

    /**
     * When the fragment is detached, no new bar is made; only a bar made earlier, if any, is shown
     * again.
     */
    fun retry() {
        if (activity != null) {
            val view: View = requireView().findViewById(R.id.parent)
            // The bar stays until it is dismissed or RETRY is pressed.
            retrySnack = Snackbar.make(view, "Connection error!", Snackbar.LENGTH_INDEFINITE)
            retrySnack?.setAction("RETRY", View.OnClickListener { makeServerCall() })
        }
        retrySnack?.show()
    }

    /**
     * The title has to be set before changeToolbarFont, which finds the title view by matching its
     * text. The back arrow pops the back stack and does nothing when there is no fragment manager.
     */
    fun setToolbar() {
        requireView().findViewById<Toolbar>(R.id.toolbar).setTitle("Events")
        (activity as AppCompatActivity).setSupportActionBar(requireView().findViewById<Toolbar>(R.id.toolbar))
        (activity as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)
        (activity as AppCompatActivity).supportActionBar?.setHomeButtonEnabled(true)
        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener(View.OnClickListener {
            val manager: FragmentManager? = fragmentManager
            if (manager != null) {
                manager.popBackStack()
            }
        })
        changeToolbarFont(requireView().findViewById<Toolbar>(R.id.toolbar))
    }

    /**
     * Checks only direct children of the toolbar and changes the first TextView whose text equals
     * the title, loading the font from assets on each call. If no child matches, the font is left
     * as it is.
     */
    fun changeToolbarFont(toolbar: Toolbar) {
        val childCount: Int = toolbar.childCount
        if (childCount > 0) {
            var i: Int = 0
            while (i < childCount) {
                val c: View = toolbar.getChildAt(i)
                if (c is TextView) {
                    val tv: TextView = c
                    if (tv.text == toolbar.title) {
                        tv.typeface =
                            Typeface.createFromAsset(tv.context.assets, "fonts/StencilStd.otf")
                        break
                    }
                }
                i++

            }
        }
    }

    /**
     * The host is told when the view is made, when it is destroyed and when an item is tapped.
     */
    interface Listener {
        fun onViewCreated()
        fun onClosed()
        fun onClickItem(item: SectionItem)
    }
}
