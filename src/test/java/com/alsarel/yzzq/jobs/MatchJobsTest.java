/*
 * Drives the app's match screens end to end under Robolectric, with requests answered by the
 * server that ServerTestBase reaches through its server field. Each test logs a seeded player in,
 * then builds activities or follows the intent the previous screen started through openNext, and
 * checks lists, labels and toasts as server replies fill them. Robolectric does not deliver
 * activity results by itself, so handBack passes a finished screen's result back to the screen
 * that started it. Rows are read from the adapter wrapped inside each PListView's header adapter.
 * Server state changed by a step, such as a payment, is checked on later screens or by calling
 * RequestService directly through ask.
 */
package com.alsarel.yzzq.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.alsarel.yzzq.R;
import com.alsarel.yzzq.ServerTestBase;
import com.alsarel.yzzq.activity.BscgActivity;
import com.alsarel.yzzq.activity.CreateYuezhanSuccessActivity;
import com.alsarel.yzzq.activity.CreateYzActivity;
import com.alsarel.yzzq.activity.FindGamerDetailActivity;
import com.alsarel.yzzq.activity.GuideActivity;
import com.alsarel.yzzq.activity.MainActivity;
import com.alsarel.yzzq.activity.MyYueZhanActivity;
import com.alsarel.yzzq.activity.PayCreateYuezhanActivity;
import com.alsarel.yzzq.activity.PayJoinGameActivity;
import com.alsarel.yzzq.activity.PlayerBioActivity;
import com.alsarel.yzzq.activity.UpdatePwActivity;
import com.alsarel.yzzq.activity.VenueReserveActivity;
import com.alsarel.yzzq.activity.YuezhanTieziActivity;
import com.alsarel.yzzq.activity.ZxyzActivity;
import com.alsarel.yzzq.api.RequestService;
import com.alsarel.yzzq.bean.entity.Login;
import com.alsarel.yzzq.bean.entity.Notices;
import com.alsarel.yzzq.util.EnTool;
import com.alsarel.yzzq.view.plistview.PListView;
import com.raontie.frame.controller.AsyncRequsetFactory;
import com.unionpay.uppay.PayActivity;

/** Find, create, join and discuss matches (约战), and the player's own matches. */
public class MatchJobsTest extends ServerTestBase {

	/**
	 * Titles of the one person match and the one team match listed before any test adds more.
	 * Tests compare whole title lists against them, so any extra listed match breaks those checks.
	 */
	private static final String PERSON_MATCH = "周末五人制约球", TEAM_MATCH = "猛虎队约战";

	/**
	 * Each filter step first picks a choice that drops the only person match, then one that keeps
	 * it. The page going empty and then back to one row shows that each filter changes what is
	 * listed.
	 */
	@Test
	public void homeShortcutListsPersonAndTeamMatchesByFilterAndOpensDetail() {
		logIn(NO_TEAM);
		MainActivity main = openMain();
		main.findViewById(R.id.main_main_yzjy).performClick();
		ZxyzActivity find = openNext(main, ZxyzActivity.class);
		// Page 0 of the pager holds person matches and page 1 team matches, as page() reads them.
		PListView people = page(find, 0), teams = page(find, 1);
		// Comparing with whole lists also asserts that nothing else is listed on either page.
		waitFor(() -> titles(people).equals(List.of(PERSON_MATCH)) && titles(teams).equals(List.of(TEAM_MATCH)));

		// the person match is in two days, on a 5-a-side court of 南山
		filter(find, R.id.tv_zxyz_filter_bar_time, "今天");
		waitFor(() -> titles(people).isEmpty());
		filter(find, R.id.tv_zxyz_filter_bar_time, "三天内");
		waitFor(() -> titles(people).size() == 1);
		filter(find, R.id.tv_zxyz_filter_bar_type, "7人制");
		waitFor(() -> titles(people).isEmpty());
		filter(find, R.id.tv_zxyz_filter_bar_type, "5人制");
		waitFor(() -> titles(people).size() == 1);
		filter(find, R.id.tv_zxyz_filter_bar_region, "深圳");
		// The region filter opens a second dialog after the city is picked, so this pick reads the
		// newer latest dialog.
		pick("福田");
		waitFor(() -> titles(people).isEmpty());
		// The city is chosen again each time, because the district list only follows a city
		// choice.
		filter(find, R.id.tv_zxyz_filter_bar_region, "深圳");
		pick("南山");
		waitFor(() -> titles(people).size() == 1);

		// Position 1 is the first match row, because position 0 of the PListView is its header.
		// Every item click in these tests uses this offset.
		people.performItemClick(null, 1, 0);
		FindGamerDetailActivity detail = openNext(find, FindGamerDetailActivity.class);
		// The count label fills only after the detail request returns, so the other labels are
		// read after this wait.
		waitFor(() -> text(detail, R.id.tv_yuezhan_detail_count).equals("参加的人(2)"));
		assertEquals(PERSON_MATCH, text(detail, R.id.tv_zxyz_vp_list_message));
		assertEquals("专业水平:普通级", text(detail, R.id.tv_zxyz_level));
	}

