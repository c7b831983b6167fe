/*
 * Drives the app's team screens end to end under Robolectric against the server from the base
 * class. Each test logs in one of the fixture players, opens activities and clicks their views,
 * then checks the texts, toasts, dialogs and server state that follow. Small helpers read views,
 * tap rows in the app's list dialogs, press confirm, and read list rows through adapters, while
 * `market` and `openTeam` give several tests one shared route into the transfer market and team
 * details. Replies arrive off the main thread, so most checks wait on a condition. `ask` sends a
 * RequestService call straight to the server to see what the screens changed there.
 */
package com.alsarel.yzzq.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.alsarel.yzzq.R;
import com.alsarel.yzzq.ServerTestBase;
import com.alsarel.yzzq.activity.GetImageActivity;
import com.alsarel.yzzq.activity.GrzxActivity;
import com.alsarel.yzzq.activity.GuideActivity;
import com.alsarel.yzzq.activity.MainActivity;
import com.alsarel.yzzq.activity.PlayerBioActivity;
import com.alsarel.yzzq.activity.PlayerStandingsActivity;
import com.alsarel.yzzq.activity.TeamCreateOrUpdateActivity;
import com.alsarel.yzzq.activity.TeamDetailsActivity;
import com.alsarel.yzzq.activity.TeamPlayerListActivity;
import com.alsarel.yzzq.activity.TeamRaceRecordActivity;
import com.alsarel.yzzq.activity.ZhscActivity;
import com.alsarel.yzzq.api.RequestService;
import com.alsarel.yzzq.bean.entity.Login;
import com.alsarel.yzzq.bean.entity.Notices;
import com.alsarel.yzzq.bean.entity.PlayerInfo;
import com.alsarel.yzzq.bean.entity.TeamInfo;
import com.alsarel.yzzq.util.StorageUtil;

/** The team tab, team create/edit, team screens, transfer market, player bio and standings. */
public class TeamJobsTest extends ServerTestBase {

