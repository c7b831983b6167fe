/*
 * Shows upcoming matches from DataUtil.getSchedules() in a PListView, each row pairing two teams'
 * badge, area, name and push count, and opens ScheduleSoonDetailActivity when a row is tapped. The
 * inner adapter inflates each row layout once and keeps its child views in a Holder stored in the
 * row's tag, so recycled rows skip the lookups. On every bind it resets both badges to a
 * placeholder, then fills each one from the BitmapLoader result or from the callback it passes in.
 */
package com.alsarel.yzzq.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsarel.yzzq.R;
import com.alsarel.yzzq.bean.Schedule;
import com.alsarel.yzzq.util.AnimationUtil;
import com.alsarel.yzzq.util.BitmapLoader;
import com.alsarel.yzzq.util.DataUtil;
import com.alsarel.yzzq.view.plistview.PListView;

import java.util.List;

public class ScheduleSoonActivity extends BaseChildActivity implements
		AdapterView.OnItemClickListener {

	private PListView listview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.schedule_soon);
		initTopBaseViews("即将开战", true, false, null);
		initViews();
		// Must come after initViews, which is where listview is assigned; called earlier it would
		// receive null.
		putTouch2Gesture(listview);
	}

	private void initViews() {
		listview = (PListView) findViewById(R.id.lst_schedule_soon);
		// Both pull gestures are off; rows come only from the single getSchedules() call below,
		// and no reload path exists.
		listview.setPullLoadEnable(false);
		listview.setPullRefreshEnable(false);
		listview.setAdapter(new ScheduleSoonAdapter(this, DataUtil
				.getSchedules()));
		listview.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		Intent intent = new Intent(this, ScheduleSoonDetailActivity.class);
		// Only this source tag goes in the intent, not the tapped position; the detail screen
		// compares it with "schedule_soon" to choose its title bar.
		intent.putExtra("mFrom", "schedule_soon");
		startActivity(intent);
	}

	/**
	 * Cached child views of one inflated row, stored in the row's tag.
	 */
	private class Holder {
		private TextView team1name;
		private TextView team2name;
		private TextView team1area;
		private TextView team2area;
		private TextView team1pushnum;
		private TextView team2pushnum;
		private ImageView team1badge;
		private ImageView team2badge;
		private ImageView team1star;
		private ImageView team2star;
	}

	private class ScheduleSoonAdapter extends BaseAdapter {
		private BitmapLoader loader;
		private LayoutInflater mInflater;
		private List<Schedule> list;
		private Context context;

		public ScheduleSoonAdapter(Context context, List<Schedule> list) {
			this.context = context;
			this.list = list;
			mInflater = LayoutInflater.from(context);
			loader = new BitmapLoader(context);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			// When list is null this returns the Integer 0 instead of a Schedule, so callers
			// cannot assume the type.
			return list == null ? 0 : list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is just its position, e.g. the third row has id 2.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			Holder holder;
			// Only a fresh row is inflated and searched for its views; a recycled one reuses the
			// Holder from its tag.
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.item_schedule_soon_list, null);
				holder = new Holder();
				holder.team1badge = (ImageView) convertView
						.findViewById(R.id.schedule_soon_item_team1_badge);
				holder.team1area = (TextView) convertView
						.findViewById(R.id.schedule_soon_item_team1_area);
				holder.team1name = (TextView) convertView
						.findViewById(R.id.schedule_soon_item_team1_name);
				holder.team1pushnum = (TextView) convertView
						.findViewById(R.id.schedule_soon_item_team1_pushnum);
				holder.team2badge = (ImageView) convertView
						.findViewById(R.id.schedule_soon_item_team2_badge);
				holder.team2area = (TextView) convertView
						.findViewById(R.id.schedule_soon_item_team2_area);
				holder.team2name = (TextView) convertView
						.findViewById(R.id.schedule_soon_item_team2_name);
				holder.team2pushnum = (TextView) convertView
						.findViewById(R.id.schedule_soon_item_team2_pushnum);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			final Schedule item = list.get(position);
			// Show the placeholder first so a recycled row does not show the previous match's badge
			// while this one loads, or when this one has none.
			holder.team1badge.setImageResource(R.drawable.thumbnail_listview_default);
			// TextUtils.isEmpty is true for both null and "", so a match without a badge URL keeps
			// the placeholder.
			if (!TextUtils.isEmpty(item.getTeam1badge())) {
				// A non-null return is shown and faded in at once; otherwise the callback sets the
				// bitmap on the view it is given, fades it in and asks the list to redraw its
				// rows.
				Bitmap bitmapInCache = loader.loadBitmap(position,
						holder.team1badge, item.getTeam1badge(),
						new BitmapLoader.ImageCallBack() {
							@Override
							public void imageLoad(ImageView imageView,
									Bitmap bitmap) {
								imageView.setImageBitmap(bitmap);
								imageView.startAnimation(AnimationUtil.getFadeInAnimation(context));
								notifyDataSetChanged();
							}
						});
				if (bitmapInCache != null) {
					holder.team1badge.setImageBitmap(bitmapInCache);
					holder.team1badge.startAnimation(AnimationUtil.getFadeInAnimation(context));
				}
			}
			// The second badge follows the same placeholder-then-load steps, but a bitmap returned
			// at once is set without the fade-in.
			holder.team2badge.setImageResource(R.drawable.thumbnail_listview_default);
			if (!TextUtils.isEmpty(item.getTeam2badge())) {
				Bitmap bitmapInCache = loader.loadBitmap(position,
						holder.team2badge, item.getTeam2badge(),
						new BitmapLoader.ImageCallBack() {
							@Override
							public void imageLoad(ImageView imageView,
									Bitmap bitmap) {
								imageView.setImageBitmap(bitmap);
								imageView.startAnimation(AnimationUtil.getFadeInAnimation(context));
								notifyDataSetChanged();
							}
						});
				if (bitmapInCache != null) {
					holder.team2badge.setImageBitmap(bitmapInCache);
				}
			}
			// Every text field is set on every bind, so a recycled row never keeps the previous
			// match's text.
			holder.team1area.setText(item.getTeam1area());
			holder.team1name.setText(item.getTeam1name());
			holder.team1pushnum.setText(item.getTeam1pushnum());
			holder.team2area.setText(item.getTeam2area());
			holder.team2name.setText(item.getTeam2name());
			holder.team2pushnum.setText(item.getTeam2pushnum());
			return convertView;
		}

	};

}
