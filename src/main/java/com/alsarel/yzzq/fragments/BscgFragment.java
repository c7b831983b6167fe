/*
 * Venue booking screen: a paged, pull-to-refresh PListView of VenueList rows, filtered by city,
 * area and a search name. The refresh and load-more callbacks record in state which kind of
 * request is pending. RequestService.getVenueList then answers through success or fail, which
 * update the shared list, the page counter and the load-more switch before resetting state to 0.
 * Tapping a venue stores it in YZZQApplication and opens VenueDetailActivity, and the header
 * button opens VenueForMeActivity.
 */
package com.alsarel.yzzq.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.raontie.frame.controller.Events;
import com.raontie.frame.controller.OnRequestListener;
import com.slidingmenu.lib.SlidingMenu;
import com.alsarel.yzzq.R;
import com.alsarel.yzzq.YZZQApplication;
import com.alsarel.yzzq.activity.VenueDetailActivity;
import com.alsarel.yzzq.activity.VenueForMeActivity;
import com.alsarel.yzzq.adapter.VenuesListAdapter;
import com.alsarel.yzzq.api.RequestMethod;
import com.alsarel.yzzq.api.RequestService;
import com.alsarel.yzzq.bean.entity.VenueList;
import com.alsarel.yzzq.util.DialogUtil;
import com.alsarel.yzzq.view.plistview.PListView;

import java.util.ArrayList;
import java.util.List;

/*
* 订场
*/
@SuppressLint("ValidFragment")
public class BscgFragment extends BaseFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, PListView.PListViewListener, OnRequestListener {

	private PListView listviewBscg;
	private List<VenueList> listVenues;
	/**
	 * Only one pending request is tracked. A second refresh or load before a reply overwrites it,
	 * and that reply is then handled as the later kind.
	 */
	private int state = 0;// 0:无状态,1:刷新,2:加载
	private int currentPage = 1;
	/**
	 * Static, so the chosen city and area are shared by every instance and outlive a rebuilt
	 * fragment within the process.
	 */
	private static String city = "";
	private TextView tvArea;
	private static String area = "";
	private String name = "";
	private EditText edtSearch;
	private ImageView ivSearch;
	private InputMethodManager imm;
	
	private VenuesListAdapter venuesListAdapter;
	
	private SlidingMenu menu;
	
	public BscgFragment() {
		// Retaining the instance keeps its fields across activity re-creation.
		setRetainInstance(true);
	}
	
