/*
 * Exercises forum and notice screens against the StubServer's seed data. It covers boards on the
 * home tab and the forum page, paged post lists, a post's detail and comments, posting with images
 * that survive recreation, and join requests and invitations handled from notices. Setup beyond
 * the seed goes straight through RequestService via call, which fails on a refusal. Lists are read
 * through their adapters with rows, after adapter unwraps the HeaderViewListAdapter that the
 * lists' header or footer brings. A test with its own HttpServer checks that post pictures load by
 * full URL and that a broken download loads when shown again.
 */
package com.alsarel.yzzq.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.alsarel.yzzq.R;
import com.alsarel.yzzq.ServerTestBase;
import com.alsarel.yzzq.activity.GetImageActivity;
import com.alsarel.yzzq.activity.GrzxActivity;
import com.alsarel.yzzq.activity.GuideActivity;
import com.alsarel.yzzq.activity.MainActivity;
import com.alsarel.yzzq.activity.NoticesActivity;
import com.alsarel.yzzq.activity.NoticesDetailActivity;
import com.alsarel.yzzq.activity.PlayerBioActivity;
import com.alsarel.yzzq.activity.QmltForumPostsActivity;
import com.alsarel.yzzq.activity.QmltForumPostsDetailActivity;
import com.alsarel.yzzq.activity.QmltPostingActivity;
import com.alsarel.yzzq.activity.TeamDetailsActivity;
import com.alsarel.yzzq.api.RequestService;
import com.alsarel.yzzq.bean.entity.Login;
import com.alsarel.yzzq.bean.entity.PlayersForTeam;
import com.alsarel.yzzq.bean.entity.PostsDetail;
import com.alsarel.yzzq.util.ImageUtil;
import com.raontie.frame.controller.OnRequestListener;
import com.sun.net.httpserver.HttpServer;

/** Forum boards, posts, posting, and notices with their team answers. */
public class ForumNoticeJobsTest extends ServerTestBase {

	// ---------------------------------------------------------------- boards

	@Test
	public void boardsOnHomeTabAndForumPageWithFollowedBoardPinned() {
		logIn(LEADER);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView home = main.findViewById(R.id.main_main_qmlt_subjectlist);
		// The seed holds three boards.
		waitFor(() -> rows(home).size() == 3);
		assertTrue(rows(home).get(0), rows(home).get(0).contains("约战广场") && rows(home).get(0).contains("帖数：1"));
		// ListView positions count one header view, so position 2 opens adapter row 1.
		home.performItemClick(null, 2, 2);
		assertEquals("装备讨论", title(openNext(main, QmltForumPostsActivity.class)));

		// The back button here opens the sliding menu's GuideActivity, which forumPage then
		// follows.
		main.findViewById(R.id.imgbtn_top_back).performClick();
		GuideActivity guide = forumPage(main);
		ListView boards = guide.findViewById(R.id.qmlt_subject_listview);
		// The followed board is shown in its own section, so the list holds only the other two.
		waitFor(() -> guide.findViewById(R.id.qmlt_subject_concern_layout).getVisibility() == View.VISIBLE);
		assertEquals(2, rows(boards).size());
		assertTrue(rows(boards).get(0).contains("装备讨论"));
		assertTrue(texts(guide.findViewById(R.id.qmlt_subject_concern)).contains("约战广场"));
		guide.findViewById(R.id.qmlt_subject_concern).performClick();
		QmltForumPostsActivity followed = openNext(guide, QmltForumPostsActivity.class);
		assertEquals("约战广场", title(followed));
		// The follow button is hidden on a board opened from the followed section.
		assertEquals(View.GONE, followed.findViewById(R.id.qmlt_forumposts_list_attention).getVisibility());
	}

	// ---------------------------------------------------------------- posts

	@Test
	public void boardPostsAndMyPostsArePaged() {
		Login me = logIn(MEMBER);
		// Ten new posts on top of the seeded one: a page holds ten rows, and the footer loads the
		// eleventh, the oldest.
		for (int i = 1; i <= 10; i++) {
			String t = "帖子" + i;
			// t is a fresh local because the lambda can only capture effectively final variables,
			// which i is not.
			call(l -> RequestService.createPosts(l, me.getID(), me.getPassword(), "2", t, "内容", "", ""));
		}
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView home = main.findViewById(R.id.main_main_qmlt_subjectlist);
		waitFor(() -> rows(home).size() == 3);
		home.performItemClick(null, 2, 2);
		QmltForumPostsActivity board = openNext(main, QmltForumPostsActivity.class);
		assertPaged(board, "人造草穿什么鞋？");

		main.findViewById(R.id.main_main_mypost).performClick();
		QmltForumPostsActivity mine = openNext(main, QmltForumPostsActivity.class);
		assertEquals("我的帖子", title(mine));
		assertPaged(mine, "人造草穿什么鞋？");
	}

