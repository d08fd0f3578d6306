/*
 * Shows one album in a two-tab pager (overview and photos), with the album and the starting tab
 * read from the fragment arguments. onCreate stores the arguments and copies the album id into the
 * request object. onViewCreated then sets up the toolbar, picks the starting tab, builds the pager
 * and asks the host activity for a fullscreen ad. When the album has no name, the toolbar shows a
 * placeholder until a network request fills in the title. Tab changes refresh the visible child
 * page, and a section click opens a photo list on the parent back stack.
 */
package com.telriza.filmytoday.movies

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.telriza.filmytoday.MainListener
import com.telriza.filmytoday.OwnAdListener
import com.telriza.filmytoday.R
import com.telriza.filmytoday.models.AlbumItem
import com.telriza.filmytoday.models.PhotoItem
import com.telriza.filmytoday.models.SectionItem
import com.telriza.filmytoday.models.ServerResponse
import com.telriza.filmytoday.models.TabItem
import com.telriza.filmytoday.network.CreateService
import com.telriza.filmytoday.network.DefaultObject
import com.telriza.filmytoday.network.ServiceGenerator
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class MovieFragment : Fragment() {

    /**
     * Request body sent to getAlbum; it is built in onCreate, before any view callback can use it.
     */
    lateinit var defaultObject: DefaultObject
    var item: AlbumItem? = null
    var type: String? = null
    var createService = ServiceGenerator.getClient().create(
            CreateService::class.java)
    /**
     * Pager position to show. It is set from type in onViewCreated, then from tab selections, and
     * onResume moves the pager back to it.
     */
    var selectedTab: Int = 0
    val tabs = ArrayList<TabItem>()
    /**
     * Assigned in addTabs; switchFragment(true) reads it, so it must run only after the tabs
     * exist.
     */
    lateinit var adapter: MoviePagerAdapter

    /**
     * Set only by newInstance and not kept in the arguments, so a fragment rebuilt by the
     * framework has it null and skips these callbacks.
     */
    var listener: MainListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The !! throws if the fragment is not attached; onCreate runs while attached.
        defaultObject = DefaultObject(activity!!)
        val bundle = arguments
        item = bundle?.getParcelable<AlbumItem>("item")
        type = bundle?.getString("type")
        // Carries the album id into the getAlbum request.
        defaultObject.aid = item?.aid
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.celeb_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        listener?.onViewCreated()
        setToolbar()

        // Any other type leaves selectedTab unchanged, which is 0 on a fresh instance.
        if (type == "overview") {
            selectedTab = 0
        } else if (type == "photos") {
            selectedTab = 1
        }

        addTabs()
        (activity as OwnAdListener).onShowFullscreenAd()
    }

    override fun onDestroyView() {
        listener?.onClosed()
        super.onDestroyView()
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)

        // Hides the activity's search action while this screen shows; findItem returns null if the
        // menu has no such item.
        val search_menu_Item = menu.findItem(R.id.search)
        search_menu_Item?.isVisible = false
    }

    override fun onResume() {
        super.onResume()
        // Runs after onViewCreated, so the pager already has its adapter; it only moves the page
        // and does not refresh it.
        switchFragment(false)
    }

    fun setToolbar() {
        // The placeholder is shown only when there is no name, and that same case triggers
        // makeServerCall below.
        val name = if (item?.name !=  null) item?.name else "Loading..."
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = name

        val activity = this.activity as AppCompatActivity
        activity.setSupportActionBar(toolbar)
        activity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        activity.supportActionBar?.setHomeButtonEnabled(true)
        toolbar.setNavigationOnClickListener {
            fragmentManager?.popBackStack()
        }

        if (item?.name == null) {
            makeServerCall()
        }
    }

    /**
     * Fetches on the io scheduler and delivers on the main thread. view? covers a response that
     * arrives after the view is gone, and with an empty onError the title keeps its placeholder.
     */
    private fun makeServerCall() {
        createService.getAlbum(defaultObject)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object: Subscriber<ServerResponse>() {
                    override fun onCompleted() { }
                    override fun onError(e: Throwable) { }
                    override fun onNext(response: ServerResponse) {
                        val album_info = response.album_info
                        view?.findViewById<Toolbar>(R.id.toolbar)?.title = album_info?.name
                    }
                })


    }

    fun addTabs() {
        // add tab; a view made again starts from an empty list, or the tabs would repeat.
        tabs.clear()
        // Tab ids match their positions (0 and 1), so selectedTab serves both as a tab id and as a
        // pager index. The flag is true for the tab named by type.
        tabs.add(TabItem("OVERVIEW", 0, type.equals("overview")))
        tabs.add(TabItem("PHOTOS", 1, type.equals("photos")))

        // Initiate pager adapter
        val fragmentManager = childFragmentManager
        val listener = object: MoviePagerAdapter.Listener {
            override fun onItemClick(item: SectionItem) {
                openMoviesPhotosList(item)
            }
        }
        // The !! requires an album in the arguments; without one this throws.
        adapter = MoviePagerAdapter(fragmentManager, tabs, item!!, listener)

        // connect pager to adapter, tab to pager
        val viewPager = requireView().findViewById<ViewPager>(R.id.viewPager)
        val tabLayout = requireView().findViewById<TabLayout>(R.id.tabLayout)
        viewPager.adapter = adapter
        tabLayout.setupWithViewPager(viewPager)

        // Initiate tab selection listener
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Maps the tapped position to its tab id, e.g. PHOTOS at position 1 gives
                // selectedTab 1.
                selectedTab = tabs.get(tab.position).id
                switchFragment(true)
            }
            override fun onTabUnselected(tab: TabLayout.Tab?) { }
            override fun onTabReselected(tab: TabLayout.Tab?) {  }
        })

        // Keeps pages up to two away attached, which with two tabs means both.
        viewPager.setOffscreenPageLimit(2)
    }

    fun  switchFragment(updateUI: Boolean) {
        requireView().findViewById<ViewPager>(R.id.viewPager).setCurrentItem(selectedTab, true)

        if (updateUI) {
            // update the current fragment UI every time when tab changes
            val fragment = adapter.currentFragment(selectedTab)

            if (fragment is BiographyFragment) {
                fragment.initFragment()
            } else if (fragment is MoviePhotosFragment) {
                fragment.initFragment()
            } else if (fragment is FilmographyFragment) {
                fragment.initFragment()
            }
        }
    }


    /**
     * Converts the section to a PhotoItem through a JSON round trip, so only fields whose JSON
     * names match carry over.
     */
    fun openMoviesPhotosList(_item: SectionItem) {
        val manager = fragmentManager
        val transaction: FragmentTransaction? = manager?.beginTransaction()

        val gson = Gson()
        val json = gson.toJson(_item)
        val photoItem = gson.fromJson<PhotoItem>(json)!!
        photoItem.type = "movies"


        val listener = object: MainListener {
            override fun onViewCreated() { }
        }

        val fragment = MoviesPhotosList.newInstance(photoItem, false, listener)

        // Added on top of frame_holder rather than replacing it, and put on the back stack so Back
        // removes it.
        transaction?.add(R.id.frame_holder, fragment)
        transaction?.addToBackStack(null)
        transaction?.commit()
    }



    /**
     * The reified type lets Gson see the full target type through TypeToken.
     */
    private inline fun <reified T> Gson.fromJson(json: String): T {
        return fromJson<T>(json, object : TypeToken<T>() {}.type)
    }

    companion object {
        /**
         * The album and type go into the arguments, while the listener is only set on the
         * instance.
         */
        fun newInstance(_item: AlbumItem, _type: String, listener: MainListener?): MovieFragment {
            val args = Bundle()
            args.putParcelable("item", _item)
            args.putString("type", _type)

            val fragment = MovieFragment()
            fragment.listener = listener
            fragment.arguments = args
            return fragment
        }
    }

    interface Listener {
        fun onViewCreated()
        fun onClosed()
        /**
         * The default empty body lets implementers skip this callback.
         */
        fun onClickItem() { }
    }
}
