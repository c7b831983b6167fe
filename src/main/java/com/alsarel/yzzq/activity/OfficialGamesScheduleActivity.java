/*
 * Shows a league's schedule in a two-page ViewPager: the group-stage list (ScheduleItem) and the
 * cup bracket (ScheduleDash), with a RadioGroup tab bar kept in step with the pages. onCreate
 * needs a league id in "key_data" and closes the screen without one. Otherwise it builds the
 * pages, wires the tabs and requests the grouped table. The reply arrives in success or fail and
 * only feeds the group page; the bracket page gets the id when it is constructed. Touch ownership
 * follows the page: on page 0 screen gestures can react, and on page 1 touch stays with the
 * bracket.
 */
package com.alsarel.yzzq.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.raontie.frame.controller.Events;
import com.raontie.frame.controller.OnRequestListener;
import com.alsarel.yzzq.R;
import com.alsarel.yzzq.api.RequestMethod;
import com.alsarel.yzzq.api.RequestService;
import com.alsarel.yzzq.bean.entity.OfficialGameGrouped;
import com.alsarel.yzzq.view.ScheduleDash;
import com.alsarel.yzzq.view.ScheduleItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 重大赛事赛程页面<br>
 * 
 * 如果是小组赛，直接是赛程队对信息<br>
 * 如果是淘汰赛，直接是赛程表<br>
 * 
 * 
 */
public class OfficialGamesScheduleActivity extends BaseChildActivity implements
		OnRequestListener {
	private ViewPager viewPager;// 内容滑动页
	private ArrayList<View> arrayView;// ViewPager的页面数组
	private ScheduleItem scheduleItem;// 小组赛的赛程列表
	private ScheduleDash scheduleDash;// 杯赛的赛程表
	private RadioButton rbtnFenzu;// 分组Tab
	private RadioButton rbtnDuizhen;// 杯赛对阵Tab
	/**
	 * The same id is passed both to ScheduleDash and to the grouped-table request.
	 */
	private String qualifyingId; // 联赛ID

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		qualifyingId = getIntent().getStringExtra("key_data");
		// With a missing or empty id, the screen finishes without setting a layout, so no views
		// are built and no request is sent.
		if (!TextUtils.isEmpty(qualifyingId)) {
			setContentView(R.layout.official_games_schedule);
			initTopBaseViews("赛程表", true, false, null);
			// initViewPager must run before initTab and the request, because the tab listener and
			// the success handler both use viewPager and scheduleItem.
			initViewPager();
			initTab();
			/* 请求赛程数据 */
			requestScheduleItem();
		} else {
			finish();
		}
	}

	private void initViewPager() {
		scheduleItem = new ScheduleItem(this);
		scheduleDash = new ScheduleDash(this, qualifyingId);

		viewPager = (ViewPager) findViewById(R.id.schedule_vpager);
		arrayView = new ArrayList<View>();
		// Page order matters: index 0 is the group list and index 1 is the bracket, and both the
		// tab listener and onPageSelected hard-code these indices.
		arrayView.add(scheduleItem);
		arrayView.add(scheduleDash);

		viewPager.setAdapter(new MyPagerAdapter());
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		viewPager.setCurrentItem(0);

		// Matches the gesture setup that onPageSelected applies for page 0, since page 0 is the
		// one shown first.
		super.putTouch2Gesture(viewPager, scheduleItem);
	}

	/**
	 * 初始化界面，选项卡等
	 */
	private void initTab() {
		rbtnFenzu = (RadioButton) findViewById(R.id.tab_fenzu);
		rbtnDuizhen = (RadioButton) findViewById(R.id.tab_duizhen);

		RadioGroup rgroup = (RadioGroup) findViewById(R.id.rgroup_official_game_schedule);
		// Checking a tab moves the pager, and onPageSelected checks the tab back, so the two stay
		// in step whichever one the user touches.
		rgroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.tab_fenzu:
					viewPager.setCurrentItem(0);
					break;

				case R.id.tab_duizhen:
					viewPager.setCurrentItem(1);
					break;

				default:
					break;
				}
			}
		});
	}

	/**
	 * 请求赛程数据
	 */
	private void requestScheduleItem() {
		// The progress dialog stays up until success or fail for GetOfficialGameGroupedTable stops
		// it.
		startProgressDialog();
		RequestService.getOfficialGameGroupedTable(this, qualifyingId);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// 当滑动到赛程表时，将触摸权关闭，赋予滑动页，以达到左右滑动赛程表，而不触发程序的滑动事件
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// This is decided on each ACTION_DOWN before the event goes on, so the whole gesture
			// uses the setting for the page currently shown.
			if (viewPager.getCurrentItem() == 0) {
				openGesture();
			} else {
				closeGesture();
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	/** 用于响应ViewPager滑动的监听器 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			switch (position) {
			case 0:
				rbtnFenzu.setChecked(true);
				// 左右滑动程序页面，赋予主界面滑动事件
				putTouch2Gesture(viewPager);
				break;

			case 1:
				rbtnDuizhen.setChecked(true);	
				// 左右滑动赛程表，不触发程序动
				putGestureBack2Touch(viewPager);
				break;

			default:
				break;
			}
		}
	}

	/** 用于ViewPager页面切换的适配器 */
	public class MyPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return arrayView == null ? 0 : arrayView.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		/**
		 * Each page view is added to the pager at its own index and returned as its own key, which
		 * isViewFromObject matches by identity.
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			viewPager.addView(arrayView.get(position), position);
			return arrayView.get(position);
		}
	}

	@Override
	public void fail(Events<Enum<?>> events, Object message) {
		// The listener can receive other request types, and only grouped-table events are handled
		// here.
		if (events.type == RequestMethod.GetOfficialGameGroupedTable) {
			stopProgressDialog();
			// Lets the group list show its failed state; the message is cast to String for the
			// toast.
			scheduleItem.notifyScheduleListInFail();
			simpleToast((String) message);
		}
	}

	@Override
	public void success(Events<Enum<?>> events, Object result) {
		if (events.type == RequestMethod.GetOfficialGameGroupedTable) {
			// The result of this request type is cast to a list of grouped entries and handed to
			// the group page only.
			@SuppressWarnings("unchecked")
			List<OfficialGameGrouped> data = (List<OfficialGameGrouped>) result;
			scheduleItem.setData(data);
			stopProgressDialog();
		}
	}
}
