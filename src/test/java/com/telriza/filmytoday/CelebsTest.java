/*
 * Drives the celebrity screens the way a user would, on top of AppTestBase. Each test starts
 * MainActivity against the content server replacement, waits until the fragment on top of
 * frame_holder has the wanted type, then checks its item list by row type and the texts it shows.
 * One path runs from a home feed row into the paged album grid and on into an album; the others
 * open a profile link and read its Biography and Photos tabs.
 */
package com.telriza.filmytoday;

import static org.junit.Assert.*;

import android.view.View;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.telriza.filmytoday.celebs.BiographyFragment;
import com.telriza.filmytoday.celebs.CelebFragment;
import com.telriza.filmytoday.celebs.CelebPhotosFragment;
import com.telriza.filmytoday.celebs.CelebsFragment;
import com.telriza.filmytoday.celebs.CelebsPhotosList;
import com.telriza.filmytoday.models.BiographyItem;
import com.telriza.filmytoday.models.PhotoItem;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

/** Jobs 5 (celebrities list) and 6 (a celebrity's profile with its tabs). */
public class CelebsTest extends AppTestBase {
  @Test
  public void celebsListShowsGridWithAdRowPagesToTheEndAndOpensAnAlbum() throws Exception {
    // Only Hindi and no regional choice; adapter position 1 of the home list is taken as the row
    // whose more_content view opens CelebsFragment, and it must already be laid out or
    // findViewHolderForAdapterPosition returns null.
    startHome("[\"hindi\"]", "[]");
    RecyclerView home = activity.getMainFragment().requireView().findViewById(R.id.recyclerview);
    home.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.more_content).performClick();
    waitFor(() -> top() instanceof CelebsFragment);
    CelebsFragment celebs = (CelebsFragment) top();
    View screen = celebs.requireView();
    // The first album title on screen means page 1 was fetched and bound, so the checks below see
    // it.
    waitFor(() -> Host.texts(screen).contains("Meera Kapoor Photoshoot"));
    assertEquals("Celebs", ((Toolbar) screen.findViewById(R.id.toolbar)).getTitle().toString());
    // page 1: six albums, the loader gone, an ad row before the third (index 2 of each page's list);
    // the whole page fits the screen, so the layout's scroll callback asks for page 2 at once
    assertTrue(sections(celebs.getItems()).startsWith("[0, 0, 3, 0, 0, 0, 0"));
    RecyclerView grid = screen.findViewById(R.id.recyclerview);
    GridLayoutManager.SpanSizeLookup spans = ((GridLayoutManager) grid.getLayoutManager()).getSpanSizeLookup();
    // Row 2 is the ad and takes both grid columns; row 3 is an album and takes one.
    assertEquals("an ad row spans both columns", 2, spans.getSpanSize(2));
    assertEquals(1, spans.getSpanSize(3));

    scrollToEnd(grid);
    // A page of -1 is what the fragment holds once it will ask for no further page; the second
    // scroll below checks that.
    waitFor(() -> celebs.getPage() == -1);
    // Eight rows: page 1's seven plus one album from page 2, which brings no ad row of its own.
    assertEquals("page 2 holds the seventh album", "[0, 0, 3, 0, 0, 0, 0, 0]", sections(celebs.getItems()));
    assertEquals("Riya Sharma Book Launch", celebs.getItems().get(7).getTitle());
    scrollToEnd(grid);
    // Nothing to poll for when no request should happen, so a fixed 300 ms lets any stray load run
    // before the count is read.
    Host.waitFor(() -> false, 300);
    assertEquals("no page after -1", 8, celebs.getItems().size());
    assertFalse(celebs.getLoading());

