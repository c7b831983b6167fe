/*
 * Shows one article fetched by the ID passed in the intent: title, source and time go into text
 * views, and the body goes into a WebView inside the list's fading header, with pages of comments
 * listed below. Every request goes through RequestService with this activity as the listener, and
 * the result comes back to success or fail, which switch on the RequestMethod type. The state
 * field records whether the pending comment request is a refresh or a load-more, and curPage
 * records the last page merged; both are read when a comment list arrives. A sent comment raises
 * the reply count, returns it in the result intent and refreshes the list.
 */
package com.alsarel.yzzq.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.raontie.frame.controller.Events;
import com.raontie.frame.controller.OnRequestListener;
import com.alsarel.yzzq.R;
import com.alsarel.yzzq.api.RequestMethod;
import com.alsarel.yzzq.api.RequestService;
import com.alsarel.yzzq.bean.entity.CommentList;
import com.alsarel.yzzq.bean.entity.Login;
import com.alsarel.yzzq.bean.entity.OfficalGameSpotDetail;
import com.alsarel.yzzq.util.BitmapLoader;
import com.alsarel.yzzq.util.StorageUtil;
import com.alsarel.yzzq.view.FadeheadListView;
import com.alsarel.yzzq.view.plistview.PListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 官方游戏周边动态详情
 */
