/*
 * Builds the app's root tab screen. It inflates the tabbar layout, records an app open with Parse
 * Analytics, then adds five tabs, each launching its own activity under an icon and a string
 * title. Closing the screen through finish empties Parse's cached query results. Start and stop
 * events are reported to Google Analytics' EasyTracker.
 */
package com.lanreRen.pintxopotelite;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.TabHost;

import com.google.analytics.tracking.android.EasyTracker;
import com.parse.ParseAnalytics;
import com.parse.ParseQuery;

/**
 * Root screen with five tabs, each hosting its own activity, tagged First to Fifth.
 */
public class TabBarActivity extends TabActivity {
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.tabbar);
		// The launching intent is passed so Parse can tell whether the open came from a push
		// notification.
		ParseAnalytics.trackAppOpenedInBackground(this.getIntent());

	    
		// A TabActivity only finds the TabHost if the layout set above contains one with the
		// framework's tabhost id.
		TabHost tabHost = getTabHost();
		
		// Tab primera
		Intent intent = new Intent().setClass(this, TabBarActivity2.class);
		Resources res = getResources();
		Drawable customIcon = res.getDrawable(R.drawable.calendar);
		String titleTab = getString(R.string.tab1);
		// The tags identify tabs within the TabHost. Tab order follows the addTab calls, so this
		// first tab is shown by default.
		TabHost.TabSpec spec = tabHost.newTabSpec("First").setIndicator(titleTab, customIcon).setContent(intent);
		tabHost.addTab(spec);

		// Tab Segunda
		intent = new Intent().setClass(this, DonostiActivity.class);
		customIcon = res.getDrawable(R.drawable.donostia);
		titleTab = getString(R.string.tab2);
		spec = tabHost.newTabSpec("Second").setIndicator(titleTab, customIcon).setContent(intent);
		tabHost.addTab(spec);

		// Tab Tercera
		intent = new Intent().setClass(this, BuscarActivity.class);
		customIcon = res.getDrawable(R.drawable.search);
		titleTab = getString(R.string.tab3);
		spec = tabHost.newTabSpec("Third").setIndicator(titleTab, customIcon).setContent(intent);
		tabHost.addTab(spec);

		// Tab Cuarta
		intent = new Intent().setClass(this, ColaboraActivity.class);
		customIcon = res.getDrawable(R.drawable.colabora);
		titleTab = getString(R.string.tab4);
		spec = tabHost.newTabSpec("Fourth").setIndicator(titleTab, customIcon).setContent(intent);
		tabHost.addTab(spec);
		
		// Tab Quinta
		intent = new Intent().setClass(this, InfoActivity.class);
		customIcon = res.getDrawable(R.drawable.info);
		titleTab = getString(R.string.tab5);
		spec = tabHost.newTabSpec("Fifth").setIndicator(titleTab, customIcon).setContent(intent);
		tabHost.addTab(spec);
		

	}
	
	@Override
	public void finish() {
		// Runs before super.finish so Parse's query cache is emptied whenever this root screen is
		// closed through finish.
		ParseQuery.clearAllCachedResults();
		super.finish();
	}
	
	@Override
	public void onStart() {
	  super.onStart();
	  // The start and stop calls must pair so EasyTracker can measure the visit.
	  EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
	  super.onStop();
	  EasyTracker.getInstance(this).activityStop(this);
	}
	
}
