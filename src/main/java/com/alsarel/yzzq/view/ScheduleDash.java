/*
 * A pull-to-refresh list of match fixtures for one qualifying id, with loading more disabled.
 * onRefresh requests the fight table for that id and passes this view as the callback. success
 * replaces the contents of the list that the adapter also reads and then invalidates the adapter.
 * Both success and fail end the list's loading state. Team badges load through a BitmapLoader,
 * whose callback redraws the list as images arrive.
 */
package com.alsarel.yzzq.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raontie.frame.controller.Events;
import com.raontie.frame.controller.OnRequestListener;
import com.alsarel.yzzq.R;
import com.alsarel.yzzq.api.RequestMethod;
import com.alsarel.yzzq.api.RequestService;
import com.alsarel.yzzq.bean.entity.OfficialGameFight;
import com.alsarel.yzzq.util.BitmapLoader;
import com.alsarel.yzzq.view.plistview.PListView;

import java.util.ArrayList;
import java.util.List;

public class ScheduleDash extends LinearLayout implements PListView.PListViewListener, OnRequestListener {

	/**
	 * Sent with every fight-table request made by onRefresh.
	 */
	private final String qualifyingId;
	private final PListView listview;
	/**
	 * The adapter holds this same instance, and it is only changed in place, never reassigned, so
	 * the adapter always sees the latest rows.
	 */
	private final List<OfficialGameFight> scheduleDashes;
	private final ScheduleDashAdapter mAdapter;
	private final LayoutInflater inflater;

	public ScheduleDash(Context context, String qualifyingId) {
		super(context);
		this.qualifyingId = qualifyingId;
		inflater = LayoutInflater.from(context);
		listview = (PListView) inflater.inflate(R.layout.official_games_schedule_dash, null);
		scheduleDashes = new ArrayList<OfficialGameFight>();
		mAdapter = new ScheduleDashAdapter(context, scheduleDashes);
		init();
	}

	private void init() {
		setBackgroundColor(getContext().getResources().getColor(R.color.list_bg));
		listview.setAdapter(mAdapter);
		listview.setPullLoadEnable(false);
		listview.setPListViewListener(this);
		LinearLayout.LayoutParams pa = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		addView(listview, pa);
		// Starts the first refresh as soon as the view is built.
		listview.startRefresh();
	}

	@Override
	public void onRefresh() {
		RequestService.getOfficialGameFightTable(this, qualifyingId);
	}

	@Override
	public void onLoadMore() {
	}

	@Override
	public void fail(Events<Enum<?>> event, Object data) {
		// Only fight-table events are handled here. The cast expects the failure payload to be a
		// String message.
		if (event.type == RequestMethod.GetOfficialGameFightTable)	{
			Toast.makeText(getContext(), (String) data, Toast.LENGTH_SHORT).show();
			listview.onLoadFinish();
		}
	}

	@Override
	public void success(Events<Enum<?>> event, Object data) {
		if (event.type == RequestMethod.GetOfficialGameFightTable) {
			// Clearing before adding makes each success a full replacement. A null payload leaves
			// the list empty.
			scheduleDashes.clear();
			if (data != null)
				scheduleDashes.addAll((List<OfficialGameFight>) data);
			mAdapter.notifyDataSetInvalidated();
			listview.onLoadFinish();
		}
	}

	public class ScheduleDashAdapter extends BaseAdapter {

		private final LayoutInflater mInflater;
		private final BitmapLoader loader;
		private final BitmapLoader.ImageCallBack imgCallback;
		private List<OfficialGameFight> list;

