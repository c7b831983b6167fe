/*
 * Lists venues for booking, with paging, an area filter and a name search, and opens a venue's
 * detail screen on tap. The request flow matches the venue picker: onRefresh and onLoadMore set
 * state and request a page, and success or fail replaces or appends the list, then resets state.
 * Here, though, the area dialog sets city and area directly, and name changes only when the search
 * button is pressed. A pull-to-refresh therefore reuses the last chosen values. The title text
 * button opens the user's own bookings.
 */
package com.alsarel.yzzq.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.raontie.frame.controller.Events;
import com.raontie.frame.controller.OnRequestListener;
import com.alsarel.yzzq.R;
import com.alsarel.yzzq.YZZQApplication;
import com.alsarel.yzzq.adapter.VenuesListAdapter;
import com.alsarel.yzzq.api.RequestMethod;
import com.alsarel.yzzq.api.RequestService;
import com.alsarel.yzzq.bean.entity.VenueList;
import com.alsarel.yzzq.util.DialogUtil;
import com.alsarel.yzzq.view.plistview.PListView;

import java.util.ArrayList;
import java.util.List;

public class CdydActivity extends BaseChildActivity implements View.OnClickListener,AdapterView.OnItemClickListener,PListView.PListViewListener,OnRequestListener {
	
	private PListView listviewBscg;
	private EditText edtSearch;
	private TextView tvArea;
	private ImageView ivSearch;
	
	private List<VenueList> listVenues;
	private VenuesListAdapter venuesListAdapter;
	
	private int state=0;
	private int currentPage=1;
	/**
	 * Static, so the chosen city and area are shared by every instance of this screen and persist
	 * between openings.
	 */
	private static String city="";
	private static String area="";
	private String name="";
	
	private InputMethodManager imm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bscg_frame);
		initTopBaseViews("场地预订", true, true, "我的预订");
		addBackClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}});
		// The title text button's clicks reach onClick under btn_top_menu.
		addMenuClickListener(this);
		
		imm =(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		
		initViews();
		this.currentPage=1;
		listviewBscg.startRefresh();
	}
	
	private void initViews() {
		listviewBscg=(PListView)findViewById(R.id.lst_bscg_cglist);
		
		listVenues=new ArrayList<VenueList>();
		venuesListAdapter=new VenuesListAdapter(CdydActivity.this, listVenues);
		listviewBscg.setAdapter(venuesListAdapter);
		listviewBscg.setOnItemClickListener(this);
		listviewBscg.setPListViewListener(this);
		listviewBscg.setPullLoadEnable(false);
		
		tvArea=(TextView)findViewById(R.id.btn_bscg_area);
		tvArea.setOnClickListener(this);
		
		ivSearch=(ImageView)findViewById(R.id.btn_bscg_search);
		ivSearch.setOnClickListener(this);
		
		edtSearch=(EditText)findViewById(R.id.edt_bscg_search);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
		Object object=parent.getAdapter().getItem(position);
		if(object!=null&&object instanceof VenueList){
			Intent intent=new Intent(CdydActivity.this,VenueDetailActivity.class);
			intent.putExtra("key_venue_id", ((VenueList)object).getID());
			YZZQApplication app=(YZZQApplication)getApplication();
			app.setVenueChoosed((VenueList)object);
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
			case R.id.btn_bscg_area:
				DialogUtil.areaAlertDialog(CdydActivity.this, new DialogUtil.CallBackAreaAlertDialog() {
					@Override
					public void choose(String intentCity, String intentArea) {
						// For example, ("X","X") or an empty city gives city X, no area and the
						// label X; ("X","Y") gives city X, area Y and the label Y.
						if(TextUtils.isEmpty(intentCity)||intentCity.equals(intentArea)){
							city=intentCity;
							area="";
							tvArea.setText(intentCity);
						}else{
							city=intentCity;
							area=intentArea;
							tvArea.setText(intentArea);
						}
					}
					
					@Override
					public void cancel() {}
				});
				break;
			case R.id.btn_bscg_search:
				// name changes only here; the keyboard is hidden before the refresh starts.
				name=edtSearch.getText().toString().trim();
				imm.hideSoftInputFromWindow(edtSearch.getWindowToken(), 0);
				listviewBscg.startRefresh();
				break;
			case R.id.btn_top_menu:
				intent=new Intent(CdydActivity.this,VenueForMeActivity.class);
				startActivity(intent);
				break;
			default:
				break;
		}
	}

	@Override
	public void onRefresh() {
		this.state=1;
		requestVenueList(1);
	}

	@Override
	public void onLoadMore() {
		this.state=2;
		requestVenueList(currentPage+1);
	}

	private void requestVenueList(int page){
		// Sends city, area and name as they currently stand; nothing is read back from the label.
		RequestService.getVenueList(CdydActivity.this, city,area, name, page+"", PAGE_SIZE);
	}
	
	@Override
	public void fail(Events<Enum<?>> events, Object errorMsg) {
		if(events.type==RequestMethod.GetVenueList){
			simpleToast((String)errorMsg);
			if(listviewBscg!=null)listviewBscg.onLoadFinish();
		}
		this.state=0;
	}

	@Override
	public void success(Events<Enum<?>> events, Object data) {
		if(events.type==RequestMethod.GetVenueList){
			int length=0;
			if(data!=null)length=((List<VenueList>)data).size();
			// With PAGE_SIZE 10, a page of 10 keeps load-more on, while fewer items or none turn
			// it off.
			boolean isFinal=length<Integer.parseInt(PAGE_SIZE);
			boolean isOver=data==null||length<1;
			if(isOver||isFinal)
				this.setPullLoadEnable(false);
			else 
				this.setPullLoadEnable(true);
			
			switch(this.state){
				case 1:
					this.setListData((List<VenueList>)data);
					this.currentPage=1;
					this.notifyListData();
					break;
				case 2:
					// An empty extra page leaves the list and currentPage unchanged, so the next
					// load-more repeats that page.
					if(!isOver){
						this.addListData((List<VenueList>)data);
						this.currentPage++;
						this.notifyListData();
					}
					break;
			}
			
			if(listviewBscg!=null)listviewBscg.onLoadFinish();
		}
		this.state=0;
	}
	
	private void notifyListData(){
		if(venuesListAdapter!=null)venuesListAdapter.notifyDataSetChanged();
	}
	
	private void setPullLoadEnable(boolean isEnable){
		if(listviewBscg!=null)listviewBscg.setPullLoadEnable(isEnable);
	}
	
	private void setListData(List<VenueList> list){
		if(listVenues!=null)listVenues.clear();
		this.addListData(list);
	}
	
	private void addListData(List<VenueList> list){
		if(listVenues==null)listVenues=new ArrayList<VenueList>();
		if(listVenues!=null&&list!=null)listVenues.addAll(list);
	}
	
	private void refreshSearch(){
		String result=this.tvArea.getText().toString().trim();
		String[] items=result.split("\\|");
		if(items.length==2){
			city=items[0];
			area=items[1];
		}else{
			city="";
			area="";
		}
		this.name=edtSearch.getText().toString().trim();
	}
}
