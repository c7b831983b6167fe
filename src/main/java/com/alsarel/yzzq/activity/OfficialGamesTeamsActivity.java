/*
 * Lists the teams in a cup, ten per request, and lets a logged-in user cheer for a team once.
 * onCreate requires a saved login and a league id in "key_data" and finishes otherwise. state
 * records whether a reply belongs to a refresh or to a load-more, so success knows whether to
 * replace or append to teams, which is the same list the adapter reads. A cheer remembers its row
 * in cheerPos. On success, that row's vote count goes up by one and its button is disabled
 * locally, without a reload.
 */
package com.alsarel.yzzq.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.raontie.frame.controller.Events;
import com.raontie.frame.controller.OnRequestListener;
import com.alsarel.yzzq.R;
import com.alsarel.yzzq.api.RequestMethod;
import com.alsarel.yzzq.api.RequestService;
import com.alsarel.yzzq.bean.entity.Login;
import com.alsarel.yzzq.bean.entity.TeamsForSshd;
import com.alsarel.yzzq.util.BitmapLoader;
import com.alsarel.yzzq.util.StorageUtil;
import com.alsarel.yzzq.view.plistview.PListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 杯赛参赛球队列表<br>
 */
public class OfficialGamesTeamsActivity extends BaseChildActivity implements
		PListView.PListViewListener, OnRequestListener {
	private PListView listviewTeams;
	private TeamAdapter mAdapter;
	private List<TeamsForSshd> teams;
	/**
	 * Read once in onCreate; its ID, and for cheering its password, go with each request.
	 */
	private Login login; // 登录用户

	private String qualifyingId; // 联赛ID
	/**
	 * The last page loaded. A refresh resets it to 1, and it only advances after a load-more reply
	 * that has rows.
	 */
	private int curPage = 1; // 列表分页记录：当前页
	/**
	 * Kept as a String because it is passed to the request as-is; success parses it to an int to
	 * detect the last page.
	 */
	private static final String COUNT_PER_PAGE = "10"; // 列表分页记录：每页记录数
	private int state = 0; // 0：无请求，1：正在刷新，2：正在加载

	/**
	 * Stays -1 until the first cheer; it is set just before the fuel request so that success can
	 * find the row.
	 */
	private int cheerPos=-1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		login = StorageUtil.getLogin(this);
		if (login == null) {
			finish();
			Toast.makeText(this, "您尚未登录！", Toast.LENGTH_SHORT).show();
		} else {
			qualifyingId = getIntent().getStringExtra("key_data");
			if (TextUtils.isEmpty(qualifyingId)) {
				finish();
			} else {
				setContentView(R.layout.official_games_teams);
				super.initTopBaseViews("参赛球队", true, false, null);
				initViews();
				listviewTeams.startRefresh();
			}
		}
	}

	private void initViews() {
		listviewTeams = (PListView) findViewById(R.id.official_games_teams_list);
		// The adapter is given this same list object, so changes to teams appear after
		// notifyDataSetChanged.
		teams = new ArrayList<TeamsForSshd>();
		mAdapter = new TeamAdapter(teams);
		listviewTeams.setAdapter(mAdapter);
		listviewTeams.setPListViewListener(this);
		listviewTeams.setPullRefreshEnable(true);
		// Load-more stays off until a reply with a full page turns it on in success.
		listviewTeams.setPullLoadEnable(false);
		super.putTouch2Gesture(listviewTeams);
	}
	
	/** 由于刷新或加载请求参赛球队表 */
	private void requestTeamsList(int pageIndex) {
		RequestService.getTeamsForSshd(this, login.getID(), 
				qualifyingId, pageIndex, COUNT_PER_PAGE);
	}
	
	/** 由于加油请求数据 */
	private void requestCheer(int position) {
		String teamId=null;
		// A position past the end leaves teamId null, so no request is sent and no dialog is
		// shown.
		if(position<teams.size()){
			teamId=teams.get(position).getTeamId();
		}
		if(teamId!=null){
			startProgressDialog();
			/*记录加油球队的位置，当加油成功时，将其显示加油成功*/
			cheerPos=position;
			RequestService.fuelOfficalGame(this, login
					.getID(), login.getPassword(), qualifyingId, teamId);	
		}
	}
	

	/** 当参赛球队表触发刷新事件 */
	@Override
	public void onRefresh() {
		state = 1;
		// A refresh always asks for page 1.
		requestTeamsList(1);
	}

	/** 当参赛球队表触发加载事件 */
	@Override
	public void onLoadMore() {
		state = 2;
		// Example: after pages 1 and 2 have loaded, curPage is 2 and this asks for page 3; curPage
		// only moves once the reply arrives.
		requestTeamsList(curPage + 1);
	}

	@Override
	public void fail(Events<Enum<?>> events, Object message) {
		if (events.type == RequestMethod.GetTeamsForSshd) {
			Toast.makeText(this, (String) message, Toast.LENGTH_SHORT).show();
			// Ends the list's loading display and clears state so the next reply is not misread;
			// teams and curPage are left as they were.
			listviewTeams.onLoadFinish();
			state = 0;
		} else if (events.type == RequestMethod.FuelOfficalGame) {
			Toast.makeText(this, (String) message, Toast.LENGTH_SHORT).show();
			stopProgressDialog();
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void success(Events<Enum<?>> events, Object result) {
		if (events.type == RequestMethod.GetTeamsForSshd) {
			List<TeamsForSshd> data = (List<TeamsForSshd>) result;
			int dataSize = data == null ? 0 : data.size();
			// Example: 10 rows means this is not the final page and load-more is enabled; 7 rows
			// means the final page and load-more is disabled; null or 0 rows counts as past the
			// final page and also disables it.
			boolean isFinalPage = (dataSize < Integer.parseInt(COUNT_PER_PAGE)) ? true
					: false;
			boolean isOverFinalPage = (result == null || dataSize < 1) ? true
					: false;
			if (isOverFinalPage || isFinalPage) {
				listviewTeams.setPullLoadEnable(false);
			} else {
				listviewTeams.setPullLoadEnable(true);
			}
			// State 1 replaces the list and resets the page counter; state 2 appends and advances
			// the page only if rows came back; state 0 leaves the list unchanged.
			switch (state) {
			case 1:
				teams.clear();
				if (data != null) {
					teams.addAll(data);
				}
				curPage = 1;
				mAdapter.notifyDataSetChanged();
				break;
			case 2:
				if (!isOverFinalPage) {
					teams.addAll(data);
					curPage++;
					mAdapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
			}
			listviewTeams.onLoadFinish();
			state = 0;
		} else if (events.type == RequestMethod.FuelOfficalGame) {
			Toast.makeText(this, "您已成功给该队加油！", Toast.LENGTH_SHORT).show();
			//显示球队加油成功
			TeamsForSshd item=teams.get(cheerPos);
			if(item!=null){
				item.setTeamVote(item.getTeamVote()+1);
				item.setIsVote(true);
				mAdapter.notifyDataSetChanged();
			}
			stopProgressDialog();
		}
	}

	private class TeamAdapter extends BaseAdapter {
		private List<TeamsForSshd> list;
		private LayoutInflater inflater;
		private final BitmapLoader loader;
		private final BitmapLoader.ImageCallBack imgCallback;

		public TeamAdapter(List<TeamsForSshd> list) {
			this.list = list;
			inflater = LayoutInflater.from(OfficialGamesTeamsActivity.this);
			loader = new BitmapLoader(OfficialGamesTeamsActivity.this);
			imgCallback = new BitmapLoader.ImageCallBack() {
				@Override
				public void imageLoad(ImageView imgview, Bitmap bitmap) {
					// loadBitmap is given a null view, so this callback only redraws the list and
					// the next getView takes the badge from the loader.
					if (bitmap != null) {
						notifyDataSetChanged();
					}
				}
			};
		}

		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return list == null ? null : list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are not used, so every row returns 0.
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			Holder holder;
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.item_official_games_teams_list, null);
				holder = new Holder();
				holder.badge = (ImageView) convertView
						.findViewById(R.id.iv_item_official_games_teams_list_budge);
				holder.name = (TextView) convertView
						.findViewById(R.id.tv_item_official_games_teams_list_teamname);
				holder.pushnum = (TextView) convertView
						.findViewById(R.id.tv_item_official_games_teams_list_cheercount);
				holder.area = (TextView) convertView
						.findViewById(R.id.tv_item_official_games_teams_list_address);
				holder.cheer = convertView
						.findViewById(R.id.iv_item_official_games_teams_list_cheer);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			TeamsForSshd item = list.get(position);
			holder.name.setText(item.getTeamName());
			holder.pushnum.setText(String.valueOf(item.getTeamVote()));
			holder.area.setText(item.getArea() + "|" + item.getCity());
			// There are three cases: no badge URL shows the default emblem, a bitmap returned at
			// once is shown, and otherwise a loading image stays until the callback redraws.
			if (!TextUtils.isEmpty(item.getBadget())) {
				Bitmap bitmapInCache = loader.loadBitmap(position, null, item
						.getBadget(), imgCallback);
				if (bitmapInCache != null) {
					holder.badge.setImageBitmap(bitmapInCache);
				} else {
					holder.badge
							.setImageResource(R.drawable.item_emblem_loading);
				}
			} else {
				holder.badge.setImageResource(R.drawable.img_default_emblem);
			}
			// Recycled rows must reset both the enabled state and the listener, or a view reused
			// from another team would keep that team's cheer state.
			if(item.getIsVote()){
				holder.cheer.setEnabled(false);
				holder.cheer.setOnClickListener(null);
			}else{
				holder.cheer.setEnabled(true);
				// The final position is captured, so a click sends the cheer for this row's index.
				holder.cheer.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						requestCheer(position);
					}
				});
			}
			return convertView;
		}

	}

	private class Holder {
		private ImageView badge;
		private TextView name;
		private TextView pushnum;
		private TextView area;
		/** 加油的图片选择器 */
		private View cheer;
	}
}
