/*
 * Shows a paged list of photos for the item passed in the arguments, fetched through an Rx
 * request, and lets the user select photos to share or download. The list of rows is built in
 * onCreate and kept when the view is made again: an optional submenu row, a title row and a loader
 * row, then server photos with ad rows mixed in. makeServerCall takes out the loader row at
 * load_more_loader_pos and appends the page. The scroll listener adds a new loader and calls
 * makeServerCall again once the server has returned a page above one. A long press starts an
 * ActionMode whose callback tracks selectedPositions and clears them when it ends.
 */
package com.telriza.filmytoday.movies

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

import rx.Observable
import rx.Subscriber
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

open class MoviesPhotosList : Fragment() {

    /**
     * Page number sent with the next request; after each response it is replaced by the server's
     * value, and scrolling loads more only while it is above one.
     */
    var page: Int = 1
    val items = ArrayList<PhotoItem>()
    lateinit var utils: Utils
    lateinit var defaultObject: DefaultObject
    lateinit var adapter: MoviesPhotosListAdapter
    var item: PhotoItem? = null
    lateinit var layoutManager: LinearLayoutManager
    var createService: CreateService = ServiceGenerator.getClient().create(CreateService::class.java)
    /**
     * Index of the loader row in items, or 0 after a page has arrived; onViewCreated checks this
     * index to decide whether a fetch is still pending.
     */
    var load_more_loader_pos: Int = 0
    /**
     * Set before each request and cleared only in onNext, so after an error no scroll can start
     * another request until a retry succeeds.
     */
    var loading: Boolean = false
    var retrySnack: Snackbar? = null
    var showSubmenu: Boolean = false
    /**
     * Adapter positions of the selected rows, matched to each row's selected flag by the click
     * handlers.
     */
    var selectedPositions = ArrayList<Int>()
    var actionmode_callback: ActionMode.Callback? = null
    var action_mode: ActionMode? = null
    var listener: MainListener? = null
    var subscription: Subscription? = null

    companion object {
        /**
         * Only the item and the flag go into the arguments bundle; the listener is set on this
         * instance alone.
         */
        fun newInstance(item: PhotoItem, showSubmenu: Boolean = false, _listener: MainListener): MoviesPhotosList {
            return MoviesPhotosList().apply {
                this.listener=_listener
                arguments = Bundle().apply {
                    putBoolean("showSubmenu", showSubmenu)
                    putParcelable("item", item)
                }
            }
        }
    }

    interface Listener {
        fun onViewCreated()
    }

