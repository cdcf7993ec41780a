/*
 * Builds a two-tab screen where each tab embeds its own activity, the first being
 * HoyMananaActivity and the second MananaHoyActivity. It also reports the screen's start and stop
 * to the Google Analytics EasyTracker.
 */
package com.lanreRen.pintxopotelite;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.TabHost;

import com.google.analytics.tracking.android.EasyTracker;

public class TabBarActivity2 extends TabActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // TabActivity needs this layout to hold a TabHost with the id android:id/tabhost, or
        // getTabHost below fails.
        setContentView(R.layout.tabbar2);
        
        
        TabHost tabHost = getTabHost();
        TabHost.TabSpec spec;
        Intent intent;
        
        // Hoy
        intent = new Intent().setClass(this, HoyMananaActivity.class);
        Resources res = getResources();
        String text = getString(R.string.btnHoy);
        Drawable img = res.getDrawable( R.drawable.calendar );
        // The tags "First" and "Second" identify the tabs. Both tabs use the same calendar icon
        // and differ only in label and target activity.
        spec = tabHost.newTabSpec("First").setIndicator(text, img).setContent(intent);            
        tabHost.addTab(spec);
        
        // Manana
        intent = new Intent().setClass(this, MananaHoyActivity.class);
        img = res.getDrawable( R.drawable.calendar);         
        text = getString(R.string.btnManana);
        spec = tabHost.newTabSpec("Second").setIndicator(text, img).setContent(intent);
        tabHost.addTab(spec);
        
    }
	
	public void finish(){
		super.finish();
	}
	
    @Override
    public void onStart() {
            super.onStart();
            // This call pairs with activityStop in onStop, so the tracker counts only the time the
            // screen is visible.
            EasyTracker.getInstance(this).activityStart(this);
          }

    @Override
    public void onStop() {
            super.onStop();
            EasyTracker.getInstance(this).activityStop(this);
    }
	
    
    
}
