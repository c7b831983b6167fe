/*
 * Shows two pull-to-refresh lists of match listings on a two-page ViewPager, loaded page by page
 * from RequestService with type "1" for the first page and "2" for the second. Each refresh first
 * reads the filter bar's current text into request codes, resets that list's page to 1 and sends a
 * request. Each load-more raises the page number and sends a request. Replies come back to success
 * or fail, which use the echoed type to pick the list, its page counter and its refresh flag. They
 * then replace or append rows, stop the pull animations and turn load-more on or off.
 */
package com.alsarel.yzzq.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raontie.frame.controller.AsyncRequsetFactory;
import com.raontie.frame.controller.Events;
import com.raontie.frame.controller.OnRequestListener;
import com.alsarel.yzzq.R;
import com.alsarel.yzzq.adapter.ZxyzListAdapterOne;
import com.alsarel.yzzq.adapter.ZxyzViewPagerAdapter;
import com.alsarel.yzzq.api.RequestMethod;
import com.alsarel.yzzq.api.RequestService;
import com.alsarel.yzzq.bean.entity.MatchGamesPersonal;
import com.alsarel.yzzq.listener.VpIndicatorOnClickListener;
import com.alsarel.yzzq.util.DialogUtil;
import com.alsarel.yzzq.view.plistview.PListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Passes itself as the OnRequestListener of every RequestService call, so both lists' replies
 * arrive in the same success and fail methods and must be told apart by the result's arg.
 */
