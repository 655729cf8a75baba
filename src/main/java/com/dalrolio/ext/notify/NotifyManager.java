/*
 * Deletes the saved notification entry under key id from the "notify" preferences; apply writes it
 * asynchronously.
 */
package com.dalrolio.ext.notify;

import android.content.Context;

public class NotifyManager {

	public static void removeData(Context context, int id) {
		context.getSharedPreferences("notify", Context.MODE_PRIVATE).edit().remove(String.valueOf(id)).apply();
	}
}
