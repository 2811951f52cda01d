/*
 * Home screen where the user types either a description or a single word. submit sends a query
 * containing a space to a web reverse-lookup page through the getSource task, which stores the
 * response lines in lines. Its onPostExecute calls getWords, which pulls candidate words into
 * words, binds them to the list and animates the query box away. A single word skips the lookup
 * and opens WordActivity directly, as does tapping a result row. refresh and the back key restore
 * the query box, and atRoot records which state is showing.
 */
package com.eltavo.reversedictionary;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.nhaarman.listviewanimations.swinginadapters.prepared.SwingRightInAnimationAdapter;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.regex.Pattern;

public class MainActivity extends Activity{

	/**
	 * Raw HTML lines of the latest lookup, appended by getSource on the worker thread and read by
	 * getWords; submit and refresh replace it with a new list.
	 */
	ArrayList<String> lines = new ArrayList<String>();

    /**
     * Candidate words shown in the list; row clicks index into it by position, so it must match
     * what the current adapter holds.
     */
    ArrayList<String> words = new ArrayList<String>();

    ListView mListView;
    TextView mWordsText;

    EditText mQueryText;
    ImageButton mSubmitButton;
    LinearLayout mQueryHolder;
    LinearLayout mSearchTerm;
    ImageButton mNewSearchButton;
    TextView mSearchTermText;

    View mFreeSpace;

    ActionBar mActionBar;

	SearchView searchView;
	SearchView mSearchView;

	int wordCount;

    /**
     * True while the query box is showing, false from a submit until refresh runs.
     */
    boolean atRoot = true;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

        mListView = (ListView) findViewById(R.id.listView);

