/*
 * Shows usage examples for the word from the activity intent's "word" extra, reusing the list
 * layout of the definitions screen. onCreateView sets up an animated adapter over examples,
 * title-cases the word for the heading and starts a getSource task. The task fetches a JSON object
 * for the word into the shared result field. onPostExecute then reads the object's "examples"
 * array, appends each entry's "text" and reveals the list. There is one request and no fallback; a
 * missing or empty response, or one without an "examples" array, shows a single placeholder row.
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

public class ExampleFragment extends Fragment {

    private ListView mListView;
    private TextView mdefinitionText;

    private String word;

    private ProgressBar mProgress;

    /**
     * Response body set on the worker thread and parsed on the UI thread; it stays null if the
     * request throws.
     */
    private String result = null;
    /**
     * Backing list of the adapter. It is filled in place and followed by invalidateViews, so the
     * same instance serves the fragment throughout.
     */
    private ArrayList<String> examples = new ArrayList<String>();
    private int exampleCount = 0;
    private boolean secondAttempt = false;

    private Typeface rci;

    /**
     * The bundle is empty; the word comes from the activity intent.
     */
    public static ExampleFragment newInstance() {
        ExampleFragment pageFragment = new ExampleFragment();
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

        rci = Typeface.createFromAsset(getActivity().getAssets(), "rci.ttf");

        mdefinitionText.setTypeface(rci);

        //Adapters
        SimpleAdapter adapter = new SimpleAdapter(getActivity(), R.layout.row_layout_definition, examples);
        // Wraps the plain adapter so rows swing in from the bottom of the given list view.
        SwingBottomInAnimationAdapter swingBottomInAnimationAdapter = new SwingBottomInAnimationAdapter(adapter);
        swingBottomInAnimationAdapter.setAbsListView(mListView);

        mListView.setAdapter(swingBottomInAnimationAdapter);
        mListView.invalidateViews();

        Intent intent = getActivity().getIntent();
        // Throws if the activity intent has no extras.
        word = intent.getExtras().getString("word");

        //Submit search if a term was given in the intent
        if (!word.equals("")) {

            word = word.toLowerCase();
            // Title-cases the word, for example "dOG" becomes "dog" and then "Dog"; the empty
            // check guarantees a first character.
            word = Character.toString(word.charAt(0)).toUpperCase() + word.substring(1);

            mdefinitionText.setText(word + " Examples");

            try {
                getExamples();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            Toast.makeText(getActivity(), "Enter a search term", Toast.LENGTH_SHORT).show();
        }

        return mView;

    }

    private void getExamples() throws JSONException {

        // The argument is ignored; the URL is built from word inside doInBackground.
        new getSource().execute("test");

    }

    class getSource extends AsyncTask<String, Void, String[]> {

        private Exception exception;

        @Override
        protected String[] doInBackground(String... urls) {
            try {

                URL url;
                // Asks for at most five examples from offset zero, without duplicates, for the
                // lowercased and URL-encoded word.
                url = new URL("https://api.wordnik.com/v4/word.json/" + Uri.encode(word.toLowerCase()) + "/examples?includeDuplicates=false&useCanonical=false&skip=0&limit=5&api_key=YOUR_WORDNIK_API_KEY");


                URLConnection connection = url.openConnection();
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

            // Always empty; the data travels through the result field.
            return new String[0];
        }

        @Override
        protected void onPostExecute(String[] feed) {

            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(result);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A null result or malformed JSON leaves jsonObject null, and an object with no keys
            // also counts as empty.
            if (jsonObject == null || jsonObject.length() == 0) {       //no examples found

                examples.add("No definitions were found for this word.");
                mListView.invalidateViews();

                mListView.setVisibility(View.VISIBLE);
                mProgress.setVisibility(View.GONE);

            } else {                                                  //examples found
                JSONArray jsonArray;

                try {
                    // A response without an "examples" key, or with a value that is not an array,
                    // throws here; the placeholder is then shown and the method returns before the
                    // loop.
                    jsonArray = jsonObject.getJSONArray("examples");
                } catch (JSONException error) {
                    examples.add("No definitions were found for this word.");
                    mListView.invalidateViews();

                    mListView.setVisibility(View.VISIBLE);
                    mProgress.setVisibility(View.GONE);
                    return;
                }

                // An empty array skips the loop body, so neither the reveal below nor the
                // placeholder runs.
                for (int i = 0; i < jsonArray.length(); i++) {
                    try {

                        JSONObject jObject = jsonArray.getJSONObject(i);
                        String oneObjectsItem = jObject.getString("text");

                        examples.add(oneObjectsItem.toString());
                        exampleCount++;

                    } catch (JSONException e) {
                    }

                    // Reveals the list after the tenth entry or at the last element, whichever
                    // comes first. Elements without "text" are skipped by the catch above.
                    if (examples.size() > 9 || i == jsonArray.length() - 1) {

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
