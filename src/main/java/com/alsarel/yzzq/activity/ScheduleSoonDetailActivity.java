/*
 * Match detail screen drawn with the schedule_now layout, whose title bar depends on the "mFrom"
 * extra and whose menu dialog offers two labelled actions.
 */
package com.alsarel.yzzq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alsarel.yzzq.R;

import java.util.HashMap;
import java.util.Map;

public class ScheduleSoonDetailActivity extends BaseChildActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.schedule_now);
		// Only "schedule_soon", as sent by ScheduleSoonActivity, gets the plain "即将开战" bar; any
		// other or missing value gives the "火热开战" bar with the launcher icon.
		if ("schedule_soon".equals(getIntent().getStringExtra("mFrom"))) {
			initTopBaseViews("即将开战", true, false, null);
		} else {
			initTopBaseViews("火热开战", true, true, R.drawable.ic_launcher);
		}
		Map<String, View.OnClickListener> map = new HashMap<String, View.OnClickListener>();
		map.put("开战记录", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				simpleToast("开战记录");
				closeMenuDialog();
			}
		});
		map.put("即将开战", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ScheduleSoonDetailActivity.this, ScheduleSoonActivity.class);
				// The menu dialog is closed before the list screen is started.
				closeMenuDialog();
				startActivity(intent);
			}
		});
		setMenuDialog(map);
	}
}
