/*
 * Hosts the main screen: one LinearLayout shows a single content view at a time, swapped by five
 * bottom tabs, while two top buttons open other screens. Each tab's view is built on its first tap
 * and kept in a field; later taps call startRefresh on it, except the more tab, which is reused as
 * is. The same fields let onActivityResult refresh the notice and team views when they exist. Back
 * must be pressed twice within a second to finish.
 */
package com.alsarel.yzzq.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alsarel.yzzq.R;
import com.alsarel.yzzq.view.main.CompetitionView;
import com.alsarel.yzzq.view.main.MainView;
import com.alsarel.yzzq.view.main.MoreView;
import com.alsarel.yzzq.view.main.NoticeView;
import com.alsarel.yzzq.view.main.TeamView;

public class MainActivity extends BaseChildActivity implements View.OnClickListener
{

	private LinearLayout main_llayout;
	private MainView mainView;
	private NoticeView noticeView;
	private TeamView teamView;
	private CompetitionView competitionView;
	private MoreView moreView;

	private View titleBack;
	private View titleNotice;

	private TextView navigation_notice;
	private TextView navigation_team;
	private View navigation_main;
	private TextView navigation_competition;
	private TextView navigation_more;

	/**
	 * Time of the last Back press that showed the exit hint; starting at 0 makes the first press
	 * always show it.
	 */
	private long firstClick = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity_layout);
		closeGesture();
		initViews();
	}

	private void initViews()
	{
		titleBack = findViewById(R.id.imgbtn_top_back);
		titleNotice = findViewById(R.id.imgbtn_top_menu);
		main_llayout = (LinearLayout) findViewById(R.id.main_llayout);

		navigation_notice = (TextView) findViewById(R.id.main_navigation_notice);
		navigation_team = (TextView) findViewById(R.id.main_navigation_team);
		navigation_main = findViewById(R.id.main_navigation_main);
		navigation_competition = (TextView) findViewById(R.id.main_navigation_competition);
		navigation_more = (TextView) findViewById(R.id.main_navigation_more);
		titleBack.setOnClickListener(this);
		titleNotice.setOnClickListener(this);

		navigation_notice.setOnClickListener(this);
		navigation_team.setOnClickListener(this);
		navigation_main.setOnClickListener(this);
		navigation_competition.setOnClickListener(this);
		navigation_more.setOnClickListener(this);

		mainView = new MainView(this);
		// The main tab's view is shown first and is the only view built before any tap.
		setMainContentView(mainView.getView());
	}

	/** 主体View */
	private void setMainContentView(View v)
	{
		// removeAllViews keeps one child at a time and detaches the cached view, so it can be
		// added again on a later tap without already having a parent.
		v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		main_llayout.removeAllViews();
		main_llayout.addView(v);
	}

	/** tab头部图标 */
	private void setTopDrawables(TextView tv, int id)
	{
		Drawable top = getResources().getDrawable(id);
		// setCompoundDrawables draws using the drawable's own bounds, so they are set to its
		// minimum size first; without this the icon would have empty bounds and not show.
		top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
		tv.setCompoundDrawables(null, top, null, null);
	}

	@Override
	public void onClick(View v)
	{
		// A tab tap resets all four tab icons to unselected before the tapped one is marked as
		// chosen; the top buttons open other screens and leave the shown tab's icon as it is.
		if (v != titleBack && v != titleNotice)
		{
			setTopDrawables(navigation_notice, R.drawable.main_navigation_grzx);
			setTopDrawables(navigation_team, R.drawable.main_navigation_team);
			setTopDrawables(navigation_competition, R.drawable.main_navigation_competition);
			setTopDrawables(navigation_more, R.drawable.main_navigation_more);
		}

		switch (v.getId())
		{
		case R.id.imgbtn_top_back:
			Intent intent = new Intent(MainActivity.this, GuideActivity.class);
			startActivity(intent);
			this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		case R.id.imgbtn_top_menu:
			Intent intent2 = new Intent(MainActivity.this, GrzxActivity.class);
			startActivity(intent2);
			this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.main_navigation_notice:
			// Cached views are refreshed rather than rebuilt, so they persist across tab switches.
			if (noticeView == null)
				noticeView = new NoticeView(this);
			else
				noticeView.startRefresh();
			setMainContentView(noticeView.getView());
			setTopDrawables(navigation_notice, R.drawable.main_navigation_grzx_choose);
			break;
		case R.id.main_navigation_team:
			if (teamView == null)
				teamView = new TeamView(this);
			else
				teamView.startRefresh();
			setMainContentView(teamView.getView());
			setTopDrawables(navigation_team, R.drawable.main_navigation_team_choose);
			break;
		// The middle tab has no icon swap, so after it the four other tabs all show as unselected.
		case R.id.main_navigation_main:
			if (mainView == null)
				mainView = new MainView(this);
			else
				mainView.startRefresh();
			setMainContentView(mainView.getView());
			break;
		case R.id.main_navigation_competition:
			if (competitionView == null)
				competitionView = new CompetitionView(this);
			else
				competitionView.startRefresh();
			setMainContentView(competitionView.getView());
			setTopDrawables(navigation_competition, R.drawable.main_navigation_competition_choose);
			break;
		case R.id.main_navigation_more:
			// The more view is built once and never refreshed.
			if (moreView == null)
				moreView = new MoreView(this);
			setMainContentView(moreView.getView());
			setTopDrawables(navigation_more, R.drawable.main_navigation_more_choose);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// NoticeView.REQUESTCODE refreshes the notice view whatever the result. TeamView.UPDATETEAM refreshes
		// the team view only on RESULT_OK.
		if (requestCode == NoticeView.REQUESTCODE && noticeView != null)
			noticeView.startRefresh();
		// Both views are null until their tab is first tapped, so a result can arrive with nothing
		// to refresh.
		if (requestCode == TeamView.UPDATETEAM && resultCode == RESULT_OK && teamView != null) 
			teamView.startRefresh();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean flg = true;

		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			long secondClick = System.currentTimeMillis();
			// Presses 800 ms apart finish the activity; 1500 ms apart show the hint again and
			// restart the timer.
			if (secondClick - firstClick > 1000)
			{
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				firstClick = secondClick;
			}
			else
			{
				finish();
			}
		}
		else
		{
			flg = super.onKeyDown(keyCode, event);
		}
		// true is returned for Back, so the default Back handling never runs; other keys take the
		// parent's result.
		return flg;
	}
}
