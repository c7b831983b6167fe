/*
 * Shows one match, identified by the id passed in the intent as "key_data", with its detail header
 * and a paged list of spots, and lets a team leader sign the team up. onCreate requests the detail
 * and starts the list refresh; list requests set `state` before going out, and success or fail
 * read it to replace or append items, move curPage and switch load-more on or off. The detail
 * response fills the header and stores `detail`, which the buttons and sign-up read. Tapping a
 * spot opens its detail screen for a result, and the returned reply count patches that row.
 */
package com.alsarel.yzzq.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.raontie.frame.controller.Events;
import com.raontie.frame.controller.OnRequestListener;
import com.alsarel.yzzq.R;
import com.alsarel.yzzq.adapter.NoticeAdapter;
import com.alsarel.yzzq.api.RequestMethod;
import com.alsarel.yzzq.api.RequestService;
import com.alsarel.yzzq.bean.entity.Login;
import com.alsarel.yzzq.bean.entity.OfficialGameDetail;
import com.alsarel.yzzq.bean.entity.OfficialGameSpot;
import com.alsarel.yzzq.util.AnimationUtil;
import com.alsarel.yzzq.util.BitmapLoader;
import com.alsarel.yzzq.util.StorageUtil;
import com.alsarel.yzzq.view.plistview.PListView;

import java.util.ArrayList;
import java.util.List;

/** 赛事详情
 */
public class OfficialGamesActivity extends BaseChildActivity implements PListView.PListViewListener, OnRequestListener, AdapterView.OnItemClickListener{
	private static final String TAG = OfficialGamesActivity.class.getSimpleName();
	private static final int ID_TXT_TITLE = R.id.tv_official_games_title;
	/**
	 * View ids that the detail response writes the title and description into through setText.
	 */
	private static final int ID_TXT_DISCRIPTION = R.id.tv_official_games_discription;

	private PListView listviewNotices;
	private NoticeAdapter mAdapter;
	private List<OfficialGameSpot> gameSpotList;
	
	private String qualifyingId;
	
	private Login login;
	
	private Bitmap gameImg;
	private BitmapLoader loader;
	private OfficialGameDetail detail;
	/**
	 * Last page index merged into the list: set to 1 on refresh and raised only when a load-more
	 * brings back at least one item.
	 */
	private int curPage = 1;
	
