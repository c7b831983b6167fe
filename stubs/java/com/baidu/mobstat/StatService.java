// Stand-in for the Baidu Mobstat analytics SDK (com.baidu.mobstat.StatService), which no package
// registry serves. It sends nothing; it records what the app tells it, for tests to read.
package com.baidu.mobstat;

import android.content.Context;
import android.support.v4.app.Fragment;

public class StatService {

	public static boolean debugOn;
	public static int logSenderDelayed;
	public static SendStrategyEnum sendStrategy;
	public static int sendStrategyInterval;
	public static int sessionTimeOut;
	/** The page (Activity/Context or Fragment) last resumed and last paused. */
	public static Object lastResumed;
	public static Object lastPaused;

	public static void setDebugOn(boolean on) {
		debugOn = on;
	}

	public static void setLogSenderDelayed(int seconds) {
		logSenderDelayed = seconds;
	}

	public static void setSendLogStrategy(Context context, SendStrategyEnum strategy, int interval) {
		sendStrategy = strategy;
		sendStrategyInterval = interval;
	}

	public static void setSessionTimeOut(int seconds) {
		sessionTimeOut = seconds;
	}

	public static void onResume(Context context) {
		// Keeps only the last page and pairs no pause with its resume, while Mobstat times each
		// page between them.
		lastResumed = context;
	}

	public static void onPause(Context context) {
		lastPaused = context;
	}

	public static void onResume(Fragment fragment) {
		lastResumed = fragment;
	}

	public static void onPause(Fragment fragment) {
		lastPaused = fragment;
	}
}
