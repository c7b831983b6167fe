/*
 * Shows one of three text pages (privacy, terms of service or about), chosen by an int intent
 * extra. The page content is fetched through RequestService and the returned HTML is rendered in a
 * WebView. onCreate reads the extra and sets the title, then initViewsAndData shows a progress
 * dialog and sends the request. The success or fail callback closes the dialog and either fills
 * the views or shows the no-data image.
 */
package com.alsarel.yzzq.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.raontie.frame.controller.Events;
import com.raontie.frame.controller.OnRequestListener;
import com.alsarel.yzzq.R;
import com.alsarel.yzzq.api.RequestMethod;
import com.alsarel.yzzq.api.RequestService;

public class PrivacyAndTermsActivity extends BaseChildActivity implements OnRequestListener {
    private static final String KEY_PRIVACYTERMS = "PrivacyTerms";
    private static final String KEY_SERVICETERMS = "ServiceTerms";
    private static final String KEY_ABOUT = "About";
    public static final String KEY_TYPE = "TYPE";
    /**
     * Callers pass one of these under KEY_TYPE; any other value, including the default 0, falls
     * through to the About page.
     */
    public static final int VALUE_SECURITY_PRIVACY = 12312;
    public static final int VALUE_TERMS_OF_SERVICE = 34532;
    public static final int VALUE_ABOUT = 3424235;
    private int type_flag = 0;
    private TextView text;
    private ImageView nodata;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_terms_layout);
        type_flag = getIntent().getIntExtra(KEY_TYPE, 0);
        // Uses the same nested choice as the request key in initViewsAndData, so both must be
        // changed together.
        initTopBaseViews(type_flag == VALUE_SECURITY_PRIVACY ? "安全隐私" : (type_flag == VALUE_TERMS_OF_SERVICE ? "服务条款" : "关于乐享"), true, false, null);
        addBackClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        initViewsAndData();
    }

    private void initViewsAndData() {
        text = (TextView) findViewById(R.id.privacy_terms_text);
        nodata = (ImageView) findViewById(R.id.privacy_terms_nodata);
        webView = (WebView) findViewById(R.id.privacy_terms_textweb);
        text.setText("");
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.setBackgroundColor(0xFFE9E9E9);
        webView.getSettings().setSupportZoom(true);
        startProgressDialog();
        // For example, VALUE_TERMS_OF_SERVICE requests the "ServiceTerms" value.
        RequestService.getValue(this, type_flag == VALUE_SECURITY_PRIVACY ? KEY_PRIVACYTERMS : (type_flag == VALUE_TERMS_OF_SERVICE ? KEY_SERVICETERMS : KEY_ABOUT));
    }

    @Override
    public void fail(Events<Enum<?>> events, Object errorMsg) {
        stopProgressDialog();
        // Concatenating with "" turns a null message into the text "null" instead of throwing.
        simpleToast("" + errorMsg);
        switch ((RequestMethod) events.type) {
            case GetValue:
                nodata.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void success(Events<Enum<?>> events, Object data) {
        stopProgressDialog();
        switch ((RequestMethod) events.type) {
            case GetValue:
                // A null result leaves both views empty and does not show the no-data image.
                if (data != null) {
                    text.setText(data.toString());
                    webView.loadData(data.toString(), "text/html; charset=UTF-8", null);
                }
                break;
        }
    }
}
