/*
 * A click listener that moves the given ViewPager to a fixed page index set at construction, so
 * each indicator view gets its own instance.
 */
package com.alsarel.yzzq.listener;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;

public class VpIndicatorOnClickListener implements OnClickListener {
	private ViewPager vp;
	private int index = 0;

	public VpIndicatorOnClickListener(ViewPager vp, int index) {
		this.index = index;
		this.vp = vp;
	}

	@Override
	public void onClick(View v) {
		vp.setCurrentItem(index);
	}

}
