/*
 * Tests the movies, events, news and trending lists, reached either by a link at start or through
 * a home section's "more" button. The tests cover their paging, ad placement, the screens their
 * entries open, and how a news article is built. Rows are counted through the top list's adapter,
 * which includes sub menu, title, ad and loader rows as well as entries. Waits go through waitFor,
 * which polls a condition. more() locates a home section by its title and clicks its "more" view.
 * kind() reduces each article child view to a comparable string.
 */
package com.telriza.filmytoday;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.telriza.filmytoday.events.EventPhotosList;
import com.telriza.filmytoday.events.EventsFragment;
import com.telriza.filmytoday.fragments.MainFragment;
import com.telriza.filmytoday.fragments.TrendingFragment;
import com.telriza.filmytoday.models.HomeItem;
import com.telriza.filmytoday.movies.MovieFragment;
import com.telriza.filmytoday.movies.MoviesFragment;
import com.telriza.filmytoday.movies.MoviesPhotosList;
import com.telriza.filmytoday.news.NewsFragment;
import com.telriza.filmytoday.news.ReadNewsFragment;
import com.telriza.filmytoday.tools.Constants;
import java.util.List;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Jobs 8 to 11: movies, events, news and trending lists and the screens they open. */
public class ListsTest extends AppTestBase {
  /**
   * The movie grid loads one page at first and the next when scrolled to the end; a tapped album
   * opens a photos list whose row count is checked exactly.
   */
  @Test
  public void moviesGridPagesAndOpensAlbumPhotos() throws Exception {
    start("[\"telugu\"]", "[]", SITE + "/movies/");
    waitTop(MoviesFragment.class, "Monsoon Nights Stills");
    // "Silent Waves Team Dinner" is on the second page, so it must be missing before any scroll.
    assertFalse(shown().contains("Silent Waves Team Dinner"));
    scrollToEnd(list());
    waitFor(() -> shown().contains("Silent Waves Team Dinner"));
    // Scrolling back keeps the first album tile attached, so tapTop can find and click it.
    scrollToTop(list());
    tapTop("Monsoon Nights Stills");
    waitTop(MoviesPhotosList.class, "Monsoon Nights Stills");
    // Equality rather than ">=" also confirms that no second page of photos has arrived yet.
    waitFor(() -> rows() == 1 + 1 + 1 + 6); // sub menu, title, ad, first page of 7 photos
  }

  @Test
  public void moviePageShowsNameAndPhotosTabListsItsAlbums() throws Exception {
    start("[\"hindi\",\"telugu\"]", "[\"telugu\"]", SITE + "/movies/21/overview/");
    waitTop(MovieFragment.class, "Monsoon Nights");
    assertTrue(shown().containsAll(List.of("OVERVIEW", "PHOTOS")));
    tapTop("PHOTOS");
    waitFor(() -> shown().contains("Monsoon Nights Working Stills"));
    // The photos tab must list only this movie's albums; an album of another movie is checked to
    // be absent.
    assertFalse("only this movie's albums", shown().contains("City of Stars Posters"));
    tapTop("Monsoon Nights Working Stills");
    waitTop(MoviesPhotosList.class, "Monsoon Nights Working Stills");
    // Unlike the album opened from the grid, this count has no sub menu row.
    waitFor(() -> rows() == 1 + 1 + 3); // title, ad, 3 photos
  }

  @Test
  public void eventsFromHomeOpenPhotos() throws Exception {
    startHome();
    more("Events");
    waitTop(EventsFragment.class, "Fashion Week Gala");
    tapTop("Fashion Week Gala");
    waitTop(EventPhotosList.class, "Fashion Week Gala");
    waitFor(() -> rows() == 1 + 1 + 3);
  }

