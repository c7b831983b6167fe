/*
 * Builds the team tab of the main screen and keeps it in step with the stored login. A refresh
 * first loads the user's player info, copies the team fields into the stored login, and then loads
 * the team's details if the login has a team. The login, team id and loaded team info are shared
 * fields that the request callbacks update and the click handlers read. Each response either shows
 * the no-team panel with its create and join entries, or fills and shows the team panel with
 * stats, stars, announcement, emblem and comments. Team actions go through a confirm dialog, and a
 * successful quit or dissolve saves the login and starts a new refresh.
 */
package com.alsarel.yzzq.view.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raontie.frame.controller.Events;
import com.raontie.frame.controller.OnRequestListener;
import com.alsarel.yzzq.R;
import com.alsarel.yzzq.activity.MainActivity;
import com.alsarel.yzzq.activity.TeamCreateOrUpdateActivity;
import com.alsarel.yzzq.activity.TeamPlayerListActivity;
import com.alsarel.yzzq.activity.TeamRaceRecordActivity;
import com.alsarel.yzzq.activity.ZhscActivity;
import com.alsarel.yzzq.api.RequestMethod;
import com.alsarel.yzzq.api.RequestService;
import com.alsarel.yzzq.bean.entity.Login;
import com.alsarel.yzzq.bean.entity.PlayerInfo;
import com.alsarel.yzzq.bean.entity.TeamInfo;
import com.alsarel.yzzq.util.DialogUtil;
import com.alsarel.yzzq.util.StorageUtil;
import com.alsarel.yzzq.view.CircularImage;
import com.alsarel.yzzq.view.CustomScrollView;
import com.alsarel.yzzq.view.ForumListView;
import com.alsarel.yzzq.view.PlayerBioView;

/**
 * Receives clicks from its own views and results from every request it starts, which come back
 * through success or fail keyed by RequestMethod.
 */
public class TeamView implements View.OnClickListener, OnRequestListener {
	private final MainActivity activity;
	private final LayoutInflater inflater;
	private final View view;
	private Login login;
	/**
	 * Null when the login has no team, so it decides whether a team info request is sent after
	 * player info arrives.
	 */
	private String teamId = null;
	/**
	 * Stays null until a team info request succeeds; the click handlers that need a team id or
	 * name do nothing while it is null.
	 */
	private TeamInfo info;

	private InputMethodManager imm;

	private RelativeLayout noteamLayout;
	private RelativeLayout teamLayout;
	private TextView noteamCreate;
	private TextView noteamJoin;

	private CircularImage teamEmblem;
	private TextView teamName;
	private LinearLayout teamStar;
	private TextView teamIntegral;
	private TextView teamPeoples;
	private TextView teamCityArea;
	private TextView teamApplyOrOutOrDissolve;

	private TextView teamWin;
	private TextView teamTie;
	private TextView teamLose;

	private View teamPlayerList;
	private View teamRaceReports;

	private TextView teamAnnouncement;

	private View teamCommentRefresh;
	private ForumListView teamDetailForumList;

	private EditText teamSendCommentEdit;
	private View teamSendComment;

	/**
	 * initViews must run before initData, since initData sets text and listeners on the views it
	 * looks up.
	 */
	public TeamView(MainActivity context) {
		activity = context;
		inflater = LayoutInflater.from(activity);
		view = inflater.inflate(R.layout.main_activity_team_layout, null);
		initViews();
		initData();
		startRefresh();

		// Both panels stay hidden until a player info or team info response shows one of them, so
		// neither panel appears with stale content.
		noteamLayout.setVisibility(View.GONE);
		teamLayout.setVisibility(View.GONE);
	}

	public View getView() {
		return view;
	}

	/**
	 * Request code passed to startActivityForResult when the create team screen is opened.
	 */
	public static final int UPDATETEAM = 21312;

	/** 刷新 **/
	public void startRefresh() {
		// The login is read again on every refresh because quit and dissolve save a changed copy
		// before calling this.
		login = StorageUtil.getLogin(activity);

		activity.startProgressDialog();
		// The user's own id is sent as both the requester and the player to look up.
		RequestService.getPlayerInfo(this, login.getID(), login.getID());
	}

	private void refreshData() {
		login = StorageUtil.getLogin(activity);
		// A blank or all-space team id counts as no team, so a stored "  " gives null.
		teamId = login.getTeamId() == null || "".equals(login.getTeamId().trim()) ? null : login.getTeamId();

		if (login.getIsTeamLeader())
			teamApplyOrOutOrDissolve.setText("解散球队");
		else
			teamApplyOrOutOrDissolve.setText("退出球队");

		// Comment type 1 is the team type, the same value that sendComment uses below.
		teamDetailForumList.setTypeAndId(1, teamId, false);
	}

