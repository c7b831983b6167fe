/*
 * A list footer that inflates the shared footer layout, shows the click hint and hides the arrow.
 * setState switches between the progress bar and the hint. show and hide resize the content view,
 * WRAP_CONTENT or zero height, instead of changing its visibility.
 */
package com.alsarel.yzzq.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsarel.yzzq.R;

public class RefreshFadFooter extends LinearLayout{
	
	private View mContentView;
	private View mProgressBar;
	private TextView mHintView;
	
	public RefreshFadFooter(Context context) {
		super(context);
		init();
	}
	
	private void init(){
		LinearLayout moreView = (LinearLayout)LayoutInflater.from(getContext()).inflate(R.layout.plistview_footer, null);
		this.addView(moreView);
		// Full width, wrapping its own height.
		moreView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));    	
		
		mContentView = moreView.findViewById(R.id.xlistview_footer_content);
		mProgressBar = moreView.findViewById(R.id.xlistview_footer_progressbar);
		mHintView = (TextView)moreView.findViewById(R.id.xlistview_footer_hint_textview);
		mHintView.setText(R.string.plistview_footer_hint_click);
		mHintView.setVisibility(View.VISIBLE);
		moreView.findViewById(R.id.xlistview_footer_arrow).setVisibility(View.GONE);
	}
	
	public void setState(boolean loading){
		if(loading){
			mProgressBar.setVisibility(View.VISIBLE);
			// INVISIBLE rather than GONE keeps the hint's space, so the footer does not change
			// height while loading.
			mHintView.setVisibility(View.INVISIBLE);
		}else{
			mProgressBar.setVisibility(View.INVISIBLE);
			mHintView.setVisibility(View.VISIBLE);
		}
	}
	
	public void show(){
		// The cast requires the content view's parent in the footer layout to be a LinearLayout.
		LayoutParams lp = (LayoutParams)mContentView.getLayoutParams();
		lp.height = LayoutParams.WRAP_CONTENT;
		mContentView.setLayoutParams(lp);
	}
	
	public void hide(){
		LayoutParams lp = (LayoutParams)mContentView.getLayoutParams();
		// A zero height keeps the view attached but makes it take no space.
		lp.height = 0;
		mContentView.setLayoutParams(lp);
	}
	
}
