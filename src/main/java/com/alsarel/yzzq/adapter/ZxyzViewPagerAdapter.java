/*
 * Serves a fixed list of prebuilt Views as ViewPager pages. Each page's key object is the View
 * itself, added to the container on instantiate and removed on destroy, and a null list counts as
 * zero pages.
 */
package com.alsarel.yzzq.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * ViewPager适配器：每页是列表中的一个View
 */
public class ZxyzViewPagerAdapter extends PagerAdapter {

	private final List<View> views;

	/**
	 * context is not stored, and the list is kept by reference rather than copied.
	 */
	public ZxyzViewPagerAdapter(Context context, List<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views == null ? 0 : views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity works because instantiateItem returns the page View as its key.
		return view == object;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewGroup) container).addView(views.get(position));
		return views.get(position);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewGroup) container).removeView((View) object);
	}
}
