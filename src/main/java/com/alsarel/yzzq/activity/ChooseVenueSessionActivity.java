/*
 * Lets the user pick a day and then a session on the court chosen earlier, and returns the booking
 * to the caller. initData parses the server date from key_venue_place_date, fills the header from
 * the application and the intent, and shows or downloads the venue logo. Tapping the date label
 * lists the next getDays() days after that server date. Picking one sets datelong and starts a
 * refresh, whose onRefresh requests schedules for that day and the court's player count. success
 * replaces listSchedules. A row tap toggles its explanation panel, and its book button returns the
 * session's id, date, time and price with RESULT_OK.
 */
package com.alsarel.yzzq.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.alsarel.yzzq.bean.entity.VenueSchedules;
import com.alsarel.yzzq.util.BitmapLoader;
import com.alsarel.yzzq.view.plistview.PListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ChooseVenueSessionActivity extends BaseChildActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PListView.PListViewListener, OnRequestListener {
	private LayoutInflater inflater;
	private YZZQApplication application;
	
	private ImageView venue_img;
	private TextView venue_name, venue_place_num, venue_session_date;
	private PListView venue_session_listview;
	private MyAdapter adapter;
	private Intent intent;
	private Bitmap bmpVenue;
	
	private Calendar[] cldForSearch;
	
	/**
	 * Server date format: it parses the incoming date, formats the request date in onRefresh and
	 * formats the date returned by the book button.
	 */
	private SimpleDateFormat formatServerDate=new SimpleDateFormat("yyyy-MM-dd");
	private Date dateServer;
	private String dateServerStr;
	
	private List<VenueSchedules> listSchedules;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_venue_session_list);
		initTopBaseViews("选择场次", true, false,null);
		addBackClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		// initViews runs first because initData fills the header views it looks up.
		initViews();
		initData();
	}
	
	private void initViews(){
		inflater = LayoutInflater.from(this);
		venue_img=(ImageView)this.findViewById(R.id.venue_img);
		venue_name=(TextView)this.findViewById(R.id.venue_name);
		venue_place_num=(TextView)this.findViewById(R.id.venue_place_num);
		venue_session_date=(TextView)this.findViewById(R.id.venue_session_date);
		venue_session_listview=(PListView)this.findViewById(R.id.venue_session_listview);
		
		venue_session_date.setOnClickListener(this);
		
		venue_session_date.setText("点击选择可预订的日期");
		listSchedules=new ArrayList<VenueSchedules>();
		adapter=new MyAdapter(listSchedules);
		venue_session_listview.setAdapter(adapter);
		venue_session_listview.setOnItemClickListener(this);
		venue_session_listview.setPListViewListener(this);
		venue_session_listview.setPullLoadEnable(false);
	}
	
	private void initData(){
		intent = getIntent();
		// The date dialog needs dateServer. If the date cannot be parsed, the device clock is used
		// instead.
		dateServerStr=intent.getStringExtra("key_venue_place_date");
		try {
			dateServer=formatServerDate.parse(dateServerStr);
		} catch (ParseException e) {
			dateServer=new Date(System.currentTimeMillis());
			e.printStackTrace();
		}
		application=(YZZQApplication)getApplication();
		venue_name.setText(application.getVenueChoosed().getName());
		venue_place_num.setText(intent.getStringExtra("key_venue_place_name"));
		if(application.getBmpVenue()!=null){
			// The cached logo is shown as stored, without the rounding ChoosePlaceActivity
			// applies.
			venue_img.setImageBitmap(application.getBmpVenue());
		}else{
			// Downloads the logo off the main thread and posts the view update and cache write
			// back with runOnUiThread; a null result changes nothing.
			Thread thread=new Thread(){
				@Override
				public void run() {
					bmpVenue=BitmapLoader.downloadBitmap(intent.getStringExtra("key_venue_logo"));
					
					if(bmpVenue!=null){
						runOnUiThread(new Runnable() {
							public void run() {
								venue_img.setImageBitmap(bmpVenue);
								application.setBmpVenue(bmpVenue);
							}
						});
					}
				}
			};
			thread.start();
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//日期选择
		case R.id.venue_session_date:
			showDateListDialog();
			break;
		default:
			break;
		}
		
	}
	//弹出窗显示选取的日期
	private void showDateListDialog(){
		final String[] dateList=getDateList();
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setItems(dateList, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Row which stands for server date + 1 + which days, the same offset getDateList
				// used. If the server date is day 100 of the year and the third row (which=2) is
				// picked, DAY_OF_YEAR becomes 103. A lenient Calendar rolls values past the year's
				// end into the next year.
				venue_session_date.setText(dateList[which]);
				Calendar cldTemp=Calendar.getInstance();
				cldTemp.setTime(dateServer);
				cldTemp.set(Calendar.DAY_OF_YEAR, cldTemp.get(Calendar.DAY_OF_YEAR)+1+which);
				// datelong feeds both onRefresh and the book button's date; it stays 0 until a day
				// is picked here.
				datelong = cldTemp.getTimeInMillis();
				venue_session_listview.startRefresh();
			}
		}).show();
	}
	
	private long datelong = 0;
	
	private String[] getDateList(){
		// Indexed by DAY_OF_WEEK - 1; Calendar.SUNDAY is 1, so index 0 is 日.
		final String[] week = new String[]{"日","一","二","三","四","五","六"};
		// The list length is the venue's getDays(), so 0 gives an empty dialog.
		String[] dateTmp=new String[application.getVenueChoosed().getDays()];
		cldForSearch = new Calendar[application.getVenueChoosed().getDays()];
		Calendar cldTemp=Calendar.getInstance();
		cldTemp.setTime(dateServer);
		// The pattern ends in 周 and the weekday character is appended, so an entry reads like "…日
		// 周三".
		SimpleDateFormat format=new SimpleDateFormat("yyyy年MM月dd日 周");
		for(int i=0;i<dateTmp.length;i++){
			// The same calendar moves forward one day per pass, so entry i is server date + i + 1;
			// with getDays() of 3, the three days after the server date are listed.
			cldTemp.set(Calendar.DAY_OF_YEAR, cldTemp.get(Calendar.DAY_OF_YEAR)+1);
			cldForSearch[i] = cldTemp;
			dateTmp[i]=format.format(new Date(cldTemp.getTimeInMillis()))+week[cldTemp.get(Calendar.DAY_OF_WEEK)-1];
		}
		return dateTmp;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The tag is the ItemView set in getView; each tap flips the row's explanation panel
		// between visible and gone.
		Object obj = view.getTag();
		if(obj instanceof ItemView){
			ItemView iview = (ItemView)obj;
			if(iview.venue_session_explain_layout.getVisibility()==View.VISIBLE){
				iview.venue_session_explain_layout.setVisibility(View.GONE);
			}else{
				iview.venue_session_explain_layout.setVisibility(View.VISIBLE);
			}
		}
	}
	private void requestVenueSessionList(String date){
		// The court's futsal code (1, 2 or 3, as ChoosePlaceActivity reads it) picks its sessions.
		String futsal=application.getPlaceChoosed().getFutsal();
		// The futsal code maps to a player count: "1" gives "5", "2" gives "7", "3" gives "11",
		// and any other value is sent unchanged. The "0" and "" arguments are fixed.
		RequestService.getVenueSchedules(this, application.getVenueChoosed().getID(), "0", date, "",
				"1".equals(futsal)?"5":"2".equals(futsal)?"7":"3".equals(futsal)?"11":futsal);
	}
	@Override
	public void onRefresh() {
		// Formats datelong as yyyy-MM-dd for the request; success or fail then ends the refresh.
		requestVenueSessionList(formatServerDate.format(new Date(datelong)));
	}
	@Override
	public void onLoadMore() {}
	@Override
	public void fail(Events<Enum<?>> event, Object result) {
		// Only GetVenueSchedules failures are handled; the result is shown as a toast message.
		if(event.type==RequestMethod.GetVenueSchedules){
			simpleToast((String)result);
			if(venue_session_listview!=null){
				venue_session_listview.onLoadFinish();
			}
		}
	}
	@Override
	public void success(Events<Enum<?>> event, Object result) {
		if(event.type==RequestMethod.GetVenueSchedules){
			// The result is assumed to be a list of VenueSchedules; it replaces the shown rows
			// before the adapter is notified.
			setListData((List<VenueSchedules>)result);
			notifyListData();
			if(venue_session_listview!=null){
				venue_session_listview.onLoadFinish();
				
			}
		}
	}
	private void notifyListData(){
		if(adapter!=null){
			adapter.notifyDataSetChanged();
		}
	}
	private void setListData(List<VenueSchedules> l){
		// Contents are replaced in place so the adapter, which holds this same list, sees the new
		// rows.
		if(this.listSchedules==null){
			listSchedules=new ArrayList<VenueSchedules>();
		}
		listSchedules.clear();
		listSchedules.addAll(l);
	}
	/**
	 * Row view holder stored as the row's tag; setBookListener skips rows whose book view was not
	 * found.
	 */
	public class ItemView{
		public TextView venue_session_num, venue_session_time, venue_session_money,venue_session_explain;
		public TextView venue_session_book;
		public LinearLayout venue_session_explain_layout;
		
		public void setBookListener(View.OnClickListener listener){
			if(venue_session_book!=null){
				venue_session_book.setOnClickListener(listener);
			}
		}
	}
	public class MyAdapter extends BaseAdapter{
		private List<VenueSchedules> list;
		public MyAdapter(List<VenueSchedules> list){
			this.list=list;
		}
		@Override
		public int getCount() {
			return list.size();
		}
		@Override
		public Object getItem(final int position) {
			return list.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final VenueSchedules item = list.get(position);
			ItemView iview = null;
			// Child views are looked up once per inflated row; recycled rows take their holder
			// from the tag.
			if(convertView==null){
				convertView=inflater.inflate(R.layout.choose_venue_session_list_item, null);
				iview = new ItemView();
				iview.venue_session_num=(TextView)convertView.findViewById(R.id.venue_session_num);
				iview.venue_session_time=(TextView)convertView.findViewById(R.id.venue_session_time);
				iview.venue_session_money=(TextView)convertView.findViewById(R.id.venue_session_money);
				iview.venue_session_book=(TextView)convertView.findViewById(R.id.venue_session_book);
				iview.venue_session_explain_layout=(LinearLayout)convertView.findViewById(R.id.venue_session_explain_layout);
				iview.venue_session_explain=(TextView)convertView.findViewById(R.id.venue_session_explain);
				convertView.setTag(iview);
			}else{
				iview = (ItemView)convertView.getTag();
			}
			final String sessionTime=item.getBeginTime()+"-"+item.getEndTime();
			iview.venue_session_time.setText(sessionTime);
			// The charge is prefixed with the fullwidth currency sign U+FFE5.
			iview.venue_session_money.setText("\uffe5"+item.getCharges());
			// Sessions that cannot be ordered get a disabled book button on a grey background;
			// orderable ones are re-enabled, since views are recycled.
			if(item.getCanOrder()){
				iview.venue_session_book.setEnabled(true);
				iview.venue_session_book.setBackgroundResource(R.drawable.btn_small_default);
			}else{
				iview.venue_session_book.setEnabled(false);
				iview.venue_session_book.setBackgroundColor(getResources().getColor(R.color.grey));
			}
			// A new listener is set on every bind because it captures this row's item and time;
			// recycled rows therefore book the session now shown.
			iview.setBookListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The incoming intent is reused as the result intent when present.
					if(intent==null){
						intent = new Intent();
					}
					String dateTime=formatServerDate.format(new Date(datelong));
					intent.putExtra("venue_session_id", item.getGameId());
					intent.putExtra("venue_session_date", dateTime);
					intent.putExtra("venue_session_time", sessionTime);
					intent.putExtra("venue_session_price", item.getCharges());
					// ChoosePlaceActivity receives this result and forwards it to its own caller.
					setResult(RESULT_OK, intent);
					finish();
				}
			});
			return convertView;
		}
	}
}
