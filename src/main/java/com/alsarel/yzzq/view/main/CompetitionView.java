/*
 * Builds the main-screen tab that lists official competitions ten at a time in a pull-to-refresh
 * list and opens a competition's detail screen when a row is tapped. Pull-down and pull-up
 * callbacks record the request kind in state and ask RequestService for a page, passing this
 * object as the listener. success and fail then read state to decide whether to replace or extend
 * gameList, and reset it to 0. The adapter holds the same gameList instance, so list changes show
 * only after notifyDataSetChanged.
 */
package com.alsarel.yzzq.view.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.raontie.frame.controller.Events;
import com.raontie.frame.controller.OnRequestListener;
import com.alsarel.yzzq.R;
import com.alsarel.yzzq.activity.MainActivity;
import com.alsarel.yzzq.activity.OfficialGamesActivity;
import com.alsarel.yzzq.api.RequestMethod;
import com.alsarel.yzzq.api.RequestService;
import com.alsarel.yzzq.bean.entity.OfficialGame;
import com.alsarel.yzzq.util.BitmapLoader;
import com.alsarel.yzzq.view.plistview.PListView;

import java.util.ArrayList;
import java.util.List;

public class CompetitionView implements PListView.PListViewListener, AdapterView.OnItemClickListener, OnRequestListener, View.OnClickListener{
	private final MainActivity activity;
	private final View view;
	private final LayoutInflater inflater;
	private PListView listview;
	private OfficialGamesAdapter mAdapter;
	private List<OfficialGame> gameList;	
	/**
	 * Moves forward only after a load-more succeeds with a non-empty page, and goes back to 1 on
	 * each refresh.
	 */
	private int curPage = 1;//第几页
	public static final String PAGE_SIZE = "10";//每页显示条数
	/**
	 * Set just before each request and read in success, so a response that arrives while state is
	 * 0 changes no list data.
	 */
	private int state = 0;//当前网络请求类型 0初始化、1下拉刷新、2上拉加载更多
	public static final String KEY_DATA = "key_data";
	
	public CompetitionView(MainActivity activity){
		this.activity = activity;
		this.inflater = LayoutInflater.from(this.activity);
		this.view = this.inflater.inflate(R.layout.main_activity_competition_layout, null);
		initViews();
	}
	
	public View getView(){
		return view;
	}
	
	public void startRefresh(){
		listview.startRefresh();
	}
	
	private void initViews(){
		listview = (PListView)view.findViewById(R.id.official_games_list_list);
		listview.setPListViewListener(this);
		// Load-more stays off until a successful response returns a full page.
		listview.setPullLoadEnable(false);
		listview.setPullRefreshEnable(true);
		gameList = new ArrayList<OfficialGame>();
		mAdapter = new OfficialGamesAdapter(gameList, activity);
		listview.setAdapter(mAdapter);
		listview.setOnItemClickListener(this);
		view.findViewById(R.id.tv_official_games_list_event).setOnClickListener(this);
		view.findViewById(R.id.tv_official_games_list_other).setOnClickListener(this);
		curPage = 1;
		listview.startRefresh();		
	}
	
	//请求官方赛事列表
	private void requestGameList(int pageIndex){
		RequestService.getOfficialGameList(this, pageIndex, PAGE_SIZE);
	}
	
	//接口实现
	@Override
	public void onRefresh() {
		state = 1;
		requestGameList(1);
	}
	
