/*
 * Shows one player's profile: it inflates a layout, fills it with placeholder values, then asks
 * RequestService for the player's info, passing itself as the listener. When the result arrives in
 * success, showData fills in the fields. The flag chooses the mode. GRZX is the personal center,
 * which shows the edit button and loads the logged-in player. Any other value hides the account
 * controls and loads the given playerId. In GRZX mode each result is also written back to the
 * stored Login, and the static playerBioView lets refresh() reload the latest GRZX instance.
 */
package com.alsarel.yzzq.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raontie.frame.controller.Events;
import com.raontie.frame.controller.OnRequestListener;
import com.alsarel.yzzq.R;
import com.alsarel.yzzq.activity.AccountActivity;
import com.alsarel.yzzq.activity.BaseChildActivity;
import com.alsarel.yzzq.activity.NoticesActivity;
import com.alsarel.yzzq.activity.PlayerStandingsActivity;
import com.alsarel.yzzq.activity.SavePlayerInformationActivity;
import com.alsarel.yzzq.activity.TeamCreateOrUpdateActivity;
import com.alsarel.yzzq.activity.TeamDetailsActivity;
import com.alsarel.yzzq.api.RequestMethod;
import com.alsarel.yzzq.api.RequestService;
import com.alsarel.yzzq.bean.entity.Login;
import com.alsarel.yzzq.bean.entity.PlayerInfo;
import com.alsarel.yzzq.fragments.BaseFragment;
import com.alsarel.yzzq.util.DialogUtil;
import com.alsarel.yzzq.util.StorageUtil;

/**
 * 球员信息界面
 */
