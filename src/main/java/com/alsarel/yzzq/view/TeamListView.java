/*
 * Shows a searchable, area-filtered list of teams that pages in results from the server and opens
 * a team's details on tap. Pull-to-refresh and the search button reset to page one, and load-more
 * asks for the next page. Both go through RequestService with this view as the listener. The
 * success and fail callbacks use the shared isRefresh flag to stop the matching indicator and to
 * decide whether new rows replace or extend teamsForZhscs. The adapter reads that same list.
 */
package com.alsarel.yzzq.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.raontie.frame.controller.Events;
import com.raontie.frame.controller.OnRequestListener;
import com.alsarel.yzzq.R;
import com.alsarel.yzzq.activity.TeamDetailsActivity;
import com.alsarel.yzzq.api.RequestMethod;
import com.alsarel.yzzq.api.RequestService;
import com.alsarel.yzzq.bean.entity.TeamsForZhsc;
import com.alsarel.yzzq.util.DialogUtil;
import com.alsarel.yzzq.util.DialogUtil.CallBackAreaAlertDialog;
import com.alsarel.yzzq.view.plistview.PListView;
import com.alsarel.yzzq.view.plistview.PListView.PListViewListener;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class TeamListView extends FrameLayout implements OnClickListener, OnItemClickListener, OnRequestListener {
	
	public static final int FLAG_GRZX = 0;
	public static final int FLAG_ZHSC = 1;
	
	private TeamAdapter adapter;
	private List<TeamsForZhsc> teamsForZhscs;
	private View layout;
	
	private TextView team_area;
	private EditText team_search_text;
	private ImageView team_search_btn;
	private PListView team_listview;
	
	/**
	 * Empty until the area dialog sets them, so the first request sends no city or area filter.
	 */
	private String city = "";
	private String area = "";
	private String name = "";
	/**
	 * Pages are numbered from 1; refresh resets to 1 and load-more increments before requesting.
	 */
	private int pageIndex = 1;
	private int pageSize = 20;
	/**
	 * Set just before each request so the callbacks know which kind of request they are answering.
	 */
	private boolean isRefresh = true;
	
	private Context context;
	private LayoutInflater inflater;
	
	public TeamListView(Context context) {
		super(context);
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		layout = inflater.inflate(R.layout.team_list, null);
		layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(layout);
		initView();
		// Must run after initView because it wires listeners onto the views found there.
		initData();
	}
	
	/** 隐藏软键盘 **/
	public void hideSoftInput() {
		if (team_search_text != null) {
			InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(team_search_text.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	/** 初始化View **/
	private void initView() {
		team_area = (TextView) layout.findViewById(R.id.team_area);
		team_search_text = (EditText) layout.findViewById(R.id.team_search_text);
		team_search_btn = (ImageView) layout.findViewById(R.id.team_search_btn);
		team_listview = (PListView) layout.findViewById(R.id.team_listview);
	}
	
	/** 初始化Data **/
	private void initData() {
		team_area.setOnClickListener(this);
		team_search_btn.setOnClickListener(this);
		team_listview.setOnItemClickListener(this);
		team_listview.setPullLoadEnable(false);
		team_listview.setPullRefreshEnable(true);
		team_listview.setPListViewListener(new PListViewListener() {
			@Override
			public void onRefresh() {
				pageIndex = 1;
				isRefresh = true;
				// The search text is read only on refresh, so load-more keeps the query of the
				// last refresh even if the box was edited since.
				name = team_search_text.getText().toString().trim();
				// When the chosen area equals the city, the area is sent as empty, so only the
				// city filter applies; for example city "A" and area "A" sends area "".
				RequestService.getTeamsForZhsc(TeamListView.this, city, city.equals(area) ? "" : area, name, pageIndex, pageSize);
			}

			@Override
			public void onLoadMore() {
				pageIndex++;
				isRefresh = false;
				RequestService.getTeamsForZhsc(TeamListView.this, city, city.equals(area) ? "" : area, name, pageIndex, pageSize);
			}
		});
		// Created before the adapter is attached because getCount reads it.
		teamsForZhscs = new ArrayList<TeamsForZhsc>();
		team_listview.setAdapter(adapter = new TeamAdapter());
		// Asks the list to begin a refresh, which loads the first page when the view is built.
		team_listview.startRefresh();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.team_area:// 地区
				DialogUtil.areaAlertDialog(getContext(), new CallBackAreaAlertDialog() {
					
					@Override
					public void choose(String chosenCity, String chosenArea) {
						// Choosing an area only stores the filter; it takes effect on the next
						// refresh from the search button or a pull.
						city = chosenCity;
						area = chosenArea;
						team_area.setText(chosenArea);
					}
					
					@Override
					public void cancel() {
						
					}
				});
				break;
			case R.id.team_search_btn:// 搜索
				hideSoftInput();
				// Search reuses the refresh path, so it always restarts from page one.
				team_listview.startRefresh();
				break;
			default:
				break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int postion, long id) {
		Intent intent = new Intent(getContext(), TeamDetailsActivity.class);
		// The list position is shifted down by one before indexing the data, so position 1 maps to
		// the first team.
		intent.putExtra("TeamId", teamsForZhscs.get(postion-1).getID());
		getContext().startActivity(intent);
	}
	
	@Override
	public void fail(Events<Enum<?>> events, Object errorMsg) {
		// String concatenation turns any message, including null, into printable text.
		DialogUtil.createShortToast(getContext(), errorMsg + "");
		if (isRefresh) {
			team_listview.stopRefresh();
		} else {
			team_listview.stopLoadMore();
		}
		// Load-more stays off after a failure until a later successful full page turns it back on.
		team_listview.setPullLoadEnable(false);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void success(Events<Enum<?>> events, Object data) {
		// The indicator is stopped before the event type is checked, so it stops for every
		// response.
		if (isRefresh) {
			team_listview.stopRefresh();
		} else {
			team_listview.stopLoadMore();
		}
		switch ((RequestMethod) events.type) {
			case GetTeamsForZhsc:
				team_listview.setPullLoadEnable(false);
				if (data != null) {
					if (isRefresh) {
						teamsForZhscs.clear();
					}
					List<TeamsForZhsc> teams = (List<TeamsForZhsc>) data;
					if (teams.size() > 0){
						// Only a full page suggests more rows exist; with pageSize 20, a reply of
						// 20 enables load-more while 13 leaves it off.
						if (teams.size() == pageSize){
							team_listview.setPullLoadEnable(true);
						}
						teamsForZhscs.addAll(teams);
					}
					// A null reply skips this block, leaving the current rows unchanged.
					adapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
		}
	}


	/**
	 * teams_list_item
	 * 
	 */
	public class TeamListItem {
		/**
		 * Holds the row's child views so they are looked up once per inflated row, not on every
		 * bind.
		 */
		public CircularImage emblem;
		public TextView name;
		public TextView recruit;
		public TextView integral;
		public TextView numpeople;
		public TextView join;
		public TextView post;
	}
	
	/**
	 * 组队列表 适配器
	 * 
	 */
	public class TeamAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return teamsForZhscs.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the team; callers needing the team index
			// teamsForZhscs directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.teams_list_item, null);
				TeamListItem item = new TeamListItem();
				item.emblem = (CircularImage) convertView.findViewById(R.id.team_item_emblem);
				item.name = (TextView) convertView.findViewById(R.id.team_item_name);
				item.recruit = (TextView) convertView.findViewById(R.id.team_item_recruit);
				item.integral = (TextView) convertView.findViewById(R.id.team_item_integral);
				item.numpeople = (TextView) convertView.findViewById(R.id.team_item_numpeople);
				item.join = (TextView) convertView.findViewById(R.id.team_item_join);
				item.post = (TextView) convertView.findViewById(R.id.tv_teams_list_item_post);
				convertView.setTag(item);
			}
			// The holder tag is set only when a row is first inflated, so recycled rows reuse it.
			final TeamListItem item = (TeamListItem) convertView.getTag();
			final TeamsForZhsc team = teamsForZhscs.get(position);
			
			item.name.setText(team.getName());
			item.recruit.setVisibility(team.getIsRecruiting()?View.VISIBLE:View.GONE);
			item.integral.setText("积分：" + team.getIntegral());
			item.numpeople.setText("人数：" + team.getPeoples());
			item.post.setText("公告：" + (team.getAnnouncement() != null ? team.getAnnouncement() :""));
			
			// The default emblem is set on every bind so a recycled row never keeps the previous
			// team's badge; a URL is loaded over it only when non-empty.
			item.emblem.setType(CircularImage.TYPE_ROUNDEDCORNER);
			item.emblem.setResource(R.drawable.img_default_emblem);
			if (!TextUtils.isEmpty(team.getBadget())) {
				item.emblem.setImageFromUrl(team.getBadget());
			}

			return convertView;
		}
	}
	

}
