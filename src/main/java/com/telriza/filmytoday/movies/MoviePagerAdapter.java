/*
 * Feeds a ViewPager with one fragment per TabItem, using tab count for page count and tab name for
 * page title. getItem picks the fragment type from the tab's id, not its position, hands each the
 * shared AlbumItem, and records it in a map keyed by that id. Clicks from the photos fragment are
 * passed to this adapter's own listener.
 */
package com.telriza.filmytoday.movies;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.telriza.filmytoday.models.AlbumItem;
import com.telriza.filmytoday.models.SectionItem;
import com.telriza.filmytoday.models.TabItem;

import java.util.ArrayList;
import java.util.HashMap;

public final class MoviePagerAdapter extends FragmentPagerAdapter {

    private final ArrayList<TabItem> tabs;
    private final AlbumItem item;
    private final MoviePagerAdapter.Listener listener;
    /**
     * Filled only as getItem runs, so it holds just the fragments this adapter has created so far.
     */
    private final HashMap<Integer, Fragment> fragments;

    public final ArrayList<TabItem> getTabs() {
        return this.tabs;
    }

    public final AlbumItem getItem() {
        return this.item;
    }

    public final MoviePagerAdapter.Listener getListener() {
        return this.listener;
    }

    @Override
    public int getCount() {
        return this.tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return (this.tabs.get(position)).getName();
    }

    @Override
    public Fragment getItem(int position) {
        // Choice is by tab id, so tab order can differ from fragment order: a tab at position 2
        // with id 1 gets a photos fragment.
        int id = (this.tabs.get(position)).getId();
        Fragment fragment;
        switch (id) {
            case 0:
                fragment = BiographyFragment.Companion.newInstance(this.item);
                break;
            case 1: {
                fragment = MoviePhotosFragment.Companion.newInstance(this.tabs.get(position), this.item, new MoviePhotosFragment.Listener() {
                    @Override
                    public void onItemClick(SectionItem _item) {
                        // Forwards each photo click unchanged to the listener given to the
                        // constructor.
                        MoviePagerAdapter.this.getListener().onItemClick(_item);
                    }
                });
                break;
            }
            default:
                // Any id other than 0 or 1, negative ones included, gives a filmography fragment.
                fragment = FilmographyFragment.Companion.newInstance(this.item);
        }

        // Keyed by tab id; a second tab with the same id replaces the earlier entry.
        fragments.put(id, fragment);
        return fragment;
    }

    public final Fragment currentFragment(int position) {
        // Uses the given number as a key into a map of tab ids, so it returns null unless getItem
        // already ran for a tab with that id.
        return this.fragments.get(position);
    }

    public final HashMap<Integer, Fragment> getFragments() {
        return fragments;
    }

    public MoviePagerAdapter(FragmentManager manager, ArrayList<TabItem> tabs, AlbumItem item, MoviePagerAdapter.Listener listener) {
        super(manager);
        this.tabs = tabs;
        this.item = item;
        this.listener = listener;
        this.fragments = new HashMap<>();
    }

    public interface Listener {
        void onItemClick(SectionItem item);
    }
}
