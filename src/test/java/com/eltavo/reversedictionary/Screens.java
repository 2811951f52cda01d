/*
 * Helpers that read the screens under Robolectric's main looper, which runs posted work only when
 * it is told to. rows polls until a list is visible, giving background lookups real time and the
 * looper fake time, and then copies the adapter's strings. The page, heading and rows overloads
 * for views find a word page's fragment and read its definitionText heading and listViewDefinition
 * list, which ShowDefinition's content holds too.
 */
package com.eltavo.reversedictionary;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** What the tests and the start command read off the screens, once the lookups have come back. */
final class Screens {

    private Screens() {
    }

    /** Runs the main looper while a second passes, so started animations end. */
    static void settle() {
        // Idling advances the looper's clock by one second and runs everything due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The rows of a list once the app shows it: until then the lookups run and time passes. */
    static List<String> rows(ListView list) throws InterruptedException {
        // Each round sleeps 20 ms of real time so that work off the main thread can finish, then
        // runs 100 ms of looper time so that its results are posted; after 100 rounds (about 2 s
        // real, 10 s looper) the check below fails.
        for (int i = 0; i < 100 && list.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // The list is read only once it is shown, since before that its adapter may be missing or
        // not yet filled.
        assertEquals("list shown", View.VISIBLE, list.getVisibility());
        ListAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // The cast needs an adapter of strings, as SimpleAdapter is.
            rows.add((String) adapter.getItem(i));
        }
        return rows;
    }

    /** The view of a word screen's page: 0 definitions, 1 synonyms, 2 antonyms, 3 examples. */
    static View page(WordActivity activity, int position) {
        // FragmentPagerAdapter tags each page fragment it adds as "android:switcher:<pager
        // id>:<position>", so a page that has not been created yet gives null, and getView then
        // throws.
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + position).getView();
    }

    static String heading(View page) {
        return ((TextView) page.findViewById(R.id.definitionText)).getText().toString();
    }

    static List<String> rows(View page) throws InterruptedException {
        // Waits exactly as the ListView overload does, because the page's list is found by id.
        return rows((ListView) page.findViewById(R.id.listViewDefinition));
    }
}
