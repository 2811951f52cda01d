/*
 * Adds nothing to ArrayAdapter: the constructor only hands on its three arguments, so rowLayout
 * must be a bare TextView, or ArrayAdapter throws when it draws a row.
 */
package com.eltavo.reversedictionary;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * One row of rowLayout (a TextView) per string. The adapter reads the given list itself, so words
 * that the caller appends later show once the list view is invalidated.
 */
public class SimpleAdapter extends ArrayAdapter<String> {

    public SimpleAdapter(Context context, int rowLayout, List<String> items) {
        super(context, rowLayout, items);
    }
}
