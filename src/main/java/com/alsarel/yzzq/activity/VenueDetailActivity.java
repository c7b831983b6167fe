/*
 * Shows one venue's details, picked by the "key_venue_id" intent extra, with tabs for its
 * description, its activities and its comments. onCreate sends the detail request, and success
 * fills the text views and both web views, then downloads the logo on a background thread. Picking
 * the comment tab starts a list refresh. onRefresh and onLoadMore set the static state flag before
 * requesting a page, and success uses that flag to replace or append commentLists, which
 * ForumAdapter renders. The reserve button hands the cached logo and venue id to the reservation
 * screen, and an OK result from it opens the bookings screen.
 */
package com.alsarel.yzzq.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.raontie.frame.controller.Events;
import com.raontie.frame.controller.OnRequestListener;
import com.alsarel.yzzq.R;
import com.alsarel.yzzq.YZZQApplication;
import com.alsarel.yzzq.api.RequestMethod;
import com.alsarel.yzzq.api.RequestService;
import com.alsarel.yzzq.bean.entity.CommentList;
import com.alsarel.yzzq.bean.entity.Login;
import com.alsarel.yzzq.bean.entity.VenueDetail;
import com.alsarel.yzzq.util.BitmapLoader;
import com.alsarel.yzzq.util.StorageUtil;
import com.alsarel.yzzq.view.CircularImage;
import com.alsarel.yzzq.view.plistview.PListView;
import com.alsarel.yzzq.view.plistview.PListView.PListViewListener;

import java.util.ArrayList;

/**
 * 比赛场馆活动详情
 * 
 * 
 */