	private void initViews() {
		imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

		noteamLayout = (RelativeLayout) view.findViewById(R.id.noteam_layout);
		teamLayout = (RelativeLayout) view.findViewById(R.id.team_layout);

		noteamCreate = (TextView) view.findViewById(R.id.noteam_create);
		noteamJoin = (TextView) view.findViewById(R.id.noteam_join);

		teamEmblem = (CircularImage) view.findViewById(R.id.team_detail_emblem);
		teamName = (TextView) view.findViewById(R.id.team_detail_name);
		teamStar = (LinearLayout) view.findViewById(R.id.team_detail_star);
		teamIntegral = (TextView) view.findViewById(R.id.team_detail_integral);
		teamPeoples = (TextView) view.findViewById(R.id.team_detail_peoples);
		teamCityArea = (TextView) view.findViewById(R.id.team_detail_city_area);
		teamApplyOrOutOrDissolve = (TextView) view.findViewById(R.id.team_detail_apply_out_dissolve);

		teamWin = (TextView) view.findViewById(R.id.team_detail_win);
		teamTie = (TextView) view.findViewById(R.id.team_detail_tie);
		teamLose = (TextView) view.findViewById(R.id.team_detail_lose);

		teamEmblem.setResource(R.drawable.img_default_emblem);

		teamPlayerList = view.findViewById(R.id.team_details_playerlist);
		teamRaceReports = view.findViewById(R.id.team_details_race_reports);

		teamAnnouncement = (TextView) view.findViewById(R.id.team_detail_announcement);

		teamCommentRefresh = view.findViewById(R.id.team_comment_refresh);
		teamDetailForumList = (ForumListView) view.findViewById(R.id.team_detail_forumlist);

		CustomScrollView teamDetailsScrollview = (CustomScrollView) view.findViewById(R.id.team_details_scrollview);
		teamDetailsScrollview.setCanDrawTop(false);

		teamSendCommentEdit = (EditText) view.findViewById(R.id.team_detail_send_comment_et);
		teamSendComment = view.findViewById(R.id.team_detail_send_comment_send);
		
		teamEmblem.setCircularColor(0xff92b2cc);

		noteamLayout.setVisibility(View.VISIBLE);
		teamLayout.setVisibility(View.GONE);

		// Both touch listeners return false so the touch still reaches the click listener, and
		// they only swap the icon and text color for the pressed state.
		noteamCreate.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// setLeftDrawables resets the text to white, so the pressed color has to be
					// set after it.
					setLeftDrawables(noteamCreate, R.drawable.main_team_create_press);
					noteamCreate.setTextColor(0xff7d98b7);
					break;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					setLeftDrawables(noteamCreate, R.drawable.main_team_create);
					break;
				default:
					break;
				}
				return false;
			}
		});
		noteamJoin.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					setLeftDrawables(noteamJoin, R.drawable.main_team_join_press);
					noteamJoin.setTextColor(0xff7d98b7);
					break;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					setLeftDrawables(noteamJoin, R.drawable.main_team_join);
					break;
				default:
					break;
				}
				return false;
			}
		});
	}

	private void setLeftDrawables(TextView textview, int drawableId) {
		Drawable drawable = activity.getResources().getDrawable(drawableId);
		// setCompoundDrawables draws a drawable at its bounds, so without this the icon would have
		// zero size.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		textview.setCompoundDrawables(drawable, null, null, null);
		textview.setTextColor(Color.WHITE);
	}

	private void initData() {
		// INVISIBLE keeps the star row's space in the layout until a team is loaded.
		teamStar.setVisibility(View.INVISIBLE);
		teamName.setText("");

		teamIntegral.setText("积分：0");
		teamPeoples.setText("人数：0人");
		teamCityArea.setText("地区：");

		teamWin.setText("胜：0");
		teamTie.setText("平：0");
		teamLose.setText("负：0");

		teamAnnouncement.setText("");

		// Every clickable view shares onClick, which tells them apart by view id.
		teamApplyOrOutOrDissolve.setOnClickListener(this);

		teamPlayerList.setOnClickListener(this);
		teamRaceReports.setOnClickListener(this);

		teamCommentRefresh.setOnClickListener(this);
		teamSendComment.setOnClickListener(this);
		noteamCreate.setOnClickListener(this);
		noteamJoin.setOnClickListener(this);
	}
	private void setTeamInfoData() {
		if (info != null) {
			teamStar.setVisibility(View.VISIBLE);
			// First reset to one visible star, then the switch turns on as many of the five
			// children as the rating asks for.
			teamStar.getChildAt(0).setVisibility(View.VISIBLE);
			teamStar.getChildAt(1).setVisibility(View.GONE);
			teamStar.getChildAt(2).setVisibility(View.GONE);
			teamStar.getChildAt(3).setVisibility(View.GONE);
			teamStar.getChildAt(4).setVisibility(View.GONE);
			// The rating is truncated, not rounded: 3.7 shows three stars, and 0 or anything above
			// 5 goes to the default and shows none.
			switch ((int) info.getStar().floatValue()) {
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
			// Both present gives "地区：city|area" and a city alone gives the city; with a blank city
			// the region text keeps whatever it showed before.
			if (info.getCity().trim().length() > 0 && info.getArea().trim().length() > 0)
				teamCityArea.setText("地区：" + info.getCity() + "|" + info.getArea());
			if (info.getCity().trim().length() > 0 && info.getArea().trim().length() == 0)
				teamCityArea.setText("地区：" + info.getCity());

			teamWin.setText("胜：" + info.getTotalWin());
			teamTie.setText("平：" + info.getTotalFlat());
			teamLose.setText("负：" + info.getTotalLoss());

			teamAnnouncement.setText(info.getAnnouncement());
			teamEmblem.setImageFromUrl(info.getBadget());

			// The comment list reloads only after team info has loaded.
			teamDetailForumList.startRefresh();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.noteam_create: {
			Intent intent = new Intent(activity, TeamCreateOrUpdateActivity.class);
			activity.startActivityForResult(intent, UPDATETEAM);
			break;
		}
		case R.id.noteam_join: {
			Intent intent = new Intent(activity, ZhscActivity.class);
			activity.startActivity(intent);
			break;
		}
		case R.id.team_detail_apply_out_dissolve: {
			// A team id other than the login's own counts as someone else's team, and only a user
			// without a team may apply to it; otherwise a leader dissolves and a member quits.
			if (teamId != null && !teamId.equals(login.getTeamId())) {
				if (login.getTeamId() == null || login.getTeamId().trim().length() == 0)
					onConfirm(3);
				else
					activity.simpleToast("你已经有球队了，不能再申请其它球队！！");
			} else {
				if (login.getIsTeamLeader())
					onConfirm(1);
				else
					onConfirm(2);
			}
			break;
		}
		case R.id.team_details_playerlist:
			// The player list and race record screens both get the team id, name and emblem, and
			// neither opens before info has loaded.
			if (info != null) {
				Intent intent = new Intent(activity, TeamPlayerListActivity.class);
				intent.putExtra("key_team_id", info.getID());
				intent.putExtra("key_team_name", info.getName());
				intent.putExtra("key_team_emblem", info.getBadget());
				activity.startActivity(intent);
			}
			break;
		case R.id.team_details_race_reports:
			if (info != null) {
				Intent intent = new Intent(activity, TeamRaceRecordActivity.class);
				intent.putExtra("key_team_id", info.getID());
				intent.putExtra("key_team_name", info.getName());
				intent.putExtra("key_team_emblem", info.getBadget());
				activity.startActivity(intent);
			}
			break;
		case R.id.team_comment_refresh:
			teamDetailForumList.startRefresh();
			break;
		case R.id.team_detail_send_comment_send:
			if (login != null && info != null) {
				String comment = teamSendCommentEdit.getText().toString().trim();
				// The comment is trimmed first, so only 1 to 70 characters are sent; 71 characters
				// are refused with a toast and nothing is sent.
				if (comment.length() > 0) {
					if (comment.length() > 70)
						activity.simpleToast("评论内容不能超过70字符");
					else {
						// The keyboard is closed before the progress dialog opens, and the dialog
						// stays up until sendComment reports back.
						imm.hideSoftInputFromWindow(teamSendCommentEdit.getWindowToken(), 0);
						activity.startProgressDialog();
						RequestService.sendComment(this, login.getID(), login.getPassword(), 1, info.getID(), comment);
					}
				} else
					activity.simpleToast("请输入评论内容！");
			}
			break;
		}
	}

	@Override
	public void fail(Events<Enum<?>> events, Object obj) {
		switch ((RequestMethod) events.type) {
		case ApplyJoinTeam:
			activity.stopProgressDialog();
			activity.simpleToast("入队申请失败：" + obj);
			break;
		case DissolveTeam:
			activity.stopProgressDialog();
			activity.simpleToast("解散球队失败：" + obj);
			break;
		case QuitTeam:
			activity.stopProgressDialog();
			activity.simpleToast("退出球队失败：" + obj);
			break;
		// A failed player lookup still goes on with the stored login, so a team cached there is
		// loaded anyway.
		case GetPlayerInfo:
			activity.simpleToast("获取个人信息失败：" + obj);
			refreshData();
			if (teamId != null)
				RequestService.getTeamInfo(this, login.getID(), teamId);
			else {
				activity.stopProgressDialog();
				noteamLayout.setVisibility(View.VISIBLE);
				teamLayout.setVisibility(View.GONE);
			}
			break;
		// The team panel is shown even on failure, with the placeholders or the last loaded
		// values.
		case GetTeamInfo:
			activity.stopProgressDialog();
			activity.simpleToast("" + obj);
			noteamLayout.setVisibility(View.GONE);
			teamLayout.setVisibility(View.VISIBLE);
			break;
		case SendComment:
			activity.stopProgressDialog();
			activity.simpleToast("" + obj);
			break;
		default:
			// Failures without a case above show only obj.
			activity.simpleToast("" + obj);
			break;
		}
	}

	@Override
	public void success(Events<Enum<?>> events, Object obj) {
		switch ((RequestMethod) events.type) {
		case ApplyJoinTeam:
			activity.stopProgressDialog();
			activity.simpleToast("入队申请发送成功，请等待队长的审核");
			break;
		case DissolveTeam:
			activity.stopProgressDialog();
			activity.simpleToast("球队解散成功");
			// Dissolving clears both the team and the leader flag before saving, so the refresh
			// below finds no team and shows the no-team panel.
			login.setTeamId(null);
			login.setIsTeamLeader(false);
			StorageUtil.setLogin(activity, login);
			PlayerBioView.refresh();
			startRefresh();
			break;
		case QuitTeam:
			activity.stopProgressDialog();
			activity.simpleToast("退出球队成功");
			// Quitting clears only the team id, since only a non-leader reaches quitTeam.
			login.setTeamId(null);
			StorageUtil.setLogin(activity, login);
			PlayerBioView.refresh();
			startRefresh();
			break;
		case GetPlayerInfo:
			if (obj != null) {
				PlayerInfo playerInfo = (PlayerInfo) obj;
				if (login != null) {
					// The fetched head, badge, team id and leader flag replace the stored ones, so
					// later code reads the server's values.
					login.setHead(playerInfo.getHead());
					login.setBadget(playerInfo.getBadget());
					// Player info carries no team name: the stored one stays while the team does, and
					// the team info gives the name of a new team.
					if (!playerInfo.getTeamId().equals(login.getTeamId()))
						login.setTeamName(null);
					login.setTeamId(playerInfo.getTeamId());
					login.setIsTeamLeader(playerInfo.getIsTeamLeader());
					StorageUtil.setLogin(activity, login);
				}
			}
			// This runs even when obj is null, and then the team is decided by the stored login.
			refreshData();
			if (teamId != null)
				RequestService.getTeamInfo(this, login.getID(), teamId);
			else {
				activity.stopProgressDialog();
				noteamLayout.setVisibility(View.VISIBLE);
				teamLayout.setVisibility(View.GONE);
			}
			break;
		case GetTeamInfo:
			// The dialog stops before the type check, so a response that is not a TeamInfo leaves
			// the panels as they were.
			activity.stopProgressDialog();
			if (obj != null && obj instanceof TeamInfo) {
				info = (TeamInfo) obj;
				// The team name is cached in the login, since player info does not carry it.
				login.setTeamName(info.getName());
				StorageUtil.setLogin(activity, login);
				setTeamInfoData();
				noteamLayout.setVisibility(View.GONE);
				teamLayout.setVisibility(View.VISIBLE);
			}
			break;
		case SendComment:
			activity.stopProgressDialog();
			// The list reloads after a send so the new comment shows up.
			teamSendCommentEdit.setText("");
			teamDetailForumList.startRefresh();
			break;
		default:
			break;
		}
	}

	/**
	 * flag 1 dissolves the team, 2 quits it, and any other value applies to join. Applying uses
	 * info's id, so info must be loaded before it is confirmed. Dissolving uses the stored team id
	 * and quitting only the login.
	 */
	public void onConfirm(final int flag) {
		// The message picked by flag matches the request sent in confirm. Cancel starts no request
		// and opens no progress dialog, so it has nothing to undo.
		DialogUtil.confirmCancelAlertDialog(activity, (flag == 1 ? "你确定要解散球队吗？" : flag == 2 ? "你确定要退出球队吗？" : "你确定要申请加入该球队吗？"), new DialogUtil.CallBackConfirmCancelAlertDialog() {
			@Override
			public void confirm() {
				// The dialog is closed by the success or fail case that matches the request.
				activity.startProgressDialog();
				switch (flag) {
				case 1:
					RequestService.dissolveTeam(TeamView.this, login.getID(), login.getPassword(), teamId);
					break;
				case 2:
					RequestService.quitTeam(TeamView.this, login.getID(), login.getPassword());
					break;
				case 3:
					// Applying reads info here, at confirm time, rather than when the dialog was
					// opened.
					RequestService.applyJoinTeam(TeamView.this, info.getID(), login.getID(), login.getPassword());
					break;
				}
			}

			@Override
			public void cancel() {
			}
		});
	}
}
