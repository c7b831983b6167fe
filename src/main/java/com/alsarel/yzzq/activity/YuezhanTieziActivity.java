/*
 * Shows the discussion thread for one match and lets the logged-in user post to it. The match id
 * and type come from the launching intent, initView maps the type to a forum list type and loads
 * the list, and the send button posts the trimmed text through RequestService. Replies come back
 * through the OnRequestListener callbacks.
 */
package com.alsarel.yzzq.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raontie.frame.controller.Events;
import com.raontie.frame.controller.OnRequestListener;
import com.alsarel.yzzq.R;
import com.alsarel.yzzq.api.RequestMethod;
import com.alsarel.yzzq.api.RequestService;
import com.alsarel.yzzq.util.StorageUtil;
import com.alsarel.yzzq.view.ForumListView;

/**
 * 约战详情的咨询讨论页面
 */
public class YuezhanTieziActivity extends BaseChildActivity implements OnRequestListener
{
	
	private String matchId;
	private String matchType;
	/**
	 * Forum type sent with each comment, set together with the list's type so the posts and the
	 * listing use the same value.
	 */
	private int type;
	private ForumListView flv;
	private LinearLayout lltFatie;
	private EditText edtTiezi;
	private TextView tvSend;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must run before initView, which reads matchId and matchType to configure the list.
		getIntentValue();
		setContentView(R.layout.yuezhan_detail_tiezi);
		initView();
	}
	
	private void initView()
	{
		initTopBaseViews("咨询讨论", true, false, null);
		flv = (ForumListView) findViewById(R.id.flv_yz_detail);
		lltFatie = (LinearLayout) findViewById(R.id.llt_yuezhan_detail_tiezi_btm);
		edtTiezi = (EditText) findViewById(R.id.forumposts_detail_send_comment_et);
		tvSend = (TextView) findViewById(R.id.forumposts_detail_send_comment_send);
		// Match type "1" maps to forum type 5 and "2" maps to 6; any other value leaves type at 0
		// and skips setTypeAndId.
		if ("1".equals(matchType)) {
			type=5;
			flv.setTypeAndId(5, matchId,true);
		} else if ("2".equals(matchType)) {
			type=6;
			flv.setTypeAndId(6, matchId,true);
		}
		flv.startRefresh();
		tvSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Blank or whitespace-only input sends nothing, so the progress dialog opens only
				// when a request is made whose callback will close it.
				if(!TextUtils.isEmpty(edtTiezi.getText().toString().trim())){
					startProgressDialog();
					RequestService.sendComment(YuezhanTieziActivity.this, StorageUtil.getLogin(YuezhanTieziActivity.this).getID(),
							StorageUtil.getLogin(YuezhanTieziActivity.this).getPassword(), type, matchId, edtTiezi.getText().toString().trim());
				}
			}
		});
	}
	
	private void getIntentValue()
	{
		matchId = getIntent().getStringExtra("key_obj");
		matchType = getIntent().getStringExtra("key_type");
	}
	
	@Override
	public void fail(Events<Enum<?>> event, Object data) {
		stopProgressDialog();
		// The failure payload is cast straight to String and shown as the toast text.
		simpleToast((String) data);
	}
	
	@Override
	public void success(Events<Enum<?>> event, Object data) {
		stopProgressDialog();
		// Only SendComment has a follow-up: the field is cleared and the list reloaded so the new
		// post shows.
		switch ((RequestMethod) event.type) {
			case SendComment:
				simpleToast("发送成功");
				edtTiezi.setText("");
				flv.startRefresh();
				break;
			default:
				break;
		}
	}
	
}
