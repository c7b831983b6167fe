/*
 * Personal center screen. Its header back button opens the sliding menu, and its pen icon drives a
 * PlayerBioView in GRZX mode that fills the grzx_layout container. A menu tap is forwarded to the
 * bio view as if its own edit control had been clicked.
 */
package com.alsarel.yzzq.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.slidingmenu.lib.SlidingMenu;
import com.alsarel.yzzq.R;
import com.alsarel.yzzq.view.PlayerBioView;

//个人中心
public class GrzxFragment extends BaseFragment {

	private PlayerBioView bioView;
	private LinearLayout layout;
	
	private SlidingMenu menu;
	
	public GrzxFragment(SlidingMenu menu) {
		this.menu = menu;
		setRetainInstance(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.grzx_frame, null);
		initTopBaseViews(v, "个人中心", true, true, R.drawable.edit_pen);
		addBackClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				menu.showMenu();
			}
		});
		addMenuClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != bioView) {
					// id the bio view treats as its edit/save action
					v.setId(PlayerBioView.UPDATE_VIEW_ID);
					// The id change stays on the tapped header view after this call.
					bioView.onClick(v);
				}
			}
		});
		// Created in code with MATCH_PARENT sizing so it fills the container, and given this
		// fragment.
		bioView = new PlayerBioView(getActivity(), null, PlayerBioView.GRZX, this);
		bioView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 
				LinearLayout.LayoutParams.MATCH_PARENT));
		layout = (LinearLayout) v.findViewById(R.id.grzx_layout);
		layout.addView(bioView);
		return v;
	}
}
