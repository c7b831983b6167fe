/*
 * Shows one match-up taken from a list screen and lets the user join it or open its discussion.
 * The MatchGamesPersonal in the "key_obj" extra fills the views at once. Each onResume then
 * requests the full detail, and success hands it to setView, which rewrites the views, stores the
 * fee in price and rebuilds the applicant thumbnails. matchType decides the wording, default
 * images and target screens: "1" for players and "2" for teams. onClick checks the team-leader
 * rule, that the detail has loaded, and that the user is not already an applicant, then passes the
 * data on to the payment screen.
 */
package com.alsarel.yzzq.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raontie.frame.controller.Events;
import com.raontie.frame.controller.OnRequestListener;
import com.alsarel.yzzq.R;
import com.alsarel.yzzq.api.RequestMethod;
import com.alsarel.yzzq.api.RequestService;
import com.alsarel.yzzq.bean.entity.Applicant;
import com.alsarel.yzzq.bean.entity.Login;
import com.alsarel.yzzq.bean.entity.MatchGameDetail;
import com.alsarel.yzzq.bean.entity.MatchGamesPersonal;
import com.alsarel.yzzq.util.CacheUtil;
import com.alsarel.yzzq.util.DateUtil;
import com.alsarel.yzzq.util.StorageUtil;
import com.alsarel.yzzq.view.CircularImage;

