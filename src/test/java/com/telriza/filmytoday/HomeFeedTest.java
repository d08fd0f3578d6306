/*
 * Checks the home feed, the navigation drawer and the Back key from MainActivity's main screen.
 * Feed tests compare the list as section titles, with "ad" for ad slots, and read adapter view
 * types; drawer tests pick a menu item through selectInDrawer and inspect the Intent Robolectric
 * records as started. One test replays a second start with the server stopped, so the feed shows
 * its cache and then offers RETRY.
 */
package com.telriza.filmytoday;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.widget.Switch;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.google.android.material.navigation.NavigationView;
import com.telriza.filmytoday.activities.MainActivity;
import com.telriza.filmytoday.celebs.CelebsPhotosList;
import com.telriza.filmytoday.fragments.ChooseCategory;
import com.telriza.filmytoday.fragments.MainFragment;
import com.telriza.filmytoday.models.HomeItem;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Jobs 3 (home feed), 4 (drawer) and 14 (back). */
public class HomeFeedTest extends AppTestBase {
  /**
   * Ad slots sit at positions 3 and 7 of the nine rows, as the view type checks below confirm.
   */
  private static final String SECTIONS_WITH_ADS =
      "[Featured, Celebrities, Movies, ad, Events, Trending, News, ad, Telugu News]";

  private MainFragment home() {
    return activity.getMainFragment();
  }

  /** Section titles in list order, "ad" for ad slots. */
  private String sections() {
    List<String> out = new ArrayList<>();
    for (HomeItem item : home().getItems()) out.add("ad".equals(item.getType()) ? "ad" : item.getTitle());
    return out.toString();
  }

  private RecyclerView list() {
    return home().requireView().findViewById(R.id.recyclerview);
  }

