/*
 * Shows the team sign-up screen: it sets the join layout and a top bar titled 报名, and adds no
 * other behaviour.
 */
package com.alsarel.yzzq.activity;

import android.os.Bundle;

import com.alsarel.yzzq.R;

/** 队伍报名
 */
public class OfficialGamesJoinActivity extends BaseChildActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.official_games_join);
		initTopBaseViews("报名", true, false, null);
	}

}
