// Stand-in for the com.raontie request framework (not served by any registry): only what the app uses.
package com.raontie.util;

import android.util.Log;

/**
 * Writes to android.util.Log while is_print_log is true.
 */
public class Logger {

	public static boolean is_print_log;

	public static void d(String tag, String msg) {
		if (is_print_log) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void i(String tag, String msg) {
		if (is_print_log) {
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void e(String tag, String msg) {
		if (is_print_log) {
			Log.e(tag, String.valueOf(msg));
		}
	}
}
