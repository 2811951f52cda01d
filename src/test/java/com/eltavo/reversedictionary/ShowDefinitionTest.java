/*
 * Opens ShowDefinition with a "word" extra after WordServers.install and reads its heading and
 * definition list from the content view through Screens. It checks that the heading is capitalized
 * whatever case the word has and that definitions without text are left out of the list.
 */
package com.eltavo.reversedictionary;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import servers.WordServers;

@RunWith(RobolectricTestRunner.class)
public class ShowDefinitionTest {

    /** The screen's content, which holds the same heading and list as a word page. */
    private static View open(String word) throws Exception {
        WordServers.install();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowDefinition.class).putExtra("word", word);
        // android.R.id.content holds the activity's layout, so Screens can find the definitionText
        // and listViewDefinition ids in it just as in a word page.
        return Robolectric.buildActivity(ShowDefinition.class, intent).setup().get().findViewById(android.R.id.content);
    }

    @Test
    public void showsTheWordAndItsDefinitions() throws Exception {
        View screen = open("hAPPY");

        // "hAPPY" is shown as "Happy": the first letter is upper-cased and the rest lower-cased.
        assertEquals("Happy", Screens.heading(screen));
        assertEquals(Arrays.asList("Having a feeling arising from a consciousness of well-being or of enjoyment.",
                "Fortunate or lucky."), Screens.rows(screen));

        // The last definition has no text.
        assertEquals(Arrays.asList("Not quick in motion."), Screens.rows(open("slow")));
    }
}
