/*
 * Shows two pull-to-refresh lists of match posts, one for players and one for teams, as the two
 * pages of a ViewPager with tab labels and a filter bar for region, time and format. Each list's
 * refresh and load-more listeners ask RequestService for one page, tagging the request with match
 * type "1" or "2". The success and fail callbacks read that tag back from the result to pick which
 * list, adapter, page counter and refresh flag to update. Time and format filters live only as the
 * text of the filter-bar labels, which regetFilter turns into request codes before a refresh,
 * while city and region are fields set by the area dialog. Picking any filter refreshes just the
 * list on the current page, and tapping a row opens a detail screen for it.
 */
package com.alsarel.yzzq.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raontie.frame.controller.AsyncRequsetFactory.AsyncRequestResult;
import com.raontie.frame.controller.Events;
import com.raontie.frame.controller.OnRequestListener;
import com.slidingmenu.lib.SlidingMenu;
import com.alsarel.yzzq.R;
import com.alsarel.yzzq.activity.CreateYzActivity;
import com.alsarel.yzzq.activity.FindGamerDetailActivity;
import com.alsarel.yzzq.activity.MyYueZhanActivity;
import com.alsarel.yzzq.adapter.ZxyzListAdapterOne;
import com.alsarel.yzzq.adapter.ZxyzViewPagerAdapter;
import com.alsarel.yzzq.api.RequestMethod;
import com.alsarel.yzzq.api.RequestService;
import com.alsarel.yzzq.bean.entity.MatchGamesPersonal;
import com.alsarel.yzzq.listener.VpIndicatorOnClickListener;
import com.alsarel.yzzq.util.DialogUtil;
import com.alsarel.yzzq.util.DialogUtil.CallBackAreaAlertDialog;
import com.alsarel.yzzq.util.DialogUtil.CallBackListAlertDialog;
import com.alsarel.yzzq.view.plistview.PListView;
import com.alsarel.yzzq.view.plistview.PListView.PListViewListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 约战
 */
