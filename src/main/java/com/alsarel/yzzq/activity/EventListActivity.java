/*
 * Shows a paged list of activities in a pull-to-refresh list and opens a detail screen for a
 * tapped row. The list's refresh and load-more callbacks set pageIndex and isRefresh, then ask
 * RequestService for a page with this activity as listener. success and fail read isRefresh back
 * to know which indicator to stop and whether to replace or append to activityLists. MyAdapter
 * draws rows from activityLists and loads each row's picture asynchronously, scaled to
 * screenWidth.
 */
package com.alsarel.yzzq.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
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
import com.alsarel.yzzq.api.RequestService;
import com.alsarel.yzzq.bean.entity.ActivityList;
import com.alsarel.yzzq.util.ImageCacheUtil;
import com.alsarel.yzzq.view.plistview.PListView;

import java.util.ArrayList;
import java.util.List;

/** 
 * 类描述：活动列表
 * 
 */
public class EventListActivity extends BaseChildActivity implements AdapterView.OnItemClickListener,
		OnRequestListener {

	/**
	 * Page numbers start at 1; a refresh resets to 1 and each load-more adds 1 before its request.
	 */
	private int pageIndex = 1;
	/**
	 * Page size asked of the server; a reply with exactly this many items is taken as a sign that
	 * another page may exist.
	 */
	private int pageSize = 20;
	/**
	 * Set by the list callbacks just before each request and read when the reply arrives, so only
	 * one request's mode is tracked at a time.
	 */
	private boolean isRefresh = true;// true 为刷新  false为加载

	private MyAdapter adapter;

	private LayoutInflater inflater;
	private PListView eventListPl;

	/**
	 * Rows shown by MyAdapter; list position p maps to index p - 1 because of the list header.
	 */
	private List<ActivityList> activityLists;

	private DisplayMetrics dm;
	private int screenWidth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.event_list_layout);
		initTopBaseViews("活动", true, false, R.drawable.qmlt_send_txt_img);
		initViews();
		// 得到屏幕的宽
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Read after initViews has run; getView's image callback scales pictures to this width.
		screenWidth = dm.widthPixels;
	}

	/**
	 * 函数名称 : initViews 功能描述 : 处理界面事件 参数说明 :
	 */
	private void initViews() {
		inflater = LayoutInflater.from(this);
		eventListPl = (PListView) findViewById(R.id.event_list_plist);
		activityLists = new ArrayList<ActivityList>();

		eventListPl.setOnItemClickListener(this);
		// 设置列表支持的功能
		eventListPl.setPullLoadEnable(false);
		// Only refresh is on at first; load-more is turned on later by success, and only when a
		// full page arrives.
		eventListPl.setPullRefreshEnable(true);
		eventListPl.setPListViewListener(new PListView.PListViewListener() {

			@Override
			public void onRefresh() {
				// 刷新，重新请求数据
				pageIndex = 1;
				isRefresh = true;
				requestDataList(pageIndex);

			}

			@Override
			public void onLoadMore() {
				// 加载更多数据
				pageIndex = pageIndex + 1;
				isRefresh = false;
				requestDataList(pageIndex);

			}
		});

		adapter = new MyAdapter();
		eventListPl.setAdapter(adapter);
		// Asks the list to start a refresh once the listener and adapter above are in place.
		eventListPl.startRefresh();
	}

	/**
	 * 函数名称 : requestDataList 功能描述 : 请求活动列表 参数说明 :
	 * 
	 * @param pageIndex
	 */
	private void requestDataList(int pageIndex) {
		// Sends the field pageIndex, which onRefresh and onLoadMore set just before calling; the
		// reply arrives in success or fail because this activity is the listener.
		RequestService.getActivityList(this, this.pageIndex, pageSize);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 去除头部head
		if (position < 1 || position > activityLists.size()) {
			// Position 0 is the header, and any position beyond the data, such as a footer, is
			// ignored.
			return;
		}

		Intent intent = new Intent(EventListActivity.this, EventDetailActivity.class);
		// position - 1 undoes the header offset: position 1 opens activityLists index 0, so with 3
		// items only positions 1 to 3 open a detail.
		intent.putExtra("ID", activityLists.get(position - 1).getID());
		startActivity(intent);

	}

	@Override
	public void fail(Events<Enum<?>> event, Object result) {
		// The result is turned into text by concatenation, so a null result shows as "null".
		simpleToast(result + "");
		if (isRefresh) {
			eventListPl.stopRefresh();
		} else {
			eventListPl.stopLoadMore();
		}

		// Load-more stays off after a failure until a later success with a full page turns it back
		// on.
		eventListPl.setPullLoadEnable(false);
	}

	@Override
	public void success(Events<Enum<?>> event, Object result) {

		if (isRefresh) {
			eventListPl.stopRefresh();
		} else {
			eventListPl.stopLoadMore();
		}
		// Load-more is turned off first and turned back on below only for a full page: 20 items
		// means there may be more, 13 means this was the last page.
		eventListPl.setPullLoadEnable(false);

		// A null or empty result leaves the shown items and the adapter as they are, even on a
		// refresh.
		if (result != null) {
			@SuppressWarnings("unchecked")
			List<ActivityList> lists = (List<ActivityList>) result;
			if (lists.size() > 0) {
				if (lists.size() == pageSize) {
					// 有可能有更多
					eventListPl.setPullLoadEnable(true);
				}

				// A refresh replaces the items; a load-more appends the new page after them.
				if (isRefresh) {
					activityLists.clear();
				}
				activityLists.addAll(lists);
				adapter.notifyDataSetChanged();
			}
		}

	}

	public class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Reads activityLists directly, so changes appear only after notifyDataSetChanged.
			return activityLists.size();
		}

		@Override
		public Object getItem(int postion) {
			// Returns the position itself rather than the item; row data is read from
			// activityLists by position.
			return postion;
		}

		@Override
		public long getItemId(int postion) {
			return postion;
		}

		@Override
		public View getView(final int postion, View view, ViewGroup parent) {
			if (view == null) {
				// Rows are reused when the list passes one back, so every field below is set again
				// for each position.
				view = inflater.inflate(R.layout.event_list_item_layout, null);
			}

			// 活动名称
			TextView title = (TextView) view.findViewById(R.id.event_list_item_title);
			// 活动日期
			TextView date = (TextView) view.findViewById(R.id.event_list_item_date);
			// 图片
			final ImageView img = (ImageView) view.findViewById(R.id.event_list_item_img);
			// 活动描述
			TextView describe = (TextView) view.findViewById(R.id.event_list_item_describe);

			ActivityList activityList = activityLists.get(postion);
			title.setText(activityList.getTitle());
			date.setText(activityList.getPublishTime());
			describe.setText(activityList.getAbstract());

			img.setVisibility(View.GONE);
			// The image is hidden and the row tagged with its position, so a late bitmap for an
			// earlier position is dropped once the row has been reused.
			img.setTag(postion+"");

			ImageCacheUtil.getInstance().getBitmapForUrl(activityList.getImage(), 0, 0,
					new ImageCacheUtil.ImageCacheUtilCallBack() {

						@Override
						public void getBitmap(Bitmap bitmap) {
							// Shows the bitmap only if the row still belongs to this position.
							if ((postion+"").equals(img.getTag())) {
								img.setVisibility(View.VISIBLE);
								
								// Scales to full screen width while keeping the aspect ratio: a
								// 400x200 bitmap on a 1080 px wide screen becomes 1080x540.
								bitmap = Bitmap.createScaledBitmap(bitmap,
										screenWidth,
										(int) ((float) bitmap.getHeight() * screenWidth / bitmap.getWidth()),
										true);
								img.setImageBitmap(bitmap);
							}
						}
					});


			return view;
		}

	}

}
