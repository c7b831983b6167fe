/*
 * Shows a fixed list of official leagues taken from DataUtil.getOfficialGames() and opens
 * OfficialGamesActivity for the league the user taps. initViews wires a PListView with both
 * pull-to-refresh and pull-to-load switched off, so the list never asks for more data. Each row's
 * thumbnail comes from BitmapLoader. When a bitmap arrives, the adapter refreshes the whole list
 * so that getView asks the loader again and can show the image.
 */
package com.alsarel.yzzq.activity;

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
import com.alsarel.yzzq.bean.OfficialGame;
import com.alsarel.yzzq.util.BitmapLoader;
import com.alsarel.yzzq.util.DataUtil;
import com.alsarel.yzzq.view.plistview.PListView;

import java.util.List;

/**
 * 赛事列表（重大赛事）页面<br>
 * 
 * 
 */
public class OfficialGamesListActivity extends BaseChildActivity implements
		AdapterView.OnItemClickListener {
	private PListView listview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.official_games_list);
		initTopBaseViews("联赛", true, false, null);
		initViews();
	}

	private void initViews() {
		listview = (PListView) findViewById(R.id.official_games_list_list);
		// Both pull actions stay off because the adapter is given the complete list when it is
		// built.
		listview.setPullLoadEnable(false);
		listview.setPullRefreshEnable(false);
		listview.setAdapter(new OfficialGamesAdapter(DataUtil
				.getOfficialGames()));
		listview.setOnItemClickListener(this);
		super.putTouch2Gesture(listview);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The detail screen reads the tapped game's id as "key_data" (the header row has no game).
		Intent intent=new Intent(this, OfficialGamesActivity.class);
		// The click position counts the list's own extra rows, so the item is looked up through
		// parent.getAdapter() and not through the inner adapter.
		Object game = parent.getAdapter().getItem(position);
		intent.putExtra("key_data", game == null ? null : ((OfficialGame) game).getId());
		startActivity(intent);
	}

	/**
	 * Adapter over a list that never changes after construction; getCount and getItem treat a null
	 * list as empty.
	 */
	private class OfficialGamesAdapter extends BaseAdapter {
		private List<OfficialGame> list;
		private LayoutInflater inflater;
		private final BitmapLoader loader;
		private final BitmapLoader.ImageCallBack imgCallback;

		public OfficialGamesAdapter(List<OfficialGame> list) {
			this.list = list;
			inflater = LayoutInflater.from(OfficialGamesListActivity.this);
			loader = new BitmapLoader(OfficialGamesListActivity.this);
			// The callback ignores which ImageView the bitmap was for and redraws every row; a
			// null bitmap from a failed load leaves the placeholder in place.
			imgCallback = new BitmapLoader.ImageCallBack() {
				@Override
				public void imageLoad(ImageView imgview, Bitmap bitmap) {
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
			// A row id is the game's id string parsed as a number.
			return list == null ? 0 : Long.parseLong(list.get(position)
					.getId());
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			// Rows are recycled: a view is inflated and its children cached in a Holder tag only
			// when there is no convertView to reuse.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_official_games_list,
						null);
				holder = new Holder();
				holder.thumbnail = (ImageView) convertView
						.findViewById(R.id.official_games_list_item_thumbnail);
				holder.name = (TextView) convertView
						.findViewById(R.id.official_games_list_item_name);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			OfficialGame item = list.get(position);
			// Starts as null, so a game with no thumbnail URL skips the loader and falls through
			// to the default image.
			Bitmap bitmapInCache = null;
			if (!TextUtils.isEmpty(item.getThumbnail())) {
				bitmapInCache = loader.loadBitmap(position, holder.thumbnail,
						item.getThumbnail(), imgCallback);
			}
			// A bitmap returned at once is shown directly; otherwise the default image stays until
			// the callback triggers a redraw.
			if (bitmapInCache != null) {
				holder.thumbnail.setImageBitmap(bitmapInCache);
			} else {
				holder.thumbnail
						.setImageResource(R.drawable.thumbnail_listview_default);
			}
			holder.name.setText(item.getName());
			return convertView;
		}

	}

	private class Holder {
		private ImageView thumbnail;
		private TextView name;
	}
}
