/*
 * Builds the app's pick lists and small dialogs: each public method shows a dialog and reports the
 * user's choice either by setting a TextView or through one of the nested callback interfaces. The
 * custom-layout list built by listAlertDialog is the shared piece, and both the image-source
 * picker and the two-level city/region picker are made from it. The region picker keeps cityArray
 * and regionArray as static state shared across calls, filled from StorageUtil or, when nothing is
 * stored, from RequestService.getArea, after which the picker reopens itself. All methods create
 * or change views, so they belong on the UI thread.
 */
package com.alsarel.yzzq.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raontie.frame.controller.Events;
import com.raontie.frame.controller.OnRequestListener;
import com.alsarel.yzzq.R;
import com.alsarel.yzzq.activity.GetImageActivity;
import com.alsarel.yzzq.api.RequestService;
import com.alsarel.yzzq.bean.entity.Area;
import com.alsarel.yzzq.view.CustomScrollView;
import com.alsarel.yzzq.widget.ProgressDialogBall;

import java.util.ArrayList;
import java.util.List;

public class DialogUtil {

	//"性别"
	public static String[] sexArray = {"男","女"};
	
	//"位置"
	public static String[] sfArray = {"前锋","中锋","后卫","守门员"};
	
	//"等级"
	public static String[] gradeArray = {"新手级","普通级","高手级","专业级"};
	
	//区域地址
	public static String[] cityArray;
	/**
	 * Parallel to cityArray: regionArray[i] holds the regions of cityArray[i], so both are
	 * replaced together and keep equal length.
	 */
	public static String[][] regionArray;
	
	
	/**
	 * 创建短土司
	 * @param context
	 * @param charSequence
	 */
	public static void createShortToast(Context context,String charSequence){
		Toast.makeText(context, charSequence, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * 展示Items项
	 * @param context
	 * @param array
	 * @param view
	 */
	public static void showItems(Context context,final String[] array,final TextView view){
		new AlertDialog.Builder(context).setItems(array, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				view.setText(array[which]);
				// The tag carries the chosen index as a string, e.g. picking the second sexArray
				// entry stores "1", so callers can recover the position independently of the
				// displayed text.
				view.setTag(which + "");
			}
		}).show();
	}
	
	/**
	 * 上传头像展示Items项
	 * @param context
	 */
	public static void showHeadPortraitItems(final Activity context,final int requestCode,final int flag){
		String title = "图片选择";
		String[] info = {"相机","相册"};
		listAlertDialog(context, title, info, new CallBackListAlertDialog() {
			@Override
			public void choose(int position) {
				// The storage check runs after the user picks, so a missing card shows a long
				// toast and no activity is started.
				if (!DialogUtil.isCanUseSdCard()) {
					Toast.makeText(context, "打开SDcard失败，请检查SDcard是否可用", Toast.LENGTH_LONG).show();
				}else {
					Intent intent = new Intent(context,GetImageActivity.class);
					// Positions follow the order of info: 0 is the camera entry, 1 the album
					// entry.
					switch (position) {
					case 0://相机
						intent.putExtra(GetImageActivity.KEY_CHOOSE, GetImageActivity.KEY_CHOOSE_VALUE_CAMERA);
						break;
					case 1://相册
						intent.putExtra(GetImageActivity.KEY_CHOOSE, GetImageActivity.KEY_CHOOSE_VALUE_ALBUM);
						break;
					}
					// flag selects the image type passed on; a value other than 1, 2 or 3 sends no
					// KEY_TYPE extra.
					switch (flag) {
					case 1:
						intent.putExtra(GetImageActivity.KEY_TYPE, GetImageActivity.KEY_TYPE_VALUE_PORTRAIT);
						break;
					case 2:
						intent.putExtra(GetImageActivity.KEY_TYPE, GetImageActivity.KEY_TYPE_VALUE_EMBLEM);
						break;
					case 3:
						intent.putExtra(GetImageActivity.KEY_TYPE, GetImageActivity.KEY_TYPE_VALUE_POST);
						break;
					}
					// The picked image comes back through the calling Activity's onActivityResult
					// under requestCode.
					context.startActivityForResult(intent, requestCode);
				}
			}
			@Override
			public void cancel() {
				
			}
		});
	}
	