  /** Lets the drawer's slide run to its end: it advances when the window draws. */
  private void settle() {
    View root = activity.getWindow().getDecorView();
    for (int i = 0; i < 2; i++) {
      ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
      root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
    }
    ShadowLooper.idleMainLooper();
  }

  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE) // Fresco fetches images only with native graphics
  public void homeShowsSectionsWithAdSlots() throws Exception {
    // The server's image log is kept across tests in the sandbox, so only requests after this
    // count are searched below.
    int seen = server.images().size();
    startHome();
    assertEquals(SECTIONS_WITH_ADS, sections());
    RecyclerView list = list();
    assertEquals(9, list.getAdapter().getItemCount());
    // 101 marks the first row and 102 the last (Telugu News); 3 is the ad view type at both slots.
    assertEquals(101, list.getAdapter().getItemViewType(0));
    assertEquals(3, list.getAdapter().getItemViewType(3));
    assertEquals(3, list.getAdapter().getItemViewType(7));
    assertEquals(102, list.getAdapter().getItemViewType(8));
    waitFor(() -> server.images().stream().skip(seen).anyMatch("/img/102.png"::equals)); // a Celebrities grid image
    // Row 2 (Movies) must be laid out before its view holder can be read.
    list.scrollToPosition(2);
    Host.waitFor(() -> false, 50);
    RecyclerView movies = list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.recyclerview);
    assertEquals("Movies scroll sideways", RecyclerView.HORIZONTAL, ((LinearLayoutManager) movies.getLayoutManager()).getOrientation());
  }

  @Test
  public void secondStartShowsCacheThenConnectionErrorAndRetry() throws Exception {
    startHome();
    // The first activity is torn down fully before the server stops, so the second start has only
    // what the first left in cache.
    controller.pause().stop().destroy();
    server.stop();
    try {
      start("[\"hindi\",\"telugu\"]", "[\"telugu\"]", null);
      // cached sections before any answer (the cache holds the sections without ad slots)
      assertEquals("[Featured, Celebrities, Movies, Events, Trending, News, Telugu News]", sections());
      waitForText("Connection error!");
      // The cached Celebrities section stays on screen beside the error.
      assertTrue(Host.texts(activity).contains("Celebrities"));
      server.restart();
      tap("RETRY");
      waitFor(() -> SECTIONS_WITH_ADS.equals(sections()));
      waitFor(() -> !Host.texts(activity).contains("Connection error!"));
    } finally {
      try {
        // Restarted again so the server serves even if the body failed before its own restart; an
        // IOException from this call is ignored.
        server.restart();
      } catch (java.io.IOException alreadyServing) {
      }
    }
  }

  @Test
  public void pullToRefreshLoadsTheSectionsAgain() throws Exception {
    startHome();
    // Adds Tamil to the regional choices, so the refreshed answer ends with a Tamil News section.
    MainActivity.Companion.setRegional("[\"telugu\",\"tamil\"]");
    SwipeRefreshLayout swipe = home().requireView().findViewById(R.id.swiperefreshlayout);
    // A pull ends in the spinner calling this listener when its animation ends in a real draw
    // pass, which Robolectric's view animations never reach; so the test calls it as the spinner does.
    Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
    listener.setAccessible(true);
    // Refreshing is set first, as a pull would, so the wait below can see it turn off when loading
    // ends.
    swipe.setRefreshing(true);
    ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    waitFor(() -> sections().endsWith("Telugu News, Tamil News]"));
    // replace appends Tamil News after Telugu News: one section more, both ad slots kept.
    assertEquals(SECTIONS_WITH_ADS.replace("]", ", Tamil News]"), sections());
    waitFor(() -> !swipe.isRefreshing());
  }

  private Intent selectInDrawer(int id) throws InterruptedException {
    DrawerLayout drawer = home().getDrawer_layout();
    // Opened without animation; settle then lets the closing slide finish. getNextStartedActivity
    // hands each Intent out once, so every call returns its own choice's Intent, or null if none
    // started.
    drawer.openDrawer(GravityCompat.START, false);
    Host.waitFor(() -> false, 50);
    NavigationView nav = activity.findViewById(R.id.nav_view);
    nav.getMenu().performIdentifierAction(id, 0);
    settle();
    return shadowOf(activity).getNextStartedActivity();
  }

  @Test
  public void drawerSharesMailsOpensPolicyAndRates() throws Exception {
    startHome();
    Intent share = selectInDrawer(R.id.nav_share);
    assertEquals(Intent.ACTION_CHOOSER, share.getAction());
    // Share goes through a chooser; the SEND Intent inside carries the store details text with
    // this package name.
    Intent shared = share.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, shared.getAction());
    assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=" + activity.getPackageName()));
    assertFalse("the drawer closes after a choice", home().getDrawer_layout().isDrawerOpen(GravityCompat.START));

    Intent mail = selectInDrawer(R.id.nav_send).getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals("support@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

    assertEquals(Uri.parse("https://www.cinema.example/privacy/"), selectInDrawer(R.id.privacy_policy).getData());

    // rate: the market app when one is there, else the web store page
    shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    Uri market = Uri.parse("market://details?id=" + activity.getPackageName());
    ResolveInfo store = new ResolveInfo();
    store.activityInfo = new ActivityInfo();
    store.activityInfo.packageName = "store.example";
    store.activityInfo.name = "store.example.Main";
    shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, market), store);
    assertEquals(market, selectInDrawer(R.id.nav_rate).getData());
    // With the market resolver removed, the market link fails to start and the web store page, now
    // registered, is started instead.
    shadowOf(activity.getPackageManager()).removeResolveInfosForIntent(new Intent(Intent.ACTION_VIEW, market), "store.example");
    Uri web = Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName());
    shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), store);
    assertEquals(web, selectInDrawer(R.id.nav_rate).getData());
  }

  @Test
  public void drawerReopensCategoriesWithStoredChoices() throws Exception {
    startHome();
    selectInDrawer(R.id.choose_category);
    waitFor(() -> top() instanceof ChooseCategory);
    // The switches mirror the stored choices: Hindi and Telugu on, Tamil off, Telugu regional on;
    // with a main category on, Continue shows.
    assertTrue(((Switch) activity.findViewById(R.id.hindi)).isChecked());
    assertTrue(((Switch) activity.findViewById(R.id.telugu)).isChecked());
    assertFalse(((Switch) activity.findViewById(R.id.tamil)).isChecked());
    assertTrue(((Switch) activity.findViewById(R.id.telugu_regional)).isChecked());
    Toolbar toolbar = activity.findViewById(R.id.tool_bar);
    assertTrue(toolbar.getMenu().findItem(R.id.continue_button).isVisible());
  }

  @Test
  public void backClosesDrawerPopsStackThenAsksBeforeExit() throws Exception {
    startHome();
    DrawerLayout drawer = home().getDrawer_layout();
    drawer.openDrawer(GravityCompat.START, false);
    // With the drawer open, Back only closes it and shows no exit toast.
    activity.onBackPressed();
    settle();
    assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    assertNull(ShadowToast.getLatestToast());

    // Opens an album from the feed so Back has a fragment to pop.
    tap("Anya Rao Saree Photos");
    waitFor(() -> top() instanceof CelebsPhotosList);
    activity.onBackPressed();
    waitFor(() -> top() instanceof MainFragment);
    assertNull(ShadowToast.getLatestToast());

    activity.onBackPressed();
    assertEquals("Press Back Again To Exit!", ShadowToast.getTextOfLatestToast());
    assertFalse(activity.isFinishing());
    // After five seconds the first press no longer counts: the next shows a second toast and the
    // activity stays, and only an immediate further press finishes it.
    ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
    activity.onBackPressed();
    assertEquals(2, ShadowToast.shownToastCount());
    assertFalse("after 5 s the first press only asks again", activity.isFinishing());
    activity.onBackPressed();
    assertTrue(activity.isFinishing());
  }
}
