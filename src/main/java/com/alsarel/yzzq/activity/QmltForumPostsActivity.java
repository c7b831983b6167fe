/*
 * Shows a paged list of forum posts: a board's posts when a board id arrives in the intent,
 * otherwise the signed-in user's own posts. Pull-to-refresh resets to page 1 and load-more moves
 * to the next page, and both go through requestPostsList. The answers return through success and
 * fail, which read the shared isRefresh flag to choose which list indicator to stop and whether to
 * replace or extend the list. A follow button calls addAttention for the board, and a successful
 * post from the top menu refreshes the list.
 */
package com.alsarel.yzzq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.raontie.frame.controller.Events;
import com.raontie.frame.controller.OnRequestListener;
import com.alsarel.yzzq.R;
import com.alsarel.yzzq.adapter.ForumPostsAdapter;
import com.alsarel.yzzq.api.RequestMethod;
import com.alsarel.yzzq.api.RequestService;
import com.alsarel.yzzq.bean.entity.Login;
import com.alsarel.yzzq.bean.entity.PostsList;
import com.alsarel.yzzq.fragments.QmltFragment;
import com.alsarel.yzzq.util.DataUtil;
import com.alsarel.yzzq.util.StorageUtil;
import com.alsarel.yzzq.view.plistview.PListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 贴子列表
 */
