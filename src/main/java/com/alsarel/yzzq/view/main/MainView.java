/*
 * Builds the home screen's content view. It wires five shortcut tiles and a "my posts" icon to
 * open activities or show a toast. It also fills a pull-to-refresh list of forum subjects fetched
 * page by page through RequestService. The refresh and load-more callbacks set pageIndex and
 * isRefresh before each request. The success and fail callbacks read isRefresh to stop the
 * matching indicator, then replace or extend subjectLists, which the inner adapter renders.
 * Load-more is switched on only after a full page arrives.
 */
package com.alsarel.yzzq.view.main;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raontie.frame.controller.Events;
import com.raontie.frame.controller.OnRequestListener;
import com.alsarel.yzzq.R;
import com.alsarel.yzzq.activity.CdydActivity;
import com.alsarel.yzzq.activity.EventListActivity;
import com.alsarel.yzzq.activity.MainActivity;
import com.alsarel.yzzq.activity.QmltForumPostsActivity;
import com.alsarel.yzzq.activity.ZhscActivity;
import com.alsarel.yzzq.activity.ZxyzActivity;
import com.alsarel.yzzq.api.RequestMethod;
import com.alsarel.yzzq.api.RequestService;
import com.alsarel.yzzq.bean.entity.Login;
import com.alsarel.yzzq.bean.entity.SubjectList;
import com.alsarel.yzzq.util.StorageUtil;
import com.alsarel.yzzq.view.CircularImage;
import com.alsarel.yzzq.view.CustomScrollView;
import com.alsarel.yzzq.view.plistview.PListView;

import java.util.ArrayList;
import java.util.List;

public class MainView implements View.OnClickListener, AdapterView.OnItemClickListener, OnRequestListener {
	private final MainActivity activity;
	private final View view;
	private final LayoutInflater inflater;
	private View main_yzjy, main_cdyd, main_zhsc, main_zxhd, main_kqjc;
	private ImageView main_myPost;
	/**
	 * pageIndex counts from 1; pageSize is both the requested page length and the size that
	 * signals another page may exist.
	 */
	private int pageIndex = 1,pageSize = 20;
	/**
	 * Records whether the request in flight is a refresh or a load-more, so the callbacks know
	 * which indicator to stop and whether to clear the list.
	 */
	private boolean isRefresh = true;
	
	private PListView qmlt_subjectlist;
	private List<SubjectList> subjectLists;
	private MyAdapter adapter;
	/**
	 * Supplies the user ID sent with every subject request.
	 */
	private Login login;

	public MainView(MainActivity activity)
	{
		this.activity = activity;
		this.inflater = LayoutInflater.from(this.activity);
    	
		// Inflated without a parent; the caller attaches it through getView.
		this.view = inflater.inflate(R.layout.main_activity_main_layout, null);
		
		this.initViews();
	}

	public View getView() {
		return view;
	}
	
