/*
 * Tests album photo lists for a celebrity and for a movie under native graphics, with storage
 * write permission granted before each test. A long press on a photo starts selection, and the
 * action mode title shows how many photos are selected. Further taps add or remove photos, and the
 * save and send actions then clear the selection and close the bar. Saving is checked through
 * Robolectric's DownloadManager shadow. Sharing is checked through the chooser intent, whose
 * content URI points to a JPEG in the cache directory named by the MD5 of the image URL. The last
 * test makes sure taps arriving just after the selection ends do nothing.
 */
package com.telriza.filmytoday;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.ActionMode;
import android.view.View;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.telriza.filmytoday.celebs.CelebFragment;
import com.telriza.filmytoday.celebs.CelebsPhotosList;
import com.telriza.filmytoday.movies.MoviesPhotosList;
import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

/** Job 7: the photo lists of a celebrity album and of a movie album; selecting, saving and sharing photos. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotosTest extends AppTestBase {
  @Before
  public void grantStorage() {
    // Granted so the app's storage permission check passes and saving goes straight to the
    // download requests.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
  }

  /** The photo row's image at the adapter position (long press and tap go to it). */
  private static View image(RecyclerView list, int position) throws InterruptedException {
    // The photo row must be bound before its holder can be looked up;
    // findViewHolderForAdapterPosition returns null otherwise, hence the scroll and the short
    // pause.
    list.scrollToPosition(position);
    Host.waitFor(() -> false, 50);
    return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.image);
  }

  /**
   * Runs a contextual bar action by its menu id and waits briefly for its work to start.
   */
  private static void press(ActionMode mode, int id) throws InterruptedException {
    // the bar's callback returns false after its work, so the result is not checked
    mode.getMenu().performIdentifierAction(id, 0);
    Host.waitFor(() -> false, 50);
  }

  @Test
  public void celebrityAlbumPagesAndSavesSelectedPhotos() throws Exception {
    startHome();
    tap("Anya Rao Saree Photos");
    waitFor(() -> top() instanceof CelebsPhotosList);
    CelebsPhotosList photos = (CelebsPhotosList) top();
    // sub menu, title row, an ad row opening the page, six photos
    waitFor(() -> sections(photos.getItems()).equals("[100, 1, 3, 0, 0, 0, 0, 0, 0]"));
    // After the first page the next page to request is 2.
    assertEquals(2, photos.getPage());
    RecyclerView list = photos.requireView().findViewById(R.id.recyclerview);
    assertTrue(Host.texts(list).containsAll(List.of("BIOGRAPHY", "PHOTOS", "FILMOGRAPHY", "Anya Rao Saree Photos")));
    scrollToEnd(list);
    waitFor(() -> photos.getPage() == -1);
    // The second page adds another ad row and two more photos, so 9 items become 12.
    assertEquals("[100, 1, 3, 0, 0, 0, 0, 0, 0, 3, 0, 0]", sections(photos.getItems()));
    scrollToEnd(list);
    Host.waitFor(() -> false, 300);
    // Scrolling to the end again must not request anything once the page is -1.
    assertEquals("no page after -1", 12, photos.getItems().size());

    // Position 3 is the first photo, after the sub menu, title and ad rows.
    image(list, 3).performLongClick();
    ActionMode mode = photos.getAction_mode();
    assertNotNull("a long press opens the contextual bar", mode);
    assertEquals("1", mode.getTitle().toString());
    // Position 11 is the last item and the album's 8th photo, so the selection holds photos 1 and
    // 8.
    image(list, 11).performClick();
    assertEquals("2", mode.getTitle().toString());
    press(mode, R.id.action_save);

    ShadowDownloadManager downloads = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
    assertEquals(2, downloads.getRequestCount());
    List<String> saved = new ArrayList<>();
    // Request ids are not read back from the app, so ids 0 to 9 are probed, stopping once both
    // requests are found.
    for (long id = 0; saved.size() < 2 && id < 10; id++) {
      DownloadManager.Request request = downloads.getRequest(id);
      if (request == null) continue;
      ShadowDownloadManager.ShadowRequest r = shadowOf(request);
      File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
      // Each download lands in the public Pictures directory under its title as the file name.
      assertEquals(Uri.fromFile(new File(pictures, r.getTitle().toString())), r.getDestination());
      saved.add(r.getTitle() + " | " + r.getDescription() + " | " + r.getUri().getPath());
    }
    // The expected download path ends with the SDK level, so it is read at run time instead of
    // being fixed.
    int av = android.os.Build.VERSION.SDK_INT;
    assertEquals(List.of(
        "Anya_Rao_Saree_Photos_1_101_1-FilmyToday.jpg | Anya Rao Saree Photos 1 | /img/orig_101_1.png&av=" + av,
        "Anya_Rao_Saree_Photos_8_101_8-FilmyToday.jpg | Anya Rao Saree Photos 8 | /img/orig_101_8.png&av=" + av), saved);
    assertEquals("Image downloading, check progress at notification.", ShadowToast.getTextOfLatestToast());
    assertNull("the bar closes", photos.getAction_mode());
    assertTrue(photos.getSelectedPositions().isEmpty());
    // The item at position 3 must lose its selected flag too, not only the bar and the position
    // set.
    assertFalse(photos.getItems().get(3).getSelected());

    // the sub menu opens the profile under the album's celebrity name, without waiting for an answer
    scrollToTop(list);
    tapIn(list, "PHOTOS");
    assertTrue(top() instanceof CelebFragment);
    Toolbar toolbar = top().requireView().findViewById(R.id.toolbar);
    assertEquals("Anya Rao", toolbar.getTitle().toString());
    // Page 1 of the view pager is the photos tab, matching the "PHOTOS" entry that was tapped.
    assertEquals(1, ((ViewPager) top().requireView().findViewById(R.id.viewPager)).getCurrentItem());
  }

  @Test
  public void movieAlbumSharesTheSelectedPhotosThatLoad() throws Exception {
    Host.frescoOnJavaMemory(RuntimeEnvironment.getApplication());
    start(CATEGORIES, "[]", SITE + "/movies/21/monsoon-nights/201/monsoon-nights-stills/");
    waitFor(() -> top() instanceof MoviesPhotosList);
    MoviesPhotosList photos = (MoviesPhotosList) top();
    waitFor(() -> sections(photos.getItems()).equals("[100, 1, 3, 0, 0, 0, 0, 0, 0]"));
    RecyclerView list = photos.requireView().findViewById(R.id.recyclerview);
    assertTrue(Host.texts(list).containsAll(List.of("OVERVIEW", "PHOTOS", "monsoon nights stills")));

    image(list, 3).performLongClick();
    ActionMode mode = photos.getAction_mode();
    image(list, 5).performClick();
    assertEquals("2", mode.getTitle().toString());
    image(list, 5).performClick();
    assertEquals("a second tap deselects", "1", mode.getTitle().toString());
    press(mode, R.id.action_send);

    // Sharing finishes asynchronously, so the test waits until the chooser has been started.
    waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
    Intent chooser = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    assertEquals("image/*", send.getType());
    assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    // The image URL is built from the server's base URL by swapping the API path for the original
    // image path.
    String url = server.baseUrl().replace("api/app/", "img/orig_201_1.png");
    // %032x keeps the leading zeros that BigInteger drops, giving the full 32-digit MD5 hex name
    // that the cache file uses.
    String file = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(url.getBytes()))) + ".jpg";
    assertEquals(Uri.parse("content://" + activity.getPackageName() + ".provider/shared_images/" + file),
        send.getParcelableExtra(Intent.EXTRA_STREAM));
    byte[] jpeg = Files.readAllBytes(new File(activity.getCacheDir(), file).toPath());
    // 0xFF 0xD8 is the JPEG start-of-image marker, so the cached file is a JPEG even though the
    // server URL ends in .png.
    assertEquals((byte) 0xFF, jpeg[0]);
    assertEquals((byte) 0xD8, jpeg[1]);
    assertNull("the bar closes", photos.getAction_mode());

    // a photo that fails to load is left out; the one that loaded is shared
    image(list, 3).performLongClick();
    // Position 3 was shared above and position 4 was not; the server stops before the second
    // share.
    image(list, 4).performClick();
    server.stop();
    try {
      press(photos.getAction_mode(), R.id.action_send);
      waitForText("Unable to download image!");
      waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
    } finally {
      // Restarted in finally, so the server is back for later tests even if a wait above fails.
      server.restart();
    }
    send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    // Two photos were selected, so the share uses SEND_MULTIPLE even though only one stream is
    // attached.
    assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
    assertEquals("the photo that loaded", 1, send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
    assertFalse("the progress dialog closes", ShadowDialog.getLatestDialog().isShowing());
  }

  @Test
  public void pressRightAfterTheSelectionEndsIsDropped() throws Exception {
    start(CATEGORIES, "[]", SITE + "/movies/21/monsoon-nights/201/monsoon-nights-stills/");
    waitFor(() -> top() instanceof MoviesPhotosList);
    MoviesPhotosList photos = (MoviesPhotosList) top();
    waitFor(() -> sections(photos.getItems()).equals("[100, 1, 3, 0, 0, 0, 0, 0, 0]"));
    RecyclerView list = photos.requireView().findViewById(R.id.recyclerview);
    // the tap that deselects the only photo closes the bar and redraws the list; a second press
    // (tap, long press, or a sub menu link) comes before the list is laid out again
    for (int press = 0; press < 3; press++) {
      // Looked up again on every pass, because the previous pass redrew the list.
      View photo = image(list, 3);
      photo.performLongClick();
      Host.waitFor(() -> false, 50);
      // This tap removes the only selected photo, which closes the bar.
      photo.performClick();
      if (press == 0) photo.performClick();
      if (press == 1) photo.performLongClick();
      if (press == 2) tapIn(list, "OVERVIEW");
      Host.waitFor(() -> false, 50);
      // None of the second presses may reopen the bar, select a photo or open another screen.
      assertNull(photos.getAction_mode());
      assertTrue(photos.getSelectedPositions().isEmpty());
      assertTrue(top() == photos);
    }
  }
}
