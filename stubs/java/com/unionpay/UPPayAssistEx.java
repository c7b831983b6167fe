// Stand-in for the UnionPay payment plugin (com.unionpay.UPPayAssistEx), which no package registry
// serves. It starts the given payment activity (the PayActivity stand-in) for a result; that
// activity answers unpaid unless a test asks otherwise.
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class UPPayAssistEx {

	/** Request code of the payment result; the callers take any other code than their own. */
	public static final int REQUEST_CODE = 10;

	public static String lastTn;

	public static void startPayByJAR(Activity activity, Class<?> payActivity, String spId,
			String sysProvider, String tn, String mode) {
		// Ignores mode, which UnionPay uses to choose its live or test system.
		lastTn = tn;
		Intent intent = new Intent(activity, payActivity);
		intent.putExtra("tn", tn);
		activity.startActivityForResult(intent, REQUEST_CODE);
	}
}