public class PlayerBioView extends FrameLayout implements View.OnClickListener,
		OnRequestListener {
	/** 球员信息修改入口代码 */
	public final static int UPDATE_VIEW_ID = 2312;
	/** 个人中心入口代码 */
	public final static int GRZX = 31324;
	/** 非个人中心入口代码 */
	public final static int NO_GRZX = 31321;
	/** 等级总经验值 */
	private static final int LEVELEXP = 500;
	/**
	 * Set only by the constructor when flag is GRZX, so the last personal-center view built is the
	 * one refresh() reloads.
	 */
	private static PlayerBioView playerBioView;

	/** player_head_portrait 头像 */
	private CircularImage circularImage;
	/** player_name 姓名 */
	private TextView player_name;
	/** player_sex 性别 */
	private TextView player_sex;
	/** player_sf 场上位置 */
	private TextView player_sf;
	/** player_birth 生日 */
	private TextView player_birth;
	/** player_update 编辑按钮 */
	private ImageButton player_update;
	/** player_level 球员等级 */
	private TextView player_level;
	/** player_level_progress 进度条 */
	private ImageView player_level_progress;
	/** player_level_progress_bg 进度条背景 */
	private ImageView player_level_progress_bg;
	/** player_level_progress_value 等级经验值 */
	private TextView player_level_progress_value;
	/** player_standing 排名 */
	private LinearLayout player_standing;
	/** player_appear 出场 */
	private TextView player_appear;
	/** player_goal 进球 */
	private TextView player_goal;
	/** player_assist 助攻 */
	private TextView player_assist;
	/** player_remedy 战力 */
	private TextView player_remedy;
	/** player_signature 签名 */
	private TextView player_signature;
	/** player_area 地区 */
	private TextView player_area;
	/** player_notification 消息 */
	private TextView player_notification;
	/** player_account 账户 */
	private TextView player_account;
	/** player_create_team 创建球队 */
	private TextView player_create_team;
	/**
	 * The inflated layout is the single child of this frame, and every view field below is looked
	 * up in it.
	 */
	private LayoutInflater inflater;
	private View layout;

	/**
	 * In any mode other than GRZX, initData casts this to BaseChildActivity without a check, so
	 * such views need a context of that type.
	 */
	private Context context;
	/** playerId 球员id */
	private String playerId;
	/** Login 当前登录账号 */
	private Login login;
	/** info 当前球员信息 */
	private PlayerInfo info;
	/** flag 进入方式 */
	private int flag = 0;
	/**
	 * May be null. It is used only to show the progress dialog in GRZX mode and to hide it in both
	 * callbacks.
	 */
	private BaseFragment fragment;

	/**
	 * 创建个人信息view
	 * 
	 * @param context
	 *            Context
	 * @param playerId
	 *            球员id
	 * @param flag
	 *            进入方式
	 * @param fragment
	 *            fragment
	 */
	public PlayerBioView(Context context, String playerId, int flag,
			BaseFragment fragment) {
		// The layout is inflated with no parent, so it gets no parent layout params and
		// MATCH_PARENT has to be set on it before it is added.
		super(context);
		this.context = context;
		this.fragment = fragment;
		inflater = LayoutInflater.from(context);
		layout = inflater.inflate(R.layout.view_player_bio, null);

		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		layout.setLayoutParams(layoutParams);
		this.addView(layout);
		// Only personal-center views register for refresh(), so refresh() never reloads a view of
		// another player.
		if (flag == GRZX) {
			playerBioView = this;
		}
		// initView must come first, because initData writes to the views it finds and adds the
		// click listeners.
		initView();
		initData(playerId, flag);
	}

	// 初始化view
	private void initView() {
		// The scroll view is found through this frame rather than through layout, which works
		// because layout has already been added as a child.
		circularImage = (CircularImage) layout
				.findViewById(R.id.player_head_portrait);
		((CustomScrollView) findViewById(R.id.player_customscrollView))
				.setCanDraw(false);

		player_name = (TextView) layout.findViewById(R.id.player_name);
		player_sex = (TextView) layout.findViewById(R.id.player_sex);
		player_sf = (TextView) layout.findViewById(R.id.player_sf);
		player_birth = (TextView) layout.findViewById(R.id.player_birth);
		player_update = (ImageButton) layout.findViewById(R.id.player_update);
		player_level = (TextView) layout.findViewById(R.id.player_level);
		player_level_progress = (ImageView) layout
				.findViewById(R.id.player_level_progress);
		player_level_progress_bg = (ImageView) layout
				.findViewById(R.id.player_level_progress_bg);
		player_level_progress_value = (TextView) layout
				.findViewById(R.id.player_level_progress_value);
		player_standing = (LinearLayout) layout
				.findViewById(R.id.player_standing);
		player_appear = (TextView) layout.findViewById(R.id.player_appear);
		player_goal = (TextView) layout.findViewById(R.id.player_goal);
		player_assist = (TextView) layout.findViewById(R.id.player_assist);
		player_remedy = (TextView) layout.findViewById(R.id.player_remedy);
		player_signature = (TextView) layout
				.findViewById(R.id.player_signature);
		player_area = (TextView) layout.findViewById(R.id.player_area);
		player_notification = (TextView) layout
				.findViewById(R.id.player_notification);
		player_account = (TextView) layout.findViewById(R.id.player_account);
		player_create_team = (TextView) layout
				.findViewById(R.id.player_create_team);

		// Every click goes to onClick, which switches on the clicked view's id.
		player_update.setOnClickListener(this);
		player_create_team.setOnClickListener(this);
		player_notification.setOnClickListener(this);
		player_account.setOnClickListener(this);
		player_standing.setOnClickListener(this);
	}

	// 初始化数据
	@SuppressWarnings("deprecation")
	private void initData(String playerId, int flag) {
		// If no login is stored, neither branch below runs, so no request is sent and the
		// placeholders stay on screen.
		login = StorageUtil.getLogin(getContext());
		this.playerId = playerId;
		this.flag = flag;

		// Reset to empty values first, so the view shows something sensible until the request
		// returns.
		circularImage.setResource(R.drawable.img_default_head);
		player_name.setText("");
		player_sex.setText("");
		player_sf.setText("");
		player_birth.setText("");
		// A weight of 0 for the bar and 1 for its background draws an empty level bar.
		player_level.setText("LV0");
		((LinearLayout.LayoutParams) player_level_progress.getLayoutParams()).weight = 0;
		((LinearLayout.LayoutParams) player_level_progress_bg
				.getLayoutParams()).weight = 1;
		player_level_progress_value.setText("0/100");
		player_appear.setText("0");
		player_goal.setText("0");
		player_assist.setText("0");
		player_remedy.setText("0");
		player_signature.setText("");
		player_area.setText("");

		// In GRZX mode the view asks about the login's own player; in every other mode it asks
		// about the given playerId.
		if (login != null) {
			switch (this.flag) {
			case GRZX:
				player_update.setVisibility(View.VISIBLE);
				if (fragment != null)
					fragment.startProgressDialog();
				// The login id is passed both as the requester and as the player to fetch.
				RequestService
						.getPlayerInfo(this, login.getID(), login.getID());
				break;
			default:
				// Another player's profile hides the notice, account, team and edit controls. It
				// collapses the team row and pulls the scroll view up by 10.
				player_notification.setVisibility(View.INVISIBLE);
				player_account.setVisibility(View.INVISIBLE);
				player_create_team.setVisibility(View.INVISIBLE);
				player_update.setVisibility(View.INVISIBLE);
				layout.findViewById(R.id.player_create_team_rl).setVisibility(
						View.GONE);
				((LinearLayout.LayoutParams) layout.findViewById(
						R.id.player_customscrollView).getLayoutParams())
						.setMargins(0, -10, 0, 0);

				((BaseChildActivity) context).startProgressDialog();
				// The login id identifies who is asking, and this.playerId is the player to fetch.
				RequestService.getPlayerInfo(this, login.getID(), this.playerId);
				break;
			}
		}
	}

	// 显示数据
	@SuppressWarnings("deprecation")
	private void showData() {
		// Needs info to be non-null, so it is called only after a GetPlayerInfo result has been
		// stored.
		circularImage.setImageFromUrl(info.getHead());
		player_name.setText(info.getName());
		// Boolean.valueOf gives true only for the text "true" in any case, so any other value,
		// null included, shows the second label.
		player_sex.setText(Boolean.valueOf(info.getSex()) ? "男" : "女");
		player_sf.setText(info.getPosition());
		player_birth.setText(info.getBirthday());

		// Integer.valueOf throws if the level text is not a number. A level of 0 is shown as LV1.
		int level = Integer.valueOf(info.getLevel());
		if (level == 0) {
			level = 1;
		}
		player_level.setText("LV" + level);
		// The exp becomes two layout weights that share the bar's width. For example, 120 exp
		// gives the bar a weight of 120 and the background 380, so 120/500 of the width is filled
		// and the text reads "120/500".
		int expThisLevel = Integer.valueOf(info.getThisLevelExp());
		((LinearLayout.LayoutParams) player_level_progress.getLayoutParams()).weight = expThisLevel;
		((LinearLayout.LayoutParams) player_level_progress_bg
				.getLayoutParams()).weight = LEVELEXP - expThisLevel;
		player_level_progress_value.setText(expThisLevel + "/" + LEVELEXP);

		player_appear.setText(info.getCompetitionTimes());
		player_goal.setText(info.getGoals());
		player_assist.setText(info.getAssists());
		player_remedy.setText(info.getFighting());
		
		player_signature.setText(info.getSignature());
		player_area.setText(info.getCity() + "|" + info.getArea());

		// On another player's profile, the invite button appears only when that player's team id
		// is blank and the logged-in account leads a team. getTeamId() must not be null here.
		if (flag != GRZX) {
			if (info.getTeamId().trim().length() == 0
					&& login.getIsTeamLeader()) {
				player_create_team.setVisibility(View.VISIBLE);
				player_create_team.setText("邀请入队");
				layout.findViewById(R.id.player_create_team_rl).setVisibility(
						View.VISIBLE);
				((LinearLayout.LayoutParams) layout.findViewById(
						R.id.player_customscrollView).getLayoutParams())
						.setMargins(0, -10, 0, 0);
			}
		} else {
			// In your own profile, a blank team id leads to creating a team and any other id leads
			// to your team.
			player_create_team
					.setText(info.getTeamId().trim().length() == 0 ? "创建球队"
							: "我的球队");
		}
	}

	@Override
	public void onClick(View view) {
		// A view whose id is UPDATE_VIEW_ID also opens the editor. info is passed as it is, so it
		// is null if no result has arrived yet.
		switch (view.getId()) {
		case R.id.player_update:
		case UPDATE_VIEW_ID:
			Intent intent = new Intent(getContext(),
					SavePlayerInformationActivity.class);
			Bundle bundle = new Bundle();
			bundle.putBoolean("simpleUpdate", false);
			bundle.putSerializable("PlayerInfo", info);
			intent.putExtras(bundle);
			getContext().startActivity(intent);
			break;
		case R.id.player_standing:
			// The standings row opens only in your own profile; elsewhere the click does nothing.
			if (flag == GRZX) {
				intent = new Intent(getContext(), PlayerStandingsActivity.class);
				getContext().startActivity(intent);
			}
			break;
		case R.id.player_notification:
			intent = new Intent(getContext(), NoticesActivity.class);
			getContext().startActivity(intent);
			break;
		case R.id.player_account:
			intent = new Intent(getContext(), AccountActivity.class);
			getContext().startActivity(intent);
			break;
		// This button means create, open or invite, depending on the mode and the team id, and it
		// needs loaded info.
		case R.id.player_create_team:
			if (info != null) {
				if (flag == GRZX) {
					if (info.getTeamId().trim().length() == 0) {
						intent = new Intent(getContext(),
								TeamCreateOrUpdateActivity.class);
						getContext().startActivity(intent);
					} else {
						intent = new Intent(getContext(),
								TeamDetailsActivity.class);
						getContext().startActivity(intent);
					}
				} else {
					// The invite sends the login's id and password along with the viewed player's
					// id, and the reply arrives in success as InvitedPlayersJoinTeam.
					if (context instanceof BaseChildActivity) {
						((BaseChildActivity) context).startProgressDialog();
					}
					RequestService.invitedPlayersJoinTeam(this, login.getID(),
							login.getPassword(), info.getID());
				}
			} else {
				// Clicked before any player info has loaded.
				DialogUtil.createShortToast(context, "数据异常");
			}
			break;
		}
	}

	/**
	 * Closes whichever progress dialog was opened, activity or fragment, and shows the error text.
	 * A null error shows as "null".
	 */
	@Override
	public void fail(Events<Enum<?>> events, Object error) {
		if (context instanceof BaseChildActivity) {
			((BaseChildActivity) context).stopProgressDialog();
		}
		if (fragment != null)
			fragment.stopProgressDialog();
		DialogUtil.createShortToast(context, "" + error);

		switch ((RequestMethod) events.type) {
		case GetPlayerInfo:
			break;
		default:
			break;
		}
	}

	// 返回消息
	@Override
	public void success(Events<Enum<?>> events, Object result) {
		// Both dialogs are stopped on every reply, the same as in fail, since either one may have
		// been started.
		if (context instanceof BaseChildActivity) {
			((BaseChildActivity) context).stopProgressDialog();
		}
		if (fragment != null)
			fragment.stopProgressDialog();
		switch ((RequestMethod) events.type) {
		case GetPlayerInfo:
			// A result that is not a PlayerInfo is ignored and leaves the screen unchanged.
			if (result != null && result instanceof PlayerInfo) {
				info = (PlayerInfo) result;
				showData();

				// Copies the profile's head, badge, team and leader flag into the stored login and
				// saves it, so other screens reading StorageUtil see the current team.
				if (flag == GRZX && login != null) {
					login.setHead(info.getHead());
					login.setBadget(info.getBadget());
					// Player info carries no team name: the stored one stays while the team does.
					if (!info.getTeamId().equals(login.getTeamId()))
						login.setTeamName(null);
					// Set after the comparison above, which needs the old team id.
					login.setTeamId(info.getTeamId());
					login.setIsTeamLeader(info.getIsTeamLeader());
					StorageUtil.setLogin(getContext(), login);
				}
			}
			break;
		// Only a toast is shown; the view is not changed.
		case InvitedPlayersJoinTeam:
			DialogUtil.createShortToast(context, "邀请发送成功");
			break;

		default:
			break;
		}
	}

	/**
	 * Reloads only the stored personal-center view, which shows the login's own player, so it asks
	 * by the login's id whether or not its first GetPlayerInfo result has arrived.
	 */
	public static void refresh() {
		// Uses the Login object read when the view was built, which success keeps up to date. It
		// starts no progress dialog.
		if (playerBioView != null && playerBioView.flag == GRZX) {
			RequestService.getPlayerInfo(playerBioView,
					playerBioView.login.getID(), playerBioView.login.getID());
		}
	}

}
