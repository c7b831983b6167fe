/*
 * Shows the booking screen for one venue: a row of dates, a group of time-slot buttons, three
 * pitch-size buttons and a refreshable list of bookable slots. Every resume runs a fixed chain:
 * the server time is requested, the date row is built from it and the venue's time list is
 * fetched, the first time slot is selected and schedules are requested, and their result fills the
 * list. The fields day, time and futsal hold the current selection, and each change to them
 * requests schedules again with all three. Booking a slot either hands it back to the caller when
 * type is "1" or opens the order screen and passes its success back.
 */
package com.alsarel.yzzq.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.raontie.frame.controller.Events;
import com.raontie.frame.controller.OnRequestListener;
import com.alsarel.yzzq.R;
import com.alsarel.yzzq.YZZQApplication;
import com.alsarel.yzzq.api.RequestMethod;
import com.alsarel.yzzq.api.RequestService;
import com.alsarel.yzzq.bean.entity.VenueList;
import com.alsarel.yzzq.bean.entity.VenueSchedules;
import com.alsarel.yzzq.util.BitmapLoader;
import com.alsarel.yzzq.util.DateUtil;
import com.alsarel.yzzq.view.plistview.PListView;
import com.alsarel.yzzq.view.plistview.PListView.PListViewListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 订场首页
 */
