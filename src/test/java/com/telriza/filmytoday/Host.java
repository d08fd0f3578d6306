package com.telriza.filmytoday;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import contentserver.ContentServer;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The host's part, shared by the tests and the start: server, settings, Fresco on Java memory, waits, screen. */
public final class Host {
  private static ContentServer server;

  /**
   * Starts the content server replacement once per sandbox (each graphics mode has its own) and
   * points the three settings, which the whole JVM shares, at it.
   */
  public static ContentServer server() throws IOException {
    if (server == null) server = ContentServer.start();
    System.setProperty("app.baseUrl", server.baseUrl());
    System.setProperty("app.searchUrl", server.searchUrl());
    System.setProperty("app.imageUrl", server.imageUrl());
    return server;
  }

  /** Native memory chunks can't run here: Fresco again with Java memory, so images decode. */
  public static void frescoOnJavaMemory(Context context) {
    Fresco.shutDown();
    Fresco.initialize(context, ImagePipelineConfig.newBuilder(context)
        .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
        .experiment().setNativeCodeDisabled(true).build(), null, false);
  }

  /** io-thread work needs real time; what it posts to the main looper runs when the looper idles. */
  public static boolean waitFor(BooleanSupplier done, long millis) throws InterruptedException {
    long end = System.currentTimeMillis() + millis;
    while (true) {
      shadowOf(getMainLooper()).idle();
      if (done.getAsBoolean()) return true;
      if (System.currentTimeMillis() > end) return false;
      Thread.sleep(20);
    }
  }

  /** The texts of the shown views, in layout order. */
  public static List<String> texts(Activity activity) {
    return texts(activity.getWindow().getDecorView());
  }

  /** The texts of the shown views inside one view (none for no view), in layout order. */
  public static List<String> texts(View view) {
    List<String> out = new ArrayList<>();
    collect(view, out);
    return out;
  }

  private static void collect(View view, List<String> out) {
    if (view == null || !view.isShown()) return;
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      out.add(((TextView) view).getText().toString());
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
    }
  }

  /** Draws the activity's window into a PNG (needs @GraphicsMode(NATIVE)). */
  public static File screenshot(Activity activity, File file) throws IOException {
    View root = activity.getWindow().getDecorView();
    Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    file.getParentFile().mkdirs();
    try (FileOutputStream os = new FileOutputStream(file)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
    }
    return file;
  }
}
