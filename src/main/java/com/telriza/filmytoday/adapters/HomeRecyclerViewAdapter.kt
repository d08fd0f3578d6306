/*
 * Builds the home screen list, where each HomeItem becomes one row. A row can be a swipeable slide
 * pager, a native ad, or a titled nested RecyclerView in grid or list form. Each item's type
 * string picks a view type, which in turn picks the layout and holder. onBindViewHolder then
 * checks the same type string to fill that holder. Clicks from nested adapters go to the single
 * Listener along with the row's section, and the row's "more" link reports its title, section and
 * category.
 */
package com.telriza.filmytoday.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.telriza.filmytoday.R
import com.telriza.filmytoday.models.HomeItem
import com.telriza.filmytoday.models.HomeSubItem
import com.telriza.filmytoday.tools.Constants
import com.telriza.filmytoday.tools.NativeAds
import com.telriza.filmytoday.viewholders.AdViewHolder
import com.telriza.filmytoday.viewholders.SwipePagerViewHolder

class HomeRecyclerViewAdapter (val items: ArrayList<HomeItem>, val context: Activity, val listener: Listener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * One NativeAds instance for the adapter. Its adView is moved into whichever ad row is bound.
     */
    val nativeAds = NativeAds.Companion.getInstance(context)
    val inflater: LayoutInflater = LayoutInflater.from(context)

    interface Listener{
        fun onItemMoreClick(title: String?=null, section: String?, category: String?)
        fun onClickItem(item: HomeSubItem, section: String?)
    }


    /**
     * Holder shared by "grid" and "list" rows. The click handler is attached once here, and the
     * item is looked up at click time so that rebinding does not need a new listener.
     */
    inner class RecyclerViewViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var recyclerview: RecyclerView = view.findViewById(R.id.recyclerview)
        val title: TextView = view.findViewById(R.id.title)
        val more_content = view.findViewById<TextView>(R.id.more_content)

        init {
            more_content.setOnClickListener { onMoreClick(it) }
        }

        fun onMoreClick(v: View?) {
            // A click can arrive after the row was removed or while it has no position, so such
            // clicks are ignored instead of indexing the list.
            if (adapterPosition == RecyclerView.NO_POSITION) return
            val item = items[adapterPosition]
            listener.onItemMoreClick(item.title, item.section, item.category)
        }
    }

    override fun getItemCount(): Int {
        return  items.size
    }

    /**
     * "grid" and "list" share one view type because both use the same layout and holder. Any other
     * type string maps to 0, which onCreateViewHolder turns into a dummy row unless one of the
     * Constants values is also 0.
     */
    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        return when {
            item.type == "slides" -> Constants.Companion.getSLIDES()
            item.type == "ad" -> Constants.Companion.getAD()
            item.type == "grid" || item.type == "list"-> Constants.Companion.getLIST()
            else -> 0
        }
    }

    /**
     * Binding checks the type string again and casts the holder. This is only sound because
     * getItemViewType and onCreateViewHolder give each type string its matching holder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]

        if (item.type == "slides"){
            val holder = holder as SwipePagerViewHolder
            // A new pager adapter is built on every bind. Its clicks are forwarded with this row's
            // section.
            val swipeAdapter = SwipePagerAdapter(context, item.items, object : SwipePagerAdapter.Listener{
                override fun onClick(item_: HomeSubItem) {
                    listener.onClickItem(item_, item.section)
                }
            })
            holder.viewPager.adapter = swipeAdapter
        }

        if (item.type == "ad"){
            val holder = holder as AdViewHolder
            val adView = nativeAds.adView
            // A view can have only one parent. The ad view is detached from any earlier row by
            // clearing that parent's children, then added to this row.
            holder.layout.removeAllViews()
            if (adView?.parent != null) {
                val parent = adView.parent as ViewGroup
                parent.removeAllViews()
            }
            adView?.let {
                holder.layout.addView(adView)
            }
        }

        if (item.type == "grid") {
            val holder = holder as RecyclerViewViewHolder
            if (item.more){
                showMore(holder.more_content)
            } else {
                hideMore(holder.more_content)
            }
            // scroll 0 gives a two-column vertical grid. Any other value gives a single-row grid
            // that scrolls horizontally.
            if (item.scroll == 0){
                val gridLayoutManager = GridLayoutManager(context, 2)
                holder.recyclerview.layoutManager = gridLayoutManager
            } else {
                val gridLayoutManager = GridLayoutManager(context, 1, RecyclerView.HORIZONTAL, false)
                holder.recyclerview.layoutManager = gridLayoutManager
            }

            // The nested adapter is rebuilt on every bind, and its clicks are tagged with this
            // row's section.
            val adapter = HomeGridViewAdapter(item.items, context, object : HomeGridViewAdapter.Listener{
                override fun onClickItem(item_: HomeSubItem) {
                    listener.onClickItem(item_, item.section)
                }
            })
            holder.recyclerview.adapter = adapter

            holder.title.text = item.title
        }

        if (item.type == "list") {
            val holder = holder as RecyclerViewViewHolder
            if (item.more){
                showMore(holder.more_content)
            } else {
                hideMore(holder.more_content)
            }
            // Same setup as the grid branch, but with a linear layout: vertical when scroll is 0,
            // otherwise horizontal.
            if (item.scroll == 0){
                val linearLayoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                holder.recyclerview.layoutManager = linearLayoutManager
            } else {
                val linearLayoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                holder.recyclerview.layoutManager = linearLayoutManager
            }

            val adapter = HomeGridViewAdapter(item.items, context, object : HomeGridViewAdapter.Listener{
                override fun onClickItem(item_: HomeSubItem) {
                    listener.onClickItem(item_, item.section)
                }
            })
            holder.recyclerview.adapter = adapter

            holder.title.text = item.title
        }
    }

    /**
     * Inflates with attachToRoot false, because the RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when{
            viewType == Constants.Companion.getSLIDES() -> {
                val view: View = inflater.inflate(R.layout.swipe_pager, parent, false)
                SwipePagerViewHolder(view)
            }

            viewType == Constants.Companion.getLIST() -> {
                val view: View = inflater.inflate(R.layout.recyclerview, parent, false)
                RecyclerViewViewHolder(view)
            }

            viewType == Constants.Companion.getAD() -> {
                val view: View = inflater.inflate(R.layout.ads_layout, parent, false)
                AdViewHolder(view)
            }
            else -> {
                // Fallback for view types that match no known constant, so unknown items still get
                // a row.
                DummyViewHolder(LayoutInflater.from(context).inflate(R.layout.home_dummy_ltem, parent, false))
            }
        }
    }

    class DummyViewHolder (view: View) : RecyclerView.ViewHolder(view)

    fun hideMore(_view: TextView){
        /**
         * GONE rather than INVISIBLE, so the hidden link also gives up its space in the layout.
         */
        _view.visibility = View.GONE
    }

    fun showMore(_view: TextView){
        _view.visibility = View.VISIBLE
    }
}
