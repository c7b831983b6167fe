/*
 * Shows the venue already chosen in the application (name, address, phone and rounded logo) above
 * a pull-to-refresh list of that venue's courts, then passes the chosen court on to the session
 * screen. initViews binds the views and an empty list to the adapter. initData fills the header
 * and calls startRefresh on the list, whose listener is this activity's onRefresh. onRefresh sends
 * getVenueLands, and success replaces the list contents. Tapping a court stores it in the
 * application and opens ChooseVenueSessionActivity. An OK result with data from that screen is
 * passed back to this screen's caller unchanged.
 */
package com.alsarel.yzzq.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raontie.frame.controller.Events;
import com.raontie.frame.controller.OnRequestListener;
import com.alsarel.yzzq.R;
import com.alsarel.yzzq.YZZQApplication;
import com.alsarel.yzzq.api.RequestMethod;
import com.alsarel.yzzq.api.RequestService;
import com.alsarel.yzzq.bean.entity.VenueLands;
import com.alsarel.yzzq.bean.entity.VenueLandsGymnasium;
import com.alsarel.yzzq.util.BitmapLoader;
import com.alsarel.yzzq.view.plistview.PListView;

import java.util.ArrayList;
import java.util.List;

public class ChoosePlaceActivity extends BaseChildActivity implements AdapterView.OnItemClickListener, OnRequestListener, PListView.PListViewListener{
	/**
	 * Request code that onActivityResult checks to pick out the result coming back from
	 * ChooseVenueSessionActivity.
	 */
	private static final int REQUESTCODE=3213;
	/**
	 * Holds the intent this screen was started with. onItemClick reuses it, so incoming extras
	 * such as key_venue_logo travel on to the session screen along with the new place extras.
	 */
	private Intent intent;
	private YZZQApplication application; 
	private PListView place_listview;
	private ImageView venue_img;
	private TextView venue_name, venue_address, venue_phone;
	/**
	 * Shared with the adapter; success clears and refills this same list so the adapter's
	 * reference stays current.
	 */
	private List<VenueLandsGymnasium> listLands;
	private MyAdapter adapter;
	/**
	 * Set only in success; onItemClick reads getNowTime from it, and rows exist only after success
	 * has filled listLands.
	 */
	private VenueLands venueLands;
	private Bitmap bmpVenue;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_place_list);
		initTopBaseViews("选择场地", true, false,null);
		addBackClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		// initViews must run first: initData writes into the header views and calls startRefresh
		// on the list that initViews looks up.
		initViews();
		initData();
	}
	private void initViews(){
		application=(YZZQApplication)getApplication();
		
		venue_img=(ImageView)this.findViewById(R.id.venue_img);
		venue_name=(TextView)this.findViewById(R.id.venue_name);
		venue_address=(TextView)this.findViewById(R.id.venue_address);
		venue_phone=(TextView)this.findViewById(R.id.venue_phone);
		
		place_listview=(PListView)this.findViewById(R.id.place_listview);
		place_listview.setPListViewListener(this);
		place_listview.setOnItemClickListener(this);
		// Only pull-to-refresh is used here; onLoadMore has an empty body.
		place_listview.setPullLoadEnable(false);
		listLands=new ArrayList<VenueLandsGymnasium>();
		adapter=new MyAdapter(listLands);
		place_listview.setAdapter(adapter);
	}
	private void initData(){
		intent=getIntent();
		final YZZQApplication application=(YZZQApplication)getApplication();
		venue_name.setText(application.getVenueChoosed().getName());
		venue_address.setText(application.getVenueChoosed().getAddress());
		venue_phone.setText(application.getVenueChoosed().getTel());
		
		// A logo cached by an earlier screen is reused; otherwise it is downloaded once and cached
		// for the next screens.
		if(application.getBmpVenue()!=null){
			venue_img.setImageBitmap(BitmapLoader.GetRoundedCornerBitmap(application.getBmpVenue()));
		}else{
			// The download runs off the main thread, and the view update is posted back with
			// runOnUiThread because views may only be touched there. A null download leaves the
			// image unchanged and caches nothing.
			Thread thread=new Thread(){
				@Override
				public void run() {
					bmpVenue=BitmapLoader.downloadBitmap(intent.getStringExtra("key_venue_logo"));
					if(bmpVenue!=null){
						runOnUiThread(new Runnable() {
							public void run() {
								venue_img.setImageBitmap(BitmapLoader.GetRoundedCornerBitmap(bmpVenue));
								application.setBmpVenue(bmpVenue);
							}
						});
						
					}
				}
			};
			thread.start();
		}
		
		// Starts the first load of the court list.
		place_listview.startRefresh();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item comes from the parent's adapter by position, and the instanceof check ignores
		// any row that is not a court.
		Object obj = parent.getAdapter().getItem(position);
		if(obj!=null&&obj instanceof VenueLandsGymnasium){
			if(intent==null){
				intent=new Intent(this,ChooseVenueSessionActivity.class);
			}else{
				intent.setClass(this,ChooseVenueSessionActivity.class);
			}
			intent.putExtra("key_venue_place_id", ((VenueLandsGymnasium)obj).getID());
			intent.putExtra("key_venue_place_name", ((VenueLandsGymnasium)obj).getName());
			// The date comes from the last GetVenueLands result; ChooseVenueSessionActivity parses
			// it as yyyy-MM-dd and lists bookable days after it.
			intent.putExtra("key_venue_place_date",venueLands.getNowTime());
			YZZQApplication application=(YZZQApplication)getApplication();
			// ChooseVenueSessionActivity reads the court's futsal code from this application field
			// when it requests sessions.
			application.setPlaceChoosed((VenueLandsGymnasium)obj);
			startActivityForResult(intent, REQUESTCODE);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results for REQUESTCODE are handled. OK with data is forwarded as-is and this
		// screen closes, so a booked session returns to the caller in one step; a cancel keeps
		// this list open.
		if(REQUESTCODE==requestCode){
			if(RESULT_OK==resultCode&&data!=null){
				setResult(RESULT_OK, data);
				finish();
			}
		}
	}
	
	public class MyAdapter extends BaseAdapter{
		private final List<VenueLandsGymnasium> list;
		public MyAdapter(List<VenueLandsGymnasium> list){
			this.list=list;
		}
		@Override
		public int getCount() {
			return list.size();
		}
		@Override
		public Object getItem(int position) {
			return list.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			VenueLandsGymnasium bean =  list.get(position);
			// Rows made by createView carry their ItemView as the tag, so recycled rows are
			// rebound without new lookups.
			if(convertView==null){
				convertView = createView();
			}
			ItemView iview = (ItemView)convertView.getTag();
			iview.courtNum.setText(bean.getName());
			// Futsal code to player count: "1" gives 5人制, "2" gives 7人制, "3" gives 11人制. Any other
			// code leaves whatever text the recycled row already had.
			if("1".equals(bean.getFutsal())){
				iview.competitionSystem.setText("5人制");
			}else if("2".equals(bean.getFutsal())){
				iview.competitionSystem.setText("7人制");
			}else if("3".equals(bean.getFutsal())){
				iview.competitionSystem.setText("11人制");
			}
			// A turf value of "1" shows 草坪; every other value, null included, shows 塑胶.
			iview.sod.setText("1".equals(bean.getTurf())?"草坪":"塑胶");
			return convertView;
		}
	}
	public class ItemView{
		public LinearLayout layoutOut;
		public LinearLayout layoutIn;
		public TextView courtNum;
		public TextView competitionSystem;
		public TextView sod;
	}
	/**
	 * Builds a row in code: a full-width outer layout wrapping a horizontal inner row with a
	 * margin of 2, padding of 20 and the item background. The inner row holds three text views,
	 * and only the middle one has weight.
	 */
	public View createView(){
		ItemView iview = new ItemView();
		LinearLayout outlayout = new LinearLayout(this);
		iview.layoutOut=outlayout;
		outlayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		LinearLayout inlayout = new LinearLayout(this);
		iview.layoutIn=inlayout;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(2, 2, 2, 2);
		inlayout.setLayoutParams(params);
		inlayout.setGravity(Gravity.CENTER_VERTICAL);
		inlayout.setBackgroundResource(R.drawable.list_item_bg);
		inlayout.setOrientation(LinearLayout.HORIZONTAL);
		TextView textView = getTextView(false);
		iview.courtNum=textView;
		inlayout.addView(textView);
		textView = getTextView(true);
		iview.competitionSystem=textView;
		inlayout.addView(textView);
		textView = getTextView(false);
		iview.sod=textView;
		inlayout.addView(textView);
		
		outlayout.addView(inlayout);
		
		inlayout.setPadding(20, 20, 20, 20);
		outlayout.setTag(iview);
		return outlayout;
	}
	
	public TextView getTextView(boolean canExpandWidth){
		TextView view = new TextView(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		if(canExpandWidth){
			// With wrap_content width and weight 1, this view takes the row's leftover width, so
			// the first and third columns keep their natural width.
			params.weight=1f;
		}
		view.setGravity(Gravity.CENTER);
		view.setTextColor(getResources().getColor(R.color.text_grey));
		view.setTextSize(15);
		view.setLayoutParams(params);
		return view;
	}
	@Override
	public void fail(Events<Enum<?>> event, Object result) {
		// The failure result is shown as a toast message; the refresh indicator is stopped
		// whichever request failed.
		simpleToast((String)result);
		place_listview.onLoadFinish();
	}
	@Override
	public void success(Events<Enum<?>> event, Object result) {
		if(event.type==RequestMethod.GetVenueLands){
			place_listview.onLoadFinish();
			venueLands=(VenueLands)result;
			listLands.clear();
			listLands.addAll(venueLands.getGymnasium());
			adapter.notifyDataSetChanged();
		}
	}
	@Override
	public void onRefresh() {
		// Requests the courts of the application's chosen venue, passing this activity as listener
		// so the reply comes to success or fail.
		RequestService.getVenueLands(this, application.getVenueChoosed().getID());
	}
	@Override
	public void onLoadMore() {
	}
}
