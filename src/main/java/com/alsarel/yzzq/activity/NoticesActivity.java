/*
 * Shows a paged list of notices for the stored login and opens a detail screen when one is tapped.
 * The pull list's refresh resets to page 1 and its load-more advances the page, and both send the
 * same GetNotices request with this activity as listener. success and fail then stop whichever
 * indicator isRefresh names and decide whether load-more stays enabled. The notices list is shared
 * with the inner adapter, which renders it, and returning from the detail screen starts a new
 * refresh.
 */
package com.alsarel.yzzq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raontie.frame.controller.Events;
import com.raontie.frame.controller.OnRequestListener;
import com.alsarel.yzzq.R;
import com.alsarel.yzzq.api.RequestMethod;
import com.alsarel.yzzq.api.RequestService;
import com.alsarel.yzzq.bean.entity.Login;
import com.alsarel.yzzq.bean.entity.Notices;
import com.alsarel.yzzq.util.StorageUtil;
import com.alsarel.yzzq.view.plistview.PListView;

import java.util.ArrayList;
import java.util.List;

public class NoticesActivity extends BaseChildActivity implements OnRequestListener,
		AdapterView.OnItemClickListener {

	private Login login;

	private List<Notices> notices;

	private LayoutInflater inflater;

	private PListView pListView;

	private NotificationCenterAdapter adapter;

	/**
	 * Page number sent with each request; refresh puts it back to 1 and load-more adds one before
	 * requesting.
	 */
	private int pageIndex = 1;
	private int pageSize = 20;
	/**
	 * Records which gesture started the pending request, so the callbacks know which indicator to
	 * stop and whether to replace or append rows.
	 */
	private boolean isRefresh = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notices_layout);

		initTopBaseViews("通知中心", true, false, null);
		addBackClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		initViews();
	}

	private void initViews() {
		login = StorageUtil.getLogin(this);

		inflater = LayoutInflater.from(this);

		pListView = (PListView) findViewById(R.id.notification_center_listview);
		pListView.setOnItemClickListener(this);
		// Load-more starts disabled; only a full page in success turns it on.
		pListView.setPullLoadEnable(false);
		pListView.setPullRefreshEnable(true);
		pListView.setPListViewListener(new PListView.PListViewListener() {
			@Override
			public void onRefresh() {
				pageIndex = 1;
				isRefresh = true;
				RequestService.getNotices(NoticesActivity.this,
						login.getID(), pageIndex, pageSize);
			}

			@Override
			public void onLoadMore() {
				pageIndex++;
				isRefresh = false;
				RequestService.getNotices(NoticesActivity.this,
						login.getID(), pageIndex, pageSize);
			}
		});

		// notices and the adapter are created before startRefresh, because the callbacks and
		// getView read them.
		notices = new ArrayList<Notices>();
		pListView.setAdapter(adapter = new NotificationCenterAdapter());
		pListView.startRefresh();
	}

	@Override
	public void fail(Events<Enum<?>> events, Object errorMsg) {
		switch ((RequestMethod) events.type) {
		case GetNotices:
			if (isRefresh) {
				pListView.stopRefresh();
			} else {
				pListView.stopLoadMore();
			}
			// After a failure load-more is switched off, so the user must pull to refresh before
			// paging further.
			pListView.setPullLoadEnable(false);
			break;
		default:
			break;
		}
		
		simpleToast(errorMsg + "");
	}

	@Override
	public void success(Events<Enum<?>> events, Object object) {
		if (isRefresh) {
			pListView.stopRefresh();
		} else {
			pListView.stopLoadMore();
		}

		switch ((RequestMethod) events.type) {
		case GetNotices:
			// Load-more is reset off and re-enabled only for a full page: with pageSize 20, a
			// reply of 20 items enables it, while a reply of 7 leaves it off.
			pListView.setPullLoadEnable(false);
			if (object != null) {
				List<Notices> noticeList = (List<Notices>) object;
				if (noticeList.size() > 0) {
					// a full page means there may be more to load
					if (noticeList.size() == pageSize) {
						pListView.setPullLoadEnable(true);
					}

					if (isRefresh) {
						notices.clear();
					}
					notices.addAll(noticeList);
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
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// the list's header occupies position 0
		if (position >= 1 && position <= notices.size()) {
			// The position is shifted back by one for the header, so tapping position 3 opens
			// notices.get(2).
			Notices notice = notices.get(position - 1);
			Intent i = new Intent(this, NoticesDetailActivity.class);
			i.putExtra("ID", notice.getID());
			
			startActivityForResult(i, 123);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Refreshes on every return, whatever the request or result code, so the processed markers
		// are redrawn from fresh data.
		pListView.startRefresh();
	}

	public class NotificationCenterAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return notices.size();
		}

		@Override
		public Object getItem(int position) {
			// getItem and getItemId both return the position, not the notice itself.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView,
				ViewGroup parent) {
			// Row views are recycled, and every field is set below so a reused view keeps no text
			// from an earlier notice.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.notices_layout_item, null);
			}
			
			TextView noticeTitle = (TextView) convertView
					.findViewById(R.id.notice_title);
			TextView noticeTime = (TextView) convertView
					.findViewById(R.id.notice_time);
			TextView noticeProcessed = (TextView) convertView
					.findViewById(R.id.notice_processed);
			
			Notices notice = notices.get(position);
			noticeTitle.setText(notice.getTitle());
			noticeTime.setText(notice.getDateCreated());
			
			// INVISIBLE rather than GONE keeps the marker's space, so rows keep the same layout
			// whether or not the marker shows.
			if(notice.getHasProcessed()) {
				noticeProcessed.setVisibility(View.INVISIBLE);
			} else {
				noticeProcessed.setVisibility(View.VISIBLE);
			}
			
			return convertView;
		}
	}
}
