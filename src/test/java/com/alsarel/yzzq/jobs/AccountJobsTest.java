/*
 * Drives the account flows through the app's real screens against the StubServer's seeded players.
 * Each test builds activities with Robolectric, fills fields by id and taps views found by their
 * shown text. It follows the intents each screen starts with openNext or assertStarted and hands
 * results back by hand with receiveResult, since screens built one by one do not deliver results
 * to each other. Outcomes are read from toasts, from the login StorageUtil keeps, and from later
 * logins. The helpers at the end find views by id or text, and tap climbs to a clickable ancestor.
 */
package com.alsarel.yzzq.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import backend.StubServer;

import com.alsarel.yzzq.R;
import com.alsarel.yzzq.ServerTestBase;
import com.alsarel.yzzq.activity.AccountActivity;
import com.alsarel.yzzq.activity.GetImageActivity;
import com.alsarel.yzzq.activity.GrzxActivity;
import com.alsarel.yzzq.activity.LoginActivity;
import com.alsarel.yzzq.activity.MainActivity;
import com.alsarel.yzzq.activity.RegisterOrRetrievePWActivity;
import com.alsarel.yzzq.activity.SavePlayerInformationActivity;
import com.alsarel.yzzq.activity.UpdatePwActivity;
import com.alsarel.yzzq.activity.WelcomeActivity;
import com.alsarel.yzzq.bean.entity.Login;
import com.alsarel.yzzq.util.EnTool;
import com.alsarel.yzzq.util.StorageUtil;

/** Start, log in, register, passwords, profile and log out, as a user does them. */
public class AccountJobsTest extends ServerTestBase {

	/**
	 * A mobile not among the seeded players; the profile screen's default name ends in its last
	 * four digits, "0009".
	 */
	private static final String NEW_MOBILE = "13900000009";

	@Test
	public void startWithStoredLoginLogsInAndOpensMainPage() {
		LoginActivity login = loginScreen(MEMBER, PASSWORD);
		// Ticking the remember box before logging in is what lets the welcome screen log in on its
		// own below.
		tap(login, "记住密码");
		tap(login, "登录");
		waitFor(login::isFinishing);

		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		waitFor(welcome::isFinishing);
		assertStarted(welcome, MainActivity.class);
		// The seeded ID of MEMBER, showing the automatic login used the stored account.
		assertEquals("2", StorageUtil.getLogin(welcome).getID());
	}

