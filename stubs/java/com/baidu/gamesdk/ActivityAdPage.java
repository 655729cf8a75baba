// Stand-in for the Baidu game SDK's ad page, not the SDK: it shows no ad and keeps the listener, so a test
// can close the page as the SDK would.
package com.baidu.gamesdk;

import android.app.Activity;

public class ActivityAdPage {

	public interface Listener {
		void onClose();
	}

	public static Listener listener;

	public ActivityAdPage(Activity activity, Listener l) {
		listener = l;
	}

	public void onResume() {}

	public void onPause() {}

	public void onStop() {}

	public void onDestroy() {}
}
