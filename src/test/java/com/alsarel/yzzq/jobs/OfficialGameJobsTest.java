/*
 * Exercises the official games part of the app under Robolectric: the competitions tab, a game's
 * detail, news, schedule and teams screens, enrolment, article comments and the activities list.
 * Each test logs a seeded player in, follows the intent a tap starts through openNext, and
 * compares each list row as the texts() string of its views against a '|'-separated expected
 * value. Rows are read from the adapter wrapped in each list's header adapter, and web content is
 * read from what the WebView was last given. The game() helper opens a game from the competitions
 * tab and waits for its detail and news, so most tests begin on a filled game screen.
 */
package com.alsarel.yzzq.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import com.alsarel.yzzq.R;
import com.alsarel.yzzq.ServerTestBase;
import com.alsarel.yzzq.activity.EventDetailActivity;
import com.alsarel.yzzq.activity.EventListActivity;
import com.alsarel.yzzq.activity.GuideActivity;
import com.alsarel.yzzq.activity.MainActivity;
import com.alsarel.yzzq.activity.OfficalGameSpotDetailActivity;
import com.alsarel.yzzq.activity.OfficialGamesActivity;
import com.alsarel.yzzq.activity.OfficialGamesJoinActivity;
import com.alsarel.yzzq.activity.OfficialGamesListActivity;
import com.alsarel.yzzq.activity.OfficialGamesScheduleActivity;
import com.alsarel.yzzq.activity.OfficialGamesSummary;
import com.alsarel.yzzq.activity.OfficialGamesTeamsActivity;
import com.alsarel.yzzq.activity.ScheduleSoonActivity;
import com.alsarel.yzzq.activity.ScheduleSoonDetailActivity;
import com.alsarel.yzzq.api.RequestService;
import com.alsarel.yzzq.bean.entity.Login;
import com.alsarel.yzzq.view.ScheduleDash;

/** Official games, their schedule, teams and news, and the activities. */
public class OfficialGameJobsTest extends ServerTestBase {

	// ---------------------------------------------------------------- the games list

	@Test
	public void competitionsTabAndMenuPageListGamesAndOpenOne() {
		logIn(MEMBER);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_navigation_competition).performClick();
		ListView tab = main.findViewById(R.id.official_games_list_list);
		// The tab's list fills from a server reply, and two games are listed.
		waitFor(() -> rows(tab).size() == 2);
		assertTrue(rows(tab).get(1), rows(tab).get(1).contains("南山区五人制杯赛|南山区五人制足球杯赛"));
		// Position 2 is the second game, one past the header, which the tap passes on as key_data
		// "2".
		tab.performItemClick(null, 2, 0);
		assertEquals("2", shadowOf(main).getNextStartedActivity().getStringExtra("key_data"));
		main.findViewById(R.id.tv_official_games_list_event).performClick();
		// The events label answers with a toast and starts no screen.
		assertEquals("暂未开放", ShadowToast.getTextOfLatestToast());

