/*
 * Shows a two-column grid of celebrity sections loaded page by page from a server, with a loader
 * row in the list while a request is pending. onCreate seeds the list with one loader row, and
 * onViewCreated builds the adapter, span rules and scroll listener, then starts a request if that
 * loader is still there. On success the loader row is replaced by the page's sections, with ad
 * rows mixed in, and the page number is updated. Reaching the end of the list adds a new loader
 * and requests again. The items list, page, loading flag and loader position are shared by all
 * these steps.
 */
package com.telriza.filmytoday.celebs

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
import com.telriza.filmytoday.MainListener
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

class CelebsFragment : Fragment() {
    /**
     * Built once per fragment instance; every request below goes through getCelebsHome on it.
     */
    var createService: CreateService = ServiceGenerator.getClient().create(CreateService::class.java)
    lateinit var defaultObject: DefaultObject
    var listener: Listener? = null
    var mainListener: MainListener? = null
    /**
     * Starts at 1 and is replaced by response.page after each success; the scroll listener loads
     * more only while it is above 1, so a response page of 1 or less ends paging.
     */
    var page = 1
    /**
     * Set true when a request starts and false only in onNext, so after an error scrolling cannot
     * start another request until a retry succeeds.
     */
    var loading = false
    /**
     * onNext removes exactly this index, so it must point at the loader row when the response
     * arrives.
     */
    var load_more_loader_pos = 0
    var retrySnack: Snackbar? = null
    var subscription: Subscription? = null
    lateinit var utils: Utils
    lateinit var layoutManager: GridLayoutManager
    lateinit var adapter: CelebsListAdapter
    /**
     * Holds data rows together with synthetic rows (loader, ad) that differ only in their section
     * value.
     */
    val items = ArrayList<SectionItem>()

    companion object {

        // The listeners are kept in fields, not in the arguments bundle, so a fragment the system
        // recreates has null listeners and the ?. calls simply do nothing.
        fun newInstance(_mainListener: MainListener?, _listener: Listener): CelebsFragment {
            val fragment = CelebsFragment()
            fragment.listener = _listener
            fragment.mainListener = _mainListener
            fragment.arguments = android.os.Bundle()
            return fragment
        }
    }

    /**
     * Runs once per instance, so the first loader row is added once and not again when only the
     * view is recreated.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        defaultObject = DefaultObject(activity!!)
        initialItems()
        utils = Utils(activity!!)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        setHasOptionsMenu(true)

        return inflater.inflate(R.layout.recyclerview_toolbar, container, false)
    }

    override fun onDestroyView() {
        retrySnack?.dismiss()
        // Cancelling stops onNext from touching a destroyed view; the loader row stays in items,
        // so the next onViewCreated requests again.
        subscription?.unsubscribe()

        mainListener?.onClosed()
        super.onDestroyView()
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // findItem returns null when no search item is in the menu, hence the check.
        val item = menu.findItem(R.id.search)
        if (item != null) {
            item.isVisible = false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setToolbar()

        adapter = CelebsListAdapter(items,activity!!, object : CelebsListAdapter.Listener {
            override fun onClickItem(item: SectionItem, position: Int) {
                listener?.onClickItem(item)
            }

            override fun onLongClickItem(item: SectionItem, position: Int) {

            }
        })
        layoutManager = androidx.recyclerview.widget.GridLayoutManager(activity, 2)
        // Loader, submenu, slides, title and ad rows span both columns, while any other row takes
        // one, so data cards sit two per line.
        layoutManager.spanSizeLookup = object : androidx.recyclerview.widget.GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val item = adapter.getItemViewType(position)
                if (item == Constants.Companion.getLOADER())
                    return 2
                else if (item == Constants.Companion.getSUBMENU())
                    return 2
                else if (item == Constants.Companion.getSLIDES())
                    return 2
                else if (item == Constants.Companion.getTITLE())
                    return 2
                else if (item == Constants.Companion.getAD())
                    return 2
                else
                    return 1
            }
        }
        initScroll()

        this.view?.findViewById<RecyclerView>(R.id.recyclerview)!!.setLayoutManager(layoutManager)
        this.view?.findViewById<RecyclerView>(R.id.recyclerview)!!.setItemAnimator(null)
        this.view?.findViewById<RecyclerView>(R.id.recyclerview)!!.setAdapter(adapter)


        // A recreated view shows the rows kept; the call is made again only while the loader row
        // is in the list (the first load, or a request cancelled with the old view, or failed).
        if (items.getOrNull(load_more_loader_pos)?.section == Constants.Companion.getLOADER()) makeServerCall()

        mainListener?.onViewCreated()
    }

    /**
     * While attached, a new snackbar is built; otherwise the last one, if any, is shown again.
     */
    fun retry(){
        if (activity != null) {
            val snackbar = Snackbar.make(view?.findViewById<View>(R.id.parent)!!, "Connection error!", Snackbar.LENGTH_INDEFINITE)

            // Retrying reuses the current page and the loader row still in the list, so onNext
            // removes the right row.
            snackbar.setAction("RETRY", {
                makeServerCall()
            })
            retrySnack = snackbar
        }
        retrySnack?.show()
    }

