/*
 * Robolectric tests of the notification receiver. A broadcast with id, ticker, title and message
 * extras should post a notification whose tap runs MyIntentService, which opens the game. A
 * message naming an existing file should start an install view for it. The broadcast helper first
 * stores the message in the "notify" preferences under the id, the same key
 * NotifyManager.removeData deletes, and then checks that handling the broadcast removed it.
 */
package com.dalrolio.ext.notify;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;

import com.dalrolio.ram.GameMainActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotifyTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences saved = app.getSharedPreferences("notify", Context.MODE_PRIVATE);

	/**
	 * Runs synchronously: commit() writes the entry before the broadcast, and idling the main
	 * looper runs the receiver, so the removal can be checked straight after.
	 */
	private void broadcast(int id, String tickerText, String title, String message) {
		saved.edit().putString(String.valueOf(id), message).commit();
		app.sendBroadcast(new Intent(app, NotifyBroadcastReceiver.class).putExtra("id", id)
				.putExtra("tickerText", tickerText).putExtra("title", title).putExtra("message", message));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(saved.contains(String.valueOf(id)));
	}

	@Test
	public void notificationOpensGame() {
		broadcast(7, "Energy full", "ignored", "Come back and fight");
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getNotification(7);
		// The broadcast's title extra is not shown; the expected title is the fixed "BattleAlert".
		assertEquals("BattleAlert", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Come back and fight", n.extras.getString(Notification.EXTRA_TEXT));
		assertEquals("Energy full", n.tickerText);

		// getSavedIntent reads the intent wrapped in the notification's PendingIntent, so the tap
		// target can be checked without sending it.
		Intent service = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(MyIntentService.class.getName(), service.getComponent().getClassName());
		// onHandleIntent is called directly because building and creating the service does not run
		// the IntentService worker, so the launch happens on the test thread.
		Robolectric.buildService(MyIntentService.class, service).create().get().onHandleIntent(service);
		Intent game = shadowOf(app).getNextStartedActivity();
		assertEquals(GameMainActivity.class.getName(), game.getComponent().getClassName());
		// NEW_TASK is needed because a service, not an activity, starts the game.
		assertTrue((game.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void updateInstallsExistingFileOnly() throws Exception {
		File apk = File.createTempFile("update", ".apk");
		broadcast(8, "install", "apk", apk.getPath());
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.parse("file://" + apk.getPath()), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());

		// Once the file is gone, the same kind of broadcast starts nothing, though the helper
		// still checks that the saved entry was removed.
		apk.delete();
		broadcast(9, "install", "apk", apk.getPath());
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
