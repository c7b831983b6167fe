/*
 * Builds a sliding-menu screen entirely in code. A SlidingMenu gets two empty FrameLayouts with
 * generated ids, and one fragment transaction fills them with MenuFragment and ZxyzFragment, both
 * given the menu. switchContent later swaps the content fragment in the same frame and slides the
 * menu shut. getContent returns the fragment last set.
 */
package com.alsarel.yzzq.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;

import com.alsarel.yzzq.fragments.MenuFragment;
import com.alsarel.yzzq.fragments.ZxyzFragment;
import com.slidingmenu.lib.SlidingMenu;

/**
 * 侧滑菜单页：菜单为 MenuFragment，内容从最新约战（ZxyzFragment）开始。
 * MainActivity 左上角按钮打开本页。
 */
public class GuideActivity extends FragmentActivity {

	private SlidingMenu menu;
	/**
	 * Id of the content frame, kept so that switchContent can target the same container after
	 * onCreate.
	 */
	private int contentId;
	/**
	 * Set before each transaction commits, and commit runs asynchronously, so getContent can
	 * return a fragment that is not yet attached.
	 */
	private Fragment mContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The fragments take the menu in their constructors, so the FragmentManager cannot rebuild
		// them from saved state; the page is always built anew.
		super.onCreate(null);
		menu = new SlidingMenu(this);
		FrameLayout menuFrame = new FrameLayout(this);
		// The frames are created in code and have no XML ids, so generated ids are what lets
		// replace() find them.
		menuFrame.setId(View.generateViewId());
		FrameLayout contentFrame = new FrameLayout(this);
		contentId = View.generateViewId();
		contentFrame.setId(contentId);
		menu.setMenu(menuFrame);
		menu.setContent(contentFrame);
		setContentView(menu);

		mContent = new ZxyzFragment(menu);
		getSupportFragmentManager().beginTransaction()
				.replace(menuFrame.getId(), new MenuFragment(menu))
				.replace(contentId, mContent)
				.commit();
	}

	/**
	 * 切换内容页并收起菜单
	 */
	public void switchContent(Fragment fragment) {
		mContent = fragment;
		// replace, not add, so the previous content fragment leaves the frame.
		getSupportFragmentManager().beginTransaction().replace(contentId, fragment).commit();
		menu.showContent();
	}

	public Fragment getContent() {
		return mContent;
	}
}
