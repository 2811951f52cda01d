/*
 * Hosts four swipeable pages built by DefinitionFragment, SynonymsFragment, OppositesFragment and
 * ExampleFragment. The synonym and antonym pages read the looked-up word from this activity's
 * launch intent. A line indicator follows the current page, the menu opens SettingsActivity, and
 * Back or Up restarts MainActivity in a fresh task.
 */
package com.eltavo.reversedictionary;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.viewpagerindicator.LinePageIndicator;

import java.util.ArrayList;

public class WordActivity extends FragmentActivity {
	private ListView mListView;
	private Typeface rci;
	private TextView mdefinitionText;
	private ProgressBar mProgress;
	private String word;
	private String result = null;
	private ArrayList<String> definitions = new ArrayList<String>();
	private int definitionCount = 0;
	private boolean secondAttempt = false;
	private ViewPager mViewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_word);
		mListView = (ListView) findViewById(R.id.listViewDefinition);
		mProgress = (ProgressBar) findViewById(R.id.progressDefinition);
		mViewPager = (ViewPager) findViewById(R.id.pager);
		rci = Typeface.createFromAsset(getAssets(), "rci.ttf");
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle("Reverse Dictionary");
		getActionBar().setBackgroundDrawable(
				getResources().getDrawable(R.drawable.white));

		MyFragmentPagerAdapter mMyFragmentPagerAdapter = new MyFragmentPagerAdapter(
				getSupportFragmentManager());
		mViewPager.setAdapter(mMyFragmentPagerAdapter);
		// With four pages, a limit of 3 keeps every page alive, so the synonym and antonym pages
		// are created at once and start their downloads without being swiped to.
		mViewPager.setOffscreenPageLimit(3);
		LinePageIndicator titleIndicator = (LinePageIndicator) findViewById(R.id.titles);
		titleIndicator.setViewPager(mViewPager);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Respond to the action bar's Up/Home button
		case android.R.id.home:
			onBackPressed();
			return true;
		case R.id.about:
			// Launch Preference activity
			Intent i = new Intent(this, SettingsActivity.class);
			// Start the Intent
			startActivity(i);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		Intent i = new Intent(this, MainActivity.class);
		// CLEAR_TASK with NEW_TASK discards this task, so MainActivity starts anew and Back cannot
		// return here.
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(i);
	}

	private static class MyFragmentPagerAdapter extends FragmentPagerAdapter {

		public MyFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int pos) {
			Fragment fragment = null;
			// Positions outside 0 to 3 would return null; getCount keeps the pager within that
			// range.
			switch (pos) {
			case 0:
				fragment = DefinitionFragment.newInstance();
				break;
			case 1:
				Log.e("LOG", "Syn");
				fragment = SynonymsFragment.newInstance();
				break;
			case 2:
				fragment = OppositesFragment.newInstance();
				break;
			case 3:
				fragment = ExampleFragment.newInstance();
				break;
			}
			return fragment;
		}

		@Override
		public int getCount() {
			// Must match the number of cases in getItem.
			return 4;
		}
	}

}
