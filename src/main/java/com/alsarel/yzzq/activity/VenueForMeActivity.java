/*
 * Lists the logged-in user's venue bookings in a pull-to-refresh list. onCreate fetches a
 * cancellation notice text and starts a refresh. The onRefresh and onLoadMore requests return to
 * success, where the static state flag decides whether to replace or append venues, the list
 * shared with MyVenueAdaper. Tapping a booking opens a call menu, which also offers cancellation
 * when the order status is 1. A successful cancel shows a refund message chosen by the tapped
 * booking's payType and then refreshes the list.
 */
package com.alsarel.yzzq.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.raontie.frame.controller.Events;
import com.raontie.frame.controller.OnRequestListener;
import com.raontie.util.Logger;
import com.alsarel.yzzq.R;
import com.alsarel.yzzq.adapter.MyVenueAdaper;
import com.alsarel.yzzq.api.RequestMethod;
import com.alsarel.yzzq.api.RequestService;
import com.alsarel.yzzq.bean.entity.Login;
import com.alsarel.yzzq.bean.entity.VenueBook;
import com.alsarel.yzzq.util.DialogUtil;
import com.alsarel.yzzq.util.DialogUtil.CallBackConfirmCancelAlertDialog;
import com.alsarel.yzzq.util.DialogUtil.CallBackListAlertDialog;
import com.alsarel.yzzq.util.StorageUtil;
import com.alsarel.yzzq.view.plistview.PListView;
import com.alsarel.yzzq.view.plistview.PListView.PListViewListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的预定界面
 * 
 * 
 */
