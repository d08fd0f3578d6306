package com.telriza.filmytoday;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.telriza.filmytoday.activities.MainActivity;
import com.telriza.filmytoday.models.PhotoItem;
import com.telriza.filmytoday.models.SectionItem;
import com.telriza.filmytoday.tools.MySharedPreferences;
import contentserver.ContentServer;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Starts the app as a user would: content server replacement, stored choices, MainActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTestBase {
  protected static final String CATEGORIES = "[\"hindi\",\"telugu\"]";
  protected static final String SITE = "https://www.media-app.example";
  protected ContentServer server;
  protected ActivityController<MainActivity> controller;
  protected MainActivity activity;

  @Before
  public void startHost() throws Exception {
    server = Host.server();
    // the app keeps these for the life of the process; each test is a fresh install
    MySharedPreferences.ourInstance = null;
    MainActivity.Companion.setBackPressed(false);
  }

  /** Stores the choices as ChooseCategory does (null: first start), then starts MainActivity. */
  protected MainActivity start(String categories, String regional, String link) {
    if (categories != null) {
      MySharedPreferences prefs = MySharedPreferences.getInstance(RuntimeEnvironment.getApplication());
      prefs.add("selected_categories", categories, "string");
      prefs.add("selected_categories_regional", regional, "string");
    }
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
    if (link != null) intent.setAction(Intent.ACTION_VIEW).setData(Uri.parse(link));
    controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
    activity = controller.get();
    return activity;
  }

  /** The home feed with Hindi and Telugu chosen. */
  protected MainActivity startHome() throws InterruptedException {
    return startHome(CATEGORIES, "[\"telugu\"]");
  }

  /** The home feed with these choices. */
  protected MainActivity startHome(String categories, String regional) throws InterruptedException {
    start(categories, regional, null);
    waitForText("Celebrities");
    return activity;
  }

  protected void waitFor(BooleanSupplier done) throws InterruptedException {
    assertTrue("timed out; screen: " + Host.texts(activity), Host.waitFor(done, 10_000));
  }

  protected void waitForText(String text) throws InterruptedException {
    waitFor(() -> Host.texts(activity).contains(text));
  }

  /** The screen on top of frame_holder. */
  protected Fragment top() {
    return activity.getSupportFragmentManager().findFragmentById(R.id.frame_holder);
  }

  /** Row types of SectionItem or PhotoItem rows: 0 an entry, 1 a title, 2 a loader, 3 an ad, 100 a sub menu. */
  protected static String sections(List<?> items) {
    List<Integer> out = new ArrayList<>();
    for (Object item : items) {
      out.add(item instanceof PhotoItem ? ((PhotoItem) item).getSection() : ((SectionItem) item).getSection());
    }
    return out.toString();
  }

  /** The shown view inside root whose text is the given one. */
  protected static TextView viewWithText(View root, String text) {
    TextView found = find(root, text);
    assertTrue("no view shows " + text + " in " + Host.texts(root), found != null);
    return found;
  }

  private static TextView find(View view, String text) {
    if (!view.isShown()) return null;
    if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return (TextView) view;
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        TextView found = find(((ViewGroup) view).getChildAt(i), text);
        if (found != null) return found;
      }
    }
    return null;
  }

  /** A tap on the row or cell inside root that shows the text: the first clickable view up from it. */
  protected static void tapIn(View root, String text) throws InterruptedException {
    View view = viewWithText(root, text);
    while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
    assertTrue(view.performClick());
    Host.waitFor(() -> false, 50);
  }

  /** A tap on what shows the text anywhere in the window. */
  protected void tap(String text) throws InterruptedException {
    tapIn(activity.getWindow().getDecorView(), text);
  }

  /** Scrolls to the end and lets the paging listener run. */
  protected static void scrollToEnd(RecyclerView list) throws InterruptedException {
    list.scrollToPosition(list.getAdapter().getItemCount() - 1);
    Host.waitFor(() -> false, 50);
    list.scrollBy(0, 4000);
    Host.waitFor(() -> false, 50);
  }

  protected static void scrollToTop(RecyclerView list) throws InterruptedException {
    list.scrollToPosition(0);
    Host.waitFor(() -> false, 50);
  }
}