@SuppressLint("ValidFragment")
public class ZxyzFragment extends BaseFragment implements OnClickListener,
		OnRequestListener {
	/**
	 * List on page 0, fed from listRen with match type "1"; its refresh state is refreshRen and
	 * its page is currentPageGamer.
	 */
	private PListView pListViewYueRen;
	/**
	 * List on page 1, fed from listTeam with match type "2", paired with refreshTeam and
	 * currentPageTeam.
	 */
	private PListView pListViewYueTeam;
	private TextView tvFindPeople, tvFindTeam, tvRegion, tvTime, tvSaizhi;
	private Button btnGoCreate;
	private LinearLayout lltSearch;
	private ViewPager vp;
	private List<View> listViews;
	private ZxyzViewPagerAdapter adapter;
	private final int currIndex;
	private int bmpW;
	private final float offset;
	float one = 0, two = 0;
	private int nowIndex;
	private ZxyzListAdapterOne adapterOne, adapterTwo;
	/**
	 * Backing lists shared with the adapters by reference: success mutates them in place and then
	 * notifies, and they are assigned only in the constructor.
	 */
	private List<MatchGamesPersonal> listRen, listTeam;
	/**
	 * Filter values sent with every request. Both codes start at "0", the same value regetFilter
	 * yields for "不限"; city and region stay empty until the area dialog picks one.
	 */
	private String currentMatchDate = "0", currentFustal = "0", city = "",
			region = "";
	/**
	 * 1-based page numbers: refresh resets to 1, load-more pre-increments before sending, and fail
	 * rolls a load-more back.
	 */
	private int currentPageGamer = 1, currentPageTeam = 1;
	/**
	 * True while the last request for that list was a refresh, so success replaces rather than
	 * appends and fail leaves the page number alone.
	 */
	private boolean refreshRen = false, refreshTeam = false;
	private final SlidingMenu menu;
	/**
	 * Stops the spinners of one list: what 0 is the player list, 1 the team list. success posts
	 * these after updating the adapter instead of stopping in place.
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

	/**
	 * Needs the sliding menu that the back button opens and whose touch mode page changes set.
	 * Retaining the instance keeps lists, page numbers and filters across a configuration change.
	 */
	public ZxyzFragment(SlidingMenu menu) {
		offset = 0;
		currIndex = 0;
		listRen = new ArrayList<MatchGamesPersonal>();
		listTeam = new ArrayList<MatchGamesPersonal>();
		this.menu = menu;
		setRetainInstance(true);
	}

	/**
	 * Starts a refresh of both lists each time the fragment resumes, so data reloads on return
	 * from a detail or create screen. Both list fields exist by now because onCreateView runs
	 * first.
	 */
	@Override
	public void onResume() {
		super.onResume();
		pListViewYueRen.startRefresh();
		pListViewYueTeam.startRefresh();
	}

	private void initView(View v) {
		vp = (ViewPager) v.findViewById(R.id.vp_zxyz);// 获取viewpager
		tvFindPeople = (TextView) v
				.findViewById(R.id.tv_zxyz_vp_indicator_find_people);
		tvFindTeam = (TextView) v
				.findViewById(R.id.tv_zxyz_vp_indicator_find_team);
		tvRegion = (TextView) v.findViewById(R.id.tv_zxyz_filter_bar_region);
		tvTime = (TextView) v.findViewById(R.id.tv_zxyz_filter_bar_time);
		tvSaizhi = (TextView) v.findViewById(R.id.tv_zxyz_filter_bar_type);
		btnGoCreate = (Button) v.findViewById(R.id.btn_zxyz_go_date);

		// initVpView1 must run before initVpView2 so the player list is page 0 and the team list
		// page 1, the indexes the tab listeners, page listener and filter callbacks rely on.
		listViews = new ArrayList<View>();
		initVpView1();
		initVpView2();
		adapter = new ZxyzViewPagerAdapter(getActivity(), listViews);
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
	 * Turns the filter-bar label text into request codes. Time labels map by their place in times:
	 * "今天" gives "1", "两周内" gives "4", and the initial hint "时间" or any unknown text gives "0".
	 * Format is matched by digit: "7人制" gives "7", while "赛制" or "不限" contain no digit and give
	 * "0".
	 */
	private void regetFilter() {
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
	 * Builds page 0 and appends it to listViews. Load-more starts disabled and is switched on only
	 * by success once a full page arrives.
	 */
	private void initVpView1() {
		View v = LayoutInflater.from(getActivity()).inflate(
				R.layout.pager_item_zxyz, null);
		pListViewYueRen = (PListView) v.findViewById(R.id.plv_zxyz_vp_item);
		pListViewYueRen.setPullLoadEnable(false);
		pListViewYueRen.setPullRefreshEnable(true);
		adapterOne = new ZxyzListAdapterOne(getActivity(), listRen, -1);
		pListViewYueRen.setAdapter(adapterOne);
		pListViewYueRen.setPListViewListener(new PListViewListener() {

			@Override
			public void onRefresh() {
				// Refresh restarts at page 1 and rereads the filters, so a changed label takes
				// effect on the next pull.
				refreshRen = true;
				currentPageGamer = 1;
				regetFilter();
				RequestService.getMatchGamesPersonal(ZxyzFragment.this, "", "1",
						currentMatchDate, currentFustal, city, region,
						String.valueOf(currentPageGamer), PAGE_SIZE);
			}

			@Override
			public void onLoadMore() {
				// Asks for the next page with ++: after page 2 this sends "3", and fail undoes the
				// increment.
				refreshRen = false;
				regetFilter();
				RequestService.getMatchGamesPersonal(ZxyzFragment.this, "", "1",
						currentMatchDate, currentFustal, city, region,
						String.valueOf(++currentPageGamer), PAGE_SIZE);

			}
		});
		// VERSION.SDK is the API level as a string; over-scroll glow is turned off only from
		// Gingerbread on, where setOverScrollMode exists.
		if (Integer.parseInt(android.os.Build.VERSION.SDK) >= android.os.Build.VERSION_CODES.GINGERBREAD) {
			pListViewYueRen.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
		pListViewYueRen.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		pListViewYueRen.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is a row ahead of the data, so position n shows listRen item n-1:
				// tapping position 3 opens listRen.get(2).
				if (position != 0) {
					Intent intent = new Intent(getActivity(),
							FindGamerDetailActivity.class);
					intent.putExtra("key_obj", listRen.get(position - 1));
					startActivity(intent);
				}
			}
		});
		listViews.add(v);
	}

	/**
	 * Builds page 1 the same way for teams, sending match type "2".
	 */
	private void initVpView2() {
		View v = LayoutInflater.from(getActivity()).inflate(
				R.layout.pager_item_zxyz, null);
		pListViewYueTeam = (PListView) v.findViewById(R.id.plv_zxyz_vp_item);
		pListViewYueTeam.setPullLoadEnable(false);
		pListViewYueTeam.setPullRefreshEnable(true);
		adapterTwo = new ZxyzListAdapterOne(getActivity(), listTeam, -1);
		pListViewYueTeam.setAdapter(adapterTwo);
		if (Integer.parseInt(android.os.Build.VERSION.SDK) >= android.os.Build.VERSION_CODES.GINGERBREAD) {
			pListViewYueTeam.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
		pListViewYueTeam.setPListViewListener(new PListViewListener() {

			@Override
			public void onRefresh() {
				refreshTeam = true;
				currentPageTeam = 1;
				regetFilter();
				RequestService.getMatchGamesPersonal(ZxyzFragment.this, "", "2",
						currentMatchDate, currentFustal, city, region,
						String.valueOf(currentPageTeam), PAGE_SIZE);

			}

			@Override
			public void onLoadMore() {
				refreshTeam = false;
				// This does not call regetFilter, so it sends the codes left by the most recent
				// regetFilter call from either list.
				RequestService.getMatchGamesPersonal(ZxyzFragment.this, "", "2",
						currentMatchDate, currentFustal, city, region,
						String.valueOf(++currentPageTeam), PAGE_SIZE);
			}
		});
		pListViewYueTeam.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				nowIndex = firstVisibleItem;
			}
		});
		pListViewYueTeam.setAdapter(adapterTwo);
		pListViewYueTeam.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Same offset as page 0: position n maps to listTeam item n-1.
				if (position != 0) {
					Intent intent = new Intent(getActivity(),
							FindGamerDetailActivity.class);
					intent.putExtra("key_obj", listTeam.get(position - 1));
					startActivity(intent);
				}
			}
		});
		listViews.add(v);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.zxyz_frame, null);
		initTopBaseViews(v, "最新约战", true, true, "我的约战");
		setBackButton(R.drawable.btn_menu);
		// Must run before the startRefresh calls below, because it creates both lists.
		initView(v);
		addMenuClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						MyYueZhanActivity.class);
				startActivity(intent);
			}
		});
		addBackClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The back button opens the sliding menu rather than leaving the screen.
				menu.showMenu();
			}
		});
		// Loads both lists at once so either page has data when swiped to.
		pListViewYueRen.startRefresh();
		pListViewYueTeam.startRefresh();
		return v;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Keeps the tab labels and the sliding menu in step with the shown page. On page 0 a swipe
	 * anywhere may open the menu; on page 1 the menu ignores swipes so the ViewPager gets them.
	 */
	public class MyOnPageChangeListener implements OnPageChangeListener {

		@Override
		public void onPageSelected(int position) {
			switch (position) {
			case 0:
				menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
				tvFindPeople.setBackgroundResource(R.drawable.zxyz_tab_checked);
				tvFindTeam
						.setBackgroundResource(R.drawable.zxyz_tab_unchecked);
				tvFindPeople.setTextColor(getResources().getColor(
						R.color.white));
				tvFindTeam.setTextColor(getResources().getColor(
						R.color.zxyz_tab_txt_color_blue));
				break;
			case 1:
				menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
				tvFindTeam.setBackgroundResource(R.drawable.zxyz_tab_checked);
				tvFindPeople
						.setBackgroundResource(R.drawable.zxyz_tab_unchecked);
				tvFindTeam
						.setTextColor(getResources().getColor(R.color.white));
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

	private void showSearchBar() {
		if (!isSearchBarShowing) {
			lltSearch.startAnimation(AnimationUtils.loadAnimation(
					getActivity(), R.anim.slide_down));
			isSearchBarShowing = true;
		}
	}

	private void hideSearchBar() {
		if (isSearchBarShowing) {
			lltSearch.startAnimation(AnimationUtils.loadAnimation(
					getActivity(), R.anim.slide_up));
			isSearchBarShowing = false;
		}
	}

	private boolean isSearchBarShowing = true;

	@Override
	public void onClick(View v) {
		// The three filter labels share one branch that opens the matching dialog; the create
		// button opens a new-match screen.
		switch (v.getId()) {
		case R.id.tv_zxyz_filter_bar_time:
		case R.id.tv_zxyz_filter_bar_type:
		case R.id.tv_zxyz_filter_bar_region:
			switchFilterCause(v.getId());
			break;
		case R.id.btn_zxyz_go_date:
			Intent intent = new Intent(getActivity(), CreateYzActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}

	}

	private String[] times = { "不限", "今天", "三天内", "一周内", "两周内" };
	private String[] futsals = { "不限", "5人制", "7人制", "11人制" };

	/**
	 * Greys all three labels first, then highlights the tapped one, so only the label whose dialog
	 * is open is blue. Each choice writes the label text, which is the filter state regetFilter
	 * reads, then refreshes only the list on the current page; the other list keeps its old data
	 * until its own next refresh.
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
			DialogUtil.listAlertDialog(getActivity(), "时间", times,
					new CallBackListAlertDialog() {
						@Override
						public void choose(int position) {
							// position indexes times, the same array the dialog lists, so the
							// label matches one of the strings regetFilter checks.
							tvTime.setText(times[position]);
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
			DialogUtil.listAlertDialog(getActivity(), "赛制", futsals,
					new CallBackListAlertDialog() {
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
			DialogUtil.areaAlertDialog(getActivity(),
					new CallBackAreaAlertDialog() {
						@Override
						public void choose(String city, String area) {
							// city here is the dialog's parameter, which shadows the field;
							// region, with no parameter of that name, is the field just set to
							// area. When area equals city, region is blanked, so the request
							// carries the city and an empty region.
							tvRegion.setText(area);
							ZxyzFragment.this.city = city;
							ZxyzFragment.this.region = area;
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
		switch ((RequestMethod) events.type) {
		case GetMatchGamesPersonal:
			// arg echoes the match type string sent with the request; a value other than 1 or 2
			// changes neither list but still shows the error toast.
			final int matchType = Integer
					.valueOf(((AsyncRequestResult) result).arg);
			// Only the list whose match type is echoed in the failed result has its animations
			// stopped. The other list keeps waiting for its own reply.
			// A failed load-more gives back the page it advanced to, so the next one asks for it
			// again.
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
			simpleToast(((AsyncRequestResult) result).errorMsg);
			break;
		default:
			break;
		}
	}

	@Override
	public void success(Events<Enum<?>> events, Object result) {
		switch ((RequestMethod) events.type) {
		case GetMatchGamesPersonal:
			// The result echoes the match type, so a reply reaches the right list whichever page
			// is showing.
			final int matchType = Integer
					.valueOf(((AsyncRequestResult) result).arg);
			final List<MatchGamesPersonal> mgps = (List<MatchGamesPersonal>) (((AsyncRequestResult) result).obj);
			if (matchType == 1) {

				// A non-empty page replaces the list on refresh or appends to it on load-more.
				if (mgps != null && mgps.size() > 0) {
					if (refreshRen) {
						listRen.clear();
						listRen.addAll(mgps);
						adapterOne.notifyDataSetChanged();
					} else {
						listRen.addAll(mgps);
						adapterOne.notifyDataSetChanged();
					}
					// A full page means more may follow: if PAGE_SIZE were "10", 10 rows enable
					// load-more and 7 rows switch it off.
					pListViewYueRen
							.setPullLoadEnable(mgps.size() == Integer
									.valueOf(PAGE_SIZE));
					pListViewYueRen
							.setRefreshTime(new SimpleDateFormat(
									"yyyy-MM-dd HH:mm:ss").format(new Date()));
				} else {
					// A null or empty page on refresh empties the list and the adapter's views; on
					// load-more the list is kept and only further loading is switched off.
					if (refreshRen) {
						adapterOne.clearContentView();
						listRen.clear();
						adapterOne.notifyDataSetChanged();
					}
					pListViewYueRen.setPullLoadEnable(false);
				}
				// Stopping goes through the handler message, so it runs on a later pass of the
				// handler's queue, after the notify above.
				handler.sendEmptyMessage(0);
			} else if (matchType == 2) {
				// Same steps for the team list, using refreshTeam, adapterTwo and message 1.
				if (mgps != null && mgps.size() > 0) {
					if (refreshTeam) {
						listTeam.clear();
						listTeam.addAll(mgps);
						adapterTwo.notifyDataSetChanged();
					} else {
						listTeam.addAll(mgps);
						adapterTwo.notifyDataSetChanged();
					}
					pListViewYueTeam.setPullLoadEnable(mgps.size() == Integer
							.valueOf(PAGE_SIZE) ? true : false);
					pListViewYueTeam
							.setRefreshTime(new SimpleDateFormat(
									"yyyy-MM-dd HH:mm:ss").format(new Date()));
				} else {
					if (refreshTeam) {
						adapterTwo.clearContentView();
						listTeam.clear();
						adapterTwo.notifyDataSetChanged();
					}
					pListViewYueTeam.setPullLoadEnable(false);
				}
				handler.sendEmptyMessage(1);
			}

			break;
		default:
			break;
		}
	}
}
