/*
 * Turns a broadcast whose extras carry "id", "tickerText", "title" and "message" into one of two
 * actions. When tickerText is "install" and title is "apk", message is taken as a file path, and
 * if that file exists an activity is started to view it as an Android package. Any other broadcast
 * posts a status-bar notification under the same id, and tapping it starts MyIntentService. Both
 * branches call NotifyManager.removeData with that id.
 */
package com.dalrolio.ext.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

public class NotifyBroadcastReceiver extends BroadcastReceiver {
	   @Override
	    public void onReceive(Context context, Intent intent) {
		Log.d("debug", "NotifyBroadcastReceiver.onReceive start");
		   Bundle bundle = intent.getExtras();
		   
		   // The id keys both the posted notification and the data cleared by removeData. getInt
		   // gives 0 when the extra is absent.
		   int nId = bundle.getInt("id");
		   String tickerText = bundle.getString("tickerText");
		   String title = bundle.getString("title");
		   String message = bundle.getString("message");
		   
		   // The null checks come first so the equals calls cannot throw.
		   if(title != null && tickerText != null && tickerText.equals("install") && title.equals("apk")){ 
			   // Stored data is removed before the file check, so it is dropped even when the file
			   // is missing and nothing is installed.
			   NotifyManager.removeData(context, nId);
			   File file = new File(message);				   				   
			   if (file != null && file.exists()) {
				   Log.d("debug", "install apk start");
				   	// NEW_TASK is needed because a receiver's context is not an activity.
				   	int flags = Intent.FLAG_ACTIVITY_NO_HISTORY|Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP;
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setDataAndType(Uri.parse("file://" + message),"application/vnd.android.package-archive");
					i.setFlags(flags);
					context.startActivity(i); 
	            	}			   
		   }
		   else{		   
			   // The app label replaces the broadcast title. The extra is used only when the label
			   // is empty.
			   title = context.getResources().getString(context.getApplicationInfo().labelRes);
			   if(TextUtils.isEmpty(title)){
				   title = bundle.getString("title");
			   }
			   
			    int icon = context.getApplicationInfo().icon;		
				long when = System.currentTimeMillis();
				NotificationManager notifyManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
				
				Notification notification = new Notification(icon, tickerText, when);
				notification.flags |= Notification.FLAG_AUTO_CANCEL;
				notification.defaults |= Notification.DEFAULT_SOUND;
				notification.defaults |= Notification.DEFAULT_VIBRATE;
				notification.number = 0;
				
				Intent notificationIntent = new Intent();
				Log.d("debug", MyIntentService.class.getName());
				notificationIntent.setClassName(context, MyIntentService.class.getName());		
				// Passing nId as the request code keeps the pending intents of different
				// notifications apart. FLAG_CANCEL_CURRENT replaces any earlier one with the same
				// id.
				PendingIntent contentIntent = PendingIntent.getService(context, nId, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
				
				notification.contentIntent = contentIntent;
				notification.extras.putString(Notification.EXTRA_TITLE, title);
				notification.extras.putString(Notification.EXTRA_TEXT, message);				
				notifyManager.notify(nId, notification);				
				NotifyManager.removeData(context, nId);
		   }
	    }
}