public class OfficalGameSpotDetailActivity extends BaseChildActivity implements
        OnRequestListener, View.OnClickListener, PListView.PListViewListener {

    /**
     * Read from the "key_data" extra; the activity finishes when it is empty, and the same ID is
     * sent with the comment list and comment send requests.
     */
    private String articleId;
    private FadeheadListView plist;
    private View fadeHeader;
    private EditText etComment;
    private Login login;
    private WebView webview;
    // 处理图片
    private BitmapLoader loader;
    /**
     * Shared with MyAdapter, which reads it directly; success replaces or extends it and then
     * notifies the adapter.
     */
    private List<CommentList> commentLists;
    private MyAdapter mAdapter;
    private int curPage = 1;
    /**
     * 0 means idle, 1 means refresh and 2 means load-more; it is reset to 0 after each successful
     * comment list response.
     */
    private int state = 0;
    /**
     * Starts from the "key_count" extra and goes up by one for each sent comment, so the caller
     * can read the new count from the result.
     */
    private int replyCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        articleId = getIntent().getStringExtra("key_data");
        replyCount = getIntent().getIntExtra("key_count", 0);
        // Returning here, before setContentView, keeps the view lookups below from running without
        // an article.
        if (TextUtils.isEmpty(articleId)) {
            finish();
            return;
        }
        // May be null; comment loading and sending then show a "not logged in" toast and make no
        // request.
        login = StorageUtil.getLogin(this);
        loader = new BitmapLoader(this);
        setContentView(R.layout.offical_game_spot_detail);
        initTopBaseViews("动态详情", true, false, null);
        init();
        requestData(articleId);
        plist.startRefresh();
    }

    private void init() {
        plist = (FadeheadListView) findViewById(R.id.plv_offical_game_spot_detail_comment);
        commentLists = new ArrayList<CommentList>();
        mAdapter = new MyAdapter(this);
        plist.setAdapter(mAdapter);
        plist.setPListViewListener(this);
        // The footer stays off until a full page of comments arrives.
        plist.setFooterEnable(false);

        // The fading header holds the WebView and the refresh button, so they are looked up in the
        // header, not in the activity layout.
        fadeHeader = LayoutInflater.from(this).inflate(
                R.layout.fade_header_offical_game_spot_detail, null);
        plist.setFadeHeader(fadeHeader);
        webview = (WebView) fadeHeader
                .findViewById(R.id.web_offical_game_spot_detail_content);
        webview.getSettings().setLayoutAlgorithm(
                WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webview.getSettings().setDefaultTextEncodingName("UTF-8");
        webview.getSettings().setSupportZoom(true);
        fadeHeader.findViewById(R.id.tv_offical_game_spot_detail_refresh)
                .setOnClickListener(this);
        // The reply box and send button live in the activity layout, outside the list header.
        etComment = (EditText) findViewById(R.id.et_offical_game_spot_detail_reply);
        findViewById(R.id.tv_offical_game_spot_detail_send).setOnClickListener(
                this);

    }

    private void requestData(String articleId) {
        startProgressDialog();
        RequestService.getOfficalGameSpotDetail(this, articleId);
    }

    private void requestComment(int pageIndex) {
        if (login == null) {
            simpleToast("您尚未登录！");
            // Ends the list's loading indicator, since no response will arrive to end it.
            plist.onLoadFinish();
        } else {
            // Comments are fetched with type 2 in "desc" order, with the page size parsed from the
            // PAGE_SIZE string.
            RequestService.getCommentList(this, login.getID(), 2, articleId, "desc",pageIndex,
                    Integer.parseInt(PAGE_SIZE));
        }
    }

    private void requestSendComment() {
        if (login == null) {
            simpleToast("您尚未登录！");
        } else {
            String comment = etComment.getText().toString();
            // Only the trimmed text is checked, but the untrimmed text is sent; for example, "  hi
            // " is sent as is, while "   " is rejected.
            String trimedComment = comment.trim();
            if (!TextUtils.isEmpty(trimedComment)) {
                startProgressDialog();
                closeKeyBoard();
                RequestService.sendComment(this, login.getID(),
                        login.getPassword(), 2, articleId, comment);
            } else {
                simpleToast("请先填写留言内容！");
            }
        }
    }

    private void closeKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etComment.getWindowToken(), 0);
    }

    @Override
    public void onRefresh() {
        // Set before the request so that success knows to replace the list rather than append to
        // it.
        state = 1;
        requestComment(1);
    }

    @Override
    public void onLoadMore() {
        state = 2;
        // Asks for the page after curPage, which only advances when a load-more returns items.
        requestComment(curPage + 1);
    }

    @Override
    public void fail(Events<Enum<?>> events, final Object msg) {
        switch ((RequestMethod) events.type) {
        case GetOfficalGameSpotDetail:
        // Both requests show the progress dialog, so both must close it on failure.
        case SendComment:
            stopProgressDialog();
            simpleToast((String) msg);
            break;
        case GetCommentList:
            // Only the loading indicator is ended here; state is left as set by onRefresh or
            // onLoadMore.
            plist.onLoadFinish();
            simpleToast((String) msg);
            break;
        default:
            break;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void success(Events<Enum<?>> events, final Object msg) {
        switch ((RequestMethod) events.type) {
        case GetOfficalGameSpotDetail:
            // The dialog is closed whether or not the payload is a detail object.
            if (msg != null && msg instanceof OfficalGameSpotDetail) {
                showData((OfficalGameSpotDetail) msg);
            }
            stopProgressDialog();
            break;
        case GetCommentList:
            List<CommentList> data = msg != null ? (List<CommentList>) msg
                    : null;
            int dataSize = data != null ? data.size() : 0;
            // If PAGE_SIZE parsed to 10: 10 items keep the footer on, 7 items mark the final page,
            // and 0 items or a null payload mark the page past the end; both of the last two turn
            // the footer off.
            boolean isFinalPage = dataSize < Integer.parseInt(PAGE_SIZE) ? true
                    : false;
            boolean isOverFinalPage = msg != null && dataSize >= 1 ? false
                    : true;
            if (isOverFinalPage || isFinalPage) {
                plist.setFooterEnable(false);
            } else {
                plist.setFooterEnable(true);
            }
            plist.onLoadFinish();
            switch (state) {
            // A refresh replaces the whole list, even with an empty result, and resets curPage to
            // 1.
            case 1:// refresh
                if (commentLists != null) {
                    commentLists.clear();
                    if (data != null) {
                        commentLists.addAll(data);
                    }
                }
                curPage = 1;
                mAdapter.notifyDataSetChanged();
                break;

            case 2:// loadMore
                // An empty page past the end adds nothing and leaves curPage unchanged, so the
                // next load-more asks for the same page again.
                if (!isOverFinalPage) {
                    if (commentLists != null) {
                        commentLists.addAll(data);
                    }
                    curPage++;
                    mAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
            }
            state = 0;
            break;
        case SendComment:
            replyCount++;
            // Writing the count back into the launching intent and setting RESULT_OK lets the
            // caller see the new total; the refresh then reloads comments so the new one appears.
            getIntent().putExtra("key_count", replyCount);
            setResult(RESULT_OK, getIntent());
            etComment.setText("");
            plist.startRefresh();
            stopProgressDialog();
            break;
        default:
            break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_offical_game_spot_detail_send:
            requestSendComment();
            break;
        case R.id.tv_offical_game_spot_detail_refresh:
            plist.startRefresh();
            break;
        default:
            break;
        }
    }

    private void showData(OfficalGameSpotDetail data) {
        setViewText(R.id.tv_offical_game_spot_detail_title, data.getTitle());
        setViewText(R.id.tv_offical_game_spot_detail_source, data.getSource());
        setViewText(R.id.tv_offical_game_spot_detail_createtime,
                data.getCreateTime());

        // Html.fromHtml decodes entities and drops the tags it parses, so markup stored escaped,
        // such as &lt;p&gt;, becomes real markup once toString hands it to the WebView.
        webview.loadData(Html.fromHtml(data.getContent()).toString(),
                "text/html; charset=UTF-8", null);
    }

    /**
     * A null string shows as empty, and a missing view is skipped silently.
     */
    private void setViewText(int resId, String str) {
        TextView tvTitle = (TextView) findViewById(resId);
        if (tvTitle != null) {
            tvTitle.setText(str == null ? "" : str);
        }
    }

    private void setHeadViewText(int resId, String str) {
        TextView tvTitle = (TextView) fadeHeader.findViewById(resId);
        if (tvTitle != null) {
            tvTitle.setText(str == null ? "" : str);
        }
    }

    /**
     * Binds commentLists rows, loading each avatar through the outer BitmapLoader.
     */
    public class MyAdapter extends BaseAdapter {
        final LayoutInflater inflater;
        private final BitmapLoader.ImageCallBack imgCallback;

        public MyAdapter(Context context) {
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            imgCallback = new BitmapLoader.ImageCallBack() {
                @Override
                public void imageLoad(ImageView imgview, Bitmap bitmap) {
                    // When a bitmap arrives, notifyDataSetChanged rebinds the visible rows, so
                    // getView calls loadBitmap again for that image.
                    if (imgview != null && bitmap != null) {
                        notifyDataSetChanged();
                    }
                }
            };
        }

        @Override
        public int getCount() {
            return commentLists != null ? commentLists.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return (commentLists != null && position >= 0
                    && position < commentLists.size()) ? commentLists
                    .get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Unlike getItem, there is no bounds check; position comes from the list within
            // getCount.
            CommentList commentList = commentLists.get(position);
            CommentListItem item;
            if (convertView == null) {
                convertView = inflater.inflate(
                        R.layout.item_offical_game_spot_detail, null);
                item = new CommentListItem();
                item.head = (ImageView) convertView
                        .findViewById(R.id.forum_player_img);
                item.nameAndcontent = (TextView) convertView
                        .findViewById(R.id.forum_name_content);
                item.time = (TextView) convertView.findViewById(R.id.forum_time);
                convertView.setTag(item);
            } else {
                item = (CommentListItem) convertView.getTag();
            }
            Bitmap avatar = null;
            // A blank head URL or a null result from loadBitmap shows the default avatar until the
            // callback rebinds the row.
            if (!TextUtils.isEmpty(commentList.getHead())) {
                avatar = loader.loadBitmap(position, item.head,
                        commentList.getHead(), imgCallback);
            }
            if (avatar != null) {
                item.head.setImageBitmap(avatar);
            } else {
                item.head.setImageResource(R.drawable.img_default_head);
            }
            // Name and content are joined into one HTML string, so the name, in its own colour and
            // followed by a colon, shares one TextView with the content.
            item.nameAndcontent
                    .setText(Html
                            .fromHtml("<font color='#114993' size='20'>"
                                    + commentList.getName()
                                    + ": </font><font color='#525252' size='12'>"
                                    + commentList.getContent() + "</font>"));
            item.time.setText(commentList.getCreateTime());
            return convertView;
        }

    }

    /**
     * A view holder kept as the row's tag, so recycled rows skip findViewById.
     */
    public class CommentListItem {
        public ImageView head;
        public TextView nameAndcontent;
        public TextView time;
    }
}