	private void initViews() {
		// Login is read before the list setup, because the refresh started at the end of this
		// method sends login.getID().
		login = StorageUtil.getLogin(activity);
		main_yzjy = view.findViewById(R.id.main_main_yzjy);
		main_cdyd = view.findViewById(R.id.main_main_cdyd);
		main_zhsc = view.findViewById(R.id.main_main_zhsc);
		main_zxhd = view.findViewById(R.id.main_main_zxhd);
		main_kqjc = view.findViewById(R.id.main_main_kqjc);
        CustomScrollView scrollView = (CustomScrollView)view.findViewById(R.id.main_main_customscrollview);
        scrollView.setCanDraw(false);
        main_myPost = (ImageView) view.findViewById(R.id.main_main_mypost);
		main_yzjy.setOnClickListener(this);
		main_cdyd.setOnClickListener(this);
		main_zhsc.setOnClickListener(this);
		main_zxhd.setOnClickListener(this);
		main_kqjc.setOnClickListener(this);
		main_myPost.setOnClickListener(this);
        
        qmlt_subjectlist = (PListView) view.findViewById(R.id.main_main_qmlt_subjectlist);
        qmlt_subjectlist.setOnItemClickListener(this);
        // Load-more stays off until success receives a full page.
        qmlt_subjectlist.setPullLoadEnable(false);
        qmlt_subjectlist.setPullRefreshEnable(true);
        subjectLists = new ArrayList<SubjectList>();
        qmlt_subjectlist.setAdapter(adapter = new MyAdapter());
        qmlt_subjectlist.setPullLvHeight(false);
        qmlt_subjectlist.setPListViewListener(new PListView.PListViewListener() {
			
			@Override
			public void onRefresh() {
				pageIndex = 1;
				isRefresh = true;
				qmlt_subjectlist.setPullLvHeight(false);
				RequestService.getSubjectList(MainView.this, login.getID(), pageIndex, pageSize);
			}
			
			@Override
			public void onLoadMore() {
				// The page number advances before the request, e.g. after page 1 the next call
				// asks for page 2.
				pageIndex++;
				isRefresh = false;
				qmlt_subjectlist.setPullLvHeight(true);
				RequestService.getSubjectList(MainView.this, login.getID(), pageIndex, pageSize);
			}
		});
        qmlt_subjectlist.setRefreshTime("无");
        // Starts the list's refresh as soon as the view is built.
        qmlt_subjectlist.startRefresh();
        qmlt_subjectlist.setOnTouchListener(new View.OnTouchListener() {
			
			// Consumes move events on the list
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true for ACTION_MOVE keeps drag events from reaching the list's own
				// touch handling; every other action passes through.
				return event.getAction() == MotionEvent.ACTION_MOVE;
			}
		});
	}
	
	public void startRefresh(){
		// Rereads the stored login so the next request uses the current user's ID.
		login = StorageUtil.getLogin(activity);
		qmlt_subjectlist.startRefresh();
	}
	
	public class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return subjectLists.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than the SubjectList; the click handler reads
			// subjectLists directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup viewGroup) {
			// A recycled row is reused, but its child views are looked up again on every call.
			if(convertView == null)
			{
				convertView = inflater.inflate(R.layout.qmlt_layout_item, null);
			}
			TextView title = (TextView) convertView.findViewById(R.id.qmlt_subject_item_titile);
			TextView dis = (TextView) convertView.findViewById(R.id.qmlt_subject_item_dis);
			TextView postsnum = (TextView) convertView.findViewById(R.id.qmlt_subject_item_postsnum);
			CircularImage img = (CircularImage) convertView.findViewById(R.id.qmlt_subject_item_img);
			SubjectList subjectList = subjectLists.get(position);
			title.setText(subjectList.getName());
			dis.setText(subjectList.getDescription());
			postsnum.setText("帖数："+subjectList.getPostsNum());
			img.setType(CircularImage.TYPE_ROUNDEDCORNER_RIGHT);
			// The default drawable is applied before the icon URL is set.
			img.setResource(R.drawable.img_default_qmlt);
			img.setImageFromUrl(subjectList.getIcon());
			return convertView;
		}
		
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		// Ids that match no case leave intent null, so nothing starts; the kqjc tile only shows a
		// toast.
		switch (v.getId()) {
		case R.id.main_main_yzjy:
			intent = new Intent(activity, ZxyzActivity.class);
			break;
		case R.id.main_main_cdyd:
			intent = new Intent(activity, CdydActivity.class);
			break;
		case R.id.main_main_zhsc:
			intent = new Intent(activity, ZhscActivity.class);
			break;
		case R.id.main_main_zxhd:
			intent = new Intent(activity, EventListActivity.class);
			break;
		case R.id.main_main_kqjc:
			activity.simpleToast("敬请期待！");
			break;
		case R.id.main_main_mypost:
			intent = new Intent(activity, QmltForumPostsActivity.class);
			break;
		}
		if(intent != null)
			activity.startActivity(intent);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		// The list position is offset by one: position 0 and positions past the data are ignored,
		// and position 3 maps to subjectLists index 2.
		if(position>=1 && position <= subjectLists.size()){
			Intent postsListIntent = new Intent(activity,QmltForumPostsActivity.class);
			postsListIntent.putExtra("boardId", subjectLists.get(position-1).getID());
			postsListIntent.putExtra("boardName", subjectLists.get(position-1).getName());
			activity.startActivity(postsListIntent);
		}
	}

	@Override
	public void fail(Events<Enum<?>> events, Object errorMsg) {
		// String concatenation turns any error object, including null, into toast text.
		activity.simpleToast(errorMsg+"");
		if(isRefresh){
			qmlt_subjectlist.stopRefresh();
		}else{
			qmlt_subjectlist.stopLoadMore();
		}
		// After any failure, load-more is disabled until a later full page turns it back on.
		qmlt_subjectlist.setPullLoadEnable(false);
		qmlt_subjectlist.setPullLvHeight(false);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void success(Events<Enum<?>> events, Object obj) {
		if(isRefresh) {
			qmlt_subjectlist.stopRefresh();
		}else{
			qmlt_subjectlist.stopLoadMore();
		}
		qmlt_subjectlist.setPullLvHeight(false);
		// The event type is cast to RequestMethod; only GetSubjectList results change the list.
		switch ((RequestMethod)events.type) {
		case GetSubjectList:
            qmlt_subjectlist.setPullLoadEnable(false);
			if(obj!=null){
				List<SubjectList> subs = (ArrayList<SubjectList>)obj;
				if(subs.size()>0){
					// A page of 20 items enables load-more, while a page of 7 is treated as the
					// last one. A null or empty result leaves the current rows untouched, even on
					// refresh.
					if(subs.size()==pageSize){
						qmlt_subjectlist.setPullLoadEnable(true);
					}
					// A refresh replaces the rows, while a load-more appends to them.
					if(isRefresh){
						subjectLists.clear();
					}
					subjectLists.addAll(subs);
					adapter.notifyDataSetChanged();
					qmlt_subjectlist.setPullLvHeight(subs.size()==pageSize);
				}
			}
			break;
			default:
				break;
		}
	}

}
