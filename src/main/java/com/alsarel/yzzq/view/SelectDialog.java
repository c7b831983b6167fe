/*
 * A dialog whose three-argument constructor sets the given layout and pins the window to the
 * top-right corner. The other constructor keeps the default placement.
 */
package com.alsarel.yzzq.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.alsarel.yzzq.R;

public class SelectDialog extends Dialog {

	public SelectDialog(Context context) {
		super(context);
	}

	public SelectDialog(Context context, int layout, int windowStyle) {
		super(context, windowStyle);
		setContentView(layout);
		//设置位置
		Window window = this.getWindow();
		window.setGravity(Gravity.RIGHT | Gravity.TOP);
		
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.x = 10;
		// With RIGHT|TOP gravity, x is measured from the right edge. A title height of 48 px gives
		// y = 58.
		lp.y = (int) context.getResources().getDimension(R.dimen.tab_top_title_height) + 10;
		window.setAttributes(lp);
	}

}
