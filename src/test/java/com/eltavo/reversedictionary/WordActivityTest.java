package com.eltavo.reversedictionary;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class WordActivityTest {

    static WordActivity open(String word) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WordActivity.class);
        return Robolectric.buildActivity(WordActivity.class, intent.putExtra("word", word)).setup().get();
    }

    @Test
    public void wordScreenHasFourPagesAndLeadsUpAndToAbout() {
        WordActivity activity = open("happy");
        ShadowActivity screen = shadowOf(activity);
        assertEquals(4, ((ViewPager) activity.findViewById(R.id.pager)).getAdapter().getCount());

        screen.clickMenuItem(android.R.id.home);
        assertEquals(MainActivity.class.getName(), screen.getNextStartedActivity().getComponent().getClassName());

        screen.clickMenuItem(R.id.about);
        assertEquals(SettingsActivity.class.getName(), screen.getNextStartedActivity().getComponent().getClassName());
    }
}
