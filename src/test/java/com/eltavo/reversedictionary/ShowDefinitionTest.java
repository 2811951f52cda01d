package com.eltavo.reversedictionary;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import servers.WordServers;

@RunWith(RobolectricTestRunner.class)
public class ShowDefinitionTest {

    private static ShowDefinition open(String word) throws Exception {
        WordServers.install();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowDefinition.class).putExtra("word", word);
        return Robolectric.buildActivity(ShowDefinition.class, intent).setup().get();
    }

    @Test
    public void showsTheWordAndItsDefinitions() throws Exception {
        ShowDefinition activity = open("hAPPY");

        assertEquals("Happy", ((TextView) activity.findViewById(R.id.definitionText)).getText().toString());
        assertEquals(Arrays.asList("Having a feeling arising from a consciousness of well-being or of enjoyment.",
                "Fortunate or lucky."), Screens.rows((ListView) activity.findViewById(R.id.listViewDefinition)));

        // The last definition has no text.
        assertEquals(Arrays.asList("Not quick in motion."),
                Screens.rows((ListView) open("slow").findViewById(R.id.listViewDefinition)));
    }
}
