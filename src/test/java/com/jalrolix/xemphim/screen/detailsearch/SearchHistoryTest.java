/*
 * Opens FilmDetailActivity for film 101, taps its search icon to get DetailSearchFragment, and
 * submits the same keyword twice through the search IME action. Each search must list exactly one
 * result. Clearing the field must then reload a history that holds the keyword once, with the
 * first row showing the first history item's keyword. A BackendServer runs on its default port for
 * each test.
 */
package com.jalrolix.xemphim.screen.detailsearch;

import static com.jalrolix.xemphim.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.network.dto.SuggestionHistory;
import com.jalrolix.xemphim.screen.filmdetail.activity.FilmDetailActivity;
import com.jalrolix.xemphim.screen.newsearch.SearchHistoryAdapter;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/** Searching from a film's detail screen against the backend stand-in, and the history that search keeps. */
@RunWith(RobolectricTestRunner.class)
public class SearchHistoryTest {

    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start(BackendServer.DEFAULT_PORT);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Returns the first DetailSearchFragment among the activity's fragments, or null until it has
     * been added, so await keeps polling.
     */
    private static DetailSearchFragment searchScreen(FilmDetailActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DetailSearchFragment) return (DetailSearchFragment) fragment;
        }
        return null;
    }

    @Test
    public void aKeywordSearchedTwiceListsTheFilmAndShowsOnceInHistory() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), FilmDetailActivity.class)
                .putExtra("group_id", "101").putExtra("id", "101");
        FilmDetailActivity activity = Robolectric.buildActivity(FilmDetailActivity.class, open).setup().get();
        activity.findViewById(R.id.detail_search_iv).performClick();
        DetailSearchFragment search = await(() -> searchScreen(activity));
        assertNotNull("no search screen", search);

        EditText input = search.getView().findViewById(R.id.search_auto_complete_tv);
        RecyclerView results = search.getView().findViewById(R.id.rvResult);
        for (int i = 0; i < 2; i++) {
            // Clearing the adapter first makes await return only the adapter that this round's
            // search sets, not the previous round's.
            results.setAdapter(null);
            input.setText("stars");
            // Fires the editor action the keyboard's search key would send.
            input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            RecyclerView.Adapter listed = await(results::getAdapter);
            assertNotNull("no results", listed);
            assertEquals(1, listed.getItemCount());
        }

        // clearing the field reloads the history list
        search.getView().findViewById(R.id.search_clear_text_iv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView historyList = search.getView().findViewById(R.id.rvHistory);
        SearchHistoryAdapter history = (SearchHistoryAdapter) historyList.getAdapter();
        // Two searches for "stars" must leave exactly one history entry for it.
        int rows = 0;
        for (SuggestionHistory entry : history.getItems()) {
            if ("stars".equals(entry.getKeyword())) rows++;
        }
        assertEquals(1, rows);
        // Measured unspecified and laid out at 1080×1920 so the RecyclerView creates child views;
        // child 0 is the top row.
        historyList.measure(0, 0);
        historyList.layout(0, 0, 1080, 1920);
        TextView shown = historyList.getChildAt(0).findViewById(R.id.item_trend_tv);
        assertEquals(history.getItem(0).getKeyword(), shown.getText().toString());
    }
}