public class VenueReserveActivity extends BaseChildActivity implements
		OnClickListener, PListViewListener, OnRequestListener {
	private final boolean		isShowed	= false;
	private LinearLayout		llDayContent;

	private RadioGroup			rdgTimeContent;
	private BitmapLoader		loader;
	private PListView			listView;
	private ArrayList<String> times;
	private ArrayList<String> daysList;
	private LayoutInflater		inflater;
	private VenueAdapter		adapter;
	/**
	 * Read directly by VenueAdapter, so replacing this reference and calling notifyDataSetChanged
	 * is enough to refresh the list.
	 */
	private ArrayList<VenueSchedules>	schedules;
	private VenueList		vList;
	private String				type;
	/**
	 * Text of the chosen time-slot button, sent as-is in the schedules request.
	 */
	private String			time;
	/**
	 * Pitch size sent with each schedules request: "5" by default, or "7" or "11" from the size
	 * buttons.
	 */
	private String		futsal;
	private String			matchType;
	private String			serviceDate;
	/**
	 * Text of the chosen date cell's day label. getDay maps it back to a full date before any
	 * request.
	 */
	private String			day;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.venue_reserve);

		initTopBaseViews("场地预订", true, false, "");

		YZZQApplication application = (YZZQApplication) getApplication();

		loader = new BitmapLoader(this);

		type = getIntent().getStringExtra("type");

		matchType = getIntent().getStringExtra("matchType");

		// Venue chosen on an earlier screen through shared application state. It must be set
		// before this screen opens, because its ID and day count drive every request.
		vList = application.venueChoosed;

		times = new ArrayList<String>();

		schedules = new ArrayList<VenueSchedules>();

		daysList = new ArrayList<String>();

		closeGesture();

		// Runs after the lists are created, and sets the inflater that initDay and initTimes later
		// use from the request callbacks.
		init();
	}
	
	/**
	 * 初始化时间
	 * 
	 * @param time
	 */
	private void initTimes(ArrayList<String> time) {
		// The group is rebuilt on every resume, so the selection falls back to the first slot each
		// time.
		rdgTimeContent.removeAllViews();

		for (int i = 0; i < time.size(); i++) {
			RadioButton btnTime = (RadioButton) inflater.inflate(R.layout.venue_reserve_time, null);

			btnTime.setText(time.get(i));

			btnTime.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					VenueReserveActivity.this.time = ((RadioButton) v).getText().toString();
					doRequestVenueSchedules(true);
				}
			});

			rdgTimeContent.addView(btnTime);

			// Preselects the first slot so a schedules request can be made before the user taps
			// anything.
			if (i == 0) {
				rdgTimeContent.check(btnTime.getId());
				VenueReserveActivity.this.time = btnTime.getText().toString();
			}
		}
	}

	/**
	 * 初始化日期
	 */
	private void initDay(String sDate, int iDays) {
		llDayContent.removeAllViews();
		// The date row is rebuilt from scratch on each resume, keeping daysList aligned with the
		// cells shown.
		daysList.clear();

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		Date date = null;
		try {
			date = format.parse(sDate);
		}catch (ParseException e) {
			// If the server string cannot be parsed, the row starts from the device's current time
			// instead.
			date = new Date(System.currentTimeMillis());
			e.printStackTrace();
		}

		// Builds iDays + 1 cells, starting with today. For example, with iDays = 3 it makes today
		// plus the three following days, each offset by i × 86,400,000 ms; the 1000L keeps that
		// product in long arithmetic.
		for (int i = 0; i < iDays + 1; i++) {
			Date d = new Date(date.getTime() + i*1000L*60*60*24);
			daysList.add(DateUtil.getFullDay(d));

			View view = inflater.inflate(R.layout.venue_reserve_day, null);

			TextView tvWeek = (TextView) view.findViewById(R.id.venue_days_week);
			tvWeek.setText(DateUtil.getWeek(d));

			TextView tvDay = (TextView) view.findViewById(R.id.venue_days_day);
			tvDay.setText(DateUtil.getDay(d));

			// The first cell (today) gets its own style and no click listener, so it cannot be
			// chosen.
			if (i == 0) {
				view.setBackgroundResource(R.drawable.bg_venue_reserve_day_today);
				tvWeek.setTextColor(getResources().getColor(R.color.venue_day_txt_press));
				tvDay.setTextColor(getResources().getColor(R.color.venue_day_txt_press));
			} else {
				// The second cell starts out selected and sets day. When iDays is 0 there is no
				// such cell, and day keeps its earlier value, or null on a first run.
				if (i == 1) {
					view.setBackgroundResource(R.drawable.bg_venue_reserve_day_selected);
					((TextView) ((LinearLayout) view).getChildAt(0)).setTextColor(getResources().getColor(R.color.white));
					((TextView) ((LinearLayout) view).getChildAt(1)).setTextColor(getResources().getColor(R.color.white));
					// Relies on the day layout being a LinearLayout whose first two children are
					// the week label and the day label.
					VenueReserveActivity.this.day = ((TextView) ((LinearLayout) view).getChildAt(1)).getText().toString();
				}
				view.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						for (int i = 0; i < llDayContent.getChildCount(); i++) {
							LinearLayout view = (LinearLayout) llDayContent.getChildAt(i);

							// Resets every other cell to the normal style.
							if (view != v) {
								view.setBackgroundResource(R.drawable.bg_venue_reserve_day_normal);
								((TextView) view.getChildAt(0)).setTextColor(getResources().getColor(R.color.venue_day_txt_release));
								((TextView) view.getChildAt(1)).setTextColor(getResources().getColor(R.color.venue_day_txt_release));
							}

							// Then puts the today style back on the first cell, since the reset
							// above would otherwise clear it.
							if (i == 0) {
								view.setBackgroundResource(R.drawable.bg_venue_reserve_day_today);
								((TextView) view.getChildAt(0)).setTextColor(getResources().getColor(R.color.venue_day_txt_press));
								((TextView) view.getChildAt(1)).setTextColor(getResources().getColor(R.color.venue_day_txt_press));
							}
						}

						v.setBackgroundResource(R.drawable.bg_venue_reserve_day_selected);
						((TextView) ((LinearLayout) v).getChildAt(0)).setTextColor(getResources().getColor(R.color.white));
						((TextView) ((LinearLayout) v).getChildAt(1)).setTextColor(getResources().getColor(R.color.white));
						VenueReserveActivity.this.day = ((TextView) ((LinearLayout) v).getChildAt(1)).getText().toString();
						doRequestVenueSchedules(true);
					}
				});
			}

			llDayContent.addView(view);
		}
	}

	/**
	 * 初始化控件
	 */
	private void init() {
		inflater = LayoutInflater.from(this);

		listView = (PListView) findViewById(R.id.lv_venue_list);
		listView.setPListViewListener(this);
		listView.setPullLoadEnable(false);

		adapter = new VenueAdapter();
		listView.setAdapter(adapter);

		llDayContent = (LinearLayout) findViewById(R.id.ll_venue_reserve_day);

		rdgTimeContent = (RadioGroup) findViewById(R.id.ll_venue_reserve_hour);

		findViewById(R.id.rbtn_venue_reserve_five).setOnClickListener(this);

		findViewById(R.id.rbtn_venue_reserve_seven).setOnClickListener(this);

		findViewById(R.id.rbtn_venue_reserve_eleven).setOnClickListener(this);

		futsal = "5";
	}

	@Override
	protected void onResume() {
		// Forwards the lifecycle event to the JPush SDK, paired with onPause below.
		JPushInterface.onResume(this);

		startProgressDialog();

		// Starts the load chain; success continues it and fail ends it. The dialog started above
		// is stopped when schedules arrive or fail.
		RequestService.getDateTime(this);

		super.onResume();
	}

	@Override
	protected void onPause() {
		JPushInterface.onPause(this);

		super.onPause();
	}

	@Override
	public void fail(Events<Enum<?>> event, Object result) {
		if (RequestMethod.GetDateTime == event.type) {
			Toast.makeText(this, "与服务器同步失败，请稍后再试", Toast.LENGTH_SHORT).show();
			// Without server time no dates can be built, so the screen closes and reports
			// cancellation to its caller.
			setResult(RESULT_CANCELED);
			finish();
		}else if (RequestMethod.GetVenueTimeList == event.type) {
			Toast.makeText(this, "获取场次时间失败，请稍后再试", Toast.LENGTH_SHORT).show();
			finish();
		}else if (RequestMethod.GetVenueSchedules == event.type) {
			// Here the failure result is used as the message text.
			simpleToast((String) result);

			if (listView != null)
				listView.onLoadFinish();

			stopProgressDialog();
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void success(Events<Enum<?>> event, Object result) {
		if (RequestMethod.GetDateTime == event.type) {
			serviceDate = (String) result;

			// The day count comes from the chosen venue, so the row spans today plus that many
			// days.
			initDay(serviceDate, vList.getDays());

			RequestService.getVenueTimeList(VenueReserveActivity.this, vList.getID());
		}else if (RequestMethod.GetVenueTimeList == event.type) {
			if (times != null)
				times.clear();

			String[] t = (String[]) result;

			// A venue with no time slots cannot be booked, so the screen closes before any
			// schedules request.
			if (t.length == 0) {
				simpleToast("该场馆暂无可预订场地");
				setResult(RESULT_CANCELED);
				finish();
				return;
			}

			for (int i = 0; i < t.length; i++)
				times.add(t[i]);

			initTimes(times);

			doRequestVenueSchedules(true);
		}else if (RequestMethod.GetVenueSchedules == event.type) {
			schedules = (ArrayList<VenueSchedules>) result;

			adapter.notifyDataSetChanged();

			if (listView != null)
				listView.onLoadFinish();

			stopProgressDialog();
		}
	}

	/**
	 * 请求场地场次
	 * 
	 * @param isShow
	 *            是否显示加载框
	 */
	private void doRequestVenueSchedules(boolean isShow) {
		if (isShow)
			startProgressDialog();

		// An empty matchType is sent as "0". The chosen day is expanded to its full date string
		// through getDay.
		RequestService.getVenueSchedules(this, vList.getID(), TextUtils.isEmpty(matchType) ? "0" : matchType, getDay(day), time, futsal);
	}

	/**
	 * 场地列表
	 */
	class VenueAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return schedules.size();
		}

		@Override
		public Object getItem(int position) {
			return schedules.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports the same ID of 0.
			return 0;
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			final VenueSchedules venueSchedules = schedules.get(position);

			ViewHolder holder = null;

			// Holder pattern: the child views are looked up once per inflated row and reused when
			// Android recycles it.
			if (view == null) {
				holder = new ViewHolder();

				view = LayoutInflater.from(VenueReserveActivity.this).inflate(R.layout.venue_reserve_list_item, null);

				holder.btnReserve = (Button) view.findViewById(R.id.bt_venue_reserve_item_reserve);

				holder.tvName = (TextView) view.findViewById(R.id.tv_venue_reserve_item_name);

				holder.tvPrice = (TextView) view.findViewById(R.id.tv_venue_reserve_item_price);

				holder.tvTime = (TextView) view.findViewById(R.id.tv_venue_reserve_item_time);

				holder.tvType = (TextView) view.findViewById(R.id.tv_venue_reserve_item_type);

				holder.vLogo = (ImageView) view.findViewById(R.id.iv_venue_sponsor_icon);

				view.setTag(holder);

			}else {
				holder = (ViewHolder) view.getTag();
			}

			if (venueSchedules.getCanOrder()) {
				holder.btnReserve.setBackgroundResource(R.drawable.btn_venue_item_reserve);

				// The listener is set again on each bind because rows are recycled and the
				// captured schedule changes with the position.
				holder.btnReserve.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

						// Stamps the current pitch size and full date onto the schedule so that
						// whoever receives it has the booking context.
						venueSchedules.setFutsal(futsal);

						venueSchedules.setDate(getDay(day));

						if ("1".equals(type)) {
							Intent data = new Intent();
							data.putExtra("data", venueSchedules);
							data.putExtra("date", getDay(day));
							// The pitch size goes back under the key "fustal", spelled as written
							// here, so callers must read that exact key.
							data.putExtra("fustal", futsal);
							setResult(RESULT_OK, data);
							finish();
						}else {
							Intent intent = new Intent(VenueReserveActivity.this, VenueOrderActivity.class);
							intent.putExtra("data", venueSchedules);
							// The button's resource ID serves as the request code, which
							// onActivityResult matches.
							startActivityForResult(intent, R.id.bt_venue_reserve_item_reserve);
						}
					}
				});
			}else {
				holder.btnReserve.setBackgroundResource(R.drawable.venue_item_reserve_press);
				// Clearing the listener keeps a recycled row from booking a slot that cannot be
				// ordered.
				holder.btnReserve.setOnClickListener(null);
			}

			if (!TextUtils.isEmpty(venueSchedules.getLogo())) {
				// When the loader returns no bitmap at once, the placeholder below is shown
				// instead.
				Bitmap bitmap = loader.loadBitmap(position, holder.vLogo, venueSchedules.getLogo(), null);
				if (bitmap != null) {
					holder.vLogo.setImageBitmap(bitmap);
				}else {
					holder.vLogo.setImageResource(R.drawable.bg_venue_reserve_item_bottom_release);
				}
			}else {
				holder.vLogo.setImageResource(R.drawable.bg_venue_reserve_item_bottom_release);
			}

			String name = venueSchedules.getGymnasiumName();

			if (!TextUtils.isEmpty(name))
				if (name.length() > 6) {
					name = name.substring(0, 6);
				}

			holder.tvName.setText(name);

			holder.tvPrice.setText("￥" + venueSchedules.getCharges());

			// Shown as begin and end joined by a hyphen, for example "18:00-20:00" when those are
			// the values.
			holder.tvTime.setText(new StringBuilder().append(venueSchedules.getBeginTime()).append("-").append(venueSchedules.getEndTime()).toString());

			holder.tvType.setText("/" + venueSchedules.getTurfStr());

			return view;
		}
	}

	class ViewHolder {
		public TextView		tvPrice;
		public TextView		tvName;
		public TextView		tvTime;
		public TextView		tvType;
		public Button		btnReserve;
		public ImageView	vLogo;
	}

	/**
	 * Returns the first entry in daysList that contains day. If no entry matches, day itself is
	 * returned. If daysList is empty or no day is chosen, null is returned.
	 */
	private String getDay(String day) {
		String sDay = null;

		if (daysList != null && day != null) {
			for (String s : daysList) {
				// Matches by substring, so the short day label finds the full date string it was
				// built from.
				if (s.contains(day)) {
					sDay = s;
					break;
				}else {
					sDay = day;
				}
			}
		}
		return sDay;
	}

	@Override
	public void onRefresh() {
		// A pull-to-refresh reloads schedules without the dialog, since the list shows its own
		// indicator.
		doRequestVenueSchedules(false);
	}

	@Override
	public void onLoadMore() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rbtn_venue_reserve_five:
				futsal = String.valueOf(5);
				// Each size button stores its size and reloads the schedules for the current day
				// and time.
				doRequestVenueSchedules(true);
				break;

			case R.id.rbtn_venue_reserve_seven:
				futsal = String.valueOf(7);
				doRequestVenueSchedules(true);
				break;

			case R.id.rbtn_venue_reserve_eleven:
				futsal = String.valueOf(11);
				doRequestVenueSchedules(true);
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case R.id.bt_venue_reserve_item_reserve:
				// A completed order closes this screen too and passes RESULT_OK up to the screen
				// that opened it.
				if (resultCode == RESULT_OK) {
					setResult(RESULT_OK);
					finish();
				}
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