	/**
	 * Casts the view to TextView, so it fails fast if the id names some other kind of view or is
	 * absent from this root.
	 */
	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * Only VISIBLE counts: INVISIBLE and GONE both give false.
	 */
	private static boolean shown(Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** Logs in and opens the main screen as the login screen does. */
	private static MainActivity main(String mobile) {
		// Logs in first so the main screen finds a stored login when created; setup() takes the
		// activity through create, start and resume.
		logIn(mobile);
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** The main screen with its team tab chosen and loaded. */
	private static MainActivity teamTab(String mobile) {
		MainActivity main = main(mobile);
		// The tab loads one of two layouts depending on whether the player has a team, so the wait
		// accepts either.
		main.findViewById(R.id.main_navigation_team).performClick();
		waitFor(() -> shown(main, R.id.team_layout) || shown(main, R.id.noteam_layout));
		return main;
	}

	private static Dialog dialog() {
		// Returns the last dialog created even after it has been dismissed, which is why callers
		// check isShowing where it matters.
		return ShadowDialog.getLatestDialog();
	}

	/** Taps the row with the given text in the app's list dialog (DialogUtil.listAlertDialog). */
	private static void choose(String label) {
		// Each row is taken to be a direct TextView child of this layout; a row of any other type
		// would throw a ClassCastException.
		LinearLayout rows = (LinearLayout) dialog().findViewById(R.id.dialog_area_list_content_layout);
		for (int i = 0; i < rows.getChildCount(); i++) {
			if (label.equals(((TextView) rows.getChildAt(i)).getText().toString())) {
				rows.getChildAt(i).performClick();
				return;
			}
		}
		// An exact-match miss fails the test here rather than silently choosing nothing.
		throw new AssertionError("no row " + label);
	}

	/** Chooses city and area in the app's area dialogs, which may first load the areas. */
	private static void chooseArea(String city, String area) {
		// The area list may first be fetched, so this waits until a showing dialog actually holds
		// list rows.
		waitFor(() -> dialog() != null && dialog().isShowing() && dialog().findViewById(R.id.dialog_area_list_content_layout) != null);
		// Each choose call reads the latest dialog afresh, so the area rows are found whether the
		// city tap refills the same dialog or opens a new one.
		choose(city);
		choose(area);
	}

	private static void confirm() {
		// Always presses the confirm button of the most recent dialog, so it must be called only
		// after the confirming dialog is open.
		dialog().findViewById(R.id.dialog_confirm_cancel_confirm).performClick();
	}

	/** The text of one view in each data row of a list, from its adapter. */
	private static List<String> rows(ListView list, int id) {
		// Skips header and footer views. For example, 1 header, 2 data rows and no footer give a
		// count of 3, so i runs from 1 to 2.
		List<String> out = new ArrayList<String>();
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			// A null convertView makes the adapter build a fresh row, so this works even when the
			// ListView has not laid out its children.
			out.add(text(list.getAdapter().getView(i, null, list), id));
		}
		return out;
	}

	@SuppressWarnings("unchecked")
	private static List<String> noticeTitles(String userId) {
		List<String> titles = new ArrayList<String>();
		// Asks the server directly for this user's notices, bypassing the screens, and keeps only
		// their titles.
		for (Notices n : (List<Notices>) ask(l -> RequestService.getNotices(l, userId, 1, 20))) {
			titles.add(n.getTitle());
		}
		return titles;
	}

	private static String toast() {
		// The latest toast text stays until another toast appears, so waits can compare it against
		// an expected message.
		return ShadowToast.getTextOfLatestToast();
	}

	// ---------------------------------------------------------------- 1. team tab

	@Test
	public void teamTabShowsTeamTakesCommentsOfOneToSeventyCharsAndMemberQuits() {
		MainActivity main = teamTab(MEMBER);
		assertTrue(shown(main, R.id.team_layout));
		assertEquals("猛虎队", text(main, R.id.team_detail_name));
		assertEquals("积分：39", text(main, R.id.team_detail_integral));
		assertEquals("人数：2人", text(main, R.id.team_detail_peoples));
		assertEquals("地区：深圳|南山", text(main, R.id.team_detail_city_area));
		// Joins the win, tie and loss views into one string, so a single assertion checks all
		// three.
		assertEquals("胜：12平：3负：5", text(main, R.id.team_detail_win) + text(main, R.id.team_detail_tie) + text(main, R.id.team_detail_lose));
		assertEquals("每周六下午训练，欢迎加入！", text(main, R.id.team_detail_announcement));
		LinearLayout stars = (LinearLayout) main.findViewById(R.id.team_detail_star);
		int shownStars = 0;
		// Counts only the visible star views; the fixture team is expected to show 4.
		for (int i = 0; i < stars.getChildCount(); i++) {
			shownStars += stars.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
		}
		assertEquals(4, shownStars);
		LinearLayout comments = (LinearLayout) main.findViewById(R.id.forum_list_layout);
		// Comments load after the team does, so this waits for the one fixture comment.
		waitFor(() -> comments.getChildCount() == 1);
		assertEquals("陈刚: 下次再战！", text(comments.getChildAt(0), R.id.forum_name_content));

		EditText edit = (EditText) main.findViewById(R.id.team_detail_send_comment_et);
		View send = main.findViewById(R.id.team_detail_send_comment_send);
		// A text of spaces only is refused with the empty-comment toast, so blank input is treated
		// as empty.
		edit.setText("   ");
		send.performClick();
		assertEquals("请输入评论内容！", toast());
		// Builds a 70-character string; with one more character appended below, it is one past the
		// limit.
		String seventy = new String(new char[70]).replace('\0', '好');
		edit.setText(seventy + "!");
		send.performClick();
		assertEquals("评论内容不能超过70字符", toast());
		// Exactly 70 characters is accepted, so the limit is inclusive.
		edit.setText(seventy);
		send.performClick();
		waitFor(() -> comments.getChildCount() == 2);
		// The new comment appears at index 0, ahead of the older one, under the sender's name.
		assertEquals("李强: " + seventy, text(comments.getChildAt(0), R.id.forum_name_content));
		// The input box is cleared once the comment has been sent.
		assertEquals("", edit.getText().toString());

		// For a plain member this button reads as quitting; for the leader the same view dissolves
		// the team.
		assertEquals("退出球队", text(main, R.id.team_detail_apply_out_dissolve));
		main.findViewById(R.id.team_detail_apply_out_dissolve).performClick();
		confirm();
		waitFor(() -> shown(main, R.id.noteam_layout));
		assertFalse(shown(main, R.id.team_layout));
		// Checks on the server that team 1 now counts one player after the member left.
		assertEquals("1", ((TeamInfo) ask(l -> RequestService.getTeamInfo(l, "2", "1"))).getPeoples());
	}

	@Test
	public void standingsOpenWithoutAStoredLogin() {
		// No logIn call is made here, so no login is stored and the screen answers with its
		// not-logged-in toast.
		Robolectric.buildActivity(PlayerStandingsActivity.class).setup();
		assertEquals("您尚未登录！", toast());
	}

	@Test
	public void failedCommentClosesItsProgressDialog() {
		// Opens the team details first so that both screens below carry a comment box for the same
		// team.
		MainActivity main = main(MEMBER);
		ZhscActivity zhsc = market(main);
		TeamDetailsActivity details = openTeam(zhsc, (ListView) zhsc.findViewById(R.id.team_listview), 0);
		main.findViewById(R.id.main_navigation_team).performClick();
		waitFor(() -> shown(main, R.id.team_layout));
		Login me = StorageUtil.getLogin(main);
		// Changing the password through a direct request makes the stored login stale, so the next
		// comment is refused by the server.
		ask(l -> RequestService.modifyPassword(l, me.getID(), me.getPassword(), "changed")); // on another device
		// Runs the same check on the team tab and on the details screen, since each has its own
		// comment box.
		for (Activity a : new Activity[] { main, details }) {
			((EditText) a.findViewById(R.id.team_detail_send_comment_et)).setText("好球");
			a.findViewById(R.id.team_detail_send_comment_send).performClick();
			// A progress dialog opens as soon as the comment is sent, and the wait below requires
			// the failure reply to close it.
			assertTrue(dialog().isShowing());
			waitFor(() -> !dialog().isShowing());
			assertEquals("用户名或密码错误，请重新登录", toast());
		}
	}

	@Test
	public void leaderDissolvesTeamWhoseInfoFailedToLoad() {
		// Uses main() rather than teamTab() so the tab click can be made while its first request
		// is still pending.
		MainActivity main = main(LEADER);
		Login me = StorageUtil.getLogin(main);
		main.findViewById(R.id.main_navigation_team).performClick();
		// Lets the player-info reply arrive without handling it, so the tab still believes the
		// leader has team 1.
		requestsAnswered(); // the player info, still with team 1, is not yet taken in
		// Dissolves the team through a direct request in between, so the tab's later team lookup
		// finds no team.
		ask(l -> { // dissolved on another device
			RequestService.dissolveTeam(l, me.getID(), me.getPassword(), "1");
			requestsAnswered();
		});
		// The tab still shows the team layout while toasting that the team does not exist.
		waitFor(() -> shown(main, R.id.team_layout) && "球队不存在".equals(toast()));
		main.findViewById(R.id.team_detail_apply_out_dissolve).performClick();
		confirm();
		// The dissolve button now fails on the server, and the toast carries the server's reason.
		waitFor(() -> "解散球队失败：球队不存在".equals(toast()));
		// After the failed dissolve, no progress or confirm dialog is left open.
		assertFalse(dialog().isShowing());
	}

	/** Waits, without taking in the replies, until every request sent has been answered. */
	private static void requestsAnswered() {
		// Relies on requests running on threads named "request"; it yields until none is alive and
		// has no timeout of its own.
		while (Thread.getAllStackTraces().keySet().stream().anyMatch(t -> "request".equals(t.getName()))) {
			Thread.yield();
		}
	}

	@Test
	public void leaderDissolvesTeamOnlyAfterConfirming() {
		MainActivity main = teamTab(LEADER);
		assertEquals("解散球队", text(main, R.id.team_detail_apply_out_dissolve));
		main.findViewById(R.id.team_detail_apply_out_dissolve).performClick();
		// The confirm dialog's text is read from its decor view, since the message lives inside
		// the dialog's window.
		assertEquals("你确定要解散球队吗？", text(dialog().getWindow().getDecorView(), R.id.dialog_confirm_cancel_remind));
		// Cancelling leaves the team in place; only the confirm button dissolves it.
		dialog().findViewById(R.id.dialog_confirm_cancel_cancel).performClick();
		assertTrue(shown(main, R.id.team_layout));

		main.findViewById(R.id.team_detail_apply_out_dissolve).performClick();
		confirm();
		waitFor(() -> shown(main, R.id.noteam_layout));
		// After dissolving, the server refuses team 1 with its not-found message.
		assertEquals("refused: 球队不存在", ask(l -> RequestService.getTeamInfo(l, "1", "1")));
		// The member, user 2, receives a notice that the team was dissolved.
		assertTrue(noticeTitles("2").contains("球队已解散"));
	}

	// ---------------------------------------------------------------- 2. create or edit a team

	/** Picks a badge through GetImageActivity the way the gallery and the crop screen answer it. */
	private static void pickBadge(TeamCreateOrUpdateActivity create) throws Exception {
		// The badge view opens a list dialog whose gallery row starts the picker activity for a
		// result.
		create.findViewById(R.id.team_emblem).performClick();
		choose("相册");
		Intent pick = shadowOf(create).getNextStartedActivityForResult().intent;
		// Builds the picker from the very intent the create screen sent, so it sees the same
		// extras.
		GetImageActivity picker = Robolectric.buildActivity(GetImageActivity.class, pick).setup().get();
		Intent gallery = shadowOf(picker).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		// Writes a real 20×20 PNG to external storage so the picker and crop step have a readable
		// file.
		File img = new File(Environment.getExternalStorageDirectory(), "badge.png");
		try (FileOutputStream out = new FileOutputStream(img)) {
			Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Answers the gallery request with the file's URI, as a gallery app would.
		shadowOf(picker).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(img)));
		Intent crop = shadowOf(picker).getNextStartedActivityForResult().intent;
		// The picker passes that same URI on to the crop step.
		assertEquals(Uri.fromFile(img), crop.getData());
		Uri cropped = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// Plays the crop app by copying the image to the requested output path; Files.copy throws
		// if that path already exists.
		Files.copy(img.toPath(), new File(cropped.getPath()).toPath());
		// The crop result carries no data, so the picker has to read the cropped image from its
		// output path.
		shadowOf(picker).receiveResult(crop, Activity.RESULT_OK, null);
		assertTrue(picker.isFinishing());
		// Forwards the picker's own result to the create screen, as happens when the picker
		// finishes.
		shadowOf(create).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	@Test
	public void playerWithNoTeamCreatesOneWithBadgeAndLeadsIt() throws Exception {
		// External storage must read as mounted for the picker to write and read the badge file.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainActivity main = teamTab(NO_TEAM);
		assertTrue(shown(main, R.id.noteam_layout));
		main.findViewById(R.id.noteam_join).performClick();
		// The join button only opens the transfer market; nothing is sent to the server here.
		assertEquals(ZhscActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		main.findViewById(R.id.noteam_create).performClick();
		// Peeking leaves the intent queued for openNext while keeping it for the receiveResult
		// call below.
		Intent createIntent = shadowOf(main).peekNextStartedActivityForResult().intent;
		TeamCreateOrUpdateActivity create = openNext(main, TeamCreateOrUpdateActivity.class);
		((EditText) create.findViewById(R.id.team_name)).setText("雄鹰队");
		pickBadge(create);
		create.findViewById(R.id.team_type).performClick();
		choose("7人制");
		create.findViewById(R.id.team_area).performClick();
		chooseArea("深圳", "福田");
		create.findViewById(R.id.team_clothes_blue).performClick();
		create.findViewById(R.id.team_recruiting).performClick();
		((EditText) create.findViewById(R.id.team_notice)).setText("新队招人");
		create.findViewById(R.id.team_create_update).performClick();
		waitFor(() -> create.isFinishing());
		assertEquals("创建球队成功", toast());
		assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());

		// Delivering the create screen's result to the main screen makes the team tab reload with
		// the new team.
		shadowOf(main).receiveResult(createIntent, Activity.RESULT_OK, null);
		waitFor(() -> "雄鹰队".equals(text(main, R.id.team_detail_name)));
		assertEquals("地区：深圳|福田", text(main, R.id.team_detail_city_area));
		assertEquals("新队招人", text(main, R.id.team_detail_announcement));
		assertEquals("解散球队", text(main, R.id.team_detail_apply_out_dissolve));
		// The new team id is read from the stored login, which was updated when the team was
		// created.
		String teamId = StorageUtil.getLogin(main).getTeamId();
		TeamInfo info = (TeamInfo) ask(l -> RequestService.getTeamInfo(l, "3", teamId));
		assertEquals("3", info.getTeamLeaderID());
		assertEquals("7", info.getFutsal());
		assertEquals("蓝", info.getColorJersey());
		assertTrue(info.getIsRecruiting());
		// The badge was uploaded, so its address points at the local test server.
		assertTrue(info.getBadget(), info.getBadget().startsWith("http://127.0.0.1:"));
	}

	@Test
	public void createRefusesMissingFormatAreaNameOrBadge() {
		MainActivity main = teamTab(NO_TEAM);
		main.findViewById(R.id.noteam_create).performClick();
		TeamCreateOrUpdateActivity create = openNext(main, TeamCreateOrUpdateActivity.class);
		((EditText) create.findViewById(R.id.team_notice)).setText("公告");
		View send = create.findViewById(R.id.team_create_update);
		send.performClick();
		// The checks run in a fixed order, game format, then area, then name, then badge, and each
		// one filled in moves the toast to the next.
		assertEquals("请选择赛制", toast());
		create.findViewById(R.id.team_type).performClick();
		choose("5人制");
		send.performClick();
		assertEquals("请选择地区", toast());
		create.findViewById(R.id.team_area).performClick();
		chooseArea("广州", "天河");
		send.performClick();
		assertEquals("请输入队名", toast());
		((EditText) create.findViewById(R.id.team_name)).setText("新星队");
		send.performClick();
		assertEquals("请设置徽章", toast());
		// With the badge still missing, the screen stays open.
		assertFalse(create.isFinishing());
		// Player 3 still has no team on the server, so nothing was created.
		assertEquals("", ((PlayerInfo) ask(l -> RequestService.getPlayerInfo(l, "3", "3"))).getTeamId());
	}

	@Test
	public void leaderEditsTeamFromPersonalCentre() {
		MainActivity main = main(LEADER);
		// The top menu button on the main screen opens the personal-centre activity.
		main.findViewById(R.id.imgbtn_top_menu).performClick();
		GrzxActivity grzx = openNext(main, GrzxActivity.class);
		// The button label switches to the my-team text only after the player's info loads, so
		// this waits before clicking.
		waitFor(() -> "我的球队".equals(text(grzx, R.id.player_create_team)));
		grzx.findViewById(R.id.player_create_team).performClick();
		TeamDetailsActivity details = openNext(grzx, TeamDetailsActivity.class);
		waitFor(() -> "猛虎队".equals(text(details, R.id.team_detail_name)));
		details.findViewById(R.id.imgbtn_top_menu).performClick();
		// Keeps the edit intent to deliver the edit screen's result back to the details screen
		// later.
		Intent editIntent = shadowOf(details).peekNextStartedActivityForResult().intent;
		TeamCreateOrUpdateActivity edit = openNext(details, TeamCreateOrUpdateActivity.class);
		waitFor(() -> "猛虎队".equals(text(edit, R.id.team_name)));
		assertEquals("编辑球队", text(edit, R.id.team_create_update));
		// When editing, the team name cannot be changed.
		assertFalse(edit.findViewById(R.id.team_name).isEnabled());
		assertEquals("7人制", text(edit, R.id.team_type));
		assertEquals("深圳|南山", text(edit, R.id.team_area));
		((EditText) edit.findViewById(R.id.team_notice)).setText("周日训练");
		edit.findViewById(R.id.team_clothes_green).performClick();
		edit.findViewById(R.id.team_create_update).performClick();
		waitFor(() -> edit.isFinishing());
		assertEquals("编辑球队成功", toast());

		// Returns the edit result to the details screen, which then reloads the announcement.
		shadowOf(details).receiveResult(editIntent, shadowOf(edit).getResultCode(), null);
		waitFor(() -> "周日训练".equals(text(details, R.id.team_detail_announcement)));
		// The server stored the new jersey colour chosen through the green button.
		assertEquals("绿", ((TeamInfo) ask(l -> RequestService.getTeamInfo(l, "1", "1"))).getColorJersey());
	}

	// ---------------------------------------------------------------- 3. team details, 6. transfer market

	/** The transfer market opened from the home tab's entry. */
	private static ZhscActivity market(MainActivity main) {
		// The home tab's entry opens the transfer market.
		main.findViewById(R.id.main_main_zhsc).performClick();
		ZhscActivity zhsc = openNext(main, ZhscActivity.class);
		ListView teams = (ListView) zhsc.findViewById(R.id.team_listview);
		// The fixture holds two teams, so both must be listed before the market is used.
		waitFor(() -> rows(teams, R.id.team_item_name).size() == 2);
		return zhsc;
	}

	private static TeamDetailsActivity openTeam(Activity from, ListView teams, int row) {
		// Positions count header views, so the row index is offset by them; a null view is
		// accepted by performItemClick.
		teams.performItemClick(null, teams.getHeaderViewsCount() + row, 0);
		TeamDetailsActivity details = openNext(from, TeamDetailsActivity.class);
		// Waits until the team name has loaded, so callers can read details at once.
		waitFor(() -> text(details, R.id.team_detail_name).length() > 0);
		return details;
	}

	@Test
	public void playerWithNoTeamAppliesFromTeamDetailsAndLeaderIsTold() {
		ZhscActivity zhsc = market(main(NO_TEAM));
		// Row 1 is the second fixture team, not the caller's.
		TeamDetailsActivity details = openTeam(zhsc, (ListView) zhsc.findViewById(R.id.team_listview), 1);
		assertEquals("飞鹰队", text(details, R.id.team_detail_name));
		assertEquals("地区：深圳|福田", text(details, R.id.team_detail_city_area));
		assertEquals("本周日对阵猛虎队。", text(details, R.id.team_detail_announcement));
		assertEquals("申请入队", text(details, R.id.team_detail_apply_out_dissolve));
		details.findViewById(R.id.team_detail_apply_out_dissolve).performClick();
		confirm();
		waitFor(() -> "入队申请发送成功，请等待队长的审核".equals(toast()));
		// The second team's leader, user 4, is told of the application through a notice.
		assertTrue(noticeTitles("4").contains("王磊申请加入球队"));

		details.findViewById(R.id.team_detail_apply_out_dissolve).performClick();
		confirm();
		// Applying again to the same team is refused by the server as a duplicate.
		waitFor(() -> "入队申请失败：您已申请加入该球队，请等待队长审核".equals(toast()));
	}

	@Test
	public void marketFromHomeFindsByAreaAndNameAndPlayerWithTeamCannotApply() {
		ZhscActivity zhsc = market(main(MEMBER));
		assertEquals("找球队", text(zhsc, R.id.zhsc_tab_player));
		ListView teams = (ListView) zhsc.findViewById(R.id.team_listview);
		assertEquals(List.of("猛虎队", "飞鹰队"), rows(teams, R.id.team_item_name));
		TeamDetailsActivity other = openTeam(zhsc, teams, 1);
		// Keeps the latest dialog so that the check below can show that no new confirm dialog was
		// opened.
		Dialog before = dialog();
		other.findViewById(R.id.team_detail_apply_out_dissolve).performClick();
		assertEquals("你已经有球队了，不能再申请其它球队！！", toast());
		// A player who already has a team gets only a toast; no dialog is opened.
		assertSame(before, dialog());
		zhsc.findViewById(R.id.team_area).performClick();
		// Filtering by area before searching leaves only the team in that area.
		chooseArea("深圳", "南山");
		zhsc.findViewById(R.id.team_search_btn).performClick();
		waitFor(() -> rows(teams, R.id.team_item_name).size() == 1);
		assertEquals("猛虎队", rows(teams, R.id.team_item_name).get(0));

		// The other tab switches the market to its player list, which holds four fixture players.
		zhsc.findViewById(R.id.zhsc_tab_team).performClick();
		ListView players = (ListView) zhsc.findViewById(R.id.player_listview);
		waitFor(() -> rows(players, R.id.player_item_name).size() == 4);
		((EditText) zhsc.findViewById(R.id.player_search_text)).setText("王");
		zhsc.findViewById(R.id.player_search_btn).performClick();
		waitFor(() -> rows(players, R.id.player_item_name).size() == 1);
		assertEquals("王磊", rows(players, R.id.player_item_name).get(0));
		assertEquals("中锋", rows(players, R.id.player_item_position).get(0));
		players.performItemClick(null, players.getHeaderViewsCount(), 0);
		Intent bio = shadowOf(zhsc).getNextStartedActivity();
		assertEquals(PlayerBioActivity.class.getName(), bio.getComponent().getClassName());
		// The bio screen is opened with the chosen player's id in its ID extra.
		assertEquals("3", bio.getStringExtra("ID"));
	}

	@Test
	public void marketInSlidingMenuPageOpensTeamDetails() {
		MainActivity main = main(NO_TEAM);
		// The top back button opens the guide activity that holds the sliding-menu pages.
		main.findViewById(R.id.imgbtn_top_back).performClick();
		GuideActivity guide = openNext(main, GuideActivity.class);
		guide.findViewById(R.id.guide_zhsc).performClick();
		// The market page is added to the guide only after it is chosen, so this waits for its
		// list view to exist.
		waitFor(() -> guide.findViewById(R.id.player_listview) != null);
		ListView players = (ListView) guide.findViewById(R.id.player_listview);
		waitFor(() -> rows(players, R.id.player_item_name).size() == 4);
		guide.findViewById(R.id.player_area).performClick();
		chooseArea("深圳", "福田");
		guide.findViewById(R.id.player_search_btn).performClick();
		// The area filter keeps the two players of that area, in the order shown.
		waitFor(() -> rows(players, R.id.player_item_name).size() == 2);
		assertEquals(List.of("王磊", "陈刚"), rows(players, R.id.player_item_name));

		// Switching to the team tab loads the team list in the same page.
		guide.findViewById(R.id.zhsc_tab_team).performClick();
		ListView teams = (ListView) guide.findViewById(R.id.team_listview);
		waitFor(() -> rows(teams, R.id.team_item_name).size() == 2);
		TeamDetailsActivity details = openTeam(guide, teams, 0);
		assertEquals("猛虎队", text(details, R.id.team_detail_name));
		LinearLayout comments = (LinearLayout) details.findViewById(R.id.forum_list_layout);
		waitFor(() -> comments.getChildCount() == 1);
		assertEquals("陈刚: 下次再战！", text(comments.getChildAt(0), R.id.forum_name_content));
	}

	// ---------------------------------------------------------------- 4, 5. team players and record

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // real text measures, for the positions
	public void teamPlayersShowMembersAndOpenTheirBio() {
		MainActivity main = teamTab(MEMBER);
		main.findViewById(R.id.team_details_playerlist).performClick();
		TeamPlayerListActivity list = openNext(main, TeamPlayerListActivity.class);
		ListView lv = (ListView) list.findViewById(R.id.team_player_list_List);
		// The adapter count includes headers, so more than two means data rows have loaded.
		waitFor(() -> lv.getAdapter().getCount() > 2);
		// Each row holds up to three players; with two members the third cell is hidden and only
		// the leader's cell shows its header.
		View row = lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv);
		assertEquals(" LV5 张伟", text(row, R.id.team_player_list_item_levelname));
		assertEquals(View.VISIBLE, row.findViewById(R.id.team_player_list_item_header).getVisibility());
		assertEquals(" LV3 李强", text(row, R.id.team_player_list_item_levelname2));
		assertEquals("后卫", text(row, R.id.team_player_list_item_position2));
		assertEquals(View.INVISIBLE, row.findViewById(R.id.team_player_list_item_header2).getVisibility());
		assertEquals(View.INVISIBLE, row.findViewById(R.id.team_player_list_item_3).getVisibility());
		// On screen each position stands whole in its column beside the picture, inside the cell.
		ViewGroup cell = (ViewGroup) lv.getChildAt(lv.getHeaderViewsCount()).findViewById(R.id.team_player_list_item_1);
		TextView pos = (TextView) cell.findViewById(R.id.team_player_list_item_position);
		assertEquals("前锋", pos.getText().toString());
		// The position label must start right of the picture, end inside the cell's padding, and
		// keep each line within its width.
		assertTrue(pos.getLeft() >= cell.getChildAt(0).getRight());
		assertTrue(pos.getRight() <= cell.getWidth() - cell.getPaddingRight());
		for (int i = 0; i < pos.getLineCount(); i++) {
			assertTrue(pos.getLayout().getLineWidth(i) <= pos.getWidth());
		}
		// Tapping the second cell opens that player's bio.
		row.findViewById(R.id.team_player_list_item_2).performClick();
		PlayerBioActivity bio = openNext(list, PlayerBioActivity.class);
		waitFor(() -> "李强".equals(text(bio, R.id.player_name)));
	}

