/*
 * Base Fragment that the app's screens extend for a shared top bar, a drop-down menu, toasts, a
 * progress dialog and Baidu page statistics. A subclass calls one initTopBaseViews overload from
 * onCreateView first, because the other top-bar helpers, except setBackButton, dereference the
 * views it looks up. setMenuDialog turns a title-to-listener map into MenuItem rows, which
 * makePopupWindow shows through MenuAdapter. The open window is kept in pop so that onDestroy can
 * dismiss it. The Toast and the ProgressDialogBall are created on first use and reused after that.
 */
package com.alsarel.yzzq.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.alsarel.yzzq.R;
import com.alsarel.yzzq.view.SelectDialog;
import com.alsarel.yzzq.widget.ProgressDialogBall;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BaseFragment extends Fragment {

	protected TextView tvTopTitle;
	protected ImageView imgbtnTopBack;
	protected ImageView imgbtnTopMenu;
	protected Button btnTopMenu;
	protected ProgressDialogBall dialog;
	protected Toast mToast;
	protected PopupWindow pop;
	protected SelectDialog menuDialog;
	
	/**
	 * Kept as a String because it is passed as a request argument; BscgFragment parses it back to
	 * 10 to detect the last page.
	 */
	public static final String PAGE_SIZE = "10";
	public static final String KEY_COUNT = "key_count";
	public static final String KEY_POS = "key_pos";
	public static final String KEY_DATA = "key_data";
	public static final String KEY_TYPE = "key_type";
	public static final String KEY_IMG = "key_img";
	
	/**
	 * Image-menu variant: the text menu button is always hidden, and when menuButton is true the
	 * image shows menuIconResId. When backButton is true, the back view gets the btn_menu
	 * drawable.
	 */
	protected void initTopBaseViews(View v, String title, boolean backButton, boolean menuButton, int menuIconResId) {
		tvTopTitle = (TextView) v.findViewById(R.id.tv_top_title);
		imgbtnTopBack = (ImageView) v.findViewById(R.id.imgbtn_top_back);
		imgbtnTopMenu = (ImageView) v.findViewById(R.id.imgbtn_top_menu);
		btnTopMenu = (Button) v.findViewById(R.id.btn_top_menu);
		btnTopMenu.setVisibility(View.GONE);
		
		if (backButton)
			imgbtnTopBack.setImageResource(R.drawable.btn_menu);
		setTopTitle(title);
		showBackAndImgMenu(backButton, menuButton);
		if (menuButton)
			setMenuIcon(menuIconResId);
	}
	
	/**
	 * Text-menu counterpart: the image menu is hidden, and when menuButton is true the button
	 * shows menuStr.
	 */
	protected void initTopBaseViews(View v, String title, boolean backButton,
			boolean menuButton, String menuStr) {
		tvTopTitle = (TextView) v.findViewById(R.id.tv_top_title);
		imgbtnTopBack = (ImageView) v.findViewById(R.id.imgbtn_top_back);
		imgbtnTopMenu = (ImageView) v.findViewById(R.id.imgbtn_top_menu);
		imgbtnTopMenu.setVisibility(View.GONE);
		btnTopMenu = (Button) v.findViewById(R.id.btn_top_menu);

		if (backButton)
			imgbtnTopBack.setImageResource(R.drawable.btn_menu);
		setTopTitle(title);
		showBackAndBtnMenu(backButton, menuButton);
		if (menuButton)
			setMenuString(menuStr);
	}
	
	protected void setBackButton(Integer backIconResId) {
		if (null != imgbtnTopBack) {
			imgbtnTopBack.setImageResource(backIconResId);
		}
	}
	
	protected void setTopTitle(String title) {
		tvTopTitle.setText(title);
	}
	
	protected void showBackAndImgMenu(boolean back, boolean menu) {
		imgbtnTopBack.setVisibility(back ? View.VISIBLE : View.GONE);
		imgbtnTopMenu.setVisibility(menu ? View.VISIBLE : View.GONE);
	}
	
	protected void showBackAndBtnMenu(boolean back, boolean menu) {
		imgbtnTopBack.setVisibility(back ? View.VISIBLE : View.GONE);
		btnTopMenu.setVisibility(menu ? View.VISIBLE : View.GONE);
	}
	
	protected void setMenuIcon(int resId) {
		imgbtnTopMenu.setImageResource(resId);
	}
	
	protected void setMenuIcon(Drawable drawable) {
		imgbtnTopMenu.setImageDrawable(drawable);
	}
	
	protected void setMenuIcon(Bitmap bm) {
		imgbtnTopMenu.setImageBitmap(bm);
	}
	
	protected void setMenuString(String str) {
		btnTopMenu.setText(str);
	}
	
	protected void addBackClickListener(View.OnClickListener onclick) {
		imgbtnTopBack.setOnClickListener(onclick);
	}
	
	/**
	 * Both menu views get the listener, so it works with either initTopBaseViews variant. A later
	 * setMenuDialog call replaces it on the image view only.
	 */
	protected void addMenuClickListener(View.OnClickListener onclick) {
		imgbtnTopMenu.setOnClickListener(onclick);
		btnTopMenu.setOnClickListener(onclick);
	}
	
	/**
	 * One Toast is reused, so a new tip replaces the text of one still on screen instead of
	 * queueing another.
	 */
	protected void simpleToast(String tip) {
		if (mToast == null) {
			mToast = Toast.makeText(getActivity(), tip, Toast.LENGTH_LONG);
		} else {
			mToast.setText(tip);
		}
		mToast.show();
	}
	
	/**
	 * 
	 * @param map String:menu_title onClickListener:click to execute
	 */
	protected void setMenuDialog(Map<String, View.OnClickListener> map) {
		// A null or empty map leaves the current menu listener untouched.
		if (null == map || map.size() == 0) {
			return;
		} else {
			Iterator<Map.Entry<String, View.OnClickListener>> it = map.entrySet().iterator();
			final List<MenuItem> list = new ArrayList<BaseFragment.MenuItem>();
			// Row order follows the map's iteration order, so an ordered map such as LinkedHashMap
			// controls how the entries appear.
			while (it.hasNext()) {
				Map.Entry<String, View.OnClickListener> entry = it.next();
				MenuItem item = new MenuItem();
				item.setName(entry.getKey());
				item.setListener(entry.getValue());
				list.add(item);
			}
			imgbtnTopMenu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Taps toggle the menu. A showing popup is dismissed; otherwise a new window
					// is built from the same list and dropped below the icon, offset by
					// menu_dialog_yoff.
					if (null != pop && pop.isShowing()) {
						pop.dismiss();
					} else {
						pop = makePopupWindow(getActivity(), list);
						pop.showAsDropDown(imgbtnTopMenu, 0, (int) getActivity().getResources().getDimension(R.dimen.menu_dialog_yoff));
					}
				}
			});
		}
	}
	
	protected void closeMenuDialog() {
		if (null != pop && pop.isShowing()) {
			pop.dismiss();
		}
	}

	public static class MenuItem {
		private String name;
		private View.OnClickListener listener;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public View.OnClickListener getListener() {
			return listener;
		}

		public void setListener(View.OnClickListener listener) {
			this.listener = listener;
		}
	}

	// Activity Animation
	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		// Only this one-argument startActivity gets the push-left transition. It has to run right
		// after the start call to replace the default animation.
		getActivity().overridePendingTransition(R.anim.push_left_in,
				R.anim.push_left_out);
	}
	
	@Override
	public void onDestroy() {
		closeMenuDialog();
		super.onDestroy();
	}
	
	public static PopupWindow makePopupWindow(Context cx, List<MenuItem> list) {
		PopupWindow w = new PopupWindow(cx);
		View contentView = LayoutInflater.from(cx).inflate(R.layout.menu_dialog, null);
		ListView manulist = (ListView) contentView.findViewById(R.id.menu_dialog_content);
		MenuAdapter adapter = new MenuAdapter(cx, list);
		manulist.setAdapter(adapter);
		w.setContentView(contentView);
		w.setBackgroundDrawable(null);
		w.setWidth((int) cx.getResources().getDimension(R.dimen.menu_dialog_width));
		// Height grows with the item count: three items give three times menu_dialog_height_item.
		w.setHeight((int) cx.getResources().getDimension(R.dimen.menu_dialog_height_item) * list.size());
		// 设置外部可点击
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		// A PopupWindow needs a non-null background for outside touches and the back key to
		// dismiss it on older platform versions. That is why this transparent drawable replaces
		// the null background set above.
		w.setBackgroundDrawable(dw);
		w.setFocusable(true); 
		w.setTouchable(true); 
		w.setOutsideTouchable(true);
		return w;
	}
	
	public static class MenuAdapter extends BaseAdapter {
		private final List<MenuItem> list;
		private final LayoutInflater mInflater;

		public MenuAdapter(Context context, List<MenuItem> list) {
			this.list = list;
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return null == list ? 0 : list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each call inflates a new row, and the listener sits on the TextView. Nothing here
			// dismisses the popup after a tap; the listener must call closeMenuDialog if the popup
			// should close.
			convertView = mInflater.inflate(R.layout.item_menu_dialog, null);
			TextView tv = (TextView) convertView.findViewById(R.id.tv_menu_dialog_name);
			tv.setText(list.get(position).getName());
			if (null != list.get(position).getListener()) {
				tv.setOnClickListener(list.get(position).getListener());
			}
			return convertView;
		}
	}
	
	public void startProgressDialog() {
		if (null == dialog) {
			// Created once with cancel disabled, so only stopProgressDialog closes it; later calls
			// reshow the same instance.
			dialog = new ProgressDialogBall(getActivity(), R.style.PbTheme, "处理进行中，请稍候....");
			dialog.setCancelable(false);
			dialog.show();
		} else {
			if (!dialog.isShowing()) {
				dialog.show();
			}
		}
	}

	public void stopProgressDialog() {
		if (null != dialog && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
	@Override
	public void onPause() {
		// Baidu Mobile Stat page statistics are reported on each pause and resume of this
		// fragment.
		StatService.onPause(this);
		super.onPause();
	}
	@Override
	public void onResume() {
		StatService.onResume(this);
		super.onResume();
	}
}
