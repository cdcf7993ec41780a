package com.lanreRen.pintxopotelite;

import android.app.Application;
import android.content.pm.PackageManager;
import android.util.Log;

import com.parse.Parse;

/**
 * Initialises Parse from the manifest's meta-data: application id, client key and the server's
 * URL, before any activity runs.
 */
public class PintxoPoteApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		try {
			String servidor = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA)
					.metaData.getString("com.parse.SERVER_URL");
			Parse.initialize(new Parse.Configuration.Builder(this).server(servidor).build());
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("PintxoPoteApplication", "onCreate: " + e.getMessage());
		}
	}
}
