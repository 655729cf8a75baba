// Stand-in for the Baidu game SDK, not the SDK: no account, payment or float window is real. Each call answers
// at once with the result that its static field holds; only a test may set another. The SDK's listeners are kept
// so a test can call them as the SDK would.
package com.baidu.gamesdk;

import android.app.Activity;

import com.baidu.platformsdk.PayOrderInfo;

public class BDGameSDK {

	public static int initResult = 0;
	public static int loginResult = -20; // cancelled
	public static String loginUid;
	public static int payResult = -30; // unpaid
	public static PayOrderInfo lastOrder;
	public static boolean floatViewShown;
	public static IResponse<Void> changeAccountListener;
	public static IResponse<Void> sessionInvalidListener;

	public static void oldDKSdkSetting(String appId, String appKey) {}

	public static void init(Activity activity, BDGameSDKSetting setting, IResponse<Void> response) {
		response.onResponse(initResult, null, null);
	}

	public static void setSuspendWindowChangeAccountListener(IResponse<Void> listener) {
		changeAccountListener = listener;
	}

	public static void setSessionInvalidListener(IResponse<Void> listener) {
		sessionInvalidListener = listener;
	}

	public static void getAnnouncementInfo(Activity activity) {}

	public static void login(IResponse<Void> response) {
		response.onResponse(loginResult, null, null);
	}

	public static String getLoginUid() {
		return loginUid;
	}

	public static void pay(PayOrderInfo order, String notifyUrl, IResponse<PayOrderInfo> response) {
		lastOrder = order;
		response.onResponse(payResult, null, order);
	}

	public static void showFloatView(Activity activity) {
		floatViewShown = true;
	}

	public static void closeFloatView(Activity activity) {
		floatViewShown = false;
	}

	public static void destroy() {}
}
