/*
 * Wraps a PlayerBioView in GRZX mode that fills its parent and returns it as this tab's view.
 */
package com.alsarel.yzzq.view.main;

import android.view.View;
import android.widget.LinearLayout;

import com.alsarel.yzzq.activity.MainActivity;
import com.alsarel.yzzq.view.PlayerBioView;

public class GrzxView {
	private final MainActivity activity;
	private PlayerBioView bioView;
	
	public GrzxView(MainActivity activity){
		this.activity = activity;
		initViews();
	}
	
	private void initViews(){
		bioView = new PlayerBioView(activity, null, PlayerBioView.GRZX, null);
		bioView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}
	
	public void startRefresh(){
		// Calls PlayerBioView's static refresh, not a method on this tab's bioView instance.
		PlayerBioView.refresh();
	}
	
	public View getView(){
		return bioView;
	}
}
