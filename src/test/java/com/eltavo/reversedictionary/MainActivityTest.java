package com.eltavo.reversedictionary;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void singleWordOpensWordScreenAndEmptyQueryAsksForOne() {
        activity.mQueryText.setText("Don't");
        activity.mSubmitButton.performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("dont", next.getStringExtra("word"));

        activity.mQueryText.setText("");
        activity.mSubmitButton.performClick();
        assertEquals("Enter a search term", ShadowToast.getTextOfLatestToast());
    }
}