        mActionBar = getActionBar();
        mActionBar.setDisplayShowTitleEnabled(true);
        mActionBar.setTitle("Reverse Dictionary");
        mActionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.white));

        // The clicked position indexes words directly, which relies on the adapter being built
        // over the current words list.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

				Intent intent = new Intent(getBaseContext(), WordActivity.class);
	            intent.putExtra("word", words.get(position).toString());
	            startActivity(intent);

			}
		});

        //Find Views

        mListView = (ListView) findViewById(R.id.listView);

        mQueryText = (EditText) findViewById(R.id.queryEditText);
        mSubmitButton = (ImageButton) findViewById(R.id.submitButton);
        mQueryHolder = (LinearLayout) findViewById(R.id.queryHolder);

        mSearchTerm = (LinearLayout) findViewById(R.id.searchTerm);
        mNewSearchButton = (ImageButton) findViewById(R.id.newSearchButton);
        mSearchTermText = (TextView) findViewById(R.id.searchTermText);

        mFreeSpace = findViewById(R.id.freeSpace);

        //Set Fonts

        Typeface rcli = Typeface.createFromAsset(getAssets(), "rcli.ttf");
        Typeface rcl = Typeface.createFromAsset(getAssets(), "rcl.ttf");

        mQueryText.setTypeface(rcli);
        mSearchTermText.setTypeface(rcli);

        //Handle clicks

        mNewSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the query text, whereas tapping the shown search term keeps it for
                // editing.
                refresh(true);
            }
        });

        mSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });

        mSearchTerm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refresh(false);
            }
        });

        mQueryText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Returning true consumes every editor action, not only GO.
                if(actionId == EditorInfo.IME_ACTION_GO){
                    submit();
                } return true;
            }
        });

        //Set onFocusListener
        mQueryText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    // Requests a visible keyboard whenever the query field gains focus.
                    getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                }
            }
        });

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onSearchRequested() {
		Log.e("LOG", "requested");
		return super.onSearchRequested();
	}

    //Parses results, populates words array, and animates list view into view
	private void getWords(){

		Log.e("LOG", "get words");

        String line;

		// The bound size() - 1 leaves the final response line out of the scan.
		for (int i = 0; i < lines.size() - 1; i++) {

			line = lines.get(i);

			// Only lines holding a result anchor of this form are parsed; every other line is
			// ignored.
			if (line.contains("<a href=\"/?loc=rescb&refclue=")) {

				String regex = "<a [^>]*>(.*?)</a>";
				Pattern p = Pattern.compile(regex);
				// Replaces each anchor with its inner text, then drops <br> tags, leaving plain
				// text.
				line = p.matcher(line).replaceAll("$1").replace("<br>", "");
				// Keeps the second space-separated token, lowercased and then title-cased, so a
				// reduced line "1. OCEAN" splits into "1." and "OCEAN" and adds "Ocean". Lines
				// with a single token add nothing.
				if (line.split(" ").length > 1) {
					line = line.split(" ")[1].toLowerCase();
					line = Character.toString(line.charAt(0)).toUpperCase() + line.substring(1);
					words.add(line);
				}
			}
		}

        // A fresh adapter is needed because submit replaced words with a new list.
        setAdapter();
        mListView.invalidateViews();

		// Hides the keyboard through both the window input mode and the input method manager.
		getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mQueryText.getWindowToken(), 0);

        // Slides the query holder up 360 px and fades it out over 300 ms. The search-term bar and
        // the list are swapped in only when the animation ends.
        mQueryHolder.animate()
                .translationY(-360)
                .alpha(0)
                .setDuration(300)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation){
                        super.onAnimationEnd(animation);

                        mQueryHolder.setVisibility(View.GONE);
                        mSearchTerm.setVisibility(View.VISIBLE);

                        String termToSet = mQueryText.getText().toString();

                        termToSet = termToSet.toLowerCase();
                        // Title-cases the typed query; submit starts a lookup only when that text
                        // is non-empty, so charAt(0) has a character.
                        termToSet = Character.toString(termToSet.charAt(0)).toUpperCase() + termToSet.substring(1);

                        mSearchTermText.setText(termToSet);

                        mListView.setVisibility(View.VISIBLE);

                        mFreeSpace.setVisibility(View.GONE);

                    }
                }).start();


		Log.e("LOG", "invalidate");

    }

    //Sets an animated adapter for the found words on the list view
    private void setAdapter(){
        // Called after words is filled, so the new adapter is built over that list, and rows swing
        // in from the right.
        SimpleAdapter adapter = new SimpleAdapter(this, R.layout.row_layout, words);
        SwingRightInAnimationAdapter swingRightInAnimationAdapter = new SwingRightInAnimationAdapter(adapter);
        swingRightInAnimationAdapter.setAbsListView(mListView);

        mListView.setAdapter(swingRightInAnimationAdapter);
        mListView.invalidateViews();
    }

    private void submit(){
        // The screen is marked as off root before the query is checked, so back goes through
        // refresh even when the query was empty or opened WordActivity.
        atRoot = false;
        // Each submit starts with new lists, so lines and words from an earlier search are not
        // mixed in.
        lines = new ArrayList<String>();
        words = new ArrayList<String>();
        wordCount = 0;

        if (!mQueryText.getText().toString().equals("")) {
            // Text containing a space goes to the reverse lookup. Because split drops trailing
            // empty strings, "ocean " counts as one word, while " ocean" splits into "" and
            // "ocean" and is looked up.
            if (mQueryText.getText().toString().split(" ").length>1) {
                new getSource().execute("https://www.onelook.com/?w=*&loc=revfp2&clue=" + Uri.encode(mQueryText.getText().toString()));
            } else {
                Intent intent = new Intent(getBaseContext(), WordActivity.class);

                // Removes spaces and non-letters and lowercases what remains, so "Don't" is passed
                // as "dont".
                intent.putExtra("word", mQueryText.getText().toString().replace(" ", "").replaceAll("[^a-zA-Z ]","").toLowerCase());
                startActivity(intent);
            }
        } else {
            Toast.makeText(this, "Enter a search term", Toast.LENGTH_SHORT).show();
        }
    }

    private void refresh(boolean resetText){

        atRoot = true;

        mQueryHolder.setVisibility(View.VISIBLE);
        mSearchTerm.setVisibility(View.GONE);
        mListView.setVisibility(View.GONE);

        mFreeSpace.setVisibility(View.VISIBLE);

        if (resetText) {
            mQueryText.setText("");
        }

        // Brings the query holder back over 300 ms. The listener clears the results, shows the
        // keyboard and focuses the field only after the animation ends.
        mQueryHolder.animate()
                .translationY(0)
                .alpha(255)
                .setDuration(300)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation){
                        super.onAnimationEnd(animation);

                        // New empty lists and an empty adapter replace the previous results, so
                        // the hidden list holds no stale rows and clicks cannot reach old words.
                        lines = new ArrayList<String>();
                        words = new ArrayList<String>();

                        mListView.setAdapter(new SimpleAdapter(getBaseContext(), R.layout.row_layout, words));
                        mListView.invalidateViews();

                        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(mQueryText, InputMethodManager.SHOW_IMPLICIT);

                        mQueryText.requestFocus();

                    }
                }).start();

    }

    @Override
    public void onBackPressed() {

        // Off root, back returns to the query box and keeps the text; at root it opens the home
        // screen instead of finishing the activity.
        if (!atRoot) {
            refresh(false);
            mQueryText.requestFocus();
        }  else {
            Intent startMain = new Intent(Intent.ACTION_MAIN);
            startMain.addCategory(Intent.CATEGORY_HOME);
            startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(startMain);

        }
    }

    @Override
    public void onResume(){
        super.onResume();

        // On each resume the keyboard is requested and the query field takes focus.
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mQueryText, InputMethodManager.SHOW_IMPLICIT);

        mQueryText.requestFocus();
    }

    class getSource extends AsyncTask<String,Void,ArrayList<String>> {

        private Exception exception;

        @Override
        protected ArrayList<String> doInBackground(String... urls) {
            try {
                Log.e("LOG", urls[0]);

                // The URL comes from submit, with the query already URL-encoded.
                URL url = new URL(urls[0]);
                URLConnection connection = url.openConnection();
                BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
                String inputLine;
                StringBuilder sb = new StringBuilder();

                // Each response line goes straight into the activity's lines field from the worker
                // thread; the list returned below is empty and is not used by onPostExecute.
                while ((inputLine = in.readLine()) != null)
                    lines.add(inputLine);
                in.close();

                Log.e("LOG", "close");

            } catch (Exception e) {
                // On failure, lines keeps whatever was read before the error, and getWords still
                // runs, so the list shows partial results or none.
                e.printStackTrace();
                Log.e("LOG", "" + e.toString());

            }

            return new ArrayList<String>();
        }

        @Override
        protected void onPostExecute(ArrayList<String> feed) {
            // Runs on the UI thread, which lets getWords update views and start animations
            // directly.
            getWords();

        }


    }
}