	@Test
	public void newerServerVersionShowsUpdateDialogAndSkipGoesOn() {
		// With the server reporting version code 2, the welcome screen shows the update dialog
		// checked below.
		server.setVersionCode("2");
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("版本升级", shadowOf(dialog).getTitle().toString());
		assertEquals("以后再说", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

		waitFor(welcome::isFinishing);
		assertStarted(welcome, LoginActivity.class);
		// The welcome screen still stores the areas after the skip: three seeded cities.
		assertEquals(3, StorageUtil.getListArea(welcome).size());
	}

	@Test
	public void updateSkippedLateStillLogsInWithTheStoredLogin() throws Exception {
		LoginActivity login = loginScreen(MEMBER, PASSWORD);
		tap(login, "记住密码");
		tap(login, "登录");
		waitFor(login::isFinishing);
		// Drops the intents the login screen started, so they cannot be read as the welcome
		// screen's.
		shadowOf(login).clearNextStartedActivities();
		server.setVersionCode("2");
		long start = System.currentTimeMillis();
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		long built = System.currentTimeMillis();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "版本升级".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
		// If building and the dialog took 1.2 s, the sleep is 7.8 s; a negative value would make
		// Thread.sleep throw IllegalArgumentException.
		Thread.sleep(start + 9000 - System.currentTimeMillis()); // skipped late, within the start's ten-second wait
		// The StubServer's private backend object is locked here, so its answers wait until this
		// block ends.
		Field backend = StubServer.class.getDeclaredField("backend");
		backend.setAccessible(true);
		synchronized (backend.get(server)) { // a slow server: the areas and the auto login answer after that wait's end
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			ShadowLooper.idleMainLooper();
			// Sleeps until 11 s after the screen was built, past the ten-second wait, and idles so
			// whatever the welcome screen runs at the wait's end happens before the delayed
			// replies arrive.
			Thread.sleep(built + 11000 - System.currentTimeMillis());
			ShadowLooper.idleMainLooper();
		}
		// Once the lock is released the server answers, and the welcome screen must still reach
		// the main page with the stored login.
		waitFor(welcome::isFinishing);
		assertStarted(welcome, MainActivity.class);
	}

	@Test
	public void logInStoresTheLoginAndOpensMainPage() {
		LoginActivity login = loginScreen(MEMBER, PASSWORD);
		tap(login, "登录");
		waitFor(login::isFinishing);
		assertStarted(login, MainActivity.class);
		Login stored = StorageUtil.getLogin(login);
		assertEquals("李强", stored.getName());
		// The stored password is the EnTool-encrypted form of the typed password, compared after
		// trim.
		assertEquals(new EnTool().encrypt(PASSWORD).trim(), stored.getPassword());

		// Without the remember box, a new login screen refills only the mobile and leaves no
		// stored login.
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals(MEMBER, text(again, R.id.edt_login_phonenum));
		assertEquals("password not remembered", "", text(again, R.id.edt_login_password));
		assertNull(StorageUtil.getLogin(again));
	}

	@Test
	public void logInRefusesEmptyFieldsAndWrongPassword() {
		// Checks on empty or short fields toast at once without a request, so they need no
		// waitFor; the wrong password at 421 goes to the server, so its toast is awaited.
		LoginActivity login = loginScreen("", "");
		tap(login, "登录");
		assertEquals("手机号格式错误", ShadowToast.getTextOfLatestToast());
		type(login, R.id.edt_login_phonenum, MEMBER);
		tap(login, "登录");
		assertEquals("密码长度错误", ShadowToast.getTextOfLatestToast());

		type(login, R.id.edt_login_password, "999999");
		tap(login, "登录");
		waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		assertNull(StorageUtil.getLogin(login));
	}

	@Test
	public void registerCompletesProfileAndReachesMainPage() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		tap(login, "注册");
		Intent toRegister = shadowOf(login).getNextStartedActivity();
		RegisterOrRetrievePWActivity reg = Robolectric.buildActivity(RegisterOrRetrievePWActivity.class, toRegister)
				.setup().get();
		sendCode(reg, NEW_MOBILE);
		assertNotNull("countdown shown", find(root(reg), "重新获取(60)"));
		// validateCode gives the code the StubServer issued for this mobile when sendCode asked
		// for one.
		type(reg, R.id.auth_code, server.validateCode(NEW_MOBILE));
		type(reg, R.id.password, PASSWORD);
		tap(reg, "立即注册");

		// Peeks without taking, so the same intent is still queued for 443; the profile screen is
		// started for a result only after the registration reply.
		waitFor(() -> shadowOf(reg).peekNextStartedActivityForResult().intent.getComponent().getClassName()
				.equals(SavePlayerInformationActivity.class.getName()));
		IntentForResult toProfile = shadowOf(reg).getNextStartedActivityForResult();
		SavePlayerInformationActivity info = Robolectric.buildActivity(SavePlayerInformationActivity.class,
				toProfile.intent).setup().get();
		assertEquals("完善信息", text(info, R.id.tv_top_title));
		assertEquals("球友0009", text(info, R.id.player_info_name_show));
		info.findViewById(R.id.player_info_name_show).performClick();
		type(info, R.id.player_info_name_input, "新球员");
		tap(info, "保存");
		waitFor(info::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
		assertEquals("the stored login holds the saved profile", "新球员", StorageUtil.getLogin(info).getName());

		// Results are handed back by hand from the innermost screen outward: profile to register,
		// then register to login.
		shadowOf(reg).receiveResult(toProfile.intent, shadowOf(info).getResultCode(), null);
		assertTrue(reg.isFinishing());
		shadowOf(login).receiveResult(toRegister, shadowOf(reg).getResultCode(), null);
		assertStarted(login, MainActivity.class);
		// A fresh login reads the name from the server, showing the profile was saved there and
		// not only in the stored login.
		assertEquals("新球员", logIn(NEW_MOBILE).getName());
	}

	@Test
	public void registerRefusesWithoutTermsCodeOrValidPassword() {
		RegisterOrRetrievePWActivity reg = openRegister(Robolectric.buildActivity(LoginActivity.class).setup().get(), "注册");
		type(reg, R.id.mobilephonenum, NEW_MOBILE);
		type(reg, R.id.password, PASSWORD);
		// The terms box starts ticked: this tap unticks it for the first refusal, and the tap at
		// 470 ticks it again.
		tap(reg, "我已阅读并同意");
		tap(reg, "立即注册");
		assertEquals("请同意服务条款和隐私条款", ShadowToast.getTextOfLatestToast());
		tap(reg, "我已阅读并同意");
		tap(reg, "立即注册");
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

		sendCode(reg, NEW_MOBILE);
		type(reg, R.id.auth_code, server.validateCode(NEW_MOBILE));
		// Five characters, one short of the six the length rule needs.
		type(reg, R.id.password, "12345");
		tap(reg, "立即注册");
		assertEquals("密码由6-15位数字或字母组成，字母区分大小写", ShadowToast.getTextOfLatestToast());

		type(reg, R.id.password, PASSWORD);
		// Appending a digit gives a code the server did not issue.
		type(reg, R.id.auth_code, server.validateCode(NEW_MOBILE) + "1");
		tap(reg, "立即注册");
		waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		// A refused registration starts no screen.
		assertNull(shadowOf(reg).getNextStartedActivity());
	}

	@Test
	public void retrievedPasswordThenLogsIn() {
		RegisterOrRetrievePWActivity reg = openRegister(Robolectric.buildActivity(LoginActivity.class).setup().get(), "忘记密码");
		assertEquals("找回密码", text(reg, R.id.tv_top_title));
		sendCode(reg, MEMBER);
		type(reg, R.id.auth_code, server.validateCode(MEMBER));
		// Six letters and digits, inside the password rule.
		type(reg, R.id.password, "newpw8");
		tap(reg, "重置密码");
		waitFor(reg::isFinishing);
		assertEquals("重置密码成功", ShadowToast.getTextOfLatestToast());

		LoginActivity login = loginScreen(MEMBER, "newpw8");
		tap(login, "登录");
		waitFor(login::isFinishing);
		assertStarted(login, MainActivity.class);
	}

	@Test
	public void changedLoginPasswordKeepsRequestsAuthenticatedAndTheNextStartLogsIn() {
		LoginActivity login = loginScreen(MEMBER, PASSWORD);
		tap(login, "记住密码");
		tap(login, "登录");
		waitFor(login::isFinishing);
		MainActivity main = settings();
		main.findViewById(R.id.setting_update_password).performClick();
		UpdatePwActivity update = openNext(main, UpdatePwActivity.class);
		assertEquals("修改登录密码", text(update, R.id.tv_top_title));
		// fillPasswords also taps the update button, so the request starts here.
		fillPasswords(update, PASSWORD, "654321", "654321");
		waitFor(update::isFinishing);
		assertEquals("修改登录密码成功", ShadowToast.getTextOfLatestToast());

		// The push switch sends the stored login's password with UpdatePlayers.
		CheckBox push = (CheckBox) main.findViewById(R.id.setting_push_switch_checkbox);
		boolean before = push.isChecked();
		main.findViewById(R.id.setting_push_switch).performClick();
		// Ends on either a flipped box or a failure toast, so a refusal shows as that toast in the
		// assert message at 523, not as a timeout.
		waitFor(() -> push.isChecked() != before || String.valueOf(ShadowToast.getTextOfLatestToast()).contains("推送失败"));
		assertEquals(ShadowToast.getTextOfLatestToast(), !before, push.isChecked());

		// The remembered password is the new one: the next start logs in by itself.
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		waitFor(welcome::isFinishing);
		assertStarted(welcome, MainActivity.class);
	}

	@Test
	public void loginPasswordChangeRefusesMismatchAndWrongOldPassword() {
		// logIn does not tick the remember box.
		logIn(MEMBER);
		MainActivity main = settings();
		main.findViewById(R.id.setting_update_password).performClick();
		UpdatePwActivity update = openNext(main, UpdatePwActivity.class);
		fillPasswords(update, PASSWORD, "654321", "654322");
		assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
		fillPasswords(update, "999999", "654321", "654321");
		waitFor(() -> "原登录密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(update.isFinishing());
	}

	@Test
	public void createThenChangePayPassword() {
		logIn(MEMBER);
		// Built directly: the account screen reads the login stored by logIn.
		AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
		tap(account, "修改支付密码");
		UpdatePwActivity create = openNext(account, UpdatePwActivity.class);
		assertEquals("创建支付密码", text(create, R.id.tv_top_title));
		// Creating the pay password asks for the login password in the old-password field.
		fillPasswords(create, PASSWORD, "246810", "246810");
		waitFor(create::isFinishing);
		assertEquals("创建支付密码成功", ShadowToast.getTextOfLatestToast());
		assertTrue(StorageUtil.getLogin(account).getPayPwdSetted());

		tap(account, "修改支付密码");
		UpdatePwActivity change = openNext(account, UpdatePwActivity.class);
		assertEquals("修改支付密码", text(change, R.id.tv_top_title));
		fillPasswords(change, "246810", "135790", "135790");
		waitFor(change::isFinishing);
		assertEquals("修改支付密码成功", ShadowToast.getTextOfLatestToast());

		tap(account, "修改支付密码");
		UpdatePwActivity stale = openNext(account, UpdatePwActivity.class);
		// The first pay password, no longer current after the change at 559.
		fillPasswords(stale, "246810", "112233", "112233");
		waitFor(() -> "原支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(stale.isFinishing());
	}

	@Test
	public void editedProfileShowsInStoredLoginAndBio() throws Exception {
		logIn(MEMBER);
		GrzxActivity grzx = Robolectric.buildActivity(GrzxActivity.class).setup().get();
		// The personal center loads the profile from the server after it is built.
		waitFor(() -> "李强".equals(text(grzx, R.id.player_name)));
		grzx.findViewById(R.id.player_update).performClick();
		SavePlayerInformationActivity info = openNext(grzx, SavePlayerInformationActivity.class);
		assertEquals("编辑球员信息", text(info, R.id.tv_top_title));

		info.findViewById(R.id.player_info_name_show).performClick();
		type(info, R.id.player_info_name_input, "李强强强强强强");
		tap(info, "保存");
		// Seven characters, over the six-character limit, so saving stops before any request.
		assertEquals("姓名最大长度不能超过6个字符", ShadowToast.getTextOfLatestToast());
		type(info, R.id.player_info_name_input, "李大强");
		info.findViewById(R.id.player_info_sex).performClick();
		pick("女");
		info.findViewById(R.id.player_info_birth).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based: month 5 is June, shown as "1991-06-15" at 624.
		date.updateDate(1991, 5, 15);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		info.findViewById(R.id.player_info_sf).performClick();
		pick("守门员");
		info.findViewById(R.id.player_number_show).performClick();
		type(info, R.id.player_number_input, "7");
		info.findViewById(R.id.player_info_area).performClick();
		// The area takes two choices, city then region; pick waits for the second list to show.
		pick("广州");
		pick("天河");
		info.findViewById(R.id.player_signature_show).performClick();
		type(info, R.id.player_signature_input, "稳守后防");
		info.findViewById(R.id.player_info_grade).performClick();
		pick("高手级");

		// Head photo: the album hands back a picture, the crop screen writes where it is told.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// External storage is marked as mounted before this tap, since the head-photo choices are
		// tried with storage available.
		info.findViewById(R.id.player_info_head).performClick();
		pick("相册");
		// GetImageActivity is started for a result; the test then plays both the album app and the
		// crop app by answering the intents the picker starts.
		IntentForResult toPicker = shadowOf(info).getNextStartedActivityForResult();
		GetImageActivity picker = Robolectric.buildActivity(GetImageActivity.class, toPicker.intent).setup().get();
		// A JPEG in the picker's cache dir stands as the picture the album returns.
		File photo = new File(picker.getCacheDir(), "photo.jpg");
		writeJpeg(photo);
		shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(photo)));
		Intent crop = shadowOf(picker).getNextStartedActivity();
		// The crop intent's EXTRA_OUTPUT names the file the picker reads back, so a JPEG is
		// written there.
		writeJpeg(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		shadowOf(picker).receiveResult(crop, Activity.RESULT_OK, null);
		assertTrue(picker.isFinishing());
		shadowOf(info).receiveResult(toPicker.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

		tap(info, "保存");
		waitFor(info::isFinishing);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		waitFor(() -> "李大强".equals(text(grzx, R.id.player_name)));
		assertEquals("女", text(grzx, R.id.player_sex));
		assertEquals("守门员", text(grzx, R.id.player_sf));
		assertEquals("1991-06-15", text(grzx, R.id.player_birth));
		assertEquals("广州|天河", text(grzx, R.id.player_area));
		assertEquals("稳守后防", text(grzx, R.id.player_signature));
		Login stored = StorageUtil.getLogin(grzx);
		assertEquals("李大强", stored.getName());
		assertEquals("7", stored.getNumber());
		// The grade picked at 600 is stored as "3".
		assertEquals("3", stored.getProfessionalLevel());
		// After saving, the head is the URL of the uploaded file under the StubServer's /files/
		// path.
		assertTrue(stored.getHead(), stored.getHead().matches("http://127\\.0\\.0\\.1:\\d+/files/.+\\.jpg"));
	}

	@Test
	public void logOutReturnsThroughLauncherToLoginWithStoredLoginCleared() {
		logIn(MEMBER);
		MainActivity main = settings();
		// Logging out finishes the main page and starts WelcomeActivity again.
		main.findViewById(R.id.setting_cancellation).performClick();
		assertTrue(main.isFinishing());
		Intent relaunch = shadowOf(main).getNextStartedActivity();
		assertEquals(WelcomeActivity.class.getName(), relaunch.getComponent().getClassName());

		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, relaunch).setup().get();
		waitFor(welcome::isFinishing);
		LoginActivity login = openNext(welcome, LoginActivity.class);
		assertNull(StorageUtil.getLogin(login));
		// The default passed is true, so false shows the flag was written false and is not just
		// missing.
		assertFalse(StorageUtil.getStorageUtil(login).getBoolean(StorageUtil.KEY_ISHAVE_LOGINDATA, true));
		assertFalse(StorageUtil.isExitAccount(login));
	}

	// ---------------------------------------------------------------- helpers

	private static LoginActivity loginScreen(String mobile, String password) {
		// Only fills the fields; callers tap the login button themselves.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.edt_login_phonenum, mobile);
		type(login, R.id.edt_login_password, password);
		return login;
	}

	private static RegisterOrRetrievePWActivity openRegister(LoginActivity login, String button) {
		tap(login, button);
		// The tapped button decides whether the screen opens for registering or for retrieving a
		// password, and its intent carries that.
		return Robolectric.buildActivity(RegisterOrRetrievePWActivity.class, shadowOf(login).getNextStartedActivity())
				.setup().get();
	}

	private static void sendCode(RegisterOrRetrievePWActivity reg, String mobile) {
		type(reg, R.id.mobilephonenum, mobile);
		tap(reg, "获取验证码");
		// The code has been issued once the success toast shows.
		waitFor(() -> "获取成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The main page's settings tab. */
	private static MainActivity settings() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Switches the built main page to its settings tab.
		main.findViewById(R.id.main_navigation_more).performClick();
		return main;
	}

	private static void fillPasswords(UpdatePwActivity screen, String old, String fresh, String confirm) {
		type(screen, R.id.updatepw_old_pw, old);
		type(screen, R.id.updatepw_new_pw, fresh);
		type(screen, R.id.updatepw_confirm_pw, confirm);
		screen.findViewById(R.id.updatepw_update).performClick();
	}

	private static void assertStarted(Activity from, Class<? extends Activity> expected) {
		// Takes the intent off the queue, like openNext, so each started screen is checked once.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen was started", next);
		assertEquals(expected.getName(), next.getComponent().getClassName());
	}

	private static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	private static View root(Activity a) {
		// The activity's own window; dialogs have their own windows, which is why pick searches
		// the dialog's decor view.
		return a.getWindow().getDecorView();
	}

	/** Clicks the view showing this text, or the clickable row holding it. */
	private static void tap(Activity a, String text) {
		click(root(a), text);
	}

	/** Chooses an entry in the list dialog on screen (it may come after a reply). */
	private static void pick(String text) {
		// The list dialog may open only after a server reply, so pick waits until the latest
		// dialog shows the text.
		waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null);
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
	}

	private static void click(View root, String text) {
		View v = find(root, text);
		assertNotNull("nothing shows " + text, v);
		// Climbs until a clickable ancestor; at the root, whose parent is not a View, it stops and
		// clicks that root anyway.
		while (!v.isClickable() && v.getParent() instanceof View) {
			v = (View) v.getParent();
		}
		v.performClick();
	}

	private static void writeJpeg(File file) throws Exception {
		// Creates the parent folders first, since a cache or crop path may not exist yet.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// An 8x8 bitmap is enough for a readable JPEG.
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}

	@Test
	public void headPhotoFromAnAlbumWithoutAFilePathCancelsThePick() {
		logIn(MEMBER);
		GrzxActivity grzx = Robolectric.buildActivity(GrzxActivity.class).setup().get();
		grzx.findViewById(R.id.player_update).performClick();
		SavePlayerInformationActivity info = openNext(grzx, SavePlayerInformationActivity.class);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		info.findViewById(R.id.player_info_head).performClick();
		pick("相册");
		Intent toPicker = shadowOf(info).getNextStartedActivityForResult().intent;
		// Albums whose provider gives no cursor, through the plain and the media-documents paths.
		for (String picked : new String[] { "content://com.example.gallery/images/7",
				GetImageActivity.KITKAT_MEDIA_URI + "/document/image%3A42" }) {
			// A fresh picker for each URI, built from the same intent the profile screen started.
			GetImageActivity picker = Robolectric.buildActivity(GetImageActivity.class, toPicker).setup().get();
			shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivity(), Activity.RESULT_OK,
					new Intent().setData(Uri.parse(picked)));
			assertTrue(picked, picker.isFinishing());
			assertEquals(picked, Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
		}
	}
}
