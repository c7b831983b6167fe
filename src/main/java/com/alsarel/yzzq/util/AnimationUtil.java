/*
 * Loads the fade_in animation resource for the given context, freshly on each call.
 */
package com.alsarel.yzzq.util;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.alsarel.yzzq.R;

public class AnimationUtil {
	public static Animation getFadeInAnimation(Context ctx) {
		return AnimationUtils.loadAnimation(ctx, R.anim.fade_in);
	}
}
