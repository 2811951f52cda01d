/*
 * Shows synonyms-style related words for the word in the host activity's intent, here the
 * antonyms, as a tappable list. onCreateView wires the list, header and click handler, then starts
 * a getSource task. Its background step downloads the related-words JSON into the shared result
 * field, and onPostExecute, back on the UI thread, parses it, fills opposites and swaps the
 * progress bar for the list. A tap on an antonym opens WordActivity for that word, but only after
 * wordFound has been set by a real result.
 */
package com.eltavo.reversedictionary;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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

public class OppositesFragment extends Fragment {
	private ListView mListView;
	private Typeface rci;
	private TextView mdefinitionText;
	private ProgressBar mProgress;
	private String word;
	private String result = null;
	/**
	 * List rows, appended only in onPostExecute: either antonyms or one placeholder line.
	 */
	private ArrayList<String> opposites = new ArrayList<String>();
	private int definitionCount = 0;
	private boolean secondAttempt = false;
	/**
	 * Set only when at least one antonym was added; it gates the click handler so the placeholder
	 * row opens nothing.
	 */
	private boolean wordFound = false;

	public static OppositesFragment newInstance() {
		OppositesFragment pageFragment = new OppositesFragment();
		Bundle bundle = new Bundle();
		pageFragment.setArguments(bundle);
		return pageFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.list_fragment, container, false);
		mListView = (ListView) mView.findViewById(R.id.listViewDefinition);
		mdefinitionText = (TextView) mView.findViewById(R.id.definitionText);
		mProgress = (ProgressBar) mView.findViewById(R.id.progressDefinition);
		rci = Typeface.createFromAsset(getActivity().getAssets(), "rci.ttf");
		mdefinitionText.setTypeface(rci);

		SimpleAdapter adapter = new SimpleAdapter(getActivity(),
				R.layout.row_layout, opposites);

		SwingBottomInAnimationAdapter swingBottomInAnimationAdapter = new SwingBottomInAnimationAdapter(
				adapter);
		swingBottomInAnimationAdapter.setAbsListView(mListView);

		mListView.setAdapter(swingBottomInAnimationAdapter);
		mListView.invalidateViews();

		mListView.setDivider(getResources().getDrawable(R.drawable.seperator));
		mListView.setDividerHeight(getPixels(1));
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent i = new Intent(getActivity(), WordActivity.class);
				// Reduces the row text to a lookup key: letters only, spaces removed, lower case,
				// e.g. "Well-Known" becomes "WellKnown" and then "wellknown".
				i.putExtra(
						"word",
						opposites.get(position).replaceAll("[^a-zA-Z ]", "")
								.replace(" ", "").toLowerCase());
				// CLEAR_TASK with NEW_TASK makes the new WordActivity the root of a fresh task,
				// dropping the screens before it.
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				if (wordFound) {
					// Start the Intent
					startActivity(i);
				}
			}
		});

		// Requires the host activity's intent to carry a non-null "word" extra; otherwise
		// getExtras() or equals() throws.
		word = getActivity().getIntent().getExtras().getString("word");
		if (!word.equals("")) {
			word = word.toLowerCase();
			// Lower-cases, then upper-cases the first letter, e.g. "hAPPY" becomes "Happy" and the
			// header reads "Happy Antonyms".
			word = Character.toString(word.charAt(0)).toUpperCase()
					+ word.substring(1);
			mdefinitionText.setText(word + " Antonyms");
			try {
				getOpposites();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			// An empty term starts no request, so the list stays empty.
			Toast.makeText(getActivity(), "Enter a search term",
					Toast.LENGTH_SHORT).show();
		}

		return mView;
	}

	private void getOpposites() throws JSONException {
		new getSource().execute("test");
	}

	/**
	 * Rounds the dp-to-pixel result, so 1dp at density 1.5 gives 1.5 and then 2.
	 */
	private int getPixels(int dp) {
		Resources r = getResources();
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				r.getDisplayMetrics());
		return Math.round(px);
	}

	/**
	 * Requires a non-empty string, since charAt(0) throws otherwise; "GOOD" becomes "Good".
	 */
	private String capitaliseString(String s) {
		String termToSet = s.toLowerCase();
		return Character.toString(termToSet.charAt(0)).toUpperCase()
				+ termToSet.substring(1);
	}

	/**
	 * Always returns an empty array; the downloaded body reaches onPostExecute through the result
	 * field instead.
	 */
	class getSource extends AsyncTask<String, Void, String[]> {
		private Exception exception;

		protected String[] doInBackground(String... urls) {
			// The word is lower-cased and percent-encoded into the path, e.g. "ice cream" becomes
			// "ice%20cream"; up to 25 words per relationship type are requested.
			try {
				// Create a URL for the desired page
				URL url = new URL(
						"https://api.wordnik.com/v4/word.json/"
								+ Uri.encode(word.toLowerCase())
								+ "/relatedWords?useCanonical=false&limitPerRelationshipType=25&api_key=YOUR_WORDNIK_API_KEY");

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
				result = sb.toString();

			} catch (Exception e) {

			} finally {

			}
			// Any failure above leaves result as it was, null if nothing was read before, which
			// onPostExecute treats as no antonyms.
			return new String[] {};

		}

		protected void onPostExecute(String[] feed) {

			// Stays empty when the download or parsing failed
			JSONArray jArray = new JSONArray();
			try {
				if (result != null) {
					jArray = new JSONArray(result);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			Log.e("LOG", jArray.length() + "");

			// Each element is a group with a relationshipType and a words array; a group missing
			// either field is skipped by the catch below.
			for (int i = 0; i < jArray.length(); i++) {
				try {
					JSONObject oneObject = jArray.getJSONObject(i);

					if (oneObject.getString("relationshipType").equals(
							"antonym")) {
						JSONArray wordList = oneObject.getJSONArray("words");

						for (int ii = 0; ii < wordList.length(); ii++) {

							opposites.add(capitaliseString(wordList
									.getString(ii)));
							// Ends at 26 entries or at the last word of the first antonym group
							// that has words, returning before the placeholder is added.
							if (opposites.size() > 25
									|| ii == wordList.length() - 1) {

								wordFound = true;
								mListView.invalidateViews();
								mListView.setVisibility(View.VISIBLE);
								mProgress.setVisibility(View.GONE);

								Log.e("LOG", "invalidate");
								return;
							}

						}

					}

				} catch (JSONException e) {
				}
			}
			// Reached when no antonym group had any words; wordFound stays false, so the
			// placeholder is not clickable.
			opposites.add("No opposites were found for this word");
			mListView.invalidateViews();
			mListView.setVisibility(View.VISIBLE);
			mProgress.setVisibility(View.GONE);

		}

	}

}
