/*
 * Shows one news article: the NewsItem passed in the arguments supplies the title and header image
 * at once, then a request for the full item fills a vertical layout with text, inline images and
 * YouTube thumbnails. newInstance must be used so onCreate can read the item and build the request
 * object and image domain before onViewCreated starts the call. Each content entry is added to
 * content_layout in the order the server sent it, and the helpers all append to that same layout.
 * A failed call shows a retry snackbar that repeats the request, and onDestroyView dismisses that
 * snackbar and cancels the pending request.
 */
package com.telriza.filmytoday.news

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Layout.JUSTIFICATION_MODE_INTER_WORD
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.drawable.ProgressBarDrawable
import com.facebook.drawee.drawable.ScalingUtils.ScaleType
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.google.android.material.snackbar.Snackbar
import com.telriza.filmytoday.MainListener
import com.telriza.filmytoday.OwnAdListener
import com.telriza.filmytoday.R
import com.telriza.filmytoday.celebs.CelebsPhotosListAdapter
import com.telriza.filmytoday.models.NewsItem
import com.telriza.filmytoday.models.PhotoItem
import com.telriza.filmytoday.models.ServerResponse
import com.telriza.filmytoday.network.CreateService
import com.telriza.filmytoday.network.DefaultObject
import com.telriza.filmytoday.network.ServiceGenerator
import com.telriza.filmytoday.tools.Utils
import rx.Subscriber
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.util.regex.Pattern

class ReadNewsFragment : Fragment() {

    var item: NewsItem? = null
    /**
     * A field initializer, so every fragment instance builds its own service from the shared
     * client.
     */
    var createService: CreateService = ServiceGenerator.getClient().create(CreateService::class.java)
    val items = ArrayList<PhotoItem>()
    lateinit var adapterCelebs: CelebsPhotosListAdapter
    var mainListener: MainListener? = null
    lateinit var defaultObject: DefaultObject
    lateinit var utils: Utils
    /**
     * Prefix for the relative image paths in the news data; assigned in onCreate, so it must not
     * be read before then.
     */
    lateinit var domain: String
    /**
     * Kept so onDestroyView can dismiss a snackbar that was shown with an indefinite length.
     */
    var retrySnack: Snackbar? = null
    /**
     * Kept so the request can be cancelled when the view goes away; otherwise onNext would call
     * requireView on a destroyed view, which throws.
     */
    var subscription: Subscription? = null
    lateinit var youApiKey: String

    companion object {

        /**
         * Only the item travels in the arguments bundle; the listener is set on this instance
         * alone.
         */
        fun newInstance(item: NewsItem,mainListener: MainListener?): ReadNewsFragment {
            val args = Bundle()
            args.putParcelable("item", item)
            val fragment = ReadNewsFragment()
            fragment.mainListener = mainListener
            fragment.arguments = args
            return fragment
        }

    }

    interface Listener {
        fun onViewCreated()
    }

