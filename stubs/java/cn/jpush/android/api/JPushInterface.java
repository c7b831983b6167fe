// Stand-in for the JPush push SDK (cn.jpush.android.api.JPushInterface), which no package
// registry serves. It sends nothing; it records what the app tells it, for tests to read.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

	public static boolean debugMode;
	public static boolean initialised;
	public static boolean pushResumed;
	public static String alias;
	public static Context lastResumed;
	public static Context lastPaused;

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static void init(Context context) {
		initialised = true;
	}

	public static void resumePush(Context context) {
		pushResumed = true;
	}

	/** The third argument is the SDK's result callback; the app passes null. */
	public static void setAlias(Context context, String newAlias, Object callback) {
		// The callback is ignored; JPush itself reports the alias result through it.
		alias = newAlias;
	}

	public static void onResume(Context context) {
		lastResumed = context;
	}

	public static void onPause(Context context) {
		lastPaused = context;
	}
}
