/*
 * Shows a paged list of comments by inflating one row per comment into a LinearLayout, with no
 * adapter. setTypeAndId has to be called before startRefresh, which requests page 1; tapping the
 * load-more row requests the next page. isRefresh records which kind of request is outstanding, so
 * success and fail restore the matching indicator. Both callbacks first forward to an optional
 * external listener, then hide the load-more row; success shows it again only when a full page
 * arrives. The no-data image appears only after a refresh that leaves the list empty while
 * isShowNodata is true.
 */
package com.alsarel.yzzq.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raontie.frame.controller.Events;
import com.raontie.frame.controller.OnRequestListener;
import com.alsarel.yzzq.R;
import com.alsarel.yzzq.api.RequestService;
import com.alsarel.yzzq.bean.entity.CommentList;
import com.alsarel.yzzq.bean.entity.Login;
import com.alsarel.yzzq.util.DialogUtil;
import com.alsarel.yzzq.util.StorageUtil;

import java.util.List;

/**
 * 自定义评论列表
 */
public class ForumListView extends FrameLayout implements android.view.View.OnClickListener, OnRequestListener {
	
	private Context context;
	private LayoutInflater inflater;
	private View layout;
	//点击加载更多
	private LinearLayout llLoadmoreLoading, llLoadmoreClick;
	private FrameLayout llLoadmore;
	//刷新提示
	private LinearLayout llRefresh;
	//评论列表
	private LinearLayout llLayout;
	//无数据图片
	private ImageView ivNodata;
	private AnimationDrawable ad;
	private ImageView ivAnim;
	/**
	 * pageIndex is 1-based, and pageSize also decides whether the load-more row is offered.
	 */
	private int pageIndex = 1, pageSize = 20;//默认第一页，每页20条
	private boolean isRefresh = true;//默认是刷新数据，刷新或者加载更多不同的状态
	private Login login;
	/**
	 * startRefresh accepts only values 1 to 6.
	 */
	private int type = 1;
	private String id;
	//当data为null时是否显示无数据图片
	private boolean isShowNodata = true;
	//监听
	private OnRequestListener listener;
	
