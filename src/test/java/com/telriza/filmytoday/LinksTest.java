package com.telriza.filmytoday;

import static org.junit.Assert.*;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import com.telriza.filmytoday.celebs.CelebFragment;
import com.telriza.filmytoday.celebs.CelebsFragment;
import com.telriza.filmytoday.celebs.CelebsPhotosList;
import com.telriza.filmytoday.events.EventPhotosList;
import com.telriza.filmytoday.events.EventsFragment;
import com.telriza.filmytoday.fragments.MainFragment;
import com.telriza.filmytoday.movies.MovieFragment;
import com.telriza.filmytoday.movies.MoviesFragment;
import com.telriza.filmytoday.movies.MoviesPhotosList;
import com.telriza.filmytoday.news.NewsFragment;
import com.telriza.filmytoday.news.ReadNewsFragment;
import com.telriza.filmytoday.tools.MySharedPreferences;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Job 13: links from outside, MainFragment.processUrl's routing, and the home reload after an hour. */
public class LinksTest extends AppTestBase {
  /** Link path -> top screen, a text it shows, and the least rows its list has (photos loaded). */
  private static final Object[][] ROUTES = {
    // celebs: 3 / 103 / 105 segments pick a profile tab, anything else there the list
    {"/celebs/12/profile/", CelebFragment.class, "Meera Kapoor", 0},
    {"/celebs/11/photos/", CelebFragment.class, "Anya Rao at Film Launch", 0},
    {"/celebs/11/films-list/", CelebFragment.class, "FILMOGRAPHY", 0},
    {"/celebs/11/profile/page/2/", CelebFragment.class, "12 March 1994", 0},
    {"/celebs/11/wallpapers/", CelebsFragment.class, "Celebs", 0},
    {"/celebs/", CelebsFragment.class, "Celebs", 0},
    // celebs / movies: 5, 7 and 107 segments are an album's photos
    {"/celebs/11/anya-rao/101/anya-rao-saree-photos/", CelebsPhotosList.class, "anya rao saree photos", 7},
    {"/celebs/11/anya-rao/102/anya-rao-at-film-launch/page/2/", CelebsPhotosList.class, "anya rao at film launch", 4},
    {"/movies/21/monsoon-nights/201/monsoon-nights-stills/", MoviesPhotosList.class, "monsoon nights stills", 7},
    {"/movies/22/city-of-stars/203/city-of-stars-posters/x/y/", MoviesPhotosList.class, "city of stars posters", 5},
    // movies: 3 / 105 segments pick overview or photos; another tab name opens nothing
    {"/movies/21/overview/", MovieFragment.class, "Monsoon Nights", 0},
    {"/movies/21/photos/page/2/", MovieFragment.class, "Monsoon Nights Working Stills", 0},
    {"/movies/21/cast/", MainFragment.class, "Filmy Today", 0},
    {"/movies/page/3/", MoviesFragment.class, "Movies", 0},
    // events: 3 / 105 segments are an event's photos, other sizes the list
    {"/events/301/audio-launch-night/", EventPhotosList.class, "audio launch night", 7},
    {"/events/302/fashion-week-gala/page/2/", EventPhotosList.class, "fashion week gala", 4},
    {"/events/page/2/", EventsFragment.class, "Events", 0},
    // news: only 3 unpaged segments are an article
    {"/news/402/city-of-stars-crosses-100-crore/", ReadNewsFragment.class, "The film kept its lead in the second week.", 0},
    {"/news/402/city-of-stars-crosses-100-crore/page/2/", NewsFragment.class, "NEWS", 0},
    // another section opens nothing
    {"/videos/12/profile/", MainFragment.class, "Filmy Today", 0},
  };

