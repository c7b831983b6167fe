/*
 * ScrollView that reports zero fade strength for the edges that are switched off, so the framework
 * draws no shading there.
 */
package com.alsarel.yzzq.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView whose edge shading can be switched off: setCanDraw(false) drops both fading edges,
 * setCanDrawTop(false) only the top one.
 */
public class CustomScrollView extends ScrollView {

	private boolean canDraw = true;
	private boolean canDrawTop = true;

	public CustomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCanDraw(boolean canDraw) {
		this.canDraw = canDraw;
		// Redraws at once, since fade strength is only asked for while drawing.
		invalidate();
	}

	public void setCanDrawTop(boolean canDrawTop) {
		this.canDrawTop = canDrawTop;
		invalidate();
	}

	@Override
	protected float getTopFadingEdgeStrength() {
		// The top fade needs both flags, so setCanDraw(false) wins over setCanDrawTop(true).
		return canDraw && canDrawTop ? super.getTopFadingEdgeStrength() : 0f;
	}

	@Override
	protected float getBottomFadingEdgeStrength() {
		return canDraw ? super.getBottomFadingEdgeStrength() : 0f;
	}
}
