/*
 * Shows dictionary definitions for the word passed in the host activity's intent extra "word".
 * onCreateView builds the list over an animated adapter backed by definitions, title-cases the
 * word for the heading and starts a getSource background task. The task downloads a JSON array of
 * definitions into the shared result field. Its onPostExecute runs on the UI thread, parses that
 * array, appends each entry's "text" to definitions, then reveals the list and hides the progress
 * bar. When the first request yields no array or an empty one, secondAttempt is set and a second
 * task queries all source dictionaries instead of one.
 */
package com.eltavo.reversedictionary;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nhaarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DefinitionFragment extends Fragment {

    private ListView mListView;
    private TextView mdefinitionText;

    private String word;

    private ProgressBar mProgress;

    /**
     * Raw response body, written by doInBackground on the worker thread and read by onPostExecute.
     * It stays null when the request fails, which makes the JSONArray parse throw and leads to the
     * "no definitions" path.
     */
    private String result = null;
    /**
     * Backing list of the adapter built in onCreateView. Entries are appended to this same
     * instance and the list view is then invalidated, so the field is never reassigned.
     */
    private ArrayList<String> definitions = new ArrayList<String>();
    private int definitionCount = 0;
    /**
     * Chooses which query doInBackground builds: false for the first, single-dictionary request,
     * true for the fallback over all dictionaries.
     */
    private boolean secondAttempt = false;

    private Typeface rci;

    /**
     * The arguments bundle stays empty; the word is read from the activity intent instead.
     */
    public static DefinitionFragment newInstance() {
        DefinitionFragment pageFragment = new DefinitionFragment();
        Bundle bundle = new Bundle();
        pageFragment.setArguments(bundle);
        return pageFragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View mView = inflater.inflate(R.layout.list_fragment, container,
                false);

        mListView = (ListView) mView.findViewById(R.id.listViewDefinition);
        mdefinitionText = (TextView) mView.findViewById(R.id.definitionText);

        mProgress = (ProgressBar) mView.findViewById(R.id.progressDefinition);

        // The font is loaded from the app assets each time the view is created and is applied only
        // to the heading.
        rci = Typeface.createFromAsset(getActivity().getAssets(), "rci.ttf");

        mdefinitionText.setTypeface(rci);

        //Adapters
        SimpleAdapter adapter = new SimpleAdapter(getActivity(), R.layout.row_layout_definition, definitions);
        // Wraps the plain adapter so rows animate in from the bottom; the wrapper is given the
        // list view it animates.
        SwingBottomInAnimationAdapter swingBottomInAnimationAdapter = new SwingBottomInAnimationAdapter(adapter);
        swingBottomInAnimationAdapter.setAbsListView(mListView);

        mListView.setAdapter(swingBottomInAnimationAdapter);
        mListView.invalidateViews();

        Intent intent = getActivity().getIntent();
        // The activity intent must carry extras; if getExtras returns null, this line throws.
        word = intent.getExtras().getString("word");

        //Submit search if a term was given in the intent
        if (!word.equals("")) {

            word = word.toLowerCase();
            // Title-cases the word, so "hELLO" becomes "hello" and then "Hello". The empty check
            // above guarantees that charAt(0) exists.
            word = Character.toString(word.charAt(0)).toUpperCase() + word.substring(1);

            mdefinitionText.setText(word + " Definitions");

            try {
                // Returns at once; results arrive later through getSource.onPostExecute.
                getDefinition();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            Toast.makeText(getActivity(), "Enter a search term", Toast.LENGTH_SHORT).show();
        }

        return mView;

    }

    private void getDefinition() throws JSONException {

        // The "test" argument is ignored, since doInBackground builds its URL from word and
        // secondAttempt.
        new getSource().execute("test");

    }

    class getSource extends AsyncTask<String, Void, String[]> {

        private Exception exception;

        @Override
        protected String[] doInBackground(String... urls) {
            try {
                URL url;
                if(!secondAttempt) {
                    // The word is lowercased and URL-encoded into the path. This first query asks
                    // a single source dictionary for up to 200 entries.
                    url = new URL("https://api.wordnik.com/v4/word.json/" + Uri.encode(word.toLowerCase()) + "/definitions?limit=200&includeRelated=true&sourceDictionaries=wiktionary&useCanonical=true&includeTags=false&api_key=YOUR_WORDNIK_API_KEY");
                } else {
                    // Fallback query, identical except that it draws on all source dictionaries.
                    url = new URL("https://api.wordnik.com/v4/word.json/" + Uri.encode(word.toLowerCase()) + "/definitions?limit=200&includeRelated=true&sourceDictionaries=all&useCanonical=true&includeTags=false&api_key=YOUR_WORDNIK_API_KEY");
                }

                URLConnection connection = url.openConnection();
                // Each line read is re-terminated with a newline, so the JSON text reaches result
                // intact.
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"), 8);
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    sb.append(line + "\n");
                }
                reader.close();
                result = sb.toString();

            } catch (Exception e) {

            }

            // The returned array is empty; onPostExecute reads the shared result field rather than
            // this parameter.
            return new String[0];
        }

        @Override
        protected void onPostExecute(String[] feed) {

            JSONArray jArray = null;
            try {
                jArray = new JSONArray(result);

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Covers a failed request (null result), malformed JSON and a valid but empty array
            // alike.
            if (jArray == null || jArray.length() == 0) {// no definitions found

                if(!secondAttempt){
                    // This retry happens once. The second task sees secondAttempt as true, so if
                    // it also finds nothing it takes the else branch, and no more than two
                    // requests are made.
                    secondAttempt = true;
                    new getSource().execute("test");
                } else {
                    definitions.add("No definitions were found for this word.");
                    mListView.invalidateViews();

                    mListView.setVisibility(View.VISIBLE);
                    mProgress.setVisibility(View.GONE);
                }
            } else {//definitions found
                for (int i = 0; i < jArray.length(); i++) {
                    try {

                        JSONObject jObject = jArray.getJSONObject(i);
                        String oneObjectsItem = jObject.getString("text");

                        definitions.add(oneObjectsItem.toString());
                        definitionCount++;

                    } catch (JSONException e) {
                    }

                    // The list is revealed after the tenth entry (size 10 > 9) or at the last
                    // element. With 200 results, only the first ten are shown. Elements
                    // without "text" are skipped by the catch above.
                    if (definitions.size() > 9 || i == jArray.length() - 1) {

                        mListView.invalidateViews();

                        mListView.setVisibility(View.VISIBLE);
                        mProgress.setVisibility(View.GONE);

                        return;
                    }
                }

            }
        }
    }

}
