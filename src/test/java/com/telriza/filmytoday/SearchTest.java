/*
 * Tests search from the home toolbar. Each test opens the search view through openSearch, submits
 * queries with submit, and reads result names from the rows the list currently has attached. The
 * tests cover a tap on a result, a new query replacing old results, the "No result" view, a slow
 * earlier answer being ignored, and the retry bar after a failed request, which repeats the last
 * query.
 */
package com.telriza.filmytoday;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.TextView;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import com.telriza.filmytoday.celebs.CelebFragment;
import com.telriza.filmytoday.movies.MoviesPhotosList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

/** Job 12: search from the home toolbar, its results, "No result", the retry bar, and a tap on a result. */
public class SearchTest extends AppTestBase {
  private SearchView openSearch() throws InterruptedException {
    // Search is only reached from the home toolbar, so the home feed is started first and the
    // search view is awaited after the tap.
    startHome();
    tap("Search");
    waitFor(() -> activity.findViewById(R.id.search_view) != null);
    return activity.findViewById(R.id.search_view);
  }

  private void submit(SearchView searchView, String query) {
    // Passing true submits the query at once, as the keyboard's search key would.
    searchView.setQuery(query, true);
  }

  /** The names in the result list, in order. */
  private List<String> results() {
    RecyclerView list = activity.findViewById(R.id.listview);
    List<String> out = new ArrayList<>();
    // Only attached children are read, so rows outside the laid-out area are not counted; rows
    // with no name view are skipped.
    for (int i = 0; i < list.getChildCount(); i++) {
      TextView name = list.getChildAt(i).findViewById(R.id.name);
      if (name != null) out.add(name.getText().toString());
    }
    return out;
  }

  private void waitForResults(List<String> expected) throws InterruptedException {
    // Waits for the exact list in order, so extra or missing results keep the wait going.
    waitFor(() -> results().equals(expected));
  }

  @Test
  public void queryListsMatchesAndTapOpensTheirScreen() throws Exception {
    SearchView searchView = openSearch();
    submit(searchView, "anya");
    waitForResults(Arrays.asList("Anya Rao", "Anya Rao Saree Photos", "Anya Rao at Film Launch"));
    tap("Anya Rao");
    waitForText("12 March 1994");
    assertTrue(top() instanceof CelebFragment);

    activity.onBackPressed();
    // The condition never holds; the pause lets the back press return to the search results before
    // the next query.
    Host.waitFor(() -> false, 200);
    submit(searchView, "stills");
    waitFor(() -> results().contains("Monsoon Nights Stills"));
    tap("Monsoon Nights Stills");
    // Any fragment in the manager is checked, not just the top one.
    waitFor(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof MoviesPhotosList));
    waitForText("monsoon nights stills");
  }

  @Test
  public void newQueryReplacesResultsAndEmptyAnswerShowsNoResult() throws Exception {
    SearchView searchView = openSearch();
    View noResult = activity.findViewById(R.id.no_result);
    submit(searchView, "anya");
    waitForResults(Arrays.asList("Anya Rao", "Anya Rao Saree Photos", "Anya Rao at Film Launch"));
    assertFalse(noResult.isShown());
    submit(searchView, "nothing like this");
    waitFor(noResult::isShown);
    assertEquals("No result", ((TextView) noResult).getText().toString());
    assertEquals(List.of(), results());
    submit(searchView, "city of stars");
    waitForResults(Arrays.asList("City of Stars", "City of Stars Posters", "City of Stars Premiere", "City of Stars Crosses 100 Crore"));
    assertFalse(noResult.isShown());
    // The progress view must be hidden once an answer has arrived.
    assertFalse(activity.findViewById(R.id.main_progress).isShown());

    // a query sent before the earlier one is answered shows only its own results
    submit(searchView, "anya");
    // "meera" is sent before the "anya" answer arrives, so the results must come from the later
    // query only.
    submit(searchView, "meera");
    List<String> meera = Arrays.asList("Meera Kapoor", "Meera Kapoor Photoshoot", "Meera Kapoor Airport Look", "Meera Kapoor Turns Producer");
    waitForResults(meera);
    // The pause gives a late "anya" answer time to arrive, which must not replace the list.
    Host.waitFor(() -> false, 300);
    assertEquals(meera, results());
    // The adapter count also covers rows that are not laid out, which results() cannot see.
    assertEquals(4, ((RecyclerView) activity.findViewById(R.id.listview)).getAdapter().getItemCount());
  }

  @Test
  public void unreachableServerShowsRetryThatRepeatsTheQuery() throws Exception {
    SearchView searchView = openSearch();
    server.stop();
    // Tracks whether the server is still down, so finally restarts it only in that case.
    boolean stopped = true;
    try {
      submit(searchView, "meera");
      waitForText("Connection error!");
      // After the failure the progress view must be hidden and the list must stay empty.
      assertFalse(activity.findViewById(R.id.main_progress).isShown());
      assertEquals(List.of(), results());
      server.restart();
      stopped = false;
      // RETRY must repeat the failed "meera" query; the list shows no results until this tap.
      tap("RETRY");
      waitForResults(Arrays.asList("Meera Kapoor", "Meera Kapoor Photoshoot", "Meera Kapoor Airport Look", "Meera Kapoor Turns Producer"));
    } finally {
      if (stopped) server.restart();
    }
  }
}
