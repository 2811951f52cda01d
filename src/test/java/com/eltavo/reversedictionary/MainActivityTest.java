/*
 * Robolectric tests of MainActivity's search screen, each run on a freshly set-up activity after
 * WordServers.install. The search helper types a query, presses Go and then blocks in Screens.rows
 * until the results list is shown. The tests cover the order of results and the heading, a single
 * word going straight to WordActivity, a tap on a result, and the three ways back to the query
 * box. Each screen switch is followed by Screens.settle, so the next search starts once the
 * animations have ended.
 */
package com.eltavo.reversedictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import servers.WordServers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;

    @Before
    public void start() throws Exception {
        // install works once per JVM and later calls return at once, so calling it before every
        // test does nothing more.
        WordServers.install();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Types the query, presses the keyboard's Go and waits for the results. */
    private void search(String query) throws InterruptedException {
        activity.mQueryText.setText(query);
        activity.mQueryText.onEditorAction(EditorInfo.IME_ACTION_GO);
        // The returned rows are thrown away: the call is made for its wait, and it fails the test
        // if the list never becomes visible.
        Screens.rows(activity.mListView);
    }

    private Intent nextStarted(Class<?> screen) {
        // getNextStartedActivity gives null when nothing was started, so a missing screen fails
        // here with a NullPointerException rather than a mismatch.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void descriptionListsTheWordsThatFitIt() throws Exception {
        search("small DOG");
        // The expected order is the order of the reverse lookup's answer, in which words matching
        // more of the clue's words come first.
        assertEquals(Arrays.asList("Puppy", "Terrier", "Chihuahua", "Hound", "Cat"), Screens.rows(activity.mListView));
        // The heading is the query with its first letter upper-cased and the rest lower-cased:
        // "small DOG" becomes "Small dog".
        assertEquals("Small dog", activity.mSearchTermText.getText().toString());
        assertEquals(View.VISIBLE, activity.mSearchTerm.getVisibility());
        assertEquals(View.GONE, activity.mQueryHolder.getVisibility());
    }

    @Test
    public void singleWordOpensWordScreenAndEmptyQueryAsksForOne() {
        activity.mQueryText.setText("Don't");
        activity.mSubmitButton.performClick();
        // A one-word query starts WordActivity at once, without waiting on the looper, and the
        // word is lower-cased with the apostrophe dropped: "Don't" becomes "dont".
        assertEquals("dont", nextStarted(WordActivity.class).getStringExtra("word"));

        activity.mQueryText.setText("");
        activity.mSubmitButton.performClick();
        // With an empty query, nothing is started and only the toast appears.
        assertEquals("Enter a search term", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tappingAResultOpensItsWordScreen() throws Exception {
        search("small dog");
        // The view passed is null, so the click is handled by position alone; position 1 is the
        // second row, "Terrier", in the order checked above.
        activity.mListView.performItemClick(null, 1, 1);
        assertEquals("Terrier", nextStarted(WordActivity.class).getStringExtra("word"));
    }

    @Test
    public void newSearchClearsTheQueryWhileTheBarAndBackKeepIt() throws Exception {
        search("small dog");
        // Tapping the search-term bar brings the query box back with its text kept and hides the
        // list.
        activity.mSearchTerm.performClick();
        assertEquals(View.VISIBLE, activity.mQueryHolder.getVisibility());
        assertEquals(View.GONE, activity.mListView.getVisibility());
        assertEquals("small dog", activity.mQueryText.getText().toString());
        Screens.settle();

        search("small dog");
        activity.onBackPressed();
        assertEquals(View.VISIBLE, activity.mQueryHolder.getVisibility());
        assertEquals("small dog", activity.mQueryText.getText().toString());
        Screens.settle();

        search("small dog");
        // Only the new-search button empties the query box.
        activity.mNewSearchButton.performClick();
        assertEquals(View.VISIBLE, activity.mQueryHolder.getVisibility());
        assertEquals("", activity.mQueryText.getText().toString());
        Screens.settle();

        activity.onBackPressed();
        // Back on the query screen starts a HOME intent rather than going back to an earlier
        // result.
        assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }
}
