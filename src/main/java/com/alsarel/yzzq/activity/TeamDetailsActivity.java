/*
 * Shows one football team's profile and lets the signed-in user dissolve it, quit it, apply to
 * join it, or post comments on it. The team shown is the user's own when no "TeamId" extra is
 * passed or the extra equals the stored Login's team; otherwise it is another team. onCreate reads
 * the stored Login and sets up the title bar, initViews binds the widgets and picks the action
 * label, and initData shows placeholders and requests the team info. Server replies come back
 * through success and fail, switched on RequestMethod. A GetTeamInfo reply is kept in info, which
 * later requests take their team ID from.
 */
package com.alsarel.yzzq.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raontie.frame.controller.Events;
import com.raontie.frame.controller.OnRequestListener;
import com.alsarel.yzzq.R;
import com.alsarel.yzzq.api.RequestMethod;
import com.alsarel.yzzq.api.RequestService;
import com.alsarel.yzzq.bean.entity.Login;
import com.alsarel.yzzq.bean.entity.TeamInfo;
import com.alsarel.yzzq.util.DialogUtil;
import com.alsarel.yzzq.util.DialogUtil.CallBackConfirmCancelAlertDialog;
import com.alsarel.yzzq.util.StorageUtil;
import com.alsarel.yzzq.view.CircularImage;
import com.alsarel.yzzq.view.CustomScrollView;
import com.alsarel.yzzq.view.ForumListView;
import com.alsarel.yzzq.view.PlayerBioView;

/**
 * 球队详情
 * 
 */
