/*
 * Static helpers the game calls for device and app facts and to end or restart the process: they
 * start the push client and read manifest meta-data, the version name and code, the model, the OS
 * release, the locale and the secure Android ID. Every method here that needs a Context, except
 * initParse, takes it from BattleAlert.getInstance(), so those calls work only once that instance
 * exists; only exitApp checks it for null. restart starts the package's launch intent and then
 * calls exitApp, which finishes the activity and kills this process.
 */
package com.dalrolio.ext;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.provider.Settings;

import com.dalrolio.ram.BattleAlert;
import com.parse.Parse;

import java.util.Locale;

public class DeviceHelper {

	public static void initParse(Context context) {
		Parse.initialize(context);
	}

	/**
	 * Always answers "parse", the push client that initParse starts; GameTest expects this under
	 * "push" in the game's device info.
	 */
	public static String registerPush() {
		return "parse";
	}

	public static void exitApp() {
		BattleAlert game = BattleAlert.getInstance();
		if (game != null)
			game.finish();
		Process.killProcess(Process.myPid());
	}

	public static void restart() {
		Context context = BattleAlert.getInstance();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The launch intent must be started before exitApp, because exitApp kills this process and
		// nothing after it runs.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
		exitApp();
	}

	public static String getMetaData(String name) {
		try {
			Context context = BattleAlert.getInstance();
			Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			// metaData is null when the manifest declares none. getString also gives null for a
			// missing name, or for a value not stored as a String, such as a numeric meta-data
			// value.
			return metaData != null ? metaData.getString(name) : null;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	private static PackageInfo getPackageInfo() throws PackageManager.NameNotFoundException {
		Context context = BattleAlert.getInstance();
		return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
	}

	public static String getVersionName() throws PackageManager.NameNotFoundException {
		return getPackageInfo().versionName;
	}

	public static int getVersionCode() throws PackageManager.NameNotFoundException {
		return getPackageInfo().versionCode;
	}

	public static String getDeviceName() {
		return Build.MODEL;
	}

	public static String getDeviceVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String getCountry() {
		return Locale.getDefault().getCountry();
	}

	public static String getLanguage() {
		return Locale.getDefault().getLanguage();
	}

	public static String getDeviceId() {
		return Settings.Secure.getString(BattleAlert.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
