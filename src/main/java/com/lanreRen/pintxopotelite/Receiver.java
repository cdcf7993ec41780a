/*
 * Opens the ImagenCarga screen when the user taps a Parse push notification, handing it the push's
 * extras.
 */
package com.lanreRen.pintxopotelite;

import android.content.Context;
import android.content.Intent;

import com.parse.ParsePushBroadcastReceiver;

public class Receiver extends ParsePushBroadcastReceiver {

	@Override
	public void onPushOpen(Context context, Intent intent) {
		Intent i = new Intent(context, ImagenCarga.class);
		i.putExtras(intent.getExtras());
		// A broadcast receiver's context is not an activity, so the activity must be started in a
		// new task.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
	}
}