	private static void assertPaged(QmltForumPostsActivity screen, String oldest) {
		ListView list = screen.findViewById(R.id.lst_qmlt_forumposts_list);
		waitFor(() -> rows(list).size() == 10);
		assertTrue(rows(list).get(0).contains("帖子10"));
		// footer builds the load-more view from the full adapter and clicks it; the view need not
		// be on screen for its listener to run.
		footer(list).performClick();
		waitFor(() -> rows(list).size() == 11);
		assertTrue(rows(list).get(10).contains(oldest));
	}

	@Test
	public void followingABoardPinsItAndAFollowedOneIsRefused() {
		logIn(LEADER);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.imgbtn_top_back).performClick();
		GuideActivity guide = forumPage(main);
		ListView boards = guide.findViewById(R.id.qmlt_subject_listview);
		waitFor(() -> rows(boards).size() == 2);
		// Position 1 is the first unfollowed board on the forum page.
		boards.performItemClick(null, 1, 1);
		QmltForumPostsActivity board = openNext(guide, QmltForumPostsActivity.class);
		View follow = board.findViewById(R.id.qmlt_forumposts_list_attention);
		assertEquals(View.VISIBLE, follow.getVisibility());
		follow.performClick();
		waitFor(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, follow.getVisibility());
		waitFor(() -> texts(guide.findViewById(R.id.qmlt_subject_concern)).contains("装备讨论"));