	public BscgFragment(SlidingMenu menu) {
		this.menu = menu;
		setRetainInstance(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.bscg_frame, null);
		initTopBaseViews(v, "场地预订", true, true, "我的预订");
		imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		addBackClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				menu.toggle();
			}
		});
		addMenuClickListener(this);
		initViews(v);
		// Reset so that a retained instance coming back through onCreateView starts again at page
		// 1.
		currentPage = 1;
		listviewBscg.startRefresh();// 程序打开时立即刷新列表
		return v;
	}

	private void initViews(View v) {
		listviewBscg = (PListView) v.findViewById(R.id.lst_bscg_cglist);
		listVenues = new ArrayList<VenueList>();
		venuesListAdapter = new VenuesListAdapter(getActivity(), listVenues);
		listviewBscg.setAdapter(venuesListAdapter);
		listviewBscg.setOnItemClickListener(this);
		listviewBscg.setPListViewListener(this);// 注意:加载和刷新的监听函数不在这,而在下面的onLoadMore和onRefresh
		listviewBscg.setPullLoadEnable(false);
		
		tvArea = (TextView) v.findViewById(R.id.btn_bscg_area);
		tvArea.setOnClickListener(this);
		ivSearch = (ImageView) v.findViewById(R.id.btn_bscg_search);
		ivSearch.setOnClickListener(this);
		edtSearch = (EditText) v.findViewById(R.id.edt_bscg_search);
	}

	@Override
	public void onDestroyView() {
		// After this, a late reply still goes through: addListData recreates the list, and
		// notifyListData skips the missing adapter.
		listVenues = null;
		venuesListAdapter = null;
		super.onDestroyView();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The instanceof test makes any non-venue row the adapter returns do nothing.
		Object object = parent.getAdapter().getItem(position);
		if (null != object && object instanceof VenueList) {
			Intent intent = new Intent(getActivity(), VenueDetailActivity.class);
			intent.putExtra("key_venue_id", ((VenueList) object).getID());
			YZZQApplication application = (YZZQApplication) getActivity().getApplication();
			application.setVenueChoosed((VenueList) object);
			startActivity(intent);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_bscg_area: {
			DialogUtil.areaAlertDialog(getActivity(), new DialogUtil.CallBackAreaAlertDialog() {
				@Override
				public void cancel() {}
				@Override
				public void choose(String city, String area) {
					// An empty city, or an area equal to the city, is treated as the whole city:
					// area becomes empty and the city name is shown. Choosing does not reload; the
					// filter applies at the next refresh or search.
					if (!TextUtils.isEmpty(city) && !city.equals(area)) {
						BscgFragment.city = city;
						BscgFragment.area = area;
						tvArea.setText(area);
					} else {
						BscgFragment.city = city;
						BscgFragment.area = "";
						tvArea.setText(city);
					}
				}
			});
		} break;
		
		case R.id.btn_bscg_search: {
			// The search text is captured at tap time, then a refresh fetches page 1 with the
			// current city, area and this name.
			name = edtSearch.getText().toString().trim();
			imm.hideSoftInputFromWindow(edtSearch.getWindowToken(), 0);	
			listviewBscg.startRefresh();
		} break;
		
		case R.id.btn_top_menu: {
			Intent intent = new Intent(getActivity(), VenueForMeActivity.class);
			startActivity(intent);
		} break;
		
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		state = 1;
		requestVenueList(1);
	}

	@Override
	public void onLoadMore() {
		state = 2;
		// currentPage advances only when a load-more reply succeeds, so after a failure the same
		// next page is requested again.
		requestVenueList(currentPage + 1);
	}

	private void requestVenueList(int page) {
		RequestService.getVenueList(this, city, area, name, String.valueOf(page), PAGE_SIZE);
	}

	@Override
	public void fail(Events<Enum<?>> events, Object errorMsg) {
		if (events.type == RequestMethod.GetVenueList) {
			simpleToast((String) errorMsg);
			if (listviewBscg != null) {
				listviewBscg.onLoadFinish();
			}
		}
		// state is cleared for any failed event, not only for the venue request.
		state = 0;
	}

	@Override
	public void success(Events<Enum<?>> events, Object data) {
		if (events.type == RequestMethod.GetVenueList) {
			// Last-page detection by count, with PAGE_SIZE 10. A reply of 10 rows keeps load-more
			// on, and 7 rows marks the final page. Null or 0 rows marks a page past the end. Both
			// of the last cases turn load-more off.
			int count = null == data ? 0 : ((List<VenueList>) data).size();
			boolean isFinalPage = count < Integer.parseInt(PAGE_SIZE) ? true : false;
			boolean isOverFinalPage = null == data ? true : (count >= 1 ? false : true);
			if (isOverFinalPage || isFinalPage) {
				setPullLoadEnable(false);
			} else {
				setPullLoadEnable(true);
			}
			switch (state) {
			case 1:
				// A refresh replaces the rows and rewinds to page 1.
				setListData((List<VenueList>) data);
				currentPage = 1;
				notifyListData();
				break;
			case 2:
				// An empty load-more reply adds nothing and leaves currentPage unchanged.
				if (!isOverFinalPage) {
					addListData((List<VenueList>) data);
					currentPage++;
					notifyListData();
				}
				break;	
			default:
				break;
			}

			if (listviewBscg != null) {
				listviewBscg.onLoadFinish();
			}
		}
		state = 0;
	}

	private void notifyListData() {
		if (null != venuesListAdapter) {
			venuesListAdapter.notifyDataSetChanged();
		}
	}

	private void setPullLoadEnable(boolean enable) {
		if (null != listviewBscg)
			listviewBscg.setPullLoadEnable(enable);
	}

	private void setListData(List<VenueList> data) {
		if (null != listVenues) {
			listVenues.clear();
		}
		addListData(data);
	}

	private void addListData(List<VenueList> data) {
		if (null == listVenues) {
			listVenues = new ArrayList<VenueList>();
		}
		if (null != listVenues && null != data) {
			listVenues.addAll(data);
		}
	}
	
	private void refreshSearch() {
		String[] cityarea = tvArea.getText().toString().trim().split("\\|");
		if (cityarea.length == 2) {
			city = cityarea[0];
			area = cityarea[1];
		} else {
			city = "";
			area = "";
		}
		name = edtSearch.getText().toString().trim();
	}
}
