// Stand-in for the UnionPay payment plugin's screen (com.unionpay.uppay.PayActivity), which no
// package registry serves. It pays nothing: it finishes at once with RESULT_OK and the extra
// "pay_result" = "fail". Only a test may set nextResult (e.g. to "success") for the next answer.
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {

	/** The answer for the next payment; set back to "fail" once given. */
	public static String nextResult = "fail";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent data = new Intent();
		data.putExtra("pay_result", nextResult);
		nextResult = "fail";
		setResult(RESULT_OK, data);
		finish();
	}
}