  @Test
  public void eventsListPutsAdThirdAndPagesUntilServerSaysEnd() throws Exception {
    start("[\"hindi\"]", "[]", SITE + "/events/");
    waitTop(EventsFragment.class, "Fashion Week Gala");
    RecyclerView list = list();
    // Seven rows guarantee that positions 1 and 2 exist before their view types are read.
    waitFor(() -> list.getAdapter().getItemCount() >= 7);
    assertEquals(0, list.getAdapter().getItemViewType(1));
    // The ad sits at position 2, after two entries, and the span check confirms it takes two grid
    // cells.
    assertEquals(Constants.Companion.getAD(), list.getAdapter().getItemViewType(2));
    assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanSizeLookup().getSpanSize(2));
    scrollToEnd(list());
    // A page of -1 marks that the server reported the end, and loading false means no request is
    // still in flight.
    waitFor(() -> ((EventsFragment) top()).getPage() == -1 && !((EventsFragment) top()).getLoading());
    assertEquals("6 events, an ad, then the 7th", 8, rows());
    scrollToTop(list());
    scrollToEnd(list());
    // The condition never holds; the pause gives a stray page request time to show up before the
    // count is checked again.
    Host.waitFor(() -> false, 300);
    assertEquals("no request after the last page", 8, rows());
    // Once the last page is in, no loader row may remain anywhere in the list.
    for (int i = 0; i < 8; i++) assertNotEquals(Constants.Companion.getLOADER(), list.getAdapter().getItemViewType(i));
  }

  @Test
  public void newsFromHomeOpensArticle() throws Exception {
    startHome();
    more("News");
    waitTop(NewsFragment.class, "Monsoon Nights Sequel Announced");
    assertTrue(shown().contains("NEWS"));
    // "Hyderabad Theatres Reopen" belongs to regional news, so the plain NEWS list must not
    // include it.
    assertFalse(shown().contains("Hyderabad Theatres Reopen"));
    tapTop("Monsoon Nights Sequel Announced");
    waitTop(ReadNewsFragment.class, "The makers confirmed a sequel on Friday.\n");
  }

  @Test
  public void regionalNewsShowsOnlyTheChosenLanguage() throws Exception {
    // The second argument picks regional languages, which gives home a "Tamil News" section. Both
    // the Telugu and the general story must be kept out of it.
    startHome("[\"hindi\",\"telugu\"]", "[\"telugu\",\"tamil\"]");
    more("Tamil News");
    waitTop(NewsFragment.class, "Chennai Studio Expands");
    assertTrue(shown().contains("Tamil News"));
    assertFalse(shown().contains("Hyderabad Theatres Reopen"));
    assertFalse(shown().contains("Monsoon Nights Sequel Announced"));
  }

  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE) // Fresco fetches images only with native graphics
  public void articleRendersEachParagraphKindAndVideoOpensAppElseWebPage() throws Exception {
    // Counts the image requests made so far, so the check below looks only at requests made by
    // this article.
    int seen = server.images().size();
    start("[\"hindi\",\"telugu\"]", "[\"telugu\"]", SITE + "/news/401/monsoon-nights-sequel-announced/");
    waitTop(ReadNewsFragment.class, "The makers confirmed a sequel on Friday.\n");
    LinearLayout content = top().requireView().findViewById(R.id.content_layout);
    // quote; rest: text, image, video, text; rest2: text, image (media are followed by a break)
    String[] kinds = {"The makers confirmed a sequel on Friday.\n", "Shooting starts in March with the original cast.\n",
        "image 1.78", "\n", "video", "\n", "Anya Rao returns in the lead role.\n",
        "The release is planned for next summer.\n", "image 1.33", "\n"};
    // Ten children: each paragraph kind maps to its own view, and every image or video is followed
    // by a break line.
    assertEquals(kinds.length, content.getChildCount());
    for (int i = 0; i < kinds.length; i++) assertEquals("paragraph " + i, kinds[i], kind(content.getChildAt(i)));
    // Confirms that the first article image was actually requested from the server, not just laid
    // out.
    waitFor(() -> server.images().stream().skip(seen).anyMatch("/img/n401a.png"::equals));

    // Child 4 is the video block, and its R.id.image view is the one that takes the click.
    View video = content.getChildAt(4).findViewById(R.id.image);
    assertTrue(video.performClick());
    Intent app = shadowOf(activity).getNextStartedActivity();
    // With no activity checks in place, the first click starts the app-scheme intent for the video
    // id.
    assertEquals("vnd.youtube:abc123XYZ00", app.getDataString());

    // checkActivities(true) makes Robolectric throw ActivityNotFoundException for intents that
    // nothing resolves. The vnd.youtube intent now fails, which sends the click down its web-page
    // path.
    shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=abc123XYZ00"));
    ResolveInfo browser = new ResolveInfo();
    browser.activityInfo = new ActivityInfo();
    browser.activityInfo.packageName = "com.example.browser";
    browser.activityInfo.name = "Browser";
    // A browser is registered only for the web URL, so that intent is the one that can start.
    shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);
    assertTrue(video.performClick());
    assertEquals(web.getDataString(), shadowOf(activity).getNextStartedActivity().getDataString());
  }

  @Test
  public void trendingFromHomeStartsWithAdAndOpensEntry() throws Exception {
    startHome();
    more("Trending");
    waitTop(TrendingFragment.class, "Monsoon Nights Stills");
    assertTrue(shown().contains("Trending"));
    // Trending puts its ad at position 0, not third as the events grid does.
    assertEquals(Constants.Companion.getAD(), list().getAdapter().getItemViewType(0));
    tapTop("Monsoon Nights Stills");
    waitTop(MoviesPhotosList.class, "Monsoon Nights Stills");
  }

  @Test
  public void listEntryOpensOnATapRightAfterTheFirstPageShows() throws Exception {
    startHome("[\"hindi\"]", "[]");
    more("Movies");
    waitTop(MoviesFragment.class, "City of Stars Premiere");
    MoviesFragment movies = (MoviesFragment) top();
    // The tap comes right after this point, while the list has only just settled after the page
    // the layout asked for.
    waitFor(() -> movies.getPage() != 2 && !movies.getLoading()); // the second page, asked for by the layout
    tapTop("City of Stars Premiere");
    waitTop(MoviesPhotosList.class, "City of Stars Premiere");
  }

  // ---- helpers: fragments are added over the home feed, so look only inside the top one ----

  private List<String> shown() {
    return Host.texts(top().getView());
  }

  private void waitTop(Class<? extends Fragment> type, String text) throws InterruptedException {
    // Both the fragment type and the text must hold at once, so a text still shown by the previous
    // screen does not count.
    waitFor(() -> type.isInstance(top()) && shown().contains(text));
  }

  private RecyclerView list() {
    // requireView throws if the top fragment has no view yet, which surfaces as a failure inside
    // waitFor's condition.
    return top().requireView().findViewById(R.id.recyclerview);
  }

  private int rows() {
    // The count covers every adapter row, including sub menu, title, ad and loader rows, not only
    // entries.
    return list().getAdapter().getItemCount();
  }

  /** Taps the clickable view (or its first clickable ancestor) showing the text in the top fragment. */
  private void tapTop(String text) throws InterruptedException {
    tapIn(top().requireView(), text);
  }

  /** "more" on the home section with this title. */
  private void more(String section) throws InterruptedException {
    // Home is the first fragment in the manager; the other screens are added over it.
    MainFragment home = (MainFragment) activity.getSupportFragmentManager().getFragments().get(0);
    int pos = -1;
    // The scan does not stop early, so if two sections shared a title the later one would be used.
    for (int i = 0; i < home.getItems().size(); i++) {
      HomeItem item = home.getItems().get(i);
      if (section.equals(item.getTitle())) pos = i;
    }
    assertTrue("no section " + section, pos >= 0);
    RecyclerView feed = home.requireView().findViewById(R.id.recyclerview);
    // findViewHolderForAdapterPosition returns null for a position that is not bound, so the
    // section is scrolled into view and given a short pause first.
    feed.scrollToPosition(pos);
    Host.waitFor(() -> false, 50);
    View more = feed.findViewHolderForAdapterPosition(pos).itemView.findViewById(R.id.more_content);
    assertTrue(more.isShown());
    assertTrue(more.performClick());
    // A short pause so the fragment transaction started by the click can run before the caller
    // waits on the new screen.
    Host.waitFor(() -> false, 50);
  }

  /**
   * Turns an article child into a comparable string. An image gives its aspect ratio to two
   * places, for example 16:9 gives "image 1.78". A TextView gives its text. A view holding an
   * R.id.image gives "video", and any other view gives its toString.
   */
  private static String kind(View view) {
    if (view instanceof SimpleDraweeView) return String.format("image %.2f", ((SimpleDraweeView) view).getAspectRatio());
    if (view instanceof TextView) return ((TextView) view).getText().toString();
    return view.findViewById(R.id.image) != null ? "video" : view.toString();
  }
}
