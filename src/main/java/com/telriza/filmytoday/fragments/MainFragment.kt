/*
 * Hosts the home screen: a drawer layout with a toolbar, a pull-to-refresh list of home sections,
 * and a router that turns site paths into detail and list fragments added over the frame holder.
 * When the view is created, the list is filled from the cached "home_data" JSON in
 * MySharedPreferences. makeServerCall then fetches the sections on an IO thread, rebuilds the
 * shared items list with ad slots, notifies the adapter and rewrites the cache. Taps from the
 * adapter, from search and from the child list fragments all reach processUrls or processUrl.
 * These read the path segments and call the Open methods, each of which adds a fragment with a
 * back stack entry. The loading flag stops a second fetch from starting while one is running.
 */
package com.telriza.filmytoday.fragments

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.navigation.NavigationView
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.telriza.filmytoday.MainListener
import com.telriza.filmytoday.R
import com.telriza.filmytoday.activities.MainActivity
import com.telriza.filmytoday.adapters.HomeRecyclerViewAdapter
import com.telriza.filmytoday.celebs.CelebFragment
import com.telriza.filmytoday.celebs.CelebsFragment
import com.telriza.filmytoday.celebs.CelebsPhotosList
import com.telriza.filmytoday.events.EventPhotosList
import com.telriza.filmytoday.events.EventsFragment
import com.telriza.filmytoday.models.AlbumItem
import com.telriza.filmytoday.models.HomeItem
import com.telriza.filmytoday.models.HomeSubItem
import com.telriza.filmytoday.models.NewsItem
import com.telriza.filmytoday.models.PhotoItem
import com.telriza.filmytoday.models.SearchItem
import com.telriza.filmytoday.models.SectionItem
import com.telriza.filmytoday.models.ServerResponse
import com.telriza.filmytoday.movies.MovieFragment
import com.telriza.filmytoday.movies.MoviesFragment
import com.telriza.filmytoday.movies.MoviesPhotosList
import com.telriza.filmytoday.network.CreateService
import com.telriza.filmytoday.network.DefaultObject
import com.telriza.filmytoday.network.ServiceGenerator
import com.telriza.filmytoday.news.NewsFragment
import com.telriza.filmytoday.news.ReadNewsFragment
import com.telriza.filmytoday.search.SearchFragment
import com.telriza.filmytoday.tools.MySharedPreferences
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Use the [MainFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class MainFragment : Fragment(),
    Toolbar.OnMenuItemClickListener,
    NavigationView.OnNavigationItemSelectedListener {
    /**
     * Root coordinator layout, looked up in onCreateView.
     */
    internal var parent_layout: CoordinatorLayout? = null
    /**
     * Callback to the host, set only by newInstance. It is a plain field and is not saved in the
     * arguments, so a fragment recreated by the system has it null and every call on it is
     * skipped.
     */
    internal var mainListener: MainListener? = null
    /**
     * lateinit and assigned in onCreateView, so onOptionsItemSelected and onNavigationItemSelected
     * must not run before the view exists.
     */
    lateinit var drawer_layout: DrawerLayout
    private var menu_telugu: MenuItem? = null
    private var menu_kannada: MenuItem? = null
    private var menu_tamil: MenuItem? = null
    private var menu_hindi: MenuItem? = null
    private var menu_malayalam: MenuItem? = null
    internal var toolBar: androidx.appcompat.widget.Toolbar? = null
    private var current_fragment: androidx.fragment.app.Fragment? = null
    private lateinit var TITLE: String
    private lateinit var INDEX_URL: String
    private var drawerLayoutOpened = false
    private var isCategoryChanged = false
    private val hashMap = HashMap<String, String>()
    /**
     * Service proxy created once per fragment instance; makeServerCall uses its getHome call.
     */
    internal var createService = ServiceGenerator
        .getClient()
        .create(CreateService::class.java)
    lateinit var mySharedPreferences: MySharedPreferences
    /**
     * Built in onViewCreated around items. It is null before that, so a response arriving earlier
     * fills items without any notifyDataSetChanged.
     */
    var adapter: HomeRecyclerViewAdapter? = null
    /**
     * The same list object the adapter displays, so changes show only after the adapter is
     * notified. It holds server sections mixed with entries of type "ad".
     */
    var items = ArrayList<HomeItem>()
    /**
     * Guard set by makeServerCall and cleared in onError and onNext, so overlapping refresh
     * requests collapse into the fetch already in flight.
     */
    var loading: Boolean = false
    internal var main_tabs: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Initialised here because onViewCreated reads the cached sections from it and onNext
        // writes them back; both run after onCreate.
        mySharedPreferences = MySharedPreferences.getInstance(activity)
        // Without this, onCreateOptionsMenu and onPrepareOptionsMenu are not called for this
        // fragment.
        setHasOptionsMenu(true)
        TITLE =
            "Tamil Actress Photos, Kannada Actress Pics, Bollywood Actress Images, Telugu Actress Gallery, Malayalam Actress Photos"
        INDEX_URL = "https://www.cinema.example/"
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.main, menu)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.activity_main, container, false)
        parent_layout = view.findViewById(R.id.parent)
        toolBar =
            view.findViewById<androidx.appcompat.widget.Toolbar>(R.id.action_toolbar)
        drawer_layout = view.findViewById<DrawerLayout>(R.id.drawer_layout)
        // Of the four drawer events, only the opened event does anything: it sets
        // drawerLayoutOpened.
        drawer_layout.addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
            }

            override fun onDrawerOpened(drawerView: View) {
                drawerLayoutOpened = true
            }

            override fun onDrawerClosed(drawerView: View) {
            }

            override fun onDrawerStateChanged(newState: Int) {
            }
        })
        // The title must be set before changeToolbarFont runs, because that method finds the title
        // TextView by comparing each child's text with the toolbar title.
        changeToolbarTitleColor()
        if (toolBar != null) toolBar!!.changeToolbarFont()
        if (toolBar != null) {
            // Once the toolbar is the support action bar, a tap on this icon reaches
            // onOptionsItemSelected as android.R.id.home, which opens the drawer.
            toolBar?.setNavigationIcon(R.drawable.menu)
        }
        (activity as AppCompatActivity).setSupportActionBar(toolBar)
        // Toolbar menu clicks go to onMenuItemClick, where the search item opens SearchFragment.
        if (toolBar != null) toolBar?.setOnMenuItemClickListener(this)
        val nav_view = view.findViewById<NavigationView>(R.id.nav_view)
        nav_view.setNavigationItemSelectedListener(this)
        // Header view 0 is the first header of the navigation view; the drawee view loads its
        // image from a remote address.
        val header_image = nav_view.getHeaderView(0)
            .findViewById<SimpleDraweeView>(R.id.header_image)
        header_image.setImageURI(Uri.parse("http://apps.example/indianactress/headerimage.php"))
        return view
    }

    /**
     * Opens the trending list. A tapped section is copied into a HomeSubItem that carries only url
     * and title, then routed through processUrls, so the second segment of the url decides which
     * screen opens.
     */
    fun openTrendingFragment() {
        val fragment = TrendingFragment.newInstance(object : TrendingFragment.Listener {
            override fun onViewCreated() {
            }

            override fun onClickItem(_item: SectionItem) {
                val item = HomeSubItem()
                item.url = _item.url
                item.title = _item.title
                processUrls(item)
            }
        })
        // add rather than replace keeps this fragment alive under the new one, and the back stack
        // entry lets Back remove the added fragment.
        fragmentManager?.beginTransaction()
            ?.add(R.id.frame_holder, fragment)
            ?.addToBackStack(null)
            ?.commit()
    }

    override fun onDestroyView() {
        // The retry snackbar has an indefinite length, so it is dismissed here rather than left
        // tied to a view that is going away.
        if (retrySnack != null) {
            retrySnack?.dismiss()
        }
        super.onDestroyView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id: Int = item.getItemId()
        // Both paths return false, so normal menu processing continues even after the drawer has
        // opened.
        if (id == android.R.id.home) { //open the left drawer
            drawer_layout.openDrawer(GravityCompat.START, true)
            return false
        }
        return false
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // This runs again after invalidateOptionsMenu, which SearchFragment's onFinish triggers,
        // so the search item shows again once search closes.
        val search = menu.findItem(R.id.search)
        search?.isVisible = true
    }

    /**
     * Extension on Toolbar that scans its children for the TextView whose text equals the title
     * and sets the asset font on the first match only. If no child matches, nothing changes.
     */
    fun androidx.appcompat.widget.Toolbar.changeToolbarFont() {
        for (i in 0 until this.childCount) {
            val view: View = this.getChildAt(i)
            if (view is TextView && view.text == this.title) {
                view.typeface =
                    Typeface.createFromAsset(view.getContext().assets, "fonts/StencilStd.otf")
                break
            }
        }
    }

    /**
     * Builds a two-colour title, black then red, from two spans joined with TextUtils.concat,
     * which keeps the spans. activity!! throws if this is called while the fragment is detached.
     */
    fun changeToolbarTitleColor() {
        val f1 = SpannableString("Filmy ")
        f1.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(activity!!, R.color.black)),
            0,
            f1.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        val f2 = SpannableString("Today")
        f2.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(activity!!, R.color.red)),
            0,
            f2.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        if (toolBar != null) toolBar?.title = TextUtils.concat(f1, f2)
    }

    /**
     * The reified type parameter lets the anonymous TypeToken capture the full generic type. As a
     * result, fromJson<ArrayList<HomeItem>> yields HomeItem objects rather than Gson's default map
     * objects.
     */
    private inline fun <reified T> Gson.fromJson(json: String): T =
        this.fromJson(json, object : TypeToken<T>() {}.type)

    /**
     * Fetches the home sections and replaces items with them. The pull-to-refresh path and
     * update_fragment pass update = true; loadData and retry do not. The fragment must be
     * attached, since activity!! throws otherwise.
     */
    private fun makeServerCall(update: Boolean = false) {
        // A second call while a fetch is in flight returns at once, without a request and without
        // touching the spinner.
        if (loading) return
        loading = true
        val defaultObject: DefaultObject = DefaultObject(activity!!)
        defaultObject.setAction("main_tab_sections")

        // The request runs on the IO scheduler and its callbacks arrive on the main thread, so
        // onNext can change the adapter and views directly.
        createService.getHome(defaultObject)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Subscriber<ServerResponse>() {
                override fun onCompleted() {
                }

                // On failure the spinner stops, the guard is released and a snackbar offers
                // another attempt; items and the cache stay as they were.
                override fun onError(e: Throwable) {
                    // view is null if the callback arrives after the view was destroyed, and the
                    // safe calls then skip the spinner update.
                    val swipe: SwipeRefreshLayout? = (view?.findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout))
                    swipe?.isRefreshing = false
                    loading = false
                    retry()
                }

                override fun onNext(response: ServerResponse) {
                    // The list is emptied only once the response has sections. If the result or
                    // its list is null, the refresh ends with the sections already shown.
                    var home_array_list: ArrayList<HomeItem>? = null

                    val homeResult = response.getHomeResult()
                    if (homeResult != null) {
                        home_array_list = homeResult.list
                    }
                    if (home_array_list != null) {
                        items.clear()
                        if (update) {
                            items.clear()
                        }
                        // an ad slot goes before every third section after the first two
                        var index = 0
                        for (item: HomeItem in home_array_list) {
                            // Worked example: seven sections s0 to s6 become s0 s1 s2 ad s3 s4 s5
                            // ad s6. Index 0 is also divisible by 3, and the index > 1 test keeps
                            // an ad off the top.
                            if (index > 1 && index % 3 == 0) {
                                val item_ad = HomeItem()
                                item_ad.type = "ad"
                                items.add(item_ad)
                            }
                            items.add(item)
                            index++
                        }
                        adapter?.notifyDataSetChanged()
                        // The cache stores the server list without ad entries. onViewCreated
                        // restores it as is, so cached content shows no ad slots until a fetch
                        // succeeds.
                        mySharedPreferences.add("home_data", Gson().toJson(home_array_list), "string")
                    }
                    val swipe: SwipeRefreshLayout? = (view?.findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout))
                    swipe?.isRefreshing = false
                    // Called after every successful response, including one that carried no
                    // sections.
                    mainListener?.updateHomeLoadTime()
                    loading = false
                }

            })
    }

    var retrySnack: Snackbar? = null
    /**
     * Shows an indefinite "Connection error!" snackbar on the parent layout. Its RETRY action
     * turns the spinner on and calls makeServerCall without update. The reference is kept so
     * onDestroyView can dismiss it. When activity is null, no new snackbar is made, and any
     * snackbar left from an earlier failure is shown again.
     */
    fun retry() {
        if (activity != null) {
            retrySnack = Snackbar.make(view?.findViewById<View>(R.id.parent) as View, "Connection error!", Snackbar.LENGTH_INDEFINITE)
            retrySnack?.setAction("RETRY") {
                view?.findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout)?.isRefreshing = true
                makeServerCall()
            }
        }
        if (retrySnack != null) {
            retrySnack?.show()
        }
    }

    /**
     * Opens the news list for a category and passes newsId through to NewsFragment. A tapped entry
     * is converted to HomeSubItem and routed through processUrls, and the list's onClosed is
     * forwarded to listener.
     */
    fun OpenNewsFragment(
        category: String?,
        isRegional: Boolean = false,
        newsId: String?,
        listener: MainListener?
    ) {
        val fragment = NewsFragment.newInstance(category, newsId, isRegional, object : NewsFragment.Listener {
            override fun onViewCreated() {}
            override fun onClickItem(_item: SectionItem) {
                // Serialising to JSON and reading back as HomeSubItem copies the fields whose JSON
                // names match; the other fields keep their defaults.
                val item = Gson().fromJson<HomeSubItem>(Gson().toJson(_item))
                processUrls(item)
            }

            override fun onClosed() {
                listener?.onClosed()
            }

        })
        fragmentManager?.beginTransaction()
            ?.add(R.id.frame_holder, fragment)
            ?.addToBackStack(null)
            ?.commit()
    }

    /**
     * paths is the url split on "/" with its leading slash kept, so paths[0] is empty, paths[1] is
     * "news" and paths[2] becomes the article id. A path with fewer than three parts throws
     * IndexOutOfBoundsException.
     */
    fun OpenReadNews(item: HomeSubItem, paths: List<String>) {
        val item_n = Gson().fromJson<NewsItem>(Gson().toJson(item))
        item_n.id = paths[2]
        fragmentManager?.beginTransaction()
            ?.add(
                R.id.frame_holder,
                ReadNewsFragment.newInstance(item_n, object : MainListener {})
            )?.addToBackStack(null)?.commit()
    }

    /**
     * Opens the photo list for a url shaped like /celebs/aid/x/titleid/name. After the split, aid
     * comes from index 2 and titleid from index 4, so item.url must be non-null and have at least
     * five parts or this throws. The tag and back stack name "photoslist" let this entry be found
     * or popped by name.
     */
    fun OpenCelebsPhotos(item: HomeSubItem, type: String, listener: MainListener?) {
        val url = item.url!!.split("/")
        val item_n = Gson().fromJson<PhotoItem>(Gson().toJson(item))
        item_n.aid = url[2]
        item_n.titleid = url[4]
        item_n.setType(type)
        fragmentManager?.beginTransaction()
            ?.add(
                R.id.frame_holder,
                CelebsPhotosList.newInstance(item_n, true, object : MainListener {
                    override fun onClosed() {
                        listener?.onClosed()
                    }

                    override fun onViewCreated() {}
                }),
                "photoslist"
            )?.addToBackStack("photoslist")?.commit()
    }

    /**
     * Copies the item into a PhotoItem and sets titleid from index 2 of the split url; item.url
     * must be non-null with at least three parts.
     */
    fun OpenEventPhotos(item: HomeSubItem, type: String) {
        val url = item.url!!.split("/")
        val item_n = Gson().fromJson<PhotoItem>(Gson().toJson(item))
        item_n.titleid = url[2]
        fragmentManager?.beginTransaction()?.add(
            R.id.frame_holder,
            EventPhotosList.newInstance(item_n, true, object : MainListener {
                override fun onViewCreated() {}
            })
        )?.addToBackStack(null)?.commit()
    }

    /**
     * Opens the events list. A tapped section is converted to HomeSubItem and routed through
     * processUrls, and onClosed is forwarded to listener.
     */
    fun OpenEventsFragment(
        listener: MainListener?
    ) {
        val fragment = EventsFragment.newInstance(object : EventsFragment.Listener {
            override fun onViewCreated() {}
            override fun onClickItem(_item: SectionItem) {
                val item = Gson().fromJson<HomeSubItem>(Gson().toJson(_item))
                processUrls(item)
            }

            override fun onClosed() {
                listener?.onClosed()
            }
        })
        fragmentManager?.beginTransaction()
            ?.add(R.id.frame_holder, fragment)
            ?.addToBackStack(null)
            ?.commit()
    }

    fun processUrls(_item: HomeSubItem) {
        // The url is split without trimming, so a leading slash makes url[0] empty and url[1] the
        // section. A section other than the four listed does nothing. Example:
        // "/movies/12/photos/34/some-title" opens MoviesPhotosList with aid 12 and titleid 34.
        val url = _item.url!!.split("/")
        when (val type = url[1]) {
            "celebs" -> OpenCelebsPhotos(_item, type, null)
            "movies" -> OpenMoviesPhotos(_item, type, null)
            "events" -> OpenEventPhotos(_item, type)
            "news" -> OpenReadNews(_item, url)
        }
    }

    fun processUrl(url: String, listener: MainListener?) {
        // Slashes are trimmed from both ends first, so items[0] is the section, unlike in
        // processUrls.
        val items = url.trim('/').split("/")
        val is_page = if (url.contains("/page/")) 1 else 0
        // number of path segments, plus 100 for paged urls
        val size = (100 * is_page) + items.size
        // Worked examples: "/celebs/5/profile" gives 3 and opens the biography tab;
        // "/celebs/5/photos/page/2" gives 5 + 100 = 105 and opens the photos tab;
        // "/celebs/5/photos/9/some-name" gives 5 and opens the photo list titled "some name". A
        // first segment outside the four listed does nothing.
        when (items[0]) {
            "celebs" -> {
                when (size) {
                    3, 103, 105 -> {
                        val item: AlbumItem = AlbumItem()
                        item.aid = items[1]
                        item.url = url
                        // parentFragmentManager throws IllegalStateException when the fragment is
                        // not attached. The other branches use fragmentManager with safe calls and
                        // simply do nothing in that case.
                        parentFragmentManager.beginTransaction()
                            .apply {
                                // A third segment that matches no tab adds nothing to this
                                // transaction and opens the celebs list through a separate
                                // transaction. The empty transaction is dropped uncommitted.
                                when (items[2]) {
                                    "profile" -> add(
                                        R.id.frame_holder,
                                        CelebFragment.newInstance(item, "biography", listener)
                                    )
                                    "photos" -> add(
                                        R.id.frame_holder,
                                        CelebFragment.newInstance(item, "photos", listener)
                                    )
                                    "films-list" -> add(
                                        R.id.frame_holder,
                                        CelebFragment.newInstance(item, "filmography", listener)
                                    )
                                    else -> {
                                        openCelebsFragment(listener)
                                    }
                                }
                            }
                            .takeUnless { it.isEmpty }?.addToBackStack(null)?.commit()
                    }
                    // items[3] becomes the titleid and items[4] the title. OpenCelebsPhotos then
                    // splits url again without trimming, so its indices 2 and 4 match items[1] and
                    // items[3] only when url starts with a single slash.
                    5, 7, 107 -> {
                        val item = HomeSubItem()
                        item.aid = items[1]
                        item.url = url
                        item.title = items[4].replace("-", " ")
                        item.setTitleid(items[3])
                        OpenCelebsPhotos(item, "celebs", listener)
                    }
                    else -> openCelebsFragment(listener)
                }
            }
            "events" -> {
                when (size) {
                    // Example: "/events/42/awards-night" gives 3, which sets titleid 42 and title
                    // "awards night". The paged 105 shape reads the same two segments.
                    3, 105 -> {
                        val item = PhotoItem()
                        item.title = items[2].replace("-", " ")
                        item.titleid = items[1]
                        fragmentManager?.beginTransaction()
                            ?.add(
                                R.id.frame_holder,
                                EventPhotosList.newInstance(item, true, listener)
                            )
                            ?.addToBackStack(null)?.commit()
                    }
                    else -> OpenEventsFragment(listener)
                }
            }
            "movies" -> {
                when (size) {
                    // Same shapes as the celebs branch, except that 103 is absent, so a paged path
                    // with three segments falls to the else branch and opens the movies list.
                    3, 105 -> {
                        val item: AlbumItem = AlbumItem()
                        item.aid = items[1]
                        item.url = url
                        fragmentManager?.beginTransaction()?.apply {
                            // Unlike the celebs branch, a third segment other than "overview" or
                            // "photos" adds nothing, and the empty transaction is not committed.
                            when (items[2]) {
                                "overview" ->
                                    add(
                                        R.id.frame_holder,
                                        MovieFragment.newInstance(item, "overview", listener)
                                    )
                                "photos" ->
                                    add(
                                        R.id.frame_holder,
                                        MovieFragment.newInstance(item, "photos", listener)
                                    )
                            }
                        }?.takeUnless { it.isEmpty }?.addToBackStack(null)?.commit()
                    }
                    // Mirrors the celebs branch, reading the titleid and title from the same
                    // positions, but opens MoviesPhotosList.
                    5, 7, 107 -> {
                        val item = HomeSubItem()
                        item.aid = items[1]
                        item.url = url
                        item.title = items[4].replace("-", " ")
                        item.setTitleid(items[3])
                        OpenMoviesPhotos(item, "movies", listener)
                    }
                    else -> OpenMoviesFragment(listener)
                }
            }
            "news" -> {
                when (size) {
                    // Only an unpaged "/news/id/slug" path opens an article, with the id from
                    // items[1] and the title from the slug with dashes turned into spaces. Any
                    // other shape, paged ones included, opens the general news list.
                    3 -> {
                        val item = NewsItem()
                        item.title = items[2].replace("-", " ")
                        item.id = items[1]
                        fragmentManager
                            ?.beginTransaction()
                            ?.add(R.id.frame_holder, ReadNewsFragment.newInstance(item, listener))
                            ?.addToBackStack(null)
                            ?.commit()
                    }
                    else -> {
                        OpenNewsFragment("NEWS", false, null, listener)
                    }
                }
            }
        }
    }

    /**
     * Opens the celebs list. onClosed is wrapped so the given listener runs before the interface's
     * own onClosed, and tapped sections are converted to HomeSubItem and routed through
     * processUrls.
     */
    fun openCelebsFragment(listener: MainListener?) {
        val fragment = CelebsFragment.newInstance(
            object : MainListener {
                override fun onClosed() {
                    listener?.onClosed()
                    super.onClosed()
                }
            },
            object : CelebsFragment.Listener {
                override fun onClickItem(_item: SectionItem) {
                    val item = Gson().fromJson<HomeSubItem>(Gson().toJson(_item))
                    processUrls(item)
                }
            }
        )
        fragmentManager?.beginTransaction()
            ?.add(R.id.frame_holder, fragment)
            ?.addToBackStack(null)
            ?.commit()
    }

    /**
     * Opens the movies list. Taps are routed through processUrls after conversion to HomeSubItem,
     * and onClosed is forwarded to listener.
     */
    fun OpenMoviesFragment(listener: MainListener?) {
        val fragment = MoviesFragment.newInstance(object : MoviesFragment.Listener {
            override fun onViewCreated() {
            }

            override fun onClickItem(_item: SectionItem) {
                val item = Gson().fromJson<HomeSubItem>(Gson().toJson(_item))
                processUrls(item)
            }

            override fun onClosed() {
                listener?.onClosed()
            }
        })
        fragmentManager?.beginTransaction()
            ?.add(R.id.frame_holder, fragment)
            ?.addToBackStack(null)
            ?.commit()
    }

    /**
     * Same url handling as OpenCelebsPhotos, but it opens MoviesPhotosList. Here the interface's
     * onClosed runs before the given listener, which is the reverse of openCelebsFragment.
     */
    fun OpenMoviesPhotos(item: HomeSubItem, type: String, listener: MainListener?) {
        val url = item.url!!.split("/")
        val item_n = Gson().fromJson<PhotoItem>(Gson().toJson(item))
        item_n.aid = url[2]
        item_n.titleid = url[4]
        item_n.setType(type)
        fragmentManager?.beginTransaction()
            ?.add(
                R.id.frame_holder,
                MoviesPhotosList.newInstance(item_n, true, object : MainListener {
                    override fun onClosed() {
                        super.onClosed()
                        listener?.onClosed()
                    }

                    override fun onViewCreated() {}
                }),
                "photoslist"
            )?.addToBackStack("photoslist")?.commit()
    }

    /**
     * Opens a chooser for a feedback message with a fixed recipient, subject and opening line,
     * listing the apps that accept ACTION_SEND for this type.
     */
    fun feedback() {
        val emailIntent = Intent(Intent.ACTION_SEND)
        emailIntent.type = "plain/text"
        emailIntent.putExtra(
            Intent.EXTRA_EMAIL,
            arrayOf("support@mail.example")
        ) //set recepient email address
        emailIntent.putExtra(
            Intent.EXTRA_SUBJECT,
            "Feedback About Indian Actress App"
        ) //set e mail subject
        emailIntent.putExtra(Intent.EXTRA_TEXT, "Hi Team,\n\n")
        startActivity(Intent.createChooser(emailIntent, "Send mail..."))
    }

    /**
     * Opens the privacy policy page in whatever app handles ACTION_VIEW for that address.
     */
    fun privacyPolicy() {
        val browserIntent =
            Intent(Intent.ACTION_VIEW, Uri.parse("https://www.cinema.example/privacy/"))
        startActivity(browserIntent)
    }

    fun share_app() {
        // Any failure while building or starting the share chooser is swallowed, so the tap then
        // does nothing. The shared text links to the store listing built from the app's package
        // name.
        try {
            val Email = Intent(Intent.ACTION_SEND)
            Email.type = "text/plain"
            Email.putExtra(Intent.EXTRA_SUBJECT, "Indian Actress Photos")
            Email.putExtra(
                Intent.EXTRA_TEXT,
                "\nLet me recommend you this application for high quality actress photos and wallpapers!\n\n" +
                        "https://play.google.com/store/apps/details?id=${activity?.packageName} \n\n"
            )
            startActivity(Intent.createChooser(Email, "choose one"))
        } catch (e: Exception) {
        }
    }

    /**
     * Tries the store app through the market scheme first. NO_HISTORY keeps the store screen out
     * of the history, and NEW_DOCUMENT with MULTIPLE_TASK opens it as a task of its own.
     */
    fun rateApp() {
        val uri = Uri.parse("market://details?id=" + activity?.getPackageName())
        val goToMarket = Intent(Intent.ACTION_VIEW, uri)
        goToMarket.addFlags(
            Intent.FLAG_ACTIVITY_NO_HISTORY or
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT or
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK
        )
        try {
            startActivity(goToMarket)
        } catch (e: ActivityNotFoundException) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(
                        "http://play.google.com/store/apps/details?id=" + activity?.packageName
                    )
                )
            )
        }
    }

    /**
     * Dispatches the drawer items, then closes the drawer whatever was chosen. Returning false
     * means NavigationView does not mark the item as selected, and choose_category is handed to
     * mainListener.
     */
    override fun onNavigationItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            R.id.nav_share -> share_app()
            R.id.nav_send -> feedback()
            R.id.privacy_policy -> privacyPolicy()
            R.id.nav_rate -> rateApp()
            R.id.choose_category -> {
                mainListener?.onChooseCategory()
            }
        }
        drawer_layout.closeDrawer(GravityCompat.START)
        return false
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        // Only the search item is handled, and it adds SearchFragment over the frame holder. Any
        // exception while doing so is swallowed, and true is still returned.
        return when (item?.itemId) {
            R.id.search -> {
                try {
                    val fragmentManager = parentFragmentManager
                    val fragmentTransaction = fragmentManager.beginTransaction()
                    fragmentTransaction.add(
                        R.id.frame_holder,
                        SearchFragment.Companion.newInstance(object : SearchFragment.Listener {
                            override fun onItemClick(item: SearchItem) {
                                // Removing the site's base address from the link leaves a path
                                // that processUrl can route; link must be non-null.
                                processUrl(item.link!!.replace("https://www.cinema.example", ""), null)
                            }

                            override fun onFinish() {
                                // invalidateOptionsMenu makes onPrepareOptionsMenu run again,
                                // which shows the search item.
                                activity?.invalidateOptionsMenu()
                            }
                        })
                    )
                    fragmentTransaction.addToBackStack(null)
                    fragmentTransaction.commit()
                } catch (ex: Exception) {
                }
                return true
            }
            else -> {
                return false
            }
        }
    }

    /**
     * Cached sections are added to items before the adapter is built, so the first layout already
     * shows them. The adapter wraps the same list that makeServerCall later refills, and
     * mainListener.onViewCreated is called last, once the list is wired up.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val home_data = mySharedPreferences.getString("home_data")
        if (home_data != null) {
            // Goes through the reified fromJson extension so the elements come back as HomeItem;
            // the cached list holds no ad entries.
            val home_array_list: ArrayList<HomeItem> =
                Gson().fromJson<ArrayList<HomeItem>>(home_data)
            items.addAll(home_array_list)
        }
        this.view?.findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout)
            ?.setOnRefreshListener { makeServerCall(true) }
        adapter = HomeRecyclerViewAdapter(
            items,
            requireActivity(), object : HomeRecyclerViewAdapter.Listener {
                override fun onClickItem(_item: HomeSubItem, type: String?) {
                    MainActivity.Companion.setBackPressed(false)
                    when (type) {
                        "slides" -> processUrls(_item)
                        "celebs" -> processUrls(_item)
                        "movies" -> processUrls(_item)
                        "events" -> processUrls(_item)
                        "trending" -> processUrls(_item)
                        "regional", "news" -> {
                            // For regional and news entries, the news link replaces url before
                            // routing, so processUrls reads that path instead.
                            _item.url = _item.getNews_link()
                            processUrls(_item)
                        }
                    }
                }

                override fun onItemMoreClick(
                    category: String?,
                    section: String?,
                    category_link: String?
                ) {
                    MainActivity.Companion.setBackPressed(false)
                    // "More" opens the full list for the section. News uses the fixed category
                    // "NEWS", while regional passes the given category with isRegional set, and an
                    // unknown section does nothing.
                    when (section) {
                        "celebs" -> openCelebsFragment(null)
                        "movies" -> OpenMoviesFragment(null)
                        "events" -> OpenEventsFragment(null)
                        "trending" -> openTrendingFragment()
                        "news" -> OpenNewsFragment("NEWS", false, category_link, null)
                        "regional" -> {
                            OpenNewsFragment(category, true, category_link, null)
                        }
                    }
                }
            })

        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerview)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = adapter
        mainListener?.onViewCreated()
    }

    /**
     * Starts a fetch without update and turns the spinner on. If a fetch is already running,
     * makeServerCall returns early, but the spinner still shows until that running fetch ends.
     */
    fun loadData() {
        makeServerCall()
        view?.findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout)?.isRefreshing = true
    }

    /**
     * Same as loadData but passes update = true.
     */
    fun update_fragment() {
        makeServerCall(true)
        view?.findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout)?.isRefreshing = true
    }

    companion object {
        /**
         * Creates the fragment with no arguments and sets mainListener before it is attached.
         */
        fun newInstance(mainListener: MainListener?) =
            MainFragment().apply {
                this.mainListener = mainListener
            }
    }
}
