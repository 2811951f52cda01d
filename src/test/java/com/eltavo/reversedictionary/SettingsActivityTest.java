/*
 * Builds the about screen through its full lifecycle and checks that the first preference inflated
 * from R.xml.about has the app's name as its title.
 */
package com.eltavo.reversedictionary;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void aboutScreenNamesTheApp() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("Reverse Dictionary", activity.getPreferenceScreen().getPreference(0).getTitle());
    }
}
