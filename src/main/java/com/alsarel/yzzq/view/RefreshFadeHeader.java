/*
 * A vertical header that stacks an inflated refresh container, holding an animated progress image,
 * above a no-data image that starts hidden. An optional extra view can be inserted at the top with
 * setFadeHeader. setRefresh shows or hides the container and starts or stops its animation
 * together, and it records the flag that isRefreshing returns.
 */
package com.alsarel.yzzq.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alsarel.yzzq.R;

public class RefreshFadeHeader extends LinearLayout {
	
	/** 控件容器 */
	private final LinearLayout mContainer;
	/** 无数据时显示图 */
	private final ImageView mNoDataView;
	/** 刷新动画控件 */
	private ImageView ivAnim;
	/** 动画 */
	private AnimationDrawable ad;
	
	/** 是否正在刷新 */
	private boolean isRefreshing;
	
	public RefreshFadeHeader(Context context) {
		super(context);
		this.setOrientation(VERTICAL);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		
		mContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.plistview_header, null);
		addView(mContainer, lp);
		
		LinearLayout.LayoutParams lpNoData = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		mNoDataView = new ImageView(context);
		mNoDataView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		mNoDataView.setVisibility(View.GONE);	// 默认隐藏
		addView(mNoDataView, lpNoData);
		
		// 获取动画控件
		ivAnim = (ImageView) mContainer.findViewById(R.id.iv_header_progress);
		// The cast needs the iv_header_progress image in plistview_header to carry an
		// AnimationDrawable. With any other drawable, construction throws a ClassCastException.
		ad = (AnimationDrawable) ivAnim.getDrawable();
		
		this.isRefreshing = false;
	}

	public void setFadeHeader(View fadeHeader) {
		// The constructor adds two children, so this branch runs on every call. Clearing and
		// re-adding the two fixed views drops any earlier fade header, which means a later call
		// replaces it and a null argument simply removes it.
		if(this.getChildCount() > 1){
			removeAllViews();
			addView(mContainer);
			addView(mNoDataView);
		}
		if(fadeHeader != null) {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			// Index 0 places the fade header above the refresh container and the no-data image.
			this.addView(fadeHeader, 0, lp);
		}
	}
	
	/**
	 * 设置刷新状态
	 * @param isRefreshing
	 */
	public void setRefresh(boolean isRefreshing){
		// The visibility and the animation are switched together, so the progress image never
		// animates while it is hidden.
		if(isRefreshing){
			mContainer.setVisibility(View.VISIBLE);
			ad.start();
		}else{
			mContainer.setVisibility(View.GONE);
			ad.stop();
		}
		this.isRefreshing = isRefreshing;
	}
	
	/**
	 * 是否正在刷新
	 */
	public boolean isRefreshing(){
		return this.isRefreshing;
	}
	
	/**
	 * This is the height from the last measure pass, so it is 0 before the header has been laid
	 * out for the first time.
	 */
	public int getContainerHeight(){
		return mContainer.getMeasuredHeight();
	}
	
	/**
	 * 设置无数据时的背景图片
	 */
	public void setNoDataImg(Bitmap bmpNoData){
		if(bmpNoData != null){
			// The cast holds because mNoDataView was added with LinearLayout params in the constructor.
			// The view height is set to the bitmap's pixel height; a null bitmap keeps the
			// previous image.
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mNoDataView.getLayoutParams();
			lp.height = bmpNoData.getHeight();
			mNoDataView.setLayoutParams(lp);
			mNoDataView.setImageBitmap(bmpNoData);
		}
	}
	
	/**
	 * 显示无数据图片
	 */
	public void showNoDataView(boolean isShow){
		mNoDataView.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

}
