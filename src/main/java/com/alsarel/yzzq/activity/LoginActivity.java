/*
 * Checks the typed phone number and password and sends a login request, whose reply comes back
 * through success or fail. Entering the screen clears any saved login, then refills the phone
 * number and, when remembering is on, the saved password. doLogin sets the password field to the
 * value it sends, and success stores that value, so success relies on doLogin running first. A
 * good login, or registration returning RESULT_OK, opens MainActivity and ends this screen.
 */
package com.alsarel.yzzq.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.raontie.frame.controller.Events;
import com.raontie.frame.controller.OnRequestListener;
import com.alsarel.yzzq.R;
import com.alsarel.yzzq.api.RequestMethod;
import com.alsarel.yzzq.api.RequestService;
import com.alsarel.yzzq.bean.entity.Login;
import com.alsarel.yzzq.util.EnTool;
import com.alsarel.yzzq.util.StorageUtil;
import com.alsarel.yzzq.widget.ProgressDialogBall;

public class LoginActivity extends Activity implements OnRequestListener
{

	/** 注册界面请求码 */
	private static final int REQUESTCODE_REGISTER = 23234;
	/** 密码最小长度 */
	private static final int PASSWORD_LENGTH_MIN = 6;
	/** 密码最大长度 */
	private static final int PASSWORD_LENGTH_MAX = 20;

	protected ProgressDialog dialog;

	private ImageView login_bg;
	private EditText login_phonenum, login_password;
	private ImageView remindpassImg;

