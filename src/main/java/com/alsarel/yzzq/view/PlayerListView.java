/*
 * Shows a paged, filterable player list inside a FrameLayout, and starts a first load when it is
 * built. Pull-to-refresh and load-more both call RequestService.getPlayersForZhsc with the current
 * city, area, name and page. The result comes back through success or fail, which use the shared
 * isRefresh flag to stop the right spinner. success replaces or appends to playersForZhscs, which
 * PlayerAdapter reads for its rows and onItemClick reads to open PlayerBioActivity. Choosing an
 * area only stores the filter; the list reloads on the search button or a pull.
 */
package com.alsarel.yzzq.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.raontie.frame.controller.Events;
import com.raontie.frame.controller.OnRequestListener;
import com.alsarel.yzzq.R;
import com.alsarel.yzzq.activity.PlayerBioActivity;
import com.alsarel.yzzq.api.RequestMethod;
import com.alsarel.yzzq.api.RequestService;
import com.alsarel.yzzq.bean.entity.Login;
import com.alsarel.yzzq.bean.entity.PlayersForZhsc;
import com.alsarel.yzzq.util.DialogUtil;
import com.alsarel.yzzq.util.StorageUtil;
import com.alsarel.yzzq.view.plistview.PListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 球员列表
 *
 */
public class PlayerListView extends FrameLayout implements View.OnClickListener, AdapterView.OnItemClickListener, OnRequestListener {

	public static final int FLAG_GRZX = 0;//个人中心
	public static final int FLAG_ZHSC = 1;//综合市场
	/**
	 * Read from StorageUtil in initData.
	 */
	public Login login;
	
	private Context context;
	private LayoutInflater inflater;
	private View layout;
	private TextView player_area;
	private EditText player_search_text;
	private ImageView player_search_btn;
	private PListView player_listview;
	private PlayerAdapter adapter;

	/**
	 * Sent as the city filter; stays empty until the area dialog returns a choice.
	 */
	private String city = "";//城名
	/**
	 * When it equals city, an empty area is sent instead (see the request calls).
	 */
	private String area = "";//地区
	private String name = "";//球员名称
	
	/**
	 * One-based page number: reset to 1 on each refresh and raised by one on each load-more.
	 */
	private int pageIndex = 1;
	private int pageSize = 20;
	/**
	 * Set by each request path before it sends. success and fail read it to pick which indicator
	 * to stop, and success reads it to decide whether to clear the list.
	 */
	private boolean isRefresh = true;

	/**
	 * Backs the adapter; created in initData before the adapter is attached.
	 */
	private List<PlayersForZhsc> playersForZhscs;
	
	public PlayerListView(Context context) {
		super(context);
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		// Inflated without a root, so the full-size params are set here before the view is added.
		layout = inflater.inflate(R.layout.player_list, null);
		layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		this.addView(layout);
		// initView must run first, because initData uses the views it finds.
		initView();
		initData();
	}
	
