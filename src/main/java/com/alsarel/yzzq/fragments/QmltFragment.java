/*
 * Shows a pull-to-refresh list of forum boards fetched page by page, and pins the board the user
 * follows into a separate header above the list. onCreateView builds the top bar and calls
 * initView, which wires the list listener and starts the list refreshing. Each refresh or
 * load-more calls RequestService.getSubjectList with this fragment as the listener, and the reply
 * arrives in success or fail. The shared isRefresh flag, set before each request, tells those
 * callbacks which indicator to stop and whether to replace or append to subjectLists. addConcern
 * then takes the followed board out of that list before the adapter redraws it.
 */
package com.alsarel.yzzq.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raontie.frame.controller.Events;
import com.raontie.frame.controller.OnRequestListener;
import com.slidingmenu.lib.SlidingMenu;
import com.alsarel.yzzq.R;
import com.alsarel.yzzq.activity.QmltForumPostsActivity;
import com.alsarel.yzzq.api.RequestMethod;
import com.alsarel.yzzq.api.RequestService;
import com.alsarel.yzzq.bean.entity.Login;
import com.alsarel.yzzq.bean.entity.SubjectList;
import com.alsarel.yzzq.util.DataUtil;
import com.alsarel.yzzq.util.StorageUtil;
import com.alsarel.yzzq.view.CircularImage;
import com.alsarel.yzzq.view.plistview.PListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 社区论坛
 */
public class QmltFragment extends BaseFragment implements AdapterView.OnItemClickListener, OnRequestListener {

	private LayoutInflater inflater;
	private PListView.PListViewListener listener;
	private LinearLayout concern_layout,concern;
	private PListView subject_listview;
	private MyAdapter adapter;
	private List<SubjectList> subjectLists;
	
	/**
	 * Read by the header's click listener at click time, so the header always opens whichever
	 * board addConcern last stored here.
	 */
	private SubjectList subjectListConcern = null;
	/**
	 * Zero means no refresh has happened yet; onRefresh then shows "无" instead of a time.
	 */
	private long lastRefreshTime=0;
	/**
	 * Sent with each request and reset to 1 on refresh; a page exactly pageSize long (20) is taken
	 * as a sign that more may follow.
	 */
	private int pageIndex=1;
	private int pageSize=20;
	/**
	 * Set before each request so the shared success and fail callbacks know which kind of load
	 * they answer.
	 */
	private boolean isRefresh=true;
	private Login login;
	
	private SlidingMenu menu;
	private View rootView;
	/**
	 * Static handle set in initView so the static refresh() can reload the list without an
	 * instance.
	 */
	private static QmltFragment  fragment;

