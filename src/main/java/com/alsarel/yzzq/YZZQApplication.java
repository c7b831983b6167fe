/*
 * Holds process-wide state as the app's Application subclass: shared string constants for keys and
 * codes, the screen size, the chosen venue and place, a venue bitmap, and a static list of
 * activities to close together. Layout params with 16:9 and 123:144 height-to-width boxes are
 * derived from the stored screen width and cached on first request, so setScreenWidth must run
 * before any shape getter. onCreate sets logging for Logger and JPush, and starts push only when
 * an app key is found.
 */
package com.alsarel.yzzq;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.raontie.util.Logger;
import com.alsarel.yzzq.bean.entity.VenueLandsGymnasium;
import com.alsarel.yzzq.bean.entity.VenueList;
import com.alsarel.yzzq.util.JpushUtil;

import java.util.ArrayList;
import java.util.List;

public class YZZQApplication extends Application {
	
	public Bitmap bmpVenue = null;
	
	public static final String PAGE_SIZE = "10";
	
	public static final String ONE = "1";
	public static final String TWO = "2";
	public static final String THREE = "3";
	
	//比赛分类  1个人2团体
	public static final String MATCH_TYPE_REN = "1";
	public static final String MATCH_TYPE_TEAM = "2";
	
	public static final String KEY_STRING_1 = "key_string_1";
	public static final String KEY_COUNT = "key_count";
	
	public static final String KEY_VENUE_NAME = "key_venue_name";
	public static final String KEY_VENUE_LOGO = "key_venue_logo";
	public static final String KEY_VENUE_PHOME = "key_venue_phone";
	public static final String KEY_VENUE_ADDRESS = "key_venue_address";
	public static final String KEY_VENUE_ID = "key_venue_id";
	
	public static final String KEY_VENUE_PLACE_NAME = "key_venue_place_name";
	public static final String KEY_VENUE_PLACE_DATE = "key_venue_place_date";
	public static final String KEY_VENUE_PLACE_ID = "key_venue_place_id";
	
	public static final String KEY_VENUE_SESSION_DATE = "venue_session_date";
	public static final String KEY_VENUE_SESSION_TIME = "venue_session_time";
	public static final String KEY_VENUE_SESSION_ID = "venue_session_id";
	public static final String KEY_VENUE_SESSION_PRICE = "venue_session_price";
	
	// 选中比赛的id
	public static final String KEY_BOARD_ID = "boardId";
	public static final String KEY_LEVEL = "key_level";
	public static final String KEY_URL = "key_url";
	public static final String KEY_TYPE = "key_type";
	public static final String KEY_OBJ = "key_obj";
	
	public static final String PAY_STATE_PRODUCT = "00";
	
	/** 项目的log是否需要打印出来 开发过程中为true，项目发行时，为false 或者不定义 */
	public final static boolean IS_PRINT_LOG = true;
	
	public VenueList venueChoosed = null;
	public VenueLandsGymnasium placeChoosed = null;
	
	/**
	 * Built lazily by the shape getters below; null means not yet built.
	 */
	private LinearLayout.LayoutParams lpLly16t9, lpLlyPager;
	private RelativeLayout.LayoutParams lpRly16t9, lpRlyPager;
	
	public static final String FILE_PATH = "yzzq/";
	/**
	 * Both stay 0 until set, and only screenWidth feeds the layout sizes.
	 */
	private int screenWidth, screenHeight;
	
	/**
	 * Static and public, so it lives as long as the process and any class can add to it;
	 * clearAllActivity finishes and empties it.
	 */
	public static List<Activity> shouldDestoryActivities = new ArrayList<Activity>();
	
	/**
	 * Built once and cached, so screenWidth must be set first or the height stays 0, and later
	 * width changes are ignored.
	 */
	public RelativeLayout.LayoutParams getLprlyShape() {
		if (lpRly16t9 == null) {
			lpRly16t9 = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					screenWidth * 9 / 16);
		}
		// Every caller gets this same instance, so changing its fields changes it for all views
		// that use it.
		return lpRly16t9;
	}
	
	/**
	 * The width must be set before the first call.
	 */
	public LinearLayout.LayoutParams getLpllyShape() {
		// Same 16:9 height as getLprlyShape; for example, a width of 1080 gives 9720/16 = 607
		// after integer truncation.
		if (lpLly16t9 == null) {
			lpLly16t9 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					screenWidth * 9 / 16);
		}
		return lpLly16t9;
	}
	
	/**
	 * Height is screenWidth*123/144 with integer division; for example, a width of 1080 gives
	 * 132840/144 = 922. Like the 16:9 getters, it is cached, so the first call fixes the size.
	 */
	public LinearLayout.LayoutParams getViewPagerShape(){
		if (lpLlyPager == null) {
			lpLlyPager = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					screenWidth * 123 / 144);
		}
		return lpLlyPager;
	}
	
	/**
	 * RelativeLayout counterpart of getViewPagerShape with the same 123/144 height, cached in its
	 * own field.
	 */
	public RelativeLayout.LayoutParams getRelativeShape(){
		if (lpRlyPager == null) {
			lpRlyPager = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					screenWidth * 123 / 144);
		}
		return lpRlyPager;
	}
	
	public int getScreenWidth() {
		return screenWidth;
	}

	public void setScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
	}

	public int getScreenHeight() {
		return screenHeight;
	}

	public void setScreenHeight(int screenHeight) {
		this.screenHeight = screenHeight;
	}
	
	public Bitmap getBmpVenue() {
		return bmpVenue;
	}

	public void setBmpVenue(Bitmap bmpVenue) {
		this.bmpVenue = bmpVenue;
	}
	
	public VenueList getVenueChoosed() {
		return venueChoosed;
	}

	public void setVenueChoosed(VenueList venueChoosed) {
		this.venueChoosed = venueChoosed;
	}
	
	public VenueLandsGymnasium getPlaceChoosed() {
		return placeChoosed;
	}

	public void setPlaceChoosed(VenueLandsGymnasium placeChoosed) {
		this.placeChoosed = placeChoosed;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// 设置log是否打印出来 开发过程中为true，项目发行时，为false
		Logger.is_print_log = IS_PRINT_LOG;
		
		// JPush debug logging follows the same flag as Logger.
		JPushInterface.setDebugMode(IS_PRINT_LOG); 	// 设置开启日志,发布时请关闭日志
		String appKey = JpushUtil.getAppKey(this); // 进行方法调用，返回值为appkey
		// Without an app key, JPush is neither initialized nor resumed; the user sees only a short
		// toast, and startup carries on.
		if (appKey == null) {
			Toast.makeText(this, "推送key异常", Toast.LENGTH_SHORT).show();
		} else {
			JPushInterface.init(this); 		// 初始化 JPush
			// Runs after init on each launch, so push is turned back on even if it was stopped
			// earlier.
			JPushInterface.resumePush(this); // 恢复推送
		}
	}
	
	public static void clearAllActivity(){
		for (Activity activity : shouldDestoryActivities) {
			// Null entries are skipped instead of stopping the loop.
			if (activity != null) {
				activity.finish();
			}
		}
		// Cleared after the loop so finished activities are no longer referenced.
		shouldDestoryActivities.clear();
	}
}