public class FindGamerDetailActivity extends BaseChildActivity implements OnRequestListener,
		View.OnClickListener {

	/**
	 * Passed in by the caller; its ID drives every detail request, and it is forwarded as is to
	 * the payment and discussion screens.
	 */
	private MatchGamesPersonal personal;
	/**
	 * Text of the numeric match type; only "1" and "2" set any default image, label or target
	 * screen, and other values leave them unset.
	 */
	private String matchType;
	private TextView tvListMsg, tvDate, tvAddress, tvLevel, tvPrice;
	private CircularImage civHead;
	/**
	 * Stored login read once in initView; only the team-leader check uses it.
	 */
	private Login login;
	/**
	 * Last loaded detail, null until the first success; onClick and the thumbnail clicks read it.
	 */
	private MatchGameDetail detail;
	private LinearLayout lltJoin, lltDiscuss;
	/**
	 * Application fee parsed in setView and passed to the payment screen; it stays 0 until a
	 * detail has loaded.
	 */
	private double price;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before initView, because the views are chosen by matchType and filled from
		// personal; a missing extra would throw when personal is read.
		getIntentValue();
		setContentView(R.layout.find_gamger_detail);
		initTopBaseViews("约战详情", true, false, null);
		initView(personal);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume, so the applicant list and count are fresh each time the user
		// comes back to this screen.
		requestData(personal.getID());
	}

	private void getIntentValue() {
		personal = getIntent().getParcelableExtra("key_obj");
		matchType = String.valueOf(personal.getGameMatchType());
	}

	private void initView(MatchGamesPersonal personal) {
		login = StorageUtil.getLogin(this);
		tvListMsg = (TextView) findViewById(R.id.tv_zxyz_vp_list_message);
		civHead = (CircularImage) findViewById(R.id.iv_zxyz_vp_list_emblem);
		civHead.setType(CircularImage.TYPE_ROUNDEDCORNER);
		tvDate = (TextView) findViewById(R.id.tv_zxyz_vp_list_date);
		tvAddress = (TextView) findViewById(R.id.tv_zxyz_vp_list_address);
		tvLevel = (TextView) findViewById(R.id.tv_zxyz_level);
		tvPrice = (TextView) findViewById(R.id.tv_zxyz_price);
		lltJoin = (LinearLayout) findViewById(R.id.llt_yuezhan_detail_join);
		lltDiscuss = (LinearLayout) findViewById(R.id.llt_yuezhan_detail_discuss);
		if ("1".equals(matchType)) {
			civHead.setResource(R.drawable.img_default_head);
		} else if ("2".equals(matchType)) {
			civHead.setResource(R.drawable.img_default_emblem);
		}
		civHead.setImageFromUrl(personal.getStarterImage());
		tvListMsg.setText(personal.getTitle());
		// This date text is the list's summary; setView replaces it with the date and start-end
		// times once the detail arrives.
		tvDate.setText(DateUtil
				.startEndDateTime(personal.getGameStartDateTime(), personal.getGameEndDateTime()));
		tvAddress.setText(personal.getAddress());
		lltJoin.setOnClickListener(this);
		lltDiscuss.setOnClickListener(this);
	}

	private void requestData(String id) {
		// The dialog stays up until success or fail stops it.
		startProgressDialog();
		RequestService.getMatchGameDetail(this, matchType, id);
	}

	@Override
	public void fail(Events<Enum<?>> event, Object result) {
		stopProgressDialog();
		// The cast expects fail to deliver a message string.
		simpleToast((String) result);
	}

	@Override
	public void success(Events<Enum<?>> event, Object result) {
		// Replies are told apart by event.type; the join reply only confirms that the application
		// was sent.
		if (event.type == RequestMethod.GetMatchGameDetail) {
			detail = (MatchGameDetail) result;
			setView(detail);
			stopProgressDialog();
		} else if (event.type == RequestMethod.JoinMatchGame) {
			stopProgressDialog();
			simpleToast("申请发送成功，请等待队长审批");
		}
	}

	void setView(MatchGameDetail mgd) {
		// An empty reply, or one without an ID, keeps the summary from initView and only shows a
		// toast.
		if (mgd == null || mgd.getID() == null) {
			simpleToast("获取详细信息失败");
			return;
		}
		tvListMsg.setText(mgd.getTitle());
		tvDate.setText(mgd.getGameDate() + " " + mgd.getGameStartTime() + "-"
				+ mgd.getGameEndTime());
		tvAddress.setText(mgd.getAddress());
		TextView tvVenuesStatus = (TextView) findViewById(R.id.tv_zxyz_vp_list_1_fustal);
		tvVenuesStatus.setText(mgd.getFutsalStr());
		TextView tvPersonNum = (TextView) findViewById(R.id.tv_zxyz_vp_person_num);
		if ("1".equals(matchType)) {
			tvPersonNum.setText("约战人数:" + mgd.getPlayersCount() + "人");
		} else if ("2".equals(matchType)) {
			tvPersonNum.setText("约战队数:" + mgd.getPlayersCount() + "队");
		}
		tvPrice.setText("报名费用:" + mgd.getApplicationFee());
		// Double.valueOf throws NumberFormatException for a fee that is not a number, and it also
		// throws for a null fee.
		price = Double.valueOf(mgd.getApplicationFee());
		tvLevel.setText("专业水平:" + mgd.getProfessionalLevelStr());
		TextView tvInfo = (TextView) findViewById(R.id.tv_yuezhan_detail_message);
		String desc = mgd.getStarterDeclaration();
		if (TextUtils.isEmpty(desc)) {
			desc = "无描述";
		}
		tvInfo.setText(desc);
		// The applicant count is passed as text; with 3 applicants the label reads 参加的人(3) or
		// 参加的球队(3).
		setJoinPersonCount(String.valueOf(mgd.getGameMatchApplicants().size()));
		LinearLayout llGamePic = (LinearLayout) findViewById(R.id.llt_zxyz_vp_list_gamer_pic);
		// Cleared first, so repeated loads from onResume do not add a second set of thumbnails.
		llGamePic.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(this);
		for (int i = 0; i < mgd.getGameMatchApplicants().size(); i++) {
			Applicant applicant = mgd.getGameMatchApplicants().get(i);
			View v = inflater.inflate(R.layout.round_rect_img_single, null);
			CircularImage iv = (CircularImage) v.findViewById(R.id.civ_single);
			iv.setType(CircularImage.TYPE_ROUNDEDCORNER);
			if ("1".equals(matchType)) {
				iv.setResource(R.drawable.img_default_head);
			} else if ("2".equals(matchType)) {
				iv.setResource(R.drawable.img_default_emblem);
			}
			// A bitmap already in the local cache is shown directly; otherwise the image view
			// loads it from the URL.
			Bitmap bitmap = CacheUtil.getLocalCacheBmp(this, applicant.getApplicantImage(), 0, 0);
			if (bitmap != null) {
				iv.setBitmap(bitmap);
			} else {
				iv.setImageFromUrl(applicant.getApplicantImage());
			}

			// The tag holds the index i so the click handler can find this applicant in detail;
			// the thumbnails are rebuilt from detail on each load, so the indexes match.
			v.setTag(i);
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int p = (Integer) v.getTag();
					String id = detail.getGameMatchApplicants().get(p).getApplicantId();
					// Players open their bio with "ID", and teams open team details with "TeamId".
					if ("1".equals(matchType)) {
						Intent intent = new Intent(FindGamerDetailActivity.this,
								PlayerBioActivity.class);
						intent.putExtra("ID", id);
						startActivity(intent);
					} else if ("2".equals(matchType)) {
						Intent intent = new Intent(FindGamerDetailActivity.this,
								TeamDetailsActivity.class);
						intent.putExtra("TeamId", id);
						startActivity(intent);
					}
				}
			});
			llGamePic.addView(v);
		}
	}

	private void setJoinPersonCount(String joinCount) {
		TextView view = (TextView) findViewById(R.id.tv_yuezhan_detail_count);
		if ("1".equals(matchType)) {
			view.setText("参加的人(" + joinCount + ")");
		} else if ("2".equals(matchType)) {
			view.setText("参加的球队(" + joinCount + ")");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llt_yuezhan_detail_join:
			// 判断队长
			if (matchType.equals("2")) {
				// For team matches only a team leader may join; player matches skip this check.
				if (!login.getIsTeamLeader()) {
					simpleToast("对不起，队长才能参加，请联系你们队长吧");

					return;
				}
			}
			// The join needs the loaded detail (its count and fee): before it arrives, or after it
			// failed, the tap does nothing.
			if (detail == null || detail.getID() == null) {
				return;
			}
			// 判断已经参加
			if (detail != null && detail.getGameMatchApplicants() != null) {
				for (Applicant applicant : detail.getGameMatchApplicants()) {
					// An applicant ID equal to the user's own ID or team ID counts as already
					// joined, which covers both player and team matches.
					if (applicant.getApplicantId().equals(StorageUtil.getLogin(this).getID())
							|| applicant.getApplicantId().equals(
									StorageUtil.getLogin(this).getTeamId())) {
						simpleToast("您已经参加该约战啦");
						return;
					}
				}
			}
			// 前往付款详情界面
			Intent intentJoin = new Intent(this, PayJoinGameActivity.class);
			intentJoin.putExtra("key_obj", personal);
			intentJoin.putExtra("key_type", matchType);
			intentJoin.putExtra("key_count", detail.getPlayersCount());
			// The level is passed with its label prefix, as shown on screen, and the venue text is
			// read back from the view that setView filled.
			intentJoin.putExtra("key_level", tvLevel.getText().toString());
			intentJoin.putExtra("venue_session_price", price);
			intentJoin.putExtra("key_string_1",
					((TextView) findViewById(R.id.tv_zxyz_vp_list_1_fustal)).getText().toString());
			startActivity(intentJoin);
			break;
		case R.id.llt_yuezhan_detail_discuss:
			Intent intentTiezi = new Intent(this, YuezhanTieziActivity.class);
			intentTiezi.putExtra("key_type", matchType);
			// The discussion screen gets the match ID, not the whole object.
			intentTiezi.putExtra("key_obj", personal.getID());
			startActivity(intentTiezi);
			break;

		default:
			break;
		}
	}

}
