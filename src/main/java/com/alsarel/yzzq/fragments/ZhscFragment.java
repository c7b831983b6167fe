/*
 * Shows a two-page screen inside a sliding menu: a player tab and a team tab above a ViewPager
 * that holds a PlayerListView and a TeamListView. onCreateView inflates the layout, then sets up
 * the title bar, the tabs and the pager in that order, and all three read the shared layout field.
 * Tab clicks move the pager. Page changes restyle the tabs and decide whether a swipe can open the
 * menu, so the tabs stay in step whichever way the page changes.
 */
package com.alsarel.yzzq.fragments;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.slidingmenu.lib.SlidingMenu;
import com.alsarel.yzzq.R;
import com.alsarel.yzzq.view.PlayerListView;
import com.alsarel.yzzq.view.TeamListView;

import java.util.ArrayList;

public class ZhscFragment extends BaseFragment implements OnClickListener {
	private SlidingMenu menu;
	private View layout;
	private TextView tab_player, tab_team;
	private ViewPager viewPager;
	private ArrayList<View> arrayView;
	private PlayerListView playerListView;
	private TeamListView teamListView;

	/**
	 * The menu is used by the back button and by the touch-mode change on each page switch.
	 * setRetainInstance keeps this instance across configuration changes.
	 */
	public ZhscFragment(SlidingMenu menu) {
		this.menu = menu;
		setRetainInstance(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent. Every init method below finds its views in this layout, so it
		// must be set before they run.
		layout = inflater.inflate(R.layout.zhsc_frame, null);
		initTitle();
		initTab();
		initViewPager();
		return layout;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	private void initTitle() {
		initTopBaseViews(layout, "转会市场", true, false, R.drawable.ic_launcher);
		// Toggles the menu and hides the soft keyboard of both list views.
		addBackClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				menu.toggle();
				// The list views are created only later, in initViewPager, so these null checks
				// cover a click that comes before they exist.
				if (playerListView != null) {
					playerListView.hideSoftInput();
				}
				if (teamListView != null) {
					teamListView.hideSoftInput();
				}
			}
		});
	}

	private void initTab() {
		tab_player = (TextView) layout.findViewById(R.id.zhsc_tab_player);
		tab_team = (TextView) layout.findViewById(R.id.zhsc_tab_team);
		// Marks the player tab as checked directly, because the pager starts on page 0 and this is
		// the same styling that case 0 of onPageSelected applies.
		tab_player.setTextColor(getResources().getColor(R.color.white));
		tab_player.setBackgroundResource(R.drawable.zxyz_tab_checked);
		tab_team.setTextColor(getResources().getColor(
				R.color.zhsc_selected_bg_color));
		tab_team.setBackgroundResource(R.drawable.zxyz_tab_unchecked);
		tab_player.setOnClickListener(this);
		tab_team.setOnClickListener(this);
	}

	private void initViewPager() {
		viewPager = (ViewPager) layout.findViewById(R.id.vPager);
		arrayView = new ArrayList<View>();
		// List order is page order: 0 is players and 1 is teams. This matches the tab cases in
		// onClick and the cases in onPageSelected.
		arrayView.add(playerListView = new PlayerListView(getActivity()));
		arrayView.add(teamListView = new TeamListView(getActivity()));
		viewPager.setAdapter(new MyPagerAdapter());
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		viewPager.setCurrentItem(0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.zhsc_tab_player:
			// Changing the page also fires onPageSelected, which applies the same styling. Styling
			// here as well covers a click on the tab already shown.
			viewPager.setCurrentItem(0);
			tab_player.setTextColor(getResources().getColor(R.color.white));
			tab_player.setBackgroundResource(R.drawable.zxyz_tab_checked);
			tab_team.setTextColor(getResources().getColor(
					R.color.zhsc_selected_bg_color));
			tab_team.setBackgroundResource(R.drawable.zxyz_tab_unchecked);
			break;
		case R.id.zhsc_tab_team:
			viewPager.setCurrentItem(1);
			tab_player.setTextColor(getResources().getColor(
					R.color.zhsc_selected_bg_color));
			tab_player.setBackgroundResource(R.drawable.zxyz_tab_unchecked);
			tab_team.setTextColor(getResources().getColor(R.color.white));
			tab_team.setBackgroundResource(R.drawable.zxyz_tab_checked);
			break;
		}
	}

	/**
	 * ViewPager适配器
	 */
	public class MyPagerAdapter extends PagerAdapter {

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as the key, so a page matches only its
			// own view.
			return view == object;
		}

		@Override
		public int getCount() {
			return arrayView == null ? 0 : arrayView.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			// Inserts the page view into viewPager at its page index, using the field rather than
			// the container argument.
			viewPager.addView(arrayView.get(position), position);
			return arrayView.get(position);
		}
	}

	/**
	 * 页卡切换监听
	 */
	public class MyOnPageChangeListener implements OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			switch (position) {
			case 0:
				// On the first page a swipe anywhere may open the menu. On the second page the
				// menu ignores touches, so a swipe back reaches the pager instead.
				menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
				tab_player.setTextColor(getResources().getColor(R.color.white));
				tab_player.setBackgroundResource(R.drawable.zxyz_tab_checked);
				tab_team.setTextColor(getResources().getColor(
						R.color.zhsc_selected_bg_color));
				tab_team.setBackgroundResource(R.drawable.zxyz_tab_unchecked);
				break;
			case 1:
				menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
				tab_player.setTextColor(getResources().getColor(
						R.color.zhsc_selected_bg_color));
				tab_player.setBackgroundResource(R.drawable.zxyz_tab_unchecked);
				tab_team.setTextColor(getResources().getColor(R.color.white));
				tab_team.setBackgroundResource(R.drawable.zxyz_tab_checked);
				break;
			default:
				break;
			}
		}

	}

}
