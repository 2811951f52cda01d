/*
 * Shows the about screen by inflating R.xml.about into the preference list after super.onCreate
 * has set that list up; it keeps no state of its own.
 */
package com.eltavo.reversedictionary;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The About screen that WordActivity's menu opens: the app's name and where its words come from.
 */
public class SettingsActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.about);
    }
}
