/*
 * Shows one team's players as a grid with four players to a row. init() reads the team id, name
 * and emblem URL from the launching Intent and fills the header. When all three are present, it
 * requests the roster with the stored login's ID and shows a progress dialog. success() replaces
 * the shared playersForTeams list and calls showData(), which works out allCount and lines;
 * MyAdapter then reads those values to fill each row's cells. Tapping a cell opens
 * PlayerBioActivity for that player, and a failed request shows the error as a toast.
 */
package com.alsarel.yzzq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raontie.frame.controller.Events;
import com.raontie.frame.controller.OnRequestListener;
import com.alsarel.yzzq.R;
import com.alsarel.yzzq.api.RequestMethod;
import com.alsarel.yzzq.api.RequestService;
import com.alsarel.yzzq.bean.entity.Login;
import com.alsarel.yzzq.bean.entity.PlayersForTeam;
import com.alsarel.yzzq.util.StorageUtil;
import com.alsarel.yzzq.view.CircularImage;
import com.alsarel.yzzq.view.CustomScrollView;
import com.alsarel.yzzq.view.plistview.PListView;

import java.util.ArrayList;
import java.util.List;

public class TeamPlayerListActivity extends BaseChildActivity implements
		OnRequestListener {
	/**
	 * init() reads all three extras, and the roster request is sent only when none of them is
	 * null, so a launcher must set every one.
	 */
	public static final String KEY_TEAM_ID = "key_team_id";// 球队id
	public static final String KEY_TEAM_NAME = "key_team_name";// 球队name
	public static final String KEY_TEAM_EMBLEM = "key_team_emblem";// 球队头像url

	private CircularImage emblem;// 头像
	private TextView tvName;// 名字
	private PListView tPlayerList;
	private List<PlayersForTeam> playersForTeams;
	private MyAdapter adapter;
	/**
	 * allCount is the number of players in playersForTeams at the last showData(). lines is the
	 * number of grid rows, which is allCount divided by COUNT and rounded up.
	 */
	private int allCount = 0;
	private int lines = 0;
	/**
	 * Players per row. getView's switch has cases for cell indices 0 to 3 only, and cellWidth is
	 * the screen width divided by this value.
	 */
	private static final int COUNT = 4;
	private LayoutInflater inflater;
	/**
	 * Read in init() before the adapter is built, because MyAdapter's constructor derives every
	 * cell size from it.
	 */
	private int screenWidth = 0;

	private String teamId, teamName, teamEmblem;
	/**
	 * Taken from StorageUtil in init(); its ID is sent with the roster request.
	 */
	private Login login;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before init(), since init() looks up views by id.
		setContentView(R.layout.team_player_list);
		initTopBaseViews("球队球员列表", true, false, null);
		addBackClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TeamPlayerListActivity.this.finish();
			}
		});
		// Runs after the top bar is set up. It builds the views and adapter and may start the
		// network request.
		init();
	}

	private void init() {
		login = StorageUtil.getLogin(this);
		inflater = LayoutInflater.from(this);
		screenWidth = this.getResources().getDisplayMetrics().widthPixels;
		// The list sits inside this scroll view, which is why the touch listener below hands
		// scrolling to the outer view.
		CustomScrollView sv = (CustomScrollView) findViewById(R.id.team_player_list_scrollview);
		sv.setCanDrawTop(false);
		emblem = (CircularImage) findViewById(R.id.team_player_list_emblem);
		tvName = (TextView) findViewById(R.id.team_player_list_name);
		tPlayerList = (PListView) findViewById(R.id.team_player_list_List);
		playersForTeams = new ArrayList<PlayersForTeam>();
		// Created only after screenWidth is set on the line above, so the constructor's size
		// calculations use the real width.
		tPlayerList.setAdapter(adapter = new MyAdapter());
		tPlayerList.setPullLvHeight(false);
		tPlayerList.setPullLoadEnable(false);
		tPlayerList.setPullRefreshEnable(true);
		// Swallow touches so the list itself does not scroll inside the scroll view
		tPlayerList.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		// getStringExtra returns null for a missing extra, and that makes the check below skip the
		// request.
		teamId = getIntent().getStringExtra(KEY_TEAM_ID);
		teamName = getIntent().getStringExtra(KEY_TEAM_NAME);
		teamEmblem = getIntent().getStringExtra(KEY_TEAM_EMBLEM);
		// The default emblem is set first, so the header still shows an image when the extras are
		// incomplete.
		emblem.setResource(R.drawable.img_default_emblem);
		if (teamId != null && teamName != null && teamEmblem != null) {
			emblem.setImageFromUrl(teamEmblem);
			tvName.setText(teamName);
			// The dialog is closed again in both success() and fail().
			startProgressDialog();
			RequestService.getPlayersForTeam(this, login.getID(), teamId);
		}

	}

	/**
	 * Each list item is one row holding up to COUNT player cells, so the adapter counts rows, not
	 * players.
	 */
	public class MyAdapter extends BaseAdapter {

		/**
		 * Java runs the field initializers below before this constructor body, even though they
		 * appear later in the source, so their zero values do not overwrite the sizes computed
		 * here.
		 */
		public MyAdapter() {
			// Cell sizes derive from screenWidth, so the adapter must be built after init() has
			// read the display width, or every size is 0. Integer division throughout: for a 1080
			// px width, cellWidth = 270, imgp = 27, posw = (270 - 54) / 6 = 36 and imgw = 180.
			cellWidth = screenWidth / COUNT;
			imgp = cellWidth / 10;
			posw = (cellWidth - imgp * 2) / 6;
			imgw = posw * 5;
		}

		/**
		 * cellWidth is the width of one cell and imgp is the padding on each side of a cell. imgw
		 * is the side of the square avatar and the width of the name label, and posw is the width
		 * of the position label.
		 */
		int cellWidth = 0;
		int imgp = 0;
		int imgw = 0, posw = 0;

		@Override
		public int getCount() {
			// This is lines, not allCount. For 10 players it is 3 rows.
			return lines;
		}

		@Override
		public Object getItem(int position) {
			// Returns the row index itself, not a player.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Each row holds four cells, and cell i of row position shows player position * COUNT + i.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused as they are. Every cell is reset below so that a reused row
			// shows none of its previous players.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.team_player_list_item,
						null);
			}
			LinearLayout item1 = (LinearLayout) convertView
					.findViewById(R.id.team_player_list_item_1);
			LinearLayout item2 = (LinearLayout) convertView
					.findViewById(R.id.team_player_list_item_2);
			LinearLayout item3 = (LinearLayout) convertView
					.findViewById(R.id.team_player_list_item_3);
			LinearLayout item4 = (LinearLayout) convertView
					.findViewById(R.id.team_player_list_item_4);
			// All four cells start hidden. Only the cells bound in the loop become visible, so
			// unused cells in a short last row stay blank but keep their space.
			item1.setVisibility(View.INVISIBLE);
			item2.setVisibility(View.INVISIBLE);
			item3.setVisibility(View.INVISIBLE);
			item4.setVisibility(View.INVISIBLE);
			// Each row shows up to COUNT players; the last row may be partial
			int count=COUNT;
			// Only the last row can be partial. With 10 players, row 2 gets 10 % 4 = 2 cells. With
			// 8 players the remainder is 0, so the last row is full with 4 cells.
			if(position==lines-1){
				if(allCount%COUNT==0){
					count=COUNT;
				}else{
					count=allCount%COUNT;
				}
			}
			for (int i = 0; i < count; i++) {
				// For example, row 2, cell 1 maps to list index 2 * 4 + 1 = 9.
				PlayersForTeam playersForTeam = playersForTeams.get((position
						* COUNT)
						+ i);

				LinearLayout item = null;
				CircularImage img = null;
				TextView header = null;
				TextView levelname = null;
				TextView pos = null;
				// Each cell uses its own view ids: the first cell's ids have no suffix, and the
				// others end in 2, 3 or 4.
				switch (i) {
				case 0:
					img = (CircularImage) item1
							.findViewById(R.id.team_player_list_item_img);
					header = (TextView) item1
							.findViewById(R.id.team_player_list_item_header);
					levelname = (TextView) item1
							.findViewById(R.id.team_player_list_item_levelname);
					pos = (TextView) item1
							.findViewById(R.id.team_player_list_item_position);
					item = item1;
					break;
				case 1:
					img = (CircularImage) item2
							.findViewById(R.id.team_player_list_item_img2);
					header = (TextView) item2
							.findViewById(R.id.team_player_list_item_header2);
					levelname = (TextView) item2
							.findViewById(R.id.team_player_list_item_levelname2);
					pos = (TextView) item2
							.findViewById(R.id.team_player_list_item_position2);
					item = item2;
					break;
				case 2:
					img = (CircularImage) item3
							.findViewById(R.id.team_player_list_item_img3);
					header = (TextView) item3
							.findViewById(R.id.team_player_list_item_header3);
					levelname = (TextView) item3
							.findViewById(R.id.team_player_list_item_levelname3);
					pos = (TextView) item3
							.findViewById(R.id.team_player_list_item_position3);
					item = item3;
					break;
				case 3:
					img = (CircularImage) item4
							.findViewById(R.id.team_player_list_item_img4);
					header = (TextView) item4
							.findViewById(R.id.team_player_list_item_header4);
					levelname = (TextView) item4
							.findViewById(R.id.team_player_list_item_levelname4);
					pos = (TextView) item4
							.findViewById(R.id.team_player_list_item_position4);
					item = item4;
					break;
				default:
					break;
				}
				// img stays null when i has no case in the switch, and then the cell is skipped.
				if (img != null) {
					item.setVisibility(View.VISIBLE);
					// The sizes are applied on every bind, so recycled cells also get the
					// dimensions computed for this screen width.
					item.setPadding(imgp, imgp, imgp, imgp);
					img.setLayoutParams(new RelativeLayout.LayoutParams(imgw, imgw));
					levelname.setLayoutParams(new LinearLayout.LayoutParams(imgw,
							LinearLayout.LayoutParams.WRAP_CONTENT));
					pos.setLayoutParams(new LinearLayout.LayoutParams(posw,
							LinearLayout.LayoutParams.MATCH_PARENT));
					img.setType(CircularImage.TYPE_ROUNDEDCORNER);
					// The default head image is set before the URL is requested, so a player
					// without a head URL still shows an avatar.
					img.setResource(R.drawable.img_default_head);
					img.setImageFromUrl(playersForTeam.getHead());
					// The captain marker is shown only for the team leader. INVISIBLE keeps its
					// space, so cells stay aligned.
					header.setVisibility(playersForTeam.getIsTeamLeader() ? View.VISIBLE : View.INVISIBLE);
					// The text reads " LV", then the level, a space and the name; level "1" gives
					// " LV1 " followed by the name.
					levelname.setText(" LV" + playersForTeam.getLevel() + " "
							+ playersForTeam.getName());
					pos.setText(playersForTeam.getPosition());
					// A new listener is attached on every bind, replacing the one on a recycled
					// cell, so a tap always opens the player currently shown in that cell.
					item.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(
									TeamPlayerListActivity.this,
									PlayerBioActivity.class);
							// The player's ID is passed under the key "ID" for PlayerBioActivity
							// to read.
							intent.putExtra("ID", playersForTeam.getID());
							startActivity(intent);
						}
					});
				}
			}
			return convertView;
		}
	}

	/**
	 * Recomputes the row counts from the current list before notifying the adapter, because
	 * getCount and getView read allCount and lines. For 9 players, 9 / 4 = 2 and the remainder is
	 * 1, so there are 3 rows. An empty list gives 0 rows and an empty grid.
	 */
	private void showData() {
		allCount = playersForTeams.size();
		lines = allCount / COUNT;
		lines = (allCount % COUNT) != 0 ? lines + 1 : lines;
		// The adapter must be notified after lines changes, or the list keeps drawing the old
		// number of rows.
		adapter.notifyDataSetChanged();
		tPlayerList.setPullLvHeight(false);
	}

	// Appends placeholder players for layout testing
	private void falseData() {
		// Every entry below copies the head URL of the first player, so the list must already hold
		// at least one player or get(0) throws.
		PlayersForTeam playersForTeam = new PlayersForTeam();
		playersForTeam.setHead(playersForTeams.get(0).getHead());
		playersForTeam.setPosition("前锋");
		playersForTeam.setName("张三娃");
		playersForTeam.setLevel("1");
		playersForTeam.setIsTeamLeader(false);
		// Each block adds an identical entry with the same name, position and level and no leader
		// flag. There are 31 such blocks, so 31 entries are added in all.
		playersForTeams.add(playersForTeam);

		playersForTeam = new PlayersForTeam();
		playersForTeam.setHead(playersForTeams.get(0).getHead());
		playersForTeam.setPosition("前锋");
		playersForTeam.setName("张三娃");
		playersForTeam.setLevel("1");
		playersForTeam.setIsTeamLeader(false);
		playersForTeams.add(playersForTeam);

		playersForTeam = new PlayersForTeam();
		playersForTeam.setHead(playersForTeams.get(0).getHead());
		playersForTeam.setPosition("前锋");
		playersForTeam.setName("张三娃");
		playersForTeam.setLevel("1");
		playersForTeam.setIsTeamLeader(false);
		playersForTeams.add(playersForTeam);

		playersForTeam = new PlayersForTeam();
		playersForTeam.setHead(playersForTeams.get(0).getHead());
		playersForTeam.setPosition("前锋");
		playersForTeam.setName("张三娃");
		playersForTeam.setLevel("1");
		playersForTeam.setIsTeamLeader(false);
		playersForTeams.add(playersForTeam);

		playersForTeam = new PlayersForTeam();
		playersForTeam.setHead(playersForTeams.get(0).getHead());
		playersForTeam.setPosition("前锋");
		playersForTeam.setName("张三娃");
		playersForTeam.setLevel("1");
		playersForTeam.setIsTeamLeader(false);
		playersForTeams.add(playersForTeam);

		playersForTeam = new PlayersForTeam();
		playersForTeam.setHead(playersForTeams.get(0).getHead());
		playersForTeam.setPosition("前锋");
		playersForTeam.setName("张三娃");
		playersForTeam.setLevel("1");
		playersForTeam.setIsTeamLeader(false);
		playersForTeams.add(playersForTeam);

		playersForTeam = new PlayersForTeam();
		playersForTeam.setHead(playersForTeams.get(0).getHead());
		playersForTeam.setPosition("前锋");
		playersForTeam.setName("张三娃");
		playersForTeam.setLevel("1");
		playersForTeam.setIsTeamLeader(false);
		playersForTeams.add(playersForTeam);

		playersForTeam = new PlayersForTeam();
		playersForTeam.setHead(playersForTeams.get(0).getHead());
		playersForTeam.setPosition("前锋");
		playersForTeam.setName("张三娃");
		playersForTeam.setLevel("1");
		playersForTeam.setIsTeamLeader(false);
		playersForTeams.add(playersForTeam);

		playersForTeam = new PlayersForTeam();
		playersForTeam.setHead(playersForTeams.get(0).getHead());
		playersForTeam.setPosition("前锋");
		playersForTeam.setName("张三娃");
		playersForTeam.setLevel("1");
		playersForTeam.setIsTeamLeader(false);
		playersForTeams.add(playersForTeam);

		playersForTeam = new PlayersForTeam();
		playersForTeam.setHead(playersForTeams.get(0).getHead());
		playersForTeam.setPosition("前锋");
		playersForTeam.setName("张三娃");
		playersForTeam.setLevel("1");
		playersForTeam.setIsTeamLeader(false);
		playersForTeams.add(playersForTeam);

		playersForTeam = new PlayersForTeam();
		playersForTeam.setHead(playersForTeams.get(0).getHead());
		playersForTeam.setPosition("前锋");
		playersForTeam.setName("张三娃");
		playersForTeam.setLevel("1");
		playersForTeam.setIsTeamLeader(false);
		playersForTeams.add(playersForTeam);

		playersForTeam = new PlayersForTeam();
		playersForTeam.setHead(playersForTeams.get(0).getHead());
		playersForTeam.setPosition("前锋");
		playersForTeam.setName("张三娃");
		playersForTeam.setLevel("1");
		playersForTeam.setIsTeamLeader(false);
		playersForTeams.add(playersForTeam);

		playersForTeam = new PlayersForTeam();
		playersForTeam.setHead(playersForTeams.get(0).getHead());
		playersForTeam.setPosition("前锋");
		playersForTeam.setName("张三娃");
		playersForTeam.setLevel("1");
		playersForTeam.setIsTeamLeader(false);
		playersForTeams.add(playersForTeam);

		playersForTeam = new PlayersForTeam();
		playersForTeam.setHead(playersForTeams.get(0).getHead());
		playersForTeam.setPosition("前锋");
		playersForTeam.setName("张三娃");
		playersForTeam.setLevel("1");
		playersForTeam.setIsTeamLeader(false);
		playersForTeams.add(playersForTeam);

		playersForTeam = new PlayersForTeam();
		playersForTeam.setHead(playersForTeams.get(0).getHead());
		playersForTeam.setPosition("前锋");
		playersForTeam.setName("张三娃");
		playersForTeam.setLevel("1");
		playersForTeam.setIsTeamLeader(false);
		playersForTeams.add(playersForTeam);

		playersForTeam = new PlayersForTeam();
		playersForTeam.setHead(playersForTeams.get(0).getHead());
		playersForTeam.setPosition("前锋");
		playersForTeam.setName("张三娃");
		playersForTeam.setLevel("1");
		playersForTeam.setIsTeamLeader(false);
		playersForTeams.add(playersForTeam);

		playersForTeam = new PlayersForTeam();
		playersForTeam.setHead(playersForTeams.get(0).getHead());
		playersForTeam.setPosition("前锋");
		playersForTeam.setName("张三娃");
		playersForTeam.setLevel("1");
		playersForTeam.setIsTeamLeader(false);
		playersForTeams.add(playersForTeam);

		playersForTeam = new PlayersForTeam();
		playersForTeam.setHead(playersForTeams.get(0).getHead());
		playersForTeam.setPosition("前锋");
		playersForTeam.setName("张三娃");
		playersForTeam.setLevel("1");
		playersForTeam.setIsTeamLeader(false);
		playersForTeams.add(playersForTeam);

		playersForTeam = new PlayersForTeam();
		playersForTeam.setHead(playersForTeams.get(0).getHead());
		playersForTeam.setPosition("前锋");
		playersForTeam.setName("张三娃");
		playersForTeam.setLevel("1");
		playersForTeam.setIsTeamLeader(false);
		playersForTeams.add(playersForTeam);

		playersForTeam = new PlayersForTeam();
		playersForTeam.setHead(playersForTeams.get(0).getHead());
		playersForTeam.setPosition("前锋");
		playersForTeam.setName("张三娃");
		playersForTeam.setLevel("1");
		playersForTeam.setIsTeamLeader(false);
		playersForTeams.add(playersForTeam);

		playersForTeam = new PlayersForTeam();
		playersForTeam.setHead(playersForTeams.get(0).getHead());
		playersForTeam.setPosition("前锋");
		playersForTeam.setName("张三娃");
		playersForTeam.setLevel("1");
		playersForTeam.setIsTeamLeader(false);
		playersForTeams.add(playersForTeam);

		playersForTeam = new PlayersForTeam();
		playersForTeam.setHead(playersForTeams.get(0).getHead());
		playersForTeam.setPosition("前锋");
		playersForTeam.setName("张三娃");
		playersForTeam.setLevel("1");
		playersForTeam.setIsTeamLeader(false);
		playersForTeams.add(playersForTeam);

		playersForTeam = new PlayersForTeam();
		playersForTeam.setHead(playersForTeams.get(0).getHead());
		playersForTeam.setPosition("前锋");
		playersForTeam.setName("张三娃");
		playersForTeam.setLevel("1");
		playersForTeam.setIsTeamLeader(false);
		playersForTeams.add(playersForTeam);

		playersForTeam = new PlayersForTeam();
		playersForTeam.setHead(playersForTeams.get(0).getHead());
		playersForTeam.setPosition("前锋");
		playersForTeam.setName("张三娃");
		playersForTeam.setLevel("1");
		playersForTeam.setIsTeamLeader(false);
		playersForTeams.add(playersForTeam);

		playersForTeam = new PlayersForTeam();
		playersForTeam.setHead(playersForTeams.get(0).getHead());
		playersForTeam.setPosition("前锋");
		playersForTeam.setName("张三娃");
		playersForTeam.setLevel("1");
		playersForTeam.setIsTeamLeader(false);
		playersForTeams.add(playersForTeam);

		playersForTeam = new PlayersForTeam();
		playersForTeam.setHead(playersForTeams.get(0).getHead());
		playersForTeam.setPosition("前锋");
		playersForTeam.setName("张三娃");
		playersForTeam.setLevel("1");
		playersForTeam.setIsTeamLeader(false);
		playersForTeams.add(playersForTeam);

		playersForTeam = new PlayersForTeam();
		playersForTeam.setHead(playersForTeams.get(0).getHead());
		playersForTeam.setPosition("前锋");
		playersForTeam.setName("张三娃");
		playersForTeam.setLevel("1");
		playersForTeam.setIsTeamLeader(false);
		playersForTeams.add(playersForTeam);

		playersForTeam = new PlayersForTeam();
		playersForTeam.setHead(playersForTeams.get(0).getHead());
		playersForTeam.setPosition("前锋");
		playersForTeam.setName("张三娃");
		playersForTeam.setLevel("1");
		playersForTeam.setIsTeamLeader(false);
		playersForTeams.add(playersForTeam);

		playersForTeam = new PlayersForTeam();
		playersForTeam.setHead(playersForTeams.get(0).getHead());
		playersForTeam.setPosition("前锋");
		playersForTeam.setName("张三娃");
		playersForTeam.setLevel("1");
		playersForTeam.setIsTeamLeader(false);
		playersForTeams.add(playersForTeam);

		playersForTeam = new PlayersForTeam();
		playersForTeam.setHead(playersForTeams.get(0).getHead());
		playersForTeam.setPosition("前锋");
		playersForTeam.setName("张三娃");
		playersForTeam.setLevel("1");
		playersForTeam.setIsTeamLeader(false);
		playersForTeams.add(playersForTeam);

		playersForTeam = new PlayersForTeam();
		playersForTeam.setHead(playersForTeams.get(0).getHead());
		playersForTeam.setPosition("前锋");
		playersForTeam.setName("张三娃");
		playersForTeam.setLevel("1");
		playersForTeam.setIsTeamLeader(false);
		// The last copy; this method only appends, and the counts are recomputed only when
		// showData() runs afterwards.
		playersForTeams.add(playersForTeam);

	}

	/**
	 * Called when a request fails. It closes the dialog opened in init() and shows the error's
	 * string form, which reads "null" for a null error.
	 */
	@Override
	public void fail(Events<Enum<?>> event, Object error) {
		stopProgressDialog();
		simpleToast("" + error);
		// Only the default branch exists, so every request type is handled the same way.
		switch ((RequestMethod) event.type) {
		default:
			break;
		}
	}

	/**
	 * Called with the result of a finished request, and only the roster request is handled.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void success(Events<Enum<?>> event, Object data) {
		// The dialog is closed before the result is checked, so it closes even when the data is
		// unusable.
		stopProgressDialog();
		switch ((RequestMethod) event.type) {
		case GetPlayersForTeam:
			// Null or non-list data leaves the current grid unchanged. The list's element type is
			// not checked here.
			if (data != null && data instanceof List) {
				// The list is cleared and refilled in place, so the adapter keeps reading the same
				// list object. An empty result leads to zero rows.
				playersForTeams.clear();
				playersForTeams.addAll((List<PlayersForTeam>) data);
				// allCount and lines must be recomputed before the grid can show the new players.
				showData();
			}
			break;
		default:
			break;
		}
	}

}