	/**
	 * 时间Items项
	 * @param context
	 */
	public static void showTimeType(final Context context,final TextView view){
		final String[] timeType = {"不限","今天","三天内","一周内","两周内"};
		new AlertDialog.Builder(context).setItems(timeType, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Unlike showItems, no tag is set, so callers can read the choice only from the
				// text.
				view.setText(timeType[which]);
			}
		}).show();
	}
	
	/**
	 * 赛制Items项
	 * @param context
	 */
	public static void showRenZhi(final Context context,final TextView view){
		final String[] saizhi = {"不限","5人制","7人制","11人制"};
		new AlertDialog.Builder(context).setItems(saizhi, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				view.setText(saizhi[which]);
			}
		}).show();
	}
	
	/**
	 * 初始化地区信息
	 * @param context
	 * @param areaAlertDialog
	 */
	private static void initArea(final Context context,final CallBackAreaAlertDialog areaAlertDialog){
		// A non-null stored list fills the static arrays synchronously, so the caller can show the
		// picker right away.
		List<Area> areas = StorageUtil.getListArea(context);
		if (areas != null) {//本地有地区信息
			cityArray = new String[areas.size()];
			regionArray = new String[areas.size()][];
			for (int i = 0; i < cityArray.length; i++) {
				Area area = areas.get(i);
				cityArray[i] = area.getCity();
				// Index i stays aligned between cities and their regions.
				regionArray[i] = area.getRegions();
			}
		}else {//本地无地区信息
			// The progress dialog cannot be cancelled, so the user waits until the request
			// succeeds or fails.
			final ProgressDialogBall dialog = new ProgressDialogBall(context,R.style.PbTheme,"处理进行中，请稍候....");
			dialog.setCancelable(false);
			dialog.show();
			//获取地区信息
			RequestService.getArea(new OnRequestListener() {
				@Override
				public void success(Events<Enum<?>> events, Object mParseResult) {
					dialog.dismiss();
					//存储数据
					StorageUtil.setListArea(context, (ArrayList<Area>)mParseResult);
					// Reopening the picker goes through initArea again, which now finds the stored
					// list and fills the arrays before the list is shown.
					areaAlertDialog(context, areaAlertDialog);
				}
				@Override
				public void fail(Events<Enum<?>> events, Object mParseResult) {
					dialog.dismiss();
					// On failure the arrays stay null, so the next call to areaAlertDialog sends
					// the request again.
					createShortToast(context, "获取地区数据失败");
				}
			});
		}
	}
	
	/**
	 * 区域控件
	 */
	public static void areaAlertDialog(final Context context,final CallBackAreaAlertDialog areaAlertDialog){
		if (cityArray == null) {//没有数据
			// Without stored data, initArea only starts a request and returns with the arrays
			// still null, so this call stops here and the picker is shown later from the request's
			// success callback.
			initArea(context,areaAlertDialog);
			if (cityArray == null || regionArray == null) {
				return;
			}
		}
		listAlertDialog(context, "区域", cityArray, new CallBackListAlertDialog() {
			@Override
			public void choose(final int position) {
				// The city name is captured here for use when a region is chosen in the second
				// list.
				final String city = cityArray[position];
				listAlertDialog(context, "区域", regionArray[position], new CallBackListAlertDialog() {
					@Override
					public void choose(int pos) {
						// position is the outer city index and pos the region within it, e.g. city
						// 2, region 0 reads regionArray[2][0].
						String area = regionArray[position][pos];
						if (areaAlertDialog != null) {
							areaAlertDialog.choose(city, area);
						}
					}
					@Override
					public void cancel() {
						// Cancelling at either level reports one cancel to the caller; the region
						// list offers no way back to the city list.
						if (areaAlertDialog != null) {
							areaAlertDialog.cancel();
						}
					}
				});
			}
			@Override
			public void cancel() {
				if (areaAlertDialog != null) {
					areaAlertDialog.cancel();
				}
			}
		});
	}
	
	/**
	 * 区域控件回调接口
	 */
	public static interface CallBackAreaAlertDialog {
		public abstract void choose(String city,String area);
		public abstract void cancel();
	}
	
	/**
	 * 列表构造控件
	 */
	public static void listAlertDialog(final Context context, String title, final String[] array, final CallBackListAlertDialog callBackListAlertDialog){
		// Each entry becomes a TextView built in code; a tap dismisses the dialog first and then
		// passes the entry's index to choose, while the cancel icon dismisses and calls cancel.
		final Dialog dialog = new Dialog(context, R.style.CustomDialog);
		View layout = LayoutInflater.from(context).inflate(R.layout.dialog_area_list, null);
		ImageView cancel = (ImageView) layout.findViewById(R.id.dialog_area_list_cancel);
		CustomScrollView customScrollView = (CustomScrollView) layout.findViewById(R.id.dialog_area_list_content_scrollview);
		customScrollView.setCanDraw(false);
		LinearLayout contentLayout = (LinearLayout) layout.findViewById(R.id.dialog_area_list_content_layout);
		TextView dialog_area_list_title = (TextView) layout.findViewById(R.id.dialog_area_list_title);
		dialog_area_list_title.setText(title==null?"":title);
		// Clears whatever children the inflated layout declares, so the list holds only the
		// entries added below.
		contentLayout.removeAllViews();
		for (int i = 0; i < array.length; i++) {
			TextView textView = new TextView(context);
			textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
			// The last entry gets its own background; with a single entry, that entry uses the
			// last-entry background.
			textView.setBackgroundResource(i==array.length-1 ? R.drawable.dialog_area_list_last_bg : R.drawable.dialog_area_list_middle_bg);
			textView.setTextColor(context.getResources().getColor(R.color.text_black));
			textView.setTextSize(22f);
			textView.setPadding(15, 15, 15, 15);
			textView.setGravity(Gravity.CENTER);
			textView.setText(array[i]);
			// Copy of the loop index for the anonymous listener, which can capture only
			// effectively final locals.
			final int postion = i;
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					if (callBackListAlertDialog != null) {
						callBackListAlertDialog.choose(postion);
					}
				}
			});
			contentLayout.addView(textView);
		}

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (callBackListAlertDialog != null) {
					callBackListAlertDialog.cancel();
				}
			}
		});
		dialog.setContentView(layout);
		// Touches outside do not close the list; the back key still dismisses it, and then no
		// callback runs.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
	
	/**
	 * 列表控件回调接口
	 */
	public static interface CallBackListAlertDialog {
		public abstract void choose(int position);
		public abstract void cancel();
	}
	
	/**
	 * 确认取消构造控件
	 */
	public static void confirmCancelAlertDialog(final Context context, String remind, final CallBackConfirmCancelAlertDialog confirmCancelAlertDialog){
		final Dialog dialog = new Dialog(context, R.style.CustomDialog);
		View layout = LayoutInflater.from(context).inflate(R.layout.dialog_confirm_cancel, null);
		TextView tvRemind = (TextView) layout.findViewById(R.id.dialog_confirm_cancel_remind);
		TextView tvConfirm = (TextView) layout.findViewById(R.id.dialog_confirm_cancel_confirm);
		TextView tvCancel = (TextView) layout.findViewById(R.id.dialog_confirm_cancel_cancel);
		tvRemind.setText(remind);
		tvConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (confirmCancelAlertDialog != null) {
					confirmCancelAlertDialog.confirm();
				}
			}
		});
		tvCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (confirmCancelAlertDialog != null) {
					confirmCancelAlertDialog.cancel();
				}
			}
		});
		dialog.setContentView(layout);
		dialog.setCanceledOnTouchOutside(false);
		// Unlike the list and phone dialogs, this one also ignores the back key, so it closes only
		// through confirm or cancel and exactly one callback runs.
		dialog.setCancelable(false);
		dialog.show();
	}
	
	/**
	 *  确认取消回调接口
	 */
	public static interface CallBackConfirmCancelAlertDialog {
		public abstract void confirm();
		public abstract void cancel();
	}
	
	/**
	 * 呼叫电话构造控件
	 */
	public static void callPhoneAlertDialog(final Context context, final String phoneNum, final CallBackCallPhoneCancelAlertDialog callPhoneCancelAlertDialog){
		final Dialog dialog = new Dialog(context, R.style.CustomDialog);
		View layout = LayoutInflater.from(context).inflate(R.layout.dialog_call_phone, null);
		TextView tvNum = (TextView) layout.findViewById(R.id.dialog_call_phone_num);
		TextView tvCall = (TextView) layout.findViewById(R.id.dialog_call_phone_call);
		ImageView ivCancel = (ImageView) layout.findViewById(R.id.dialog_call_phone_cancel);
		tvNum.setText(phoneNum);
		tvCall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (callPhoneCancelAlertDialog != null) {
					// The dialog places no call itself; the listener receives the number and
					// decides what to do with it.
					callPhoneCancelAlertDialog.call(phoneNum);
				}
			}
		});
		ivCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (callPhoneCancelAlertDialog != null) {
					callPhoneCancelAlertDialog.cancel();
				}
			}
		});
		dialog.setContentView(layout);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
	
	/**
	 * 呼叫电话控件回调接口
	 */
	public static interface CallBackCallPhoneCancelAlertDialog {
		public abstract void call(String phoneNum);
		public abstract void cancel();
	}
	
	/** 
	 * 判断sd卡是否被挂载 
	 */  
	private static boolean isCanUseSdCard() {  
		try {  
			// True only when external storage is mounted with read and write access; any other
			// state, or an exception from the query, gives false.
			return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);  
		} catch (Exception e) {  
			e.printStackTrace();  
		}  
		return false;  
	}  
}
