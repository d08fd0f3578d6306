/*
 * Covers the first start, when start(null, ...) stores no choices and MainActivity opens on the
 * category switches: Back there finishes at once, and Continue shows only once a main category is
 * on, then stores the choices and opens the home feed.
 */
package com.telriza.filmytoday;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Switch;
import androidx.appcompat.widget.Toolbar;
import org.json.JSONArray;
import org.junit.Test;

/** Jobs 1 and 2: the category screen on the first start, and choosing categories. */
public class FirstStartTest extends AppTestBase {
  @Test
  public void firstStartShowsCategoriesAndBackExitsAtOnce() throws Exception {
    start(null, null, null);
    waitForText("Hindi regional news");
    activity.onBackPressed();
    assertTrue(activity.isFinishing());
  }

  @Test
  public void continueStoresChoicesAndOpensHome() throws Exception {
    start(null, null, null);
    waitForText("Hindi");
    Toolbar toolbar = activity.findViewById(R.id.tool_bar);
    assertFalse(toolbar.getMenu().findItem(R.id.continue_button).isVisible());
    ((Switch) activity.findViewById(R.id.telugu_regional)).setChecked(true);
    // Switch changes reach the menu through posted work, so the looper runs 50 ms before
    // visibility is read.
    Host.waitFor(() -> false, 50);
    assertFalse("regional alone shows no Continue", toolbar.getMenu().findItem(R.id.continue_button).isVisible());
    ((Switch) activity.findViewById(R.id.hindi)).setChecked(true);
    Host.waitFor(() -> false, 50);
    assertTrue(toolbar.getMenu().findItem(R.id.continue_button).isVisible());
    toolbar.getMenu().performIdentifierAction(R.id.continue_button, 0);
    waitForText("Celebrities");
    android.content.SharedPreferences prefs = android.preference.PreferenceManager.getDefaultSharedPreferences(activity);
    assertEquals("hindi", new JSONArray(prefs.getString("selected_categories", null)).get(0));
    assertEquals("[\"telugu\"]", prefs.getString("selected_categories_regional", null));
    // Only Hindi was switched on among the main categories, so the activity's current categories
    // hold just it.
    assertEquals("[\"hindi\"]", com.telriza.filmytoday.activities.MainActivity.Companion.getCategories());
  }
}
