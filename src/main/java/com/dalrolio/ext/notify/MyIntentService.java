/*
 * Runs when a notification is tapped and opens the app's launch activity. NEW_TASK is set because
 * a service has no task of its own.
 */
package com.dalrolio.ext.notify;

import android.app.IntentService;
import android.content.Intent;

public class MyIntentService extends IntentService {

	public MyIntentService() {
		super("MyIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Intent game = getPackageManager().getLaunchIntentForPackage(getPackageName());
		game.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(game);
	}
}
