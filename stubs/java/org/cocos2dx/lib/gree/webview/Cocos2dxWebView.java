// Stand-in for the Cocos2d-x engine's web view plug-in, not the plug-in: it keeps the activity that it is given.
package org.cocos2dx.lib.gree.webview;

import android.app.Activity;

public class Cocos2dxWebView {

	private static Activity activity;

	public static void setContext(Activity a) {
		activity = a;
	}
}