    private fun makeServerCall() {
        // The same request object is reused; action and page are overwritten before each call.
        defaultObject.action = "celebs_home"
        loading = true

        defaultObject.page = page
        subscription = createService.getCelebsHome(defaultObject)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<ServerResponse> () {
                    override fun onCompleted() {

                    }

                    override fun onError(e: Throwable) {

                        retry()
                    }

                    override fun onNext(response: ServerResponse) {
                        loading = false

                        // The loader goes first, so new rows are appended right where it stood.
                        items.removeAt(load_more_loader_pos)
                        adapter.notifyItemRemoved(load_more_loader_pos)

                        page = response.page
                        val section_list = response.section_list
                        // On an empty list only the loader removal is reported, and page is still
                        // updated.
                        if (section_list.size > 0) {
                            var i = 0
                            for (item in section_list) {
                                // The counter restarts each page; with ad_repeat_count 5, i is 2,
                                // 7, 12, so an ad precedes the 3rd, 8th and 13th item of the page.
                                // With a count of 1 or 2 the remainder is never 2 and no ad is
                                // added.
                                if (i % MainActivity.Companion.ad_repeat_count == 2){ //repeat per ad_repeat_count
                                    val item_ad = SectionItem()
                                    item_ad.section = Constants.Companion.getAD()
                                    items.add(item_ad)
                                }

                                items.add(item)

                                i++
                            }

                            adapter.notifyDataSetChanged()
                        }
                    }
                })
    }

    private fun initScroll() {
        view?.findViewById<RecyclerView>(R.id.recyclerview)?.addOnScrollListener(object : androidx.recyclerview.widget.RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: androidx.recyclerview.widget.RecyclerView, dx: Int, dy: Int) {
                if (!loading && page > 1 && page != -1) {
                    val visibleItemCount = layoutManager.childCount
                    val totalItemCount = layoutManager.itemCount
                    val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()

                    // For example, 4 rows visible from position 16 in a 20-row list gives 20 >= 20
                    // and triggers a load.
                    if (visibleItemCount + firstVisibleItem >= totalItemCount) {
                        //code for fetch
                        val item = SectionItem()
                        item.section = Constants.Companion.getLOADER()
                        // The loader is appended at the end, and its index is stored for onNext to
                        // remove.
                        load_more_loader_pos = items.size
                        items.add(load_more_loader_pos, item)
                        // RecyclerView rejects adapter change notifications made inside a scroll
                        // callback, so the insert is posted to run afterwards.
                        recyclerView.post { adapter.notifyItemInserted(load_more_loader_pos) }

                        // makeServerCall sets loading, which blocks this branch on the next scroll
                        // events until the response arrives.
                        makeServerCall()
                    }
                }
            }
        })
    }

    fun setToolbar() {
        view?.findViewById<Toolbar>(R.id.toolbar)!!.title = "Celebs"

        // The cast needs the host to be an AppCompatActivity, or it throws.
        val activity = this.activity as AppCompatActivity
        activity.setSupportActionBar(view?.findViewById(R.id.toolbar))

        activity.getSupportActionBar()?.setDisplayHomeAsUpEnabled(true)
        activity.getSupportActionBar()?.setHomeButtonEnabled(true)

        view?.findViewById<Toolbar>(R.id.toolbar)!!.setNavigationOnClickListener {
            // Back navigation pops the fragment back stack rather than finishing the activity.
            fragmentManager?.popBackStack()
        }

        // Must run after the title is set, since the title text is how the title view is found.
        changeToolbarFont(view?.findViewById(R.id.toolbar)!!)
    }

    fun initialItems(){
        val item = SectionItem()

        item.section = Constants.Companion.getLOADER()
        load_more_loader_pos = items.size
        items.add(load_more_loader_pos, item)
    }

    interface Listener {
        fun onClickItem(item: SectionItem)
    }

    fun changeToolbarFont(toolbar: Toolbar) {
        var child = 0
        val size = toolbar.childCount
        while (child < size){
            val c = toolbar.getChildAt(child)
            if (c is TextView){
                // Matches the child whose text equals the title, stops at the first match, and
                // loads the typeface from assets on each call.
                if (c.text == toolbar.title) {
                    val ft = Typeface.createFromAsset(c.getContext().getAssets(), "fonts/StencilStd.otf")
                    c.setTypeface(ft)
                    break
                }
            }
            child++
        }
    }
}