	@Override
	public void onLoadMore() {
		state = 2;
		// Asks for the page after the last loaded one: with curPage 2 this requests page 3, and
		// curPage becomes 3 only if that page has items.
		requestGameList(curPage + 1);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_official_games_list_event:
		case R.id.tv_official_games_list_other:
			Toast.makeText(activity, "暂未开放", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// getItem returns null for a position outside the list, and such taps are ignored.
		Object obj = parent.getAdapter().getItem(position);
		if (obj != null) {
			if (obj instanceof OfficialGame) {
				Intent it = new Intent(activity, OfficialGamesActivity.class);
				it.putExtra(KEY_DATA, ((OfficialGame)obj).getQualifyingId());
				activity.startActivity(it);
			}
		}
	}
	
	@Override
	public void fail(Events<Enum<?>> event, Object data) {
		if (event.type == RequestMethod.GetOfficialGameList) {
			// On failure the payload is treated as the message text to show.
			Toast.makeText(activity, (String)data, Toast.LENGTH_SHORT).show();
			if (listview != null)
				listview.onLoadFinish();
		}
		// Reset for every event type, not only the game list.
		state = 0;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void success(Events<Enum<?>> event, Object data) {
		if (event.type == RequestMethod.GetOfficialGameList) {			
			final int numb = data != null ? ((List<OfficialGame>)data).size() : 0;
			// With PAGE_SIZE 10, a page of 10 items leaves load-more on, a page of 7 marks the
			// last page, and a null or empty page also sets isOverFinalPage.
			boolean isLastPage = numb < Integer.parseInt(PAGE_SIZE);
			boolean isOverFinalPage = (data == null || numb < 1);
						
			if (isLastPage || isOverFinalPage)
				setPullLoadEnable(false);
			else 
				setPullLoadEnable(true);
			
			switch (state) {							
				case 1://刷新
					setListData((List<OfficialGame>)data);
					// A refresh always replaces the list with page 1, whatever was loaded before.
					curPage = 1;
					notifyListData();
					break;
					
				case 2://加载更多
					// An empty load-more page leaves the list and curPage unchanged, so the next
					// pull would ask for the same page again.
					if(!isOverFinalPage){
						addListData((List<OfficialGame>)data);
						curPage++;
						notifyListData();	
					}							
					break;
						
				default:
					break;
			}
			
			if (listview != null)
				listview.onLoadFinish();
		}
		state = 0;
	}
	
	//list数据处理
	private void notifyListData() {
		if (mAdapter != null)
			mAdapter.notifyDataSetChanged();
	}
	
	private void setPullLoadEnable(boolean b) {
		if (listview != null) {
			listview.setPullLoadEnable(b);
		}
	}
	
	private void setListData(List<OfficialGame> list) {
		// Cleared in place rather than replaced, because the adapter keeps a reference to this
		// same list object.
		if (gameList != null)
			gameList.clear();
		addListData(list);
	}
	
	private void addListData(List<OfficialGame> list) {
		if (gameList == null)
			gameList = new ArrayList<OfficialGame>();
		if (list != null)
			gameList.addAll(list);
	}
	
	//已有赛事列表适配器
	private class OfficialGamesAdapter extends BaseAdapter{
		private final LayoutInflater inflater;
		private final BitmapLoader loader;
		private List<OfficialGame> list;
		private final BitmapLoader.ImageCallBack imgCallback;
		
		public OfficialGamesAdapter(List<OfficialGame> list, Context context){
			this.list = list;
			inflater = LayoutInflater.from(context);
			loader = new BitmapLoader(context);
			imgCallback = new BitmapLoader.ImageCallBack() {
				//当图片线程执行完成后回调用此方法
				@Override
				public void imageLoad(ImageView imgview, Bitmap bitmap) {
					// Redraws the whole list so that getView runs again and calls loadBitmap for
					// the loaded image.
					if (imgview != null && bitmap != null)
						notifyDataSetChanged();
				}
			};
		}
		
		//总数
		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
		}
		
		//获取 第position个item条目的数据
		@Override
		public Object getItem(int position) {
			return  (position >= 0 && position < getCount() && list != null) ? list.get(position) : null;
		}
		
		//获取第position个item条目的 id
		@Override
		public long getItemId(int position) {
			// Every row reports id 0; taps look items up by position instead.
			return 0;
		}
		
		//近似于 获取第position个item条目的 实例view，用来填充listview中的item。
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder hd = null;
			
			// Inflates a row only when there is no view to reuse, and keeps its child views in a
			// Holder in the tag so that reused rows skip findViewById.
			if(convertView == null){
				convertView =  inflater.inflate(R.layout.item_official_games_list, null);
				hd = new Holder();
				hd.thumbnail = (ImageView) convertView.findViewById(R.id.official_games_list_item_thumbnail);
				hd.des = (TextView) convertView.findViewById(R.id.official_games_list_item_des);
				hd.name = (TextView) convertView.findViewById(R.id.official_games_list_item_name);
				convertView.setTag(hd);
			}else{
				hd = (Holder) convertView.getTag();
			}
			
			OfficialGame og = list.get(position);
			Bitmap bitmapInCache = null;//先去缓存中取图片
												
			if (!TextUtils.isEmpty(og.getThumbnail())) {
				bitmapInCache = loader.loadBitmap(position, hd.thumbnail, og.getThumbnail(), imgCallback);
			}
						
			// Without a bitmap yet, or with no thumbnail URL, the default image is set, which also
			// clears a picture left on a reused row.
			if (bitmapInCache != null) {
				hd.thumbnail.setImageBitmap(bitmapInCache);
			} else {
				hd.thumbnail.setImageResource(R.drawable.thumbnail_official_listitem_default);
			}
											
			hd.name.setText(og.getTitle());
			hd.des.setText(og.getDescription());
			return convertView;
		}
	}	
		
	//界面实例空间
	private class Holder{
		private ImageView thumbnail;
		private TextView des;
		private TextView name;
	}
}