  /**
   * Every route runs in the same activity, so each pass must leave the back stack empty for the
   * next link to start from the home screen.
   */
  @Test
  public void newLinksOpenTheirScreenAndClosingReloadsAnHourOldHome() throws Exception {
    startHome(); // no link: the home feed loads
    FragmentManager fm = activity.getSupportFragmentManager();
    for (Object[] route : ROUTES) {
      String path = (String) route[0];
      // 3610 seconds is an hour and ten seconds back. It is rewritten on every pass because a
      // reload after the previous route stores a newer stamp, and the check below needs an old
      // value to compare against.
      long old = now() - 3610;
      prefs().add("last_updated_home", String.valueOf(old), "long");
      // onNewIntent hands the link to the activity that is already running, the path taken when
      // the app is open and a link arrives.
      activity.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(SITE + path)));
      // The match is on a prefix and only inside the top fragment's view, so text in the home feed
      // underneath cannot satisfy it.
      boolean shown = Host.waitFor(() -> Host.texts(top().getView()).stream().anyMatch(t -> t.startsWith((String) route[2])), 10_000);
      assertTrue(path + " shows " + route[2] + "; top: " + top() + " " + Host.texts(top().getView()), shown);
      assertEquals(path, route[1], top().getClass());
      int rows = (Integer) route[3];
      // The row minimum applies only to album routes. For example,
      // "/events/302/fashion-week-gala/page/2/" must reach at least 4 rows before the loop moves
      // on.
      if (rows > 0) assertTrue(path + " shows its photos", Host.waitFor(() -> listRows(top().getView()) >= rows, 10_000));
      // A MainFragment row means the link opened nothing and home stayed on top, so no reload is
      // expected when closing.
      boolean opened = route[1] != MainFragment.class;
      // popBackStackImmediate returns false once nothing is left, so this empties the stack and
      // returns to the home screen.
      while (fm.popBackStackImmediate()) { }
      // The reload stores the current time, so the test only requires the stamp to be greater than
      // the old value rather than equal to a fixed one.
      if (opened) assertTrue("closing " + path + " reloads the home", Host.waitFor(() -> prefs().getLong("last_updated_home") > old, 10_000));
    }
  }

  @Test
  public void launchLinkInFtFormOpensScreenAndRecentHomeIsNotReloaded() throws Exception {
    // 600 seconds is ten minutes, well inside the hour, so closing the screen should not reload
    // home.
    long recent = now() - 600;
    MySharedPreferences.getInstance(RuntimeEnvironment.getApplication())
        .add("last_updated_home", String.valueOf(recent), "long");
    start("[\"hindi\"]", "[]", "ft://www.media-app.example/celebs/12/profile/");
    waitForText("2 June 1990");
    assertTrue(top() instanceof CelebFragment);
    // "Celebrities" is used as the sign that the home feed has been drawn.
    assertFalse("a link does not load the home feed", Host.texts(activity).contains("Celebrities"));
    activity.onBackPressed();
    // The condition never holds, so this call only gives the back press time to take effect.
    Host.waitFor(() -> false, 1500);
    assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
    assertFalse(Host.texts(activity).contains("Celebrities"));
    // An unchanged stamp shows that home was not reloaded after the link screen closed.
    assertEquals(recent, prefs().getLong("last_updated_home"));
  }

  private static long now() {
    // Whole seconds, the same unit the tests write into "last_updated_home" and compare against.
    return System.currentTimeMillis() / 1000;
  }

  private static MySharedPreferences prefs() {
    return MySharedPreferences.getInstance(RuntimeEnvironment.getApplication());
  }

  /**
   * Searches depth first and returns the item count of a RecyclerView's adapter, taking the
   * largest count among sibling branches. A RecyclerView with no adapter is treated as a plain
   * ViewGroup and its children are searched. A view with no list anywhere below it gives 0.
   */
  private static int listRows(View view) {
    if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
      return ((RecyclerView) view).getAdapter().getItemCount();
    }
    int most = 0;
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) most = Math.max(most, listRows(((ViewGroup) view).getChildAt(i)));
    }
    return most;
  }
}
