package com.telriza.filmytoday;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import org.robolectric.RuntimeEnvironment;
import com.telriza.filmytoday.activities.MainActivity;
import com.telriza.filmytoday.tools.MySharedPreferences;
import java.io.File;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): the app in Robolectric against the content server replacement. Host part
 * only: stores the given choices as the category screen does, starts MainActivity with the given
 * link, lets it settle, prints the screen's texts and writes a PNG. Not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
  @Test
  public void start() throws Exception {
    Host.server();
    android.app.Application app = RuntimeEnvironment.getApplication();
    Host.frescoOnJavaMemory(app);
    String categories = System.getProperty("categories");
    if (categories != null) {
      MySharedPreferences prefs = MySharedPreferences.getInstance(app);
      prefs.add("selected_categories", categories, "string");
      prefs.add("selected_categories_regional", System.getProperty("regional", "[]"), "string");
    }
    Intent intent = new Intent(app, MainActivity.class);
    String link = System.getProperty("link");
    if (link != null) intent.setAction(Intent.ACTION_VIEW).setData(Uri.parse(link));
    MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    // Fresco fades loaded images in on the looper's clock, a step at each draw: let the clock move
    // in short steps, with the window drawn between them, until the settle time has passed.
    View root = activity.getWindow().getDecorView();
    Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
    for (long end = System.currentTimeMillis() + Long.getLong("settle", 4000); System.currentTimeMillis() < end; ) {
      Thread.sleep(20);
      shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
      root.draw(canvas);
    }
    for (String text : Host.texts(activity)) System.out.println("| " + text);
    File png = Host.screenshot(activity, new File("target/screen.png"));
    System.out.println("screen: " + png.getAbsolutePath());
  }
}
