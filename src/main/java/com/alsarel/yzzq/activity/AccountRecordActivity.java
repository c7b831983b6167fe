/*
 * Shows the stored login's account records as a paged list with pull-to-refresh and load-more. The
 * list listener sends page requests through RequestService, and the results come back to this
 * activity's success or fail callbacks. success turns each record into a string map in the shared
 * maps list, and MySimpleAdapter draws those maps, coloring rows by whether the record adds money.
 * The isRefresh field is set by the listener before each request, and the callbacks read it to
 * pick which spinner to stop and whether to replace or append rows.
 */
package com.alsarel.yzzq.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.raontie.frame.controller.Events;
import com.raontie.frame.controller.OnRequestListener;
import com.alsarel.yzzq.R;
import com.alsarel.yzzq.api.RequestMethod;
import com.alsarel.yzzq.api.RequestService;
import com.alsarel.yzzq.bean.entity.AccountRecords;
import com.alsarel.yzzq.bean.entity.Login;
import com.alsarel.yzzq.util.StorageUtil;
import com.alsarel.yzzq.view.plistview.PListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccountRecordActivity extends BaseChildActivity implements OnRequestListener{
	//用于对应listview中的data数据
	private static final String TYPE = "type";
	private static final String TIME = "time";
	private static final String EXPENSE = "expense";
	private static final String BALANCE = "balance";
	private static final String ISADD = "isadd";
	//用于对应map中的key和layout布局中的id
	private static final String[]  ARRAY_S = {TYPE,TIME,EXPENSE,BALANCE};
	/**
	 * Pairs by position with ARRAY_S, so both arrays must keep the same order and length.
	 */
	private static final int[] ARRAY_I = {R.id.text1,R.id.text2,R.id.text3,R.id.text4};
	private PListView account_record_listview;
	private List<Map<String,String>> maps = null;
	private MySimpleAdapter adapter;
	private Login login;
	/**
	 * Pages are 1-based; onRefresh resets to 1 and onLoadMore increments before requesting.
	 */
	private int pageIndex=1;
	private int pageSize=20;
	/**
	 * Tells the callbacks whether the request in flight was a refresh or a load-more.
	 */
	private boolean isRefresh = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_record_layout);
		
		initTopBaseViews("账户记录", true, false, null);
		addBackClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		initViews();
	}
	
	private void initViews() {
		login = StorageUtil.getLogin(this);
		account_record_listview = (PListView)findViewById(R.id.account_record_listview);
		// Kept off until success receives a full page, so the user cannot page past the end.
		account_record_listview.setPullLoadEnable(false);//设置上拉加载
		account_record_listview.setPullRefreshEnable(true);    //设置下拉刷新
		account_record_listview.setPListViewListener(new PListView.PListViewListener() {
				@Override
				public void onRefresh() {
					pageIndex = 1;
					isRefresh = true;
					RequestService.accountRecords(AccountRecordActivity.this, login.getID(),pageIndex,pageSize);
				}
				
				@Override
				public void onLoadMore() {
					pageIndex = pageIndex+1;
					isRefresh = false;
					RequestService.accountRecords(AccountRecordActivity.this, login.getID(),pageIndex,pageSize);
				}
		});
		maps = new ArrayList<Map<String, String>>();
		// The adapter holds this same maps list, so setData and clear() change it in place and
		// notifyDataSetChanged shows them; maps must not be reassigned.
		adapter = new MySimpleAdapter(this,maps, R.layout.account_record_layout_item,ARRAY_S, ARRAY_I);
		account_record_listview.setAdapter(adapter);
		account_record_listview.startRefresh();
	}

	
	/**
	 * Appends to maps without clearing, so a refresh must clear maps before calling this. For
	 * example, isAdd true with value 50 and balance 120 gives "+50" and "￥120".
	 */
	private void setData(List<AccountRecords> accountRecords) {
		for (AccountRecords ar : accountRecords) {
			Map<String, String> map = new HashMap<String, String>();
			map.put(TYPE, ar.getReason());
			map.put(TIME, ar.getDateCreated());
			map.put(EXPENSE, (ar.getIsAdd()?"+":"-")+ar.getValue());
			map.put(BALANCE, "￥"+ar.getAfterUpdateBalance());
			map.put(ISADD, ar.getIsAdd()+"");
			System.out.println(ar.getIsAdd());
			maps.add(map);
		}
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Keeps its own reference to the data list so getView can read the hidden ISADD value, which
	 * has no view column.
	 */
	public class MySimpleAdapter extends SimpleAdapter{
		 private List<? extends Map<String, ?>> data;
		public MySimpleAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
			 super(context, data, resource, from, to);
			 this.data= data;
		}
		
		@Override
		public int getCount() {
			return super.getCount();
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view =super.getView(position, convertView, parent);
			if(view!=null){
				if(view instanceof LinearLayout){
					LinearLayout layout = (LinearLayout)view;
					// Rows with fewer than four children are returned uncolored, which avoids
					// getChildAt going out of range below.
					if(layout.getChildCount()<4){
						return view;
					}
					// ISADD was stored as the string "true" or "false" in setData; any other value
					// reads as false.
					boolean isIncrease = Boolean.valueOf(data.get(position).get(ISADD).toString());
					// 金额和余额两列按收支着色
					for(int i=2;i<4;i++){
						View viewIn =layout.getChildAt(i);
						if(viewIn!=null){
							if(viewIn instanceof TextView){
								TextView TViewIn =(TextView)viewIn;
								if(isIncrease){
									// Blue marks income; the red below marks spending.
									TViewIn.setTextColor(Color.rgb(0x15, 0x8b, 0xcb));
								}else{
									TViewIn.setTextColor(Color.rgb(0xfe, 0x42, 0x41));
								}
							}
						}
					}
				}
			}
			return view;
		}
	 }
	

	@Override
	public void fail(Events<Enum<?>> events, Object error_info) {
		// Stops whichever spinner matches the request and turns off load-more, so a failed page
		// cannot be retried by pulling up.
		simpleToast(error_info+"");
		if(isRefresh){
			account_record_listview.stopRefresh();
		}else{
			account_record_listview.stopLoadMore();
		}
		account_record_listview.setPullLoadEnable(false);
	}

	@Override
	public void success(Events<Enum<?>> events, Object data) {
		if(isRefresh){
			account_record_listview.stopRefresh();
		}else{
			account_record_listview.stopLoadMore();
		}
		// events.type is cast to RequestMethod, so other request types fall to the default and
		// change nothing.
		switch ((RequestMethod) events.type) {
		case AccountRecords:
			account_record_listview.setPullLoadEnable(false);
			if(data!=null){
				List<AccountRecords> accountRecords = (List<AccountRecords>) data;
				if(accountRecords.size()>0){
					// Only a page of exactly pageSize (20) records re-enables load-more. A page of
					// 20 may have more after it, while a page of 13 is treated as the last.
					if(accountRecords.size()==pageSize){
						account_record_listview.setPullLoadEnable(true);
					}
					if(isRefresh){
						maps.clear();
					}
					setData(accountRecords);
				}else if(isRefresh){
					maps.clear();
					adapter.notifyDataSetChanged();
				}
			}
			break;
		default:
			break;
		}
	}
	
}
