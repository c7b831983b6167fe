package com.alsarel.yzzq.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.raontie.frame.controller.Events;
import com.raontie.frame.controller.OnRequestListener;
import com.raontie.util.Logger;
import com.alsarel.yzzq.R;
import com.alsarel.yzzq.api.RequestService;
import com.alsarel.yzzq.bean.entity.OfficalGameSpotDetail;
import com.alsarel.yzzq.util.ImageCacheUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EventDetailActivity extends BaseChildActivity implements
        OnRequestListener {
    private TextView detailTitle;
    private TextView detailTime;
    private WebView detailContentweb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.event_detail_layout);
        initTopBaseViews("活动详细", true, false, R.drawable.qmlt_send_txt_img);
        initViews();
    }

    private void initViews() {
        detailTitle = (TextView) findViewById(R.id.event_detail_title);
        detailTime = (TextView) findViewById(R.id.event_detail_time);
        detailContentweb = (WebView) findViewById(R.id.event_detail_contentweb);
        detailContentweb.setBackgroundColor(0xffe9e9e9);
        // The title and time start blank and stay blank if no ID arrives or the request fails.
        detailTitle.setText("");
        detailTime.setText("");
        String ID = getIntent().getStringExtra("ID");
        // Without an ID no request is sent and no dialog is opened; only an error is logged.
        if (ID != null) {
            startProgressDialog();
            RequestService.getOfficalGameSpotDetail(this, ID);
        } else {
            Logger.e("EventDetailActivity", "活动ID为NULL");
        }
    }

    @Override
    public void fail(Events<Enum<?>> events, Object obj) {
        stopProgressDialog();
        simpleToast(obj + "");
    }

    @Override
    public void success(Events<Enum<?>> events, Object obj) {
        stopProgressDialog();

        // A null result leaves the title container hidden and the WebView untouched.
        if (obj != null) {
            OfficalGameSpotDetail detail = (OfficalGameSpotDetail) obj;
            findViewById(R.id.event_detail_title_f).setVisibility(View.VISIBLE);
            detailTitle.setText(detail.getTitle());
            detailTime.setText(detail.getCreateTime());
            setCacheWebImage(detail.getContent());
        }

    }

    /**
     * 处理WebView的缓存
     *
     * @param webContent
     */
    private void setCacheWebImage(final String webContent) {
        stopProgressDialog();
        detailContentweb.setVisibility(View.VISIBLE);
        // With null content the WebView is made visible but nothing is loaded into it.
        if (webContent != null) {
            // fromHtml decodes entities, so escaped markup such as &lt;img&gt; becomes real
            // markup. toString then drops any formatting spans.
            final String htmlContent = Html.fromHtml(webContent).toString();
            if (ImageCacheUtil.isCanUseSdCard()) {
                Logger.i("CacheWebImage", "开始WebView本地缓存:" + htmlContent);
                final List<String> Imgs = new ArrayList<String>();
                int start = 0;
                int end = 0;
                String subUrl;
                while (true) {
                    // A link at the very start has no delimiter before it to find its end by, so
                    // the search starts at 1 and leaves such a link as it is.
                    start = htmlContent.indexOf("http://", Math.max(end, 1));
                    if (start == -1) {
                        Logger.i("CacheWebImage", "截取url结束");
                        break;
                    }
                    end = htmlContent.indexOf(htmlContent.substring(start - 1, start), start);

                    if (end == -1) {
                        Logger.i("CacheWebImage", "截取url结束");
                        break;
                    }
                    subUrl = htmlContent.substring(start, end);
                    Logger.i("CacheWebImage", "截取url:" + subUrl);
                    Imgs.add(subUrl);
                }
                Logger.i("CacheWebImage", "截取图片地址：" + Imgs.size());
                // With no links found, nothing needs caching and the page is shown at once.
                if (Imgs.size() == 0) {
                    detailContentweb.loadDataWithBaseURL(null, htmlContent, "text/html", "utf-8", null);
                    return;
                }
                // The count and the working copy of the content live in the handler. Each download
                // callback posts a message here, so the messages are handled on the looper of the
                // thread that ran this method.
                final Handler handler = new Handler() {
                    int count = 0;
                    private String content = htmlContent;

                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        count++;
                        Logger.i("CacheWebImage", "图片下载完成：" + count);
                        // The page is shown only after one callback per list entry has arrived. A
                        // download whose callback never fires keeps the page from loading.
                        if (count == Imgs.size()) {
                            Logger.i("CacheWebImage", "完成全部图片下载");
                            for (String url : Imgs) {
                                File f = ImageCacheUtil.getFileForUrl(url);
                                // A URL with no cached file keeps its remote address in the page.
                                if (f != null) {
                                    // replace rewrites every occurrence of the URL, so a repeated
                                    // link is rewritten on its first pass.
                                    content = content.replace(url, Uri.fromFile(f).toString());
                                }
                            }
                            Logger.i("CacheWebImage", "开始显示");
                            detailContentweb.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);

                        }
                    }
                };
                // One request goes out per list entry, duplicates included, so the callback total
                // can match Imgs.size().
                for (String url : Imgs) {
                    ImageCacheUtil.getInstance().getBitmapForUrl(url, 0, 0, new ImageCacheUtil.ImageCacheUtilCallBack() {

                        @Override
                        public void getBitmap(Bitmap bitmap) {
                            // Only the arrival of a message is counted; neither the bitmap nor the
                            // message code is used.
                            handler.sendEmptyMessage(1);
                        }
                    });
                }

            } else {
                // Without the SD card the decoded HTML is loaded with its remote image links.
                detailContentweb.loadDataWithBaseURL(null, htmlContent, "text/html", "utf-8", null);
            }
        }
    }
}
