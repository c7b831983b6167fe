/*
 * Wraps ListView with a refresh header above the rows, a load-more footer below them, and a
 * message drawn when the adapter is empty. Touch handling records where a press starts and, on
 * release, compares the vertical travel with a fixed pull distance to call startRefresh or
 * startLoadMore. Both set a busy flag, so the listener is called once until stopRefresh,
 * stopLoadMore or onLoadFinish clears it. The owner calls one of those when its data arrives.
 */
package com.alsarel.yzzq.view.plistview;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alsarel.yzzq.view.RefreshFadFooter;
import com.alsarel.yzzq.view.RefreshFadeHeader;

/**
 * 下拉刷新、上拉（或点击底部）加载更多的列表。
 * One header (the refresh header) sits at position 0, so data rows start at position 1; the
 * load-more footer comes last. startRefresh() and a pull down at the top call onRefresh(); a tap
 * on the footer or a pull up at the end of the list calls onLoadMore().
 */
public class PListView extends ListView {

	public interface PListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}

	private final RefreshFadeHeader mHeader;
	private final RefreshFadFooter mFooter;
	/** 上次刷新时间 */
	private final TextView mTimeView;
	private PListViewListener mListener;
	private ListAdapter mAdapter;

	private boolean mPullRefreshEnable = true;
	private boolean mPullLoadEnable = false;
	private boolean mPullRefreshing = false;
	private boolean mPullLoading = false;
	/** 嵌在ScrollView中时按全部内容计算高度 */
	private boolean mFullHeight = false;

	/** 无数据提示 */
	private String mNoDataTxt;
	private StaticLayout mNoDataLayout;
	private final TextPaint mTxtPaint;

	private float mDownY;
	/** 按下时列表是否已在顶部 */
	private boolean mTopOnDown;
	private final int mPullDistance;

	public PListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHeader = new RefreshFadeHeader(context);
		mHeader.setRefresh(false);
		mTimeView = new TextView(context);
		mTimeView.setGravity(Gravity.CENTER);
		mTimeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		mTimeView.setVisibility(View.GONE);
		// Inserted at index 1 in the header and hidden until a refresh starts with a time text
		// set.
		mHeader.addView(mTimeView, 1, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		// Not selectable, so taps on the header are not treated as row clicks.
		addHeaderView(mHeader, null, false);

		mFooter = new RefreshFadFooter(context);
		mFooter.hide();
		mFooter.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mPullLoadEnable) {
					startLoadMore();
				}
			}
		});
		addFooterView(mFooter, null, false);

		float density = getResources().getDisplayMetrics().density;
		// 60 dp in pixels, for example 120 px at density 2; a pull shorter than this does nothing.
		mPullDistance = (int) (60 * density);
		mTxtPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
		mTxtPaint.setColor(0xff999999);
		mTxtPaint.setTextSize(15 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setPListViewListener(PListViewListener l) {
		mListener = l;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Kept unwrapped: ListView wraps it with the header and footer, so mAdapter.getCount()
		// counts data rows only, which onDraw relies on.
		mAdapter = adapter;
		super.setAdapter(adapter);
	}

	public void setPullRefreshEnable(boolean enable) {
		mPullRefreshEnable = enable;
	}

	/**
	 * 显示或隐藏加载更多
	 */
	public void setPullLoadEnable(boolean enable) {
		mPullLoadEnable = enable;
		if (enable) {
			mFooter.show();
			// Restores the footer to the current loading state when it reappears.
			mFooter.setState(mPullLoading);
		} else {
			mFooter.hide();
		}
	}

	public void setRefreshTime(String time) {
		mTimeView.setText("上次刷新：" + time);
	}

	public void setNoDataTxt(String txt) {
		mNoDataTxt = txt;
		mNoDataLayout = null;
		invalidate();
	}

	/**
	 * For a list inside a ScrollView: from now on the list is as tall as all its rows. The
	 * footer's own height already follows setPullLoadEnable, so the flag needs nothing more.
	 */
	public void setPullLvHeight(boolean footerShown) {
		mFullHeight = true;
		requestLayout();
	}

	/**
	 * 开始刷新：显示刷新头并回调onRefresh()；正在刷新时不重复回调
	 */
	public void startRefresh() {
		if (!mPullRefreshing) {
			mPullRefreshing = true;
			mHeader.setRefresh(true);
			// Shows the time line only if setRefreshTime has given it text.
			mTimeView.setVisibility(mTimeView.length() > 0 ? View.VISIBLE : View.GONE);
			if (mListener != null) {
				mListener.onRefresh();
			}
		}
	}

	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			mHeader.setRefresh(false);
			mTimeView.setVisibility(View.GONE);
			// onDraw skips the empty message while refreshing, so the list is redrawn to bring it
			// back.
			invalidate();
		}
	}

	private void startLoadMore() {
		if (!mPullLoading) {
			mPullLoading = true;
			mFooter.setState(true);
			if (mListener != null) {
				mListener.onLoadMore();
			}
		}
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			mFooter.setState(false);
		}
	}

	/**
	 * 刷新完成
	 */
	public void onLoadFinish() {
		stopRefresh();
		stopLoadMore();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// A child that takes the press may keep onTouchEvent from seeing ACTION_DOWN, so the
			// start is recorded here too.
			onDown(ev);
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			onDown(ev);
			break;
		case MotionEvent.ACTION_UP:
			// Raw Y is measured on the screen, so the distance holds even if the list scrolled
			// during the gesture; a positive value means the finger moved down.
			float dy = ev.getRawY() - mDownY;
			// Refresh wins over load-more. Load-more needs a pull up of more than the pull
			// distance while the last position, the footer, is on screen.
			if (mPullRefreshEnable && mTopOnDown && dy > mPullDistance) {
				startRefresh();
			} else if (mPullLoadEnable && dy < -mPullDistance
					&& getLastVisiblePosition() == getCount() - 1) {
				startLoadMore();
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void onDown(MotionEvent ev) {
		mDownY = ev.getRawY();
		// At the top means the header row is first and not scrolled past the top padding; an empty
		// list also counts.
		mTopOnDown = getFirstVisiblePosition() == 0
				&& (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mFullHeight) {
			// A very large AT_MOST height makes ListView measure every row; shifting by 2 keeps
			// the size inside the 30 bits MeasureSpec leaves beside its mode bits.
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 无数据时居中显示提示文字
		if (mNoDataTxt != null && !mPullRefreshing && (mAdapter == null || mAdapter.getCount() == 0)) {
			// The text is inset by a tenth of the width on each side: a 1080 px list gives pad 108
			// and w 864.
			int pad = getWidth() / 10;
			int w = getWidth() - 2 * pad;
			if (w <= 0) {
				return;
			}
			if (mNoDataLayout == null || mNoDataLayout.getWidth() != w) {
				// Rebuilt only when missing or when the width has changed since the last draw.
				mNoDataLayout = new StaticLayout(mNoDataTxt, mTxtPaint, w, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
			}
			canvas.save();
			canvas.translate(pad, (getHeight() - mNoDataLayout.getHeight()) / 2);
			mNoDataLayout.draw(canvas);
			canvas.restore();
		}
	}
}
