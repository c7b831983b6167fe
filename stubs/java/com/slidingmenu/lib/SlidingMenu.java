// Stand-in for the SlidingMenu library (com.slidingmenu.lib.SlidingMenu), which no package
// registry serves. A small working menu: the menu view lies behind the content, and opening the
// menu slides the content to the right. Only the members the app calls are here.
package com.slidingmenu.lib;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	/** A drag anywhere on the content opens or closes the menu. */
	public static final int TOUCHMODE_FULLSCREEN = 1;
	/** Drags on the content do not move the menu. */
	public static final int TOUCHMODE_NONE = 2;

	public interface OnOpenListener {
		void onOpen();
	}

	private View mMenu;
	private View mContent;
	private boolean mMenuShowing = false;
	private int mTouchModeAbove = TOUCHMODE_FULLSCREEN;
	private OnOpenListener mOpenListener;
	/** Width of content still visible at the right while the menu is open. */
	private final int mBehindOffset;
	private final int mTouchSlop;
	private float mDownX, mDownY;

	public SlidingMenu(Context context) {
		super(context);
		// Fixed at 60 dp here, while the library lets callers set the behind offset; this stub has
		// no setter for it.
		mBehindOffset = (int) (60 * getResources().getDisplayMetrics().density);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/** The view shown behind the content when the menu is open. */
	public void setMenu(View menu) {
		if (mMenu != null) {
			removeView(mMenu);
		}
		mMenu = menu;
		mMenu.setVisibility(mMenuShowing ? VISIBLE : INVISIBLE);
		addView(mMenu, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** The view on top, slid aside when the menu opens. */
	public void setContent(View content) {
		if (mContent != null) {
			removeView(mContent);
		}
		mContent = content;
		addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		place();
	}

	public void setTouchModeAbove(int mode) {
		mTouchModeAbove = mode;
	}

	public void setOnOpenListener(OnOpenListener listener) {
		mOpenListener = listener;
	}

	public boolean isMenuShowing() {
		return mMenuShowing;
	}

	public void showMenu() {
		if (!mMenuShowing) {
			mMenuShowing = true;
			place();
			if (mOpenListener != null) {
				mOpenListener.onOpen();
			}
		}
	}

	public void showContent() {
		if (mMenuShowing) {
			mMenuShowing = false;
			place();
		}
	}

	public void toggle() {
		if (mMenuShowing) {
			showContent();
		} else {
			showMenu();
		}
	}

	private void place() {
		if (mMenu != null) {
			mMenu.setVisibility(mMenuShowing ? VISIBLE : INVISIBLE);
		}
		if (mContent != null) {
			// The content jumps to its new place at once, where the library animates the slide.
			mContent.setTranslationX(mMenuShowing ? Math.max(0, getWidth() - mBehindOffset) : 0);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		place();
	}

	/**
	 * While the menu is open, a tap on the visible strip of content closes it. A horizontal drag
	 * on the content opens (to the right) or closes (to the left) the menu, in full-screen mode.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			return mMenuShowing && mContent != null && mDownX >= mContent.getTranslationX();
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - mDownX;
			if (mTouchModeAbove == TOUCHMODE_FULLSCREEN && Math.abs(dx) > mTouchSlop
					&& Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
				return (dx > 0) != mMenuShowing;
			}
			return false;
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_MOVE) {
			float dx = ev.getX() - mDownX;
			if (mMenuShowing) {
				// Unlike the library, the content does not follow the finger during a drag; the
				// menu only snaps open or shut once the drag passes the touch slop.
				if (dx < -mTouchSlop || (action == MotionEvent.ACTION_UP && Math.abs(dx) <= mTouchSlop)) {
					showContent();
				}
			} else if (mTouchModeAbove == TOUCHMODE_FULLSCREEN && dx > mTouchSlop) {
				showMenu();
			}
		}
		return true;
	}
}