	/**
	 * password starts as the value init reads from storage and is replaced in doLogin by the value
	 * actually sent; cleartext_password keeps the trimmed field text for comparison.
	 */
	private String phonenum = null, password = null, cleartext_password = null;
	private boolean isRemindPw = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_layout);
		
		init();
	}

	private void init()
	{
		// 设置用户登录数据为null
		StorageUtil.setLogin(LoginActivity.this, null);
		// Saved login data is cleared each time this screen opens, and success sets the flag back
		// to true.
		StorageUtil.getStorageUtil(LoginActivity.this).save("key_ishave_logindata", false);
		// 获取屏幕宽度
		int screenWidth = getResources().getDisplayMetrics().widthPixels;
		// 设置背景图片尺寸为正方形
		login_bg = (ImageView) findViewById(R.id.login_bg);
		login_bg.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, screenWidth));

		phonenum = StorageUtil.getStorageUtil(LoginActivity.this).getString("key_login_phonenum", "");
		password = StorageUtil.getStorageUtil(LoginActivity.this).getString("key_login_password", "");
		isRemindPw = StorageUtil.getStorageUtil(LoginActivity.this).getBoolean("key_login_remindpw", false);

		login_phonenum = (EditText) findViewById(R.id.edt_login_phonenum);
		login_password = (EditText) findViewById(R.id.edt_login_password);
		remindpassImg = (ImageView) findViewById(R.id.check_login_remindpass_img);

		login_phonenum.setText(phonenum);
		if (isRemindPw)
			login_password.setText(password);
		else
			login_password.setText("");

		remindpassImg.setImageResource((isRemindPw) ? R.drawable.chk_default_checked : R.drawable.chk_default_unchecked);
	}

	/**
	 * 执行登录请求
	 * 
	 * @param v
	 */
	public void doLogin(View v)
	{
		phonenum = login_phonenum.getText().toString().trim();
		cleartext_password = login_password.getText().toString().trim();

		// The length test runs first, so an empty entry never reaches substring; a valid entry is
		// 11 characters whose first is 1.
		if (phonenum.length() != 11 || !"1".equals(phonenum.substring(0, 1)))
		{
			showToastText("手机号格式错误");
			return;
		}
		// Text equal to the saved value passes at any non-empty length, while other text must be 6
		// to 20 characters: 5 new characters fail, but a 4-character saved value typed back
		// passes.
		if (!(
				(cleartext_password.length() > 0 && cleartext_password.equals(password.trim())) 
				|| (cleartext_password.length() >= PASSWORD_LENGTH_MIN && cleartext_password.length() <= PASSWORD_LENGTH_MAX)))
		{
			showToastText("密码长度错误");
			return;
		}

		// The saved value was stored from what was last sent, so it goes out unchanged; new text
		// is passed through EnTool first.
		if (cleartext_password.equals(password.trim()))
			password = cleartext_password;
		else
			password = new EnTool().encrypt(cleartext_password).trim();

		startProgressDialog();

		RequestService.login(this, phonenum, password);

	}

	/**
	 * 跳转到注册界面
	 * 
	 * @param view
	 */
	public void doRegister(View view)
	{
		Intent intent = new Intent(this, RegisterOrRetrievePWActivity.class);
		intent.putExtra("Register", true);
		// The request code lets onActivityResult go straight to the main screen when registration
		// returns RESULT_OK.
		startActivityForResult(intent, REQUESTCODE_REGISTER);
		this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	/**
	 * 是否记住密码的点按处理
	 * 
	 * @param view
	 */
	public void doRemindPw(View view)
	{
		isRemindPw = !isRemindPw;
		remindpassImg.setImageResource((isRemindPw) ? R.drawable.chk_default_checked : R.drawable.chk_default_unchecked);
	}

	/**
	 * 跳转到密码找回界面
	 * 
	 * @param view
	 */
	public void doForgetPw(View view)
	{
		Intent intent = new Intent(this, RegisterOrRetrievePWActivity.class);
		intent.putExtra("Register", false);
		startActivity(intent);
		this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	@Override
	public void fail(Events<Enum<?>> events, Object obj)
	{
		stopProgressDialog();
		showToastText(obj + "");

		switch ((RequestMethod) events.type)
		{

		default:
			break;
		}
	}

	@Override
	public void success(Events<Enum<?>> events, Object obj)
	{
		switch ((RequestMethod) events.type)
		{
		case Login:
			// Only a Login reply is handled; the push alias is the user ID with its hyphens
			// removed.
			if (obj != null && obj instanceof Login)
			{
				Login login = ((Login) obj);
				// 别名
				JPushInterface.setAlias(this, login.getID().replaceAll("-", ""), null);
				// 保存登录状态数据对象到本地
				login.setPassword(password);
				StorageUtil.setLogin(LoginActivity.this, login);
				StorageUtil.getStorageUtil(LoginActivity.this).save("key_login_phonenum", phonenum);
				// The phone number is always kept, but the password only when remembering is on;
				// otherwise an empty string is stored, so init leaves the field blank.
				StorageUtil.getStorageUtil(LoginActivity.this).save("key_login_password", isRemindPw ? password : "");
				StorageUtil.getStorageUtil(LoginActivity.this).save("key_login_remindpw", isRemindPw);
				StorageUtil.getStorageUtil(LoginActivity.this).save("key_ishave_logindata", true);

				stopProgressDialog();
				toMain();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUESTCODE_REGISTER && resultCode == RESULT_OK)
			toMain();
	}

	/**
	 * 打开进度对话框
	 */
	private void startProgressDialog()
	{
		// One dialog is made lazily and reused; it cannot be cancelled, so it stays until fail or
		// success dismisses it.
		if (dialog == null)
		{
			dialog = new ProgressDialogBall(this, R.style.PbTheme, "处理进行中，请稍候....");
			dialog.setCancelable(false);
			dialog.show();
		}
		else if (!dialog.isShowing())
		{
			dialog.show();
		}
	}

	/**
	 * 关闭进度对话框
	 */
	private void stopProgressDialog()
	{
		if (dialog != null && dialog.isShowing())
		{
			dialog.dismiss();
		}
	}

	/**
	 * 显示吐司信息
	 * 
	 * @param showtext
	 */
	private void showToastText(String showtext)
	{
		Toast.makeText(LoginActivity.this, showtext, Toast.LENGTH_LONG).show();
	}

	/**
	 * 跳转至”主页面“
	 */
	private void toMain()
	{
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		// finish removes this screen so Back from the main screen does not return to login.
		finish();
	}

}
