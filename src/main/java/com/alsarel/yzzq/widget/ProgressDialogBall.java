/*
 * Progress dialog built with a caller-chosen theme that shows the given message.
 */
package com.alsarel.yzzq.widget;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 进度对话框：以给定主题显示一条提示文字
 */
public class ProgressDialogBall extends ProgressDialog {

	public ProgressDialogBall(Context context, int theme, String msg) {
		super(context, theme);
		setMessage(msg);
	}
}