	@Test
	public void leaderBadgeShowsInARowViewReusedFromAnotherRow() {
		Login leader = logIn(LEADER);
		String pwd = leader.getPassword();
		// Registers two new players with the same password as the leader, using the code the
		// server issued.
		for (String mobile : new String[] { "13800000005", "13800000006" }) {
			ask(l -> RequestService.sendValidateCode(l, mobile, 1));
			ask(l -> RequestService.register(l, mobile, pwd, server.validateCode(mobile)));
		}
		String[] players = { "3", "5", "6" };
		for (int i = 0; i < players.length; i++) {
			// Takes the i-th application to have request id i + 1, and approves each as the
			// leader.
			String id = players[i], request = String.valueOf(i + 1);
			ask(l -> RequestService.applyJoinTeam(l, "1", id, pwd));
			ask(l -> RequestService.applyJoinTeamAudit(l, leader.getID(), pwd, request, true));
		}
		MainActivity main = teamTab(LEADER);
		main.findViewById(R.id.team_details_playerlist).performClick();
		TeamPlayerListActivity list = openNext(main, TeamPlayerListActivity.class);
		ListView lv = (ListView) list.findViewById(R.id.team_player_list_List);
		// Five members at three per row give two data rows.
		waitFor(() -> rows(lv, R.id.team_player_list_item_levelname).size() == 2);
		// The second row holds no leader, so its first header stays invisible.
		View row = lv.getAdapter().getView(lv.getHeaderViewsCount() + 1, null, lv);
		assertEquals(View.INVISIBLE, row.findViewById(R.id.team_player_list_item_header).getVisibility());
		// Reusing that row as the convertView for the first row checks that the adapter turns the
		// leader header back on.
		row = lv.getAdapter().getView(lv.getHeaderViewsCount(), row, lv);
		assertEquals(" LV5 张伟", text(row, R.id.team_player_list_item_levelname));
		assertEquals(View.VISIBLE, row.findViewById(R.id.team_player_list_item_header).getVisibility());
	}