public class QmltForumPostsActivity extends BaseChildActivity implements
		AdapterView.OnItemClickListener, OnRequestListener {

	public static final String KEY_BOARDID = "boardId";
	public static final String KEY_BOARDNAME = "boardName";
	public static final String KEY_ATTENTION = "key_attention";

	/**
	 * Passed to startActivityForResult and checked again in onActivityResult.
	 */
	private static final int REQUESTCODE_POSTING = 3213;
	/**
	 * When true, the follow button stays hidden and its click handler does nothing.
	 */
	private boolean isAttention = false;

	private ForumPostsAdapter forumPostsAdapter;
	private Login login;
	private List<PostsList> posts;

	private String boardId, boardName;

	private PListView lstForumposts;
	private ImageView qmlt_attention;

	/**
	 * Zero means no refresh has happened yet, so the label shows "无" instead of a time.
	 */
	private long lastRefreshTime = 0;

	/**
	 * Set by the list listener and read when replies arrive, so they always describe the latest
	 * request.
	 */
	private int pageIndex = 1;
	// must match the page size sent with each request
	private int pageSize = 10;
	/**
	 * True for a first-page reload and false for load-more, so a reply clears the old posts only
	 * on a refresh.
	 */
	private boolean isRefresh = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.forumposts_layout);

		boardId = this.getIntent().getStringExtra(KEY_BOARDID);
		boardName = this.getIntent().getStringExtra(KEY_BOARDNAME);
		isAttention = this.getIntent()
				.getBooleanExtra(KEY_ATTENTION, false);

		// With no board id, the title becomes "我的帖子" and the posting menu button is not shown.
		this.initTopBaseViews(boardId != null ? boardName : "我的帖子", true, boardId != null?true:false,
				R.drawable.qmlt_send_txt_img);
		this.addMenuClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(QmltForumPostsActivity.this,
						QmltPostingActivity.class);
				intent.putExtra(KEY_BOARDID, boardId);
				startActivityForResult(intent, REQUESTCODE_POSTING);
			}
		});

		this.init();
	}

	private void init() {

		this.login = StorageUtil.getLogin(this);

		this.lstForumposts = (PListView) this
				.findViewById(R.id.lst_qmlt_forumposts_list);
		this.qmlt_attention = (ImageView) this
				.findViewById(R.id.qmlt_forumposts_list_attention);
		this.qmlt_attention.setVisibility(View.GONE);


		this.lstForumposts.setOnItemClickListener(this);
		// Load-more stays off until a reply brings back a full page.
		this.lstForumposts.setPullLoadEnable(false);
		this.lstForumposts.setPullRefreshEnable(true);
		this.lstForumposts.setPListViewListener(new PListView.PListViewListener() {
			@Override
			public void onRefresh() {
				// The label shows when the previous refresh happened, and only then is the stored
				// time updated.
				lstForumposts.setRefreshTime(lastRefreshTime == 0 ? "无"
						: DataUtil.getTimeString(lastRefreshTime));
				lastRefreshTime = System.currentTimeMillis();

				pageIndex = 1;
				isRefresh = true;
				requestPostsList(pageIndex);
			}

			@Override
			public void onLoadMore() {
				pageIndex++;
				isRefresh = false;
				requestPostsList(pageIndex);
			}
		});

		this.posts = new ArrayList<PostsList>();

		lstForumposts.setAdapter(this.forumPostsAdapter = new ForumPostsAdapter(
				this, this.posts));

		// The follow button appears only for a board the user does not already follow.
		if (isAttention || boardId == null) {
			this.qmlt_attention.setVisibility(View.GONE);
		} else {
			this.qmlt_attention.setImageResource(R.drawable.qmlt_attention_true);
			this.qmlt_attention.setVisibility(View.VISIBLE);
			this.qmlt_attention.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (boardId == null || isAttention)
						return;
					QmltForumPostsActivity.this.startProgressDialog();
					RequestService.addAttention(QmltForumPostsActivity.this,
							login.getID(), login.getPassword(), boardId);
				}
			});
		}

		this.lstForumposts.startRefresh();
	}

	/**
	 * Page size is sent as PAGE_SIZE in both calls, so it must change together with
	 * pageSize, which decides whether another page exists.
	 */
	private void requestPostsList(int pageIndex) {
		if (boardId == null) {
			RequestService.getMyPostsList(QmltForumPostsActivity.this,
					StorageUtil.getLogin(this).getID(), pageIndex + "", PAGE_SIZE);
		} else {
			RequestService.getPostsList(QmltForumPostsActivity.this, "",
					boardId, pageIndex + "", PAGE_SIZE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions are one ahead of posts, so position 1 opens posts[0]. Position 0 and anything
		// past the end are ignored.
		if (position < 1 || position > posts.size())
			return;

		Intent intent = new Intent(this, QmltForumPostsDetailActivity.class);
		intent.putExtra("postId",
				posts.get(position - 1).getID());
		this.startActivity(intent);
	}

	@SuppressWarnings({ "unchecked" })
	@Override
	public void fail(Events<Enum<?>> type, Object message) {
		switch ((RequestMethod) type.type) {
		case GetPostsList:
		case GetMyPostsList:
			this.simpleToast(message + "");
			if (isRefresh) {
				lstForumposts.stopRefresh();
			} else {
				lstForumposts.stopLoadMore();
			}
			// After a failure, only a pull-to-refresh can request data again.
			lstForumposts.setPullLoadEnable(false);
			break;
		case AddAttention:
			this.stopProgressDialog();
			// The server message is appended to the failure text.
			this.simpleToast("关注失败：" + message.toString());
			break;
		default:
			break;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void success(Events<Enum<?>> type, Object message) {
		switch ((RequestMethod) (type.type)) {
		case GetPostsList:
		case GetMyPostsList:

			if (isRefresh) {
				lstForumposts.stopRefresh();
			} else {
				lstForumposts.stopLoadMore();
			}
			lstForumposts.setPullLoadEnable(false);
			if(message != null) {
				// The reply is cast to a list of PostsList for both post requests.
				ArrayList<PostsList> mMessageList =(ArrayList<PostsList>)message;
				if (mMessageList!= null && mMessageList.size() > 0) {
					// With pageSize 10, a reply of 10 items turns load-more on and a reply of 7
					// leaves it off. An empty reply changes nothing, so even after a refresh the
					// old posts stay on screen.
					if (mMessageList.size() == pageSize)
						lstForumposts.setPullLoadEnable(true); // 设置能够加载更多
					if (isRefresh)
						posts.clear();
					posts.addAll(mMessageList);
					forumPostsAdapter.notifyDataSetChanged();
				}
			}

			break;
		case AddAttention:
			this.stopProgressDialog();
			this.simpleToast("关注成功");
			// Hiding the button after success stops the user from sending the follow request
			// again.
			this.qmlt_attention.setVisibility(View.GONE);
			// Calls QmltFragment's static refresh after a follow succeeds.
			QmltFragment.refresh();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (REQUESTCODE_POSTING == requestCode && RESULT_OK == resultCode) {
			// Only a posting screen that returns RESULT_OK starts a reload, so the new post can
			// show up.
			this.lstForumposts.startRefresh();
		}
	}
}
