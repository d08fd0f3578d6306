/*
 * Shows a paged list of photos for the item passed in the arguments, loading each page through an
 * Rx request and letting the user select photos to download or share. The `items` list feeds the
 * adapter directly. It starts with an optional submenu row, a title row and a loader row, and each
 * response swaps the loader row for photo rows with ad rows mixed in. Scrolling to the end adds a
 * new loader row and starts the next request, with `loading` and `page` deciding whether one may
 * start. A long click opens a contextual action mode. Later clicks then toggle selection through
 * `selectedPositions`, and the chosen action builds the download list before the mode is closed.
 */
package com.telriza.filmytoday.celebs

import android.graphics.PorterDuff
import android.os.Bundle
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.telriza.filmytoday.MainListener
import com.telriza.filmytoday.OwnAdListener
import com.telriza.filmytoday.R
import com.telriza.filmytoday.activities.MainActivity
import com.telriza.filmytoday.models.AlbumItem
import com.telriza.filmytoday.models.DownloadQueueList
import com.telriza.filmytoday.models.PhotoItem
import com.telriza.filmytoday.models.ServerResponse
import com.telriza.filmytoday.network.CreateService
import com.telriza.filmytoday.network.DefaultObject
import com.telriza.filmytoday.network.ServiceGenerator
import com.telriza.filmytoday.tools.Constants
import com.telriza.filmytoday.tools.Utils
import rx.Subscriber
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

class CelebsPhotosList : Fragment() {

    var item: PhotoItem? = null

    /**
     * Replaced by the page number in each response; scrolling only asks for more while it is above
     * 1, so a response page of 1 or -1 ends paging.
     */
    var page = 1
    val items = ArrayList<PhotoItem>()
    /**
     * Index in items of the current loader row; reset to 0 once a response has removed that row.
     */
    var load_more_loader_pos: Int = 0
    /**
     * True from the start of a request until a successful response; after an error it stays true,
     * so scrolling adds no second loader row and only the snackbar's retry repeats the call.
     */
    var loading: Boolean = false
    lateinit var layoutManager : LinearLayoutManager
    lateinit var adapterCelebs: CelebsPhotosListAdapter
    var createService: CreateService = ServiceGenerator.getClient().create(CreateService::class.java)
    /**
     * A position is added on select and removed by value on deselect, so the list keeps selection
     * order; onDestroyActionMode empties it.
     */
    var selectedPositions : ArrayList<Int> = ArrayList()
    lateinit var defaultObject : DefaultObject
    lateinit var utils : Utils
    var retrySnack: Snackbar? = null
    var subscription: Subscription? = null
    var action_mode : ActionMode? = null
    var actionmode_callback : ActionMode.Callback? = null
    var listener : MainListener? = null
    var showSubmenu : Boolean = false

    companion object {
        /**
         * The listener is kept only in the field and not in the arguments, so a fragment rebuilt
         * from its arguments has a null listener and the listener?. calls do nothing.
         */
        fun newInstance(item: PhotoItem, showSubmenu: Boolean = false,  _listener : MainListener): CelebsPhotosList {
            val fragment =
                CelebsPhotosList()
            fragment.listener = _listener
            val bundle= Bundle()
            bundle.putBoolean("showSubmenu", showSubmenu)
            bundle.putParcelable("item", item)
            fragment.arguments = bundle
            return fragment

        }
    }

