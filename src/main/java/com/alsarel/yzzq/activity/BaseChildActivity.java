/*
 * Serves as a base Activity for child screens. It binds a shared title bar: a title, a back image,
 * and either a menu image or a menu text button. It also provides a right-swipe gesture that
 * closes the screen, a reused toast, a lazily built progress dialog and a popup menu. Subclasses
 * call setContentView with a layout holding the title-bar ids, then one initTopBaseViews overload,
 * before using the other title-bar helpers. Every touch passes through dispatchTouchEvent to the
 * GestureDetector made in onCreate. The overridden startActivity and finish give every move in and
 * out of a screen slide animations.
 */
package com.alsarel.yzzq.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.alsarel.yzzq.R;
import com.alsarel.yzzq.fragments.BaseFragment;
import com.alsarel.yzzq.view.SelectDialog;
import com.alsarel.yzzq.widget.ProgressDialogBall;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BaseChildActivity extends Activity implements GestureDetector.OnGestureListener {
	
	/**
	 * Sent as the page size with list requests; subclasses also parse it to 10 to decide whether a
	 * returned page was the last one.
	 */
	protected static final String PAGE_SIZE="10";
	public static final String KEY_COUNT="key_count";
	public static final String KEY_DATA="key_data";
	public static final String KEY_POS = "key_pos" ;
	public static final String KEY_IMG = "key_img";
	public static final String KEY_TYPE = "key_type";
	
	protected ProgressDialog dialog;
	protected Toast mToast;
	protected SelectDialog menuDialog;
	
	protected TextView tvTopTitle;
	protected ImageView imgbtnTopBack;
	protected ImageView imgbtnTopMenu;
	protected Button btnTopMenu;
	
	private GestureDetector mDetector;  
	/**
	 * A fling closes the screen only when it moves right by more than 120 px while drifting less
	 * than 100 px vertically; see onFling.
	 */
	private final int FLING_MIN_X_DISTANCE = 120;  
	private final int FLING_MAX_Y_DISTANCE = 100;
	
	private boolean openGestrue=true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must exist before any touch arrives, since dispatchTouchEvent hands every event to
		// mDetector.
		mDetector=new GestureDetector(this);
	}
	
	@SuppressWarnings("deprecation")
	protected void initTopBaseViews(String tvTopTitle,boolean showBackenable,boolean showMenuenable,int menuRes){
		this.tvTopTitle=(TextView)findViewById(R.id.tv_top_title);
		this.imgbtnTopBack=(ImageView)findViewById(R.id.imgbtn_top_back);
		this.imgbtnTopMenu=(ImageView)findViewById(R.id.imgbtn_top_menu);
		this.btnTopMenu=(Button)findViewById(R.id.btn_top_menu);
		this.btnTopMenu.setVisibility(View.GONE);
		
		setTopTitle(tvTopTitle);
		showBackAndImgMenu(showBackenable, showMenuenable);
		if(showMenuenable)setMenuIcon(menuRes);
		if(showBackenable)addBackClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}});
	}
	
	/**
	 * Text-menu variant, mirroring the image one but hiding the menu image; menuStr is applied
	 * only when showMenuenable is true, so null is accepted otherwise.
	 */
	protected void initTopBaseViews(String tvTopTitle,boolean showBackenable,boolean showMenuenable,String menuStr){
		this.tvTopTitle=(TextView)findViewById(R.id.tv_top_title);
		this.imgbtnTopBack=(ImageView)findViewById(R.id.imgbtn_top_back);
		this.imgbtnTopMenu=(ImageView)findViewById(R.id.imgbtn_top_menu);
		this.imgbtnTopMenu.setVisibility(View.GONE);
		this.btnTopMenu=(Button)findViewById(R.id.btn_top_menu);
		
		setTopTitle(tvTopTitle);
		showBackAndBtnMenu(showBackenable, showMenuenable);
		if(showMenuenable)setMenuString(menuStr);
		if(showBackenable)addBackClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}});
	}
	
	protected void setTopTitle(String tvTopTitle){
		this.tvTopTitle.setText(tvTopTitle);
	}
	
	protected void showBackAndImgMenu(boolean showBackenable,boolean showMenuenable){
		this.imgbtnTopBack.setVisibility(showBackenable?View.VISIBLE:View.GONE);
		this.imgbtnTopMenu.setVisibility(showMenuenable?View.VISIBLE:View.GONE);
	}
	
	protected void showBackAndBtnMenu(boolean showBackenable,boolean showMenuenable){
		this.imgbtnTopBack.setVisibility(showBackenable?View.VISIBLE:View.GONE);
		this.btnTopMenu.setVisibility(showMenuenable?View.VISIBLE:View.GONE);
		
	}
	
	protected void setBackIcon(int res){
		this.imgbtnTopBack.setImageResource(res);
	}

	protected void setMenuIcon(int res){
		this.imgbtnTopMenu.setImageResource(res);
	}
	
	protected void setMenuIcon(Drawable drawable){
		this.imgbtnTopMenu.setImageDrawable(drawable);
	}
	
	protected void setMenuIcon(Bitmap bm){
		this.imgbtnTopMenu.setImageBitmap(bm);
	}
	
	protected void setMenuString(String str){
		// Labels of at most two characters get 20 px of side padding; null text skips the padding.
		if(str!=null&&str.length()<=2)this.btnTopMenu.setPadding(20, 0, 20, 0);
		this.btnTopMenu.setText(str);
	}
	
	protected void addBackClickListener(View.OnClickListener listener){
		this.imgbtnTopBack.setOnClickListener(listener);
	}
	
	/**
	 * Sets the listener on both menu views, since which one is visible depends on the
	 * initTopBaseViews variant used.
	 */
	protected void addMenuClickListener(View.OnClickListener listener){
		this.imgbtnTopMenu.setOnClickListener(listener);
		this.btnTopMenu.setOnClickListener(listener);
	}
	
	/**
	 * Reuses one Toast, so a new message replaces the current text instead of queuing another
	 * toast.
	 */
	public void simpleToast(String msg) {
		if (mToast == null) {
			mToast = Toast.makeText(BaseChildActivity.this, msg, Toast.LENGTH_LONG);
		}else
			mToast.setText(msg);
		mToast.show();
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,float velocityY) {
		// Only rightward swipes count. For example, a start at (100,300) and an end at (250,340)
		// give dx 150 > 120 and |dy| 40 < 100, so finish runs and the fling is consumed. A
		// leftward swipe has negative dx and is ignored.
		if(openGestrue)
			if(e2.getX()-e1.getX()>FLING_MIN_X_DISTANCE&&Math.abs(e2.getY()-e1.getY())<FLING_MAX_Y_DISTANCE){
				finish();
				return true;
			}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		
	}
	
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		
	}
	
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The view hierarchy handles the event first; then the detector sees the same event, so
		// swipes are caught even over children that consume touches. False is returned whatever
		// either of them did.
		super.dispatchTouchEvent(ev);
		mDetector.onTouchEvent(ev);
		return false;
	}
	
	public void putTouch2Gesture(View... v){
	}

	/**
	 * Each view gets a touch listener that returns false, so the view's own touch handling still
	 * runs.
	 */
	public void putGestureBack2Touch(View... v){
		for(int i=0;i<v.length;i++){
			v[i].setOnTouchListener(new View.OnTouchListener(){
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return false;
				}});
		}
	}
	
	/**关闭手势返回*/
	protected void closeGesture(){
		this.openGestrue=false;
	}
	
	/**开启手势返回*/
	protected void openGesture(){
		this.openGestrue=true;
	}
	
	protected PopupWindow pop;
	/**
	 * Turns each map entry into a menu item in the map's iteration order, then replaces
	 * imgbtnTopMenu's click listener with one that toggles the popup. A null or empty map leaves
	 * the menu as it was.
	 */
	protected void setMenuDialog(Map<String,View.OnClickListener> map){
		if(map==null||map.size()==0)return;
		
		final Iterator<Map.Entry<String,View.OnClickListener>> it=map.entrySet().iterator();
		final List<BaseFragment.MenuItem> list=new ArrayList<BaseFragment.MenuItem>();
		while(it.hasNext()){
			Map.Entry<String,View.OnClickListener> entry=it.next();
			BaseFragment.MenuItem item=new BaseFragment.MenuItem();
			item.setName(entry.getKey());
			item.setListener(entry.getValue());
			list.add(item);
		}
		
		this.imgbtnTopMenu.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(pop!=null&&pop.isShowing()){
					pop.dismiss();
				}else{
					// A new popup is built on each opening, offset below the menu image by the
					// menu_dialog_yoff dimension.
					pop = BaseFragment.makePopupWindow(BaseChildActivity.this, list);
					pop.showAsDropDown(imgbtnTopMenu,0,(int)getResources().getDimension(R.dimen.menu_dialog_yoff));
				}
			}
		});
	}
	
	protected void closeMenuDialog(){
		if(pop!=null&&pop.isShowing())pop.dismiss();
	}
	
	@Override
	protected void onDestroy() {
		closeMenuDialog();
		super.onDestroy();
	}
	
	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
        // Opening another screen uses the push-left pair; finish, which the back button and the
        // swipe also reach, uses the push-right pair.
        overridePendingTransition(R.anim.push_left_in,  R.anim.push_left_out);
	}
	@Override
	public void finish() {
		super.finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
	
	public void startProgressDialog(){
		// The dialog is built once and cannot be cancelled by the user; later calls only reshow
		// it. stopProgressDialog hides it but keeps it for reuse.
		if(this.dialog==null){
	    	this.dialog=new ProgressDialogBall(this, R.style.PbTheme, "处理进行中，请稍候....");
	    	this.dialog.setCancelable(false);
	    	this.dialog.show();
		}else{
			if(!this.dialog.isShowing())
				this.dialog.show();
		}
	}
	
	public void stopProgressDialog(){
		if(this.dialog!=null&&this.dialog.isShowing())
			this.dialog.dismiss();
	}

	@Override
	protected void onResume() {
		// StatService is notified on every resume and pause of any subclass screen.
		StatService.onResume(this);
		super.onResume();
	}
	@Override
	protected void onPause() {
		StatService.onPause(this);
		super.onPause();
	}
}