		// The home tab opens boards without the follow mark, so a followed board offers it again.
		ListView home = main.findViewById(R.id.main_main_qmlt_subjectlist);
		waitFor(() -> rows(home).size() == 3);
		// Position 1 on the home tab is the board LEADER follows in the seed, so following it
		// again is refused.
		home.performItemClick(null, 1, 1);
		QmltForumPostsActivity again = openNext(main, QmltForumPostsActivity.class);
		again.findViewById(R.id.qmlt_forumposts_list_attention).performClick();
		waitFor(() -> "关注失败：您已关注该版块".equals(ShadowToast.getTextOfLatestToast()));
	}

	// ---------------------------------------------------------------- a post

	@Test
	public void postDetailShowsItsImagesAndCommentsAndSendsOne() throws IOException {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Login me = logIn(MEMBER);
		// The picture is sent as Base64 text, and the upload answers the file's URL.
		String picture = ImageUtil.ImageFileToBase64(jpeg("pic.jpg").getPath());
		String url = (String) call(l -> RequestService.uploadFile(l, me.getID(), me.getPassword(), picture, 3, null));
		// The content begins with a link.
		call(l -> RequestService.createPosts(l, me.getID(), me.getPassword(), "3", "传球练习", "http://yzzq.example/a 三角传球", url, ""));
		call(l -> RequestService.sendComment(l, me.getID(), me.getPassword(), 3, "3", "第一条"));
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView home = main.findViewById(R.id.main_main_qmlt_subjectlist);
		waitFor(() -> rows(home).size() == 3);
		// Position 3 opens the third board, id "3", which holds only the new post.
		home.performItemClick(null, 3, 3);
		QmltForumPostsActivity board = openNext(main, QmltForumPostsActivity.class);
		ListView posts = board.findViewById(R.id.lst_qmlt_forumposts_list);
		waitFor(() -> rows(posts).size() == 1);
		posts.performItemClick(null, 1, 1);
		QmltForumPostsDetailActivity detail = openNext(board, QmltForumPostsDetailActivity.class);
		WebView web = detail.findViewById(R.id.forumposts_detail_contentweb);
		waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
		// The picture is downloaded and shown from a local file: the page holds a file: image and
		// not the uploaded URL.
		assertTrue(html, html.contains("三角传球") && html.contains("<img src=\"file:") && !html.contains(url));
		assertEquals("传球练习", text(detail, R.id.forumposts_detail_title));
		assertEquals("李强", text(detail, R.id.forumposts_detail_name));
		waitFor(() -> texts(detail.findViewById(R.id.forumposts_detail_forumlist)).contains("第一条"));

		EditText box = detail.findViewById(R.id.forumposts_detail_send_comment_et);
		View send = detail.findViewById(R.id.forumposts_detail_send_comment_send);
		send.performClick();
		assertEquals("请输入评论内容！", ShadowToast.getTextOfLatestToast());
		// Seventy-one copies of one character, one over the 70-character limit.
		box.setText(new String(new char[71]).replace('\0', '好'));
		send.performClick();
		assertEquals("评论内容不能超过70字符", ShadowToast.getTextOfLatestToast());
		box.setText("练得不错");
		send.performClick();
		// Two replies: the one sent through RequestService at 904 and this one.
		waitFor(() -> "回帖数：2".equals(text(detail, R.id.forumposts_detail_replynum)));
		waitFor(() -> texts(detail.findViewById(R.id.forumposts_detail_forumlist)).contains("练得不错"));
		assertEquals("", box.getText().toString());
	}

	// ---------------------------------------------------------------- a new post

	@Test
	public void newPostWithTwoImagesShowsInItsBoardAndInMyPosts() throws IOException {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		logIn(MEMBER);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView home = main.findViewById(R.id.main_main_qmlt_subjectlist);
		waitFor(() -> rows(home).size() == 3);
		home.performItemClick(null, 3, 3);
		QmltForumPostsActivity board = openNext(main, QmltForumPostsActivity.class);
		board.findViewById(R.id.imgbtn_top_menu).performClick();
		Intent toPosting = shadowOf(board).getNextStartedActivity();
		// The controller is kept so the screen can be recreated at 967.
		ActivityController<QmltPostingActivity> screen = Robolectric.buildActivity(QmltPostingActivity.class, toPosting).setup();
		QmltPostingActivity posting = screen.get();
		EditText title = posting.findViewById(R.id.qmlt_posting_title);
		EditText content = posting.findViewById(R.id.qmlt_posting_content);
		View publish = posting.findViewById(R.id.btn_top_menu);
		publish.performClick();
		assertEquals("请输入帖子标题", ShadowToast.getTextOfLatestToast());
		// Twenty-one characters, one over the 20-character title limit.
		title.setText("一二三四五六七八九十一二三四五六七八九十一");
		publish.performClick();
		assertEquals("帖子标题不能超过20字符", ShadowToast.getTextOfLatestToast());
		title.setText("任意球心得");
		publish.performClick();
		assertEquals("请输入帖子内容", ShadowToast.getTextOfLatestToast());
		content.setText("多练脚背发力");

		pickImage(posting, R.id.qmlt_posting_add_img_1);
		// The second image slot shows only after the first has an image.
		waitFor(() -> posting.findViewById(R.id.qmlt_posting_add_img_2).getVisibility() == View.VISIBLE);
		pickImage(posting, R.id.qmlt_posting_add_img_2);
		QmltPostingActivity turned = screen.recreate().get(); // e.g. the device is turned
		// The chosen images are kept as compressed files under ImageUtil.IMAGE_PATH, so a
		// recreated screen can still post them.
		String[] kept = new File(Environment.getExternalStorageDirectory(), ImageUtil.IMAGE_PATH).list();
		assertEquals(2, kept == null ? 0 : kept.length); // the two images, compressed, still there to post
		turned.findViewById(R.id.btn_top_menu).performClick();
		waitFor(turned::isFinishing);
		assertEquals("发表成功", ShadowToast.getTextOfLatestToast());
		// Handing the result back to the board makes it reload its posts.
		shadowOf(board).receiveResult(toPosting, shadowOf(turned).getResultCode(), null);
		ListView posts = board.findViewById(R.id.lst_qmlt_forumposts_list);
		waitFor(() -> rows(posts).size() == 1);
		assertTrue(rows(posts).get(0).contains("任意球心得"));

		main.findViewById(R.id.main_main_mypost).performClick();
		ListView mine = openNext(main, QmltForumPostsActivity.class).findViewById(R.id.lst_qmlt_forumposts_list);
		// Two rows: MEMBER's seeded post and the new one, newest first.
		waitFor(() -> rows(mine).size() == 2);
		assertTrue(rows(mine).get(0).contains("任意球心得"));
		// The new post's detail, fetched by id "3", names both uploaded files.
		String html = ((PostsDetail) call(l -> RequestService.getPostsDetail(l, "3"))).getContent();
		assertTrue(html, html.contains("upload1.jpg") && html.contains("upload2.jpg"));
	}

	/** Picks an image for a slot: the album dialog, GetImageActivity, the album and crop apps, the result. */
	private static void pickImage(QmltPostingActivity posting, int slot) throws IOException {
		posting.findViewById(slot).performClick();
		Dialog choose = ShadowDialog.getLatestDialog();
		((ViewGroup) choose.findViewById(R.id.dialog_area_list_content_layout)).getChildAt(1).performClick();
		// Peeked before openNext takes it off the queue, so the same intent can carry the result
		// back at 1000.
		Intent toPicker = shadowOf(posting).peekNextStartedActivity();
		GetImageActivity picker = openNext(posting, GetImageActivity.class);
		Intent album = shadowOf(picker).getNextStartedActivity();
		shadowOf(picker).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg("album.jpg"))));
		Intent crop = shadowOf(picker).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// Writes the crop output at the fixed path the picker reads back.
		jpeg(GetImageActivity.IMAGE_PATH + GetImageActivity.IMAGE_PATH_CROP);
		shadowOf(picker).receiveResult(crop, Activity.RESULT_OK, null);
		assertTrue(picker.isFinishing());
		shadowOf(posting).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		// The next slot is picked only once the latest dialog has closed.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
	}

	private static File jpeg(String name) throws IOException {
		File file = new File(Environment.getExternalStorageDirectory(), name);
		file.getParentFile().mkdirs();
		// A 40x30 green picture, so the compressed JPEG is not blank.
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.GREEN);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}

	// ---------------------------------------------------------------- notices

	@Test
	public void joinRequestAgreedOnTheNoticesTab() {
		Login applicant = logIn(NO_TEAM);
		// NO_TEAM applies to team "1", led by LEADER.
		call(l -> RequestService.applyJoinTeam(l, "1", applicant.getID(), applicant.getPassword()));
		Login leader = logIn(LEADER);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_navigation_notice).performClick();
		ListView list = main.findViewById(R.id.notification_center_listview);
		// Two rows: the new request and the notice LEADER already has in the seed.
		waitFor(() -> rows(list).size() == 2);
		assertTrue(rows(list).get(0).contains("王磊申请加入球队"));
		// The mark stays visible while a notice is unhandled and turns invisible at 1040 once it
		// is handled.
		assertEquals(View.VISIBLE, processedMark(list, 0));
		// Position 1 is adapter row 0, the new request.
		list.performItemClick(null, 1, 1);
		Intent toDetail = shadowOf(main).peekNextStartedActivity();
		NoticesDetailActivity detail = openNext(main, NoticesDetailActivity.class);
		waitFor(() -> "王磊申请加入球队".equals(text(detail, R.id.notice_detail_title)));
		detail.findViewById(R.id.notice_detail_process1).performClick();
		waitFor(() -> "你同意了别人的入队申请".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, detail.findViewById(R.id.notice_detail_process1).getVisibility());
		assertTrue(members(leader).contains("王磊"));
		// The third button opens the applicant's player bio with the applicant's ID.
		detail.findViewById(R.id.notice_detail_process3).performClick();
		assertEquals("3", openNext(detail, PlayerBioActivity.class).getIntent().getStringExtra("ID"));

		// Even a cancelled result makes the list reload, which updates the mark.
		shadowOf(main).receiveResult(toDetail, Activity.RESULT_CANCELED, null);
		waitFor(() -> processedMark(list, 0) == View.INVISIBLE);
		// Reopened from the same intent, a handled request offers only the bio button.
		NoticesDetailActivity again = Robolectric.buildActivity(NoticesDetailActivity.class, toDetail).setup().get();
		waitFor(() -> again.findViewById(R.id.notice_detail_process3).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, again.findViewById(R.id.notice_detail_process1).getVisibility());
	}

	@Test
	public void noticesTabEmptiesForAStoredAccountWithNone() {
		logIn(LEADER);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_navigation_notice).performClick();
		ListView list = main.findViewById(R.id.notification_center_listview);
		waitFor(() -> rows(list).size() == 1);
		// Logging in as MEMBER replaces the stored login; reopening the tab must reload for the
		// new account, not keep LEADER's row.
		logIn(MEMBER);
		main.findViewById(R.id.main_navigation_notice).performClick();
		waitFor(() -> rows(list).isEmpty());
	}

	@Test
	public void invitationRefusedFromTheNoticeCenter() {
		Login leader = logIn(LEADER);
		// Invites the player with ID "3" to LEADER's team.
		call(l -> RequestService.invitedPlayersJoinTeam(l, leader.getID(), leader.getPassword(), "3"));
		logIn(NO_TEAM);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The top menu button opens the personal center, whose notice entry opens NoticesActivity.
		main.findViewById(R.id.imgbtn_top_menu).performClick();
		GrzxActivity center = openNext(main, GrzxActivity.class);
		center.findViewById(R.id.player_notification).performClick();
		NoticesActivity notices = openNext(center, NoticesActivity.class);
		ListView list = notices.findViewById(R.id.notification_center_listview);
		waitFor(() -> rows(list).size() == 2);
		assertTrue(rows(list).get(0).contains("猛虎队邀请您入队"));
		assertEquals(View.VISIBLE, processedMark(list, 0));
		list.performItemClick(null, 1, 1);
		Intent toDetail = shadowOf(notices).peekNextStartedActivity();
		NoticesDetailActivity detail = openNext(notices, NoticesDetailActivity.class);
		waitFor(() -> detail.findViewById(R.id.notice_detail_process2).getVisibility() == View.VISIBLE);
		detail.findViewById(R.id.notice_detail_process2).performClick();
		waitFor(() -> "你拒绝了别人的入队邀请".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, detail.findViewById(R.id.notice_detail_process2).getVisibility());
		// A refused invitation does not add the player to the team.
		assertFalse(members(leader).contains("王磊"));
		detail.findViewById(R.id.notice_detail_process3).performClick();
		// For an invitation the third button opens the inviting team, id "1".
		assertEquals("1", openNext(detail, TeamDetailsActivity.class).getIntent().getStringExtra("TeamId"));

		shadowOf(notices).receiveResult(toDetail, Activity.RESULT_CANCELED, null);
		waitFor(() -> processedMark(list, 0) == View.INVISIBLE);
	}

	@Test
	public void agreeingForAPlayerWhoJoinedElsewhereIsRefused() {
		// The applicant applies to teams "1" and "2", and the leader of team "2" agrees first, so
		// agreeing for team "1" is refused and the agree button stays.
		Login applicant = logIn(NO_TEAM);
		call(l -> RequestService.applyJoinTeam(l, "1", applicant.getID(), applicant.getPassword()));
		call(l -> RequestService.applyJoinTeam(l, "2", applicant.getID(), applicant.getPassword()));
		Login other = logIn("13800000004");
		call(l -> RequestService.applyJoinTeamAudit(l, other.getID(), other.getPassword(), "2", true));
		logIn(LEADER);
		// The request notice is opened directly by its ID.
		Intent open = new Intent().putExtra("ID", "3");
		NoticesDetailActivity detail = Robolectric.buildActivity(NoticesDetailActivity.class, open).setup().get();
		waitFor(() -> detail.findViewById(R.id.notice_detail_process1).getVisibility() == View.VISIBLE);
		detail.findViewById(R.id.notice_detail_process1).performClick();
		waitFor(() -> "该球员已加入球队".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.notice_detail_process1).getVisibility());
	}

	// ---------------------------------------------------------------- helpers

	/** The forum page of the sliding menu, reached from the home screen's menu button. */
	private static GuideActivity forumPage(MainActivity main) {
		GuideActivity guide = openNext(main, GuideActivity.class);
		guide.findViewById(R.id.guide_qmlt).performClick();
		// The forum list exists only after the forum entry is tapped.
		waitFor(() -> guide.findViewById(R.id.qmlt_subject_listview) != null);
		return guide;
	}

	private static int processedMark(ListView list, int row) {
		// Builds a fresh row from the adapter's current data, not the one on screen.
		return adapter(list).getView(row, null, list).findViewById(R.id.notice_processed).getVisibility();
	}

	private static List<String> members(Login leader) {
		List<String> names = new ArrayList<String>();
		// Team "1" is LEADER's team.
		for (Object p : (List<?>) call(l -> RequestService.getPlayersForTeam(l, leader.getID(), "1"))) {
			names.add(((PlayersForTeam) p).getName());
		}
		return names;
	}

	/** Sends one request and answers its data, failing on a refusal. */
	private static Object call(Consumer<OnRequestListener> request) {
		Object data = ask(request);
		assertFalse(String.valueOf(data), String.valueOf(data).startsWith("refused: "));
		return data;
	}

	private static android.widget.ListAdapter adapter(ListView list) {
		// Casts, so a list without a header or footer would throw ClassCastException here.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	/** The texts of each row the list's adapter shows. */
	private static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < adapter(list).getCount(); i++) {
			rows.add(texts(adapter(list).getView(i, null, list)));
		}
		return rows;
	}

	private static View footer(ListView list) {
		// The last position of the wrapping adapter is the footer, the load-more view.
		return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
	}

	@Test
	public void postPicturesShowTheirOwnImageAndACutOffOneLoadsWhenShownAgain() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The widths tell the pictures apart: 40 for /a/, 20 for any other path.
		byte[] wide = jpegBytes(40, 30), narrow = jpegBytes(20, 20);
		int[] cuts = { 1 };
		// Pictures kept on another host: /a/ and /b/ each hold a photo.jpg; the first answer for /cut/ breaks off.
		HttpServer pictures = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		pictures.createContext("/", ex -> {
			String path = ex.getRequestURI().getPath();
			byte[] body = path.startsWith("/a/") ? wide : narrow;
			ex.sendResponseHeaders(200, body.length);
			try {
				// cuts starts at 1: the first /cut/ answer writes 10 bytes of the declared length
				// and the count drops to 0, so later answers are whole; closing an answer shorter
				// than its declared length throws and drops the connection.
				ex.getResponseBody().write(body, 0, path.startsWith("/cut/") && cuts[0]-- > 0 ? 10 : body.length);
				ex.close();
			} catch (IOException e) {
				// the cut-off answer: its connection is dropped
			}
		});
		pictures.start();
		try {
			String base = "http://127.0.0.1:" + pictures.getAddress().getPort();
			Login me = logIn(MEMBER);
			MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
			ListView home = main.findViewById(R.id.main_main_qmlt_subjectlist);
			waitFor(() -> rows(home).size() == 3);
			// Two posts, newest first: row 0 is /cut/ and row 1 is /a/.
			for (String img : new String[] { "/a/photo.jpg", "/cut/pic.jpg" }) {
				call(l -> RequestService.createPosts(l, me.getID(), me.getPassword(), "2", img, "内容", base + img, ""));
			}
			ListView list = board(main, home, 3);
			View a = adapter(list).getView(1, null, list);
			waitFor(() -> shownWidth(a) == 40);
			// Waits until the broken download has happened and no DownImageThread is left, so its
			// failure is settled before the list is shown again.
			waitFor(() -> cuts[0] <= 0 && Thread.getAllStackTraces().keySet().stream()
					.noneMatch(t -> t.getClass().getName().endsWith("DownImageThread")));

			// Shown again, with a post whose picture has the same file name on another path.
			call(l -> RequestService.createPosts(l, me.getID(), me.getPassword(), "2", "b", "内容", base + "/b/photo.jpg", ""));
			ListView again = board(main, home, 4);
			View b = adapter(again).getView(0, null, again), cut = adapter(again).getView(1, null, again);
			// Row 0 is the new /b/ post and row 1 the /cut/ post, whose picture now loads whole.
			waitFor(() -> shownWidth(b) == 20 && shownWidth(cut) == 20);
		} finally {
			// Stops at once with no delay.
			pictures.stop(0);
		}
	}

	private static ListView board(MainActivity main, ListView home, int posts) {
		home.performItemClick(null, 2, 2);
		ListView list = openNext(main, QmltForumPostsActivity.class).findViewById(R.id.lst_qmlt_forumposts_list);
		// Waits for the board to list the given number of posts.
		waitFor(() -> adapter(list).getCount() == posts);
		return list;
	}

	private static int shownWidth(View row) {
		ImageView img = row.findViewById(R.id.img_forumposts_pre);
		// 0 when the picture is hidden; a shown picture is read as a BitmapDrawable to get its
		// width.
		return img.getVisibility() == View.VISIBLE ? ((BitmapDrawable) img.getDrawable()).getBitmap().getWidth() : 0;
	}
}
