/*
 * Shows a paged, searchable list of venues and lets the user pick one. PListView's refresh and
 * load-more callbacks set state to 1 or 2 and send a GetVenueList request. success or fail then
 * uses that state to replace or append the list, and resets it to 0. The area label holds the
 * filter as "city|area", and refreshSearch reads it with the search text just before each request.
 * With isFromYuezhan set, a tapped venue goes through VenueReserveActivity and is returned to the
 * caller; otherwise its detail screen opens.
 */
package com.alsarel.yzzq.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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

@SuppressLint("ValidFragment")
public class BscgActivity extends BaseChildActivity implements View.OnClickListener,AdapterView.OnItemClickListener,PListView.PListViewListener,OnRequestListener {
	
	private PListView listviewBscg;
	private EditText edtSearch;
	private TextView tvArea;
	private ImageView ivSearch;
	
	private List<VenueList> listVenues;
	private VenueList currentVenues;
	private VenuesListAdapter venuesListAdapter;
	
	/**
	 * 0 means idle, 1 refreshing and 2 loading more; success reads it to choose between replacing
	 * and appending.
	 */
	private int state=0;
	/**
	 * The last page loaded successfully; onLoadMore asks for the one after it.
	 */
	private int currentPage=1;
	private String city="";
	private String area="";
	private String name="";
	
	private boolean isFromYuezhan=false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bscg_frame);
		// No menu is shown, so menuStr may be null; the back image calls finish.
		initTopBaseViews("选择场馆", true, false, null);

		// Selects the branch taken in onItemClick.
		isFromYuezhan=getIntent().getBooleanExtra("isFromYuezhan", false);
		
		initView();
		initData();
		this.currentPage=1;
		listviewBscg.startRefresh();
	}

	private void initData() {
		this.currentPage=1;
		listviewBscg.startRefresh();
	}

	private void initView() {
		listviewBscg=(PListView)findViewById(R.id.lst_bscg_cglist);
		
		listVenues=new ArrayList<VenueList>();
		venuesListAdapter=new VenuesListAdapter(BscgActivity.this, listVenues);
		listviewBscg.setAdapter(venuesListAdapter);
		listviewBscg.setOnItemClickListener(this);
		listviewBscg.setPListViewListener(this);
		// Load-more stays off until success receives a full page.
		listviewBscg.setPullLoadEnable(false);
		
		tvArea=(TextView)findViewById(R.id.btn_bscg_area);
		tvArea.setOnClickListener(this);
		
		ivSearch=(ImageView)findViewById(R.id.btn_bscg_search);
		ivSearch.setOnClickListener(this);
		
		edtSearch=(EditText)findViewById(R.id.edt_bscg_search);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Responses arriving after this find a null list and adapter; notifyListData then does
		// nothing.
		listVenues=null;
		venuesListAdapter=null;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode){
			// Reached when VenueReserveActivity returns. currentVenues was set in onItemClick
			// before that screen started. The returned extras, plus the venue id and name, go back
			// to this screen's caller.
			case CreateYzActivity.REQUESTCODE_CHOOSE_CI:
				if(resultCode==RESULT_OK){
					Intent intent=new Intent(BscgActivity.this,CreateYzActivity.class);
					intent.putExtras(data);
					intent.putExtra("key_venue_id", currentVenues.getID());
					intent.putExtra("key_venue_name", currentVenues.getName());
					setResult(RESULT_OK,intent);
					finish();
				}
				break;
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
		Object object=parent.getAdapter().getItem(position);
		if(object!=null&&object instanceof VenueList){
			// The venue is stored in the application object and kept in currentVenues for
			// onActivityResult; this screen's own extras are forwarded to the reserve screen.
			if(isFromYuezhan){
				currentVenues=(VenueList)object;
				YZZQApplication app=(YZZQApplication)getApplication();
				app.setVenueChoosed(currentVenues);
				Intent intent=new Intent(BscgActivity.this,VenueReserveActivity.class);
				intent.putExtra("type", "1");
				intent.putExtras(getIntent());
				startActivityForResult(intent,CreateYzActivity.REQUESTCODE_CHOOSE_CI);
			}else{
				Intent intent=new Intent(BscgActivity.this,VenueDetailActivity.class);
				intent.putExtra("key_venue_id", ((VenueList)object).getID());
				YZZQApplication app=(YZZQApplication)getApplication();
				app.setVenueChoosed((VenueList)object);
				startActivity(intent);
			}
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
			case R.id.btn_bscg_area:
				DialogUtil.areaAlertDialog(BscgActivity.this, new DialogUtil.CallBackAreaAlertDialog() {
					@Override
					public void choose(String intentCity, String intentArea) {
						// Only updates the label; refreshSearch reads the filter back from it at
						// the next request.
						tvArea.setText(intentCity+"|"+intentArea);
					}
					
					@Override
					public void cancel() {}
				});
				break;
			case R.id.btn_bscg_search:
				listviewBscg.startRefresh();
				break;
			case R.id.btn_top_menu:
				intent=new Intent(BscgActivity.this,VenueForMeActivity.class);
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
		refreshSearch();
		RequestService.getVenueList(BscgActivity.this, city,area, name, page+"", PAGE_SIZE);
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
			// With PAGE_SIZE 10, a page of 10 items keeps load-more on, while 7 items (isFinal) or
			// null or 0 items (isOver) turn it off.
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
					// An empty extra page appends nothing and leaves currentPage unchanged, so the
					// next load-more asks for the same page again.
					if(!isOver){
						this.addListData((List<VenueList>)data);
						this.currentPage++;
						this.notifyListData();
					}
					break;
			}
			
			// Stops the list's loading indicator on both state paths; fail does the same.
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
	
	/**
	 * For example, "A|B" gives city A and area B. "A" or "A|B|C" splits into something other than
	 * two parts and clears both, so no area filter is sent.
	 */
	private void refreshSearch(){
		String result=this.tvArea.getText().toString().trim();
		String[] items=result.split("\\|");
		if(items.length==2){
			this.city=items[0];
			this.area=items[1];
		}else{
			this.city="";
			this.area="";
		}
		this.name=edtSearch.getText().toString().trim();
	}
}
