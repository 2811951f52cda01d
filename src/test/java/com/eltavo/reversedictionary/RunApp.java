/*
 * Run by hand as a JUnit test, it prints what the app shows for one query. If pressing Go starts a
 * word screen, that intent is handed to a freshly built WordActivity and its four pages are
 * printed; otherwise the main screen's results are printed.
 */
package com.eltavo.reversedictionary;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import servers.WordServers;

/**
 * The start command, not a test: starts MainActivity as a phone would, with the stand-in servers,
 * types -Dquery, presses Go and prints what the screens show.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void run() throws Exception {
        WordServers.install();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Without -Dquery, the query is "small dog".
        main.mQueryText.setText(System.getProperty("query", "small dog"));
        main.mQueryText.onEditorAction(EditorInfo.IME_ACTION_GO);

        Intent wordScreen = shadowOf(main).getNextStartedActivity();
        // No started activity means the query was a description, so the answer is the main
        // screen's list, which Screens.rows waits for.
        if (wordScreen == null) {
            List<String> rows = Screens.rows(main.mListView);
            System.out.println("Search term: " + main.mSearchTermText.getText());
            for (String row : rows) {
                System.out.println("  " + row);
            }
            return;
        }
        WordActivity word = Robolectric.buildActivity(WordActivity.class, wordScreen).setup().get();
        // Positions 0 to 3 are the definitions, synonyms, antonyms and examples pages, and each
        // rows call waits until that page's list is shown.
        for (int position = 0; position < 4; position++) {
            View page = Screens.page(word, position);
            System.out.println(Screens.heading(page));
            for (String row : Screens.rows(page)) {
                System.out.println("  " + row);
            }
        }
    }
}
