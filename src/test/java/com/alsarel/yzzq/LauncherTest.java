/*
 * Starts the app the way the launcher would and checks the first-run flow: push is set up, the
 * launcher activity finishes on its own and hands over to LoginActivity, and the stored area list
 * is filled.
 */
package com.alsarel.yzzq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

import com.alsarel.yzzq.activity.LoginActivity;
import com.alsarel.yzzq.util.StorageUtil;

public class LauncherTest extends ServerTestBase {

	@Test
	public void firstStartChecksVersionLoadsAreasAndOpensLogin() throws Exception {
		assertTrue("push initialised with the manifest's key", JPushInterface.initialised);
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.alsarel.yzzq");
		assertNotNull(launch);
		// The launcher class is looked up from the manifest, so the test follows whatever activity
		// is registered as the entry point.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		final Activity welcome = Robolectric.buildActivity(launcher, launch).setup().get();

		// Waits until the activity finishes before reading the next started intent.
		waitFor(() -> welcome.isFinishing());
		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(3, StorageUtil.getListArea(welcome).size());
	}
}
