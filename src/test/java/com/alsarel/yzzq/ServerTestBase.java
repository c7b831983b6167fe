/*
 * Gives every Robolectric test the same starting point and a set of shared helpers. Before each
 * test, freshStart clears the app's static singletons by reflection. It also starts one StubServer
 * per class load, publishing its URL in the yzzq.server property, or resets that server's seed
 * data. After each test, finishRequests waits out the app's worker threads. waitFor drives the
 * main looper while polling a condition, and logIn, openNext, ask, find and texts build on it to
 * open screens, follow started intents, send single requests and read view trees.
 */
package com.alsarel.yzzq;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import backend.StubServer;

import com.alsarel.yzzq.activity.LoginActivity;
import com.alsarel.yzzq.bean.entity.Login;
import com.alsarel.yzzq.util.ImageCacheUtil;
import com.alsarel.yzzq.util.StorageUtil;
import com.alsarel.yzzq.view.PlayerBioView;
import com.raontie.frame.controller.Events;
import com.raontie.frame.controller.OnRequestListener;

/**
 * Runs each test under Robolectric against the stand-in server: one server for the sandbox, whose address is the
 * yzzq.server setting that RequestService reads, and fresh seed data for every test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {

	/** Seeded players (stubs/server/backend/seed.txt), all with the login password PASSWORD. */
	protected static final String LEADER = "13800000001", MEMBER = "13800000002", NO_TEAM = "13800000003";
	protected static final String PASSWORD = "123456", PAY_PASSWORD = "888888";

	/**
	 * Shared by all tests and subclasses; null when a server was given on the command line, and
	 * then nothing resets that server's data between tests. RequestServiceTest replaces it after
	 * restarting the server.
	 */
	protected static StubServer server;

	/** A server given on the command line; once the tests of a sandbox (graphics mode) started one, none was given. */
	private static final String GIVEN_SERVER = System.getProperty("yzzq.server.started") == null
			? System.getProperty("yzzq.server") : null;

	/**
	 * Must run before any screen is built, so no activity sees a singleton left by the previous
	 * test.
	 */
	@Before
	public void freshStart() throws Exception {
		// The app keeps singletons in statics (storage, image cache, the personal center's view) that a new process
		// would start without: each test starts as a fresh start of the app.
		Object[][] statics = { { StorageUtil.class, "storageUtil" }, { StorageUtil.class, "login" },
				{ StorageUtil.class, "listArea" }, { ImageCacheUtil.class, "imageCacheUtil" },
				{ PlayerBioView.class, "playerBioView" } };
		// Each entry is a class and a private static field name; passing null as the target of set
		// works only because the fields are static, and a renamed field throws
		// NoSuchFieldException and fails every test.
		for (Object[] s : statics) {
			Field f = ((Class<?>) s[0]).getDeclaredField((String) s[1]);
			f.setAccessible(true);
			f.set(null, null);
		}
		// A server given on the command line (-Dyzzq.server=...) is used as it is.
		if (server == null && GIVEN_SERVER == null) {
			// Port 0 lets the system choose a free port.
			server = StubServer.start(0);
			// RequestService reads this property, so it must be set before the first request; the
			// second property marks the server as started here, so a later load of this class
			// reads GIVEN_SERVER as null.
			System.setProperty("yzzq.server", "http://127.0.0.1:" + server.getPort() + "/Service/");
			System.setProperty("yzzq.server.started", System.getProperty("yzzq.server"));
		} else if (server != null) {
			// Restores the seed data, so players, teams and posts changed by an earlier test are
			// back as seeded.
			server.reset();
		}
	}

	/**
	 * Lets the requests and the app's own threads (image downloads, the start screen's wait, the code countdown) that
	 * a test left running end within it, not in the next test, whose start would run what they post to the screen.
	 * The app names no thread but its requests; a thread's sleep is cut short.
	 */
	@After
	public void finishRequests() {
		// Polls until no thread named "request" or with a default "Thread-N" name is alive;
		// waitFor fails the test if that takes more than 15 seconds.
		waitFor(() -> {
			boolean running = false;
			for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
				if (t.getKey().getName().matches("request|Thread-\\d+")) {
					running = true;
					// A thread blocked in Thread.sleep is interrupted, so a long wait or countdown
					// ends at once instead of holding the test until its timeout.
					if (Arrays.stream(t.getValue()).anyMatch(f -> f.getClassName().equals("java.lang.Thread") && f.getMethodName().startsWith("sleep"))) {
						t.getKey().interrupt();
					}
				}
			}
			return !running;
		});
		// Runs whatever the ended threads posted to the main thread, so it runs in this test and
		// not at the start of the next.
		ShadowLooper.idleMainLooper();
	}

	/** Runs the main looper until the condition holds, as replies arrive from the request threads. */
	protected static void waitFor(BooleanSupplier condition) {
		// Each round idles the main looper before checking, so callbacks posted by request threads
		// have run when the condition is read; rounds are 10 ms apart until the 15-second
		// deadline.
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				// Restoring the interrupt flag makes every later sleep in this loop throw at once,
				// so polling goes on without pause until the condition holds or the deadline
				// passes.
				Thread.currentThread().interrupt();
			}
		}
		// fail throws AssertionError, so a caller never continues past an unmet condition.
		fail("condition not reached in time");
	}

	/** A black JPEG image of this size, as a camera or the server gives one. */
	protected static byte[] jpegBytes(int width, int height) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// A new TYPE_INT_RGB image has all pixels zero, hence black; an RGB type without alpha is
		// used because the ImageIO JPEG writer does not handle an alpha channel.
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", out);
		return out.toByteArray();
	}

	/** Logs in on the login screen as a user does and answers the login the app stored. */
	protected static Login logIn(String mobile) {
		// setup runs create, start and resume, so the layout's views exist before the fields are
		// filled.
		final LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) screen.findViewById(R.id.edt_login_phonenum)).setText(mobile);
		((EditText) screen.findViewById(R.id.edt_login_password)).setText(PASSWORD);
		// Called directly with a null view instead of through a click.
		screen.doLogin(null);
		// Waits for the login reply to be stored; a refused login leaves the stored login null and
		// fails here after the timeout.
		waitFor(() -> StorageUtil.getLogin(screen) != null);
		return StorageUtil.getLogin(screen);
	}

	/** Opens the screen that the given one started last, with the intent it was started with. */
	protected static <T extends Activity> T openNext(Activity from, Class<T> expected) {
		// Takes the intent off the shadow's queue, so a second call returns the next started
		// intent, or null.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen was started", intent);
		// Compares class names because the intent holds only a component name, not the Class.
		if (!expected.getName().equals(intent.getComponent().getClassName())) {
			fail("started " + intent.getComponent().getClassName() + ", not " + expected.getName());
		}
		// The intent is passed on so the new screen reads the extras it was started with.
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	/** Sends one request as the app does and answers its data, or "refused: " and the server's message. */
	protected static Object ask(Consumer<OnRequestListener> request) {
		// got[0] stays null until a reply, then holds true or false; an array is used because the
		// anonymous listener can only capture effectively final locals.
		final Object[] got = { null, null };
		request.accept(new OnRequestListener() {
			@Override
			public void success(Events<Enum<?>> events, Object data) {
				got[0] = true;
				got[1] = data;
			}

			@Override
			public void fail(Events<Enum<?>> events, Object data) {
				got[0] = false;
				// The prefix lets a caller tell a refusal from success data with one string check,
				// as call in ForumNoticeJobsTest does.
				got[1] = "refused: " + data;
			}
		});
		waitFor(() -> got[0] != null);
		return got[1];
	}

	protected static String text(Activity a, int id) {
		// Throws ClassCastException if the id names a view that is not a TextView, and
		// NullPointerException if the screen lacks it.
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static String title(Activity a) {
		return text(a, R.id.tv_top_title);
	}

	/** The shown text view in a view tree that shows this text, or null. */
	protected static TextView find(View v, String text) {
		// Depth-first in child order, so the first matching view wins; isShown needs the view and
		// all its ancestors to be visible, so a hidden view with the same text is skipped.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) {
			return (TextView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				TextView t = find(((ViewGroup) v).getChildAt(i), text);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	/** All texts in a view tree, joined by "|". */
	protected static String texts(View v) {
		// A TextView, including a Button or EditText, ends the recursion, and each text is
		// followed by "|": a row holding views with "A" and "B" gives "A|B|", and a group with no
		// texts gives "".
		if (v instanceof TextView) {
			return ((TextView) v).getText() + "|";
		}
		StringBuilder sb = new StringBuilder();
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				sb.append(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return sb.toString();
	}
}