    private fun initScroll() {
        val rt = view?.findViewById<RecyclerView>(R.id.recyclerview)
        rt?.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

                if (!loading) {
                    if (page > 1 && page != -1) {
                        val visibleItemCount = layoutManager.childCount
                        val totalItemCount = layoutManager.itemCount
                        // True once the last row is on screen: for example, with 6 visible rows
                        // starting at position 14 and 20 rows in total, 6 + 14 >= 20 starts the
                        // next load.
                        if (visibleItemCount + layoutManager.findFirstVisibleItemPosition() >= totalItemCount) {
                            val item = PhotoItem()
                            item.section = Constants.Companion.getLOADER()
                            // The loader row goes at the end, so onNext can remove it before
                            // appending the new rows.
                            load_more_loader_pos = items.size
                            items.add(load_more_loader_pos, item)
                            // The notify is posted so the adapter is not changed while the
                            // RecyclerView is still dispatching this scroll callback.
                            recyclerView.post { adapterCelebs.notifyItemInserted(load_more_loader_pos) }
                            makeServerCall()
                        }
                    }
                }

            }
        })

    }

    private fun makeServerCall() {

        defaultObject.action = "featured_photos"
        loading = true
        defaultObject.page = page
        subscription = createService.getFeaturedPhotos(defaultObject)
            .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<ServerResponse>() {

                override fun onNext(response: ServerResponse) {
                    loading = false
                    // Removes the loader row added by initialItems or by the scroll listener
                    // before new rows are appended after it.
                    items.removeAt(load_more_loader_pos)
                    adapterCelebs.notifyItemRemoved(load_more_loader_pos)
                    load_more_loader_pos = 0
                    page = response.getPage()
                    val photo_list = response.getPhoto_list()

                    if (photo_list.isNotEmpty()) {
                        var i = 0
                        for (photos in photo_list) {
                            // Adds an ad row before the first photo and before every
                            // ad_repeat_count-th photo after it; if the count were 4, ten photos
                            // would add ads before photos 0, 4 and 8, giving 13 rows.
                            if (i % MainActivity.Companion.ad_repeat_count == 0) {
                                val item = PhotoItem()
                                item.section = Constants.Companion.getAD()
                                items.add(item)
                            }
                            items.add(photos)
                            i++
                        }
                        adapterCelebs.notifyDataSetChanged()
                    }
                    // Refreshes the selection count shown in an open action mode after the list
                    // changes.
                    if (null!=action_mode){
                        action_mode?.title = selectedPositions.size.toString()
                    }
                }

                // The loader row stays in items and loading stays true, so a retry reuses the same
                // loader position.
                override fun onError(e: Throwable) {

                    retry()
                }

                override fun onCompleted() {}

            })
    }


    fun retry() {
        if (activity != null) {
            // The snackbar stays until RETRY is tapped, which repeats the same page request; with
            // no activity, any earlier snackbar is shown again instead.
            retrySnack = Snackbar.make(view?.findViewById<View>(R.id.parent)!!, "Connection error!", Snackbar.LENGTH_INDEFINITE)
                .setAction("RETRY") { makeServerCall() }
        }
        retrySnack?.show()
    }


    public fun clearSelected() {
        // selectedPositions holds adapter positions into items, not a count.
        for (i in selectedPositions) {
            items[i].selected = false
        }
        adapterCelebs.notifyDataSetChanged()
    }

    /**
     * Reads the rows at the selected positions in selection order and clears their selected flags,
     * but not selectedPositions itself, which the action mode's destroy callback empties.
     */
    public fun createDownloadList(quality : String): ArrayList<DownloadQueueList> {

        val downloadQueueList = ArrayList<DownloadQueueList>()
        for (i in selectedPositions) {
            val item = items[i]
            val list = DownloadQueueList()
            list.title = item.title
            list.id = item.pid

            // Swap the profile-sized image for the original one
            list.url = item.image?.replace("profile_", "orig_")

            item.selected = false
            downloadQueueList.add(list)
        }
        adapterCelebs.notifyDataSetChanged()
        return downloadQueueList
    }

    fun showActionBarMenu() {

        // Uses the callback set at the end of onViewCreated, so the menu can only open after the
        // view exists; the tint below expects that menu to have at least two items.
        action_mode = activity?.startActionMode(actionmode_callback)

        action_mode?.menu?.getItem(0)?.icon?.setColorFilter(
            resources.getColor(R.color.black),
            PorterDuff.Mode.SRC_IN
        )
        action_mode?.menu?.getItem(1)?.icon?.setColorFilter(resources.getColor(R.color.black), PorterDuff.Mode.SRC_IN)
        action_mode?.title = selectedPositions.size.toString()

    }

    /**
     * Drops the last row without notifying the adapter, so the caller has to refresh it.
     */
    fun progressRemove() {
        items.removeAt(items.size - 1)
    }

    /**
     * Builds the header rows once per fragment instance: optional submenu, then title, then the
     * loader row that triggers the first request.
     */
    fun initialItems() {
        val item = PhotoItem()
        if (showSubmenu) {
            item.title = null
            item.section = Constants.Companion.getSUBMENU()
            items.add(item)
        }
        var item1 = PhotoItem()
        item1.title = this.item?.title
        item1.section = Constants.Companion.getTITLE()
        items.add(item1)

        val item2 = PhotoItem()
        item2.title = null
        item2.section = Constants.Companion.getLOADER()
        // The loader lands at index 1 without the submenu row and at index 2 with it.
        load_more_loader_pos = items.size
        items.add(load_more_loader_pos, item2)

    }

    override fun onCreate(savedInstanceState: Bundle?) {

        // Runs before initialItems, which reads the title from this item for the title row.
        item = arguments?.getParcelable("item")

        defaultObject = DefaultObject(requireActivity())
        defaultObject.aid = item?.aid
        defaultObject.titleid = item?.titleid
        defaultObject.type = item?.type

        showSubmenu = arguments?.getBoolean("showSubmenu") ?: false
        initialItems()
        utils = Utils(requireActivity())
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.featured_photos, container, false)
    }

    override fun onDestroyView() {
        // Cancels the running request so its response does not touch the adapter of the destroyed
        // view.
        subscription?.unsubscribe()
        listener?.onClosed()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapterCelebs = CelebsPhotosListAdapter(items, requireActivity(), object : CelebsPhotosListAdapter.
        Listener{
            override fun onAlbumItem(_item: PhotoItem, type : String) {
                // Opens a CelebFragment above this one on the back stack, built from this
                // fragment's own item and passing through the type from the adapter.
                val fragmentTransaction = fragmentManager?.beginTransaction()
                var albumItem : AlbumItem = AlbumItem()
                albumItem.aid = item?.aid
                albumItem.name = item?.name
                albumItem.url = item?.url
                 fragmentTransaction?.add(
                    R.id.frame_holder,
                    CelebFragment.newInstance(albumItem, type, null)
                )

                fragmentTransaction?.addToBackStack(null)
                fragmentTransaction?.commit()
            }

            override fun onClickItem(_item: PhotoItem, i: Int) {
                // Clicks only change the selection while the action mode is open; the flag is
                // flipped after the position list is updated, so the test reads the old state.
                if (action_mode != null) {

                    if (_item.selected) {
                        selectedPositions.remove(i)
                    } else {
                        selectedPositions.add(i)
                    }

                    action_mode?.title = selectedPositions.size.toString()
                    adapterCelebs.notifyItemChanged(i)
                    _item.selected = !_item.selected

                    // Deselecting the last photo closes the action mode, which clears everything
                    // through onDestroyActionMode.
                    if (selectedPositions.isEmpty()) {
                        action_mode?.finish()
                    }
                }

            }

            override fun onLongClickItem(_item: PhotoItem, i: Int) {
                // A long click starts the selection only when no action mode is open, selecting
                // the pressed row as its first entry.
                if (action_mode == null) {
                    _item.selected = !_item.selected
                    adapterCelebs.notifyItemChanged(i)
                    selectedPositions.add(i)
                    showActionBarMenu()
                }
            }

        })
        layoutManager = LinearLayoutManager(activity)
        initScroll()
        requireView().findViewById<RecyclerView>(R.id.recyclerview)!!.setLayoutManager(layoutManager)
        requireView().findViewById<RecyclerView>(R.id.recyclerview)!!.setItemAnimator(null)
        requireView().findViewById<RecyclerView>(R.id.recyclerview)!!.setAdapter(adapterCelebs)
        // A recreated view shows the rows kept; the call is made again only while the loader row
        // is in the list (the first load, or a request cancelled with the old view, or failed).
        if (items.getOrNull(load_more_loader_pos)?.section == Constants.Companion.getLOADER()) makeServerCall()

        actionmode_callback = object : ActionMode.Callback {

            override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
                val inflater: MenuInflater = mode.menuInflater
                inflater.inflate(R.menu.photos_contextual_tool_bar, menu)
                return true
            }

            override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
                // Returning false tells the system the menu was not changed on preparation.
                return false
            }

            override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {

                val id = item?.itemId

                if (id == R.id.action_save) {
                    // The download list must be built before finish(), because onDestroyActionMode
                    // empties selectedPositions.
                    utils.downloadManager(createDownloadList("d"))
                    (activity as OwnAdListener).onShowFullscreenAd()

                } else if (id == R.id.action_send) {
                    utils.sharePhotos(createDownloadList("share"))

                }

                action_mode?.finish()  // Action picked, so close the CAB

                // Either way the mode is finished above; a tap on any other item also just closes
                // it.
                return false
            }

            override fun onDestroyActionMode(mode: ActionMode?) {
                // Resets the flags of all selected rows, then empties the positions and marks the
                // mode as closed so the next long click can open a new one.
                clearSelected()
                selectedPositions.clear()
                action_mode = null
            }
        }
        // The host activity must implement OwnAdListener, or the cast below throws.
        listener?.onViewCreated()
        (activity as OwnAdListener).onShowFullscreenAd()
    }
}
