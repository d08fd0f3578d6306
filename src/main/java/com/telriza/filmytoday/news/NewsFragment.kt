/*
 * Shows a paged, two-column news list and fetches each page from the news service as the user
 * nears the bottom. The list starts with one loader row, and the first fetch replaces it with news
 * rows, with ad rows mixed in at intervals. Later fetches append a new loader row, remove it when
 * the reply arrives, and record the next page number from that reply. `loading` blocks overlapping
 * fetches, and `load_more_loader_pos` marks the loader row that each reply removes. A failed fetch
 * leaves the loader in place and shows a snackbar whose RETRY action repeats the same request.
 */
package com.telriza.filmytoday.news

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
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

import org.json.JSONArray

import rx.Subscriber
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class NewsFragment : Fragment() {

    companion object {
        /**
         * The listener goes straight into a field, while the title, category and regional flag go
         * into the arguments bundle that onCreate reads.
         */
        fun newInstance(title: String?, category: String?, regional: Boolean, listener: Listener
        ): NewsFragment {
            val fragment = NewsFragment()
            fragment.listener = listener
            val bundle = Bundle()
            bundle.putBoolean("regional", regional)
            bundle.putString("category", category)
            bundle.putString("title", title)
            fragment.arguments = bundle
            return fragment
        }
    }

    interface Listener {
        fun onViewCreated()
        fun onClickItem(item: SectionItem)
        fun onClosed()
    }

    /**
     * Request body for the news service; it carries the page, category and regional flag for each
     * fetch.
     */
    lateinit var adapter: NewsListAdapter
    lateinit var defaultObject: DefaultObject
    var createService = ServiceGenerator.getClient().create(CreateService::class.java)
    /**
     * Page sent with the next fetch; it is replaced by the page number in each reply, and
     * scrolling fetches more only while it is above 1.
     */
    var page: Int = 1
    /**
     * Set while a fetch is in flight, so scrolling cannot add a second loader row; an error leaves
     * it set until a retry succeeds.
     */
    var loading: Boolean = false
    val items = ArrayList<SectionItem>()
    /**
     * Index of the loader row in items, which onNext removes before adding the new rows.
     */
    var load_more_loader_pos: Int = 0
    var isRegional: Boolean = false
    var title: String? = null

    lateinit var layoutManager: GridLayoutManager
    var listener: Listener? = null
    var subscription: Subscription? = null
    lateinit var utils: Utils

    private fun initScroll() {
        val recyclerview = view?.findViewById<RecyclerView>(R.id.recyclerview)
        recyclerview?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // For example, with 6 children, the first visible row at 14 and 20 items, 14 + 6
                // >= 20, so the next page is requested.
                if (!loading && page > 1 && page != -1) {
                    val visibleItemCount = layoutManager.childCount
                    val totalItemCount = layoutManager.itemCount
                    // Near the end of the list: append a loader row and fetch the next page
                    if (layoutManager.findFirstVisibleItemPosition() + visibleItemCount >= totalItemCount) {
                        val item = SectionItem()
                        item.setSection(Constants.Companion.getLOADER())
                        load_more_loader_pos = items.size
                        items.add(load_more_loader_pos, item)
                        // The adapter is notified in a posted runnable, because the RecyclerView
                        // cannot take change events inside its own scroll callback.
                        recyclerView.post { adapter.notifyItemInserted(load_more_loader_pos) }
                        makeServerCall()
                    }
                }
            }
        })
    }

    private fun makeServerCall() {
        // Stays true until onNext runs, which blocks new scroll fetches while a request is
        // pending.
        loading = true
        defaultObject.setPage(page)
        subscription = createService.getNewsList(defaultObject)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<ServerResponse>() {
                override fun onCompleted() {}

                // The loader row and the loading flag are left as they are, so a retry that works
                // goes through the normal removal in onNext.
                override fun onError(e: Throwable) {
                    e.message
                    e.stackTrace[0].lineNumber.toString()
                    e.stackTrace[0].fileName
                    e.printStackTrace()
                    retry()
                }

                override fun onNext(response: ServerResponse) {
                    loading = false
                    // Removing the loader first keeps load_more_loader_pos valid, since the new
                    // rows are appended after it.
                    items.removeAt(load_more_loader_pos)
                    adapter.notifyItemRemoved(load_more_loader_pos)
                    page = response.page
                    val section_list = response.section_list
                    if (section_list.size > 0) {
                        var i = 0
                        for (item in section_list) {
                            // Insert an ad row at regular intervals
                            if (i % MainActivity.Companion.ad_repeat_count == 2) {
                                val section_object = SectionItem()
                                section_object.setSection(Constants.Companion.getAD())
                                items.add(section_object)
                            }
                            items.add(item)
                            i++
                        }
                        // A full refresh is used here because the new rows, ads included, cannot
                        // be counted in advance.
                        adapter.notifyDataSetChanged()
                    }
                }
            })
    }

    override fun onCreate(bundle: Bundle?) {
        // The request setup runs before super.onCreate and needs the host activity; the initial
        // loader row is added here, so it is already in the list when onViewCreated checks for it.
        defaultObject = DefaultObject(requireActivity())
        title = getArguments()?.getString("title")
        isRegional = getArguments() != null && getArguments()!!.getBoolean("regional")
        defaultObject.setRegional(isRegional)
        val category = arguments?.getString("category")
        if (category != null) {
            // The single category is sent as a JSON array string, so "movies" becomes ["movies"].
            val categories = JSONArray()
            categories.put(category)
            defaultObject.setCategory(categories.toString())
        }
        initialItems()
        utils = Utils(requireActivity())
        super.onCreate(bundle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        bundle: Bundle?
    ): View? {
        super.onCreateView(inflater, parent, bundle)
        // Turns on menu callbacks, so onPrepareOptionsMenu can hide the host's search item on this
        // screen.
        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.recyclerview_toolbar, parent, false)
    }

    override fun onDestroyView() {
        retrySnack?.dismiss()
        // Cancels a pending fetch, so no reply updates items after the view is gone; the loader
        // row stays and is fetched again if the view is rebuilt.
        subscription?.unsubscribe()
        listener?.onClosed()
        super.onDestroyView()
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        val searchItem = menu.findItem(R.id.search)
        searchItem?.setVisible(false)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        listener?.onViewCreated()
        setToolbar()
        adapter = NewsListAdapter(items, requireActivity(), object : NewsListAdapter.Listener {
            override fun onClickItem(_item: SectionItem, i: Int) {
                if (_item.news_link != null) {
                    _item.setUrl(_item.news_link)
                }
                listener?.onClickItem(_item)
            }

            override fun onLongClickItem(item: SectionItem, i: Int) {}
        })
        // Two spans per row: loader, submenu, slides, title and ad rows take the full width, and
        // every other row shares a line with one more.
        layoutManager = GridLayoutManager(activity, 2)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val viewType = adapter.getItemViewType(position)
                if (viewType == Constants.Companion.getLOADER()) {
                    return 2
                } else if (viewType == Constants.Companion.getSUBMENU()) {
                    return 2
                } else if (viewType == Constants.Companion.getSLIDES()) {
                    return 2
                } else if (viewType == Constants.Companion.getTITLE() || viewType == Constants.Companion.getAD()) {
                    return 2
                }
                return 1
            }
        }
        // Added after layoutManager is assigned, because the scroll callback reads it.
        initScroll()

        requireView().findViewById<RecyclerView>(R.id.recyclerview).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.recyclerview).itemAnimator = null
        requireView().findViewById<RecyclerView>(R.id.recyclerview).adapter = adapter

        // The first fetch uses page 1 and removes the loader row added in initialItems. A view made
        // again shows the rows kept; only a loader still in the list (cancelled or failed) is fetched.
        if (items.getOrNull(load_more_loader_pos)?.section == Constants.Companion.getLOADER()) makeServerCall()

        (activity as OwnAdListener).onShowFullscreenAd()
    }

    var retrySnack: Snackbar? = null

    /**
     * When detached, no new bar is made, and show() acts on any bar kept from an earlier call.
     */
    fun retry() {
        if (activity != null) {
            // The action calls makeServerCall with the same page, since onError left page
            // unchanged.
            retrySnack = Snackbar.make(requireView().findViewById<View>(R.id.parent), "Connection error!", Snackbar.LENGTH_INDEFINITE).setAction("RETRY") {
                makeServerCall()
            }
        }
        retrySnack?.show()
    }

    fun setToolbar() {
        // Needs the inflated view, so this can only run from onViewCreated or later.
        requireView().findViewById<Toolbar>(R.id.toolbar).title = title
        (activity as AppCompatActivity).setSupportActionBar(requireView().findViewById<Toolbar>(R.id.toolbar))
        (activity as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)
        (activity as AppCompatActivity).supportActionBar?.setDisplayShowHomeEnabled(true)
        // The up arrow pops this fragment off the parent back stack.
        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { parentFragmentManager.popBackStack() }
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        changeToolbarFont(toolbar)
    }

    fun changeToolbarFont(toolbar: Toolbar) {
        // The toolbar does not expose its title view, so its children are searched for the
        // TextView whose text equals the title; only the first match gets the font.
        for (i in 0 until toolbar.childCount) {
            val view = toolbar.getChildAt(i)
            if (view is TextView) {
                if (view.text == toolbar.title) {
                    view.typeface = Typeface.createFromAsset(view.getContext().assets, "fonts/StencilStd.otf")
                    break
                }
            }
        }
    }

    /**
     * Called on an empty list in onCreate, so the loader lands at index 0 and the first fetch
     * removes it there.
     */
    fun initialItems() {
        val item = SectionItem()
        item.setSection(Constants.Companion.getLOADER())
        load_more_loader_pos = items.size
        items.add(load_more_loader_pos, item)
    }
}