public class TeamDetailsActivity extends BaseChildActivity implements
		OnClickListener, OnRequestListener {
	private TextView teamAnnouncement;// 球队公告
	/**
	 * Its label is chosen in initViews (dissolve, quit or apply), and the action it triggers is
	 * chosen again in onClick.
	 */
	private TextView teamApplyOrOutOrDissolve;
	private TextView teamCityArea;
	private View teamCommentRefresh;
	private CircularImage teamEmblem;// 徽章
	private View teamPlayerList;
	private View teamRaceReports;
	private View teamSendComment;
	private TextView teamIntegral;
	private TextView teamLose;
	private TextView teamName;
	private TextView teamPeoples;
	private TextView teamTie;
	private TextView teamWin;
	private LinearLayout teamStar;
	private ForumListView teamDetailForumList;
	private EditText teamSendCommentEdit;

	/**
	 * Used only to hide the soft keyboard before a comment is sent.
	 */
	private InputMethodManager imm;
	/**
	 * Read once in onCreate; the dissolve and quit branches of success change it and save it back
	 * through StorageUtil.
	 */
	private Login login;

	/**
	 * Null until the first GetTeamInfo succeeds; the player list, race reports and comment
	 * handlers check it before use.
	 */
	private TeamInfo info;
	/**
	 * Request code for the edit screen, matched in onActivityResult to reload the team.
	 */
	private static final int UPDATETEAM = 0x5340;
	/**
	 * Null means "my team"; every team request falls back to login.getTeamId() when it is null.
	 */
	private String teamId = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.team_details);
		login = StorageUtil.getLogin(this);
		teamId = getIntent().getStringExtra("TeamId");

		// Only a leader viewing their own team gets the edit-pen menu. The title is "我的球队" only
		// when no ID was passed, so opening one's own team by ID still shows "球队详情".
		if (teamId == null || teamId.equals(login.getTeamId())) {
			if (login.getIsTeamLeader()) {
				initTopBaseViews(teamId == null ? "我的球队" : "球队详情", true, true,
						R.drawable.edit_pen);
			} else {
				initTopBaseViews(teamId == null ? "我的球队" : "球队详情", true, false,
						null);
			}
		} else {
			initTopBaseViews(teamId == null ? "我的球队" : "球队详情", true, false,
					null);
		}

		addBackClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Opens the edit screen for a result, so onActivityResult can refetch the edited data.
		addMenuClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TeamDetailsActivity.this,
						TeamCreateOrUpdateActivity.class);
				startActivityForResult(intent, UPDATETEAM);
			}
		});

		imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		initViews();
		initData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled edit or any other request code leaves the shown data as it is.
		if (requestCode == UPDATETEAM && resultCode == RESULT_OK) {
			startProgressDialog();
			RequestService.getTeamInfo(this, login.getID(),
					teamId == null ? login.getTeamId() : teamId);
		}
	}

	private void initViews() {
		teamEmblem = (CircularImage) findViewById(R.id.team_detail_emblem);
		teamName = (TextView) findViewById(R.id.team_detail_name);
		teamStar = (LinearLayout) findViewById(R.id.team_detail_star);
		teamIntegral = (TextView) findViewById(R.id.team_detail_integral);
		teamPeoples = (TextView) findViewById(R.id.team_detail_peoples);
		teamCityArea = (TextView) findViewById(R.id.team_detail_city_area);
		teamApplyOrOutOrDissolve = (TextView) findViewById(R.id.team_detail_apply_out_dissolve);
		teamWin = (TextView) findViewById(R.id.team_detail_win);
		teamTie = (TextView) findViewById(R.id.team_detail_tie);
		teamLose = (TextView) findViewById(R.id.team_detail_lose);

		// The default emblem stays until setTeamInfoData loads the team's badge URL.
		teamEmblem.setResource(R.drawable.img_default_emblem);

		teamPlayerList = findViewById(R.id.team_details_playerlist);
		teamRaceReports = findViewById(R.id.team_details_race_reports);
		teamAnnouncement = (TextView) findViewById(R.id.team_detail_announcement);
		teamCommentRefresh = findViewById(R.id.team_comment_refresh);
		teamDetailForumList = (ForumListView) findViewById(R.id.team_detail_forumlist);

		((CustomScrollView) findViewById(R.id.team_details_scrollview))
				.setCanDrawTop(false);
		teamSendCommentEdit = (EditText) findViewById(R.id.team_detail_send_comment_et);
		teamSendComment = findViewById(R.id.team_detail_send_comment_send);

		// 徽章圆环颜色
		teamEmblem.setCircularColor(0xff92b2cc);
		// Both inner branches set the join label. Whether the user may actually apply is checked
		// in onClick.
		if (teamId != null && !teamId.equals(login.getTeamId())) {
			if (login.getTeamId() != null
					&& login.getTeamId().trim().length() != 0) {
				teamApplyOrOutOrDissolve.setText("申请入队");
			} else {
				teamApplyOrOutOrDissolve.setText("申请入队");
			}
		} else {
			// 1 队长,2用户,3没有球队
			if (login.getIsTeamLeader()) {
				teamApplyOrOutOrDissolve.setText("解散球队");
			} else {
				teamApplyOrOutOrDissolve.setText("退出球队");
			}
		}
	}

	/**
	 * Shows zero placeholders until the reply arrives, wires the click handlers, binds the comment
	 * list, then shows the progress dialog. Both success and fail close the dialog for
	 * GetTeamInfo.
	 */
	private void initData() {
		teamStar.setVisibility(View.INVISIBLE);
		teamName.setText("");
		teamIntegral.setText("积分：" + 0);
		teamPeoples.setText("人数：" + 0 + "人");
		teamCityArea.setText("地区：");
		teamWin.setText("胜：" + 0);
		teamTie.setText("平：" + 0);
		teamLose.setText("负：" + 0);
		teamAnnouncement.setText("");
		teamApplyOrOutOrDissolve.setOnClickListener(this);

		teamPlayerList.setOnClickListener(this);
		teamRaceReports.setOnClickListener(this);
		teamCommentRefresh.setOnClickListener(this);
		teamSendComment.setOnClickListener(this);
		// Type 1 is also the type passed to sendComment, so the listed comments and the posted
		// ones use the same type.
		teamDetailForumList.setTypeAndId(1, teamId == null ? login.getTeamId() : teamId, false);
		startProgressDialog();
		RequestService.getTeamInfo(this, login.getID(), teamId == null ? login.getTeamId() : teamId);

	}

	private void setTeamInfoData() {
		if (info != null) {
			teamStar.setVisibility(View.VISIBLE);
			// The star value is truncated, not rounded: 3.7 becomes 3 and shows children 0–2. Any
			// value outside 1–5, such as 0, hits default, which makes child 0 INVISIBLE so no star
			// shows but the row keeps its space. The row must have at least five children.
			teamStar.getChildAt(0).setVisibility(View.VISIBLE);
			teamStar.getChildAt(1).setVisibility(View.GONE);
			teamStar.getChildAt(2).setVisibility(View.GONE);
			teamStar.getChildAt(3).setVisibility(View.GONE);
			teamStar.getChildAt(4).setVisibility(View.GONE);
			switch ((int)info.getStar().floatValue()) {
			case 1:
				teamStar.getChildAt(0).setVisibility(View.VISIBLE);
				break;
			case 2:
				teamStar.getChildAt(0).setVisibility(View.VISIBLE);
				teamStar.getChildAt(1).setVisibility(View.VISIBLE);
				break;
			case 3:
				teamStar.getChildAt(0).setVisibility(View.VISIBLE);
				teamStar.getChildAt(1).setVisibility(View.VISIBLE);
				teamStar.getChildAt(2).setVisibility(View.VISIBLE);
				break;
			case 4:
				teamStar.getChildAt(0).setVisibility(View.VISIBLE);
				teamStar.getChildAt(1).setVisibility(View.VISIBLE);
				teamStar.getChildAt(2).setVisibility(View.VISIBLE);
				teamStar.getChildAt(3).setVisibility(View.VISIBLE);
				break;
			case 5:
				teamStar.getChildAt(0).setVisibility(View.VISIBLE);
				teamStar.getChildAt(1).setVisibility(View.VISIBLE);
				teamStar.getChildAt(2).setVisibility(View.VISIBLE);
				teamStar.getChildAt(3).setVisibility(View.VISIBLE);
				teamStar.getChildAt(4).setVisibility(View.VISIBLE);
				break;
			default:
				teamStar.getChildAt(0).setVisibility(View.INVISIBLE);
				break;
			}
			teamName.setText(info.getName());
			teamIntegral.setText("积分：" + info.getIntegral());
			teamPeoples.setText("人数：" + info.getPeoples() + "人");
			// City "A" with area "B" shows "地区：A|B", and city "A" with a blank area shows "地区：A".
			// A blank city leaves the "地区：" placeholder.
			if (info.getCity().trim().length() > 0
					&& info.getArea().trim().length() > 0)
				teamCityArea.setText("地区：" + info.getCity() + "|"
						+ info.getArea());
			if(info.getCity().trim().length() > 0 && info.getArea().trim().length() == 0)
				teamCityArea.setText("地区：" + info.getCity());
			teamWin.setText("胜：" + info.getTotalWin());
			teamTie.setText("平：" + info.getTotalFlat());
			teamLose.setText("负：" + info.getTotalLoss());
			teamAnnouncement.setText(info.getAnnouncement());
			teamEmblem.setImageFromUrl(info.getBadget());

			// The comments are reloaded after every info load, including the reload after an edit.
			teamDetailForumList.startRefresh();
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.team_detail_apply_out_dissolve:// 球队申请入队or退出球队or解散球队
			// For their own team, a leader gets flag 1 (dissolve) and a member gets flag 2 (quit).
			// For another team, a user whose team ID is non-blank is refused, and anyone else gets
			// flag 3 (apply).
			if (teamId == null || teamId.equals(login.getTeamId())) {
				if (login.getIsTeamLeader()) {
					onConfirm(1);
				} else {
					onConfirm(2);
				}
			} else {
				if (login.getTeamId() != null
						&& login.getTeamId().trim().length() != 0) {
					simpleToast("你已经有球队了，不能再申请其它球队！！");
				} else {
					onConfirm(3);
				}
			}
			break;
		case R.id.team_details_playerlist:// 队员列表
			// Taps are ignored until team info has loaded, because the IDs passed on come from
			// info.
			if (info != null) {
				intent = new Intent(this, TeamPlayerListActivity.class);
				intent.putExtra("key_team_id", info.getID());
				intent.putExtra("key_team_name", info.getName());
				intent.putExtra("key_team_emblem", info.getBadget());

				startActivity(intent);
			}
			break;
		case R.id.team_details_race_reports:// 比赛战报
			if (info != null) {
				intent = new Intent(this, TeamRaceRecordActivity.class);
				intent.putExtra("key_team_id", info.getID());
				intent.putExtra("key_team_name", info.getName());
				intent.putExtra("key_team_emblem", info.getBadget());
				startActivity(intent);
			}
			break;
		case R.id.team_comment_refresh:// 刷新评论列表
			teamDetailForumList.startRefresh();
			break;
		case R.id.team_detail_send_comment_send:// 发送评论
			// The trimmed text is checked: empty prompts for input, 71 or more characters are
			// rejected, and 1–70 characters are sent. On success the field is cleared and the list
			// refreshed.
			if (login != null && info != null) {
				String comment = teamSendCommentEdit.getText().toString()
						.trim();
				if (comment.length() > 0) {
					if (comment.length() > 70) {
						simpleToast("评论内容不能超过70字符");
					} else {
						imm.hideSoftInputFromWindow(
								teamSendCommentEdit.getWindowToken(), 0);// 隐藏输入法
						startProgressDialog();
						RequestService.sendComment(this, login.getID(),
								login.getPassword(), 1,
								info.getID(), comment);
					}
				} else {
					simpleToast("请输入评论内容！");
				}
			}
			break;
		}
	}

	/**
	 * Every named failure closes the progress dialog. A GetTeamInfo failure also finishes the
	 * activity, since there is nothing to show. The default branch only toasts.
	 */
	@Override
	public void fail(Events<Enum<?>> type, Object error) {
		switch ((RequestMethod) type.type) {
		case ApplyJoinTeam:
			stopProgressDialog();
			simpleToast("入队申请失败：" + error);
			break;
		case DissolveTeam:
			stopProgressDialog();
			simpleToast("解散球队失败：" + error);
			break;
		case QuitTeam:
			stopProgressDialog();
			simpleToast("退出球队失败：" + error);
			break;
		case GetTeamInfo:
			simpleToast(error + "");
			stopProgressDialog();
			finish();
			break;
		case SendComment:
			stopProgressDialog();
			simpleToast(error + "");
			break;
		default:
			simpleToast(error + "");
			break;
		}
	}

	@Override
	public void success(Events<Enum<?>> type, Object data) {
		switch ((RequestMethod) type.type) {
		// An application changes nothing locally because it still awaits the leader's approval.
		case ApplyJoinTeam:
			stopProgressDialog();
			simpleToast("入队申请发送成功，请等待队长的审核");
			break;
		// Dissolving clears both the team ID and the leader flag. Quitting clears only the team
		// ID. Both save the login, refresh PlayerBioView and close the screen.
		case DissolveTeam:
			stopProgressDialog();
			simpleToast("球队解散成功");
			login.setTeamId(null);
			login.setIsTeamLeader(false);
			StorageUtil.setLogin(this, login);
			PlayerBioView.refresh();
			finish();
			break;
		case QuitTeam:
			stopProgressDialog();
			simpleToast("退出球队成功");
			login.setTeamId(null);
			StorageUtil.setLogin(this, login);
			PlayerBioView.refresh();
			finish();
			break;
		case GetTeamInfo:
			stopProgressDialog();
			// A reply that is not a TeamInfo is ignored, so the previous info and display stay.
			if (data != null && data instanceof TeamInfo) {
				info = (TeamInfo) data;
				setTeamInfoData();
			}
			break;
		case SendComment:
			stopProgressDialog();
			teamSendCommentEdit.setText("");
			teamDetailForumList.startRefresh();
			break;
		}
	}

	/**
	 * Flag 1 means dissolve, 2 means quit and any other value means apply; the flag picks both the
	 * question and the request. Dissolve and apply send info.getID(), while quit sends only the
	 * user's credentials. Cancel does nothing.
	 */
	public void onConfirm(final int flag) {
		DialogUtil.confirmCancelAlertDialog(this, flag == 1 ? "你确定要解散球队吗？"
				: flag == 2 ? "你确定要退出球队吗？" : "你确定要申请加入该球队吗？",
				new CallBackConfirmCancelAlertDialog() {

					@Override
					public void confirm() {
						startProgressDialog();
						switch (flag) {
						case 1:// 解散球队
							RequestService.dissolveTeam(
									TeamDetailsActivity.this, login.getID(),
									login.getPassword(), info.getID());
							break;
						case 2:// 退出球队
							RequestService.quitTeam(TeamDetailsActivity.this,
									login.getID(), login.getPassword());
							break;
						case 3:// 申请入队
							RequestService.applyJoinTeam(
									TeamDetailsActivity.this, info.getID(),
									login.getID(), login.getPassword());
							break;
						}
					}

					@Override
					public void cancel() {

					}
				});
	}

}