    private fun initScroll() {
        view?.findViewById<RecyclerView>(R.id.recyclerview)?.addOnScrollListener(object : RecyclerView.OnScrollListener()
        {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if(loading) return
                // With page at 1 or below, the server has not given a next page, so nothing more
                // is requested.
                if(page<=1 || page==-1) return
                val visibleItemCount = layoutManager.childCount
                val totalItemCount = layoutManager.itemCount
                val pastVisibleItems = layoutManager.findFirstVisibleItemPosition()
                // True when the last visible row is the last row. Example: 5 visible rows starting
                // at position 15 in a list of 20 gives 5 + 15 >= 20.
                if (visibleItemCount + pastVisibleItems >= totalItemCount)
                {
                    val photoItem= PhotoItem()
                    photoItem.section=Constants.Companion.getLOADER()
                    // The loader is appended at the end and its index is recorded, so onNext
                    // removes exactly this row.
                    load_more_loader_pos=items.size
                    items.add(load_more_loader_pos, photoItem)
                    // Posted because the adapter should not be told of an insert while the
                    // RecyclerView is still in its scroll callback.
                    recyclerView.post { adapter.notifyItemInserted(load_more_loader_pos) }
                    makeServerCall()
                }
            }
        })
    }

    /** The page request; an event's list (EventPhotosList) asks its own endpoint. */
    protected open fun photosRequest(): Observable<ServerResponse> {
        // Sent together with the page set in makeServerCall and the ids set in onCreate.
        defaultObject.action= "featured_photos"
        return createService.getFeaturedPhotos(defaultObject)
    }

    private fun makeServerCall(){
        loading=true
        defaultObject.page=page
        // The Subscription is kept so onDestroyView can cancel a request that is still pending.
        subscription = photosRequest()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<ServerResponse>() {
                override fun onCompleted() {

                }

                override fun onError(e: Throwable) {
                    // The loader row and loading stay as they are, so the retry action reuses
                    // them.
                    retry()
                }

                override fun onNext(response: ServerResponse) {
                    loading=false
                    // Assumes the loader is still at that index, which holds because rows are only
                    // appended after it while loading is true.
                    items.removeAt(load_more_loader_pos)
                    adapter.notifyItemRemoved(load_more_loader_pos)
                    load_more_loader_pos= 0
                    page=response.page
                    val itemList = response.photo_list
                    if (itemList.size>0){
                        var item_count=0
                        for(item in itemList){
                            // An ad row goes before the first photo and then before every
                            // ad_repeat_count-th one. Example: with a count of 3 and 7 photos, ads
                            // go before photos 0, 3 and 6, adding 10 rows.
                            if(item_count % MainActivity.Companion.ad_repeat_count==0){
                                val photoItem=PhotoItem()
                                photoItem.section=Constants.Companion.getAD()
                                items.add(photoItem)
                            }
                            items.add(item)
                            item_count+=1
                        }
                        adapter.notifyDataSetChanged()
                    }
                    // Keeps the action mode title equal to the selection count after the list
                    // changes.
                    action_mode?.title= selectedPositions.size.toString()
                }
            })
    }

    /**
     * Only resets the flags; the positions themselves are emptied by the caller in
     * onDestroyActionMode.
     */
    fun clearSelected(){
        for (pos in selectedPositions){
            items[pos].selected = false
        }
        adapter.notifyDataSetChanged()
    }

    fun createDownloadList(quality:String): ArrayList<DownloadQueueList> {
        val downloadQueueList= ArrayList<DownloadQueueList>()
        for (pos in selectedPositions){
            val item = items[pos]
            val downloadQueue= DownloadQueueList()
            downloadQueue.title= item.title
            downloadQueue.id=item.pid
            // The URL of the full image is formed by replacing "profile_" with "orig_" in the
            // photo's image URL; a null image gives a null URL.
            downloadQueue.url= item.image?.replace("profile_","orig_")
            // Each flag is cleared here, as the action mode will end right after the list is used.
            item.selected=false
            downloadQueueList.add(downloadQueue)
        }
        adapter.notifyDataSetChanged()
        return downloadQueueList
    }

    fun initialItems(){
        // The submenu row, when shown, comes before the title, so the loader sits at index 2
        // instead of 1.
        if (showSubmenu) {
            val submenuItem = PhotoItem()
            submenuItem.title = null
            submenuItem.section = Constants.Companion.getSUBMENU()
            items.add(submenuItem)
        }
        val titleItem = PhotoItem()
        titleItem.title = item?.title
        titleItem.section = Constants.Companion.getTITLE()
        items.add(titleItem)
        val loaderItem = PhotoItem()
        loaderItem.title = null
        loaderItem.section = Constants.Companion.getLOADER()
        load_more_loader_pos = items.size
        items.add(load_more_loader_pos, loaderItem)
    }

    /**
     * Runs once per fragment instance, so the rows and the request fields survive view recreation;
     * activity must already be attached.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        item = arguments?.getParcelable("item")
        defaultObject = DefaultObject(activity!!)
        defaultObject.aid = item?.aid
        defaultObject.titleid = item?.titleid
        defaultObject.type=item?.type
        showSubmenu=arguments?.getBoolean("showSubmenu") == true
        initialItems()
        utils= Utils(activity!!)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        super.onCreateView(inflater, container, savedInstanceState)
        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.featured_photos, container, false)
    }

    override fun onDestroyView() {
        // Cancels the pending request so onNext never touches an adapter whose view is gone.
        subscription?.unsubscribe()
        listener?.onClosed()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        listener?.onViewCreated()
        adapter= MoviesPhotosListAdapter(items, activity!!, object : MoviesPhotosListAdapter.Listener {
            override fun onClickItem(item: PhotoItem, position: Int) {
                if(action_mode!=null){
                    // The flag is read before it is flipped below, so a selected row leaves the
                    // list and an unselected one joins it. remove on an Int list removes by value,
                    // not by index.
                    if(item.selected){
                        selectedPositions.remove(position)
                    }else{
                        selectedPositions.add(position)
                    }
                    action_mode?.title=selectedPositions.size.toString()
                    adapter.notifyItemChanged(position)
                    item.selected=!item.selected
                    if(selectedPositions.isEmpty()){
                        // Ending the mode runs onDestroyActionMode, which resets every flag and
                        // clears the list.
                        action_mode?.finish()
                    }
                }
            }

            override fun onLongClickItem(item: PhotoItem, position: Int) {
                // A long press only starts a selection; once the mode is open, ordinary clicks add
                // and remove rows.
                if(action_mode==null){
                    item.selected = !item.selected
                    adapter.notifyItemChanged(position)
                    selectedPositions.add(position)
                    showActionBarMenu()
                }
            }

            override fun onAlbumItem(item: PhotoItem, fragmentName: String) {
                fragmentManager?.let {
                    // The album is taken from this fragment's own item, not from the clicked one
                    val albumItem = AlbumItem()
                    albumItem.aid=this@MoviesPhotosList.item?.aid
                    albumItem.name=this@MoviesPhotosList.item?.name
                    albumItem.url=this@MoviesPhotosList.item?.url
                    it.beginTransaction().apply {
                        add(R.id.frame_holder, MovieFragment.newInstance(albumItem, fragmentName,null))
                        addToBackStack(null)
                        commit()
                    }
                }
            }

        })
        layoutManager= LinearLayoutManager(activity)
        initScroll()
        view.findViewById<RecyclerView>(R.id.recyclerview).layoutManager= layoutManager
        // Turning off the item animator stops the whole-list refresh from animating every row.
        view.findViewById<RecyclerView>(R.id.recyclerview).itemAnimator = null
        view.findViewById<RecyclerView>(R.id.recyclerview).adapter= adapter
        // A view made again shows the rows kept; only a loader still in the list (first page,
        // cancelled or failed) is fetched.
        if (items.getOrNull(load_more_loader_pos)?.section == Constants.Companion.getLOADER()) makeServerCall()
        // Set here, so showActionBarMenu only works after the view has been created.
        actionmode_callback=object : ActionMode.Callback {

            override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {

                when (item?.itemId) {
                    R.id.action_send -> utils.sharePhotos(createDownloadList("share"))
                    R.id.action_save -> utils.downloadManager(createDownloadList("d"))
                }
                // Both actions end the mode, which also clears the selection.
                action_mode?.finish()
                return false
            }

            override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
                return false
            }

            // Runs on any end of the mode (an action, an empty selection or back), so selection
            // state is always reset here.
            override fun onDestroyActionMode(mode: ActionMode?) {
                clearSelected()
                selectedPositions.clear()
                action_mode=null
            }

            override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
                val inflater: MenuInflater = mode.menuInflater
                inflater.inflate(R.menu.photos_contextual_tool_bar, menu)
                return true
            }

        }
        (activity as OwnAdListener).onShowFullscreenAd()
    }

    fun progressRemove(){
        // Removes the last row without telling the adapter; the list must not be empty.
        items.removeAt(items.size-1)
    }

    fun retry() {
        activity?.let {
            // The Snackbar stays until dismissed; its action resends the same page, and the loader
            // row left in place is removed when that call succeeds.
            retrySnack = Snackbar
                .make(view!!.findViewById(R.id.parent), "Connection error!", Snackbar.LENGTH_INDEFINITE)
                .setAction("RETRY") { makeServerCall() }
        }
        retrySnack?.show()
    }

    fun showActionBarMenu(){
        action_mode = activity?.startActionMode(actionmode_callback)
        // The first two menu icons are tinted black; the menu inflated in onCreateActionMode must
        // have at least two items.
        action_mode?.menu?.
            getItem(0)?.icon?.
            setColorFilter(
                resources.getColor(R.color.black),
                PorterDuff.Mode.SRC_IN)
        action_mode?.menu?.
            getItem(1)?.icon?.
            setColorFilter(
                resources.getColor(R.color.black),
                PorterDuff.Mode.SRC_IN)
        action_mode?.title=selectedPositions.size.toString()
    }

}
