/*
 * Hosts a two-page pager under a tab bar: page 0 holds a TeamListView behind tab_player, and page
 * 1 holds a PlayerListView behind tab_team. Tab clicks move the pager. Page changes, whether from
 * a click or a swipe, restyle both tabs through MyOnPageChangeListener. The boolean intent extra
 * "team" picks the starting page, and a touch-down hook turns the base activity's gesture on or
 * off according to the current page.
 */
package com.alsarel.yzzq.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alsarel.yzzq.R;
import com.alsarel.yzzq.view.PlayerListView;
import com.alsarel.yzzq.view.TeamListView;

import java.util.ArrayList;

/**
 * @descraption 转会市场
 */
public class ZhscActivity extends BaseChildActivity implements View.OnClickListener {
	private ViewPager viewPager;
	private TextView tab_player,tab_team;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhsc_frame);
		initTopBaseViews("转会市场", true, false, null);
		addBackClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// initTab runs first because setting the pager's current item can fire onPageSelected,
		// which styles the tabs.
		initTab();
		initViewPager();
	}

	private void initTab(){
		tab_player = (TextView) findViewById(R.id.zhsc_tab_player);
		tab_team = (TextView) findViewById(R.id.zhsc_tab_team);
		// 初始化时第一个标签为选中状态
		tab_player.setTextColor(getResources().getColor(R.color.white));
		tab_player.setBackgroundResource(R.drawable.zxyz_tab_checked);
		tab_team.setTextColor(getResources().getColor(R.color.zhsc_selected_bg_color));
		tab_team.setBackgroundResource(R.drawable.zxyz_tab_unchecked);

		tab_player.setOnClickListener(this);
		tab_team.setOnClickListener(this);

		// The labels run opposite to the field names: tab_player reads as the team search and
		// opens page 0, the TeamListView.
		tab_player.setText("找球队");
		tab_team.setText("找球员");
	}

	/**
	 * Pages in pager order; indices 0 and 1 must stay in step with the tab handling in onClick and
	 * onPageSelected.
	 */
	private ArrayList<View> arrayView;
	private void initViewPager(){
		viewPager = (ViewPager) findViewById(R.id.vPager);
		arrayView = new ArrayList<View>();
		arrayView.add(new TeamListView(this));
		arrayView.add(new PlayerListView(this));

		viewPager.setAdapter(new MyPagerAdapter());
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		// Extra "team" set to true opens page 1 (PlayerListView); a missing or false extra opens
		// page 0.
		viewPager.setCurrentItem(getIntent().getBooleanExtra("team", false)?1:0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// The same checked and unchecked colour and background pairs are repeated in initTab
			// and onPageSelected, so a style change has to be made in all three places.
			case R.id.zhsc_tab_player:
				viewPager.setCurrentItem(0);
				tab_player.setTextColor(getResources().getColor(R.color.white));
				tab_player.setBackgroundResource(R.drawable.zxyz_tab_checked);
				tab_team.setTextColor(getResources().getColor(R.color.zhsc_selected_bg_color));
				tab_team.setBackgroundResource(R.drawable.zxyz_tab_unchecked);
				break;
			case R.id.zhsc_tab_team:
				viewPager.setCurrentItem(1);
				tab_player.setTextColor(getResources().getColor(R.color.zhsc_selected_bg_color));
				tab_player.setBackgroundResource(R.drawable.zxyz_tab_unchecked);
				tab_team.setTextColor(getResources().getColor(R.color.white));
				tab_team.setBackgroundResource(R.drawable.zxyz_tab_checked);
				break;
			default:
				break;
		}
	}

	/**
	 * 适配器
	 */
	public class MyPagerAdapter extends PagerAdapter{

		@Override
		public int getCount() {
			// The null guard covers calls made before initViewPager fills the list; setAdapter is
			// only called after it is filled.
			return arrayView == null ? 0 : arrayView.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as its key, so an identity check is
			// enough.
			return view == object;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			// Each view is added at its own index, so the pager's children follow arrayView order.
			viewPager.addView(arrayView.get(position), position);
			return arrayView.get(position);
		}
	}

	/**
	 * 监听
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		/*
		* 选择
		* */
		@Override
		public void onPageSelected(int position) {
			switch (position) {
				case 0:
					//在找球队界面时,第一个Title
					tab_player.setTextColor(getResources().getColor(R.color.white));
					tab_player.setBackgroundResource(R.drawable.zxyz_tab_checked);
					tab_team.setTextColor(getResources().getColor(R.color.zhsc_selected_bg_color));
					tab_team.setBackgroundResource(R.drawable.zxyz_tab_unchecked);
					break;
				case 1:
					//在找球员界面,第二个Title
					tab_player.setTextColor(getResources().getColor(R.color.zhsc_selected_bg_color));
					tab_player.setBackgroundResource(R.drawable.zxyz_tab_unchecked);
					tab_team.setTextColor(getResources().getColor(R.color.white));
					tab_team.setBackgroundResource(R.drawable.zxyz_tab_checked);
					break;
				default:
					break;
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Checked only on ACTION_DOWN, so the gesture setting is chosen once per touch from the
		// page shown when the touch starts, before the event reaches the children.
		if(ev.getAction()==MotionEvent.ACTION_DOWN){
			if(viewPager.getCurrentItem()==0)
				openGesture();
			else
				closeGesture();
		}
		return super.dispatchTouchEvent(ev);
	}
}