		public ScheduleDashAdapter(Context context, List<OfficialGameFight> list) {
			this.list = list;
			mInflater = LayoutInflater.from(context);
			loader = new BitmapLoader(context);
			// When a badge arrives, the whole list is redrawn instead of the single ImageView that
			// was passed in. getView then fetches the bitmap again. A null bitmap is ignored, so
			// the default emblem stays.
			imgCallback = new BitmapLoader.ImageCallBack() {
				@Override
				public void imageLoad(ImageView imgview, Bitmap bitmap) {
					if (bitmap != null) {
						ScheduleDashAdapter.this.notifyDataSetChanged();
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
			// With no list this returns the boxed Integer 0 instead of a fixture.
			return list == null ? 0 : list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			// A recycled row reuses the view references stored in its tag, so findViewById runs
			// only once for each inflated row.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_schedule_dash, null);
				holder = new Holder();
				holder.team1emblem = (ImageView) convertView
						.findViewById(R.id.iv_item_schedule_dash_badge_left);
				holder.team1name = (TextView) convertView
						.findViewById(R.id.tv_item_schedule_dash_name_left);
				holder.team1mem = (TextView) convertView
						.findViewById(R.id.tv_item_schedule_dash_mem_left);
				holder.teamscore = (TextView) convertView
						.findViewById(R.id.tv_item_schedule_dash_score);
				holder.team2emblem = (ImageView) convertView
						.findViewById(R.id.iv_item_schedule_dash_badge_right);
				holder.team2name = (TextView) convertView
						.findViewById(R.id.tv_item_schedule_dash_name_right);
				holder.team2mem = (TextView) convertView
						.findViewById(R.id.tv_item_schedule_dash_mem_right);
				holder.dashdate = (TextView) convertView
						.findViewById(R.id.tv_item_schedule_dash_date);
				holder.dashclock = (TextView) convertView
						.findViewById(R.id.tv_item_schedule_dash_clock);
				holder.dashaddress = (TextView) convertView
						.findViewById(R.id.tv_item_schedule_dash_address);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			OfficialGameFight item = list.get(position);
			holder.team1name.setText(item.getTeam1Name());
			holder.team1mem.setText(item.getTeam1Peoples());
			holder.team2name.setText(item.getTeam2Name());
			holder.team2mem.setText(item.getTeam2Peoples());
			holder.teamscore.setText(item.getScroe());

			// playingTime is split on single spaces. For a value "A B", the date shows A and the
			// clock shows B. A value with no space shows entirely as the date, with an empty
			// clock. An empty value yields one empty element, so both fields stay blank.
			String[] time = item.getPlayingTime().split(" ");
			int tiemCount = time != null ? time.length : 0;
			holder.dashdate.setText(tiemCount > 0? time[0] : "");
			holder.dashclock.setText(tiemCount > 1 ? time[1] : "");
			holder.dashaddress.setText(item.getGymnasiumName());
			Bitmap bitmapInCache1 = null;
			// Each badge gets its own number, position*2 for the left badge and position*2+1 for
			// the right. For example, row 3 passes 6 and 7. A null return shows the default emblem
			// until the callback redraws the row.
			if (!TextUtils.isEmpty(item.getBadget1())) {
				bitmapInCache1 = loader.loadBitmap(position * 2, null, item.getBadget1(),
						imgCallback);
			}
			if (bitmapInCache1 != null) {
				holder.team1emblem.setImageBitmap(bitmapInCache1);
			} else {
				holder.team1emblem.setImageResource(R.drawable.img_default_emblem);
			}
			Bitmap bitmapInCache2 = null;
			if (!TextUtils.isEmpty(item.getBadget2())) {
				bitmapInCache2 = loader.loadBitmap(position * 2 + 1, null,
						item.getBadget2(), imgCallback);
			}
			if (bitmapInCache2 != null) {
				holder.team2emblem.setImageBitmap(bitmapInCache2);
			} else {
				holder.team2emblem.setImageResource(R.drawable.img_default_emblem);
			}
			return convertView;
		}
	}

	/**
	 * Caches the views of one fixture row: the badge, name and member count of each team, the
	 * score, the date, the time and the venue.
	 */
	private class Holder {
		private ImageView team1emblem;
		private TextView team1name;
		private TextView team1mem;

		private TextView teamscore;

		private ImageView team2emblem;
		private TextView team2name;
		private TextView team2mem;

		private TextView dashdate;
		private TextView dashclock;
		private TextView dashaddress;
	}

}
