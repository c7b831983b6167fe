/*
 * Drives the venue screens under Robolectric as a user would, with the server answers held by
 * ServerTestBase. Helpers build a path from login to the booking list, a venue's detail, its
 * reserve screen and an order, each step waiting until the next screen shows loaded data before
 * the caller goes on. openOrder keeps the detail and reserve screens in fields, so a test can
 * later hand each screen's result back up that chain by hand. answer turns a direct RequestService
 * call into a value to assert on, and free uses it to check whether the first venue's 08:00
 * session can still be booked.
 */
package com.alsarel.yzzq.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.alsarel.yzzq.R;
import com.alsarel.yzzq.ServerTestBase;
import com.alsarel.yzzq.YZZQApplication;
import com.alsarel.yzzq.activity.BscgActivity;
import com.alsarel.yzzq.activity.CdydActivity;
import com.alsarel.yzzq.activity.ChoosePlaceActivity;
import com.alsarel.yzzq.activity.ChooseVenueActivity;
import com.alsarel.yzzq.activity.ChooseVenueSessionActivity;
import com.alsarel.yzzq.activity.CreateYzActivity;
import com.alsarel.yzzq.activity.GuideActivity;
import com.alsarel.yzzq.activity.MainActivity;
import com.alsarel.yzzq.activity.VenueDetailActivity;
import com.alsarel.yzzq.activity.VenueForMeActivity;
import com.alsarel.yzzq.activity.UpdatePwActivity;
import com.alsarel.yzzq.activity.VenueOrderActivity;
import com.alsarel.yzzq.activity.VenueReserveActivity;
import com.alsarel.yzzq.api.RequestService;
import com.alsarel.yzzq.bean.entity.Login;
import com.alsarel.yzzq.bean.entity.VenueList;
import com.alsarel.yzzq.bean.entity.VenueSchedules;
import com.alsarel.yzzq.util.EnTool;
import com.alsarel.yzzq.view.plistview.PListView;
import com.raontie.frame.controller.Events;
import com.raontie.frame.controller.OnRequestListener;
import com.unionpay.uppay.PayActivity;

/** Venues, reservations and bookings, run from the screens a user reaches them on. */
public class VenueJobsTest extends ServerTestBase {

	/** The rows a list shows (header and footer left out), each drawn by the list's adapter. */
	static List<View> rows(ListView list) {
		// The cast requires the list to carry a header or footer, so that its adapter is a
		// HeaderViewListAdapter; a list set up with a plain adapter makes this throw
		// ClassCastException.
		ListAdapter a = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		List<View> out = new ArrayList<View>();
		for (int i = 0; i < a.getCount(); i++) {
			// A null convertView makes the adapter build a new row on every call, so these views
			// are not the ones on screen, and two calls give two separate sets of views.
			out.add(a.getView(i, null, list));
		}
		return out;
	}

	/**
	 * Reads one TextView from each row, in adapter order; a row lacking that id gives a
	 * NullPointerException rather than an empty string.
	 */
	static List<String> texts(ListView list, int id) {
		List<String> out = new ArrayList<String>();
		for (View row : rows(list)) {
			out.add(((TextView) row.findViewById(id)).getText().toString());
		}
		return out;
	}

	/** Taps the row of a list at the given place among its rows, as a user does. */
	static void tapRow(ListView list, int index) {
		// ListView positions count header rows, so with one header the first data row (index 0) is
		// position 1; the view is taken from the wrapping adapter at that same position.
		int position = index + list.getHeaderViewsCount();
		list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
	}

