/*
 * Screen where the user enters a title and body and submits them as a complaint or suggestion.
 * onCreate sets the layout, top bar and back handler, then initViews loads the stored login and
 * wires the submit button. A click on it runs submit, which checks both trimmed fields, shows a
 * progress dialog and sends the request with the login's ID and password. Either callback closes
 * the dialog and shows a toast.
 */
package com.alsarel.yzzq.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.raontie.frame.controller.Events;
import com.raontie.frame.controller.OnRequestListener;
import com.alsarel.yzzq.R;
import com.alsarel.yzzq.api.RequestMethod;
import com.alsarel.yzzq.api.RequestService;
import com.alsarel.yzzq.bean.entity.Login;
import com.alsarel.yzzq.util.StorageUtil;

/**
 * 投诉建议
 */
public class ComplaintsSuggestionsActivity extends BaseChildActivity implements OnRequestListener, OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.complaints_suggestions_layout);
        this.initTopBaseViews("投诉建议", true, false, null);
        this.addBackClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ComplaintsSuggestionsActivity.this.finish();
            }
        });
        // Must run after setContentView, because the lookups find views in that layout.
        this.initViews();
    }

    private Login login;
    private EditText title, content;
    private TextView submit;

    private void initViews() {
        // Read once when the screen is created and reused for every submission.
        this.login = StorageUtil.getLogin(this);
        this.title = (EditText) this.findViewById(R.id.complaints_suggestions_title);
        this.content = (EditText) this.findViewById(R.id.complaints_suggestions_content);
        this.submit = (TextView) this.findViewById(R.id.complaints_suggestions_submit);
        this.submit.setOnClickListener(this);
    }

    @Override
    public void fail(Events<Enum<?>> events, Object errorMsg) {
        this.stopProgressDialog();
        // Concatenating with an empty string turns a null message into the text "null".
        this.simpleToast("" + errorMsg);
        // Only a default branch exists, so every request type is handled the same.
        switch ((RequestMethod) events.type) {
            default:
                break;
        }
    }

    @Override
    public void success(Events<Enum<?>> events, Object data) {
        this.stopProgressDialog();
        this.simpleToast("提交成功");
        switch ((RequestMethod) events.type) {
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.complaints_suggestions_submit:
                this.submit();
                break;
            default:
                break;
        }
    }

    private void submit() {
        String titleStr = title.getText().toString().trim();
        String contentStr = content.getText().toString().trim();
        // The title is checked first: if both are blank, only the title prompt shows. A title of "
        // " trims to empty and sends nothing.
        if (titleStr.length() > 0) {
            if (contentStr.length() > 0) {
                // Started before the request and stopped in success or fail.
                this.startProgressDialog();
                RequestService.addComplaints(this, this.login.getID(), this.login.getPassword(), titleStr, contentStr);
            } else {
                this.simpleToast("请输入投诉建议内容");
            }
        } else {
            this.simpleToast("请输入投诉建议标题");
        }
    }
}
