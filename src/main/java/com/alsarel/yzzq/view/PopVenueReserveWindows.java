/*
 * Shows venue schedule entries in a bottom popup, each row with type, time, price and a delete
 * button, and 1-pixel lines between rows. The constructor runs initView before initData, because
 * initView creates the inflater and finds llListContent, which initData fills. Releasing a touch
 * above the content area, or pressing the commit button, dismisses the popup.
 */
package com.alsarel.yzzq.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alsarel.yzzq.R;
import com.alsarel.yzzq.bean.entity.VenueSchedules_new;

import java.util.ArrayList;

public class PopVenueReserveWindows extends PopupWindow implements View.OnClickListener{
	
	private final Activity mActivity;
	private final ArrayList<VenueSchedules_new> mSchedules;
	private final int itemId = 0;
	private Button btnCommit;
	private LinearLayout llListContent;

	public PopVenueReserveWindows(Activity context,ArrayList<VenueSchedules_new> schedules) {
		mActivity = context;
		mSchedules = schedules;
		initView();
		initData();
	}
		
	/**
	 * Clears the container first, so each run rebuilds every row from mSchedules.
	 */
	private void initData() {
		llListContent.removeAllViews();
		for(int i = 0;i < mSchedules.size();i++){
			
			final View item = inflater.inflate(R.layout.venue_reserved_item, null);
			TextView tvType = (TextView) item.findViewById(R.id.tv_venue_reserve_item_type);
			TextView tvTime = (TextView) item.findViewById(R.id.tv_venue_reserve_item_time);
			TextView tvPrice = (TextView) item.findViewById(R.id.tv_venue_reserve_item_price);
			Button btnDelete = (Button) item.findViewById(R.id.bt_venue_reserve_item_delete);
			tvType.setText("/" + mSchedules.get(i).getTurfStr());
			tvTime.setText(mSchedules.get(i).getBeginTime()+"-"+mSchedules.get(i).getEndTime());
			tvPrice.setText(mSchedules.get(i).getCharges());
			
			btnDelete.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Removes only this row's view. mSchedules and any nearby separator line are
					// left as they are.
					llListContent.removeView(item);
				}
			});
			llListContent.addView(item);
			
			// Separators go only between rows: with 3 schedules, lines follow rows 0 and 1.
			if(i != mSchedules.size() - 1){
				
				View view = new View(mActivity);
				ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, 1);
				view.setLayoutParams(layoutParams);
				view.setBackgroundColor(mActivity.getResources().getColor(R.color.venue_day_txt_release));
				llListContent.addView(view);
			}
		}
	}

	/**
	 * Set to null before the constructor body runs, then given values in initView.
	 */
	private LayoutInflater inflater = null;
	private View mContentView = null;
	
	private void initView(){
		inflater = LayoutInflater.from(mActivity);
		mContentView = inflater.inflate(R.layout.venue_pop,null);
		setContentView(mContentView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// A focusable popup receives touches and key events before the window beneath it.
		setFocusable(true);
		setAnimationStyle(R.style.AnimBottom);
		
		btnCommit = (Button) mContentView.findViewById(R.id.btn_venue_reserve_commit);
		btnCommit.setOnClickListener(this);
		
		mContentView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The content's top is measured inside the popup view, as is the event y. On
				// release, a y less than this top means the touch landed above the panel.
				int height = mContentView.findViewById(R.id.venue_pop_content).getTop();
				int y =(int) event.getY();
				if(event.getAction() == MotionEvent.ACTION_UP){
					if(y < height){
						dismiss();
					}
				}
				// Every touch is consumed, so nothing passes through the popup's root view.
				return true;
			}
		});
		
		llListContent = (LinearLayout) mContentView.findViewById(R.id.ll_venue_reserve_item);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_venue_reserve_commit:
			dismiss();
			break;
		default:
			break;
		}
	}
	
	
	
}