    // tapIn finds only shown views, so the grid returns to the top where the first album's cell
    // is.
    scrollToTop(grid);
    tapIn(grid, "Meera Kapoor Photoshoot");
    waitFor(() -> top() instanceof CelebsPhotosList);
    PhotoItem album = ((CelebsPhotosList) top()).getItem();
    assertEquals("12", album.getAid());
    assertEquals("103", album.getTitleid());
    // sub menu, title row, ad row, the album's four photos
    waitFor(() -> sections(((CelebsPhotosList) top()).getItems()).equals("[100, 1, 3, 0, 0, 0, 0]"));
    assertTrue(Host.texts(top().requireView()).contains("Meera Kapoor Photoshoot"));
  }

  @Test
  public void profileLinkTakesTitleFromAlbumShowsBiographyAndPhotosTab() throws Exception {
    // The link opens the profile directly; the toolbar title is polled because it is set only once
    // data arrives.
    start(CATEGORIES, "[]", SITE + "/celebs/11/profile/");
    waitFor(() -> top() instanceof CelebFragment);
    CelebFragment profile = (CelebFragment) top();
    View screen = profile.requireView();
    Toolbar toolbar = screen.findViewById(R.id.toolbar);
    waitFor(() -> "Anya Rao".contentEquals(toolbar.getTitle()));
    ViewPager pager = screen.findViewById(R.id.viewPager);
    assertEquals(0, pager.getCurrentItem());
    BiographyFragment biography = (BiographyFragment) profile.getAdapter().currentFragment(0);
    waitFor(() -> biography.getItems().size() == 4);
    // the bio cards row, then "Wiki" and the sections
    List<String> rows = new ArrayList<>();
    // Each row as "section title": the cards row has no title, so it prints as "200 null".
    for (BiographyItem item : biography.getItems()) rows.add(item.getSection() + " " + item.getTitle());
    assertEquals("[200 null, 0 Wiki, 0 Early life, 0 Career]", rows.toString());
    List<String> cards = Host.texts(pager);
    for (String text : new String[] {"Profile", "Born", "12 March 1994", "Telugu", "Monsoon Nights",
        "Actress and dancer from Hyderabad.", "Monsoon Nights (2016)", "Awards"}) {
      assertTrue(text + " in " + cards, cards.contains(text));
    }
    RecyclerView bioList = biography.requireView().findViewById(R.id.recyclerview);
    // Rows off screen are not bound, so the list is scrolled down before a section's body text is
    // looked for.
    bioList.scrollToPosition(3);
    Host.waitFor(() -> false, 50);
    assertTrue(Host.texts(bioList).contains("Anya Rao grew up in Hyderabad and trained in classical dance."));

    tapIn(screen.findViewById(R.id.tabLayout), "PHOTOS");
    // The tab click moves the pager at once, so the page is checked without a wait.
    assertEquals(1, pager.getCurrentItem());
    CelebPhotosFragment photos = (CelebPhotosFragment) profile.getAdapter().currentFragment(1);
    waitFor(() -> photos.getItems().size() == 3);
    // the celebrity's two albums, the page opening with an ad row; no further page
    assertEquals("[3, 0, 0]", sections(photos.getItems()));
    assertEquals(-1, photos.getPage());
    assertEquals("Anya Rao at Film Launch", photos.getItems().get(2).getTitle());

    tapIn(photos.requireView(), "Anya Rao at Film Launch");
    waitFor(() -> top() instanceof CelebsPhotosList);
    CelebsPhotosList list = (CelebsPhotosList) top();
    // Opened from the profile, the album has type "celebs" and no sub menu, so its rows start with
    // the title row where the grid path gave [100, 1, ...].
    assertEquals("celebs", list.getItem().getType());
    assertFalse("no sub menu from the profile", list.getShowSubmenu());
    waitFor(() -> sections(list.getItems()).equals("[1, 3, 0, 0, 0]"));
    assertEquals("Anya Rao at Film Launch", list.getItems().get(0).getTitle());
  }

  @Test
  public void biographyShowsTitleRowsAmongSectionsAndCards() throws Exception {
    start(CATEGORIES, "[]", SITE + "/celebs/13/profile/");
    waitFor(() -> top() instanceof CelebFragment);
    CelebFragment profile = (CelebFragment) top();
    BiographyFragment biography = (BiographyFragment) profile.getAdapter().currentFragment(0);
    // the cards row, "Wiki", the title row and two sections; the cards open with a title card too
    waitFor(() -> biography.getItems().size() == 5);
    View pager = profile.requireView().findViewById(R.id.viewPager);
    waitFor(() -> Host.texts(pager).containsAll(List.of("At a glance", "Born", "8 August 1996", "Life and work", "Early life")));
  }

  @Test
  public void biographyErrorShowsRetryThatLoadsIt() throws Exception {
    // Stopped before start, so the profile's first load fails and the toolbar keeps its
    // "Loading..." title.
    server.stop();
    try {
      start(CATEGORIES, "[]", SITE + "/celebs/12/profile/");
      waitFor(() -> top() instanceof CelebFragment);
      waitForText("Connection error!");
      assertEquals("Loading...", ((Toolbar) top().requireView().findViewById(R.id.toolbar)).getTitle().toString());
      server.restart();
      tap("RETRY");
      View pager = top().requireView().findViewById(R.id.viewPager);
      waitFor(() -> Host.texts(pager).contains("Meera Kapoor is known for City of Stars."));
      assertTrue(Host.texts(pager).contains("2 June 1990"));
    } finally {
      // Stopping first lets restart run from a stopped server whichever step failed, so later
      // tests find it serving.
      server.stop();
      server.restart();
    }
  }
}