    private fun makeServerCall() {
        // The same defaultObject, with the id set in onCreate, is sent again on each retry, so the
        // action is set on every call.
        defaultObject.action = "news_item"
        subscription = createService.getNewsItem(defaultObject).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Subscriber<ServerResponse>() {
                    override fun onCompleted() {

                    }

                    // Every error leads to the retry snackbar; nothing is retried automatically.
                    override fun onError(e: Throwable) {
                        retry()
                    }

                    @SuppressLint("SetTextI18n")
                    override fun onNext(serverResponse: ServerResponse) {
                        requireView().findViewById<ProgressBar>(R.id.progress_circular).visibility = View.GONE

                        val newsItem = serverResponse.news_item
                        val newsInfo = newsItem?.current_news?.news_info
                        val sp = newsInfo?.news_split
                        val title = newsItem?.current_news?.title
                        requireView().findViewById<TextView>(R.id.title).text = title
                        // The thumbnail size segment in the path is swapped for the larger one,
                        // e.g. "/n/80x70/a.jpg" becomes domain + "/n/384x250/a.jpg".
                        requireView().findViewById<SimpleDraweeView>(R.id.image).setImageURI(domain+newsItem?.current_news?.image?.replace("/80x70/", "/384x250/"))

                        // quote; an answer without the split shows only the title and image
                        val quoteTv = TextView(activity)
                        // A null quote still adds a view holding just a newline, which keeps the
                        // spacing under the header.
                        quoteTv.text = (sp?.quote ?: "") + "\n"
                        // Inter-word justification exists only from API 26, so older devices keep
                        // the default alignment.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            quoteTv.justificationMode = JUSTIFICATION_MODE_INTER_WORD
                        }
                        quoteTv.setTextAppearance(activity, R.style.NewsContentText)
                        requireView().findViewById<LinearLayout>(R.id.content_layout).addView(quoteTv)

                        // the rest
                        val iList = sp?.rest

                        // Markers are matched with contains, so a text paragraph that happens to
                        // contain "inline_image" would be treated as an image.
                        if (!iList.isNullOrEmpty()) {
                            for (ii in iList) {

                                when {
                                    // IMAGE
                                    ii.contains("inline_image") -> addInlineImage(ii)

                                    // youtube
                                    ii.contains("inline_youtube") -> addInlineYoutubeVideo(ii)

                                    // text
                                    else -> {
                                        val it = TextView(activity)
                                        it.text = ii + "\n"
                                        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O)
                                            it.justificationMode= JUSTIFICATION_MODE_INTER_WORD
                                        it.setTextAppearance(activity, R.style.NewsContentText)

                                        requireView().findViewById<LinearLayout>(R.id.content_layout).addView(it)
                                    }
                                }
                            }
                        }
                        // the rest 2
                        val iList2 = sp?.rest2
                        // rest2 recognises only images; an "inline_youtube" entry here is shown as
                        // plain text.
                        if (!iList2.isNullOrEmpty()) {
                            for (ii in iList2) {
                                if (ii.contains("inline_image")) {
                                    addInlineImage(ii)
                                } else {
                                    val it = TextView(activity).apply {
                                        this.text = ii + "\n"
                                        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O)
                                       this.justificationMode= JUSTIFICATION_MODE_INTER_WORD
                                        setTextAppearance(activity, R.style.NewsContentText)
                                    }
                                    requireView().findViewById<LinearLayout>(R.id.content_layout).addView(it)
                                }
                            }
                        }
                    }
                })
    }

    /**
     * A TextView holding one newline serves as a vertical spacer after each embedded media view.
     */
    fun addBreak() {
        val tv = TextView(activity)
        tv.text = "\n"
        requireView().findViewById<LinearLayout>(R.id.content_layout).addView(tv)
    }

    // format: "inline_image|<path>|<width>x<height>"
    fun addInlineImage(url: String) {
        // Index 1 is the path and index 2 the size; an entry with fewer than three parts throws
        // IndexOutOfBoundsException.
        val split = url.split("|")

        val view = SimpleDraweeView(activity).also {
            // The view is added before it is configured so that it takes its place in the content
            // order straight away.
            requireView().findViewById<LinearLayout>(R.id.content_layout).addView(it)
        }
        val imageRequest = ImageRequestBuilder.newBuilderWithSource(
                Uri.parse(System.getProperty("app.imageUrl", "https://www.newsportal.example") + split[1]))
                .setProgressiveRenderingEnabled(true)
                .build()


        // Passing the old controller lets Fresco reuse it rather than build a fresh one.
        val dc = Fresco.newDraweeControllerBuilder().setImageRequest(imageRequest).setOldController(view.controller).build()


        val hierarchy = view.hierarchy

        hierarchy.setProgressBarImage(ProgressBarDrawable(), ScaleType.CENTER_INSIDE)

        hierarchy.setPlaceholderImage(R.drawable.no_image_320x210)

        val bigSmall = split[2].split("x")

        // For "640x360" the ratio is 640/360 ≈ 1.78, so the height follows from the width; a
        // non-numeric size throws NumberFormatException.
        view.aspectRatio = bigSmall[0].toFloat() / bigSmall[1].toFloat()

        view.controller = dc

        addBreak()
    }


    fun addInlineYoutubeVideo(url: String) {
        val split = url.split("|")

        val videoId = extractYoutubeVideoId(split[1])
        // The thumbnail comes from YouTube's public image host, using its sddefault size.
        val thumbnailUrl = "https://img.youtube.com/vi/$videoId/sddefault.jpg"

        // The preview is inflated without a parent and then added to content_layout at the current
        // position.
        val view = activity?.layoutInflater?.inflate(R.layout.youtube_preview, null).also {
            requireView().findViewById<LinearLayout>(R.id.content_layout).addView(it)
        }
        val youtubeImage = view?.findViewById<SimpleDraweeView>(R.id.image)

        val imageRequest = ImageRequestBuilder.newBuilderWithSource(
                Uri.parse(thumbnailUrl))
                .setProgressiveRenderingEnabled(true)
                .build()


        val dc = Fresco.newDraweeControllerBuilder().setImageRequest(imageRequest).setOldController(youtubeImage?.controller).build()


        youtubeImage?.hierarchy?.setProgressBarImage(ProgressBarDrawable(), ScaleType.CENTER_INSIDE)
        youtubeImage?.hierarchy?.setPlaceholderImage(R.drawable.no_image_320x210)
        youtubeImage?.controller = dc

        addBreak()

        // YOUTUBE INTENT
        youtubeImage?.setOnClickListener { onInlineYoutubeClick(videoId, it) }
    }

    fun onInlineYoutubeClick(videoId: String?, view: View?) {
        try {
            // The YouTube app's URI scheme is tried first; if no activity handles it, the web
            // watch URL is opened instead.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:$videoId"))
            activity?.startActivity(intent)
        } catch (ex: ActivityNotFoundException) {
            val intent = Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://www.youtube.com/watch?v=$videoId"))
            activity?.startActivity(intent)
        }
    }

    fun extractYoutubeVideoId(ytUrl: String): String? {
        val vPattern = "(?<=watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*"
        val compiledPattern = Pattern.compile(vPattern)
        val matcher = compiledPattern.matcher(ytUrl)
        // Only the first match is used, and a URL with none of the three prefixes yields null.
        return if (matcher.find()) {
            matcher.group()
        } else null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        item = arguments?.getParcelable("item")
        // activity!! requires the fragment to be attached here; the id copied from the item is
        // what the request sends.
        defaultObject = DefaultObject(activity!!)
        defaultObject.id = item?.id
        utils = Utils(activity!!)
        // A system property overrides the domain from the string resource.
        domain = System.getProperty("app.imageUrl", getString(R.string.domain))
        super.onCreate(savedInstanceState)
        youApiKey = getString(R.string.youtube_api)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Needed so that onPrepareOptionsMenu is called and can hide the search item.
        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.news_main_read, container, false)
    }

    override fun onDestroyView() {
        // Cleanup runs before super so the snackbar and request are released while the view still
        // exists, and the listener is told the reader closed.
        retrySnack?.dismiss()
        subscription?.unsubscribe()
        mainListener?.onClosed()
        super.onDestroyView()

    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        val searchItem = menu.findItem(R.id.search)
        // findItem may return null when the host menu has no search entry, so the safe call avoids
        // a crash.
        searchItem?.isVisible = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cached title and image from the list are shown at once, before the server reply
        // replaces them.
        requireView().findViewById<TextView>(R.id.title).text = item?.title
        requireView().findViewById<SimpleDraweeView>(R.id.image).setImageURI(domain+item?.image?.replace("/80x70/", "/384x250/"))

        makeServerCall()
        (activity as OwnAdListener).onShowFullscreenAd()
    }

    fun retry() {
        // With no activity no new snackbar is built, so any earlier snackbar is shown again; each
        // new snackbar's RETRY action calls makeServerCall again.
        activity?.let {
            retrySnack = Snackbar.make(requireView().findViewById(R.id.parent), "Connection error!", Snackbar.LENGTH_INDEFINITE).apply {
                setAction("RETRY") { makeServerCall() }
            }

        }
        retrySnack?.show()
    }


}
