/*
 * Looks up definitions of the word in the launch intent and lists them. onCreate sets up the
 * action bar, list and header, then starts a getSource task. The background step stores the
 * response body in the shared result field, and onPostExecute parses it on the UI thread. An empty
 * or failed first lookup, limited to one source dictionary, triggers a second lookup across all
 * sources, steered by secondAttempt. Only when that second lookup is also empty does a placeholder
 * row appear.
 */
package com.eltavo.reversedictionary;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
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

public class ShowDefinition extends Activity {
	private ListView mListView;
	private Typeface rci;
	private TextView mdefinitionText;
	private ProgressBar mProgress;
	private String word;
	private String result = null;
	/**
	 * List rows, appended only in onPostExecute: definition texts or a single placeholder.
	 */
	private ArrayList<String> definitions = new ArrayList<String>();
	private int definitionCount = 0;
	/**
	 * False for the first, single-source request; it is set before the retry so the next task
	 * builds the all-sources URL.
	 */
	private boolean secondAttempt = false;
	private boolean fromWordsList = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_definition);
		mListView = (ListView) findViewById(R.id.listViewDefinition);
		mdefinitionText = (TextView) findViewById(R.id.definitionText);
		mProgress = (ProgressBar) findViewById(R.id.progressDefinition);
		rci = Typeface.createFromAsset(getAssets(), "rci.ttf");
		mdefinitionText.setTypeface(rci);
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle("Reverse Dictionary");
		getActionBar().setBackgroundDrawable(
				getResources().getDrawable(R.drawable.white));

		SimpleAdapter adapter = new SimpleAdapter(getBaseContext(),
				R.layout.row_layout_definition, definitions);

		SwingBottomInAnimationAdapter swingBottomInAnimationAdapter = new SwingBottomInAnimationAdapter(
				adapter);
		swingBottomInAnimationAdapter.setAbsListView(mListView);

		mListView.setAdapter(swingBottomInAnimationAdapter);
		mListView.invalidateViews();

		// Requires a non-null "word" extra in the launch intent; "rUN" is shown as "Run".
		word = getIntent().getExtras().getString("word");
		if (!word.equals("")) {
			word = word.toLowerCase();
			word = Character.toString(word.charAt(0)).toUpperCase()
					+ word.substring(1);
			mdefinitionText.setText(word);
			try {
				getDefinition();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(ShowDefinition.this, "Enter a search term",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Respond to the action bar's Up/Home button
		case android.R.id.home:
			// Up/Home goes through the same custom back handling as the Back key.
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private void getDefinition() throws JSONException {
		new getSource().execute("test");
	}

	class getSource extends AsyncTask<String, Void, String[]> {
		private Exception exception;

		protected String[] doInBackground(String... urls) {
			try {
				// Create a URL for the desired page
				URL url;
				// Both URLs request up to 200 definitions for the lower-cased, percent-encoded
				// word and differ only in sourceDictionaries.
				if (secondAttempt == false) {
					url = new URL(
							"https://api.wordnik.com/v4/word.json/"
									+ Uri.encode(word.toLowerCase())
									+ "/definitions?limit=200&includeRelated=true&sourceDictionaries=wiktionary&useCanonical=true&includeTags=false&api_key=YOUR_WORDNIK_API_KEY");
				} else {
					url = new URL(
							"https://api.wordnik.com/v4/word.json/"
									+ Uri.encode(word.toLowerCase())
									+ "/definitions?limit=200&includeRelated=true&sourceDictionaries=all&useCanonical=true&includeTags=false&api_key=YOUR_WORDNIK_API_KEY");
				}

				// Log only the path so the API key stays out of the log
				Log.e("LOG", url.getPath());

				URLConnection connection = url.openConnection();
				BufferedReader in = new BufferedReader(new InputStreamReader(
						connection.getInputStream(), "UTF-8"), 8);
				StringBuilder sb = new StringBuilder();
				String line;
				while ((line = in.readLine()) != null) {
					sb.append(line + "\n");

				}
				in.close();
				// The body goes back through result; the returned array is always empty.
				result = sb.toString();

			} catch (Exception e) {

			} finally {

			}
			// A failed download leaves result unchanged: null on the first run, or the first
			// response during the retry.
			return new String[] {};

		}

		protected void onPostExecute(String[] feed) {
			Log.e("LOG", String.valueOf(result));
			// Stays empty when the download or parsing failed
			JSONArray jArray = new JSONArray();
			try {
				if (result != null) {
					jArray = new JSONArray(result);
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

			// An empty array covers a failed download, an unparsable body and an empty reply
			// alike.
			if (jArray.length() == 0) {
				if (secondAttempt == false) {
					secondAttempt = true;

					// A fresh task is needed because an AsyncTask instance can execute only once.
					new getSource().execute("test");
				} else {
					definitions.add("No definitions were found for this word.");
					mListView.invalidateViews();
					mListView.setVisibility(View.VISIBLE);
					mProgress.setVisibility(View.GONE);
				}
			} else {

				Log.e("LOG", jArray + " erer ");

				for (int i = 0; i < jArray.length(); i++) {
					try {
						// An element without a text field is skipped by the catch without stopping
						// the loop.
						String oneObjectsItem = jArray.getJSONObject(i)
								.getString("text");
						Log.e("LOG", oneObjectsItem.toString());
						definitions.add(oneObjectsItem.toString());
						definitionCount++;
					} catch (JSONException e) {
					}

					// Shows the list after ten definitions or at the last array element,
					// whichever comes first, also when that element has no text.
					if (definitions.size() > 9
							|| i == jArray.length() - 1) {
						mListView.invalidateViews();
						mListView.setVisibility(View.VISIBLE);
						mProgress.setVisibility(View.GONE);
						Log.e("LOG", "invalidate");
						return;

					}
				}
			}

		}

	}

	@Override
	public void onBackPressed() {
		// REORDER_TO_FRONT brings an existing MainActivity forward instead of creating another;
		// super is not called, so the Back key does not finish this activity.
		Intent i = new Intent(this, MainActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		// Start the Intent
		startActivity(i);
	}

}
