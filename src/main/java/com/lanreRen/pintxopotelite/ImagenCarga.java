/*
 * Splash screen that shows a fixed image and, after RETARDO milliseconds (1000), opens the tabbed
 * main screen and finishes itself so Back does not return here. The delayed task is cancelled in
 * onStop, and onRestart posts it again so the tabs still open when the user comes back to this
 * screen.
 */
package com.lanreRen.pintxopotelite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.google.analytics.tracking.android.EasyTracker;

public class ImagenCarga extends Activity {
	private ImageView imagenInicio;
	private final int RETARDO = 1000;
	private final Handler handler = new Handler();
	private Runnable abrirTabs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.imagen_carga);
		imagenInicio = (ImageView) findViewById(R.id.imageView1);
		
		imagenInicio.setImageResource(R.drawable.fondo1);

		abrirTabs = new Runnable() {

			@Override
			public void run() {

				Intent i = new Intent(ImagenCarga.this, TabBarActivity.class);
				startActivity(i);
				
				finish();

			}
		};
		handler.postDelayed(abrirTabs, RETARDO);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		handler.postDelayed(abrirTabs, RETARDO);
	}
	
	@Override
	public void onStart() {
	    super.onStart();
	    EasyTracker.getInstance(this).activityStart(this);
	  }
	  
	  @Override
	  public void onStop() {
	    super.onStop();
	    // Back or leaving the app stops the splash: it must not open the tabs afterwards.
	    handler.removeCallbacks(abrirTabs);
	    EasyTracker.getInstance(this).activityStop(this);
	  }

}