	/** Taps an entry of the list dialog shown last (DialogUtil's area picker, a booking's menu). */
	static void pick(String text) {
		// Each call reads the latest dialog again, so calling pick twice in a row taps one level
		// and then the dialog the first tap left showing.
		waitFor(() -> ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.dialog_area_list_content_layout) != null);
		ViewGroup entries = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_area_list_content_layout);
		for (int i = 0; i < entries.getChildCount(); i++) {
			// Entries must match the whole text exactly; when two entries match, the first is
			// tapped.
			if (((TextView) entries.getChildAt(i)).getText().toString().equals(text)) {
				entries.getChildAt(i).performClick();
				return;
			}
		}
		// No matching entry fails the test here, not later on a wrong list.
		throw new AssertionError("no entry " + text);
	}

	static List<String> venueNames(Activity screen) {
		// The booking list, the sliding menu's venue page and the new match's venue picker all use
		// this list id, so one helper reads names on all three.
		return texts((ListView) screen.findViewById(R.id.lst_bscg_cglist), R.id.item_bscg_tv_name);
	}

	/** Searches a venue list for a name no venue has: the server answers no page, and the list empties. */
	static void searchFindsNothing(Activity screen) {
		((EditText) screen.findViewById(R.id.edt_bscg_search)).setText("没有这个场馆");
		screen.findViewById(R.id.btn_bscg_search).performClick();
		// If the list is already empty, the wait ends at once.
		waitFor(() -> venueNames(screen).isEmpty());
	}

	/** Logs in and opens the venue booking list from the home tab's shortcut. */
	static CdydActivity openVenues(String mobile) {
		logIn(mobile);
		// Builds the home screen from the intent the application was asked to start during logIn;
		// getNextStartedActivity removes that intent from the queue.
		MainActivity main = Robolectric.buildActivity(MainActivity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
		main.findViewById(R.id.main_main_cdyd).performClick();
		final CdydActivity venues = openNext(main, CdydActivity.class);
		// Waiting for the first page means callers can index rows by name right away.
		waitFor(() -> venueNames(venues).size() > 0);
		return venues;
	}

	/** Opens the first venue (南山体育中心足球场) from the booking list and waits for its detail. */
	static VenueDetailActivity openDetail(String mobile) {
		CdydActivity venues = openVenues(mobile);
		// indexOf gives -1 for a missing name, and tapRow then taps a header position instead of
		// failing on the name.
		tapRow((ListView) venues.findViewById(R.id.lst_bscg_cglist), venueNames(venues).indexOf("南山体育中心足球场"));
		final VenueDetailActivity detail = openNext(venues, VenueDetailActivity.class);
		// A non-empty name shows the venue's details have arrived from the server.
		waitFor(() -> text(detail, R.id.tv_venue_detail_name).length() > 0);
		return detail;
	}

	/** The row of the reserve screen's list that shows the given time now, or null. */
	static View session(VenueReserveActivity reserve, String time) {
		ListView list = (ListView) reserve.findViewById(R.id.lv_venue_list);
		// Reads the ListView's current children, not its adapter, so the row returned is the one
		// the screen holds; a time scrolled out of view gives null.
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView t = (TextView) list.getChildAt(i).findViewById(R.id.tv_venue_reserve_item_time);
			// Children without the time view, such as a header, are skipped by the null check.
			if (t != null && t.getText().toString().equals(time)) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	static VenueReserveActivity openReserve(VenueDetailActivity detail) {
		detail.findViewById(R.id.tv_venue_reserve).performClick();
		final VenueReserveActivity reserve = openNext(detail, VenueReserveActivity.class);
		// A reserve screen that closes itself while loading would leave its rows in place, so the
		// wait also requires that it is not finishing.
		waitFor(() -> session(reserve, "08:00-10:00") != null && !reserve.isFinishing());
		return reserve;
	}

	/**
	 * Set by openOrder and null before it runs; payFromBalance uses detail and reserve to pass the
	 * order's result back up the chain.
	 */
	private VenueDetailActivity detail;
	private VenueReserveActivity reserve;

	/** Opens the order of tomorrow's 08:00 five-a-side session of 南山体育中心足球场 (session 101). */
	private VenueOrderActivity openOrder(String mobile) {
		detail = openDetail(mobile);
		reserve = openReserve(detail);
		session(reserve, "08:00-10:00").findViewById(R.id.bt_venue_reserve_item_reserve).performClick();
		final VenueOrderActivity order = openNext(reserve, VenueOrderActivity.class);
		// The balance line appears only once the order's data has loaded, so waiting on it means
		// the order screen is ready to pay.
		waitFor(() -> text(order, R.id.tv_venue_order_balance).contains("余额"));
		return order;
	}

	/** Waits for a request's answer: its data, or its refusal as a String. */
	static Object answer(Consumer<OnRequestListener> request) {
		// A one-element array lets the anonymous listener store its answer in a variable the
		// enclosing method can still read.
		final Object[] out = new Object[1];
		request.accept(new OnRequestListener() {
			@Override
			public void success(Events<Enum<?>> e, Object data) {
				// A success with null data still becomes non-null, so the wait below ends; a
				// booking that succeeds with no data therefore answers "".
				out[0] = data == null ? "" : data;
			}

			@Override
			public void fail(Events<Enum<?>> e, Object message) {
				// Refusals come back as Strings with this prefix, so a test that expects data
				// fails with the server's message in view.
				out[0] = "refused: " + message;
			}
		});
		// Only ends when one of the two callbacks has run; a request that answers neither waits as
		// waitFor does.
		waitFor(() -> out[0] != null);
		return out[0];
	}

	/** Whether session 101 (南山体育中心足球场 1号场, 08:00) can be booked on that date. */
	static boolean free(String date) {
		// A refusal comes back as a String, so the cast throws ClassCastException; an empty list
		// throws at get(0).
		List<?> list = (List<?>) answer(l -> RequestService.getVenueSchedules(l, "1", "0", date, "08:00", "5"));
		return ((VenueSchedules) list.get(0)).getCanOrder();
	}

	@Test
	public void browseVenuesFromHomeFilterByAreaAndSearchByName() {
		// The first venue's row is checked field by field, then the area picker and the name
		// search each narrow the same list.
		final CdydActivity venues = openVenues(LEADER);
		assertEquals(Arrays.asList("南山体育中心足球场", "福田足球公园", "天河绿茵足球场"), venueNames(venues));
		View first = rows((ListView) venues.findViewById(R.id.lst_bscg_cglist)).get(0);
		assertEquals("联系方式:0755-12345678", ((TextView) first.findViewById(R.id.item_bscg_tv_phone)).getText().toString());
		assertEquals("开馆时间:08:00-22:00", ((TextView) first.findViewById(R.id.item_bscg_tv_time)).getText().toString());
		assertEquals("场地状况：可预订", ((TextView) first.findViewById(R.id.item_bscg_tv_conditions)).getText().toString());

		venues.findViewById(R.id.btn_bscg_area).performClick();
		pick("深圳");
		pick("福田");
		assertEquals("福田", ((TextView) venues.findViewById(R.id.btn_bscg_area)).getText().toString());
		venues.findViewById(R.id.btn_bscg_search).performClick();
		// The list refreshes asynchronously after the search tap, so the size is awaited before
		// the names are compared.
		waitFor(() -> venueNames(venues).size() == 1);
		assertEquals(Arrays.asList("福田足球公园"), venueNames(venues));

		venues.findViewById(R.id.btn_bscg_area).performClick();
		pick("深圳");
		// The same name is picked at both levels; the later name search then narrows the list to
		// the one matching venue.
		pick("深圳");
		((EditText) venues.findViewById(R.id.edt_bscg_search)).setText("南山");
		venues.findViewById(R.id.btn_bscg_search).performClick();
		waitFor(() -> venueNames(venues).equals(Arrays.asList("南山体育中心足球场")));

		searchFindsNothing(venues);
	}

	@Test
	public void slidingMenuVenuePageFiltersByAreaAndOpensMyBookings() {
		logIn(MEMBER);
		// GuideActivity builds the venue page only after its radio button is tapped, so the wait
		// below first checks that the list exists at all.
		final GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		((RadioButton) guide.findViewById(R.id.guide_bscg)).performClick();
		waitFor(() -> guide.findViewById(R.id.lst_bscg_cglist) != null && venueNames(guide).size() > 0);
		guide.findViewById(R.id.btn_bscg_area).performClick();
		pick("广州");
		pick("天河");
		guide.findViewById(R.id.btn_bscg_search).performClick();
		waitFor(() -> venueNames(guide).size() == 1);
		assertEquals(Arrays.asList("天河绿茵足球场"), venueNames(guide));
		searchFindsNothing(guide);
		guide.findViewById(R.id.btn_top_menu).performClick();
		// The top menu button of this page starts the user's bookings screen.
		assertEquals(VenueForMeActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
	}

	/** The picker's area label is what its refresh reads the filter from. */
	@Test
	public void venuePickerOfANewMatchFiltersByArea() {
		logIn(LEADER);
		CreateYzActivity create = Robolectric.buildActivity(CreateYzActivity.class).setup().get();
		create.findViewById(R.id.create_yuezhan_choose_venue).performClick();
		final BscgActivity picker = openNext(create, BscgActivity.class);
		// All three venues must be shown before filtering, so the single result below comes from
		// the area filter.
		waitFor(() -> venueNames(picker).size() == 3);
		picker.findViewById(R.id.btn_bscg_area).performClick();
		pick("深圳");
		pick("南山");
		picker.findViewById(R.id.btn_bscg_search).performClick();
		waitFor(() -> venueNames(picker).size() == 1);
		assertEquals(Arrays.asList("南山体育中心足球场"), venueNames(picker));
		searchFindsNothing(picker);
	}

	@Test
	public void venueDetailShowsCommentsAndSendsOne() {
		final VenueDetailActivity detail = openDetail(LEADER);
		assertEquals("南山体育中心足球场", text(detail, R.id.tv_venue_detail_name));
		assertEquals("地址：深圳市南山区南海大道1号", text(detail, R.id.tv_venue_detail_address));
		assertEquals("开馆时间：08:00-22:00", text(detail, R.id.tv_venue_detail_time));
		assertEquals("场地状况：可预订", text(detail, R.id.tv_venue_detail_conditions));

		// Comments load only after their tab is chosen.
		detail.findViewById(R.id.rdo_venue_detail_comm).performClick();
		final ListView comments = (ListView) detail.findViewById(R.id.lv_venue_detail_comment_list);
		waitFor(() -> texts(comments, R.id.venue_forum_name_content).size() == 1);
		assertEquals("张伟: 场地很好，灯光明亮", texts(comments, R.id.venue_forum_name_content).get(0));

		EditText input = (EditText) detail.findViewById(R.id.venue_detail_send_comment_et);
		// Whitespace alone is refused with a toast before any request is sent, so the count of
		// comments stays at one.
		input.setText("   ");
		detail.findViewById(R.id.venue_detail_send_comment_send).performClick();
		assertEquals("请输入评论内容！", ShadowToast.getTextOfLatestToast());
		input.setText("周末人很多");
		detail.findViewById(R.id.venue_detail_send_comment_send).performClick();
		// The new comment is awaited by count; it then appears first, and the input is cleared
		// after a successful send.
		waitFor(() -> texts(comments, R.id.venue_forum_name_content).size() == 2);
		assertEquals("张伟: 周末人很多", texts(comments, R.id.venue_forum_name_content).get(0));
		assertEquals("", input.getText().toString());
	}

	/** A venue nobody commented on and a player who booked nothing: the server answers no list, each screen shows none. */
	@Test
	public void noCommentsAndNoBookingsShowEmptyLists() {
		CdydActivity venues = openVenues(MEMBER);
		tapRow((ListView) venues.findViewById(R.id.lst_bscg_cglist), venueNames(venues).indexOf("福田足球公园"));
		final VenueDetailActivity detail = openNext(venues, VenueDetailActivity.class);
		waitFor(() -> text(detail, R.id.tv_venue_detail_name).length() > 0);
		detail.findViewById(R.id.rdo_venue_detail_comm).performClick();
		// An empty answer gives nothing to wait for, so pending requests are finished before the
		// lists are checked.
		finishRequests();
		assertTrue(rows((ListView) detail.findViewById(R.id.lv_venue_detail_comment_list)).isEmpty());
		// The booking list is still alive under the detail screen, so its menu button opens this
		// player's bookings.
		venues.findViewById(R.id.btn_top_menu).performClick();
		VenueForMeActivity mine = openNext(venues, VenueForMeActivity.class);
		finishRequests();
		assertTrue(rows((ListView) mine.findViewById(R.id.my_venue_list)).isEmpty());
	}

	@Test
	public void reserveShowsDaysTimesAndSessionsAndOnlyAFreeOneLeadsToTheOrder() throws Exception {
		final VenueDetailActivity venue = openDetail(LEADER);
		final VenueReserveActivity reserve = openReserve(venue);
		ViewGroup days = (ViewGroup) reserve.findViewById(R.id.ll_venue_reserve_day);
		// Eight day buttons, index 0 being today; index 1 is tomorrow, which is the date the order
		// below shows.
		assertEquals(8, days.getChildCount());
		RadioGroup times = (RadioGroup) reserve.findViewById(R.id.ll_venue_reserve_hour);
		assertEquals(4, times.getChildCount());
		assertEquals("08:00", ((RadioButton) times.getChildAt(0)).getText().toString());
		assertTrue(((RadioButton) times.getChildAt(0)).isChecked());
		View row = session(reserve, "08:00-10:00");
		assertEquals("1号场", ((TextView) row.findViewById(R.id.tv_venue_reserve_item_name)).getText().toString());
		assertEquals("￥300", ((TextView) row.findViewById(R.id.tv_venue_reserve_item_price)).getText().toString());

		// The seven-a-side tab shows another court at 08:00, and the five-a-side tab brings the
		// first court back.
		reserve.findViewById(R.id.rbtn_venue_reserve_seven).performClick();
		waitFor(() -> session(reserve, "08:00-10:00") != null && "2号场".equals(
				((TextView) session(reserve, "08:00-10:00").findViewById(R.id.tv_venue_reserve_item_name)).getText().toString()));
		reserve.findViewById(R.id.rbtn_venue_reserve_five).performClick();
		waitFor(() -> "1号场".equals(
				((TextView) session(reserve, "08:00-10:00").findViewById(R.id.tv_venue_reserve_item_name)).getText().toString()));

		// Sessions that cannot be fetched end the wait; the day can be tapped again.
		server.refuse("GetVenueSchedules");
		// With the schedule request refused, the wait ends once the loading dialog closes, even
		// though no sessions arrived.
		days.getChildAt(2).performClick();
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		server.refuse(null);
		// Session 101 is taken on the day after tomorrow by a paid match: its button opens nothing.
		days.getChildAt(2).performClick();
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		session(reserve, "08:00-10:00").findViewById(R.id.bt_venue_reserve_item_reserve).performClick();
		// Tapping a taken session starts no activity, so nothing is queued.
		assertEquals(null, shadowOf(reserve).getNextStartedActivity());

		days.getChildAt(1).performClick();
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		session(reserve, "08:00-10:00").findViewById(R.id.bt_venue_reserve_item_reserve).performClick();
		VenueOrderActivity order = openNext(reserve, VenueOrderActivity.class);
		assertEquals("南山体育中心足球场1号场", text(order, R.id.tv_venue_order_item_name));
		assertEquals(LocalDate.now().plusDays(1) + " 08:00-10:00", text(order, R.id.tv_venue_order_item_time));
		assertEquals("5人制", text(order, R.id.tv_venue_order_item_type));

		// A venue listed as booking no day ahead shows today alone and sessions that open nothing.
		Field ahead = VenueList.class.getDeclaredField("Days");
		ahead.setAccessible(true);
		ahead.setInt(((YZZQApplication) reserve.getApplication()).getVenueChoosed(), 0);
		VenueReserveActivity none = openReserve(venue);
		assertEquals(1, ((ViewGroup) none.findViewById(R.id.ll_venue_reserve_day)).getChildCount());
		session(none, "08:00-10:00").findViewById(R.id.bt_venue_reserve_item_reserve).performClick();
		assertEquals(null, shadowOf(none).getNextStartedActivity());
	}

	@Test
	public void payFromBalanceBooksTheSessionWhichThenShowsInMyBookingsAndIsTaken() {
		final VenueOrderActivity order = openOrder(LEADER);
		// The balance is awaited by openOrder, so it can be read here without a further wait.
		assertEquals("账户扣款 (余额:500.0)", text(order, R.id.tv_venue_order_balance));
		order.findViewById(R.id.tv_venue_order_pay).performClick();
		// Paying needs a method first, then a password once the account option is chosen; each
		// missing step only shows a toast.
		assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
		order.findViewById(R.id.ll_venue_order_pay_account).performClick();
		EditText payPwd = (EditText) order.findViewById(R.id.edt_venue_order_paypwd);
		assertEquals(View.VISIBLE, payPwd.getVisibility());
		order.findViewById(R.id.tv_venue_order_pay).performClick();
		assertEquals("请输入支付密码", ShadowToast.getTextOfLatestToast());
		payPwd.setText("111111");
		order.findViewById(R.id.tv_venue_order_pay).performClick();
		// A wrong password leaves the order open, so the user can try again.
		waitFor(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(order.isFinishing());

		payPwd.setText(PAY_PASSWORD);
		order.findViewById(R.id.tv_venue_order_pay).performClick();
		waitFor(() -> order.isFinishing());
		assertEquals("预订成功", ShadowToast.getTextOfLatestToast());
		// Robolectric does not deliver results between activities built separately, so each result
		// is handed to the screen below by hand: the order's result closes the reserve screen, and
		// the reserve's result makes the detail open the bookings.
		shadowOf(reserve).receiveResult(order.getIntent(), shadowOf(order).getResultCode(), null);
		assertTrue(reserve.isFinishing());
		shadowOf(detail).receiveResult(reserve.getIntent(), shadowOf(reserve).getResultCode(), null);
		final VenueForMeActivity mine = openNext(detail, VenueForMeActivity.class);
		final ListView books = (ListView) mine.findViewById(R.id.my_venue_list);
		waitFor(() -> rows(books).size() == 1);
		assertEquals("南山体育中心足球场1号场", texts(books, R.id.tv_venue_order_item_name).get(0));
		assertEquals("已预订", texts(books, R.id.tv_venue_order_item_status).get(0));
		assertTrue(texts(books, R.id.tv_venue_order_item_time).get(0).startsWith(LocalDate.now().plusDays(1).toString()));

		// The same detail screen opened again shows the session as taken, so its button starts
		// nothing.
		VenueReserveActivity again = openReserve(detail);
		session(again, "08:00-10:00").findViewById(R.id.bt_venue_reserve_item_reserve).performClick();
		assertEquals(null, shadowOf(again).getNextStartedActivity());
	}

	@Test
	public void withoutPayPasswordTheOrderAsksForOneAndOnlinePayGetsTheUnpaidAnswer() {
		// This player has no pay password, so choosing the account option asks to set one.
		final VenueOrderActivity order = openOrder(MEMBER);
		order.findViewById(R.id.ll_venue_order_pay_account).performClick();
		AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("你尚未设置支付密码,是否进行设置?", shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the work posted by the dialog's button before the started
		// activity is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(UpdatePwActivity.class.getName(), shadowOf(order).getNextStartedActivity().getComponent().getClassName());

		ViewGroup options = (ViewGroup) order.findViewById(R.id.edt_venue_order_paypwd).getParent();
		// The online option has no id of its own here, so it is reached as the view right after
		// the password field in their shared parent.
		options.getChildAt(options.indexOfChild(order.findViewById(R.id.edt_venue_order_paypwd)) + 1).performClick();
		assertEquals(View.VISIBLE, order.findViewById(R.id.tv_venue_order_notice).getVisibility());
		order.findViewById(R.id.tv_venue_order_pay).performClick();
		// The pay-password screen was started for a result too: wait for the payment screen itself.
		waitFor(() -> PayActivity.class.getName().equals(
				shadowOf(order).peekNextStartedActivityForResult().intent.getComponent().getClassName()));
		Intent toPay = shadowOf(order).getNextStartedActivityForResult().intent;
		// PayActivity is built and left untouched; its default result code and intent go back to
		// the order, which reports a failed payment and closes.
		PayActivity pay = Robolectric.buildActivity(PayActivity.class, toPay).setup().get();
		shadowOf(order).receiveResult(toPay, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
		assertEquals("您的订单支付失败了", ShadowToast.getTextOfLatestToast());
		assertTrue(order.isFinishing());
	}

	@Test
	public void myBookingsListAndCancelFreesTheSession() {
		final String tomorrow = LocalDate.now().plusDays(1).toString();
		final Login login = logIn(LEADER);
		// The booking is made straight through the API, with the pay password encrypted by EnTool;
		// "" means the server answered success with no data.
		assertEquals("", answer(l -> RequestService.venueBook(l, login.getID(), login.getPassword(), tomorrow, "101",
				new EnTool().encrypt(PAY_PASSWORD))));
		assertFalse(free(tomorrow));

		CdydActivity venues = openVenues(LEADER);
		venues.findViewById(R.id.btn_top_menu).performClick();
		VenueForMeActivity mine = openNext(venues, VenueForMeActivity.class);
		final ListView books = (ListView) mine.findViewById(R.id.my_venue_list);
		// One row is awaited, then remaining requests are finished so the status read next is not
		// a placeholder.
		waitFor(() -> rows(books).size() == 1);
		finishRequests();
		assertEquals("已预订", texts(books, R.id.tv_venue_order_item_status).get(0));
		tapRow(books, 0);
		// Tapping a booking opens a menu of actions; cancelling asks for confirmation in a second
		// dialog.
		pick("退订");
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("退订后费用将全额退回账户余额，确定退订吗？",
				((TextView) confirm.findViewById(R.id.dialog_confirm_cancel_remind)).getText().toString());
		confirm.findViewById(R.id.dialog_confirm_cancel_confirm).performClick();
		waitFor(() -> "已退订".equals(texts(books, R.id.tv_venue_order_item_status).get(0)));
		assertEquals("退订成功，预定费用已退还至您的乐享账户", ShadowToast.getTextOfLatestToast());
		// After cancelling, the schedule reports the session as bookable again.
		assertTrue(free(tomorrow));
	}

	@Test
	public void chooseVenueCourtAndSession() {
		CdydActivity venues = openVenues(LEADER);
		// Tapping the venue here runs the list's own tap handling; ChooseVenueActivity is then
		// built on its own.
		tapRow((ListView) venues.findViewById(R.id.lst_bscg_cglist), venueNames(venues).indexOf("南山体育中心足球场"));
		ChooseVenueActivity choose = Robolectric.buildActivity(ChooseVenueActivity.class).setup().get();
		tapRow((ListView) choose.findViewById(R.id.venue_listview), 0);
		// The court screen reuses (changes) the intent it got; on a device that is its own copy.
		Intent toPlace = shadowOf(choose).getNextStartedActivity();
		assertEquals(ChoosePlaceActivity.class.getName(), toPlace.getComponent().getClassName());
		// The courts' first request fails; pulling the list again loads them.
		server.refuse("GetVenueLands");
		final ChoosePlaceActivity place = Robolectric.buildActivity(ChoosePlaceActivity.class, new Intent(toPlace)).setup().get();
		assertEquals("南山体育中心足球场", text(place, R.id.venue_name));
		final ListView courts = (ListView) place.findViewById(R.id.place_listview);
		// The refused first request is let to finish before the refusal is lifted, so only the
		// pull to refresh can load the courts.
		finishRequests();
		server.refuse(null);
		((PListView) courts).startRefresh();
		waitFor(() -> rows(courts).size() == 3);
		// Each court row keeps its ItemView holder as the tag, whose fields are read here.
		ChoosePlaceActivity.ItemView court = (ChoosePlaceActivity.ItemView) rows(courts).get(0).getTag();
		assertEquals("1号场", court.courtNum.getText().toString());
		assertEquals("5人制", court.competitionSystem.getText().toString());
		assertEquals("草坪", court.sod.getText().toString());

		tapRow(courts, 0);
		final ChooseVenueSessionActivity sessions = openNext(place, ChooseVenueSessionActivity.class);
		assertEquals("1号场", text(sessions, R.id.venue_place_num));
		// A date not in the server's form: the days count from the device's date.
		ChooseVenueSessionActivity other = Robolectric.buildActivity(ChooseVenueSessionActivity.class,
				new Intent(sessions.getIntent()).putExtra("key_venue_place_date", "2015/12/16")).setup().get();
		other.findViewById(R.id.venue_session_date).performClick();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getItem(0).toString()
				.startsWith(LocalDate.now().plusDays(1).format(DateTimeFormatter.ofPattern("yyyy年MM月dd日"))));
		final ListView list = (ListView) sessions.findViewById(R.id.venue_session_listview);
		sessions.findViewById(R.id.venue_session_date).performClick();
		// Seven dates are offered; item 1 is the day after tomorrow, when the 08:00 session is
		// taken and its button is disabled.
		assertEquals(7, ShadowAlertDialog.getLatestAlertDialog().getListView().getCount());
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		waitFor(() -> rows(list).size() == 4);
		assertEquals(Arrays.asList("08:00-10:00", "10:00-12:00", "14:00-16:00", "19:00-21:00"), texts(list, R.id.venue_session_time));
		assertFalse(rows(list).get(0).findViewById(R.id.venue_session_book).isEnabled());

		sessions.findViewById(R.id.venue_session_date).performClick();
		// Item 0 is tomorrow, when the 08:00 session is free, so its button becomes enabled once
		// the sessions reload.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		waitFor(() -> rows(list).get(0).findViewById(R.id.venue_session_book).isEnabled());
		rows(list).get(0).findViewById(R.id.venue_session_book).performClick();
		// Booking a session puts its id, date and price into the result intent.
		Intent chosen = shadowOf(sessions).getResultIntent();
		assertEquals("101", chosen.getStringExtra("venue_session_id"));
		assertEquals(LocalDate.now().plusDays(1).toString(), chosen.getStringExtra("venue_session_date"));
		assertEquals("300", chosen.getStringExtra("venue_session_price"));
		// Results are handed up by hand again: the sessions screen to the court screen, then the
		// court screen to the venue screen, which carries the time and closes.
		shadowOf(place).receiveResult(sessions.getIntent(), shadowOf(sessions).getResultCode(), chosen);
		shadowOf(choose).receiveResult(toPlace, shadowOf(place).getResultCode(), shadowOf(place).getResultIntent());
		assertEquals("08:00-10:00", shadowOf(choose).getResultIntent().getStringExtra("venue_session_time"));
		assertTrue(choose.isFinishing());
	}
}
