package com.telriza.filmytoday.movies

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.telriza.filmytoday.R
import com.telriza.filmytoday.activities.MainActivity
import com.telriza.filmytoday.models.AlbumItem
import com.telriza.filmytoday.models.SectionItem
import com.telriza.filmytoday.models.ServerResponse
import com.telriza.filmytoday.models.TabItem
import com.telriza.filmytoday.network.CreateService
import com.telriza.filmytoday.network.DefaultObject
import com.telriza.filmytoday.network.ServiceGenerator
import com.telriza.filmytoday.tools.Constants
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * PHOTOS tab of a movie: a grid of the movie's albums, fetched page by page. The items list is
 * shared with the adapter, so every change here is followed by the matching notification.
 */
class MoviePhotosFragment : Fragment() {

    var item: AlbumItem? = null
    var tab: TabItem? = null
    var listener: Listener? = null
    lateinit var defaultObject: DefaultObject
    lateinit var adapter: MoviesListAdapter
    lateinit var layoutManager: GridLayoutManager
    var createService: CreateService = ServiceGenerator.getClient().create(CreateService::class.java)
    val items = ArrayList<SectionItem>()
    var page = 1
    var loading = false
    var load_more_loader_pos = 0
    var retrySnack: Snackbar? = null
    // Set once the first request has been made, so initFragment never fetches twice.
    var fragInitiated = false

    companion object {
        // The listener is kept on the instance only; a fragment rebuilt by the system has none.
        fun newInstance(_tab: TabItem, _item: AlbumItem, _listener: Listener): MoviePhotosFragment {
            val fragment = MoviePhotosFragment()
            val bundle = Bundle()
            bundle.putParcelable("item", _item)
            bundle.putParcelable("tab", _tab)
            fragment.arguments = bundle
            fragment.listener = _listener
            return fragment
        }
    }

    interface Listener {
        fun onItemClick(item: SectionItem)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        item = arguments?.getParcelable("item")
        tab = arguments?.getParcelable("tab")
        setHasOptionsMenu(true)
        defaultObject = DefaultObject(requireActivity())
        defaultObject.aid = item?.aid
        initialItems()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.recyclerview_no_attachments, container, false)
    }

    override fun onDestroyView() {
        retrySnack?.dismiss()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = MoviesListAdapter(items, requireActivity(), object : MoviesListAdapter.Listener {
            override fun onClickItem(item: SectionItem, position: Int) {
                listener?.onItemClick(item)
            }

            override fun onLongClickItem(item: SectionItem, position: Int) {}
        })
        layoutManager = GridLayoutManager(activity, 2)
        // Loader and ad rows span both columns
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val type = adapter.getItemViewType(position)
                return if (type == Constants.Companion.getLOADER() || type == Constants.Companion.getAD()) 2 else 1
            }
        }
        initScroll()
        view.findViewById<RecyclerView>(R.id.recyclerview).layoutManager = layoutManager
        view.findViewById<RecyclerView>(R.id.recyclerview).itemAnimator = null
        view.findViewById<RecyclerView>(R.id.recyclerview).adapter = adapter
        // Only the tab flagged to load fetches at once; the others wait for initFragment.
        if (tab?.load == true) {
            initFragment()
        }
    }

    // Public entry for the first request. Later calls do nothing.
    fun initFragment() {
        if (!fragInitiated) {
            fragInitiated = true
            makeServerCall()
        }
    }

    // A loader row before any data, so the first response has a row to remove.
    fun initialItems() {
        val loader = SectionItem()
        loader.title = null
        loader.section = Constants.Companion.getLOADER()
        load_more_loader_pos = items.size
        items.add(load_more_loader_pos, loader)
    }

    private fun initScroll() {
        view?.findViewById<RecyclerView>(R.id.recyclerview)?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (loading) return
                // Paging starts only after a response has set page above 1.
                if (page > 1 && page != -1) {
                    val visibleItemCount = layoutManager.childCount
                    val totalItemCount = layoutManager.itemCount
                    val pastVisibleItems = layoutManager.findFirstVisibleItemPosition()
                    // Near the end of the list: append a loader row and fetch the next page
                    if (pastVisibleItems + visibleItemCount >= totalItemCount) {
                        val loader = SectionItem()
                        loader.section = Constants.Companion.getLOADER()
                        load_more_loader_pos = items.size
                        items.add(load_more_loader_pos, loader)
                        recyclerView.post { adapter.notifyItemInserted(load_more_loader_pos) }
                        makeServerCall()
                    }
                }
            }
        })
    }

    private fun makeServerCall() {
        // Set before the request so scrolling cannot start another one meanwhile.
        loading = true
        defaultObject.page = page
        createService.getMoviePhotosList(defaultObject)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<ServerResponse>() {
                override fun onCompleted() {}

                override fun onError(e: Throwable) {
                    // loading stays true, so scroll paging waits until a retried request succeeds.
                    retry()
                }

                override fun onNext(response: ServerResponse) {
                    loading = false
                    items.removeAt(load_more_loader_pos)
                    adapter.notifyItemRemoved(load_more_loader_pos)
                    load_more_loader_pos = 0
                    page = response.page
                    val galleryList = response.gallery_list
                    if (galleryList.size > 0) {
                        var i = 0
                        for (it in galleryList) {
                            // An ad slot precedes every ad_repeat_count albums
                            if (i % MainActivity.Companion.ad_repeat_count == 0) {
                                val ad = SectionItem()
                                ad.section = Constants.Companion.getAD()
                                items.add(ad)
                            }
                            items.add(it)
                            i++
                        }
                        adapter.notifyDataSetChanged()
                    }
                }
            })
    }

    // A new indefinite snackbar is built only while attached; RETRY repeats the same request.
    fun retry() {
        if (activity != null) {
            retrySnack = Snackbar.make(requireView().findViewById<View>(R.id.parent), "Connection error!", Snackbar.LENGTH_INDEFINITE)
                .setAction("RETRY") { makeServerCall() }
        }
        retrySnack?.show()
    }
}
