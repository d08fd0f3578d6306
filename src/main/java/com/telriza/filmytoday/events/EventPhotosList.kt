package com.telriza.filmytoday.events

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
import com.telriza.filmytoday.models.DownloadQueueList
import com.telriza.filmytoday.models.PhotoItem
import com.telriza.filmytoday.models.ServerResponse
import com.telriza.filmytoday.movies.MoviesPhotosListAdapter
import com.telriza.filmytoday.network.CreateService
import com.telriza.filmytoday.network.DefaultObject
import com.telriza.filmytoday.network.ServiceGenerator
import com.telriza.filmytoday.tools.Constants
import com.telriza.filmytoday.tools.Utils

import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Photos of one event, `v1/event/photos/` keyed by the event's titleid: title row, paging, long
 * press selects photos and the contextual bar saves or shares them, as in the other photo lists.
 */
class EventPhotosList : Fragment() {

    var page: Int = 1
    val items = ArrayList<PhotoItem>()
    lateinit var utils: Utils
    lateinit var defaultObject: DefaultObject
    lateinit var adapterEvents: MoviesPhotosListAdapter
    var item: PhotoItem? = null
    lateinit var layoutManager: LinearLayoutManager
    var createService: CreateService = ServiceGenerator.getClient().create(CreateService::class.java)
    var load_more_loader_pos: Int = 0
    var loading: Boolean = false
    var retrySnack: Snackbar? = null
    var selected_photo_count = ArrayList<Int>()
    var actionmode_callback: ActionMode.Callback? = null
    var action_mode: ActionMode? = null
    var listener: MainListener? = null

    companion object {
        // An event has no overview page, so no sub menu row is added whatever showSubmenu says.
        fun newInstance(item: PhotoItem, showSubmenu: Boolean = false, _listener: MainListener?): EventPhotosList {
            return EventPhotosList().apply {
                this.listener = _listener
                arguments = Bundle().apply {
                    putParcelable("item", item)
                }
            }
        }
    }