		main.findViewById(R.id.imgbtn_top_back).performClick();
		GuideActivity guide = openNext(main, GuideActivity.class);
		guide.findViewById(R.id.guide_zxhd).performClick();
		// The guide's page is filled in after the tap, so the list view itself is awaited before
		// use.
		waitFor(() -> guide.findViewById(R.id.official_games_list_list) != null);
		ListView page = guide.findViewById(R.id.official_games_list_list);
		waitFor(() -> rows(page).size() == 2);
		assertEquals("最新活动", title(guide));
		// Position 1 opens the first game.
		page.performItemClick(null, 1, 0);
		OfficialGamesActivity game = openNext(guide, OfficialGamesActivity.class);
		waitFor(() -> "深圳业余足球联赛2015".equals(text(game, R.id.tv_official_games_title)));
	}

	// ---------------------------------------------------------------- one game

	@Test
	public void gameShowsDetailNewsAndOpensSummaryNotesScheduleAndTeams() {
		OfficialGamesActivity game = game(MEMBER, 1);
		assertEquals("深圳市业余足球最高水平联赛", text(game, R.id.tv_official_games_discription));
		ListView news = game.findViewById(R.id.officialgame_notics);
		assertEquals(2, rows(news).size());
		// The news row also shows the article's comment count, here 1.
		assertTrue(rows(news).get(0), rows(news).get(0).contains("联赛第一轮战报") && rows(news).get(0).contains("1跟帖"));

		game.findViewById(R.id.official_games_summary).performClick();
		OfficialGamesSummary summary = openNext(game, OfficialGamesSummary.class);
		assertEquals("赛事详情", title(summary));
		assertEquals("深圳业余足球联赛2015", text(summary, R.id.tv_official_games_summary_title));
		// Summary and notes use the same screen class, and each shows its text in the WebView.
		assertTrue(web(summary, R.id.web_official_games_summary_detail).contains("小组赛和淘汰赛"));
		game.findViewById(R.id.official_games_notice).performClick();
		OfficialGamesSummary notes = openNext(game, OfficialGamesSummary.class);
		assertEquals("赛事须知", text(notes, R.id.tv_official_games_summary_subtitle));
		assertTrue(web(notes, R.id.web_official_games_summary_detail).contains("报名需凭报名码"));

		game.findViewById(R.id.official_games_schedule).performClick();
		// The schedule screen is given the game's ID as key_data.
		assertEquals("1", openNext(game, OfficialGamesScheduleActivity.class).getIntent().getStringExtra("key_data"));
		game.findViewById(R.id.official_games_teams).performClick();
		assertEquals("参赛球队", title(openNext(game, OfficialGamesTeamsActivity.class)));
	}

	@Test
	public void aLeaderSignsUpHisTeamWithTheEnrollCodeWhereTheGameHasOne() {
		OfficialGamesActivity member = game(MEMBER, 2);
		member.findViewById(R.id.officialgame_join).performClick();
		// The refusal needs no reply, so the toast is read at once.
		assertEquals("您不是队长，只有队长才能报名", ShadowToast.getTextOfLatestToast());

		// Game 1 asks for an enrolment code in a dialog, and the server checks it.
		OfficialGamesActivity coded = game(LEADER, 1);
		coded.findViewById(R.id.officialgame_join).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.et_diag_editbox)).setText("WRONG");
		dialog.findViewById(R.id.tv_diag_editbox_confirm).performClick();
		waitFor(() -> "报名码错误".equals(ShadowToast.getTextOfLatestToast()));
		coded.findViewById(R.id.officialgame_join).performClick();
		dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.et_diag_editbox)).setText("YZ2015");
		dialog.findViewById(R.id.tv_diag_editbox_confirm).performClick();
		// With the right code, the server reports that this team is already signed up for game 1.
		waitFor(() -> "您的球队已报名该赛事".equals(ShadowToast.getTextOfLatestToast()));

		// the screen the member opened signs up as the leader who has logged in since
		member.findViewById(R.id.officialgame_join).performClick();
		// Game 2 asks for no code, so the tap signs the team up directly.
		waitFor(() -> "报名成功，请等待管理员审核".equals(ShadowToast.getTextOfLatestToast()));
		member.findViewById(R.id.official_games_teams).performClick();
		ListView teams = openNext(member, OfficialGamesTeamsActivity.class).findViewById(R.id.official_games_teams_list);
		waitFor(() -> rows(teams).size() == 1);
		// The teams screen of game 2 now lists the team that was just signed up.
		assertTrue(rows(teams).get(0).contains("猛虎队"));
	}

	// ---------------------------------------------------------------- schedule and teams

	@Test
	public void scheduleShowsGroupTablesAndKnockoutPairs() {
		OfficialGamesActivity game = game(MEMBER, 1);
		game.findViewById(R.id.official_games_schedule).performClick();
		OfficialGamesScheduleActivity schedule = openNext(game, OfficialGamesScheduleActivity.class);
		ViewGroup pager = schedule.findViewById(R.id.schedule_vpager);
		// The group tables fill asynchronously, so the wait is for a team from a later group.
		waitFor(() -> texts(pager.getChildAt(0)).contains("雄狮队"));
		String groups = texts(pager.getChildAt(0));
		// Group A lists teams in order of rank, each with its wins, goal difference and rank.
		assertTrue(groups, groups.startsWith("A|净胜场|净胜球|名次|猛虎队|2|+3|1|飞鹰队|1|0|2|闪电队|0|-3|3|B|"));
		// The second pager page is a ScheduleDash whose first child is the list of knockout pairs.
		ListView pairs = (ListView) ((ScheduleDash) pager.getChildAt(1)).getChildAt(0);
		waitFor(() -> rows(pairs).size() == 2);
		assertTrue(rows(pairs).get(0), rows(pairs).get(0).contains("猛虎队") && rows(pairs).get(0).contains("2:0")
				&& rows(pairs).get(0).contains("2015-12-19|15:00"));
		schedule.findViewById(R.id.tab_duizhen).performClick();
		// The 对阵 tab switches the pager to that page.
		assertEquals(1, ((ViewPager) pager).getCurrentItem());
	}

	@Test
	public void teamsOfAGameAreListedAndBackedOnce() {
		OfficialGamesActivity game = game(LEADER, 1);
		game.findViewById(R.id.official_games_teams).performClick();
		OfficialGamesTeamsActivity screen = openNext(game, OfficialGamesTeamsActivity.class);
		ListView teams = screen.findViewById(R.id.official_games_teams_list);
		waitFor(() -> rows(teams).size() == 2);
		assertEquals("猛虎队|南山|深圳|1|加油|", rows(teams).get(0));
		// A team not yet cheered by this player has its cheer button enabled.
		View cheer = row(teams, 1).findViewById(R.id.iv_item_official_games_teams_list_cheer);
		assertTrue(cheer.isEnabled());
		cheer.performClick();
		waitFor(() -> "您已成功给该队加油！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("飞鹰队|福田|深圳|1|加油|", rows(teams).get(1));
		// After one cheer, this player's button for that team is disabled.
		assertFalse(row(teams, 1).findViewById(R.id.iv_item_official_games_teams_list_cheer).isEnabled());

		game.findViewById(R.id.official_games_teams).performClick();
		// A new teams screen reads the state from the server again, so the cheer stays counted and
		// the button stays disabled.
		ListView again = openNext(game, OfficialGamesTeamsActivity.class).findViewById(R.id.official_games_teams_list);
		waitFor(() -> rows(again).size() == 2);
		assertEquals("飞鹰队|福田|深圳|1|加油|", rows(again).get(1));
		assertFalse(row(again, 1).findViewById(R.id.iv_item_official_games_teams_list_cheer).isEnabled());
	}

	// ---------------------------------------------------------------- a news article

	@Test
	public void articleShowsCommentsAndASentOneCountsBackInTheList() {
		OfficialGamesActivity game = game(MEMBER, 1);
		ListView news = game.findViewById(R.id.officialgame_notics);
		news.performItemClick(null, 1, 0);
		// peek leaves the intent in the queue for openNext and keeps it as the request for
		// receiveResult.
		Intent open = shadowOf(game).peekNextStartedActivityForResult().intent;
		OfficalGameSpotDetailActivity article = openNext(game, OfficalGameSpotDetailActivity.class);
		ListView comments = article.findViewById(R.id.plv_offical_game_spot_detail_comment);
		waitFor(() -> rows(comments).size() == 1 && "联赛第一轮战报".equals(text(article, R.id.tv_offical_game_spot_detail_title)));
		assertTrue(rows(comments).get(0), rows(comments).get(0).startsWith("李强: 精彩的比赛|"));

		article.findViewById(R.id.tv_offical_game_spot_detail_send).performClick();
		// An empty reply is refused before any request is sent.
		assertEquals("请先填写留言内容！", ShadowToast.getTextOfLatestToast());
		((EditText) article.findViewById(R.id.et_offical_game_spot_detail_reply)).setText("好球！");
		article.findViewById(R.id.tv_offical_game_spot_detail_send).performClick();
		waitFor(() -> rows(comments).size() == 2);
		// The new comment is listed first.
		assertTrue(rows(comments).get(0).startsWith("李强: 好球！|"));
		Intent result = shadowOf(article).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(article).getResultCode());
		// The result carries the new comment total, 1 + 1 = 2.
		assertEquals(2, result.getIntExtra("key_count", 0));
		// Delivering the result updates the news row's count without reloading the game.
		shadowOf(game).receiveResult(open, Activity.RESULT_OK, result);
		assertTrue(rows(news).get(0).contains("2跟帖"));
	}

	// ---------------------------------------------------------------- activities

	@Test
	public void homeShortcutListsActivitiesAndOpensOneWithItsImagesFromTheServer() {
		// External storage is reported as mounted before the list opens, and the detail below is
		// expected to point its images at local files.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		logIn(MEMBER);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_main_zxhd).performClick();
		EventListActivity list = openNext(main, EventListActivity.class);
		ListView rows = list.findViewById(R.id.event_list_plist);
		waitFor(() -> rows(rows).size() == 2);
		assertEquals("冬季足球嘉年华|2015-12-05 10:00|12月底举办冬季足球嘉年华|", rows(rows).get(0));
		View first = row(rows, 0).findViewById(R.id.event_list_item_img);
		// The row image appears only after it loads, so the test waits for it to become visible.
		waitFor(() -> first.getVisibility() == View.VISIBLE);

		rows.performItemClick(null, 1, 0);
		EventDetailActivity detail = openNext(list, EventDetailActivity.class);
		waitFor(() -> web(detail, R.id.event_detail_contentweb) != null);
		assertEquals("冬季足球嘉年华", text(detail, R.id.event_detail_title));
		String html = web(detail, R.id.event_detail_contentweb);
		// The article's images are shown from file URLs, and no http URL remains in the HTML.
		assertTrue(html, html.startsWith("<p>嘉年华包括趣味比赛和球星见面会。</p><img src=\"file:/") && !html.contains("http:"));
	}

	// ---------------------------------------------------------------- screens only the manifest names

	@Test
	public void registeredScreensTheAppDoesNotOpenShowWhatTheirCodeFills() {
		// These screens show rows their own code fills, with no server reply, so nothing is
		// awaited.
		ScheduleSoonActivity soon = Robolectric.buildActivity(ScheduleSoonActivity.class).setup().get();
		ListView matches = soon.findViewById(R.id.lst_schedule_soon);
		assertEquals(4, rows(matches).size());
		assertTrue(rows(matches).get(1), rows(matches).get(1).contains("球队名称1"));
		matches.performItemClick(null, 1, 0);
		assertEquals("即将开战", title(openNext(soon, ScheduleSoonDetailActivity.class)));
		ScheduleSoonDetailActivity hot = Robolectric.buildActivity(ScheduleSoonDetailActivity.class).setup().get();
		assertEquals("火热开战", title(hot));
		assertEquals(View.VISIBLE, hot.findViewById(R.id.imgbtn_top_menu).getVisibility());

		OfficialGamesListActivity league = Robolectric.buildActivity(OfficialGamesListActivity.class).setup().get();
		assertEquals("联赛", title(league));
		// The league list starts empty.
		assertEquals(0, rows(league.findViewById(R.id.official_games_list_list)).size());
		assertEquals("报名", title(Robolectric.buildActivity(OfficialGamesJoinActivity.class).setup().get()));
	}

	// ---------------------------------------------------------------- helpers

	/** Opens a game from the competitions tab as the given player. */
	private static OfficialGamesActivity game(String mobile, int row) {
		logIn(mobile);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_navigation_competition).performClick();
		ListView tab = main.findViewById(R.id.official_games_list_list);
		waitFor(() -> rows(tab).size() == 2);
		tab.performItemClick(null, row, 0);
		OfficialGamesActivity game = openNext(main, OfficialGamesActivity.class);
		ListView news = game.findViewById(R.id.officialgame_notics);
		// The helper waits for both the title and at least one news row, so callers can read
		// either at once.
		waitFor(() -> text(game, R.id.tv_official_games_title).length() > 0 && rows(news).size() > 0);
		return game;
	}

	/** What the web view was last given to show, or null. */
	private static String web(Activity a, int id) {
		ShadowWebView web = shadowOf((WebView) a.findViewById(id));
		// Data loaded with a base URL takes precedence over plain loadData. Null means the view
		// was never given content.
		return web.getLastLoadDataWithBaseURL() != null ? web.getLastLoadDataWithBaseURL().data
				: web.getLastLoadData() != null ? web.getLastLoadData().data : null;
	}

	private static ListAdapter adapter(ListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	private static View row(ListView list, int i) {
		// Each call builds a new row view, so it reflects the adapter's current data.
		return adapter(list).getView(i, null, list);
	}

	private static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < adapter(list).getCount(); i++) {
			rows.add(texts(row(list, i)));
		}
		return rows;
	}

	@Test
	public void aNewCommentAtTheTopShowsItsWritersHead() throws Exception {
		// MEMBER's head points to a file under the server's files path, built from the yzzq.server
		// property by replacing /Service/ with /files/.
		setHead(logIn(MEMBER), System.getProperty("yzzq.server").replace("/Service/", "/files/") + "carnival.png");
		Login leader = logIn(LEADER);
		// The leader's head is a newly uploaded 33-pixel-wide image, so its row can be told apart
		// from MEMBER's row by width.
		String jpeg = Base64.getEncoder().encodeToString(jpegBytes(33, 17));
		setHead(leader, (String) ask(l -> RequestService.uploadFile(l, leader.getID(), leader.getPassword(), jpeg, 1, null)));
		OfficialGamesActivity game = game(LEADER, 1);
		((ListView) game.findViewById(R.id.officialgame_notics)).performItemClick(null, 1, 0);
		OfficalGameSpotDetailActivity article = openNext(game, OfficalGameSpotDetailActivity.class);
		ListView comments = article.findViewById(R.id.plv_offical_game_spot_detail_comment);
		// The one comment already shown is MEMBER's, with the 4-pixel-wide head.
		waitFor(() -> adapter(comments).getCount() == 1 && headWidth(row(comments, 0)) == 4);

		((EditText) article.findViewById(R.id.et_offical_game_spot_detail_reply)).setText("好球！");
		article.findViewById(R.id.tv_offical_game_spot_detail_send).performClick();
		waitFor(() -> adapter(comments).getCount() == 2);
		// The new comment at the top shows the leader's 33-wide head, and the older one, now row
		// 1, still shows MEMBER's head.
		waitFor(() -> headWidth(row(comments, 0)) == 33 && headWidth(row(comments, 1)) == 4);
	}

	private static void setHead(Login p, String head) {
		// All profile fields are sent back unchanged except the head. A null reply means the
		// update was accepted.
		assertEquals(null, ask(l -> RequestService.updatePlayers(l, p.getID(), p.getPassword(), p.getName(), head,
				p.getSex(), p.getBirthday(), p.getPosition(), p.getNumber(), p.getCity(), p.getArea(), p.getSignature(),
				Integer.parseInt(p.getProfessionalLevel()), p.getAllowPush())));
	}

	private static int headWidth(View row) {
		// The width is read from the bitmap the image view was given, so the row must already hold
		// a BitmapDrawable.
		return ((BitmapDrawable) ((ImageView) row.findViewById(R.id.forum_player_img)).getDrawable()).getBitmap().getWidth();
	}
}