	public ForumListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	public ForumListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ForumListView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		// Inflated without a parent, so MATCH_PARENT params are set by hand to fill this frame.
		layout = inflater.inflate(R.layout.forum_list, null);
		layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		this.addView(layout);
		initView();
		initData();
	}
	
	private void initView() {
		//刷新框
		llRefresh = (LinearLayout) layout.findViewById(R.id.forum_list_refresh);
		//评论框
		llLayout = (LinearLayout) layout.findViewById(R.id.forum_list_layout);
		//加载更多框
		llLoadmore = (FrameLayout) layout.findViewById(R.id.forum_list_loadmore);
		//加载中文字
		llLoadmoreLoading = (LinearLayout) layout.findViewById(R.id.forum_list_loadmore_loading);
		//加载数据点击后文字
		llLoadmoreClick = (LinearLayout) layout.findViewById(R.id.forum_list_loadmore_click);
		//无数据图片框
		ivNodata = (ImageView) layout.findViewById(R.id.iv_yuezhan_detail_nodata);
		//刷新
		ivAnim = (ImageView) layout.findViewById(R.id.iv_header_progress);
		// Throws ClassCastException if the progress image's drawable is not an AnimationDrawable.
		ad = (AnimationDrawable) ivAnim.getDrawable();
	}
	
	private void initData() {
		// The login is read once here, and its ID is sent with every comment request.
		login = StorageUtil.getLogin(context);
		llLoadmoreClick.setOnClickListener(this);
		llRefresh.setVisibility(View.GONE);
		llLoadmore.setVisibility(View.GONE);
		llLayout.removeAllViews();
	}
	
	public void setTypeAndId(int type, String id, boolean isShowNodata) {
		this.id = id;
		this.type = type;
		this.isShowNodata = isShowNodata;
	}
	
	public void startRefresh() {
		// Without an id or with a type outside 1 to 6, the call silently does nothing.
		if (id == null || type < 1 || type > 6) {
			return;
		}
		
		// Old rows stay on screen until a successful, non-empty response lets showData clear them.
		pageIndex = 1;
		ad.start();
		isRefresh = true;
		llRefresh.setVisibility(View.VISIBLE);
		RequestService.getCommentList(this, login.getID(), type, id, "desc", pageIndex, pageSize);
	}
	
	public void setOnRequestListener(OnRequestListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
    	switch (v.getId()) {
		case R.id.forum_list_loadmore_click:
			//加载更多
			pageIndex++;
			isRefresh = false;
			llLoadmoreLoading.setVisibility(View.VISIBLE);
			llLoadmoreClick.setVisibility(View.GONE);
			RequestService.getCommentList(ForumListView.this, login.getID(), type, id, "desc", pageIndex, pageSize);
			break;
		default:
			break;
		}
	}

	@Override
	public void fail(Events<Enum<?>> events, Object errorMsg) {
		if (listener != null) {
			listener.fail(events, errorMsg);
		}
		// The toast is shown even when an external listener also handles the failure.
		DialogUtil.createShortToast(context, "" + errorMsg);
		if (isRefresh) {
			//刷新
			ad.stop();
			llRefresh.setVisibility(View.GONE);
		} else {
			//加载
			llLoadmoreLoading.setVisibility(View.INVISIBLE);
			llLoadmoreClick.setVisibility(View.VISIBLE);
		}
		
		llLoadmore.setVisibility(View.GONE);

		// The no-data image is hidden after a load-more, when rows exist, or when the caller
		// turned it off.
		if (!isRefresh || llLayout.getChildCount() != 0 || !isShowNodata) {
			//只有刷新、目前数据是空的并且isShowNodata为true时才显示无数据图片
			ivNodata.setVisibility(View.GONE);
		} else {
			ivNodata.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void success(Events<Enum<?>> events, Object obj) {
		if (listener != null) {
			listener.success(events, obj);
		}
		if (isRefresh) {
			//刷新
			ad.stop();
			llRefresh.setVisibility(View.GONE);
		} else {
			//加载
			llLoadmoreLoading.setVisibility(View.INVISIBLE);
			llLoadmoreClick.setVisibility(View.VISIBLE);
		}
		
		llLoadmore.setVisibility(View.GONE);
		// Non-list results skip the row handling but still update the no-data image below.
		if (obj != null && obj instanceof List) {
			List<CommentList> lists = (List<CommentList>) obj;
			// A full page suggests more may exist: 20 rows shows the load-more row, 7 hides it. A
			// total that is an exact multiple of 20 ends with a tap that returns nothing.
			if (lists.size() == pageSize) {
				llLoadmore.setVisibility(View.VISIBLE);
			}
			if (lists.size() > 0) {
				showData(lists);
			}
		}
		
		if (!isRefresh || llLayout.getChildCount() != 0 || !isShowNodata) {
			//只有刷新、目前数据是空的并且isShowNodata为true时才显示无数据图片
			ivNodata.setVisibility(View.GONE);
		} else {
			ivNodata.setVisibility(View.VISIBLE);
		}
	}
	
	@SuppressWarnings("deprecation")
	private void showData(List<CommentList> commentLists) {
		// Only a refresh replaces the existing rows; a load-more appends below them.
		if (isRefresh) {
			llLayout.removeAllViews();
		}
		for (CommentList items : commentLists) {
			View convertView = inflater.inflate(R.layout.forum_list_item, null);
			CircularImage head = (CircularImage) convertView.findViewById(R.id.forum_player_img);
			TextView nameAndcontent = (TextView) convertView.findViewById(R.id.forum_name_content);
			TextView time = (TextView) convertView.findViewById(R.id.forum_time);
			// The name is shown in blue and the content in grey, built as HTML markup and rendered
			// by Html.fromHtml.
			String text = "<font color='#114993' size='20'>" + items.getName() + ": </font>" + "<font color='#525252' size='12'>" + items.getContent() + "</font>";
			nameAndcontent.setText(Html.fromHtml(text));
			time.setText(items.getCreateTime());
			head.setType(CircularImage.TYPE_ROUNDEDCORNER);
			head.setResource(R.drawable.img_default_head);
			// The default head image is set first, so it shows until the URL image is applied.
			head.setImageFromUrl(items.getHead());
			
			llLayout.addView(convertView);
		}
	}
}