public class VenueDetailActivity extends BaseChildActivity implements
		OnClickListener, OnRequestListener, PListViewListener {

	/**
	 * onActivityResult only reacts to results carrying this code.
	 */
	private static final int REQUEST_CODE = 1109;

	private WebView webDes, webAct;
	private YZZQApplication application;
	private String venueId;
	private Login login;
	private View vComment, vSendComment;
	private EditText edtCommentContent;
	private View btnSend;
	private PListView venueDetailForumList;
	private ForumAdapter adapter;
	private ArrayList<CommentList> commentLists;
	/**
	 * 当前页码
	 */
	private int currentPage = 1;
	/**
	 * 列表加载时状态。刷新：1 加载：2 默认：0
	 */
	private static int state = 0;
	/**
	 * 软键盘管理器
	 */
	private InputMethodManager imm;

	/**
	 * Set only by a successful GetVenueDetail response. The reserve click reads detail.getID(),
	 * and its listener is registered only after this is filled.
	 */
	private VenueDetail detail;

	/**
	 * Written by the logo download thread and read on the UI thread, both by the image setter and
	 * by the reserve click.
	 */
	private Bitmap bmpVenue;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.venue_detail_layout);
		initTopBaseViews("比赛场馆", true, false, null);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		init();
		// Must run after init, because init is where venueId is read from the intent.
		requestData();
	}

	// 请求数据
	private void requestData() {
		startProgressDialog();
		RequestService.getVenueDetail(this, venueId);
	}

	@SuppressWarnings("deprecation")
	private void init() {
		application = (YZZQApplication) getApplication();
		login = StorageUtil.getLogin(this);
		venueId = getIntent().getStringExtra("key_venue_id");

		webDes = (WebView) findViewById(R.id.web_venue_detail_des);
		webAct = (WebView) findViewById(R.id.web_venue_detail_act);
		vComment = findViewById(R.id.ll_venue_detail_discuss);
		venueDetailForumList = (PListView) findViewById(R.id.lv_venue_detail_comment_list);
		vSendComment = findViewById(R.id.venue_detail_send_comment_layout);
		// The send-comment bar stays hidden until the comment tab is chosen.
		vSendComment.setVisibility(View.GONE);
		edtCommentContent = (EditText) findViewById(R.id.venue_detail_send_comment_et);
		btnSend = findViewById(R.id.venue_detail_send_comment_send);
		btnSend.setOnClickListener(this);

		// Load-more stays off until a response returns a full page of comments.
		venueDetailForumList.setPullLoadEnable(false);
		venueDetailForumList.setPullRefreshEnable(true);
		venueDetailForumList.setPListViewListener(this);
		commentLists = new ArrayList<CommentList>();
		adapter = new ForumAdapter();
		venueDetailForumList.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rdo_venue_detail_des:
			showBottom(true);
			webDes.setVisibility(View.VISIBLE);
			webAct.setVisibility(View.GONE);
			vComment.setVisibility(View.GONE);
			vSendComment.setVisibility(View.GONE);
			break;
		case R.id.rdo_venue_detail_act:
			showBottom(true);
			webDes.setVisibility(View.GONE);
			webAct.setVisibility(View.VISIBLE);
			vComment.setVisibility(View.GONE);
			vSendComment.setVisibility(View.GONE);
			break;
		case R.id.rdo_venue_detail_comm:
			showBottom(false);
			webDes.setVisibility(View.GONE);
			webAct.setVisibility(View.GONE);
			vComment.setVisibility(View.VISIBLE);
			vSendComment.setVisibility(View.VISIBLE);
			// Reloads the comments every time this tab is chosen.
			venueDetailForumList.startRefresh();
			break;
		case R.id.venue_detail_send_comment_send:
			String commentText = edtCommentContent.getText().toString().trim();
			// The length check runs on the trimmed text. For example, 201 characters are rejected
			// before the empty check runs.
			if (commentText.length() > 200) {
				simpleToast("您的回复内容太长了，请精简后再发布！");
				return;
			}
			if (commentText.length() > 0) {
				imm.hideSoftInputFromWindow(edtCommentContent.getWindowToken(),
						0);
				// The literal 4 is the same value onRefresh and onLoadMore pass, so comments
				// posted here are fetched back by those requests for the same venueId.
				RequestService.sendComment(this, login.getID(),
						login.getPassword(), 4, venueId, commentText);
			} else {
				simpleToast("请输入评论内容！");
			}
			break;
		case R.id.tv_venue_reserve:
			// The logo is passed through the application object only if the download has finished
			// with a bitmap.
			if (bmpVenue != null) {
				application.setBmpVenue(bmpVenue);
			}
			Intent intent = new Intent(this, VenueReserveActivity.class);
			intent.putExtra("key_venue_id", detail.getID());
			startActivityForResult(intent, REQUEST_CODE);
			break;
		default:
			break;
		}
	}

	/**
	 * The bottom bar and reserve button show on the two web tabs and hide on the comment tab.
	 */
	private void showBottom(boolean isShow) {
		if (isShow) {
			findViewById(R.id.v_venue_detail_bottom).setVisibility(
					View.VISIBLE);
			findViewById(R.id.tv_venue_reserve).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.v_venue_detail_bottom)
					.setVisibility(View.GONE);
			findViewById(R.id.tv_venue_reserve).setVisibility(View.GONE);
		}
	}

	@Override
	public void fail(Events<Enum<?>> event, Object message) {
		// A failed detail load closes the screen after the message toast, since nothing can be
		// shown.
		if (RequestMethod.GetVenueDetail == event.type) {
			stopProgressDialog();
			simpleToast((String) message);
			finish();
		} else if (RequestMethod.GetCommentList == event.type) {
			if (venueDetailForumList != null)
				venueDetailForumList.onLoadFinish();
			// Resets the flag so that a later comment response is not handled as a refresh or a
			// load-more.
			state = 0;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void success(Events<Enum<?>> event, Object result) {
		// Runs for every successful request type, so the progress dialog closes and the root
		// layout appears whatever the response is.
		stopProgressDialog();
		findViewById(R.id.rlt_venue_detail).setVisibility(View.VISIBLE);
		if (event.type == RequestMethod.GetVenueDetail) { // 获取场馆信息
			detail = (VenueDetail) result;
			// Replaces empty HTML with placeholder text so the web views are never left blank.
			if (TextUtils.isEmpty(detail.getAbstract())) {
				detail.setAbstract("没有场馆简介，这要怪偷懒的管理员~");
			}
			if (TextUtils.isEmpty(detail.getEvent())) {
				detail.setEvent("该场馆暂无活动~");
			}
			setData();
		} else if (event.type == RequestMethod.SendComment) { // 发表评论
			stopProgressDialog();
			edtCommentContent.setText("");
			venueDetailForumList.startRefresh();
		} else if (event.type == RequestMethod.GetCommentList) { // 获取评论列表
			ArrayList<CommentList> comments = (ArrayList<CommentList>) result;
			int dataSize = 0;
			if (result != null) {
				dataSize = comments.size();
			}
			// PAGE_SIZE must parse as an integer. With 10, a page of 10 items enables load-more, 7
			// items marks the final page, and 0 items or null also counts as past the final page.
			boolean isFinalPage = dataSize < Integer.parseInt(PAGE_SIZE) ? true
					: false;
			boolean isOverFinalPage = (result == null || dataSize < 1) ? true
					: false;
			if (!isOverFinalPage && !isFinalPage)
				venueDetailForumList.setPullLoadEnable(true);
			else
				venueDetailForumList.setPullLoadEnable(false);
			// State 1 (refresh) replaces the list and resets the page to 1. State 2 (load-more)
			// appends and advances the page only when items arrived. Any other state only finishes
			// the list animation.
			switch (state) {
			case 1:
				if (commentLists != null) {
					commentLists.clear();
					// comments is null when the result is null, so the list is only cleared in
					// that case.
					if (comments != null)
						commentLists.addAll(comments);
				}
				currentPage = 1;
				adapter.notifyDataSetChanged();
				break;
			case 2:
				// An empty load-more page leaves currentPage unchanged, so the next load asks for
				// the same page again.
				if (!isOverFinalPage) {
					commentLists.addAll(comments);
					currentPage++;
					adapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
			}
			if (venueDetailForumList != null)
				venueDetailForumList.onLoadFinish();
			state = 0;
		}
	}

	private void setData() {
		((TextView) findViewById(R.id.tv_venue_detail_name)).setText(detail
				.getName());
		((TextView) findViewById(R.id.tv_venue_detail_address)).setText("地址："
				+ detail.getAddress());
		((TextView) findViewById(R.id.tv_venue_detail_time)).setText("开馆时间："
				+ detail.getOpeningHours());
		((TextView) findViewById(R.id.tv_venue_detail_phone)).setText("订场电话："
				+ detail.getTel());
		String status = "场地状况：";
		if (detail.getFieldConditions() != null) {
			// A null value for field conditions is shown the same as "not bookable".
			status += detail.getFieldConditions() ? "可预订" : "不可预订";
		} else {
			status += "不可预订";
		}
		((TextView) findViewById(R.id.tv_venue_detail_conditions))
				.setText(status);
		// The HTML strings are loaded directly, with no base URL.
		webDes.loadDataWithBaseURL(null, detail.getAbstract(), "text/html",
				"utf-8", null);
		webAct.loadDataWithBaseURL(null, detail.getEvent(), "text/html",
				"utf-8", null);
		// The description tab is the visible one by default.
		webDes.setVisibility(View.VISIBLE);

		if (!TextUtils.isEmpty(detail.getLogo())) {
			// The download runs off the UI thread, and the bitmap is applied back through
			// runOnUiThread.
			new Thread() {

				@Override
				public void run() {
					bmpVenue = BitmapLoader.downloadBitmap(detail.getLogo());
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if (bmpVenue != null) {
								((ImageView) findViewById(R.id.img_venue_detail))
										.setImageBitmap(BitmapLoader
												.GetRoundedCornerBitmap(bmpVenue));
							}
						}
					});
				}
			}.start();
		} else {
			findViewById(R.id.img_venue_detail).setBackgroundResource(
					R.drawable.img_default_venues);
		}

		// The tab and reserve listeners are only attached here, after the details have arrived.
		findViewById(R.id.rdo_venue_detail_des).setOnClickListener(this);
		findViewById(R.id.rdo_venue_detail_act).setOnClickListener(this);
		findViewById(R.id.rdo_venue_detail_comm).setOnClickListener(this);
		findViewById(R.id.tv_venue_reserve).setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A successful reservation leads on to the user's bookings list.
		if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
			Intent intent = new Intent(this, VenueForMeActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public void onRefresh() {
		state = 1;
		// A refresh always asks for page 1 with 10 comments, sorted "desc".
		RequestService.getCommentList(this, login.getID(), 4, venueId, "desc",
				1, 10);
	}

	@Override
	public void onLoadMore() {
		state = 2;
		// Asks for the page after currentPage. For example, after page 1, this requests page 2,
		// and a non-empty success then sets currentPage to 2.
		RequestService.getCommentList(this, login.getID(), 4, venueId, "desc",
				currentPage + 1, 10);
	}

	/**
	 * Reads commentLists directly, so each change to that list must be followed by
	 * notifyDataSetChanged.
	 */
	class ForumAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return commentLists.size();
		}

		@Override
		public Object getItem(int position) {
			return commentLists.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CommentList comment = commentLists.get(position);
			ViewHolder holder;
			// The row views are inflated once and cached in a ViewHolder tag for reuse.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(VenueDetailActivity.this)
						.inflate(R.layout.venue_forum_list_item, null);
				holder.ivAvatar = (CircularImage) convertView
						.findViewById(R.id.venue_forum_player_img);
				holder.tvContent = (TextView) convertView
						.findViewById(R.id.venue_forum_name_content);
				holder.tvTime = (TextView) convertView
						.findViewById(R.id.venue_forum_time);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The name and content are joined into the markup as they are, so any tags inside them
			// are parsed by Html.fromHtml as well.
			holder.tvContent.setText(Html.fromHtml("<font color='#114993' size='20'>"
					+ comment.getName()
					+ ": </font>"
					+ "<font color='#525252' size='12'>"
					+ comment.getContent() + "</font>"));
			holder.tvTime.setText(comment.getCreateTime());
			holder.ivAvatar.setType(CircularImage.TYPE_ROUNDEDCORNER);
			// The default head is reset on every bind, because convertView may be a recycled row
			// that showed another comment's avatar.
			holder.ivAvatar.setResource(R.drawable.img_default_head);
			holder.ivAvatar.setImageFromUrl(comment.getHead());
			return convertView;
		}

		private class ViewHolder {
			public CircularImage ivAvatar;
			public TextView tvContent;
			public TextView tvTime;
		}

	}
}