public class ZxyzActivity extends BaseChildActivity implements View.OnClickListener,
		OnRequestListener {
	private ViewPager vp;// 切换界面
	private TextView tvFindPeople;// 约人,页头tab
	private TextView tvFindTeam;// 约球,页头tab
	private TextView tvRegion;// 地区
	private TextView tvTime;// 时间
	private TextView tvSaizhi;// 赛制
	private Button btnGoCreate;
	private PListView pListViewYueRen;// 页1：约人 pulltorefresh listview
	private PListView pListViewYueTeam;// 页2：约球 pulltorefresh listview
	private ZxyzListAdapterOne adapterOne;// 适配器
	private ZxyzListAdapterOne adapterTwo;// 适配器

	private List<View> listViews; // Tab页面列表
	private int bmpW;// 页卡头标的宽度
	private ZxyzViewPagerAdapter adapter;
	private final float offset = 0;// 移动条图片的偏移量
	private final int currIndex = 0;// 当前页卡编号
	float one = 0;// 单个水平偏移量
	float two = 0;
	private LinearLayout lltSearch;
	private int nowIndex;
	/**
	 * Backing list for adapterOne; it is cleared and refilled in place and followed by
	 * notifyDataSetChanged, so the adapter keeps seeing the same list object.
	 */
	private List<MatchGamesPersonal> listRen = new ArrayList<MatchGamesPersonal>();
	private List<MatchGamesPersonal> listTeam = new ArrayList<MatchGamesPersonal>();
	private String currentMatchDate = "0";// 日期筛选:0不限,1:今天,2:三天内, 3:一周内, 4:两周内
	private String currentFustal = "0";// 球赛制:0不限,5,7,11
	private String city = "";// 所在城市
	private String region = "";// 所在区
	/**
	 * This is 1-based and reset to 1 on every pull-to-refresh. Load-more advances it before
	 * sending, and a failed load-more takes it back.
	 */
	private int currentPageGamer = 1;// 约人当前页
	private int currentPageTeam = 1;// 约球当前页
	/**
	 * True while the first list's latest request is a pull-refresh and false for a load-more;
	 * success reads it to choose between replacing and appending rows, and fail reads it to decide
	 * whether to roll back the page counter.
	 */
	private boolean refreshRen = false;
	private boolean refreshTeam = false;
	/**
	 * Runs on the main thread; message 0 ends the first list's refresh and load-more indicators
	 * and message 1 ends the second's, and success sends them after the rows are updated.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				pListViewYueRen.stopRefresh();
				pListViewYueRen.stopLoadMore();
				break;
			case 1:
				pListViewYueTeam.stopRefresh();
				pListViewYueTeam.stopLoadMore();
				break;
			default:
				break;
			}
			return true;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zxyz_frame);
		initTopBaseViews("最新约战", true, true, "我的约战");
		addBackClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		addMenuClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ZxyzActivity.this,
						MyYueZhanActivity.class);
				startActivity(intent);
			}
		});

		initViews();
	}

	/**
	 * Binds the views, builds both pages before the pager adapter so that listViews holds them in
	 * order (index 0 for type "1", index 1 for type "2"), and wires the tabs and filter bar to
	 * this activity.
	 */
	private void initViews() {
		vp = (ViewPager) findViewById(R.id.vp_zxyz);
		tvFindPeople = (TextView) findViewById(R.id.tv_zxyz_vp_indicator_find_people);
		tvFindTeam = (TextView) findViewById(R.id.tv_zxyz_vp_indicator_find_team);
		tvRegion = (TextView) findViewById(R.id.tv_zxyz_filter_bar_region);
		tvTime = (TextView) findViewById(R.id.tv_zxyz_filter_bar_time);
		tvSaizhi = (TextView) findViewById(R.id.tv_zxyz_filter_bar_type);
		btnGoCreate = (Button) findViewById(R.id.btn_zxyz_go_date);

		listViews = new ArrayList<View>();
		initVpView1();
		initVpView2();
		adapter = new ZxyzViewPagerAdapter(this, listViews);
		adapter.notifyDataSetChanged();
		vp.setAdapter(adapter);
		vp.setCurrentItem(0);
		vp.setOnPageChangeListener(new MyOnPageChangeListener());
		tvFindTeam.setOnClickListener(new VpIndicatorOnClickListener(vp, 1));
		tvFindPeople.setOnClickListener(new VpIndicatorOnClickListener(vp, 0));
		btnGoCreate.setOnClickListener(this);
		tvRegion.setOnClickListener(this);
		tvTime.setOnClickListener(this);
		tvSaizhi.setOnClickListener(this);
		// Starting a refresh calls the list's onRefresh listener, which sends page 1 of each list
		// with the current filters.
		pListViewYueRen.startRefresh();
		pListViewYueTeam.startRefresh();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each time the activity returns to the foreground, both lists reload from page 1, which
		// drops any pages added by load-more.
		pListViewYueRen.startRefresh();
		pListViewYueTeam.startRefresh();

	}

	/**
	 * Does the same wiring as initViews but looks every view up under the given root instead of
	 * the activity's content view, and starts no refresh.
	 */
	private void initView(View v) {
		vp = (ViewPager) v.findViewById(R.id.vp_zxyz);
		tvFindPeople = (TextView) v
				.findViewById(R.id.tv_zxyz_vp_indicator_find_people);
		tvFindTeam = (TextView) v
				.findViewById(R.id.tv_zxyz_vp_indicator_find_team);
		tvRegion = (TextView) v.findViewById(R.id.tv_zxyz_filter_bar_region);
		tvTime = (TextView) v.findViewById(R.id.tv_zxyz_filter_bar_time);
		tvSaizhi = (TextView) v.findViewById(R.id.tv_zxyz_filter_bar_type);
		btnGoCreate = (Button) v.findViewById(R.id.btn_zxyz_go_date);

		listViews = new ArrayList<View>();
		initVpView1();
		initVpView2();
		adapter = new ZxyzViewPagerAdapter(this, listViews);
		adapter.notifyDataSetChanged();
		vp.setAdapter(adapter);
		vp.setCurrentItem(0);
		vp.setOnPageChangeListener(new MyOnPageChangeListener());
		tvFindTeam.setOnClickListener(new VpIndicatorOnClickListener(vp, 1));
		tvFindPeople.setOnClickListener(new VpIndicatorOnClickListener(vp, 0));
		btnGoCreate.setOnClickListener(this);
		tvRegion.setOnClickListener(this);
		tvTime.setOnClickListener(this);
		tvSaizhi.setOnClickListener(this);
	}

	/**
	 * 重新获取筛选条件
	 */
	private void regetFilter() {
		// Maps the filter bar's labels to request codes; for example a time label of "三天内" gives
		// "2", and both the placeholder "时间" and any unknown label give "0".
		String time = tvTime.getText().toString();
		if (time.equals("不限") || time.equals("时间")) {
			currentMatchDate = "0";
		} else if (time.equals("今天")) {
			currentMatchDate = "1";
		} else if (time.equals("三天内")) {
			currentMatchDate = "2";
		} else if (time.equals("一周内")) {
			currentMatchDate = "3";
		} else if (time.equals("两周内")) {
			currentMatchDate = "4";
		} else {
			currentMatchDate = "0";
		}

		String saizhi = tvSaizhi.getText().toString();
		// Checked in the order 5, 7, 11 by substring, so "11人制" falls through the first two tests
		// and gives "11", and the placeholder label gives "0".
		if (saizhi.contains("5")) {
			currentFustal = "5";
		} else if (saizhi.contains("7")) {
			currentFustal = "7";
		} else if (saizhi.contains("11")) {
			currentFustal = "11";
		} else {
			currentFustal = "0";
		}
	}

	/**
	 * 初始化ViewPager第一个分页内容,约人
	 */
	private void initVpView1() {
		View v = LayoutInflater.from(this).inflate(R.layout.pager_item_zxyz,
				null);
		pListViewYueRen = (PListView) v.findViewById(R.id.plv_zxyz_vp_item);
		// Load-more stays off until success receives a full page.
		pListViewYueRen.setPullLoadEnable(false);
		pListViewYueRen.setPullRefreshEnable(true);
		adapterOne = new ZxyzListAdapterOne(this, listRen, -1);
		pListViewYueRen.setAdapter(adapterOne);
		pListViewYueRen.setPListViewListener(new PListView.PListViewListener() {
			@Override
			public void onRefresh() {
				// Marks this request as a refresh before sending it so that success will replace
				// the list instead of appending to it.
				refreshRen = true;
				currentPageGamer = 1;
				regetFilter();
				// 约人
				RequestService.getMatchGamesPersonal(ZxyzActivity.this, "",
						"1", currentMatchDate, currentFustal, city, region,
						currentPageGamer + "", PAGE_SIZE);
			}

			@Override
			public void onLoadMore() {
				refreshRen = false;
				regetFilter();
				// 约人
				RequestService.getMatchGamesPersonal(ZxyzActivity.this, "",
						"1", currentMatchDate, currentFustal, city, region,
						++currentPageGamer + "", PAGE_SIZE);
			}
		});
		// Build.VERSION.SDK is a string, so it is parsed before comparing; setOverScrollMode
		// exists only from Gingerbread onward.
		if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.GINGERBREAD) {
			pListViewYueRen
					.setOverScrollMode(PListView.OVER_SCROLL_NEVER);
		}
		pListViewYueRen.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

		});
		pListViewYueRen.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 第0项为下拉刷新头
				if (position != 0) {
					Intent intent = new Intent(ZxyzActivity.this,
							FindGamerDetailActivity.class);
					intent.putExtra("key_obj", listRen.get(position - 1));
					startActivity(intent);
				}
			}
		});
		listViews.add(v);
	}

	/**
	 * 初始化ViewPager第二个分页内容,约球
	 */
	private void initVpView2() {
		View v = LayoutInflater.from(this).inflate(R.layout.pager_item_zxyz,
				null);
		pListViewYueTeam = (PListView) v.findViewById(R.id.plv_zxyz_vp_item);
		pListViewYueTeam.setPullLoadEnable(false);
		pListViewYueTeam.setPullRefreshEnable(true);
		adapterTwo = new ZxyzListAdapterOne(this, listTeam, -1);
		pListViewYueTeam.setAdapter(adapterTwo);
		if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.GINGERBREAD) {
			pListViewYueTeam
					.setOverScrollMode(PListView.OVER_SCROLL_NEVER);
		}

		pListViewYueTeam.setPListViewListener(new PListView.PListViewListener() {
			@Override
			public void onRefresh() {
				refreshTeam = true;
				currentPageTeam = 1;
				regetFilter();
				// 约球
				RequestService.getMatchGamesPersonal(ZxyzActivity.this, "",
						"2", currentMatchDate, currentFustal, city, region,
						currentPageTeam + "", PAGE_SIZE);
			}

			@Override
			public void onLoadMore() {
				// Reuses the filter codes last read by a refresh and advances currentPageTeam
				// before sending, which fail takes back on error.
				refreshTeam = false;
				// 约球
				RequestService.getMatchGamesPersonal(ZxyzActivity.this, "",
						"2", currentMatchDate, currentFustal, city, region,
						++currentPageTeam + "", PAGE_SIZE);
			}
		});
		pListViewYueTeam.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Records the index of the topmost visible row of the second list on every scroll.
				nowIndex = firstVisibleItem;
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
		});
		pListViewYueTeam.setAdapter(adapterTwo);
		pListViewYueTeam.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 第0项为下拉刷新头
				if (position != 0) {
					Intent intent = new Intent(ZxyzActivity.this,
							FindGamerDetailActivity.class);
					intent.putExtra("key_obj", listTeam.get(position - 1));
					startActivity(intent);
				}
			}
		});
		listViews.add(v);
	}

	/**
	 * 自定义viewpager页面改变监听器
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int position) {
			// Highlights the tab of the selected page and dims the other one; tapping a tab
			// changes the page through VpIndicatorOnClickListener, which in turn arrives here.
			switch (position) {
			case 0:
				tvFindPeople
						.setBackgroundResource(R.drawable.zxyz_tab_checked);
				tvFindTeam.setBackgroundResource(R.drawable.zxyz_tab_unchecked);
				tvFindPeople.setTextColor(getResources().getColor(R.color.white));
				tvFindTeam.setTextColor(getResources().getColor(
						R.color.zxyz_tab_txt_color_blue));
				break;
			case 1:
				tvFindTeam.setBackgroundResource(R.drawable.zxyz_tab_checked);
				tvFindPeople
						.setBackgroundResource(R.drawable.zxyz_tab_unchecked);
				tvFindTeam.setTextColor(getResources().getColor(R.color.white));
				tvFindPeople.setTextColor(getResources().getColor(
						R.color.zxyz_tab_txt_color_blue));
				break;
			default:
				break;
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	private boolean isSearchBarShowing = true;

	private void showSearchBar() {
		if (!isSearchBarShowing) {
			lltSearch.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.slide_down));
			isSearchBarShowing = true;
		}
	}

	private void hideSearchBar() {
		if (isSearchBarShowing) {
			lltSearch.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.slide_up));
			isSearchBarShowing = false;
		}
	}

	@Override
	public void onClick(View v) {
		// All three filter labels share one handler that recolours them and opens the matching
		// choice dialog; the create button opens CreateYzActivity.
		switch (v.getId()) {
		case R.id.tv_zxyz_filter_bar_time:
		case R.id.tv_zxyz_filter_bar_type:
		case R.id.tv_zxyz_filter_bar_region:
			switchFilterCause(v.getId());
			break;
		case R.id.btn_zxyz_go_date:
			Intent intent = new Intent(this, CreateYzActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * The dialog shows these labels in this order, and the chosen label is written to the filter
	 * bar, where regetFilter turns it back into a code; any label changed here must also be
	 * handled there.
	 */
	private String[] times = { "不限", "今天", "三天内", "一周内", "两周内" };
	private String[] futsals = { "不限", "5人制", "7人制", "11人制" };

	/**
	 * 切换筛选条件
	 * @param id
	 */
	private void switchFilterCause(int id) {
		tvRegion.setTextColor(getResources().getColor(
				R.color.zxyz_txt_color_gray));
		tvSaizhi.setTextColor(getResources().getColor(
				R.color.zxyz_txt_color_gray));
		tvTime.setTextColor(getResources().getColor(R.color.zxyz_txt_color_gray));
		switch (id) {
		case R.id.tv_zxyz_filter_bar_time:
			tvTime.setTextColor(getResources().getColor(
					R.color.zxyz_txt_color_blue_soft));
			DialogUtil.listAlertDialog(this, "时间", times,
					new DialogUtil.CallBackListAlertDialog() {

						@Override
						public void choose(int position) {
							// The label must be set before the refresh starts, because onRefresh
							// reads the filter from this text.
							tvTime.setText(times[position]);
							// Only the visible page reloads; the other page keeps its old rows
							// until its next refresh, which then applies the new filter.
							if (vp.getCurrentItem() == 0) {
								pListViewYueRen.startRefresh();
							} else if (vp.getCurrentItem() == 1) {
								pListViewYueTeam.startRefresh();
							}
						}

						@Override
						public void cancel() {
						}
					});
			break;
		case R.id.tv_zxyz_filter_bar_type:
			tvSaizhi.setTextColor(getResources().getColor(
					R.color.zxyz_txt_color_blue_soft));
			DialogUtil.listAlertDialog(this, "赛制", futsals,
					new DialogUtil.CallBackListAlertDialog() {

						@Override
						public void choose(int position) {
							tvSaizhi.setText(futsals[position]);
							if (vp.getCurrentItem() == 0) {
								pListViewYueRen.startRefresh();
							} else if (vp.getCurrentItem() == 1) {
								pListViewYueTeam.startRefresh();
							}
						}

						@Override
						public void cancel() {
						}
					});
			break;
		case R.id.tv_zxyz_filter_bar_region:
			tvRegion.setTextColor(getResources().getColor(
					R.color.zxyz_txt_color_blue_soft));
			DialogUtil.areaAlertDialog(this, new DialogUtil.CallBackAreaAlertDialog() {

				@Override
				public void choose(String city, String area) {
					// The bar shows the area name, but the request uses the city and region
					// fields.
					tvRegion.setText(area);
					ZxyzActivity.this.city = city;
					ZxyzActivity.this.region = area;
					// Here region is the field just set to area, so when the dialog returns the
					// same name for city and area the request is sent with an empty region and
					// filters by city alone.
					if (city.equals(region)) {
						region = "";
					}
					if (vp.getCurrentItem() == 0) {
						pListViewYueRen.startRefresh();
					} else if (vp.getCurrentItem() == 1) {
						pListViewYueTeam.startRefresh();
					}
				}

				@Override
				public void cancel() {
				}
			});
			break;
		default:
			break;
		}
	}

	@Override
	public void fail(Events<Enum<?>> events, Object result) {
		// Results of other request types are ignored.
		switch ((RequestMethod) events.type) {
		case GetMatchGamesPersonal:
			// arg carries the match type the request was sent with ("1" or "2"), which tells which
			// list failed.
			int matchType = Integer.valueOf(((AsyncRequsetFactory.AsyncRequestResult) result).arg);
			// A failed load-more gives back the page it advanced to, so the next one asks for it again.
			if (matchType == 1) {
				if (!refreshRen) {
					currentPageGamer--;
				}
				pListViewYueRen.stopRefresh();
				pListViewYueRen.stopLoadMore();
			} else if (matchType == 2) {
				if (!refreshTeam) {
					currentPageTeam--;
				}
				pListViewYueTeam.stopRefresh();
				pListViewYueTeam.stopLoadMore();
			}
			// The error message is shown for either list type.
			simpleToast(((AsyncRequsetFactory.AsyncRequestResult) result).errorMsg);
			break;
		default:
			break;
		}

	}

	@Override
	public void success(Events<Enum<?>> events, Object result) {
		switch ((RequestMethod) events.type) {
		case GetMatchGamesPersonal:
			// As in fail, arg picks the list; obj carries the parsed page of rows and may be null.
			int matchType = Integer.valueOf(((AsyncRequsetFactory.AsyncRequestResult) result).arg);
			List<MatchGamesPersonal> mgps = (List<MatchGamesPersonal>) ((AsyncRequsetFactory.AsyncRequestResult) result).obj;
			if (matchType == 1) {
				// 约人
				if (mgps != null && mgps.size() > 0) {
					// A refresh replaces the whole list with page 1; a load-more appends the new
					// page after the rows already shown.
					if (refreshRen) {
						listRen.clear();
						listRen.addAll(mgps);
						adapterOne.notifyDataSetChanged();
					} else {
						listRen.addAll(mgps);
						adapterOne.notifyDataSetChanged();
					}
					// Load-more stays on only when a full page came back; with a page size of 10,
					// getting 10 rows enables it and getting 7 disables it, since a short page
					// means no rows remain.
					pListViewYueRen.setPullLoadEnable(mgps.size() == Integer
							.valueOf(PAGE_SIZE));
					pListViewYueRen.setRefreshTime(new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss").format(new Date()));
				} else {
					// An empty refresh clears the list and the adapter's content view; an empty
					// load-more leaves the rows already shown as they are. Either way load-more is
					// turned off.
					if (refreshRen) {
						adapterOne.clearContentView();
						listRen.clear();
						adapterOne.notifyDataSetChanged();
					}
					pListViewYueRen.setPullLoadEnable(false);
				}
				// Sent after the rows are updated, so the pull indicators end only once the new
				// data is in place.
				handler.sendEmptyMessage(0);
			} else if (matchType == 2) {
				// 约球
				if (mgps != null && mgps.size() > 0) {
					// Same replace-or-append rule as the first list, driven by refreshTeam.
					if (refreshTeam) {
						listTeam.clear();
						listTeam.addAll(mgps);
						adapterTwo.notifyDataSetChanged();
					} else {
						listTeam.addAll(mgps);
						adapterTwo.notifyDataSetChanged();
					}
					// A full page turns load-more on for the second list, and a short page turns
					// it off.
					pListViewYueTeam.setPullLoadEnable((mgps.size() == Integer
							.valueOf(PAGE_SIZE) ? true : false));
					pListViewYueTeam.setRefreshTime(new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss").format(new Date()));
				} else {
					// Cleared only on a refresh; an empty load-more keeps the rows already shown.
					if (refreshTeam) {
						adapterTwo.clearContentView();
						listTeam.clear();
						adapterTwo.notifyDataSetChanged();
					}
					pListViewYueTeam.setPullLoadEnable(false);
				}
				// Ends the second list's pull indicators through the handler.
				handler.sendEmptyMessage(1);
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// On each finger-down, calls openGesture when the first page is showing and closeGesture
		// otherwise, then lets normal touch dispatch go on.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (vp.getCurrentItem() == 0) {
				openGesture();
			} else {
				closeGesture();
			}
		}
		return super.dispatchTouchEvent(event);
	}

}