	@Test
	public void teamRaceRecordShowsEachYear() {
		MainActivity main = teamTab(LEADER);
		main.findViewById(R.id.team_details_race_reports).performClick();
		TeamRaceRecordActivity record = openNext(main, TeamRaceRecordActivity.class);
		assertEquals("猛虎队", text(record, R.id.team_race_reports_name));
		ListView lv = (ListView) record.findViewById(R.id.team_race_reports_listview);
		// The fixture team has one record per year, and both must load before the three columns
		// are compared.
		waitFor(() -> rows(lv, R.id.race_reports_year).size() == 2);
		assertEquals(List.of("2014年度记录", "2015年度记录"), rows(lv, R.id.race_reports_year));
		assertEquals(List.of("9", "11"), rows(lv, R.id.race_reports_year_totalappearances));
		assertEquals(List.of("5", "7"), rows(lv, R.id.race_reports_year_totalwin));
	}

	// ---------------------------------------------------------------- 7. bio and invite, 8. standings

	@Test
	public void leaderInvitesPlayerWithNoTeamWhoIsTold() {
		ZhscActivity zhsc = market(main(LEADER));
		zhsc.findViewById(R.id.zhsc_tab_team).performClick();
		ListView players = (ListView) zhsc.findViewById(R.id.player_listview);
		waitFor(() -> rows(players, R.id.player_item_name).size() == 4);
		// Row 1 is a player who already has a team.
		players.performItemClick(null, players.getHeaderViewsCount() + 1, 0);
		PlayerBioActivity member = openNext(zhsc, PlayerBioActivity.class);
		waitFor(() -> "李强".equals(text(member, R.id.player_name)));
		// The invite button is hidden for a player who is already in a team.
		assertFalse(shown(member, R.id.player_create_team));

		// Row 2 is the player without a team, so the invite button shows for them.
		players.performItemClick(null, players.getHeaderViewsCount() + 2, 0);
		PlayerBioActivity bio = openNext(zhsc, PlayerBioActivity.class);
		waitFor(() -> "王磊".equals(text(bio, R.id.player_name)));
		assertEquals("中锋 深圳|福田", text(bio, R.id.player_sf) + " " + text(bio, R.id.player_area));
		assertTrue(shown(bio, R.id.player_create_team));
		assertEquals("邀请入队", text(bio, R.id.player_create_team));
		bio.findViewById(R.id.player_create_team).performClick();
		waitFor(() -> "邀请发送成功".equals(toast()));
		// The invited player, user 3, gets a notice naming the inviting team.
		assertTrue(noticeTitles("3").contains("猛虎队邀请您入队"));
		bio.findViewById(R.id.player_create_team).performClick();
		// A second invite to the same player is refused while the first is pending.
		waitFor(() -> "已邀请该球员，请等待回复".equals(toast()));
	}

