package com.telriza.filmytoday;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.telriza.filmytoday.activities.MainActivity;
import com.telriza.filmytoday.tools.MySharedPreferences;
import contentserver.ContentServer;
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
    start("[\"hindi\",\"telugu\"]", "[\"telugu\"]", null);
    waitForText("Celebrities");
    return activity;
  }

  protected void waitFor(BooleanSupplier done) throws InterruptedException {
    assertTrue("timed out; screen: " + Host.texts(activity), Host.waitFor(done, 10_000));
  }

  protected void waitForText(String text) throws InterruptedException {
    waitFor(() -> Host.texts(activity).contains(text));
  }

  /** The shown view whose text is the given one. */
  protected TextView viewWithText(String text) {
    TextView found = find(activity.getWindow().getDecorView(), text);
    assertTrue("no view shows " + text + "; screen: " + Host.texts(activity), found != null);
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

  /** A tap on the row or cell that shows the text: the first clickable view up from it. */
  protected void tap(String text) throws InterruptedException {
    View view = viewWithText(text);
    while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
    assertTrue(view.performClick());
    Host.waitFor(() -> false, 50);
  }
}
