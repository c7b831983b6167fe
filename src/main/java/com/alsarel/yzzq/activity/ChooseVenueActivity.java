/*
 * Venue picker with an area label, a search box and a list. The adapter always reports ten rows of
 * the item layout, and both refresh callbacks only stop their indicators. Tapping any row opens
 * ChoosePlaceActivity with the incoming intent plus a fixed "venue" extra. An OK result with data
 * from there is passed straight back to this screen's caller.
 */
package com.alsarel.yzzq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsarel.yzzq.R;
import com.alsarel.yzzq.view.plistview.PListView;

public class ChooseVenueActivity extends BaseChildActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Request code that onActivityResult matches to the ChoosePlaceActivity result.
	 */
	private static final int REQUESTCODE = 3412;
	private LayoutInflater inflater;
	private Intent intent;
	//选择地区TextView
	private TextView venue_area;
	//输入关键字搜索
	private EditText venue_search_text;
	private ImageView venue_search_btn;
	//场馆列表
	private PListView venue_listview;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_venue_list);
		initTopBaseViews("选择场馆", true, false,null);
		addBackClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		// initData runs first so the incoming intent is stored before any tap. onItemClick reuses
		// it, carrying its extras on to ChoosePlaceActivity.
		initData();
		initViews();
	}
	
	private void initData(){
		intent=getIntent();
	}
	
	private void initViews(){
		// Keeps the soft keyboard hidden when the screen opens, even though the search box is
		// present.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		inflater=LayoutInflater.from(this);
		
		venue_area=(TextView)this.findViewById(R.id.venue_area);
		venue_search_text=(EditText)this.findViewById(R.id.venue_search_text);
		venue_search_btn=(ImageView)this.findViewById(R.id.venue_search_btn);
		venue_listview=(PListView)this.findViewById(R.id.venue_listview);
		
		venue_area.setOnClickListener(this);
		venue_search_btn.setOnClickListener(this);
		
		venue_listview.setAdapter(new MyAdapter());
		venue_listview.setOnItemClickListener(this);
		venue_listview.setPullLoadEnable(true);
		venue_listview.setPullRefreshEnable(true);
		// No data is loaded on refresh or load-more; each callback stops its indicator at once.
		venue_listview.setPListViewListener(new PListView.PListViewListener() {
			@Override
			public void onRefresh() {
				venue_listview.stopRefresh();
			}
			@Override
			public void onLoadMore() {
				venue_listview.stopLoadMore();
			}
		});
	}
	
	@Override
	public void onClick(View v) {
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		if(intent==null){
			intent=new Intent(this,ChoosePlaceActivity.class);
		}else{
			intent.setClass(this,ChoosePlaceActivity.class);
		}
		// Adds a fixed venue name next to whatever extras the incoming intent already had.
		intent.putExtra("venue","7点去球俱乐部");
		startActivityForResult(intent, REQUESTCODE);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// OK with data is forwarded unchanged and this screen closes; any other result keeps the
		// list open.
		if(REQUESTCODE==requestCode){
			if(RESULT_OK==resultCode&&data!=null){
				setResult(RESULT_OK, data);
				finish();
			}
		}
	}
	
	//adapter
	public class MyAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			// The row count is fixed at ten, and getItem returns the position itself, boxed as an
			// Integer.
			return 10;
		}
		@Override
		public Object getItem(int position) {
			return position;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are inflated without a parent and reused as they are, since nothing in them
			// depends on the position.
			if(convertView==null){
				convertView=inflater.inflate(R.layout.choose_venue_list_item, null);
			}
			
			return convertView;
		}
	}
}
