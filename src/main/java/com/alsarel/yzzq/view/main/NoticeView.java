/*
 * Shows a paged, pull-to-refresh list of notices for the main activity. initViews wires the list
 * so that each refresh or load-more gesture requests one page from RequestService, with this
 * object as the listener. The page comes back through success or fail, which stop the matching
 * spinner. Success either replaces or extends the shared notices list and tells the inner adapter
 * to redraw. Tapping a row opens a detail screen for that notice's ID under REQUESTCODE, and
 * startRefresh re-reads the stored login before loading again.
 */
package com.alsarel.yzzq.view.main;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raontie.frame.controller.Events;
import com.raontie.frame.controller.OnRequestListener;
import com.alsarel.yzzq.R;
import com.alsarel.yzzq.activity.MainActivity;
import com.alsarel.yzzq.activity.NoticesDetailActivity;
import com.alsarel.yzzq.api.RequestMethod;
import com.alsarel.yzzq.api.RequestService;
import com.alsarel.yzzq.bean.entity.Login;
import com.alsarel.yzzq.bean.entity.Notices;
import com.alsarel.yzzq.util.StorageUtil;
import com.alsarel.yzzq.view.plistview.PListView;
import com.alsarel.yzzq.view.plistview.PListView.PListViewListener;

import java.util.ArrayList;
import java.util.List;

public class NoticeView implements OnRequestListener, OnItemClickListener {
	private final MainActivity activity;
	private final View view;
	private final LayoutInflater inflater;
	private PListView pListView;
	private NotificationCenterAdapter adapter;
	private List<Notices> notices;
	private Login login;
	/**
	 * Page numbers start at 1: a refresh resets this to 1, and each load-more increments it before
	 * sending the request.
	 */
	private int pageIndex = 1;
	private int pageSize = 20;
	/**
	 * Records which gesture sent the last request, so the callbacks know which spinner to stop and
	 * whether to clear the list first.
	 */
	private boolean isRefresh = true;
	public static final int REQUESTCODE = 121314;

	public NoticeView(MainActivity activity) {
		this.activity = activity;
		inflater = LayoutInflater.from(this.activity);
		view = inflater.inflate(R.layout.main_activity_notice_layout, null);
		initViews();
	}

	public View getView() {
		return view;
	}

	private void initViews() {
		login = StorageUtil.getLogin(activity);
		pListView = (PListView) view
				.findViewById(R.id.notification_center_listview);
		pListView.setOnItemClickListener(this);
		// Load-more stays off until a page arrives holding exactly pageSize items.
		pListView.setPullLoadEnable(false);
		pListView.setPullRefreshEnable(true);
		pListView.setPListViewListener(new PListViewListener() {

			@Override
			public void onRefresh() {
				pageIndex = 1;
				isRefresh = true;
				RequestService.getNotices(NoticeView.this, login.getID(),
						pageIndex, pageSize);
			}

			@Override
			public void onLoadMore() {
				pageIndex++;
				isRefresh = false;
				RequestService.getNotices(NoticeView.this, login.getID(),
						pageIndex, pageSize);
			}
		});
		notices = new ArrayList<Notices>();
		adapter = new NotificationCenterAdapter();
		pListView.setAdapter(adapter);
		pListView.startRefresh();
	}

	@Override
	public void fail(Events<Enum<?>> event, Object msg) {
		RequestMethod method = (RequestMethod) event.type;
		switch (method) {
		case GetNotices:
			if (isRefresh) {
				pListView.stopRefresh();
			} else {
				pListView.stopLoadMore();
			}
			// After any failure only a later full page turns load-more back on.
			pListView.setPullLoadEnable(false);
			break;
		default:
			break;
		}
		activity.simpleToast("" + msg);
	}

	@Override
	public void success(Events<Enum<?>> event, Object result) {
		// The spinner is stopped before the request type is checked, so this happens for every
		// request type.
		if (isRefresh) {
			pListView.stopRefresh();
		} else {
			pListView.stopLoadMore();
		}
		RequestMethod method = (RequestMethod) event.type;
		switch (method) {
		case GetNotices:
			pListView.setPullLoadEnable(false);
			if (result != null) {
				@SuppressWarnings("unchecked")
				List<Notices> temps = (List<Notices>) result;
				// An empty load-more page changes neither the list nor the adapter; an empty refresh
				// empties the list.
				if (temps.size() > 0) {
					// With pageSize 20, a page of 20 enables load-more, while a page of 19 leaves
					// it off.
					if (temps.size() == pageSize) {
						pListView.setPullLoadEnable(true);
					}
					if (isRefresh) {
						// A refresh clears the list before adding so its first page replaces the
						// old rows, whereas load-more appends after them.
						notices.clear();
					}
					notices.addAll(temps);
					adapter.notifyDataSetChanged();
				} else if (isRefresh) {
					notices.clear();
					adapter.notifyDataSetChanged();
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position 0 is the list header
		if (position >= 1 && position <= notices.size()) {
			// Tapping position 1 opens notices.get(0).
			Notices temp = notices.get(position - 1);
			Intent intent = new Intent(activity, NoticesDetailActivity.class);
			intent.putExtra("ID", temp.getID());
			activity.startActivityForResult(intent, REQUESTCODE);
		}
	}

	public void startRefresh() {
		// Re-reading the login means the next request uses the currently stored ID.
		login = StorageUtil.getLogin(activity);
		pListView.startRefresh();
	}

	public class NotificationCenterAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return notices.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position index, not the Notices object.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused, but their child views are looked up again on every call.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.notices_layout_item,
						null);
			}
			TextView tvTitle = (TextView) convertView
					.findViewById(R.id.notice_title);
			TextView tvTime = (TextView) convertView
					.findViewById(R.id.notice_time);
			TextView top = (TextView) convertView
					.findViewById(R.id.notice_processed);
			Notices temp = notices.get(position);
			tvTitle.setText(temp.getTitle());
			tvTime.setText(temp.getDateCreated());
			// The processed marker is visible for unprocessed notices and INVISIBLE for processed
			// ones, so it still keeps its space in the row.
			if (temp.getHasProcessed()) {
				top.setVisibility(View.INVISIBLE);
			} else {
				top.setVisibility(View.VISIBLE);
			}
			return convertView;
		}

	}

}
