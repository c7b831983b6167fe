/*
 * Extends ListView with a refresh header added at construction and a load-more footer added on the
 * first setAdapter call. Two flags track refresh and load-more; each flag stops a second listener
 * callback until onLoadFinish clears both. While the adapter is null or empty and no refresh is
 * running, the list draws a bitmap centred in the space below an optional fade header.
 * reloadDstRect computes where that bitmap goes, and invalidate uses the result to tell the header
 * to show its own no-data view when the bitmap does not fit.
 */
package com.alsarel.yzzq.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alsarel.yzzq.R;
import com.alsarel.yzzq.view.plistview.PListView;

public class FadeheadListView extends ListView {
	//上下拉
	private boolean mPullRefreshing = false; 
	//FadeHeader
	private View mFadeHeader;
	/**
	 * Final and assigned in every constructor before init, because init adds it as a header and
	 * loadNoDataImg hands it the bitmap.
	 */
	private final RefreshFadeHeader mRefreshHeader;

	private final RefreshFadFooter mFooterView;
	private OnClickListener footerClickListener;
	/**
	 * Keeps the footer from being added twice when setAdapter is called more than once.
	 */
	private boolean isFooterReady = false;

	//Adapter
	private ListAdapter adapter;
	
	private boolean mIsFooterEnable = false;
	private boolean mPullLoading = false;
	//Listener
	private PListView.PListViewListener mListViewListener;

	/**无数据图片相关*/
	private int vWidth,vHeight;
	/**无数据图片左边距*/
	private int left;
	/**无数据图片上边距*/
	private int top;

	/**
	 * srcRct covers the whole bitmap; dstRct is reused on every draw, and an all-zero dstRct means
	 * the image does not fit.
	 */
	private Rect srcRct;
	private Rect dstRct;
	private Bitmap bmpNoData;
	/**最小空白高度*/
	private int minBlankHeight = 0;

