/*
 * Runs the settings screen inside a sliding menu, where each row either opens another activity or
 * starts a server request behind a progress dialog. init reads the stored login and push flag,
 * then routes every row's clicks to onClick and most rows' touches to onTouch. The asynchronous
 * answers come back through success or fail, which close the dialog and act by request type. The
 * pushSwitch field is changed only after the server accepts a toggle, and it is then saved to
 * storage, so the checkbox, the field and storage stay in step.
 */
package com.alsarel.yzzq.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raontie.frame.controller.Events;
import com.raontie.frame.controller.OnRequestListener;
import com.slidingmenu.lib.SlidingMenu;
import com.alsarel.yzzq.R;
import com.alsarel.yzzq.activity.ComplaintsSuggestionsActivity;
import com.alsarel.yzzq.activity.PrivacyAndTermsActivity;
import com.alsarel.yzzq.activity.UpdatePwActivity;
import com.alsarel.yzzq.api.RequestMethod;
import com.alsarel.yzzq.api.RequestService;
import com.alsarel.yzzq.bean.entity.Login;
import com.alsarel.yzzq.bean.entity.UpdateVersion;
import com.alsarel.yzzq.util.DialogUtil;
import com.alsarel.yzzq.util.StorageUtil;
import com.alsarel.yzzq.util.VersionUpdateUtil;

public class SzFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener, OnRequestListener {

	/**
	 * Key sent to the server's value lookup; the value returned is treated as a phone number and
	 * passed to makePhone.
	 */
	private static final String KEY_SERVICEPHONE = "ServicePhone";//客服电话

	private TextView cancellation;// 注销

	private TextView check_update;// 检查更新
	private TextView check_update_right_tv;// 当前版本信息

	private LinearLayout push_switch;// 推送打开或关闭

	private CheckBox push_switch_c;// 推送打开或关闭

	private TextView update_password;// 修改密码

	private TextView security_privacy;// 安全与隐私

	private TextView service_terms;// 服务条款

	private TextView contact_customer;// 联系客服

	private TextView complaints_suggestions;// 投诉与建议

	private Login login;

	private View v;

	private SlidingMenu menu;

	/**
	 * Starts true, but init replaces it with the stored value before any click can read it.
	 */
	private boolean pushSwitch = true;// 推送开关

