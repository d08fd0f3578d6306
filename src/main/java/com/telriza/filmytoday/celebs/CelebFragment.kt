/*
 * Shows one celebrity album as a three-page pager (biography, photos, filmography) under a
 * toolbar. newInstance puts the album and a type string into the arguments. onCreate reads them
 * and copies the album id into the request object. onViewCreated sets up the toolbar, maps the
 * type to a starting tab and builds the pager, and onResume then scrolls to that tab. Choosing a
 * tab re-initialises the page it shows, and a section click in any page pushes a photo list over
 * this screen.
 */
package com.telriza.filmytoday.celebs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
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

class CelebFragment : Fragment() {

    /**
     * Holds the tab id, which equals the pager position because addTabs gives ids 0, 1 and 2 in
     * order. An unknown type leaves it at 0, the biography page.
     */
    var selectedTab = 0

    lateinit var adapter: CelebPagerAdapter
    var mainListener: MainListener? = null
    var item: AlbumItem? = null
    var type: String? = null
    var createService = ServiceGenerator.getClient().create(CreateService::class.java)

    lateinit var defaultObject: DefaultObject

    val tabs = arrayListOf<TabItem>()

    /**
     * Each getter looks the view up again through requireView, so they work only while a view
     * exists, between onViewCreated and onDestroyView.
     */
    private val toolbar: Toolbar get() = requireView().findViewById(R.id.toolbar)
    private val viewPager: ViewPager get() = requireView().findViewById(R.id.viewPager)
    private val tabLayout: TabLayout get() = requireView().findViewById(R.id.tabLayout)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        defaultObject = DefaultObject(activity!!)
        item = arguments?.getParcelable("item")
        type = arguments?.getString("type")

        // makeServerCall sends this object, so it asks for the same album the arguments carry.
        // With no item, aid stays null.
        defaultObject.aid = item?.aid
        setHasOptionsMenu(true)
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.celeb_layout, container, false)
    }


    override fun onDestroyView() {
        // Runs on every view teardown. The listener is set only by newInstance and is not kept in
        // the arguments, so a fragment built any other way has none and skips this call.
        mainListener?.onClosed()
        super.onDestroyView()
    }


    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // findItem returns null when the host menu has no such item, so the safe call simply does
        // nothing then.
        val searchItem = menu.findItem(R.id.search)
        searchItem?.isVisible = false
    }

    override fun onResume() {
        super.onResume()
        // Passing false only scrolls the pager to selectedTab and does not re-initialise the page.
        // The adapter is already set, because onViewCreated runs before onResume.
        switchFragment(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setToolbar()
        // For example, type "photos" gives selectedTab 1. The tab is chosen here, before addTabs,
        // so onResume opens on that page.
        when (type) {
            "biography" -> selectedTab = 0
            "photos" -> selectedTab = 1
            "filmography" -> selectedTab = 2
        }
        (activity as OwnAdListener).onShowFullscreenAd()
        addTabs()
    }

    /**
     * The reified T lets an anonymous TypeToken subclass capture the full type for Gson.
     */
    private inline fun <reified T> Gson.fromJson(json: String): T? =
        fromJson(json, object : TypeToken<T>() {}.type)

    fun openCelebsPhotosList(_item: SectionItem) {

        val trans = fragmentManager?.beginTransaction()

        val gson = Gson()
        // Writes the SectionItem to JSON and parses it back as a PhotoItem, so only fields whose
        // JSON names match carry over.
        val json = Gson().toJson(_item)
        val photoItem = gson.fromJson<PhotoItem>(json)!!


        photoItem.type = "celebs"
        val fragment = CelebsPhotosList.newInstance(
            photoItem,
            false,
            object : MainListener {
                override fun onViewCreated() {
                }

                override fun onClosed() {
                }
            })
        // add keeps this fragment under the new one, and the back-stack entry lets Back remove the
        // photo list and return here.
        trans?.add(R.id.frame_holder, fragment)


        trans?.addToBackStack(null)
        trans?.commit()


    }


    fun setToolbar() {
        // The placeholder title stays until makeServerCall answers, and stays for good if that
        // call fails.
        toolbar.title = item?.name ?: "Loading..."
        (activity as AppCompatActivity).setSupportActionBar(toolbar)
        (activity as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)
        (activity as AppCompatActivity).supportActionBar?.setHomeButtonEnabled(true)
        toolbar.setNavigationOnClickListener {
            activity?.supportFragmentManager?.popBackStack()
        }
        // The album is fetched only when the argument item has no name, and then only to set the
        // title.
        if (item?.name == null) {
            makeServerCall()
        }
    }

    private fun makeServerCall() {
        createService
            .getAlbum(defaultObject)
            .subscribeOn(rx.schedulers.Schedulers.io())
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<ServerResponse>() {
                override fun onCompleted() {

                }

                // Errors are dropped, so the title keeps its placeholder.
                override fun onError(e: Throwable) {
                }

                override fun onNext(response: ServerResponse) {
                    val data = response.album_info
                    // The safe calls on view skip the update if the response arrives after the
                    // view is gone.
                    view?.findViewById<Toolbar>(R.id.toolbar)?.apply {
                        title = data?.name
                    }
                }
            })
    }

    fun addTabs() {
        // A recreated view builds the tabs again, so the ones of the old view go first.
        tabs.clear()
        tabs.add(
            TabItem(
                "BIOGRAPHY",
                0,
                type.equals("biography")
            )
        )
        tabs.add(
            TabItem(
                "PHOTOS",
                1,
                type.equals("photos")
            )
        )
        tabs.add(
            TabItem(
                "FILMOGRAPHY",
                2,
                type.equals("filmography")
            )
        )
        // Throws when the arguments held no item. Section clicks from any page come back here
        // through the listener.
        adapter = CelebPagerAdapter(childFragmentManager, tabs, item!!
            , object : CelebPagerAdapter.Listener {
                override fun onItemClick(_item: SectionItem) {
                    openCelebsPhotosList(_item)
                }
            })

        viewPager.adapter = adapter
        // Creates one tab for each adapter page, in the pager's order.
        tabLayout.setupWithViewPager(viewPager)

        val tabListener = object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // The tab position indexes tabs, and since ids match positions, selectedTab
                // becomes the position itself.
                selectedTab = tabs[tab.position].id
                switchFragment(true)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabReselected(tab: TabLayout.Tab) {}
        }
        // register the listener only once
        tabLayout.addOnTabSelectedListener(tabListener)

        // Keeps all three pages created instead of dropping those more than one page away.
        viewPager.offscreenPageLimit = 3
    }

    fun switchFragment(notify: Boolean) {
        viewPager.setCurrentItem(selectedTab, true)
        if (notify) {
            // Only the three known page types get initFragment. Any other fragment, or null, is
            // ignored.
            val fragment = adapter.currentFragment(selectedTab)
            when (fragment) {
                is CelebPhotosFragment -> {
                    fragment.initFragment()
                }
                is FilmographyFragment -> {
                    fragment.initFragment()
                }
                is BiographyFragment -> {
                    fragment.initFragment()
                }

            }
        }

    }

    companion object {
        fun newInstance(_item: AlbumItem, _type: String, listener: MainListener?): CelebFragment {

            val fragment = CelebFragment()
            val args = Bundle()
            // The album and type go into the arguments, so they are read back in onCreate after
            // the fragment is recreated.
            args.putParcelable("item", _item)
            args.putString("type", _type)

            fragment.arguments = args
            fragment.mainListener = listener

            return fragment
        }
    }

    interface Listener {
        fun onClosed()

        fun onViewCreated()
    }
}