	public FadeheadListView(Context context) {
		super(context);
		mRefreshHeader = new RefreshFadeHeader(context);
		mFooterView = new RefreshFadFooter(context);
		init();
	}
	public FadeheadListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRefreshHeader = new RefreshFadeHeader(context);
		mFooterView = new RefreshFadFooter(context);
		init();
	}

	public FadeheadListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mRefreshHeader = new RefreshFadeHeader(context);
		mFooterView = new RefreshFadFooter(context);
		init();
	}
	
	/**
	 * The footer starts out not loading, and its click listener is attached only when
	 * setFooterEnable(true) is called.
	 */
	private void init(){
		mFooterView.setState(false);
		footerClickListener = new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		};
		addHeaderView(mRefreshHeader);
		//无数据时加载
		loadNoDataImg();
	}
	
	/**
	 * 当有fadeHeader时必须设置
	 * @param fadeHeader
	 */
	public void setFadeHeader(View fadeHeader){
		mFadeHeader = fadeHeader;
		mRefreshHeader.setFadeHeader(fadeHeader);
	}
	
	public void setPListViewListener(PListView.PListViewListener l){
		mListViewListener = l;
	}
	
	/** {@inheritDoc} */
	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer is added before super.setAdapter so ListView includes it when it wraps the
		// adapter.
		if (!isFooterReady) {
			isFooterReady = true;
			addFooterView(mFooterView);
		}
		this.adapter = adapter;
		super.setAdapter(adapter);
	}

	/**
	 * enable or disable loadmore
	 * 
	 * @param isFooterEnable
	 */
	public void setFooterEnable(boolean isFooterEnable) {
		mIsFooterEnable = isFooterEnable;
		if (mIsFooterEnable) {
			mFooterView.show();
			mFooterView.setState(false);
			mFooterView.setOnClickListener(footerClickListener);
		} else {
			mFooterView.hide();
			mFooterView.setOnClickListener(null);
		}
	}

	/**
	 * 刷新完成
	 */
	public void onLoadFinish(){
		stopRefresh();
		stopLoadMore();
	}
	
	public void startRefresh(){
		if(!mPullRefreshing){
			mPullRefreshing = true;
			mRefreshHeader.setRefresh(true);
			if(mListViewListener != null){
				mListViewListener.onRefresh();
			}
		}
	}
	
	public void stopRefresh(){
		if(mPullRefreshing){
			mPullRefreshing = false;
			mRefreshHeader.setRefresh(false);
		}
	}
	/**
	 * mPullLoading is cleared only by stopLoadMore, which runs through onLoadFinish.
	 */
	private void startLoadMore() {
		// While a load is running, repeated taps do not fire onLoadMore again.
		if (mPullLoading) {
			return;
		}
		mPullLoading = true;
		mFooterView.setState(true);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}

	}

	private void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			mFooterView.setState(false);
		}

	}
	
	/**
	 * 判断列表中是否有数据
	 * @return true:没有数据 false:列表有数据
	 */
	private boolean isNoData() {
		// Counts the caller's adapter, not ListView's wrapper, so the header and footer rows never
		// count as data.
		return adapter == null || adapter.getCount()<=0;
	}
	
	@Override
	public void invalidate() {
		// The null check covers any invalidate made during the super constructor, before
		// mRefreshHeader has been assigned.
		if(mRefreshHeader!=null){
			if(isNoData()){
				reloadDstRect();
				// An all-zero rect means the canvas bitmap is skipped for lack of room, so the
				// header shows its own no-data view.
				mRefreshHeader.showNoDataView(dstRct.top==0 && dstRct.bottom==0);
			}else{
				mRefreshHeader.showNoDataView(false);
			}
		}
		super.invalidate();
	}

	

	@Override
	protected void onDraw(Canvas canvas) {
		// 绘制暂无数据图片
		drawNoDataImg(canvas);
		// The bitmap is drawn first, so the list's own content paints over it.
		super.onDraw(canvas);
	}

	/**
	 * 加载数据为空时显示图片
	 */
	private void loadNoDataImg() {
		if(bmpNoData==null){
			bmpNoData = BitmapFactory.decodeResource(getResources(), R.drawable.logo_nodata);
			srcRct = new Rect(0, 0, bmpNoData.getWidth(), bmpNoData.getHeight());
			dstRct = new Rect();
			mRefreshHeader.setNoDataImg(bmpNoData);
			// The list needs at least the bitmap height plus the header container height of free
			// space before the bitmap is drawn.
			minBlankHeight = bmpNoData.getHeight() + mRefreshHeader.getContainerHeight();
		}
	}
	/**
	 * 数据为空画图
	 */
	private void drawNoDataImg(Canvas canvas) {
		if (!mPullRefreshing && isNoData()) {
			reloadDstRect();
			canvas.drawBitmap(bmpNoData, srcRct, dstRct, null);
		}
	}
	
	/**
	 * 计算dstRect
	 */
	private void reloadDstRect(){
		if(bmpNoData != null){
			vWidth = getMeasuredWidth();
			vHeight = getMeasuredHeight();
			int fadeHeight = 0;
			if(mFadeHeader!=null){
				fadeHeight = mFadeHeader.getMeasuredHeight();
			}
			// Example: view 1080x1600, fade header 400 tall, bitmap 300x300, minBlankHeight 500.
			// The blank height is 1200, so left = (1080-300)/2 = 390, top = (1200-300)/2 + 400 =
			// 850, and dst = (390,850)-(690,1150).
			int blackHeight = vHeight - fadeHeight;
			if(blackHeight<minBlankHeight){
				dstRct.set(0, 0, 0, 0);
			}else{
				left = (vWidth - bmpNoData.getWidth()) / 2;
				top = (blackHeight - bmpNoData.getHeight()) / 2 + fadeHeight;
				// A view narrower than the bitmap makes left negative, and the image is then
				// suppressed instead of clipped.
				if(left<0 || top<0){
					dstRct.set(0, 0, 0, 0);
				}else{
					dstRct.set(left, top, left + bmpNoData.getWidth(),
							top + bmpNoData.getHeight());
				}
			}
		}
	}
	
}
