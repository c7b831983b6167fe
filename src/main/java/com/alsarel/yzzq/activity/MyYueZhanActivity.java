/*
 * Shows the logged-in user's own match challenges in a pull-to-refresh list and opens a detail
 * screen for a tapped entry. onResume starts a refresh on the list each time the screen comes
 * back. The list's refresh callback resets to page 1 and sends GetMatchGamesPersonal with this
 * activity as the listener. The answer arrives in success or fail, which update listRen (the list
 * shared with the adapter) and stop the list's progress indicators. userId is read once in
 * onCreate, so the refresh request relies on it being set before any refresh runs.
 */
package com.alsarel.yzzq.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.raontie.frame.controller.AsyncRequsetFactory;
import com.raontie.frame.controller.Events;
import com.raontie.frame.controller.OnRequestListener;
import com.alsarel.yzzq.R;
import com.alsarel.yzzq.adapter.ZxyzListAdapterOne;
import com.alsarel.yzzq.api.RequestMethod;
import com.alsarel.yzzq.api.RequestService;
import com.alsarel.yzzq.bean.entity.MatchGamesPersonal;
import com.alsarel.yzzq.util.StorageUtil;
import com.alsarel.yzzq.view.plistview.PListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyYueZhanActivity extends BaseChildActivity implements 
OnRequestListener {
	private String userId;
	private PListView plv;//我的约战
	private ZxyzListAdapterOne adapterOne;
	private int currentPageGamer = 1;
	/**
	 * Set to true when a refresh starts; success then replaces listRen instead of appending to it.
	 */
	private boolean refreshRen = false;
	/**
	 * Backing list handed to the adapter; it is changed in place and followed by
	 * notifyDataSetChanged so the adapter sees each change.
	 */
	private List<MatchGamesPersonal> listRen = new ArrayList<MatchGamesPersonal>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userId = StorageUtil.getLogin(this).getID();
		setContentView(R.layout.my_match_games);
		initView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Refreshing here, rather than in onCreate, reloads the list each time the user returns to
		// this screen.
		plv.startRefresh();
	}
	
	private void initView() {
		initTopBaseViews("我的约战",true,false,null);
		plv = (PListView) findViewById(R.id.plv_zxyz_vp_item);
		plv.setPullLoadEnable(false);
		plv.setPullRefreshEnable(true);
		plv.setNoDataTxt("您还有没有任何约战记录，快召唤小朋友来一场酣畅淋漓的球赛吧");
		adapterOne = new ZxyzListAdapterOne(this,listRen,-1);
		plv.setAdapter(adapterOne);
		plv.setPListViewListener(new PListView.PListViewListener() {
			@Override
			public void onRefresh() {
				refreshRen = true;
				currentPageGamer = 1;
				// The result comes back through success or fail on this activity.
				RequestService.getMatchGamesPersonal(MyYueZhanActivity.this, userId, "0", "0", "0", "","", String.valueOf(currentPageGamer), "99");
			}
			
			@Override
			public void onLoadMore() {}
		});
		// setOverScrollMode exists only from API level 9, hence the version check.
		if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.GINGERBREAD) {
			plv.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
		plv.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
		});
		plv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position 0 is the list header
				if (position != 0) {
					Intent intent = new Intent(MyYueZhanActivity.this, FindGamerDetailActivity.class);
					// The list index is one less than the position because of the header, e.g.
					// position 3 opens listRen item 2.
					intent.putExtra("key_obj", listRen.get(position-1));
					startActivity(intent);
				}					
			}
		});
	}
	
	/**
	 * Message 0 stops the refresh and load-more indicators; success posts it after the adapter has
	 * been updated.
	 */
	private Handler handler = new Handler(new Handler.Callback(){
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				plv.stopRefresh();
				plv.stopLoadMore();
				break;
			}
			return true;
		}
	});
	@Override
	public void fail(Events<Enum<?>> events, Object result) {
		plv.stopRefresh();
		plv.stopLoadMore();
		// result is cast to AsyncRequestResult, so the toast text comes from its errorMsg field.
		simpleToast(((AsyncRequsetFactory.AsyncRequestResult)result).errorMsg);
	}
	
	@Override
	public void success(Events<Enum<?>> events, Object result) {
		switch ((RequestMethod)events.type) {
		case GetMatchGamesPersonal:
			List<MatchGamesPersonal> mgps = (List<MatchGamesPersonal>) ((AsyncRequsetFactory.AsyncRequestResult)result).obj;
			if (mgps != null && mgps.size() > 0) {
				if (refreshRen) {
					// Clearing both the adapter's views and listRen drops the old entries before
					// the new items go in.
					adapterOne.clearContentView();
					listRen.clear();
					listRen.addAll(mgps);
					adapterOne.notifyDataSetChanged();
				} else {
					listRen.addAll(mgps);
					adapterOne.notifyDataSetChanged();
				}
				// Load-more is enabled only when exactly 10 items arrived, e.g. 10 items enables
				// it and 7 disables it.
				plv.setPullLoadEnable(mgps.size() == Integer.valueOf(
						"10").intValue());
				plv.setRefreshTime(new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss").format(new Date()));
			} else {
				// A null or empty answer to a refresh still clears the old entries, so nothing
				// stale stays on screen.
				if (refreshRen) {
					adapterOne.clearContentView();
					listRen.clear();
					adapterOne.notifyDataSetChanged();
				}
				plv.setPullLoadEnable(false);
			}
			handler.sendEmptyMessage(0);
			break;
		}
	}
}
