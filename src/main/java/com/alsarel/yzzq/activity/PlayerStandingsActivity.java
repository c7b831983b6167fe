/*
 * Shows the logged-in player's overall totals in four text views and, below them, a paged list of
 * match records loaded through RequestService with this activity as the listener. Pull-to-refresh
 * asks for page 1 and load-more asks for the next page. The success and fail callbacks stop
 * whichever spinner isRefresh points to, then replace or extend the records list that MyAdapter
 * reads. pageIndex, isRefresh and records are shared between the listeners and callbacks, so
 * initViews must run before initData.
 */
package com.alsarel.yzzq.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raontie.frame.controller.Events;
import com.raontie.frame.controller.OnRequestListener;
import com.alsarel.yzzq.R;
import com.alsarel.yzzq.api.RequestMethod;
import com.alsarel.yzzq.api.RequestService;
import com.alsarel.yzzq.bean.entity.Login;
import com.alsarel.yzzq.bean.entity.PlayerRecords;
import com.alsarel.yzzq.util.BitmapLoader;
import com.alsarel.yzzq.util.StorageUtil;
import com.alsarel.yzzq.view.plistview.PListView;

import java.util.ArrayList;
import java.util.List;

public class PlayerStandingsActivity extends BaseChildActivity implements
		AdapterView.OnItemClickListener, OnRequestListener {
	private PListView listView;
	private LayoutInflater inflater;
	private TextView player_appear;
	private TextView player_goal;
	private TextView player_assist;
	private TextView player_remedy;
	private Login login;
	private PlayerRecords playerRecords;
	private List<PlayerRecords> records;
	private MyAdapter adapter;
	private BitmapLoader loader;
	/**
	 * 1-based page number sent with each request; refresh resets it to 1 and load-more increments
	 * it before asking.
	 */
	private int pageIndex = 1;
	/**
	 * Page size sent to the server, and also the test for more data: only a page of exactly this
	 * many rows turns load-more on.
	 */
	private int pageSize = 20;
	/**
	 * Records which gesture started the pending request, so the callbacks stop the right spinner
	 * and know whether to replace or append rows.
	 */
	private boolean isRefresh = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.playerbio_standings);
		initTopBaseViews("球员比赛记录", true, false, null);
		addBackClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// initData reads login and the text views, so initViews has to run first.
		initViews();
		initData();
	}

	private void initViews() {
		login = StorageUtil.getLogin(this);
		inflater = LayoutInflater.from(this);
		listView = (PListView) findViewById(R.id.player_competition_listview);
		player_appear = (TextView) findViewById(R.id.player_appear);
		player_goal = (TextView) findViewById(R.id.player_goal);
		player_assist = (TextView) findViewById(R.id.player_assist);
		player_remedy = (TextView) findViewById(R.id.player_remedy);
	}

	private void initData() {
		// Without a stored login the totals are left as the layout shows them, and refresh later
		// stops at the not-logged-in toast.
		if (login != null) {
			player_appear.setText(login.getCompetitionTimes().toString());
			player_goal.setText(login.getGoals().toString());
			player_assist.setText(login.getAssists().toString());
			player_remedy.setText(login.getFighting().toString());
		}
		listView.setOnItemClickListener(this);
		// Load-more stays off until a full page arrives, so onLoadMore can only run after a
		// refresh that passed the login check.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setPListViewListener(new PListView.PListViewListener() {

			@Override
			public void onRefresh() {
				if (login == null) {
					simpleToast("您尚未登录！");
					listView.stopRefresh();
					return;
				}
				pageIndex = 1;
				isRefresh = true;
				RequestService.getPlayerRecords(PlayerStandingsActivity.this, login.getID(), pageIndex, pageSize);
			}

			@Override
			public void onLoadMore() {
				pageIndex++;
				isRefresh = false;
				// login is not checked here because load-more is only enabled in success, which
				// needs an earlier request from onRefresh with a non-null login.
				RequestService.getPlayerRecords(PlayerStandingsActivity.this, login.getID(), pageIndex, pageSize);
			}
		});
		loader = new BitmapLoader(this);
		records = new ArrayList<PlayerRecords>();
		listView.setAdapter(adapter = new MyAdapter());
		// Comes after records and adapter are created, since the refresh result is written into
		// records and announced through adapter.
		listView.startRefresh();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	public class StandingsItem {
		public TextView name;
		public TextView goal;
		public TextView assist;
		public TextView remedy;
		public TextView scroe;
		public TextView address;
		public TextView time;
		public TextView date;
		public TextView teamName_1;
		public TextView teamName_2;
		public ImageView teamEmblem_1;
		public ImageView teamEmblem_2;
	}

	/**
	 * Reads the shared records list directly, so it must be notified after records changes.
	 * getItem returns the position, not the record.
	 */
	public class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return records.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated only when none is recycled. Its views are looked up once and
			// kept as the tag, so later calls just rebind them.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.playerbio_standings_item, null);
				item = new StandingsItem();
				item.name = (TextView) convertView
						.findViewById(R.id.playerbio_standing_name);
				item.goal = (TextView) convertView
						.findViewById(R.id.playerbio_standing_goal);
				item.assist = (TextView) convertView
						.findViewById(R.id.playerbio_standing_assist);
				item.remedy = (TextView) convertView
						.findViewById(R.id.playerbio_standing_remedy);
				item.scroe = (TextView) convertView
						.findViewById(R.id.playerbio_standing_scroe);
				item.address = (TextView) convertView
						.findViewById(R.id.playerbio_standing_address);
				item.time = (TextView) convertView
						.findViewById(R.id.playerbio_standing_time);
				item.date = (TextView) convertView
						.findViewById(R.id.playerbio_standing_date);
				item.teamName_1 = (TextView) convertView
						.findViewById(R.id.playerbio_standing_team_name_1);
				item.teamName_2 = (TextView) convertView
						.findViewById(R.id.playerbio_standing_team_name_2);
				item.teamEmblem_1 = (ImageView) convertView
						.findViewById(R.id.playerbio_standing_team_emblem_1);
				item.teamEmblem_2 = (ImageView) convertView
						.findViewById(R.id.playerbio_standing_team_emblem_2);
				convertView.setTag(item);
			}

			// item is a single activity field that is reassigned on every call and holds no state
			// between rows.
			item = (StandingsItem) convertView.getTag();
			playerRecords = records.get(position);
			item.name.setText(playerRecords.getQualifyingName());
			item.goal.setText("进：" + playerRecords.getGoals());
			item.assist.setText("助：" + playerRecords.getAssists());
			item.remedy.setText("扑：" + playerRecords.getFighting());
			item.scroe.setText(playerRecords.getScroe());
			item.address.setText(playerRecords.getGymnasiumName());
			item.teamName_1.setText(playerRecords.getTeam1Name());
			item.teamName_2.setText(playerRecords.getTeam2Name());
			// Date and time are only set when the playing time splits into exactly two parts on a
			// space, such as a date and a clock time. Otherwise a recycled row keeps whatever it
			// last showed.
			String[] dateAndTime = playerRecords.getPlayingTime().split(" ");
			if (dateAndTime.length == 2) {
				item.date.setText(dateAndTime[0]);
				item.time.setText(dateAndTime[1]);
			}
			loader.loadBitmap(item.teamEmblem_1, playerRecords.getTeam1Badget(), null);
			loader.loadBitmap(item.teamEmblem_2, playerRecords.getTeam2Badget(), null);
			return convertView;
		}
	}

	private StandingsItem item;

	public void setData() {
		for (int i = 0; i < 20; i++) {
			playerRecords = new PlayerRecords();
			playerRecords.setQualifyingName("西南片区大学友谊赛");
			playerRecords.setGoals(2);
			playerRecords.setAssists(1);
			playerRecords.setFighting(0);
			playerRecords.setGymnasiumName("20号足球公园 3号球场");
			playerRecords.setPlayingTime("2014-03-11 14:00");
			playerRecords.setScroe("2：3");
			playerRecords.setTeam1Name("成都印象球队");
			playerRecords.setTeam2Name("蓉城新星球队");
			playerRecords.setTeam1Badget("");
			playerRecords.setTeam2Badget("");
			records.add(playerRecords);
		}
	}

	@Override
	public void fail(Events<Enum<?>> event, Object data) {
		simpleToast("" + data);
		if (isRefresh) {
			listView.stopRefresh();
		} else {
			listView.stopLoadMore();
		}
		// Any failure turns load-more off, so the next attempt has to start from a refresh.
		listView.setPullLoadEnable(false);
	}

	@Override
	public void success(Events<Enum<?>> events, Object data) {
		if (isRefresh) {
			listView.stopRefresh();
		} else {
			listView.stopLoadMore();
		}
		// events.type is cast to RequestMethod, so every request sent with this listener is
		// expected to carry that enum.
		switch ((RequestMethod) events.type) {
		case GetPlayerRecords:
			listView.setPullLoadEnable(false);
			if (data != null) {
				List<PlayerRecords> playerRecords = (List<PlayerRecords>) data;
				if (playerRecords.size() > 0) {
					// With pageSize 20, a page of 20 rows turns load-more back on, while a page of
					// 7 leaves it off because it was the last page.
					if (playerRecords.size() == pageSize) {
						listView.setPullLoadEnable(true);
					}
					// A refresh replaces the list, and load-more appends to it.
					if (isRefresh) {
						records.clear();
					}
					records.addAll(playerRecords);
					adapter.notifyDataSetChanged();
				} else if (isRefresh) {
					records.clear();
				}
				if (records.size() == 0) {
					adapter.notifyDataSetChanged();
				}
			}
			break;
		default:
			break;
		}
	}
}
