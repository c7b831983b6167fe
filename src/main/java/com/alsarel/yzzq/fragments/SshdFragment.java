/*
 * Shows a pull-to-refresh list of official game entries fetched page by page from RequestService
 * and opens OfficialGamesActivity for a tapped entry. onRefresh and onLoadMore, called through the
 * PListView listener, record the pending request kind in state and ask for a page. The answer
 * comes back through success or fail. success uses state to decide whether to replace or append
 * the data, updates curPage, then resets state to 0. The adapter holds the same gameList instance
 * that setListData and addListData change in place, so a notifyDataSetChanged call is enough to
 * redraw the list.
 */
package com.alsarel.yzzq.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.raontie.frame.controller.Events;
import com.raontie.frame.controller.OnRequestListener;
import com.slidingmenu.lib.SlidingMenu;
import com.alsarel.yzzq.R;
import com.alsarel.yzzq.activity.OfficialGamesActivity;
import com.alsarel.yzzq.api.RequestMethod;
import com.alsarel.yzzq.api.RequestService;
import com.alsarel.yzzq.bean.entity.OfficialGame;
import com.alsarel.yzzq.util.BitmapLoader;
import com.alsarel.yzzq.view.plistview.PListView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class SshdFragment extends BaseFragment implements PListView.PListViewListener,
		AdapterView.OnItemClickListener, OnRequestListener, View.OnClickListener {

	/**
	 * Shared by reference with mAdapter, so it is only ever cleared or appended to, never
	 * reassigned while the view exists.
	 */
	private List<OfficialGame> gameList;
	private PListView listview;
	private OfficialGamesAdapter mAdapter;
	/**
	 * Last page merged into gameList: a refresh sets it to 1, and a load-more requests curPage + 1
	 * and advances it only when that page has items.
	 */
	private int curPage = 1;
	/**
	 * Kind of request in flight: 1 for refresh (replace), 2 for load-more (append), 0 when idle;
	 * success and fail read it and reset it.
	 */
	private int state = 0;

	private SlidingMenu menu;

	public SshdFragment() {
	}

	/**
	 * Keeps the menu so the top-bar back button can toggle it; setRetainInstance lets this
	 * instance, and with it the menu field, survive a configuration change.
	 */
	public SshdFragment(SlidingMenu menu) {
		super();
		this.menu = menu;
		setRetainInstance(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.official_games_list, null);
		super.initTopBaseViews(v, "最新活动", true, false, null);
		listview = (PListView) v.findViewById(R.id.official_games_list_list);
		listview.setPListViewListener(this);
		// Load-more stays off until a response shows a full page.
		listview.setPullLoadEnable(false);
		listview.setPullRefreshEnable(true);
		gameList = new ArrayList<OfficialGame>();
		mAdapter = new OfficialGamesAdapter(gameList, getActivity());
		listview.setAdapter(mAdapter);
		listview.setOnItemClickListener(this);
		addBackClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				menu.toggle();
			}
		});
		v.findViewById(R.id.tv_official_games_list_event)
				.setOnClickListener(this);
		v.findViewById(R.id.tv_official_games_list_other)
				.setOnClickListener(this);
		// Each new view starts again from page 1 and loads at once through the refresh path.
		curPage = 1;
		listview.startRefresh();
		return v;
	}

	@Override
	public void onDestroyView() {
		// Released with the view; notifyListData checks mAdapter for null, so a late response does
		// not touch a dead adapter.
		gameList = null;
		mAdapter = null;
		super.onDestroyView();
	}

	private void requestGameList(int pageIndex) {
		RequestService.getOfficialGameList(this, pageIndex, PAGE_SIZE);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onRefresh() {
		// Set before the request so that success replaces the list instead of appending to it.
		state = 1;
		requestGameList(1);
	}

	@Override
	public void onLoadMore() {
		state = 2;
		requestGameList(curPage + 1);
	}

	/*
	 * -------------ViewHolder-------------
	 */

	private class Holder {
		private ImageView thumbnail;
		private TextView des;
		private TextView name;
	}

	/*
	 * -------------BaseAdapter-------------
	 */
	private class OfficialGamesAdapter extends BaseAdapter {

		private final BitmapLoader loader;
		private final BitmapLoader.ImageCallBack imgCallback;
		private List<OfficialGame> list;
		private final LayoutInflater inflater;

		public OfficialGamesAdapter(List<OfficialGame> list, Context context) {
			super();
			this.list = list;
			this.inflater = LayoutInflater.from(context);
			this.loader = new BitmapLoader(context);
			// When a bitmap arrives later, the whole list is invalidated, so getView runs again
			// and calls loadBitmap for that row once more.
			imgCallback = new BitmapLoader.ImageCallBack() {
				@Override
				public void imageLoad(ImageView imgview, Bitmap bitmap) {
					if (imgview != null && bitmap != null) {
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
			return (position >= 0 && position < getCount() && list != null) ? list
					.get(position) : null;
		}

		@Override
		public long getItemId(int id) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder = null;
			// A recycled row already carries its Holder in its tag, so the findViewById lookups
			// run only for newly inflated rows.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.item_official_games_list, null);
				holder = new Holder();
				holder.thumbnail = (ImageView) convertView
						.findViewById(R.id.official_games_list_item_thumbnail);
				holder.des = (TextView) convertView
						.findViewById(R.id.official_games_list_item_des);
				holder.name = (TextView) convertView
						.findViewById(R.id.official_games_list_item_name);
				convertView.setTag(holder);
			} else
				holder = (Holder) convertView.getTag();
			OfficialGame rst = list.get(position);

			/*
			 * 缓存图片
			 */
			Bitmap bitmap = null;
			// Rows with an empty thumbnail URL skip the loader. A null result from loadBitmap
			// leaves the default drawable in place, and this also overwrites any image left from a
			// recycled row.
			if (!TextUtils.isEmpty(rst.getThumbnail())) {
				bitmap = loader.loadBitmap(position, holder.thumbnail,
						rst.getThumbnail(), imgCallback);
			}
			if (bitmap != null) {
				holder.thumbnail.setImageBitmap(bitmap);
			} else {
				// 默认图片
				holder.thumbnail
						.setImageResource(R.drawable.thumbnail_official_listitem_default);
			}
			holder.name.setText(rst.getTitle());
			holder.des.setText(rst.getDescription());
			return convertView;
		}

	}

	/*
	 * -------------click event-------------
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_official_games_list_event:
		case R.id.tv_official_games_list_other:
			Toast.makeText(getActivity(), "暂未开放", Toast.LENGTH_SHORT).show();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		Adapter adapter = parent.getAdapter();
		Object item = adapter.getItem(position);
		// getItem returns null for an out-of-range position, so such taps are ignored.
		if (item != null && item instanceof OfficialGame) {
			Intent intent = new Intent(getActivity(),
					OfficialGamesActivity.class);
			intent.putExtra("key_data",
					((OfficialGame) item).getQualifyingId());
			startActivity(intent);
		}
	}

	/*
	 * -------------callback-------------
	 */

	@Override
	public void fail(Events<Enum<?>> events, Object errorMsg) {
		// Errors from other request types are ignored, but state is still reset below.
		if (events.type == RequestMethod.GetOfficialGameList) {
			Toast.makeText(getActivity(), (String) errorMsg, Toast.LENGTH_SHORT)
					.show();

			if (listview != null)
				listview.onLoadFinish();
		}
		state = 0;
	}

	@Override
	public void success(Events<Enum<?>> events, Object data) {
		if (events.type == RequestMethod.GetOfficialGameList) {

			@SuppressWarnings("unchecked")
			int size = (data != null) ? ((List) data).size() : 0;

			// A page shorter than the requested PAGE_SIZE is treated as the last one, so
			// load-more is switched off; for example, 7 items disables it and 10 keeps it on.
			boolean normalPageLast = (size < Integer.parseInt(PAGE_SIZE));
			// Null and empty results both count as past the end. With 0 items, a load-more leaves
			// the list untouched.
			boolean overPageLast = (data == null || size < 1);

			// Load-more is offered only after a non-empty, full page. For example, 10 items keep
			// it on and 0 or 7 items turn it off.
			if (!overPageLast && !normalPageLast)
				setPullLoadEnable(true);
			else
				setPullLoadEnable(false);

			switch (state) {
			case 1:
				setListData((List<OfficialGame>) data);
				// A refresh always restarts paging, whatever page was shown before.
				curPage = 1;
				notifyListData();
				break;
			case 2:
				// Example: curPage is 2, a load-more asks for page 3 and gets 10 items, which are
				// appended, and curPage becomes 3. If it gets 0 items, nothing changes.
				if (!overPageLast) {
					addListData((List<OfficialGame>) data);
					curPage++;
					notifyListData();
				}
				break;
			}
			// Ends the pull indicator in both the refresh and the load-more case.
			if (listview != null)
				listview.onLoadFinish();
		}

		// Back to idle, so a stray later response for this type neither replaces nor appends.
		state = 0;
	}

	/*
	 * 通知ListView数据刷新
	 */
	private void notifyListData() {
		if (mAdapter != null)
			mAdapter.notifyDataSetChanged();
	}

	/**
	 * 设置下拉加载可用状态
	 */
	private void setPullLoadEnable(boolean status) {
		if (listview != null) {
			listview.setPullLoadEnable(status);
		}
	}

	/**
	 * 设置List数据，先清空再添加
	 */
	private void setListData(List<OfficialGame> dataList) {
		if (gameList != null) {
			gameList.clear();
		}
		// Reuses the append path, so a null dataList just leaves the list empty.
		addListData(dataList);
	}

	/**
	 * 添加数据
	 */
	private void addListData(List<OfficialGame> dataList) {
		// Recreates the list if onDestroyView has cleared it.
		if (gameList == null) {
			gameList = new ArrayList<OfficialGame>();
		}
		if (dataList != null) {
			gameList.addAll(dataList);
		}
	}

}
