package com.telriza.filmytoday.celebs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.c_2
import com.google.android.material.tabs.TabLayout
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
import d.g_2
import kotlinx.android.synthetic.main.celeb_layout.*
import u8.f_2

/**
 * Tab order below fixes the mapping: biography 0, photos 1, filmography 2.
 */
class CelebFragment : Fragment() {

    var selectedTab = 0

    lateinit var adapter: CelebPagerAdapter
    var mainListener: MainListener? = null
    var item: AlbumItem? = null
    var type: String? = null
    var createService = ServiceGenerator.client.create(CreateService::class.java)

    lateinit var defaultObject: DefaultObject

    val tabs = arrayListOf<TabItem>()

    @Override
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Throws if the fragment is not attached to an activity.
        defaultObject = DefaultObject(lifecycleActivity!!)
        item = arguments?.getParcelable("item")
        type = arguments?.getString("type")

        // The album request in makeServerCall is keyed by this aid, which is null when no item was
        // passed.
        defaultObject.aid = item?.aid
        setHasOptionsMenu(true)
    }


    @Override
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.celeb_layout, container, false)
    }


    @Override
    override fun onDestroyView() {
        // The listener is told before the view is torn down and may be null.
        mainListener?.onClosed()
        super.onDestroyView()
    }


    @Override
    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        val searchItem = menu.findItem(R.id.search)
        // findItem returns null when the host menu has no search entry, so the change is skipped.
        searchItem?.isVisible = false
    }

    @Override
    override fun onResume() {
        super.onResume()
        // This runs after onViewCreated, so the pager is already set up; it moves to selectedTab
        // without calling the child's initFragment.
        switchFragment(false)
    }

    @Override
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setToolbar()
        // A null or unknown type leaves selectedTab unchanged.
        when (type) {
            "biography" -> selectedTab = 0
            "photos" -> selectedTab = 1
            "filmography" -> selectedTab = 2
        }
        (lifecycleActivity as OwnAdListener).onShowFullscreenAd()
        addTabs()
    }

    private inline fun <reified T> d7.i_2.fromJson(json: String): T? =
        b(json, object : i7.a_2<T>() {}.type)

    fun OpenCelebsPhotosList(_item: SectionItem) {

        val trans = fragmentManager?.let { c_2(it) }

        val gson = d7.i_2()
        val json = d7.i_2().f(_item)
        // The !! throws if the conversion returns null.
        val photoItem = gson.fromJson<PhotoItem>(json)!!


        photoItem.type = "celebs"
        val fragment = CelebsPhotosList.newInstance(
            photoItem,
            false,
            object : MainListener {
                @Override
                override fun onViewCreated() {
                }

                @Override
                override fun onClosed() {
                }
            })
        trans?.b(R.id.frame_holder, fragment)


        trans?.d(null)
        trans?.e()


    }


    fun setToolbar() {
        // The placeholder stays until the album request supplies a name.
        toolbar.title = item?.name ?: "Loading..."
        (lifecycleActivity as g_2).setSupportActionBar(toolbar)
        (lifecycleActivity as g_2).supportActionBar?.m(true)
        (lifecycleActivity as g_2).supportActionBar?.n(true)
        toolbar.setNavigationOnClickListener {
            lifecycleActivity?.supportFragmentManager?.W()
        }
        if (item?.name == null) {
            makeServerCall()
        }
    }

    private fun makeServerCall() {
        createService
            .getAlbum(defaultObject)
            .d(g9.a_2.a())
            .a(w8.a_2.a())
            .b(object : f_2<ServerResponse>() {
                override fun onCompleted() {

                }

                override fun onError(e: Throwable) {
                    e.localizedMessage
                }

                override fun onNext(response: ServerResponse) {
                    val data = response.album_info
                    toolbar?.apply {
                        title = data?.name
                    }
                }
            })
    }

    fun addTabs() {
        // The third argument is true only for the tab matching the requested type.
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
        // newInstance always puts an item; a fragment built any other way throws here.
        adapter = CelebPagerAdapter(childFragmentManager, tabs, item!!
            , object : CelebPagerAdapter.Listener {
                override fun onItemClick(_item: SectionItem) {
                    OpenCelebsPhotosList(_item)
                }
            })

        viewPager.adapter = adapter
        tabLayout.setupWithViewPager(viewPager)

        val tabListener = object : TabLayout.d_2 {
            override fun onTabSelected(tab: TabLayout.g_2) {
                // This stores the tab's id rather than its position; the two are equal only
                // because the ids are added as 0, 1, 2.
                selectedTab = tabs[tab.d].id
                switchFragment(true)
            }

            override fun onTabUnselected(tab: TabLayout.g_2) {}

            override fun onTabReselected(tab: TabLayout.g_2) {}
        }
        // register the listener only once
        if (!tabLayout.I.contains(tabListener)) {
            tabLayout.I.add(tabListener)
        }

        // With three tabs, a limit of 3 keeps every page alive once built.
        viewPager.offscreenPageLimit = 3
    }

    fun switchFragment(notify: Boolean) {
        viewPager.v(selectedTab, true)
        if (notify) {
            val fragment = adapter.currentFragment(selectedTab)
            // Only these three fragment types are initialized; any other page is left as is.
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
            args.putParcelable("item", _item)
            args.putString("type", _type)

            fragment.arguments = args
            // The listener is held only on this instance, not in the arguments, so a recreated
            // fragment has none.
            fragment.mainListener = listener

            return fragment
        }
    }

    interface Listener {
        fun onClosed()

        fun onViewCreated()
    }
}