public class VenueForMeActivity extends BaseChildActivity implements
		OnItemClickListener, PListViewListener, OnRequestListener {
	private Login login;
	private PListView listView;
	private MyVenueAdaper venueAdaper;
	private ArrayList<VenueBook> venues;
	/**
	 * Saved from the last tapped booking and read when the cancel response arrives, since that
	 * response carries no booking.
	 */
	private String payType;
	/**
	 * 当前页码
	 */
	private int currentPage = 1;
	/**
	 * 列表加载时状态。刷新：1 加载：2 默认：0
	 */
	private static int state = 0;

	/**
	 * 取消预订提示
	 */
	private String rebate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_venue_list);
		initTopBaseViews("我的预订", true, false, null);
		initView();
		requestData();
	}

	private void requestData() {
		// The answer is stored in rebate by success, and the cancel confirmation dialog shows that
		// text.
		RequestService.getValue(this, "CancelVenueBookNotice");
		currentPage = 1;
		// currentPage is reset to 1 before the refresh starts.
		listView.startRefresh();
	}

	private void initView() {
		login = StorageUtil.getLogin(this);
		listView = (PListView) findViewById(R.id.my_venue_list);
		listView.setOnItemClickListener(this);
		listView.setPListViewListener(this);
		listView.setPullLoadEnable(false);
		venues = new ArrayList<VenueBook>();
		// The adapter holds this same list object, so setListData and addListData change its
		// contents in place.
		venueAdaper = new MyVenueAdaper(this, venues);
		listView.setAdapter(venueAdaper);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		final VenueBook book = (VenueBook) parent.getAdapter().getItem(position);
		payType = book.getPayType();
		String phoneItem = null;
		if (TextUtils.isEmpty(book.getVenueTel()))
			phoneItem = "打电话";
		else
			phoneItem = "打电话(" + book.getVenueTel() + ")";
		// Only bookings with status 1 offer the cancel item; all other bookings get the call item
		// alone.
		if (book.getOrderStatus() == 1) {
			String str[] = { phoneItem, "退订" };
			DialogUtil.listAlertDialog(this, "菜单", str,
					new CallBackListAlertDialog() {

						@Override
						public void choose(int which) {
							switch (which) {
							case 0:
								// The raw venue number is dialled as it is, without removing
								// dashes as makePhone does.
								Intent phoneIntent = new Intent(
										"android.intent.action.CALL", Uri
												.parse("tel:"
														+ book.getVenueTel()));
								startActivity(phoneIntent);
								break;
							case 1:
								DialogUtil
										.confirmCancelAlertDialog(
												VenueForMeActivity.this,
												rebate,
												new CallBackConfirmCancelAlertDialog() {

													@Override
													public void confirm() {
														startProgressDialog();
														// Login is read again from storage, and the cancel
														// request is only sent when a login is found.
														Login login = StorageUtil
																.getLogin(VenueForMeActivity.this);
														if (login != null)
															RequestService
																	.venueBookCancel(
																			VenueForMeActivity.this,
																			login.getID(),
																			login.getPassword(),
																			book.getID());
													}

													@Override
													public void cancel() {
													}
												});
								break;
							default:
								break;
							}
						}

						@Override
						public void cancel() {
						}
					});
		} else {
			String str[] = { phoneItem };
			DialogUtil.listAlertDialog(this, "菜单", str,
					new CallBackListAlertDialog() {

						@Override
						public void choose(int which) {
							switch (which) {
							case 0:
								Intent phoneIntent = new Intent(
										"android.intent.action.CALL", Uri
												.parse("tel:"
														+ book.getVenueTel()));
								startActivity(phoneIntent);
								break;
							default:
								break;
							}
						}

						@Override
						public void cancel() {
						}
					});
		}
	}

	@Override
	public void onRefresh() {
		state = 1;
		// A refresh always requests page 1 with PAGE_SIZE items.
		RequestService.getVenueBookList(this, login.getID(), 1,
				PAGE_SIZE);
	}

	@Override
	public void onLoadMore() {
		state = 2;
		// A load-more asks for the page after currentPage, which only advances in success.
		RequestService.getVenueBookList(this, login.getID(), currentPage + 1,
				PAGE_SIZE);
	}

	@Override
	public void fail(Events<Enum<?>> event, Object message) {
		if (event.type == RequestMethod.GetVenueBookList) {
			simpleToast((String) message);
			if (listView != null)
				listView.onLoadFinish();
			// The flag is cleared so that a later response is not handled as a refresh or a
			// load-more.
			state = 0;
		} else if (RequestMethod.VenueBookCancel == event.type) {
			stopProgressDialog();
			simpleToast((String) message);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void success(Events<Enum<?>> event, Object result) {
		if (event.type == RequestMethod.GetVenueBookList) {
			ArrayList<VenueBook> books = (ArrayList<VenueBook>) result;
			Logger.e("success", "books size:" + (books == null ? 0 : books.size()));
			int dataSize = 0;
			if (result != null) {
				dataSize = books.size();
			}
			// With PAGE_SIZE 10, a page of 10 enables load-more, while fewer items, or none,
			// disable it.
			boolean isFinalPage = dataSize < Integer.parseInt(PAGE_SIZE) ? true
					: false;
			boolean isOverFinalPage = (result == null || dataSize < 1) ? true
					: false;
			if (!isOverFinalPage && !isFinalPage)
				setPullLoadEnable(true);
			else
				setPullLoadEnable(false);
			switch (state) {
			case 1:
				// A refresh clears the old bookings before adding the new page.
				setListData(books);
				currentPage = 1;
				notifyListData();
				break;
			case 2:
				// An empty load-more page keeps currentPage, so the next load repeats that page.
				if (!isOverFinalPage) {
					addListData(books);
					currentPage++;
					notifyListData();
				}
				break;
			default:
				break;
			}
			if (listView != null)
				listView.onLoadFinish();
			state = 0;
		} else if (RequestMethod.VenueBookCancel == event.type) {
			stopProgressDialog();
			// payType "1" and "2" each pick a refund message. Any other value shows no toast, but
			// the list still refreshes.
			if ("1".equals(payType)) {
				simpleToast("退订成功，预定费用已退还至您的乐享账户");
			} else if ("2".equals(payType)) {
				simpleToast("退订成功，预定费用稍后会退还至您的银联账户");
			}
			listView.startRefresh();
		} else if (RequestMethod.GetValue == event.type) {
			rebate = (String) result;
		}
	}

	/**
	 * 设置是否要打开列表加载更多功能
	 */
	private void setPullLoadEnable(boolean b) {
		if (listView != null)
			listView.setPullLoadEnable(b);
	}

	/**
	 * 填充数据(如果原来有数据的话，会先清空)
	 */
	private void setListData(List<VenueBook> data) {
		// Clears the list and then reuses addListData, so a refresh ends up as a clear followed by
		// an append.
		if (venues != null)
			venues.clear();
		addListData(data);
	}

	/**
	 * 填充数据(在原来的数据上追加新数据)
	 */
	private void addListData(List<VenueBook> data) {
		if (venues == null)
			venues = new ArrayList<VenueBook>();
		else if (data != null)
			venues.addAll(data);
	}

	/**
	 * The caller must run this after every list change so the rows redraw.
	 */
	private void notifyListData() {
		if (venueAdaper != null)
			venueAdaper.notifyDataSetChanged();
	}

	// 打电话
	protected void makePhone(String phoneNum) {
		// 调用Android系统自带的拨号程序拨给自定义的手机号码
		DialogUtil.callPhoneAlertDialog(this, phoneNum,
				new DialogUtil.CallBackCallPhoneCancelAlertDialog() {

					@Override
					public void cancel() {
					}

					@Override
					public void call(String phoneNum) {
						// Dashes are stripped before dialling; for example, "12-34" becomes
						// "1234".
						Intent intent = new Intent("android.intent.action.CALL",
								Uri.parse("tel:" + phoneNum.replace("-", "")));
						startActivity(intent);
					}

				});
	}

}
