/*
 * Robolectric tests that log a user in, build a screen, tap views by id and then wait for the
 * asynchronous replies of a local stub server to reach the views. The helpers reach into the
 * server's private backend by reflection, so a test can edit a live table between two taps and
 * prove that the second tap asks the server again instead of reusing what it showed. Screen
 * changes are checked through Robolectric's queue of started intents. Toasts and dialogs are read
 * from Robolectric's global records, which only keep the latest one, so tests reset or clear them
 * before an assertion that must see a fresh one.
 */
package com.alsarel.yzzq.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.StubServer;

import com.alsarel.yzzq.R;
import com.alsarel.yzzq.ServerTestBase;
import com.alsarel.yzzq.activity.*;
import com.alsarel.yzzq.api.demo.ApiDemoActivity;
import com.alsarel.yzzq.fragments.*;
import com.alsarel.yzzq.util.StorageUtil;
import com.unionpay.uppay.PayActivity;

/** The main tabs, the sliding-menu page, the personal center, settings, the account and the demo screen. */
public class MainPagesJobsTest extends ServerTestBase {

	/**
	 * Logs in before the activity is built, so MainActivity is created for that user; setup() runs
	 * create, start and resume, so all views exist when this returns.
	 */
	private static MainActivity openMain(String mobile) {
		logIn(mobile);
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/**
	 * Lists with header or footer views wrap their adapter in a HeaderViewListAdapter, so
	 * unwrapping leaves only the data rows, and counts and row indexes skip the header and footer;
	 * the cast throws if the list was given neither.
	 */
	private static ListAdapter rows(ListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	/**
	 * Builds a fresh row view from the adapter without a recycled view, so the row's data can be
	 * read even when that row is not on screen.
	 */
	private static String cell(ListView list, int row, int id) {
		return ((TextView) rows(list).getView(row, null, list).findViewById(id)).getText().toString();
	}

	/**
	 * Returns null when no toast was shown since the last reset, which is why some waits check for
	 * null first.
	 */
	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The stand-in server's live table (what the server holds). */
	@SuppressWarnings("unchecked")
	private static List<Map<String, String>> table(String name) throws Exception {
		// The private backend field holds a private db map from table name to rows; the list comes
		// back live, so edits change what the server replies next, and a name with no table gives
		// null.
		Field f = StubServer.class.getDeclaredField("backend");
		f.setAccessible(true);
		Object backend = f.get(server);
		Field db = backend.getClass().getDeclaredField("db");
		db.setAccessible(true);
		return ((Map<String, List<Map<String, String>>>) db.get(backend)).get(name);
	}

	/**
	 * Scans the player rows in order and returns the first whose ID matches, or null; a row
	 * without an ID would throw here.
	 */
	private static Map<String, String> player(String id) throws Exception {
		for (Map<String, String> p : table("player")) {
			if (p.get("ID").equals(id)) {
				return p;
			}
		}
		return null;
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // real text measures, for the tab label
	public void homeTabShowsBoardsAndItsShortcutsOpenTheirScreens() throws Exception {
		MainActivity main = openMain(LEADER);
		ListView boards = (ListView) main.findViewById(R.id.main_main_qmlt_subjectlist);
		// The boards arrive asynchronously, so the test polls until all three rows are in before
		// reading any cell.
		waitFor(() -> rows(boards).getCount() == 3);
		assertEquals("约战广场", cell(boards, 0, R.id.qmlt_subject_item_titile));
		assertEquals("帖数：1", cell(boards, 0, R.id.qmlt_subject_item_postsnum));
		boards.performItemClick(null, 2, 2);
		Intent board = shadowOf(main).getNextStartedActivity();
		assertEquals(QmltForumPostsActivity.class.getName(), board.getComponent().getClassName());
		assertEquals("装备讨论", board.getStringExtra("boardName"));

		// ids[i] must open screens[i]; each getNextStartedActivity call takes that intent off the
		// queue, so every step sees only the start caused by its own tap.
		int[] ids = { R.id.main_main_yzjy, R.id.main_main_cdyd, R.id.main_main_zhsc, R.id.main_main_zxhd, R.id.main_main_mypost };
		Class<?>[] screens = { ZxyzActivity.class, CdydActivity.class, ZhscActivity.class, EventListActivity.class,
				QmltForumPostsActivity.class };
		for (int i = 0; i < ids.length; i++) {
			click(main, ids[i]);
			assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
		// Emptying the queue makes the assertNull below prove that this shortcut started nothing,
		// rather than passing or failing on a leftover intent.
		shadowOf(main).clearNextStartedActivities();
		click(main, R.id.main_main_kqjc);
		assertEquals("敬请期待！", toast());
		assertNull(shadowOf(main).getNextStartedActivity());

		// the home tab's label shows whole below its icon, inside the bar
		TextView home = find(main.getWindow().getDecorView(), "首页");
		Rect shown = new Rect();
		home.getGlobalVisibleRect(shown);
		int[] at = new int[2];
		home.getLocationInWindow(at);
		// The label's top in the window plus its top padding plus its text height gives the bottom
		// of its last line, e.g. 1800 + 40 + 30 = 1870, which must not pass the bottom of the
		// visible rect, or the label is cut off.
		assertTrue(at[1] + home.getTotalPaddingTop() + home.getLayout().getHeight() <= shown.bottom);

		// a second tap on the home tab asks the server again
		table("board").get(0).put("Name", "约战大厅");
		click(main, R.id.main_navigation_main);
		waitFor(() -> "约战大厅".equals(cell(boards, 0, R.id.qmlt_subject_item_titile)));
	}

	@Test
	public void otherTabsShowTheServersDataAndASecondTapRefreshes() throws Exception {
		MainActivity main = openMain(LEADER);
		// Every tab follows one pattern: read the first reply, change the server's row, tap the
		// same tab again and wait for the change; for the games, removing the second row must
		// shrink the list from 2 to 1.
		click(main, R.id.main_navigation_notice);
		ListView notices = (ListView) main.findViewById(R.id.notification_center_listview);
		waitFor(() -> rows(notices).getCount() == 1);
		assertEquals("欢迎使用YZZQ", cell(notices, 0, R.id.notice_title));
		table("notice").get(0).put("Title", "新的通知");
		click(main, R.id.main_navigation_notice);
		waitFor(() -> "新的通知".equals(cell(notices, 0, R.id.notice_title)));

		click(main, R.id.main_navigation_team);
		waitFor(() -> main.findViewById(R.id.team_layout).getVisibility() == View.VISIBLE);
		assertEquals("猛虎队", text(main, R.id.team_detail_name));
		assertEquals("胜：12", text(main, R.id.team_detail_win));
		table("team").get(0).put("Win", "13");
		click(main, R.id.main_navigation_team);
		waitFor(() -> "胜：13".equals(text(main, R.id.team_detail_win)));

		click(main, R.id.main_navigation_competition);
		ListView games = (ListView) main.findViewById(R.id.official_games_list_list);
		waitFor(() -> rows(games).getCount() == 2);
		assertEquals("深圳业余足球联赛2015", cell(games, 0, R.id.official_games_list_item_name));
		table("game").remove(1);
		click(main, R.id.main_navigation_competition);
		waitFor(() -> rows(games).getCount() == 1);

		click(main, R.id.main_navigation_more);
		assertEquals("1.0", text(main, R.id.setting_check_update_right_tv));
	}

	@Test
	public void teamTabOfAPlayerWithoutTeamOffersCreateAndJoin() {
		// For this user the team tab shows noteam_layout instead of team_layout, and both of its
		// buttons start screens.
		MainActivity main = openMain(NO_TEAM);
		click(main, R.id.main_navigation_team);
		waitFor(() -> main.findViewById(R.id.noteam_layout).getVisibility() == View.VISIBLE);
		click(main, R.id.noteam_create);
		assertEquals(TeamCreateOrUpdateActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		click(main, R.id.noteam_join);
		assertEquals(ZhscActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backTwiceWithinASecondExits() throws InterruptedException {
		MainActivity main = openMain(LEADER);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first press is consumed, returning true, and only shows the hint.
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals("再按一次退出程序", toast());
		// Sleeping 1.1 seconds of real time lets the one-second window lapse, so the next press
		// counts as a first press again and must show the hint anew; the reset makes that toast a
		// fresh one.
		Thread.sleep(1100);
		ShadowToast.reset();
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出程序", toast());
		assertFalse(main.isFinishing());
		// This press comes right after the previous one with no sleep, so it falls inside the
		// window and finishes the activity.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(main.isFinishing());
	}

	private static GuideActivity openGuide() {
		MainActivity main = openMain(LEADER);
		// The top back button on the main screen opens the sliding-menu screen.
		click(main, R.id.imgbtn_top_back);
		return openNext(main, GuideActivity.class);
	}

	private static Fragment pick(GuideActivity guide, int item) {
		click(guide, item);
		// Fragment commits run later on the main looper, so idling it ensures getContent returns
		// the page swapped in by this tap.
		shadowOf(Looper.getMainLooper()).idle();
		return guide.getContent();
	}

	@Test
	public void slidingMenuSwitchesTheContentAndUnofferedItemsWait() {
		GuideActivity guide = openGuide();
		assertTrue(guide.getContent() instanceof ZxyzFragment);
		// items[i] must show pages[i] with its view built; the last item goes back to
		// ZxyzFragment, so every page is also left once.
		int[] items = { R.id.guide_zxhd, R.id.guide_bscg, R.id.guide_zhsc, R.id.guide_qmlt, R.id.guide_grzx, R.id.guide_gylx,
				R.id.guide_sz, R.id.guide_zxyz };
		Class<?>[] pages = { SshdFragment.class, BscgFragment.class, ZhscFragment.class, QmltFragment.class, GrzxFragment.class,
				GylxFragment.class, SzFragment.class, ZxyzFragment.class };
		for (int i = 0; i < items.length; i++) {
			Fragment page = pick(guide, items[i]);
			assertEquals(pages[i], page.getClass());
			assertNotNull(page.getView());
		}
		// These items keep the current page, show a hint, and re-check the zxyz button, so the
		// menu's selection matches the page on screen; the toast is reset each time so every hint
		// is checked on its own.
		for (int item : new int[] { R.id.guide_ydzb, R.id.guide_kqjc, R.id.guide_hzsy }) {
			ShadowToast.reset();
			assertTrue(pick(guide, item) instanceof ZxyzFragment);
			assertEquals("敬请期待", toast());
			assertTrue(((android.widget.RadioButton) guide.findViewById(R.id.guide_zxyz)).isChecked());
		}
	}

	@Test
	public void slidingMenuAboutAndSettingsPagesShowTheServersTexts() throws Exception {
		GuideActivity guide = openGuide();
		Fragment about = pick(guide, R.id.guide_gylx);
		TextView aboutText = (TextView) about.getView().findViewById(R.id.privacy_terms_text);
		waitFor(() -> aboutText.length() > 0);
		// The about page shows the server's first value row verbatim, so editing that row changes
		// this text.
		assertEquals(table("value").get(0).get("Value"), aboutText.getText().toString());

		Fragment settings = pick(guide, R.id.guide_sz);
		View page = settings.getView();
		assertEquals("1.0", ((TextView) page.findViewById(R.id.setting_check_update_right_tv)).getText().toString());
		CheckBox push = (CheckBox) page.findViewById(R.id.setting_push_switch_checkbox);
		assertTrue(push.isChecked());
		// One flip must reach three places: the server's AllowPush, the stored push switch and the
		// flag in the stored login.
		page.findViewById(R.id.setting_push_switch).performClick();
		waitFor(() -> !push.isChecked());
		assertEquals("false", player("1").get("AllowPush"));
		assertFalse(StorageUtil.getPushSwitch(guide));
		assertFalse(StorageUtil.getLogin(guide).getAllowPush());

		page.findViewById(R.id.setting_contact_customer).performClick();
		// Another dialog can be the latest one first, so the wait holds until the latest dialog is
		// the one holding the phone number view.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_call_phone_num) != null);
		assertEquals("400-123-4567", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_call_phone_num)).getText().toString());

		page.findViewById(R.id.setting_check_update).performClick();
		waitFor(() -> "当前已经是最新版本".equals(toast()));
	}

	@Test
	public void personalCenterShowsThePlayerAndItsEntries() {
		MainActivity main = openMain(LEADER);
		click(main, R.id.imgbtn_top_menu);
		GrzxActivity grzx = openNext(main, GrzxActivity.class);
		waitFor(() -> "张伟".equals(text(grzx, R.id.player_name)));
		assertEquals("深圳|南山", text(grzx, R.id.player_area));
		assertEquals("我的球队", text(grzx, R.id.player_create_team));
		int[] ids = { R.id.player_standing, R.id.player_notification, R.id.player_account, R.id.player_create_team };
		Class<?>[] screens = { PlayerStandingsActivity.class, NoticesActivity.class, AccountActivity.class, TeamDetailsActivity.class };
		for (int i = 0; i < ids.length; i++) {
			click(grzx, ids[i]);
			assertEquals(screens[i].getName(), shadowOf(grzx).getNextStartedActivity().getComponent().getClassName());
		}

		MainActivity other = openMain(NO_TEAM);
		click(other, R.id.imgbtn_top_menu);
		GrzxActivity noTeam = openNext(other, GrzxActivity.class);
		waitFor(() -> "创建球队".equals(text(noTeam, R.id.player_create_team)));
		click(noTeam, R.id.player_create_team);
		assertEquals(TeamCreateOrUpdateActivity.class.getName(), shadowOf(noTeam).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void personalCenterOpenedAgainBeforeTheFirstReplyShowsBoth() throws Exception {
		GuideActivity guide = openGuide();
		Field f = StubServer.class.getDeclaredField("backend");
		f.setAccessible(true);
		GrzxActivity grzx;
		// Holding the backend object's monitor keeps back whatever server work waits on that
		// monitor, so both personal-center pages are built before any reply; the asserts below
		// require that each page is filled, not only the newer one.
		synchronized (f.get(server)) { // a slow server: the first page's reply comes after the second page is built
			grzx = Robolectric.buildActivity(GrzxActivity.class).setup().get();
			click(guide, R.id.guide_grzx);
		}
		// Gives the held-back replies time to go out once the monitor is released, before the
		// waits begin.
		Thread.sleep(300);
		waitFor(() -> "张伟".equals(text(grzx, R.id.player_name)));
		assertEquals("我的球队", text(grzx, R.id.player_create_team));
		View page = guide.getContent().getView();
		waitFor(() -> "张伟".equals(((TextView) page.findViewById(R.id.player_name)).getText().toString()));
		assertEquals("我的球队", ((TextView) page.findViewById(R.id.player_create_team)).getText().toString());
	}

	private static MainActivity openMore(String mobile) {
		MainActivity main = openMain(mobile);
		click(main, R.id.main_navigation_more);
		return main;
	}

	@Test
	public void pushSwitchFlipsOnlyWhenTheServerAgrees() throws Exception {
		MainActivity main = openMore(LEADER);
		CheckBox push = (CheckBox) main.findViewById(R.id.setting_push_switch_checkbox);
		assertTrue(push.isChecked());
		// Changing the stored password makes the server refuse the request, and the switch, the
		// stored flag and the server's AllowPush must all keep their old value.
		player("1").put("Pwd", "changed elsewhere");
		click(main, R.id.setting_push_switch);
		waitFor(() -> toast() != null && toast().startsWith("关闭推送失败"));
		assertTrue(push.isChecked());
		assertTrue(StorageUtil.getPushSwitch(main));
		assertEquals("true", player("1").get("AllowPush"));

		// Putting the stored value back lets the next request through, so this time all three turn
		// off.
		player("1").put("Pwd", "UpMaW/+QEcs=");
		click(main, R.id.setting_push_switch);
		waitFor(() -> !push.isChecked());
		assertFalse(StorageUtil.getPushSwitch(main));
		assertEquals("false", player("1").get("AllowPush"));
		// The personal center stores the login again; the switch stays off.
		click(main, R.id.imgbtn_top_menu);
		GrzxActivity grzx = openNext(main, GrzxActivity.class);
		waitFor(() -> "张伟".equals(text(grzx, R.id.player_name)));
		assertFalse(StorageUtil.getPushSwitch(main));
		click(main, R.id.setting_push_switch);
		waitFor(() -> push.isChecked());
		assertEquals("true", player("1").get("AllowPush"));
	}

	@Test
	public void privacyTermsAndAboutShowTheirTexts() {
		MainActivity main = openMore(LEADER);
		// The three entries share one activity; titles[i] and starts[i] give each entry's title
		// and the start of its server text.
		int[] ids = { R.id.setting_security_privacy, R.id.setting_service_terms, R.id.setting_about };
		String[] titles = { "安全隐私", "服务条款", "关于乐享" };
		String[] starts = { "隐私条款", "服务条款", "YZZQ是" };
		for (int i = 0; i < ids.length; i++) {
			click(main, ids[i]);
			PrivacyAndTermsActivity page = openNext(main, PrivacyAndTermsActivity.class);
			assertEquals(titles[i], text(page, R.id.tv_top_title));
			waitFor(() -> text(page, R.id.privacy_terms_text).length() > 0);
			assertTrue(text(page, R.id.privacy_terms_text).startsWith(starts[i]));
		}
	}

	@Test
	public void servicePhoneOpensTheCallDialogAndDials() {
		MainActivity main = openMore(LEADER);
		click(main, R.id.setting_contact_customer);
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_call_phone_num) != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("400-123-4567", ((TextView) dialog.findViewById(R.id.dialog_call_phone_num)).getText().toString());
		dialog.findViewById(R.id.dialog_call_phone_call).performClick();
		Intent call = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The dial intent keeps only the digits of the shown number: "400-123-4567" becomes
		// "tel:4001234567".
		assertEquals("tel:4001234567", call.getDataString());
	}

	@Test
	public void checkUpdateSaysCurrentOrOffersTheNewVersion() throws Exception {
		MainActivity main = openMore(LEADER);
		click(main, R.id.setting_check_update);
		waitFor(() -> "当前已经是最新版本".equals(toast()));
		// While the server's version code matches, the only alert dialog ever shown is the
		// progress one, so no offer dialog appeared.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);

		// Raising the server's code to 2 makes the app offer an update whose message is the
		// server's description.
		table("version").get(0).put("Code", "2");
		table("version").get(0).put("Description", "新版本2.0");
		click(main, R.id.setting_check_update);
		// The progress dialog is shown first, so the wait holds until a different alert dialog
		// replaces it as the latest.
		waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("新版本2.0", shadowOf(dialog).getMessage().toString());
		assertEquals("以后再说", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
	}

	@Test
	public void complaintsNeedTitleAndContentAndAreKeptByTheServer() throws Exception {
		MainActivity main = openMore(LEADER);
		click(main, R.id.setting_complaints_suggestions);
		ComplaintsSuggestionsActivity page = openNext(main, ComplaintsSuggestionsActivity.class);
		EditText title = (EditText) page.findViewById(R.id.complaints_suggestions_title);
		EditText content = (EditText) page.findViewById(R.id.complaints_suggestions_content);
		content.setText("内容");
		// The title is checked before the content, so only content gives the title hint.
		click(page, R.id.complaints_suggestions_submit);
		assertEquals("请输入投诉建议标题", toast());
		title.setText("场地太少");
		// Content of only spaces counts as empty.
		content.setText("  ");
		click(page, R.id.complaints_suggestions_submit);
		assertEquals("请输入投诉建议内容", toast());
		// No complaint table exists yet, which proves the refused submits never reached the
		// server.
		assertNull(table("complaint"));

		content.setText("希望增加南山的场地");
		click(page, R.id.complaints_suggestions_submit);
		waitFor(() -> "提交成功".equals(toast()));
		Map<String, String> kept = table("complaint").get(0);
		// The row keeps the ID of the signed-in player, "1", with the title and content as typed.
		assertEquals("1", kept.get("UserId"));
		assertEquals("场地太少", kept.get("Title"));
		assertEquals("希望增加南山的场地", kept.get("Content"));
	}

	private static AccountActivity openAccount(String mobile) {
		MainActivity main = openMain(mobile);
		click(main, R.id.imgbtn_top_menu);
		GrzxActivity grzx = openNext(main, GrzxActivity.class);
		click(grzx, R.id.player_account);
		return openNext(grzx, AccountActivity.class);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void accountShowsBalanceDiscountAndPagedRecords() throws Exception {
		List<Map<String, String>> records = table("account");
		// Each clone is a new map copied from the first record, so the puts leave that record
		// alone; this works only while the rows are HashMaps. IDs 100 to 123 make 25 records in
		// all.
		for (int i = 0; i < 24; i++) {
			Map<String, String> r = (Map<String, String>) ((HashMap<String, String>) records.get(0)).clone();
			r.put("ID", String.valueOf(100 + i));
			r.put("Reason", "记录" + i);
			records.add(r);
		}
		AccountActivity account = openAccount(LEADER);
		waitFor(() -> "500.00".equals(text(account, R.id.account_balance)) && text(account, R.id.account_recharge_favorable).length() > 0);
		assertEquals("充值满500元送50元", text(account, R.id.account_recharge_favorable));

		account.doAccountRecord(null);
		AccountRecordActivity page = openNext(account, AccountRecordActivity.class);
		ListView list = (ListView) page.findViewById(R.id.account_record_listview);
		// The first page holds 20 rows, newest first, so the last clone, 记录23, is on top.
		waitFor(() -> rows(list).getCount() == 20);
		assertEquals("记录23", cell(list, 0, R.id.text1));
		assertEquals("+500.00", cell(list, 0, R.id.text3));
		// The full adapter still holds the footer, so its last item is the footer view, and
		// clicking it loads the other five rows; row 24 is then the original record.
		ListAdapter all = list.getAdapter();
		all.getView(all.getCount() - 1, null, list).performClick();
		waitFor(() -> rows(list).getCount() == 25);
		assertEquals("账户充值", cell(list, 24, R.id.text1));
	}

	@Test
	public void rechargeThroughThePaymentStandInStaysUnpaid() throws Exception {
		AccountActivity account = openAccount(LEADER);
		account.doRecharge(null);
		RechargeActivity recharge = openNext(account, RechargeActivity.class);
		waitFor(() -> "500.00".equals(text(recharge, R.id.recharge_balance)));
		// With no amount typed, the amount check fails first; with an amount but no payment
		// choice, the choice check fails next.
		recharge.doPay(null);
		assertEquals("请输入有效的充值金额", toast());
		((EditText) recharge.findViewById(R.id.recharge_value)).setText("100");
		recharge.doPay(null);
		assertEquals("请选择充值方式", toast());

		// Any view can be passed as the clicked view here; this choice makes pay start PayActivity
		// for a result.
		recharge.doChooseYLZF(recharge.findViewById(R.id.recharge_value));
		recharge.doPay(null);
		// Peeking keeps the intent on the queue so the wait can poll; the get below takes it off.
		waitFor(() -> PayActivity.class.getName().equals(
				shadowOf(recharge).peekNextStartedActivityForResult().intent.getComponent().getClassName()));
		// The tn extra must be the Tn of the order the server stored for this payment.
		Intent pay = shadowOf(recharge).getNextStartedActivityForResult().intent;
		assertEquals(table("order").get(0).get("Tn"), pay.getStringExtra("tn"));
		PayActivity payScreen = Robolectric.buildActivity(PayActivity.class, pay).setup().get();
		// Feeds PayActivity's result back to the recharge screen, which must then report failure,
		// stay open and leave the balance at 500.
		shadowOf(recharge).receiveResult(pay, shadowOf(payScreen).getResultCode(), shadowOf(payScreen).getResultIntent());
		assertEquals("支付失败", toast());
		assertFalse(recharge.isFinishing());
		assertEquals("500", player("1").get("Balance"));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void demoScreenShowsTheRefusalOrTheSuccessOfItsRegisterRequest() throws Exception {
		// The system property points the demo screen at the stub server's port.
		System.setProperty("yzzq.demo.server", "http://127.0.0.1:" + server.getPort() + "/Service/");
		// The server sent no code for the demo's number: its fixed code is refused.
		Robolectric.buildActivity(ApiDemoActivity.class).setup();
		// The progress dialog is taken right after setup, before the reply, so the test can check
		// that it is dismissed on both outcomes.
		Dialog progress = ShadowDialog.getLatestDialog();
		waitFor(() -> "验证码错误".equals(toast()));
		assertFalse(progress.isShowing());
		// A refused request must leave no player with the demo's mobile.
		assertFalse(table("player").stream().anyMatch(p -> "12345678913".equals(p.get("Mobile"))));

		Field codes = server.getClass().getDeclaredField("backend");
		codes.setAccessible(true);
		Object backend = codes.get(server);
		Field f = backend.getClass().getDeclaredField("codes");
		f.setAccessible(true);
		((Map<String, String>) f.get(backend)).put("12345678913", "888888");
		Robolectric.buildActivity(ApiDemoActivity.class).setup();
		Dialog again = ShadowDialog.getLatestDialog();
		waitFor(() -> "注册成功".equals(toast()));
		assertFalse(again.isShowing());
		assertTrue(table("player").stream().anyMatch(p -> "12345678913".equals(p.get("Mobile"))));
	}
}
