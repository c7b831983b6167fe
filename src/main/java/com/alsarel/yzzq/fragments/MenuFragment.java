/*
 * Drives the side menu of a sliding layout. Checking a menu item swaps the content fragment of the
 * host GuideActivity, a tap on the item already shown closes the menu, and opening the menu hides
 * the soft keyboard. currentItemId remembers the item whose page is showing. It changes only after
 * a successful switch and is used to restore the selection when an item yields no page. Switching
 * and reading the content both depend on the host being a GuideActivity.
 */
package com.alsarel.yzzq.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.slidingmenu.lib.SlidingMenu;
import com.alsarel.yzzq.R;
import com.alsarel.yzzq.activity.GuideActivity;

@SuppressLint({ "ValidFragment", "ParserError" })
public class MenuFragment extends Fragment implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {

	private int currentItemId = R.id.guide_zxyz;
	private RadioGroup rgroup;
	private SlidingMenu menu;
	private Toast toast = null;

	public MenuFragment(SlidingMenu menu) {
		this.menu = menu;
		// Registered once in the constructor, so the keyboard is hidden each time this menu opens.
		menu.setOnOpenListener(new SlidingMenu.OnOpenListener() {

			@Override
			public void onOpen() {
				Activity activity = getActivity();
				if (activity != null) {
					InputMethodManager imm = (InputMethodManager) activity
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					View view = activity.getCurrentFocus();
					if (view != null) {
						IBinder binder = view.getWindowToken();
						// The focused view loses focus, and the keyboard is hidden only when its
						// window token is available.
						view.clearFocus();
						if (binder != null)
							imm.hideSoftInputFromWindow(binder,
									InputMethodManager.RESULT_UNCHANGED_SHOWN);
					}
				}
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.menu_list, null);
		initMenu(v);
		return v;
	}

	private void initMenu(View v) {
		v.findViewById(R.id.guide_zxyz).setOnClickListener(this);
		v.findViewById(R.id.guide_zxhd).setOnClickListener(this);
		v.findViewById(R.id.guide_bscg).setOnClickListener(this);
		v.findViewById(R.id.guide_zhsc).setOnClickListener(this);
		v.findViewById(R.id.guide_ydzb).setOnClickListener(this);
		v.findViewById(R.id.guide_kqjc).setOnClickListener(this);
		v.findViewById(R.id.guide_qmlt).setOnClickListener(this);
		v.findViewById(R.id.guide_grzx).setOnClickListener(this);
		v.findViewById(R.id.guide_hzsy).setOnClickListener(this);
		v.findViewById(R.id.guide_gylx).setOnClickListener(this);
		v.findViewById(R.id.guide_sz).setOnClickListener(this);
		rgroup = (RadioGroup) v.findViewById(R.id.menu_list);
		rgroup.setOnCheckedChangeListener(this);
		currentItemId = R.id.guide_zxyz;
	}

	private void switchFragment(Fragment fragment) {
		if (getActivity() != null && getActivity() instanceof GuideActivity) {
			GuideActivity guideActivity = (GuideActivity) getActivity();
			guideActivity.switchContent(fragment);
		}
	}

	private Fragment getContent() {
		Fragment fragment = null;
		// When the host is not a GuideActivity this returns null, which makes every listed item
		// build a new page.
		if (getActivity() != null && getActivity() instanceof GuideActivity) {
			GuideActivity guideActivity = (GuideActivity) getActivity();
			fragment = guideActivity.getContent();
		}
		return fragment;
	}

	@Override
	public void onClick(View v) {
		// Only a tap on the item already showing closes the menu here. Tapping another item
		// instead fires onCheckedChanged, which does the switch.
		if (menu.isMenuShowing() && v.getId() == currentItemId)
			menu.showContent();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		Fragment mContent = getContent();
		Fragment newContent = null;
		// Full-screen touch mode lets the menu be dragged open from anywhere on the content, and
		// it is set again on every selection.
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		switch (checkedId) {
			case R.id.guide_zxyz:
				// A page is built only when the shown content is not already of that type, so
				// picking the current page again leaves newContent null.
				if (mContent == null || !(mContent instanceof ZxyzFragment)) {
					newContent = new ZxyzFragment(menu);
				}
				break;
			case R.id.guide_zxhd:
				if (mContent == null || !(mContent instanceof SshdFragment)) {
					newContent = new SshdFragment(menu);
				}
				break;
			case R.id.guide_bscg:
				if (mContent == null || !(mContent instanceof BscgFragment)) {
					newContent = new BscgFragment(menu);
				}
				break;
			case R.id.guide_zhsc:
				if (mContent == null || !(mContent instanceof ZhscFragment)) {
					newContent = new ZhscFragment(menu);
				}
				break;
			case R.id.guide_qmlt:
				if (mContent == null || !(mContent instanceof QmltFragment)) {
					newContent = new QmltFragment(menu);
				}
				break;
			case R.id.guide_grzx:
				if (mContent == null || !(mContent instanceof GrzxFragment)) {
					newContent = new GrzxFragment(menu);
				}
				break;
			case R.id.guide_gylx:
				if (mContent == null || !(mContent instanceof GylxFragment)) {
					newContent = new GylxFragment(menu);
				}
				break;
			case R.id.guide_sz:
				if (mContent == null || !(mContent instanceof SzFragment)) {
					newContent = new SzFragment(menu);
				}
				break;

		}

		// newContent is also null for checked items with no case here, such as guide_hzsy.
		// Example: with ZxyzFragment showing and guide_hzsy checked, no page is built, guide_zxyz
		// is checked again and the toast appears.
		if (newContent != null) {
			switchFragment(newContent);
			currentItemId = checkedId;
		} else {
			// No new page for this item: restore the previous selection
			RadioButton curRbtn = (RadioButton) getActivity().findViewById(
					currentItemId);
			curRbtn.setChecked(true);
			// One Toast is kept and only its text is reset, so repeated taps reuse the same
			// object.
			if (toast == null) {
				toast = Toast.makeText(getActivity(),
						"敬请期待",
						Toast.LENGTH_SHORT);
			} else {
				toast.setText("敬请期待");
			}

			toast.show();
		}

	}
}
