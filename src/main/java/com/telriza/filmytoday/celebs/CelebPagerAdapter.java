/*
 * Supplies one fragment per TabItem to a view pager and remembers each fragment it builds, by
 * position. getItem picks the fragment by the tab's id: 0 builds a BiographyFragment, 1 a
 * CelebPhotosFragment whose item clicks go to this adapter's Listener, and any other id a
 * FilmographyFragment. Each is given the same tab and AlbumItem. Page count and titles come from
 * the tabs list.
 */
package com.telriza.filmytoday.celebs;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.telriza.filmytoday.models.AlbumItem;
import com.telriza.filmytoday.models.SectionItem;
import com.telriza.filmytoday.models.TabItem;

import java.util.ArrayList;
import java.util.HashMap;

public final class CelebPagerAdapter extends FragmentPagerAdapter {
    private final ArrayList<TabItem> tabs;
    private final AlbumItem item;
    private final Listener listener;
    /**
     * Filled only by getItem, so currentFragment returns null for a position whose fragment the
     * manager restored instead of asking getItem to build it.
     */
    private final HashMap<Integer, Fragment> fragments;

    public CelebPagerAdapter(FragmentManager manager, ArrayList<TabItem> tabs, AlbumItem item, Listener listener) {
        super(manager);
        this.tabs = tabs;
        this.item = item;
        this.listener = listener;
        this.fragments = new HashMap<>();
    }

    public final Fragment currentFragment(int position) {
        return this.fragments.get(position);
    }

    @Override
    public int getCount() {
        return this.tabs.size();
    }

    public final HashMap<Integer, Fragment> getFragments() {
        return this.fragments;
    }

    public final AlbumItem getItem() {
        return this.item;
    }

    public final Listener getListener() {
        return this.listener;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return this.tabs.get(position).getName();
    }

    public final ArrayList<TabItem> getTabs() {
        return this.tabs;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        int id = this.tabs.get(position).getId();
        if (id != 0) {
            if (id != 1) {
                fragment = FilmographyFragment.Companion.newInstance(this.tabs.get(position), this.item);
            } else {
                fragment = CelebPhotosFragment.Companion.newInstance(this.tabs.get(position), this.item, new CelebPhotosFragment.Listener() {
                    @Override
                    public void onItemClick(SectionItem sectionItem) {
                        // The listener is read when the click happens, not when the fragment is
                        // built.
                        CelebPagerAdapter.this.getListener().onItemClick(sectionItem);
                    }
                });
            }
        } else {
            fragment = BiographyFragment.Companion.newInstance(this.tabs.get(position), this.item);
        }
        // Keyed by position, as currentFragment looks it up. A repeated call for the same position
        // replaces the stored fragment.
        this.fragments.put(position, fragment);
        return fragment;
    }

    public interface Listener {
        void onItemClick(SectionItem sectionItem);
    }
}
