/*
 * Shows a paged two-column grid of movie sections fetched from the server, keeping the rows in a
 * list that lives as long as the fragment, so a recreated view reuses them. A loader row added in
 * onCreate marks a pending fetch. onViewCreated wires the adapter and grid and starts the fetch
 * while that loader is still in the list, and scrolling to the end appends a new loader and
 * requests the next page. makeServerCall shares page, loading and load_more_loader_pos with the
 * scroll listener: on a response it removes the loader at that stored index, takes the next page
 * number from the response and appends the sections. Failures show an indefinite snackbar whose
 * action repeats the call.
 */
package com.telriza.filmytoday.movies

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

class MoviesFragment : Fragment() {

    lateinit var layoutManager: GridLayoutManager
    /**
     * Passed to the adapter in onViewCreated; each change here is followed by a notify call so the
     * grid stays in step.
     */
    val items: ArrayList<SectionItem> = ArrayList()
    lateinit var adapter: MoviesListAdapter
    lateinit var defaultObject: DefaultObject

    /**
     * Page sent with the next request and then replaced by the page the response returns; scroll
     * paging only runs while it is above 1.
     */
    var page = 1
    /**
     * Set when a request starts and cleared only in onNext, so after a failure scrolling starts no
     * new fetch and only the snackbar action calls again.
     */
    var loading = false
    /**
     * Index of the loader row that onNext removes; set to the end of the list each time a loader
     * is appended.
     */
    var load_more_loader_pos = 0

    var retrySnack: Snackbar? = null

    var listener: Listener? = null

    var subscription: Subscription? = null

    var createService = ServiceGenerator.getClient().create(CreateService::class.java)

    lateinit var utils: Utils

    companion object {
        /**
         * The listener is kept only in the field, not in the empty arguments bundle.
         */
        fun newInstance(_listener: Listener): MoviesFragment {
            var fragment = MoviesFragment()

            fragment.listener = _listener

            val args = Bundle()
            fragment.setArguments(args)

            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        defaultObject = DefaultObject(activity!!)

        // Seeding the loader here rather than in onViewCreated means a recreated view finds the
        // existing loader instead of adding a second one.
        initialItems()

        utils = Utils(activity!!)

        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // Needed for onPrepareOptionsMenu to run, which hides the search item.
        setHasOptionsMenu(true)

        return inflater.inflate(R.layout.recyclerview_toolbar, container, false)
    }

    override fun onDestroyView() {
        retrySnack?.dismiss()
        // Cancels the request so onNext cannot touch the adapter after the view is gone; the
        // loader row stays, so a new view fetches again.
        subscription?.unsubscribe()
        listener?.onClosed()
        super.onDestroyView()
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)

        val itemPos = menu.findItem(R.id.search)
        itemPos?.setVisible(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        listener?.onViewCreated()

        setToolbar()

        adapter = MoviesListAdapter(
            items,
            activity!!,
            object : MoviesListAdapter.Listener {
                override fun onClickItem(_item: SectionItem, position: Int) {
                    listener?.onClickItem(_item)
                }

                override fun onLongClickItem(_item: SectionItem, position: Int) {

                }
            }
        )

        layoutManager = GridLayoutManager(activity, 2)

        // Loaders, menus, slides, titles and ads take the full row
        layoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            // With two spans, 2 fills a row and 1 is half; e.g. an ad row returns 2 and sits
            // alone, while two movie rows share a line.
            override fun getSpanSize(position: Int): Int {
                val viewType = adapter.getItemViewType(position)

                if (viewType == Constants.Companion.getLOADER())
                    return 2
                else if (viewType == Constants.Companion.getSUBMENU())
                    return 2
                else if (viewType == Constants.Companion.getSLIDES())
                    return 2
                else if (viewType == Constants.Companion.getTITLE())
                    return 2
                else if (viewType == Constants.Companion.getAD())
                    return 2
                else
                    return 1
            }
        })

        initScroll()

        view.findViewById<RecyclerView>(R.id.recyclerview).layoutManager = layoutManager
        view.findViewById<RecyclerView>(R.id.recyclerview).itemAnimator = null
        view.findViewById<RecyclerView>(R.id.recyclerview).adapter = adapter