    private fun initScroll() {
        view?.findViewById<RecyclerView>(R.id.recyclerview)?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // loading is cleared only in onNext, and paging starts once a response sets page
                // above 1.
                if (loading) return
                if (page <= 1 || page == -1) return
                val visibleItemCount = layoutManager.childCount
                val totalItemCount = layoutManager.itemCount
                val pastVisibleItems = layoutManager.findFirstVisibleItemPosition()
                if (visibleItemCount + pastVisibleItems >= totalItemCount) {
                    val photoItem = PhotoItem()
                    photoItem.section = Constants.Companion.getLOADER()
                    load_more_loader_pos = items.size
                    items.add(load_more_loader_pos, photoItem)
                    adapterEvents.notifyItemInserted(load_more_loader_pos)
                    makeServerCall()
                }
            }
        })
    }

    private fun makeServerCall() {
        loading = true
        defaultObject.page = page
        createService.getEventPhotos(defaultObject)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<ServerResponse>() {
                override fun onCompleted() {

                }

                override fun onError(e: Throwable) {
                    // The loader row stays and loading stays true, so the retry reuses the same
                    // page and loader position.
                    retry()
                }

                override fun onNext(response: ServerResponse) {
                    loading = false
                    items.removeAt(load_more_loader_pos)
                    adapterEvents.notifyItemRemoved(load_more_loader_pos)
                    load_more_loader_pos = 0
                    page = response.page
                    val itemList = response.photo_list
                    if (itemList.size > 0) {
                        var item_count = 0
                        for (item in itemList) {
                            // An ad row goes before the 1st photo and then before every
                            // ad_repeat_count-th one.
                            if (item_count % MainActivity.Companion.ad_repeat_count == 0) {
                                val photoItem = PhotoItem()
                                photoItem.section = Constants.Companion.getAD()
                                items.add(photoItem)
                            }
                            items.add(item)
                            item_count += 1
                        }
                        adapterEvents.notifyDataSetChanged()
                    }
                    action_mode?.title = selected_photo_count.size.toString()
                }
            })
    }

    fun clearSelected() {
        // Selection is tracked by adapter position.
        for (pos in selected_photo_count) {
            items[pos].selected = false
        }
        adapterEvents.notifyDataSetChanged()
    }

    fun createDownloadList(quality: String): ArrayList<DownloadQueueList> {
        val downloadQueueList = ArrayList<DownloadQueueList>()
        for (pos in selected_photo_count) {
            val item = items[pos]
            val downloadQueue = DownloadQueueList()
            downloadQueue.title = item.title
            downloadQueue.id = item.pid
            // The original image instead of the "profile_" size
            downloadQueue.url = item.image?.replace("profile_", "orig_")
            item.selected = false
            downloadQueueList.add(downloadQueue)
        }
        adapterEvents.notifyDataSetChanged()
        return downloadQueueList
    }

    fun initialItems() {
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

    override fun onCreate(savedInstanceState: Bundle?) {
        item = arguments?.getParcelable("item")
        defaultObject = DefaultObject(activity!!)
        defaultObject.aid = item?.aid
        defaultObject.titleid = item?.titleid
        defaultObject.type = item?.type
        initialItems()
        utils = Utils(activity!!)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.featured_photos, container, false)
    }

    override fun onDestroyView() {
        retrySnack?.dismiss()
        listener?.onClosed()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        listener?.onViewCreated()
        adapterEvents = MoviesPhotosListAdapter(items, activity!!, object : MoviesPhotosListAdapter.Listener {
            override fun onClickItem(item: PhotoItem, position: Int) {
                if (action_mode != null) {
                    if (item.selected) {
                        // Removes the stored position by value, not by index.
                        selected_photo_count.remove(position)
                    } else {
                        selected_photo_count.add(position)
                    }
                    action_mode?.title = selected_photo_count.size.toString()
                    adapterEvents.notifyItemChanged(position)
                    item.selected = !item.selected
                    if (selected_photo_count.isEmpty()) {
                        action_mode?.finish()
                    }
                }
            }

            override fun onLongClickItem(item: PhotoItem, position: Int) {
                // A long press starts a selection only when no action mode is open.
                if (action_mode == null) {
                    item.selected = !item.selected
                    adapterEvents.notifyItemChanged(position)
                    selected_photo_count.add(position)
                    showActionBarMenu()
                }
            }

            // No sub menu row in an event's list.
            override fun onAlbumItem(item: PhotoItem, fragmentName: String) {}
        })
        layoutManager = LinearLayoutManager(activity)
        initScroll()
        view.findViewById<RecyclerView>(R.id.recyclerview).layoutManager = layoutManager
        view.findViewById<RecyclerView>(R.id.recyclerview).itemAnimator = null
        view.findViewById<RecyclerView>(R.id.recyclerview).adapter = adapterEvents
        makeServerCall()
        actionmode_callback = object : ActionMode.Callback {

            override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
                // The list is built before finish(), since onDestroyActionMode clears the positions.
                when (item?.itemId) {
                    R.id.action_send -> utils.sharePhotos(createDownloadList("share"))
                    R.id.action_save -> utils.downloadManager(createDownloadList("d"))
                }
                action_mode?.finish()
                return false
            }

            override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
                return false
            }

            override fun onDestroyActionMode(mode: ActionMode?) {
                clearSelected()
                selected_photo_count.clear()
                action_mode = null
            }

            override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
                val inflater: MenuInflater = mode.menuInflater
                inflater.inflate(R.menu.photos_contextual_tool_bar, menu)
                return true
            }
        }
        (activity as OwnAdListener).onShowFullscreenAd()
    }

    fun retry() {
        activity?.let {
            retrySnack = Snackbar
                .make(requireView().findViewById(R.id.parent), "Connection error!", Snackbar.LENGTH_INDEFINITE)
                .setAction("RETRY") { makeServerCall() }
        }
        retrySnack?.show()
    }

    fun showActionBarMenu() {
        // The first two menu icons are tinted black.
        action_mode = activity?.startActionMode(actionmode_callback)
        action_mode?.menu?.getItem(0)?.icon?.setColorFilter(resources.getColor(R.color.black), PorterDuff.Mode.SRC_IN)
        action_mode?.menu?.getItem(1)?.icon?.setColorFilter(resources.getColor(R.color.black), PorterDuff.Mode.SRC_IN)
        action_mode?.title = selected_photo_count.size.toString()
    }
}