	@Test
	public void playerStandingsShowTotalsAndGameRecords() {
		MainActivity main = main(LEADER);
		main.findViewById(R.id.imgbtn_top_menu).performClick();
		GrzxActivity grzx = openNext(main, GrzxActivity.class);
		// Waits until the personal centre has loaded the leader's name before opening the
		// standings.
		waitFor(() -> "张伟".equals(text(grzx, R.id.player_name)));
		grzx.findViewById(R.id.player_standing).performClick();
		PlayerStandingsActivity standings = openNext(grzx, PlayerStandingsActivity.class);
		// Joins appearances, goals, assists and the fourth total with slashes, so one assertion
		// checks all four.
		assertEquals("2/3/1/175", text(standings, R.id.player_appear) + "/" + text(standings, R.id.player_goal) + "/"
				+ text(standings, R.id.player_assist) + "/" + text(standings, R.id.player_remedy));
		ListView lv = (ListView) standings.findViewById(R.id.player_competition_listview);
		waitFor(() -> rows(lv, R.id.playerbio_standing_scroe).size() == 2);
		// The game list has one row per game, in date order, with the score and the leader's
		// goals.
		assertEquals(List.of("3:1", "2:2"), rows(lv, R.id.playerbio_standing_scroe));
		assertEquals(List.of("进：2", "进：1"), rows(lv, R.id.playerbio_standing_goal));
		assertEquals(List.of("2015-11-21", "2015-11-28"), rows(lv, R.id.playerbio_standing_date));
	}
}