        // A view made again shows the rows kept; only a loader still in the list (first page,
        // cancelled or failed) is fetched.
        if (items.getOrNull(load_more_loader_pos)?.section == Constants.Companion.getLOADER()) makeServerCall()
    }

    private fun initScroll() {
        view?.findViewById<RecyclerView>(R.id.recyclerview)?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Load the next page once the end of the list is reached
                if (!loading && 1 < page && page != -1) {

                    val visibleItemCount = layoutManager.childCount

                    val totalItemCount = layoutManager.itemCount

                    val pastVisiblesItems = layoutManager.findLastVisibleItemPosition()

                    // The condition holds a little before the very end; e.g. 6 attached children
                    // with the last visible at 14 in a list of 20 gives 20 ≥ 20, so a fetch
                    // starts.
                    if (visibleItemCount + pastVisiblesItems >= totalItemCount) {
                        val item = SectionItem()
                        item.section = Constants.Companion.getLOADER()
                        // The size before adding is the index of the new last row, which onNext
                        // later removes.
                        load_more_loader_pos = items.size
                        items.add(load_more_loader_pos, item)
                        // Posting defers the notify, because RecyclerView rejects adapter changes
                        // made from inside a scroll callback.
                        recyclerView.post { adapter.notifyItemInserted(load_more_loader_pos) }

                        makeServerCall()
                    }
                }
            }
        })
    }

    private fun makeServerCall() {
        loading = true

        defaultObject.page = page

        subscription = createService.getMoviesHome(defaultObject)
            .subscribeOn(rx.schedulers.Schedulers.io())
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<ServerResponse>() {
                override fun onCompleted() {

                }

                override fun onError(e: Throwable) {
                    // The loader row and loading flag stay as they are, so a retry asks for the
                    // same page and its onNext removes that same loader.
                    retry()
                }

                override fun onNext(response: ServerResponse) {
                    loading = false

                    // Removes the loader before appending, so the new rows land where the loader
                    // was.
                    items.removeAt(load_more_loader_pos)
                    adapter.notifyItemRemoved(load_more_loader_pos)

                    page = response.page

                    val section_list = response.section_list

                    if (section_list.size > 0) {

                        var count = 0
                        for (item in section_list) {

                            // Insert an ad slot at regular intervals
                            if (count % MainActivity.Companion.ad_repeat_count == 2) {
                                val item = SectionItem()
                                item.section = Constants.Companion.getAD()
                                items.add(item)
                            }

                            items.add(item)

                            count++
                        }

                        // Runs only when sections arrived; an empty list just drops the loader.
                        adapter.notifyDataSetChanged()
                    }
                }
            })
    }

    interface Listener {
        fun onViewCreated()
        fun onClickItem(_item: SectionItem)
        fun onClosed()
    }

    /**
     * Changes the font of the first child TextView whose text equals the title; if none matches,
     * nothing changes, so the title must be set first.
     */
    fun Toolbar.changeToolbarFont() {
        for (i in 0 until childCount) {
            val view = getChildAt(i)
            if (view is TextView) {
                if (view.text == title) {
                    view.typeface = Typeface.createFromAsset(view.context.assets, "fonts/StencilStd.otf")
                    break
                }
            }
        }
    }

    fun retry() {
        // When detached no snackbar is built, and any snackbar made earlier is shown again.
        if (activity != null) {
            retrySnack = Snackbar.make(
                requireView().findViewById<View>(R.id.parent),
                "Connection error!",
                Snackbar.LENGTH_INDEFINITE
            ).setAction("RETRY") {
                makeServerCall()
            }
        }
        retrySnack?.show()
    }

    fun initialItems() {
        val item = SectionItem()
        item.section = Constants.Companion.getLOADER()
        load_more_loader_pos = items.size
        items.add(load_more_loader_pos, item)
    }

    fun setToolbar() {
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = "Movies"

        (activity as AppCompatActivity).setSupportActionBar(toolbar)
        (activity as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)
        (activity as AppCompatActivity).supportActionBar?.setHomeButtonEnabled(true)

        toolbar.setNavigationOnClickListener {
            // Back in the toolbar pops the fragment back stack.
            fragmentManager?.popBackStack()
        }

        toolbar.changeToolbarFont()
    }
}
