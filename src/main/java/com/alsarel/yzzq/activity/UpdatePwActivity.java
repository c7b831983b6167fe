/*
 * Changes the login password, or changes or creates the payment password, picking the mode once in
 * onCreate from an intent flag and the stored Login. onCreate sets the titles, updatePayPw checks
 * the input, encrypts it with EnTool and sends the matching RequestService call, and success or
 * fail handles the reply. loginPw carries the encrypted new login password from the request to
 * success, where the stored Login is updated.
 */
package com.alsarel.yzzq.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.raontie.frame.controller.Events;
import com.raontie.frame.controller.OnRequestListener;
import com.alsarel.yzzq.R;
import com.alsarel.yzzq.api.RequestMethod;
import com.alsarel.yzzq.api.RequestService;
import com.alsarel.yzzq.bean.entity.Login;
import com.alsarel.yzzq.util.EnTool;
import com.alsarel.yzzq.util.StorageUtil;

/**
 * 修改登录密码，修改或创建支付密码
 * 
 * @see RequestService#updatePayPwd
 * @see RequestService#setPayPwd
 * @see RequestService#modifyPassword
 *
 */
public class UpdatePwActivity extends BaseChildActivity implements
		OnClickListener, OnRequestListener {
	
	private static final String UPDATEPW="修改登录密码";
	private static final String UPDATEPAYPW="修改支付密码";
	private static final String CREATEPAYPW="创建支付密码";
	
	private static final String UPDATEPW_NEW_PW_TITLE="新登录密码";
	private static final String UPDATEPAYPW_NEW_PW_TITLE="新支付密码";
	
	private static final String UPDATEPAYPW_OLD_PW_TITLE="原支付密码";
	private static final String UPDATEPW_OLD_PW_TITLE="原登录密码";
	private static final String CREATEPAYPW_OLD_PW_TITLE="登录密码";
	
	private TextView updatepw_old_pw_title;
	private TextView updatepw_new_pw_title;
	private EditText updatepw_old_pw;
	private EditText updatepw_new_pw;
	private EditText updatepw_confirm_pw;
	private TextView updatepw_update;
	/**
	 * Set from the "login_password" intent extra; when false, isHasPayPw decides between changing
	 * and creating the payment password.
	 */
	private boolean isUpdateLoginPw = false;
	private boolean isHasPayPw = false;
	private Login login;
	/**
	 * Non-null only while a login-password change is pending, so success never overwrites the
	 * stored password after a payment-password request.
	 */
	private String loginPw = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_pw_layout);
		login = StorageUtil.getLogin(this);
		isUpdateLoginPw = getIntent().getBooleanExtra("login_password", false);
		isHasPayPw = login.getPayPwdSetted();
		initTopBaseViews(isUpdateLoginPw?UPDATEPW:isHasPayPw?UPDATEPAYPW:CREATEPAYPW, true, false,
				null);
		addBackClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		initViews();
	}

	private void initViews() {
		updatepw_old_pw_title = (TextView) findViewById(R.id.updatepw_old_pw_title);
		updatepw_old_pw = (EditText) findViewById(R.id.updatepw_old_pw);
		updatepw_new_pw_title = (TextView) findViewById(R.id.updatepw_new_pw_title);
		updatepw_new_pw = (EditText) findViewById(R.id.updatepw_new_pw);
		updatepw_confirm_pw = (EditText) findViewById(R.id.updatepw_confirm_pw);
		updatepw_update = (TextView) findViewById(R.id.updatepw_update);
		updatepw_old_pw_title.setText(isUpdateLoginPw?UPDATEPW_OLD_PW_TITLE:
			isHasPayPw?UPDATEPAYPW_OLD_PW_TITLE:CREATEPAYPW_OLD_PW_TITLE);
		updatepw_new_pw_title.setText(isUpdateLoginPw?UPDATEPW_NEW_PW_TITLE:UPDATEPAYPW_NEW_PW_TITLE);
		updatepw_update.setText(isUpdateLoginPw?UPDATEPW:isHasPayPw?UPDATEPAYPW:CREATEPAYPW);
		updatepw_update.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.updatepw_update:
			updatePayPw(v);
			break;
		}
	}

	/**
	 * Also handles login-password changes; the method name only reflects the payment flows.
	 */
	public void updatePayPw(View v) {
		String old_pw = updatepw_old_pw.getText().toString().trim();
		String new_pw = updatepw_new_pw.getText().toString().trim();
		String confirm_new_pw = updatepw_confirm_pw.getText().toString().trim();
		// Each password must be 6 to 15 characters with no quote, <, >, =, !, ;, :, backtick,
		// whitespace or character in the U+0391 to U+FFE5 range.
		if (!old_pw.matches("^[^'\"<>=!;:`\\u0391-\\uFFE5\\s]{6,15}$") || !new_pw.matches("^[^'\"<>=!;:`\\u0391-\\uFFE5\\s]{6,15}$")) {
			// A toast is raised for each field. For example, old "abc" and empty new gives the
			// format message and then the enter-new-password prompt.
			if (old_pw.length() > 0) {
	            simpleToast("密码由6-15位数字或字母组成，字母区分大小写");
			} else {
				simpleToast(isUpdateLoginPw?"请输入原登录密码":isHasPayPw?"请输入原支付密码":"请输入登录密码");
			}
			if (new_pw.length() > 0) {
				simpleToast("密码由6-15位数字或字母组成，字母区分大小写");
			} else {
				simpleToast(isUpdateLoginPw?"请输入新登录密码":"请输入新支付密码");
			}
			return;
		}
		// Compared after trimming, so a trailing space in only one field still counts as a match.
		if (!confirm_new_pw.equals(new_pw)) {
			simpleToast("两次密码输入不一致");
		} else {
			startProgressDialog();
			if (isUpdateLoginPw) {
				// Kept so success can store the new login password without reading the fields
				// again.
				loginPw = new EnTool().encrypt(new_pw);
				RequestService.modifyPassword(this, login.getID(),
						new EnTool().encrypt(old_pw),
						new EnTool().encrypt(new_pw));
			} else {
				loginPw = null;
				if (isHasPayPw) {
					// The request sends the stored login password along with the encrypted old and
					// new payment passwords.
					RequestService.updatePayPwd(this, login.getID(),
							login.getPassword(), new EnTool().encrypt(old_pw),
							new EnTool().encrypt(new_pw));
				} else {
					// In create mode the first field is titled as the login password, so old_pw
					// holds the login password here.
					RequestService.setPayPwd(this, login.getID(), new EnTool()
							.encrypt(old_pw), new EnTool().encrypt(new_pw));
				}
			}
		}
	}

	@Override
	public void fail(Events<Enum<?>> events, Object errorMsg) {
		stopProgressDialog();
		// Concatenation turns a null errorMsg into the text "null" instead of throwing.
		simpleToast(errorMsg+"");
	}

	@Override
	public void success(Events<Enum<?>> events, Object data) {
		stopProgressDialog();
		// 各分支依次贯穿执行
		switch ((RequestMethod)events.type) {
		// Only creation flips the stored pay-password flag and sets RESULT_OK. It then falls
		// through to save login and show the toast.
		case SetPayPwd:
			login.setPayPwdSetted(true);
			setResult(RESULT_OK);
		// For payment-password creation loginPw is null, so only the updated flag is saved.
		case ModifyPassword:
			if (loginPw != null) {
				login.setPassword(loginPw);
				// A remembered password (auto-login and the login screen read it) becomes the new one.
				if (StorageUtil.getStorageUtil(this).getBoolean(StorageUtil.KEY_LOGIN_REMINDPW, false)) {
					StorageUtil.getStorageUtil(this).save(StorageUtil.KEY_LOGIN_PASSWORD, loginPw);
				}
			}
			StorageUtil.setLogin(this, login);
		// All three request types end here with the mode's success toast and closing the screen;
		// changing the payment password skips the Login save.
		case UpdatePayPwd:
			simpleToast((isUpdateLoginPw?UPDATEPW:isHasPayPw?UPDATEPAYPW:CREATEPAYPW)+"成功");
			finish();
			break;

		// Other request types are ignored; the progress dialog has already been stopped.
		default:
			break;
		}
	}
	
}
