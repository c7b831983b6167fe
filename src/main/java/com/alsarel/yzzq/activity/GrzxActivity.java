/*
 * Shows the personal-centre page: the shared top bar with the title and an edit-pen menu icon, a
 * back button that finishes, and a PlayerBioView in GRZX mode filling grzx_layout. The menu button
 * does not edit anything itself but passes the click to the bio view.
 */
package com.alsarel.yzzq.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.alsarel.yzzq.R;
import com.alsarel.yzzq.view.PlayerBioView;

// 个人主页
public class GrzxActivity extends BaseChildActivity {
	private LinearLayout layout ;
	private PlayerBioView bioView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grzx_frame);
		initTopBaseViews("个人中心", true, true, R.drawable.edit_pen);
			
		addBackClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// 菜单按钮转交给 bioView 处理编辑
		addMenuClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(bioView!=null){
					// The menu view keeps UPDATE_VIEW_ID after this, and bioView receives a view
					// carrying that id.
					v.setId(PlayerBioView.UPDATE_VIEW_ID);
					bioView.onClick(v);
				}
			}
		});
		
		// Created after the listeners are registered, which is why the menu listener checks
		// bioView for null.
		bioView= new PlayerBioView(this,null, PlayerBioView.GRZX, null);
		LinearLayout.LayoutParams params= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		bioView.setLayoutParams(params);
		layout = (LinearLayout)findViewById(R.id.grzx_layout);
		layout.addView(bioView);
	}
	
}