	/**
	 * Which list request is pending: 0 none, 1 refresh, 2 load-more. It is set before sending and
	 * cleared when the list response or its failure arrives.
	 */
	private int state = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.official_games);
		initTopBaseViews("赛事详情", true, false, null);
		initViews();
		
		// With no id the screen closes before any request goes out, and loader stays null.
		qualifyingId = getIntent().getStringExtra("key_data");
		if (TextUtils.isEmpty(qualifyingId)) {
			Log.e(TAG, "qualifyingId is empty!");
			finish();
		} else {
			loader = new BitmapLoader(this);
			requestGameDetail();
			// The detail and list requests run side by side; success tells their responses apart
			// by request type.
			listviewNotices.startRefresh();
		}
	}

	private void initViews() {
		// The cached login that requestJoin uses for the account id and password.
		login = StorageUtil.getLogin(this);
		
		listviewNotices = (PListView) findViewById(R.id.officialgame_notics);
		listviewNotices.setOnItemClickListener(this);
		listviewNotices.setPListViewListener(this);
		// Load-more stays off until a list response shows a full page.
		listviewNotices.setPullLoadEnable(false);
		
		gameSpotList = new ArrayList<OfficialGameSpot>();
		mAdapter = new NoticeAdapter(this, gameSpotList);
		listviewNotices.setAdapter(mAdapter);
		
		super.putTouch2Gesture(listviewNotices, findViewById(R.id.officialgame_join));
	}
	
	// request
	private void requestGameDetail() {
		startProgressDialog();
		RequestService.getOfficialGameDetail(this, qualifyingId);
	}
	
	private void reqeustGameSpotList(int pageIndex) {
		RequestService.getOfficialGameSpotList(this, qualifyingId, pageIndex, PAGE_SIZE);
	}
	
	/**
	 * Reads detail.getQualifyingId() without a null check; the join button only calls this once
	 * detail is set. A null enroll code is sent as an empty string.
	 */
	private void requestJoin(String enrollCode) {
		if (login == null) {
			Toast.makeText(this, "您尚未登录！", Toast.LENGTH_SHORT).show();
		} else {
			startProgressDialog();
			RequestService.signUpOfficalGame(this, login.getID(),
				login.getPassword(),
				detail.getQualifyingId(),
				(enrollCode == null) ? "" : enrollCode);
		}
	}
	
	@Override
	public void onRefresh() {
		state = 1;
		// A refresh always asks for page 1, whatever curPage is.
		reqeustGameSpotList(1);
	}
	
	@Override
	public void onLoadMore() {
		state = 2;
		// After pages 1 and 2 are loaded, curPage is 2, so this asks for page 3.
		reqeustGameSpotList(curPage + 1);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Object itemObject = parent.getAdapter().getItem(position);
		
		if (itemObject != null) {
			OfficialGameSpot spot = (OfficialGameSpot) itemObject;
			Intent intent = new Intent(this, OfficalGameSpotDetailActivity.class);
			intent.putExtra("key_data", spot.getID());
			// The position and reply count go out so the result can find this row again; the
			// layout id doubles as the request code that onActivityResult checks.
			intent.putExtra("key_pos", position);
			intent.putExtra("key_count", spot.getReplyNums());
			startActivityForResult(intent, R.layout.item_notice_list);
		}
	}
	
	public void onBtnClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		// 达标赛简介
		case R.id.official_games_summary:
			intent = new Intent(this, OfficialGamesSummary.class);
			// Summary and notice pass detail even before it has loaded, while schedule and teams
			// do nothing until it has.
			intent.putExtra("key_data", detail);
			intent.putExtra("key_type", OfficialGamesSummary.TYPE_DETAIL);
			break;
		// 赛程安排
		case R.id.official_games_schedule:
			if (detail == null) {
				break;
			}
			intent = new Intent(this, OfficialGamesScheduleActivity.class);
			intent.putExtra("key_data", detail.getQualifyingId());
			break;
		// 赛事公告
		case R.id.official_games_notice:
			intent = new Intent(this, OfficialGamesSummary.class);
			intent.putExtra("key_data", detail);
			intent.putExtra("key_type", OfficialGamesSummary.TYPE_NOTICE);
			break;
		// 参赛队伍
		case R.id.official_games_teams:
			if (detail == null) {
				break;
			}
			intent = new Intent(this, OfficialGamesTeamsActivity.class);
			intent.putExtra("key_data", detail.getQualifyingId());
			break;
		case R.id.officialgame_join:
			// Read afresh into the field requestJoin signs up with: the user may have logged in
			// elsewhere since the screen opened.
			login = StorageUtil.getLogin(this);
			if (login == null) {
				simpleToast("您尚未登录");
			} else if(!login.getIsTeamLeader()) {
				simpleToast("您不是队长，只有队长才能报名");
			} else if (detail != null){
				// With no enroll code the sign-up is sent at once; otherwise the dialog asks for
				// the code first.
				if (TextUtils.isEmpty(detail.getEnrollCode())) {
					requestJoin(null);
				} else {
					showJoinDiag();
				}
			}
			break;
		default:
			break;
		}
		
		if (intent != null) {
			startActivity(intent);
		}
	}
	
	// 输入报名码的对话框
	private void showJoinDiag() {
		final Dialog dialog = new Dialog(this, R.style.CustomDialog);
		View vDiag = LayoutInflater.from(this).inflate(R.layout.dialog_editbox, null);
		dialog.setContentView(vDiag);
		// Touches outside the dialog don't close it, so only its two buttons do.
		dialog.setCanceledOnTouchOutside(false);
	
		final EditText etCode = (EditText) vDiag.findViewById(R.id.et_diag_editbox);
		vDiag.findViewById(R.id.tv_diag_editbox_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The code is sent as typed, including when it is empty.
				String enrollCode = etCode.getText().toString();
				requestJoin(enrollCode);
			}
		});
		vDiag.findViewById(R.id.tv_diag_editbox_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		dialog.show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == R.layout.item_notice_list && resultCode == RESULT_OK) {
			// -1 marks a result with no position, and that row is left alone.
			int pos = data.getIntExtra("key_pos", -1);
			int count = data.getIntExtra("key_count", 0);
			
			if (pos > -1) {
				Object item = listviewNotices.getAdapter().getItem(pos);
				if (item != null) {
					((OfficialGameSpot)item).setReplyNums(count);
					mAdapter.notifyDataSetChanged();
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void fail(Events<Enum<?>> request, Object failInfo) {
		switch ((RequestMethod)request.type) {
		case GetOfficialGameDetail:
		case SignUpOfficalGame:
			// Only the detail and sign-up requests opened a progress dialog, so only they close it
			// here.
			stopProgressDialog();
			Toast.makeText(this, (String) failInfo, Toast.LENGTH_SHORT).show();
			break;
		case GetOfficialGameSpotList:
			Toast.makeText(this, (String) failInfo, Toast.LENGTH_SHORT).show();
			listviewNotices.onLoadFinish();
			// Clearing state stops a later response from being treated as this failed refresh or
			// load-more.
			state = 0;
			break;
		default:
			break;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void success(Events<Enum<?>> request, Object param) {
		switch ((RequestMethod)request.type) {
		case GetOfficialGameDetail:
			stopProgressDialog();
			if (param != null && param instanceof OfficialGameDetail) {
				detail = (OfficialGameDetail) param;
				setText(ID_TXT_TITLE, detail.getTitle());
				setText(ID_TXT_DISCRIPTION, detail.getDescription());
				setThumbnail(detail.getThumbnail());
			}
			break;
		case GetOfficialGameSpotList:
			List<OfficialGameSpot> listData = (param != null ? (List<OfficialGameSpot>)param : null);
			int dataSize = listData != null ? listData.size() : 0;
			// PAGE_SIZE is the page size sent in reqeustGameSpotList. A page with fewer items
			// is the last one: 7 items means final, while exactly 10 keeps load-more on.
			boolean isFinalPage = (dataSize < Integer.parseInt(PAGE_SIZE)) ? true: false;
			// A null or empty page. During load-more nothing is appended and curPage stays where
			// it was: if page 3 comes back empty, curPage stays 2.
			boolean isOverFinalPage = param == null || dataSize < 1 ? true : false;
			
			if (isOverFinalPage || isFinalPage) {
				this.listviewNotices.setPullLoadEnable(false);
			} else {
				this.listviewNotices.setPullLoadEnable(true);
			}
			switch (state) {
			case 1:
				// A refresh replaces the whole list, so an empty first page clears it.
				setListData(listData);
				this.curPage = 1;
				mAdapter.notifyDataSetChanged();
				break;
			case 2:
				if (!isOverFinalPage) {
					addListData(listData);
					this.curPage += 1;
					mAdapter.notifyDataSetChanged();
				}
				break;
			}
			// Ends the list's loading indicator whatever state was.
			listviewNotices.onLoadFinish();
			state = 0;
			break;
		case SignUpOfficalGame:
			stopProgressDialog();
			simpleToast("报名成功，请等待管理员审核");
			break;
		default:
			break;
		}
	}
	
	private void setListData(List<OfficialGameSpot> listData) {
		// The list object is cleared in place because mAdapter was built on it.
		if (gameSpotList != null) {
			gameSpotList.clear();
		}
		addListData(listData);
	}
	
	private void addListData(List<OfficialGameSpot> listData) {
		if (gameSpotList == null) {
			gameSpotList = new ArrayList<OfficialGameSpot>();
		}
		if (listData != null) {
			gameSpotList.addAll(listData);
		}
	}
	
	// set view
	private void setText(int resId, String text) {
		TextView tv = (TextView) findViewById(resId);
		if (tv != null) {
			// Null text is shown as empty.
			tv.setText((text != null) ? text : "");
		}
	}
	
	private void setThumbnail(String thumbUrl) {
		ImageView iv = (ImageView) findViewById(R.id.official_games_list_item_thumbnail);
		if (iv != null) {
			// The bitmap arrives either as the return value or through the callback. Each path
			// shows it, keeps it in gameImg and fades it in.
			Bitmap img = loader.loadBitmap(0, iv, thumbUrl, new BitmapLoader.ImageCallBack() {
				@Override
				public void imageLoad(ImageView imageView, Bitmap bitmap) {
					gameImg = bitmap;
					imageView.setImageBitmap(bitmap);
					imageView.startAnimation(AnimationUtil.getFadeInAnimation(OfficialGamesActivity.this));
				}
			});
			if (img != null) {
				gameImg = img;
				iv.setImageBitmap(img);
				iv.startAnimation(AnimationUtil.getFadeInAnimation(this));
			}
		}
	}
}