	/**
	 * The ten added matches make eleven. The first page shows ten, and only a load-more brings the
	 * eleventh.
	 */
	@Test
	public void slidingMenuPageLoadsMorePagesAndOpensDetail() {
		Login leader = logIn(LEADER);
		// The matches are created before any screen opens, so the first page request already sees
		// all eleven.
		createTenMatches(leader);
		MainActivity main = openMain();
		main.findViewById(R.id.imgbtn_top_back).performClick();
		GuideActivity guide = openNext(main, GuideActivity.class);
		PListView people = page(guide, 0);
		waitFor(() -> titles(people).size() == 10);
		// The match listed before the test starts comes first on the page.
		assertEquals(PERSON_MATCH, titles(people).get(0));

		// a load-more lost to the network is asked for again by the next one
		loadMoreOffline(people);
		// If the lost attempt had skipped its page, this tap would fetch the one after it and the
		// size would stay at 10.
		loadMore(people);
		waitFor(() -> titles(people).size() == 11);
		// Row index 10 is the eleventh row, 约球9, whose date is three days plus 9/4 = 2, five days
		// ahead, the latest of the created ones.
		assertEquals("约球9", titles(people).get(10));

		// Row index 10 plus the header row gives position 11.
		people.performItemClick(null, 11, 0);
		FindGamerDetailActivity detail = openNext(guide, FindGamerDetailActivity.class);
		waitFor(() -> text(detail, R.id.tv_yuezhan_detail_count).equals("参加的人(1)"));
		assertEquals("约球9", text(detail, R.id.tv_zxyz_vp_list_message));

		guide.findViewById(R.id.tv_zxyz_filter_bar_type).performClick();
		// Reading the dialog title makes sure the latest dialog is the type list before pick taps
		// an entry in it.
		assertEquals("赛制", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_area_list_title)).getText().toString());
		pick("7人制");
		// No listed match is 7-a-side, so the page empties.
		waitFor(() -> titles(people).isEmpty());

		// the same on the home shortcut's screen
		PListView rows = page(openFindMatches(), 0);
		waitFor(() -> titles(rows).size() == 10);
		loadMoreOffline(rows);
		loadMore(rows);
		waitFor(() -> titles(rows).size() == 11);
		assertEquals("约球9", titles(rows).get(10));
	}

	@Test
	public void createPersonMatchFromBalanceThenInviteRecommendedGamer() {
		logIn(LEADER);
		CreateYzActivity create = openCreate();
		fillIn(create, "周六约球", "普通级", "欢迎新人");
		// The button shows one player's share of the session. With pay-all chosen in the team
		// test, the same session shows 300.
		assertEquals("发起约战(￥30)", text(create, R.id.btn_zxyz_create_yuezhan));
		create.findViewById(R.id.btn_zxyz_create_yuezhan).performClick();
		// The create request is answered before the pay screen starts, so the wait comes before
		// openNext.
		waitFor(() -> shadowOf(create).peekNextStartedActivity() != null);
		PayCreateYuezhanActivity pay = openNext(create, PayCreateYuezhanActivity.class);
		// The time depends on today's date, so it is read from the form and only its format and
		// session are checked.
		String when = text(create, R.id.create_yuezhan_choose_time);
		assertTrue(when, when.matches("\\d{4}-\\d\\d-\\d\\d 08:00-10:00"));
		assertEquals(when, text(pay, R.id.tv_zxyz_vp_list_date));
		assertEquals("30", text(pay, R.id.tv_zxyz_price));
		// The balance label fills asynchronously. Waiting for 500 makes sure the balance is loaded
		// before paying from it.
		waitFor(() -> text(pay, R.id.tv_pay_select_type_platform).contains("500"));

		pay.findViewById(R.id.btn_pay_join_match_game).performClick();
		// A missing payment type is reported before a missing password, and neither toast needs a
		// server reply.
		assertEquals("请先选择支付方式", ShadowToast.getTextOfLatestToast());
		pay.findViewById(R.id.rlt_pay_select_type_platform).performClick();
		pay.findViewById(R.id.btn_pay_join_match_game).performClick();
		assertEquals("请输入支付密码", ShadowToast.getTextOfLatestToast());
		payWith(pay, "111111");
		waitFor(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
		payWith(pay, PAY_PASSWORD);
		waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
		// Both the pay screen and the form finish, so going back from the success screen skips
		// them.
		assertTrue(pay.isFinishing() && create.isFinishing());

		CreateYuezhanSuccessActivity done = openNext(pay, CreateYuezhanSuccessActivity.class);
		assertEquals("周六约球", text(done, R.id.tv_zxyz_vp_list_message));
		assertEquals(when, text(done, R.id.tv_zxyz_vp_list_date));
		PListView gamers = (PListView) done.findViewById(R.id.plv_yuezhan_success);
		ListAdapter rows = ((HeaderViewListAdapter) gamers.getAdapter()).getWrappedAdapter();
		assertEquals(1, rows.getCount());
		View gamer = rows.getView(0, null, gamers);
		// getView with a null convertView builds a new row, so its views carry the adapter's
		// listeners for row 0.
		assertEquals("李强", ((TextView) gamer.findViewById(R.id.tv_yz_success_name)).getText().toString());

		// the invite button of the row, then a tap on the row itself
		gamer.findViewById(R.id.tv_yz_success_invite).performClick();
		waitFor(() -> "成功发送邀请".equals(ShadowToast.getTextOfLatestToast()));
		// Clearing the toast keeps the next wait from passing on the first invitation's toast.
		ShadowToast.reset();
		gamers.performItemClick(gamer, 1, 0);
		waitFor(() -> "成功发送邀请".equals(ShadowToast.getTextOfLatestToast()));
		// Each of the two taps sent one invitation, so the first two notices of type "2" are both
		// invitations.
		List<Notices> notices = (List<Notices>) ask(l -> RequestService.getNotices(l, "2", 1, 20));
		assertEquals("张伟邀请您参加约战", notices.get(0).getTitle());
		assertEquals("张伟邀请您参加约战", notices.get(1).getTitle());
		// Type "1" of myMatches lists person matches, which now include the one just paid for.
		assertTrue(myMatches("1").contains("周六约球"));
	}

	/**
	 * The form checks its fields in a fixed order, one toast per tap: theme, venue, level,
	 * declaration, and for a team match, leadership.
	 */
	@Test
	public void createRefusesMissingFieldsAndTeamMatchOfNonLeader() {
		logIn(MEMBER);
		CreateYzActivity create = openCreate();
		View go = create.findViewById(R.id.btn_zxyz_create_yuezhan);
		go.performClick();
		assertEquals("请输入约战主题", ShadowToast.getTextOfLatestToast());
		create.findViewById(R.id.create_yuezhan_theme_show).performClick();
		((EditText) create.findViewById(R.id.create_yuezhan_theme_input)).setText("周日约球");
		go.performClick();
		assertEquals("请选择约战地点", ShadowToast.getTextOfLatestToast());
		chooseVenue(create);
		go.performClick();
		assertEquals("请选择专业水平", ShadowToast.getTextOfLatestToast());
		create.findViewById(R.id.create_yuezhan_choose_level).performClick();
		pick("高手级");
		go.performClick();
		assertEquals("请输入约战宣言", ShadowToast.getTextOfLatestToast());
		((EditText) create.findViewById(R.id.edt_create_game_yuezhan_desc)).setText("来战");
		create.findViewById(R.id.llt_create_game_yue_team).performClick();
		// The team tab switches the count from persons to teams, which is 2.
		assertEquals("2", text(create, R.id.create_yuezhan_choose_mans));
		go.performClick();
		assertEquals("对不起，队长才能发起球队约战", ShadowToast.getTextOfLatestToast());
		// The refusal happens without a request: no screen is started and the toast is read
		// without waiting.
		assertNull(shadowOf(create).peekNextStartedActivity());
	}

	@Test
	public void teamMatchPaidOnlineStaysUnlistedUntilPaidFromBalance() {
		logIn(LEADER);
		CreateYzActivity create = openCreate();
		create.findViewById(R.id.llt_create_game_yue_team).performClick();
		fillIn(create, "猛虎再战", "专业级", "强队来");
		// a second tap on the team tab keeps the person count of the venue for the way back
		create.findViewById(R.id.llt_create_game_yue_team).performClick();
		// Switching back to the person tab shows the venue's count of 10 again.
		create.findViewById(R.id.llt_create_game_yue_ren).performClick();
		assertEquals("10", text(create, R.id.create_yuezhan_choose_mans));
		assertEquals("发起约战(￥30)", text(create, R.id.btn_zxyz_create_yuezhan));
		create.findViewById(R.id.llt_create_game_yue_team).performClick();
		create.findViewById(R.id.llt_create_pay_all).performClick();
		// Pay-all charges the whole session price instead of one share.
		assertEquals("发起约战(￥300)", text(create, R.id.btn_zxyz_create_yuezhan));
		create.findViewById(R.id.btn_zxyz_create_yuezhan).performClick();
		waitFor(() -> shadowOf(create).peekNextStartedActivity() != null);
		PayCreateYuezhanActivity pay = openNext(create, PayCreateYuezhanActivity.class);
		// The pay screen counts teams for a team match.
		assertEquals("约战队数:2", text(pay, R.id.tv_zxyz_vp_person_num));

		pay.findViewById(R.id.rlt_pay_select_type_online).performClick();
		pay.findViewById(R.id.btn_pay_join_match_game).performClick();
		waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
		payOnline(pay);
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		// After the online payment fails, the team match, type "2", is not among the leader's
		// matches.
		assertFalse(myMatches("2").contains("猛虎再战"));

		// The same pay screen stays open after the failure, so the balance path can be used on it.
		pay.findViewById(R.id.rlt_pay_select_type_platform).performClick();
		payWith(pay, PAY_PASSWORD);
		waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
		MyYueZhanActivity mine = openNext(pay, MyYueZhanActivity.class);
		PListView list = (PListView) mine.findViewById(R.id.plv_zxyz_vp_item);
		waitFor(() -> titles(list).contains("猛虎再战"));
		// 500 before minus the 300 paid from balance leaves 200; the failed online payment took
		// nothing.
		assertEquals(200.0, ask(l -> RequestService.queryBalance(l, "1")));
	}

	@Test
	public void joinFromBalanceShowsPlayerAmongApplicantsAndSecondJoinRefused() {
		logIn(LEADER);
		// resumed, its request sent: a tap on join before the reply is handled opens nothing
		ActivityController<FindGamerDetailActivity> shown = Robolectric.buildActivity(FindGamerDetailActivity.class,
				matchIntent(0)).create().start().postCreate(null).resume();
		FindGamerDetailActivity detail = shown.get();
		detail.findViewById(R.id.llt_yuezhan_detail_join).performClick();
		assertNull(shadowOf(detail).peekNextStartedActivity());
		// Only after visible() does the test wait for the reply, so the earlier tap met a screen
		// without match data.
		shown.visible();
		waitFor(() -> text(detail, R.id.tv_yuezhan_detail_count).equals("参加的人(2)"));
		assertEquals("报名费用:30", text(detail, R.id.tv_zxyz_price));
		detail.findViewById(R.id.llt_yuezhan_detail_join).performClick();
		PayJoinGameActivity pay = openNext(detail, PayJoinGameActivity.class);
		assertEquals(PERSON_MATCH, text(pay, R.id.tv_zxyz_vp_list_message));
		// The pay screen shows the person count of the match, not the number of players who have
		// joined.
		assertEquals("约战人数:10人", text(pay, R.id.tv_zxyz_vp_person_num));
		waitFor(() -> text(pay, R.id.tv_pay_select_type_platform).contains("500"));
		pay.findViewById(R.id.rlt_pay_select_type_platform).performClick();
		payWith(pay, "000000");
		waitFor(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
		payWith(pay, PAY_PASSWORD);
		// A successful join payment finishes the pay screen instead of starting another one.
		waitFor(pay::isFinishing);
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());

		// Pausing and resuming makes the detail screen ask again, so the count now includes the
		// new player.
		shown.pause().resume();
		waitFor(() -> text(detail, R.id.tv_yuezhan_detail_count).equals("参加的人(3)"));
		LinearLayout heads = (LinearLayout) detail.findViewById(R.id.llt_zxyz_vp_list_gamer_pic);
		// The third head is the player who just joined, and its tap opens the bio with that
		// player's ID.
		heads.getChildAt(2).performClick();
		assertEquals("1", openNext(detail, PlayerBioActivity.class).getIntent().getStringExtra("ID"));
		detail.findViewById(R.id.llt_yuezhan_detail_join).performClick();
		// A repeated join is refused on the screen itself, with no started screen.
		assertEquals("您已经参加该约战啦", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(detail).peekNextStartedActivity());
	}

	@Test
	public void joinOnlineUnpaidIsWithdrawnAndTeamJoinNeedsLeader() {
		final Login me = logIn(NO_TEAM);
		ActivityController<FindGamerDetailActivity> shown = openMatch(0);
		FindGamerDetailActivity detail = shown.get();
		waitFor(() -> text(detail, R.id.tv_yuezhan_detail_count).equals("参加的人(2)"));
		detail.findViewById(R.id.llt_yuezhan_detail_join).performClick();
		PayJoinGameActivity pay = openNext(detail, PayJoinGameActivity.class);
		pay.findViewById(R.id.rlt_pay_select_type_platform).performClick();
		// This player has no pay password, so choosing balance starts the password screen instead.
		assertEquals("请先创建支付密码", ShadowToast.getTextOfLatestToast());
		// Taking the password screen off the queue leaves only the payment screen for payOnline to
		// find.
		openNext(pay, UpdatePwActivity.class);
		pay.findViewById(R.id.rlt_pay_select_type_online).performClick();
		pay.findViewById(R.id.btn_pay_join_match_game).performClick();
		waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
		payOnline(pay);
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		// the screen withdrew the unpaid join: none waits for payment any more
		finishRequests();
		// The server answers a refusal as a String. This one shows that no unpaid join of this
		// player remains.
		assertEquals("refused: 没有待支付的参与申请", ask(l -> RequestService.JoinMatchGameOnlineCancel(l, me.getID(), me.getPassword(), "1", "1")));
		shown.pause().resume();
		waitFor(() -> text(detail, R.id.tv_yuezhan_detail_count).equals("参加的人(2)"));

		logIn(MEMBER);
		// Page 1 holds the team match, and MEMBER belongs to a team without leading it.
		FindGamerDetailActivity team = openMatch(1).get();
		waitFor(() -> text(team, R.id.tv_yuezhan_detail_count).equals("参加的球队(1)"));
		team.findViewById(R.id.llt_yuezhan_detail_join).performClick();
		assertEquals("对不起，队长才能参加，请联系你们队长吧", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(team).peekNextStartedActivity());
	}

	@Test
	public void myMatchesListsTheMatchesCreatedAndJoined() {
		logIn(MEMBER);
		ZxyzActivity find = openFindMatches();
		// btn_top_menu on the find-matches screen opens the player's own matches.
		find.findViewById(R.id.btn_top_menu).performClick();
		MyYueZhanActivity mine = openNext(find, MyYueZhanActivity.class);
		PListView list = (PListView) mine.findViewById(R.id.plv_zxyz_vp_item);
		// MEMBER has taken part only in the person match.
		waitFor(() -> titles(list).equals(List.of(PERSON_MATCH)));

		logIn(LEADER);
		// Built directly, the list shows only what this login takes part in, here the team match.
		MyYueZhanActivity leaders = Robolectric.buildActivity(MyYueZhanActivity.class).setup().get();
		PListView own = (PListView) leaders.findViewById(R.id.plv_zxyz_vp_item);
		waitFor(() -> titles(own).equals(List.of(TEAM_MATCH)));
		own.performItemClick(null, 1, 0);
		FindGamerDetailActivity detail = openNext(leaders, FindGamerDetailActivity.class);
		waitFor(() -> text(detail, R.id.tv_yuezhan_detail_count).equals("参加的球队(1)"));
	}

	@Test
	public void discussionShowsCommentsAndSendsOne() {
		logIn(MEMBER);
		FindGamerDetailActivity detail = openMatch(0).get();
		detail.findViewById(R.id.llt_yuezhan_detail_discuss).performClick();
		YuezhanTieziActivity talk = openNext(detail, YuezhanTieziActivity.class);
		LinearLayout comments = (LinearLayout) talk.findViewById(R.id.forum_list_layout);
		waitFor(() -> talk.findViewById(R.id.forum_list_refresh).getVisibility() == View.GONE);
		assertEquals(0, comments.getChildCount());

		EditText input = (EditText) talk.findViewById(R.id.forumposts_detail_send_comment_et);
		input.setText("   ");
		talk.findViewById(R.id.forumposts_detail_send_comment_send).performClick();
		input.setText("几点集合？");
		talk.findViewById(R.id.forumposts_detail_send_comment_send).performClick();
		waitFor(() -> comments.getChildCount() == 1);
		assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
		assertEquals("", input.getText().toString());
		assertEquals("李强: 几点集合？",
				((TextView) comments.getChildAt(0).findViewById(R.id.forum_name_content)).getText().toString());
	}

	// ------------------------------------------------------------------------------ helpers

	/** The find-matches screen as the home shortcut opens it (the shortcut itself is run in the first test). */
	private static ZxyzActivity openFindMatches() {
		// Emptying the queue of started screens first means later openNext calls only find intents
		// started by the new screen.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		return Robolectric.buildActivity(ZxyzActivity.class).setup().get();
	}

	/** The main screen the login opened (its start taken from the queue of started screens). */
	private static MainActivity openMain() {
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Opens the first match of the person (0) or team (1) page from the home shortcut. */
	private static ActivityController<FindGamerDetailActivity> openMatch(int pageIndex) {
		// setup() runs the whole lifecycle up to visible, so the detail screen sends its request
		// at once.
		return Robolectric.buildActivity(FindGamerDetailActivity.class, matchIntent(pageIndex)).setup();
	}

	/** The intent the home shortcut's screen opens the first match of the person (0) or team (1) page with. */
	private static Intent matchIntent(int pageIndex) {
		// The intent comes from a real tap on the list, so the detail screen gets the extras the
		// app puts in it.
		ZxyzActivity find = openFindMatches();
		PListView list = page(find, pageIndex);
		// Both pages list exactly one match before tests add more.
		waitFor(() -> titles(list).size() == 1);
		list.performItemClick(null, 1, 0);
		// getNextStartedActivity takes the intent off the queue, unlike peekNextStartedActivity.
		Intent intent = shadowOf(find).getNextStartedActivity();
		assertEquals(FindGamerDetailActivity.class.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** The leader starts ten person matches (约球0-9) after the seeded one, paid from his balance. */
	private static void createTenMatches(Login leader) {
		String payPwd = new EnTool().encrypt(PAY_PASSWORD);
		for (int i = 0; i < 10; i++) {
			// Dates and sessions never repeat. For example, i = 0 to 3 give three days ahead with
			// sessions 101 to 104, i = 4 to 7 give four days, and i = 8 and 9 give five days with
			// 101 and 102.
			final String n = String.valueOf(i), date = LocalDate.now().plusDays(3 + i / 4).toString();
			final String session = String.valueOf(101 + i % 4);
			// The server refuses as a String, so a non-String reply means each match was created.
			assertFalse(ask(l -> RequestService.createMatchGame(l, "1", leader.getID(), leader.getPassword(), payPwd, "约球" + n,
					date, session, "10", "2", "来踢球", "1")) instanceof String);
		}
	}

	/** Taps load-more while the match list request fails, as on a lost network. */
	private void loadMoreOffline(PListView list) {
		// Finishing pending requests first keeps the refusal from hitting a request already under
		// way.
		finishRequests();
		server.refuse("GetMatchGamesPersonal");
		// Clearing toasts lets the wait below see only the toast caused by the failed load.
		ShadowToast.reset();
		loadMore(list);
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		// null lifts the refusal, so later requests go through.
		server.refuse(null);
	}

	/** Taps the list's load-more footer. */
	private static void loadMore(PListView list) {
		ListAdapter all = list.getAdapter();
		// The footer is the last view of the full adapter, so index getCount() - 1 is used, not
		// the wrapped row count.
		all.getView(all.getCount() - 1, null, list).performClick();
	}

	private static CreateYzActivity openCreate() {
		ZxyzActivity find = openFindMatches();
		// The create form is reached from the find-matches screen's go-date button.
		find.findViewById(R.id.btn_zxyz_go_date).performClick();
		return openNext(find, CreateYzActivity.class);
	}

	/** Picks 南山体育中心足球场 and tomorrow's first 5-a-side session (300) through the venue screens. */
	private static void chooseVenue(CreateYzActivity create) {
		create.findViewById(R.id.create_yuezhan_choose_venue).performClick();
		BscgActivity venues = openNext(create, BscgActivity.class);
		PListView list = (PListView) venues.findViewById(R.id.lst_bscg_cglist);
		// Position 1 is the first venue, one past the list header.
		waitFor(() -> rows(list).getCount() > 0);
		list.performItemClick(null, 1, 0);
		VenueReserveActivity reserve = openNext(venues, VenueReserveActivity.class);
		PListView sessions = (PListView) reserve.findViewById(R.id.lv_venue_list);
		waitFor(() -> rows(sessions).getCount() > 0);
		// Reserving a session finishes the reserve screen with its result, which handBack then
		// passes up.
		rows(sessions).getView(0, null, sessions).findViewById(R.id.bt_venue_reserve_item_reserve).performClick();
		// The results go back in start order: session to the venue list, then venue to the form.
		handBack(venues, reserve);
		handBack(create, venues);
	}

	private static void fillIn(CreateYzActivity create, String theme, String level, String declaration) {
		create.findViewById(R.id.create_yuezhan_theme_show).performClick();
		((EditText) create.findViewById(R.id.create_yuezhan_theme_input)).setText(theme);
		// the next touch outside the theme puts the typed text on its label
		create.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, -1, -1, 0));
		chooseVenue(create);
		create.findViewById(R.id.create_yuezhan_choose_level).performClick();
		pick(level);
		((EditText) create.findViewById(R.id.edt_create_game_yuezhan_desc)).setText(declaration);
	}

	private static void handBack(Activity to, Activity from) {
		// Only a finishing screen has set the result that is handed back.
		assertTrue(from.isFinishing());
		// receiveResult finds the request code from the intent the screen was started with, so the
		// finished screen's own intent is passed.
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	private static void payWith(Activity pay, String password) {
		((EditText) pay.findViewById(R.id.edt_pay_pwd)).setText(password);
		pay.findViewById(R.id.btn_pay_join_match_game).performClick();
	}

	/** Runs the payment stand-in that the screen started, which answers unpaid, and hands its answer back. */
	private static void payOnline(Activity screen) {
		Intent started = shadowOf(screen).getNextStartedActivity();
		assertEquals(PayActivity.class.getName(), started.getComponent().getClassName());
		// The payment screen is built from the started intent, so handBack can match its result to
		// that start.
		handBack(screen, Robolectric.buildActivity(PayActivity.class, started).setup().get());
	}

	private static void filter(Activity screen, int label, String choice) {
		screen.findViewById(label).performClick();
		pick(choice);
	}

	/** Taps the entry with this text in the list dialog now shown. */
	private static void pick(String entry) {
		// Dialogs show after taps or server replies, so pick first waits for a showing dialog that
		// holds the entry list.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.dialog_area_list_content_layout) != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		ViewGroup entries = (ViewGroup) dialog.findViewById(R.id.dialog_area_list_content_layout);
		for (int i = 0; i < entries.getChildCount(); i++) {
			// The first entry whose text matches is tapped. A missing entry fails the test instead
			// of doing nothing.
			if (((TextView) entries.getChildAt(i)).getText().toString().equals(entry)) {
				entries.getChildAt(i).performClick();
				return;
			}
		}
		throw new AssertionError("no entry " + entry);
	}

	private static PListView page(Activity screen, int index) {
		// The pager's children are taken by index, so page 0 and page 1 must both be attached
		// views.
		return (PListView) ((ViewPager) screen.findViewById(R.id.vp_zxyz)).getChildAt(index).findViewById(R.id.plv_zxyz_vp_item);
	}

	private static ListAdapter rows(PListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	/** The titles the match rows show. */
	private static List<String> titles(PListView list) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < rows(list).getCount(); i++) {
			// Each row is built anew from the adapter, so titles reflect the adapter's data even
			// for rows that are not on screen.
			out.add(((TextView) rows(list).getView(i, null, list).findViewById(R.id.tv_zxyz_vp_list_message)).getText().toString());
		}
		return out;
	}

	/** The titles of the matches the player takes part in, of the given type, as the server holds them. */
	private static List<String> myMatches(String type) {
		AsyncRequsetFactory.AsyncRequestResult r = (AsyncRequsetFactory.AsyncRequestResult) ask(
				l -> RequestService.getMatchGamesPersonal(l, "1", type, "0", "0", "", "", "1", "99"));
		List<String> out = new ArrayList<String>();
		// r.obj holds the list of MatchGamesPersonal entries.
		for (Object m : (List<?>) r.obj) {
			out.add(((com.alsarel.yzzq.bean.entity.MatchGamesPersonal) m).getTitle());
		}
		return out;
	}

}