	/**
	 * Retaining the instance keeps the menu reference across configuration changes, because the
	 * fragment is not rebuilt.
	 */
	public SzFragment(SlidingMenu menu) {
		super();
		this.menu = menu;
		setRetainInstance(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The back button in the top bar reopens the sliding menu instead of leaving the screen.
		v = inflater.inflate(R.layout.sz_frame, null);
		initTopBaseViews(v, "设置", true, false, null);
		addBackClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				menu.showMenu();
			}
		});
		init();
		return v;
	}

	// =========================== 内部方法区 ===========================

	/**
	 * 初始化
	 */
	private void init() {
		// The login is read once here, so a push toggle sends the profile as stored when the view
		// was built.
		login = StorageUtil.getLogin(this.getActivity());
		push_switch = (LinearLayout) v.findViewById(R.id.setting_push_switch);
		push_switch_c = (CheckBox) v.findViewById(R.id.setting_push_switch_checkbox);
		update_password = (TextView) v.findViewById(R.id.setting_update_password);
		security_privacy = (TextView) v.findViewById(R.id.setting_security_privacy);
		service_terms = (TextView) v.findViewById(R.id.setting_service_terms);
		contact_customer = (TextView) v.findViewById(R.id.setting_contact_customer);
		complaints_suggestions = (TextView) v.findViewById(R.id.setting_complaints_suggestions);
		check_update = (TextView) v.findViewById(R.id.setting_check_update);
		check_update_right_tv = (TextView) v.findViewById(R.id.setting_check_update_right_tv);
		cancellation = (TextView) v.findViewById(R.id.setting_cancellation);
		// The checkbox mirrors the stored flag; tapping the row does not tick it directly, because
		// success does that once the server confirms.
		pushSwitch = StorageUtil.getPushSwitch(getActivity());
		push_switch_c.setChecked(pushSwitch);
		push_switch.setOnClickListener(this);
		update_password.setOnClickListener(this);
		security_privacy.setOnClickListener(this);
		service_terms.setOnClickListener(this);
		contact_customer.setOnClickListener(this);
		complaints_suggestions.setOnClickListener(this);
		check_update.setOnClickListener(this);
		cancellation.setOnClickListener(this);

		// 按下时效果
		push_switch.setOnTouchListener(this);
		update_password.setOnTouchListener(this);
		security_privacy.setOnTouchListener(this);
		service_terms.setOnTouchListener(this);
		contact_customer.setOnTouchListener(this);
		complaints_suggestions.setOnTouchListener(this);
		check_update.setOnTouchListener(this);

		// 获取当前的版本信息
		check_update_right_tv.setText(getVersionName());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 打开未打开推送时
		case R.id.setting_push_switch:
			startProgressDialog();
			// Resends the whole player profile with the push flag inverted. The local flag is not
			// flipped here, so a failed request leaves it unchanged.
			RequestService.updatePlayers(this, login.getID(), login.getPassword(), login.getName(), "", login.getSex(), login.getBirthday(), login.getPosition(), login
					.getNumber(), login.getCity(), login.getArea(), login.getSignature(), Integer.valueOf(login.getProfessionalLevel()), !pushSwitch);
			break;
		case R.id.setting_update_password:
			Intent intent = new Intent(getActivity(), UpdatePwActivity.class);
			intent.putExtra("login_password", true);
			getActivity().startActivity(intent);
			break;
		case R.id.setting_security_privacy:
			Intent intent1 = new Intent(getActivity(), PrivacyAndTermsActivity.class);
			intent1.putExtra(PrivacyAndTermsActivity.KEY_TYPE, PrivacyAndTermsActivity.VALUE_SECURITY_PRIVACY);
			getActivity().startActivity(intent1);
			break;
		case R.id.setting_service_terms:
			Intent intent2 = new Intent(getActivity(), PrivacyAndTermsActivity.class);
			intent2.putExtra(PrivacyAndTermsActivity.KEY_TYPE, PrivacyAndTermsActivity.VALUE_TERMS_OF_SERVICE);
			getActivity().startActivity(intent2);
			break;
		case R.id.setting_contact_customer:
			startProgressDialog();
			// The phone number is not stored locally; it is fetched on each tap and the dial
			// dialog opens in success.
			RequestService.getValue(SzFragment.this, KEY_SERVICEPHONE);
			break;
		case R.id.setting_complaints_suggestions:
			Intent intent4 = new Intent(getActivity(), ComplaintsSuggestionsActivity.class);
			getActivity().startActivity(intent4);
			break;
		case R.id.setting_check_update:
			startProgressDialog();
			RequestService.updateVersion(SzFragment.this);
			break;
		case R.id.setting_cancellation:
			// Logging out does not call the server; it sets a stored flag and restarts from the
			// launcher activity.
			restartApplication();
			break;
		default:
			break;
		}
	}

	private void restartApplication() {
		StorageUtil.setIsExitAccount(getActivity(), true);
		// Uses the package's own launch intent. CLEAR_TOP removes activities above it in the task,
		// and finish closes the current one.
		final Intent i = getActivity().getPackageManager().getLaunchIntentForPackage(getActivity().getPackageName());
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		getActivity().startActivity(i);
		getActivity().finish();

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			v.setBackgroundColor(0x66e1e1e1);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			v.setBackgroundColor(Color.TRANSPARENT);
			break;
		}
		// Returning false leaves the event unconsumed, so the view still handles it and onClick
		// still fires after the highlight.
		return false;
	}

	// =========================== 异步回调 ===========================

	@Override
	public void fail(Events<Enum<?>> events, Object errorMsg) {
		stopProgressDialog();
		switch ((RequestMethod) events.type) {
		case UpdatePlayers:
			// pushSwitch still holds the old state here. For example, when it is true the
			// attempted action was turning push off, and the toast starts with "关闭".
			simpleToast((pushSwitch ? "关闭" : "打开") + "推送失败 " + errorMsg);
			break;
		case UpdateVersion:
			simpleToast(errorMsg + "");
			break;
		case GetValue:
			simpleToast(errorMsg + "");
			break;
		default:
			break;
		}
	}

	@Override
	public void success(Events<Enum<?>> events, Object data) {
		stopProgressDialog();
		switch ((RequestMethod) events.type) {
		case UpdatePlayers:
			// Flips only on a confirmed answer, so a request that never succeeds leaves the field,
			// the checkbox and storage as they were.
			pushSwitch = !pushSwitch;
			push_switch_c.setChecked(pushSwitch);
			// 将按钮状态存储起来
			StorageUtil.setPushSwitch(getActivity(), pushSwitch);
			// The stored login carries it too, since storing a login copies its AllowPush onto the switch.
			Login stored = StorageUtil.getLogin(getActivity());
			stored.setAllowPush(pushSwitch);
			StorageUtil.setLogin(getActivity(), stored);
			break;
		case UpdateVersion:
			if (data != null && data instanceof UpdateVersion) {
				version = (UpdateVersion) data;
				// A null or blank server code means no update; a code that is not a plain integer,
				// such as "1.2", falls into the NumberFormatException handler below.
				if (version.getCode() != null && version.getCode().trim().length() != 0) {
					try {
						int serviceCode = Integer.valueOf(version.getCode());
						int nativeCode = getVersionCode();
						// Zero is what getVersionCode returns when the package lookup throws, so
						// it is read as a failure, not as version zero.
						if (nativeCode == 0) {
							simpleToast("获取本地版本号失败");
						} else if (nativeCode < serviceCode) {
							String title = "版本升级";
							String message = version.getDescription();
							String url = version.getDownloadUrl();
							// The dialog can be dismissed only when the update is not marked as
							// required.
							VersionUpdateUtil.showUpdataDialogNew(SzFragment.this.getActivity(), title, message, !version.getIsRequired(), url,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											// which 为 3 时表示下载新包失败
											switch (which) {
											case 3:
												// Posts the toast to the UI thread, whichever thread
												// the dialog callback arrives on.
												SzFragment.this.getActivity().runOnUiThread(new Runnable() {
													public void run() {
														simpleToast("下载新版本失败");
													}
												});
												break;
											default:
												break;
											}
										}
									});
						} else if (nativeCode >= serviceCode) {
							simpleToast("当前已经是最新版本");
						}
					} catch (NumberFormatException e) {
						e.printStackTrace();
						simpleToast("服务器版本号解析错误");
					}
				} else {
					simpleToast("没有发现更新版本");
				}
			}
			break;
		case GetValue:
			if (data != null) {
				// Any non-null answer is turned into a string and offered as the number to call.
				makePhone(data.toString());
			}
			break;
		default:
			break;
		}
	}

	private UpdateVersion version;

	/**
	 * 版本号
	 */
	public int getVersionCode() {
		// Stays 0 if the package lookup throws; success relies on 0 to detect that failure.
		int versionCode = 0;
		try {
			PackageManager manager = this.getActivity().getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getActivity().getPackageName(), 0);
			versionCode = info.versionCode;
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * 获取版本名称
	 */
	public String getVersionName() {
		// Returned unchanged if the lookup throws, so the version label on screen is left empty.
		String versionName = "";
		try {
			PackageManager manager = this.getActivity().getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getActivity().getPackageName(), 0);
			versionName = info.versionName;
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return versionName;
	}

	/**
	 * 拨打电话对话框
	 * 
	 * @param phoneNum
	 */
	protected void makePhone(String phoneNum) {
		DialogUtil.callPhoneAlertDialog(getActivity(), phoneNum, new DialogUtil.CallBackCallPhoneCancelAlertDialog() {
			@Override
			public void call(String phoneNum) {
				// Hyphens are stripped before building the URI, so "400-123-4567" becomes
				// "tel:4001234567". ACTION_CALL places the call directly, which Android allows
				// only with the CALL_PHONE permission.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum.replace("-", "")));
				startActivity(intent);
			}

			// Cancelling just closes the dialog; nothing else is done.
			@Override
			public void cancel() {
			}
		});
	}

}
