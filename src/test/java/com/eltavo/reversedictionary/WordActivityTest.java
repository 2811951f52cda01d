/*
 * Robolectric tests of WordActivity's four pager pages and its menu. open builds the activity with
 * a "word" extra after WordServers.install, and Screens reads each page's heading and list once
 * the lookups have come back. tap clicks a row and reports the word of any word screen it starts,
 * which shows both that result rows lead on and that the message rows shown for an unknown or
 * empty result lead nowhere. Each page heading is the capitalized word followed by the page's
 * name.
 */
package com.eltavo.reversedictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import servers.WordServers;

@RunWith(RobolectricTestRunner.class)
public class WordActivityTest {

    /**
     * Package-visible and static, so other tests can open a word screen the same way.
     */
    static WordActivity open(String word) throws Exception {
        WordServers.install();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WordActivity.class);
        return Robolectric.buildActivity(WordActivity.class, intent.putExtra("word", word)).setup().get();
    }

    /** Taps a row of a page and returns the word of the word screen it opens, or null. */
    private static String tap(WordActivity activity, int page, int row) {
        ((ListView) Screens.page(activity, page).findViewById(R.id.listViewDefinition)).performItemClick(null, row, row);
        // Null when the click started nothing, as for the message rows on an empty page.
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getStringExtra("word");
    }

    @Test
    public void wordScreenHasFourPagesAndLeadsUpAndToAbout() throws Exception {
        WordActivity activity = open("happy");
        ShadowActivity screen = shadowOf(activity);
        assertEquals(4, ((ViewPager) activity.findViewById(R.id.pager)).getAdapter().getCount());

        // The Up (home) menu item goes back to MainActivity.
        screen.clickMenuItem(android.R.id.home);
        Intent main = screen.getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Clearing the task, which takes a new task too, leaves this screen.
        int clearTask = Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK;
        // Masking ignores any other flags the intent has, so the check passes only when both bits
        // are set.
        assertEquals(clearTask, main.getFlags() & clearTask);

        screen.clickMenuItem(R.id.about);
        assertEquals(SettingsActivity.class.getName(), screen.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void definitionsPageAsksAllDictionariesWhenWiktionaryHasNone() throws Exception {
        View hound = Screens.page(open("hound"), 0);
        // The heading is the capitalized word followed by "Definitions".
        assertEquals("Hound Definitions", Screens.heading(hound));
        assertEquals(Arrays.asList("A dog used in hunting, especially one that follows its prey by scent."),
                Screens.rows(hound));

        // "zzz" has no entry, so every lookup comes back empty and the page shows a message row
        // instead of an empty list.
        assertEquals(Arrays.asList("No definitions were found for this word."),
                Screens.rows(Screens.page(open("zzz"), 0)));
    }

    @Test
    public void synonymsPageListsSynonymsThatOpenTheirWordScreen() throws Exception {
        WordActivity happy = open("happy");
        assertEquals("Happy Synonyms", Screens.heading(Screens.page(happy, 1)));
        assertEquals(Arrays.asList("Glad", "Cheerful", "Content"), Screens.rows(Screens.page(happy, 1)));
        // Row 0 is "Glad", and the screen it opens gets the word lower-cased.
        assertEquals("glad", tap(happy, 1, 0));

        WordActivity unknown = open("zzz");
        assertEquals(Arrays.asList("No synonyms were found for this word"), Screens.rows(Screens.page(unknown, 1)));
        // The message row is not a word, so tapping it starts nothing.
        assertNull(tap(unknown, 1, 0));
    }

    @Test
    public void aSingleSynonymIsListed() throws Exception {
        // A lone synonym arrives as a one-element word list and still makes a row.
        assertEquals(Arrays.asList("Happy"), Screens.rows(Screens.page(open("glad"), 1)));
    }

    @Test
    public void antonymsPageListsAntonymsThatOpenTheirWordScreen() throws Exception {
        WordActivity happy = open("happy");
        assertEquals("Happy Antonyms", Screens.heading(Screens.page(happy, 2)));
        assertEquals(Arrays.asList("Sad", "Unhappy"), Screens.rows(Screens.page(happy, 2)));
        // Row 1 is "Unhappy", opened as "unhappy".
        assertEquals("unhappy", tap(happy, 2, 1));

        WordActivity hound = open("hound");
        // The answer for "hound" has no antonym group at all, which the page shows as its message
        // row.
        assertEquals(Arrays.asList("No opposites were found for this word"), Screens.rows(Screens.page(hound, 2)));
        assertNull(tap(hound, 2, 0));
    }

    @Test
    public void examplesPageListsUsageExamples() throws Exception {
        View happy = Screens.page(open("happy"), 3);
        assertEquals("Happy Examples", Screens.heading(happy));
        assertEquals(Arrays.asList("She was happy to see her old friends.", "We are happy with the result."),
                Screens.rows(happy));

        // A word with no examples gets the same message text as the definitions page, not one
        // naming examples.
        assertEquals(Arrays.asList("No definitions were found for this word."),
                Screens.rows(Screens.page(open("glad"), 3)));
    }
}
