/*
 * Shows one forum post, identified by an id passed in the Intent, with its header fields, its body
 * in a WebView and a comment list below it, and lets a logged-in user post a comment. Loading
 * starts in onCreate, which requests the post detail; results arrive in success or fail, keyed by
 * RequestMethod. The first detail response renders the header, caches the body's linked images and
 * then refreshes the comment list. Sending a comment refreshes the list and requests the detail
 * again, and the isAgain flag limits that second response to the header fields.
 */
package com.alsarel.yzzq.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.raontie.frame.controller.Events;
import com.raontie.frame.controller.OnRequestListener;
import com.raontie.util.Logger;
import com.alsarel.yzzq.R;
import com.alsarel.yzzq.api.RequestMethod;
import com.alsarel.yzzq.api.RequestService;
import com.alsarel.yzzq.bean.entity.Login;
import com.alsarel.yzzq.bean.entity.PostsDetail;
import com.alsarel.yzzq.util.ImageCacheUtil;
import com.alsarel.yzzq.util.StorageUtil;
import com.alsarel.yzzq.view.CircularImage;
import com.alsarel.yzzq.view.CustomScrollView;
import com.alsarel.yzzq.view.ForumListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 帖子详情
 */
public class QmltForumPostsDetailActivity extends BaseChildActivity implements
		OnRequestListener, View.OnClickListener {

	/**
	 * Intent extra key that callers set to the post id; onCreate reads it.
	 */
	public static final String ID = "postId";
	/**
	 * The same type code goes to the comment list and to sendComment, so new comments and the
	 * listed ones belong to the same thread.
	 */
	private static final int COMMENTTYPE = 3;

	private String postId = null;

	private CircularImage detailHead;
	private TextView detailTitle, detailName, detailLevel, detailReplynum,
			detailTime;
	private ImageView nodata;
	private WebView detailContentweb;
	private ForumListView forumListView;
	private EditText detailSendEdt;
	private TextView detailSendBtn;
	private CustomScrollView scrollView;
	private PostsDetail detail = null;

	private Login login;
	private InputMethodManager imm;
	/**
	 * Stays false until the first detail response has rendered the body; every later detail
	 * response then updates only the header.
	 */
	private boolean isAgain = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.forumposts_detail_layout);

		postId = getIntent().getStringExtra(ID);

		// With no id the activity keeps its bare layout: no views are looked up, no listeners are
		// set and no request is made.
		if (postId == null || postId.trim().length() == 0)
			return;

		initTopBaseViews("帖子详细", true, false, R.drawable.qmlt_send_txt_img);
		addBackClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				QmltForumPostsDetailActivity.this.finish();
			}
		});

		imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);

		initViews();

		initData();
	}

	private void initViews() {
		isAgain = false;
		// Read once per creation; if it is null, the send button does nothing and shows no
		// message.
		login = StorageUtil.getLogin(this);
		scrollView = (CustomScrollView) findViewById(R.id.forumposts_details_scrollview);
		detailHead = (CircularImage) findViewById(R.id.forumposts_detail_head);
		detailTitle = (TextView) findViewById(R.id.forumposts_detail_title);
		detailName = (TextView) findViewById(R.id.forumposts_detail_name);
		detailLevel = (TextView) findViewById(R.id.forumposts_detail_level);
		detailReplynum = (TextView) findViewById(R.id.forumposts_detail_replynum);
		detailTime = (TextView) findViewById(R.id.forumposts_detail_time);
		nodata = (ImageView) findViewById(R.id.forumposts_detail_nodata);
		detailContentweb = (WebView) findViewById(R.id.forumposts_detail_contentweb);
		forumListView = (ForumListView) findViewById(R.id.forumposts_detail_forumlist);
		detailSendEdt = (EditText) findViewById(R.id.forumposts_detail_send_comment_et);
		detailSendBtn = (TextView) findViewById(R.id.forumposts_detail_send_comment_send);
	}

	private void initData() {
		detailHead.setType(CircularImage.TYPE_ROUNDEDCORNER);
		detailHead.setResource(R.drawable.img_default_head);
		detailTitle.setText("");
		detailName.setText("");
		detailLevel.setText("");
		detailReplynum.setText("");
		detailTime.setText("");
		detailContentweb.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		detailContentweb.setBackgroundColor(0xFFE9E9E9);
		detailContentweb.getSettings().setSupportZoom(true);
		detailSendBtn.setOnClickListener(this);

		forumListView.setTypeAndId(COMMENTTYPE, postId, false);
		forumListView.setOnRequestListener(this);

		// The dialog is stopped by fail, by setCacheWebImage on the first successful load, or by
		// the null-data branch of success.
		startProgressDialog();
		RequestService.getPostsDetail(this, postId);
	}

	private void setData() {
		if (detail != null) {
			detailHead.setImageFromUrl(detail.getHeadImg());
			detailTitle.setText(detail.getTitle());
			detailName.setText(detail.getAuthor());
			detailLevel.setText("LV" + detail.getAuthorLevel());
			detailReplynum.setText("回帖数：" + detail.getReplyNums());
			detailTime.setText(detail.getCreateTime());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.forumposts_detail_send_comment_send:
			if (login != null && postId != null) {
				String comment = detailSendEdt.getText().toString().trim();
				if (comment.length() > 0) {
					// The length is measured after trimming, so 70 characters are sent, while 71
					// only show the toast.
					if (comment.length() > 70) {
						simpleToast("评论内容不能超过70字符");
					} else {
						imm.hideSoftInputFromWindow(
								detailSendEdt.getWindowToken(), 0);
						startProgressDialog();
						RequestService.sendComment(this, login.getID(),
								login.getPassword(), COMMENTTYPE, postId,
								comment);
					}
				} else {
					simpleToast("请输入评论内容！");
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void fail(Events<Enum<?>> events, Object errorMsg) {

		switch ((RequestMethod) events.type) {
		case SendComment:
			stopProgressDialog();
			break;
		case GetPostsDetail:
			stopProgressDialog();
			nodata.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}

		// Every failure, including request types the switch ignores, ends in a toast; the "" +
		// concatenation turns a null errorMsg into the text "null".
		simpleToast("" + errorMsg);
	}

	@Override
	public void success(Events<Enum<?>> events, Object data) {

		switch ((RequestMethod) events.type) {
		case SendComment:
			stopProgressDialog();
			detailSendEdt.setText("");
			forumListView.startRefresh();
			// The re-fetch updates the reply count; since isAgain is already true, its response
			// only calls setData and returns.
			RequestService.getPostsDetail(this, postId);
			break;

		case GetPostsDetail:
			if (data != null) {
				detail = (PostsDetail) data;
				if (isAgain) {
					setData();
					return;
				} else {
					setData();
					setCacheWebImage(detail.getContent());
					isAgain = true;
				}
				// The first load refreshes the comment list only after the body has been handled;
				// reloads return before reaching this line.
				forumListView.startRefresh();
			} else {
				// Only the first load still has its dialog open; after a comment was sent, the
				// dialog was already stopped in the SendComment branch.
				if (!isAgain) {
					stopProgressDialog();
				}
				nodata.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}

	private void setCacheWebImage(final String webContent) {
		stopProgressDialog();
		
		if (null != webContent) {
			// Html.fromHtml(...).toString() turns the markup into plain text, and that text is
			// both scanned for URLs and given to the WebView.
			final String htmlContent = Html.fromHtml(webContent).toString();

			if (ImageCacheUtil.isCanUseSdCard()) {
				Logger.i("CacheWebImage", "开始WebView本地缓存:" + htmlContent);
				// A link at the very start has no character before it, so the search starts at 1
				int index = 1;
				final List<String> urls = new ArrayList<String>();
				// Collect URLs delimited by the character that precedes "http://"
				while (true) {
					int startIndex = htmlContent.indexOf("http://", index);
					if (startIndex == -1) {
						Logger.i("CacheWebImage", "截取url结束");
						break;
					} else {
						int endIndex = htmlContent.indexOf(htmlContent
								.substring(startIndex - 1, startIndex), startIndex);
						// Moving index to the closing delimiter makes the next search start after
						// the URL just taken.
						index = endIndex;
						if (endIndex == -1) {
							Logger.i("CacheWebImage", "截取url结束");
							break;
						} else {
							String url = htmlContent.substring(startIndex,
									endIndex);
							Logger.i("CacheWebImage", "截取url:" + url);
							urls.add(url);
						}
					}
				}
				Logger.i("CacheWebImage", "截取图片地址：" + urls.size());

				if (urls.size() == 0) {
					detailContentweb.loadDataWithBaseURL(null, htmlContent,
							"text/html", "utf-8", null);
					return;
				}

				// Once every image is cached, swap remote URLs for local files and show the content
				Handler handler = new Handler() {

					// The counter lives in this Handler instance, so every call of
					// setCacheWebImage counts its own downloads from zero.
					private int count = 0;
					private String content = htmlContent;

					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						count++;
						Logger.i("CacheWebImage", "图片下载完成：" + count);
						// The body is loaded only when the number of callbacks equals the number
						// of URLs collected, duplicates included.
						if (count == urls.size()) {
							Logger.i("CacheWebImage", "完成全部图片下载");
							for (String url : urls) {
								File file = ImageCacheUtil.getFileForUrl(url);
								// A URL that has no cached file keeps its remote address in the
								// content.
								if (file != null) {
									// replace swaps every occurrence, so a URL that appears twice
									// is pointed at the local file in both places.
									content = content.replace(url, Uri
											.fromFile(file).toString());
								}
							}
							Logger.i("CacheWebImage", "开始显示");
							detailContentweb.loadDataWithBaseURL(null, content,
									"text/html", "utf-8", null);
						}
					};
				};
				for (final String url : urls) {
					ImageCacheUtil.getInstance().getBitmapForUrl(url,
							0,
							0,
							new ImageCacheUtil.ImageCacheUtilCallBack() {

								@Override
								public void getBitmap(Bitmap bitmap) {
									// The bitmap is not used; each callback only counts as one
									// finished download for the handler.
									handler.sendEmptyMessage(1);
								}
							});
				}
			} else {
				// Without a usable SD card the text is shown at once and keeps its remote URLs.
				detailContentweb.loadDataWithBaseURL(null, htmlContent,
						"text/html", "utf-8", null);
			}
		}
	}
	
}