	public QmltFragment(SlidingMenu menu){
		this.menu=menu;
		// Keeps this instance, with its menu and list state, across configuration changes.
		setRetainInstance(true);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.qmlt_frame, null);
		initTopBaseViews(rootView, "运动论坛", true, true,"我的帖子");
		addBackClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				menu.showMenu();
			}
		});

		// 跳转我的帖子列表
		addMenuClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent postsListIntent = new Intent(getActivity(), QmltForumPostsActivity.class);
				startActivity(postsListIntent);
			}
		});
		initView();
		return rootView;
	}

	private void initView() {
		fragment=QmltFragment.this;
		// Read once here; every request sends this login's ID, so a stored login must exist before
		// the list loads.
		login = StorageUtil.getLogin(getActivity());
		inflater = LayoutInflater.from(getActivity());
		concern_layout=(LinearLayout) rootView.findViewById(R.id.qmlt_subject_concern_layout);
		concern=(LinearLayout) rootView.findViewById(R.id.qmlt_subject_concern);
		subject_listview=(PListView) rootView.findViewById(R.id.qmlt_subject_listview);
		// Hidden until addConcern finds a followed board.
		concern_layout.setVisibility(View.GONE);
		subject_listview.setOnItemClickListener(this);
		// Load-more stays off until success receives a full page.
		subject_listview.setPullLoadEnable(false);
		subject_listview.setPullRefreshEnable(true);
		subject_listview.setPListViewListener(listener=new PListView.PListViewListener() {
			@Override
			public void onRefresh() {
				// The label shows the previous refresh time, so the timestamp is stored only after
				// it has been displayed.
				subject_listview.setRefreshTime(lastRefreshTime==0 ? "无":DataUtil.getTimeString(lastRefreshTime));	
				lastRefreshTime = System.currentTimeMillis();
				pageIndex=1;
				isRefresh=true;
				RequestService.getSubjectList(QmltFragment.this,login.getID(),pageIndex,pageSize);
			}
			@Override
			public void onLoadMore() {
				// Advanced before the request: after a first page of 20 rows, pulling up asks for
				// page 2 and appends its rows.
				pageIndex+=1;
				isRefresh=false;
				RequestService.getSubjectList(QmltFragment.this,login.getID(),pageIndex,pageSize);
			}
		});
		subjectLists=new ArrayList<SubjectList>();
		subject_listview.setAdapter(adapter=new MyAdapter());
		subject_listview.startRefresh();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
		// Index 0 is treated as the list's header row, so positions shift by one: index 1 opens
		// subjectLists.get(0), and indexes past the list size are ignored.
		if(index>=1 && index<=subjectLists.size()){
			Intent postsListIntent = new Intent(getActivity(), QmltForumPostsActivity.class);
			postsListIntent.putExtra("boardId",subjectLists.get(index-1).getID());
			postsListIntent.putExtra("boardName",subjectLists.get(index-1).getName());
			startActivity(postsListIntent);
		}
	}

	@Override
	public void fail(Events<Enum<?>> events, Object errorMsg) {
		simpleToast(errorMsg + "");
		if (isRefresh) {
			subject_listview.stopRefresh();
		} else {
			subject_listview.stopLoadMore();
		}
		// After a failure, pulling up cannot retry the page until a later full page turns
		// load-more back on.
		subject_listview.setPullLoadEnable(false);	
	}

	@Override
	public void success(Events<Enum<?>> events, Object data) {
		if (isRefresh) {
			subject_listview.stopRefresh();
		} else {
			subject_listview.stopLoadMore();
		}
		switch ((RequestMethod) events.type) {
			case GetSubjectList:
				// Turned off first and on again only for a full page: 20 rows with pageSize 20
				// enable it, 13 rows leave it off. A null or empty reply changes no data, so a
				// refresh returning nothing keeps the old rows.
				subject_listview.setPullLoadEnable(false);
				if (data != null){
					List<SubjectList> subs = (ArrayList<SubjectList>) data;	
					if (subs.size() > 0) {
						if (subs.size() == pageSize) {
							subject_listview.setPullLoadEnable(true);	
						}
						if (isRefresh) {
							subjectLists.clear();
						}
						subjectLists.addAll(subs);
						// Runs on the whole list after the append, so the followed board appears
						// only in the header and not among the adapter's rows.
						addConcern(subjectLists);
						adapter.notifyDataSetChanged();
					}
				}
				break;
			default:
				break;
		}
	}

	private void addConcern(List<SubjectList> list) {
		// Every call scans the whole accumulated list, and the last entry with IsAttention set
		// wins. A load-more page keeps the followed board already moved to the header.
		if (isRefresh)
			subjectListConcern = null;
		// 循环获取 IsAttention为true 关注过的主题
		for (SubjectList subjectList : list) {
			if (subjectList.getIsAttention()) {
				subjectListConcern = subjectList;
			}
		}
		list.remove(subjectListConcern);
		// 判断 关注主题 是否有值
		if (subjectListConcern != null) {
			View view = null;
			// The header row is inflated once and reused on later calls; only its texts and image
			// are rewritten.
			if (concern.getChildCount() == 0) {
				view = inflater.inflate(R.layout.qmlt_layout_item, null);			
			} else {
				view = concern.getChildAt(0);	
			}
			final TextView title = (TextView) view.findViewById(R.id.qmlt_subject_item_titile);
			final TextView dis = (TextView) view.findViewById(R.id.qmlt_subject_item_dis);
			final TextView postsnum = (TextView) view.findViewById(R.id.qmlt_subject_item_postsnum);
			final CircularImage img = (CircularImage) view.findViewById(R.id.qmlt_subject_item_img);
			title.setText(subjectListConcern.getName());
			dis.setText(subjectListConcern.getDescription());
			postsnum.setText("帖数：" + subjectListConcern.getPostsNum());
			img.setType(CircularImage.TYPE_ROUNDEDCORNER_RIGHT);
			img.setResource(R.drawable.img_default_qmlt);
			img.setImageFromUrl(subjectListConcern.getIcon());
			view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
			// The click listener is attached only with the first header view; because it reads the
			// field when clicked, it still follows later changes.
			if (concern.getChildCount() == 0) {				
				concern.addView(view);
				// 如果有关注的话，显示关注主题
				concern.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent postsListIntent = new Intent(getActivity(),QmltForumPostsActivity.class);
						postsListIntent.putExtra("boardId", subjectListConcern.getID());
						postsListIntent.putExtra("boardName", subjectListConcern.getName());
						postsListIntent.putExtra("key_attention", subjectListConcern.getIsAttention());
						startActivity(postsListIntent);
					}
				});
				
			}
			concern_layout.setVisibility(View.VISIBLE);
		} else {
			concern_layout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Calls onRefresh through the stored listener, which resets to page 1; it does nothing until
	 * initView has found the list view.
	 */
	public static void refresh(){
		if(fragment!=null && fragment.subject_listview!=null){
			fragment.listener.onRefresh();
		}
	}
	
	public class MyAdapter extends BaseAdapter {	
		@Override
		public int getCount() {
			// Counts only the boards left after addConcern has removed the followed one.
			return subjectLists.size();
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
			// Rows are recycled, so every text and the image are set again for each position.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.qmlt_layout_item, null);
			}
			final TextView title = (TextView) convertView.findViewById(R.id.qmlt_subject_item_titile);
			final TextView dis = (TextView) convertView.findViewById(R.id.qmlt_subject_item_dis);
			final TextView postsnum = (TextView) convertView.findViewById(R.id.qmlt_subject_item_postsnum);
			final CircularImage img = (CircularImage) convertView.findViewById(R.id.qmlt_subject_item_img);
			SubjectList subjectList = subjectLists.get(position);
			title.setText(subjectList.getName());
			dis.setText(subjectList.getDescription());
			postsnum.setText("帖数：" + subjectList.getPostsNum());
			img.setType(CircularImage.TYPE_ROUNDEDCORNER_RIGHT);
			img.setResource(R.drawable.img_default_qmlt);
			img.setImageFromUrl(subjectList.getIcon());
			return convertView;
		}
	}
}