	/**
	 * 隐藏输入法
	 */
	public void hideSoftInput(){
		if(player_search_text != null){
			InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(player_search_text.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	private void initView(){
		player_area = (TextView) layout.findViewById(R.id.player_area);
		player_search_text = (EditText) layout.findViewById(R.id.player_search_text);
		player_search_text.setFocusable(true);
		player_search_text.setFocusableInTouchMode(true);
		player_search_btn = (ImageView) layout.findViewById(R.id.player_search_btn);
		player_listview = (PListView) layout.findViewById(R.id.player_listview);
	}
	
	private void initData(){
		login = StorageUtil.getLogin(getContext());
		
		player_area.setOnClickListener(this);
		player_search_btn.setOnClickListener(this);
		player_listview.setOnItemClickListener(this);
		// Load-more stays off until a full page arrives (see success).
		player_listview.setPullLoadEnable(false);
		player_listview.setPullRefreshEnable(true);
		player_listview.setPListViewListener(new PListView.PListViewListener() {
			@Override
			public void onRefresh() {
				//加载数据-刷新
				pageIndex = 1;
				isRefresh = true;
				// The name is read only on refresh. Load-more reuses it, so later pages use the
				// same filter even if the text has changed.
				name = player_search_text.getText().toString().trim();//球员名称
				// If city and area match, for example a choice of the same name for both, the area
				// sent is "", so the whole city is queried.
				RequestService.getPlayersForZhsc(
						PlayerListView.this,
						city,
						city.equals(area) ? "" : area,
						name,
						pageIndex,
						pageSize);
			}
			@Override
			public void onLoadMore() {
				//加载数据-加载
				pageIndex++;
				isRefresh = false;
				// Sends the same filters as the last refresh, with only the page advanced.
				RequestService.getPlayersForZhsc(
						PlayerListView.this, 
						city,
						city.equals(area) ? "" : area, 
						name, 
						pageIndex, 
						pageSize);
			}
		});
		playersForZhscs = new ArrayList<PlayersForZhsc>();
		player_listview.setAdapter(adapter = new PlayerAdapter());
		// The search button later reuses this call, so a search is a refresh with the typed name.
		player_listview.startRefresh();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.player_area: //区域
			DialogUtil.areaAlertDialog(getContext(), new DialogUtil.CallBackAreaAlertDialog(){
				@Override
				public void choose(String city, String area) {
					// Only the filter fields and label change here; no request is sent.
					PlayerListView.this.city = city;//当前城市
					PlayerListView.this.area = area;//区域
					player_area.setText(area);//区域
				}
				@Override
				public void cancel() {}
			});
			break;
		case R.id.player_search_btn: //按球员搜索
			//隐藏输入法
			hideSoftInput();
			// Goes through onRefresh, which resets the page and reads the typed name.
			player_listview.startRefresh();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int postion, long i) {
		//球员详情-传参数
		Intent intent = new Intent(getContext(), PlayerBioActivity.class);
		// Positions arrive offset by one, so a tap on the first player gives 1 and reads index 0.
		intent.putExtra("ID", playersForZhscs.get(postion - 1).getID());
		getContext().startActivity(intent);
	}
	
	/**
	 * 列表适配器
	 *
	 */
	public class PlayerAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return playersForZhscs.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the player; callers use playersForZhscs directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup viewGroup) {
			// Builds the holder only for a new row view. Recycled views reuse the holder stored in
			// their tag.
			if(view == null){
				view = inflater.inflate(R.layout.player_list_item, null);
				PlayerListItem item = new PlayerListItem();
				item.headportrait = (CircularImage) view.findViewById(R.id.player_item_headportrait);//头像
				item.name = (TextView) view.findViewById(R.id.player_item_name);//球员名称
				item.age = (TextView) view.findViewById(R.id.player_item_age);//年龄
				item.position = (TextView) view.findViewById(R.id.player_item_position);//球员位置
				item.level = (TextView) view.findViewById(R.id.player_item_level);//等级
				item.inviteJoin = (TextView) view.findViewById(R.id.player_item_invite_join);//邀请参赛
				view.setTag(item);
			}
			PlayerListItem item = (PlayerListItem) view.getTag();
			PlayersForZhsc playerz = playersForZhscs.get(position);
			item.name.setText(playerz.getName());
			item.age.setText(playerz.getAge() + "岁");
			item.position.setText(playerz.getPosition());
			item.level.setText("等级:LV" + playerz.getLevel());
			// The default head is set before any URL, so a recycled row whose player has no head
			// does not keep the previous image.
			item.headportrait.setType(CircularImage.TYPE_ROUNDEDCORNER);
			item.headportrait.setResource(R.drawable.img_default_head);
			if(!TextUtils.isEmpty(playerz.getHead())){
				item.headportrait.setImageFromUrl(playerz.getHead());
			}
			return view;
		}
	}
	
	/**
	 * 列表单项
	 *
	 */
	public class PlayerListItem{
		public CircularImage headportrait;//头像
		public TextView name;//球员名字
		public TextView age;//年龄
		public TextView position;//位置
		public TextView level;//级别
		public TextView inviteJoin;//邀请参赛
	}
	
	/**
	 * Shows the error text as a toast, stops whichever indicator isRefresh names, and turns
	 * load-more off.
	 */
	@Override
	public void fail(Events<Enum<?>> events, Object errorMsg) {
		//错误提示
		DialogUtil.createShortToast(getContext(), errorMsg + "");
		
		//刷新停止
		if(isRefresh){
			player_listview.stopRefresh();
			
		//加载停止
		}else{
			player_listview.stopLoadMore();
		}
		player_listview.setPullLoadEnable(false);
		
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void success(Events<Enum<?>> events, Object data) {
		//刷新停止
		if(isRefresh){
			player_listview.stopRefresh();
			
		//加载停止
		}else{
			player_listview.stopLoadMore();
		}
		
		// events.type is cast to RequestMethod, and only GetPlayersForZhsc is handled.
		switch ((RequestMethod) events.type) {
		//球员列表
		case GetPlayersForZhsc:
			// Off by default, and on again only for a full page: with pageSize 20, 20 rows enable
			// it and 13 leave it off.
			player_listview.setPullLoadEnable(false);
			if(data != null){
				if(isRefresh){
					// The list is cleared on refresh only when data is non-null; a null result
					// keeps the old rows.
					playersForZhscs.clear();
				}
				// This local list hides the field; the field is reached as this.playersForZhscs.
				List<PlayersForZhsc> playersForZhscs = (List<PlayersForZhsc>) data;
				if(playersForZhscs.size() > 0){
					if(playersForZhscs.size() == pageSize){
						player_listview.setPullLoadEnable(true);
					}
					this.playersForZhscs.addAll(playersForZhscs);
				}
				adapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
	}
	
}
