package com.alsarel.yzzq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.raontie.frame.controller.Events;
import com.raontie.frame.controller.OnRequestListener;
import com.alsarel.yzzq.R;
import com.alsarel.yzzq.api.RequestMethod;
import com.alsarel.yzzq.api.RequestService;
import com.alsarel.yzzq.bean.entity.Login;
import com.alsarel.yzzq.bean.entity.NoticesDetail;
import com.alsarel.yzzq.util.StorageUtil;
import com.alsarel.yzzq.view.PlayerBioView;

public class NoticesDetailActivity extends BaseChildActivity implements
		OnRequestListener, OnClickListener {

	private TextView title, time, content, processAgree, processRefuse,
			processCheck;

	private NoticesDetail noticesDetail;
	private Login login;
	/**
	 * Set on each agree or refuse click and read in success to word the toast. A later click
	 * overwrites it.
	 */
	private boolean isAgree = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notices_detail_layout);

		initTopBaseViews("通知详情", true, false, null);
		addBackClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		initViews();
	}

	private void initViews() {
		login = StorageUtil.getLogin(this);
		title = (TextView) findViewById(R.id.notice_detail_title);
		time = (TextView) findViewById(R.id.notice_detail_time);
		content = (TextView) findViewById(R.id.notice_detail_content);
		processAgree = (TextView) findViewById(R.id.notice_detail_process1);
		processRefuse = (TextView) findViewById(R.id.notice_detail_process2);
		processCheck = (TextView) findViewById(R.id.notice_detail_process3);

		// The screen stays blank with no actions until the detail request succeeds.
		title.setText("");
		time.setText("");
		content.setText("");
		processAgree.setVisibility(View.GONE);
		processRefuse.setVisibility(View.GONE);
		processCheck.setVisibility(View.GONE);

		// Without an ID extra no request is made, so the screen stays empty.
		String ID = getIntent().getStringExtra("ID");
		if (ID != null) {
			RequestService.getNoticesDetail(this, ID);
		}
	}

	@Override
	public void fail(Events<Enum<?>> events, Object errorMsg) {
		stopProgressDialog();
		simpleToast(errorMsg + "");
		switch ((RequestMethod) events.type) {
		case GetNoticesDetail:

			break;

		default:
			break;
		}
	}

	@Override
	public void success(Events<Enum<?>> events, Object data) {
		stopProgressDialog();
		switch ((RequestMethod) events.type) {
		case GetNoticesDetail:
			if (data != null && data instanceof NoticesDetail) {
				noticesDetail = (NoticesDetail) data;
				showData();
			}
			break;
		case ApplyJoinTeamAudit:
			simpleToast("你" + (isAgree ? "同意" : "拒绝") + "了别人的入队申请");
			// Agree and refuse are hidden once the audit succeeds. The check button stays.
			processAgree.setVisibility(View.GONE);
			processRefuse.setVisibility(View.GONE);
			break;
		case InvitedPlayersJoinAudit:
			simpleToast("你" + (isAgree ? "同意" : "拒绝") + "了别人的入队邀请");
			processAgree.setVisibility(View.GONE);
			processRefuse.setVisibility(View.GONE);
			if (isAgree) {
				PlayerBioView.refresh();
			}
			break;

		default:
			break;
		}

	}

	private void showData() {
		if (noticesDetail != null) {
			title.setText(noticesDetail.getTitle());
			content.setText(noticesDetail.getContent());
			time.setText(noticesDetail.getDateCreated());

			// Listeners are attached only once details have loaded, because processCheck and
			// processNotices read noticesDetail without a null check.
			processAgree.setOnClickListener(this);
			processRefuse.setOnClickListener(this);
			processCheck.setOnClickListener(this);

			if (noticesDetail.getMessageType().intValue() == NoticesDetail.P_INVITEDJOINTEAM
					|| noticesDetail.getMessageType().intValue() == NoticesDetail.T_PLAYERWANTJOIN) {
				// A processed invite or join request only offers the check button, so it cannot be
				// answered again.
				if (noticesDetail.getHasProcessed()) {
					processCheck.setVisibility(View.VISIBLE);
					processCheck.setText("查看相关");
				} else {
					processAgree.setVisibility(View.VISIBLE);
					processRefuse.setVisibility(View.VISIBLE);
					processCheck.setVisibility(View.VISIBLE);
					processAgree.setText("同意");
					processRefuse.setText("拒绝");
					processCheck.setText("查看相关");
				}
			}

			// Message types are grouped by their tens digit; integer division gives, for example,
			// 31 / 10 = 3. Types in the 30s always show the check button, whether or not they were
			// processed.
			if (noticesDetail.getMessageType().intValue() / 10 == 3) {
				processCheck.setVisibility(View.VISIBLE);
				processCheck.setText("查看相关");
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.notice_detail_process3:
			processCheck();
			break;
		case R.id.notice_detail_process1:
			isAgree = true;
			processNotices(true);
			break;
		case R.id.notice_detail_process2:
			isAgree = false;
			processNotices(false);
			break;

		default:
			break;
		}
	}

	private void processCheck() {

		// The tens digit picks the screen: 1x team details, 2x player bio, 3x official games, 4x
		// find-gamer detail. Any other type opens nothing.
		if (noticesDetail.getMessageType().intValue() / 10 == 1) {
			Intent intent = new Intent(this, TeamDetailsActivity.class);
			intent.putExtra("TeamId", noticesDetail.getMessageRelatedId());
			startActivity(intent);
		}
		if (noticesDetail.getMessageType().intValue() / 10 == 2) {
			Intent intent = new Intent(this, PlayerBioActivity.class);
			intent.putExtra("ID", noticesDetail.getMessageRelatedId());
			startActivity(intent);
		}

		if (noticesDetail.getMessageType().intValue() / 10 == 3) {
			Intent intent = new Intent(this, OfficialGamesActivity.class);
			intent.putExtra("key_data", noticesDetail.getMessageRelatedId());
			startActivity(intent);
		}

		if (noticesDetail.getMessageType().intValue() / 10 == 4) {
			Intent intent = new Intent(this, FindGamerDetailActivity.class);
			intent.putExtra("ID", noticesDetail.getMessageRelatedId());
			startActivity(intent);
		}

	}

	private void processNotices(boolean isAgree) {
		// Only these two types send an audit request, and both pass getTeamInviteId(). Other types
		// start no progress dialog.
		if (noticesDetail.getMessageType().intValue() == NoticesDetail.P_INVITEDJOINTEAM) {
			startProgressDialog();
			RequestService.invitedPlayersJoinAudit(this, login.getID(),
					login.getPassword(), noticesDetail.getTeamInviteId(),
					isAgree);
		}

		if (noticesDetail.getMessageType().intValue() == NoticesDetail.T_PLAYERWANTJOIN) {
			startProgressDialog();
			RequestService.applyJoinTeamAudit(this, login.getID(),
					login.getPassword(), noticesDetail.getTeamInviteId(),
					isAgree);
		}
	}
}
