/*
 * Reads the push app key from the manifest's application meta-data.
 */
package com.alsarel.yzzq.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 推送工具
 */
public class JpushUtil {

	private static final String KEY_APP_KEY = "JPUSH_APPKEY";

	/**
	 * 取清单中application的meta-data "JPUSH_APPKEY"；没有或为空时返回null
	 */
	public static String getAppKey(Context context) {
		String appKey = null;
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = ai.metaData;
			if (metaData != null) {
				// Uses toString because the meta-data value need not be stored as a String; an
				// empty result is treated like a missing key.
				Object value = metaData.get(KEY_APP_KEY);
				if (value != null && value.toString().length() > 0) {
					appKey = value.toString();
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			// A missing package is only logged, and the method then returns null.
			e.printStackTrace();
		}
		return appKey;
	}
}
