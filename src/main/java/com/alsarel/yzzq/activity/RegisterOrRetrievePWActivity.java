/*
 * Runs one screen that either registers a new account or recovers a forgotten password, depending
 * on the boolean "Register" intent extra. The user first asks for a verification code through
 * doSendAuthCode, then submits phone, code and password through doPerform, which validates them,
 * stores them in fields and calls register(). This activity is the OnRequestListener, so server
 * replies come back through success and fail. Registration chains Register, then Login, then
 * SavePlayerInformationActivity. Recovery chains FindPassword, then ResetPassword, then finishes.
 * The phoneNum, password, authCode and registe fields carry state between these asynchronous
 * steps.
 */
package com.alsarel.yzzq.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raontie.frame.controller.Events;
import com.raontie.frame.controller.OnRequestListener;
import com.alsarel.yzzq.R;
import com.alsarel.yzzq.api.RequestMethod;
import com.alsarel.yzzq.api.RequestService;
import com.alsarel.yzzq.bean.entity.FindPassword;
import com.alsarel.yzzq.bean.entity.Login;
import com.alsarel.yzzq.bean.entity.Register;
import com.alsarel.yzzq.util.EnTool;
import com.alsarel.yzzq.util.StorageUtil;

public class RegisterOrRetrievePWActivity extends BaseChildActivity implements OnRequestListener {
    /**
     * Overwritten in onCreate from the intent extra. It selects the titles, the button text, the
     * request chain and the validate-code type (1 or 2).
     */
    private boolean isRegister = true;
    /**
     * Starts checked. doAgree toggles it, and doPerform refuses to submit while it is false.
     */
    private boolean isAgree = true;

    private EditText etMobilePhoneNum;
    private TextView tvMobilePhoneNumAnnotation;
    private EditText etPassword;
    private TextView tvPasswordAnnotation;
    private EditText etAuthCode;
    private TextView tvSendAuthCode;
    private TextView perform;
    private TextView tvPasswordTitle;

    /**
     * These three are set only in doPerform after validation and are read later by success() when
     * replies arrive; password already holds the EnTool-encrypted form.
     */
    private String phoneNum;
    private String authCode;
    private String password;

    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_retrievepw_layout);
        // A missing extra falls back to register mode.
        isRegister = this.getIntent().getBooleanExtra("Register", true);
        this.initTopBaseViews(isRegister ? "注册" : "找回密码", true, false, null);
        // Back returns RESULT_CANCELED, unlike the RESULT_OK set in onActivityResult.
        this.addBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegisterOrRetrievePWActivity.this.setResult(RESULT_CANCELED);
                RegisterOrRetrievePWActivity.this.finish();
            }
        });

        initViews();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        etMobilePhoneNum = (EditText) findViewById(R.id.mobilephonenum);
        tvMobilePhoneNumAnnotation = (TextView) findViewById(R.id.mobilephonenum_annotation);
        etPassword = (EditText) findViewById(R.id.password);
        tvPasswordAnnotation = (TextView) findViewById(R.id.password_annotation);
        etAuthCode = (EditText) findViewById(R.id.auth_code);
        perform = (TextView) findViewById(R.id.perform);
        tvPasswordTitle = (TextView) findViewById(R.id.password_title);

        tvMobilePhoneNumAnnotation.setText("注：手机号是联赛与约战等的重要依据,并用于接收安全验证码");
        tvPasswordAnnotation.setText("注：密码由6-15位数字或字母组成，字母区分大小写");

        tvPasswordTitle.setText(isRegister ? "请输入密码" : "请输入新密码");
        perform.setText(isRegister ? "立即注册" : "重置密码");

        /***手机号输入***/
        etMobilePhoneNum.addTextChangedListener(new TextWatcher() {
            // Index just past the characters most recently inserted, recorded in onTextChanged for
            // trimming in afterTextChanged.
            private int end = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // For example, typing one digit at position 11 gives start 11 and count 1, so end
                // is 12.
                this.end = start + count;
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    // Past 11 characters, one character ending at end is deleted; in the example
                    // above, index 11 is removed and the length returns to 11. The delete fires
                    // this watcher again, which then sees length 11 and stops.
                    if (s.length() > 11) {
                        s.delete(end - 1, end);
                        RegisterOrRetrievePWActivity.this.simpleToast("手机号超长");
                    }
                }
            }
        });

        /***密码***/
        etPassword.addTextChangedListener(new TextWatcher() {

            // They record the span just inserted, so afterTextChanged checks only newly typed
            // characters.
            private int start = 0;
            private int count = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                this.start = start;
                this.count = count;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Skips the check when start is at or past the end of the text, for example after
                // deleting the last character.
                if (s.length() > 0 && start < s.length()) {
                    // For example, typing "#" at index 3 gives subSequence(3,4) = "#". That fails
                    // the pattern, so it is toasted and removed; the delete re-fires the watcher
                    // with count 0, and the empty span matches.
                    if (!s.subSequence(start, start + count).toString().matches("[0-9A-Za-z]*")) {
                        RegisterOrRetrievePWActivity.this.simpleToast("密码非法字符'" + s.subSequence(start, start + count) + "'");
                        s.delete(start, start + count);
                    }
                }
            }
        });
    }

    /**
     * 登录
     */
    private void login() {
        // Called only from success() after Register succeeds, with the stored phone and encrypted
        // password; the reply arrives as RequestMethod.Login.
        RequestService.login(this, phoneNum, password);
    }

    /**
     * 注册
     */
    private void register() {
        // The dialog stays up across the chained requests and is stopped in fail() or in the
        // success case that ends each chain.
        startProgressDialog();
        if (isRegister) {
            RequestService.register(this, phoneNum, password, authCode);
        } else/* 找回密码 */ {
            // Only phone and code are sent here; the new password goes out later in resetPassword,
            // once the FindPassword reply supplies a validation code.
            RequestService.findPassword(this, phoneNum, authCode);
        }
    }

    /**
     * Holds the Register reply between the Register and Login callbacks so registerSuccess can
     * forward it.
     */
    private Register registe;

    /**
     * 注册成功
     *
     * @param registe
     */
    private void registerSuccess(Register registe) {
        // Adds the encrypted password to the entity, passes it with simpleUpdate=true, and waits
        // for a result under REQUESTCODE_REGISTER.
        Intent intent = new Intent(this, SavePlayerInformationActivity.class);
        Bundle bundle = new Bundle();
        registe.setPassword(password);
        bundle.putSerializable("Register", registe);
        bundle.putBoolean("simpleUpdate", true);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUESTCODE_REGISTER);
        RegisterOrRetrievePWActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

    }

    /**
     * Matched in onActivityResult to close this screen when the profile step returns.
     */
    private static final int REQUESTCODE_REGISTER = 2412;

    /**
     * 发送验证码成功
     */
    private void sendAuthCodeSuccess() {
        // Uses the view saved by doSendAuthCode, so that method must have run first. The view is
        // unclickable while the countdown runs.
        final TextView view = tvSendAuthCode;
        view.setClickable(false);
        view.setTextColor(Color.WHITE);
        view.setText("重新获取(60)");
        new Thread() {

            public void run() {
                // Counts down on a background thread; each tick decrements i and posts the label
                // to the UI thread, since views may only be changed there. The first tick shows 59
                // and the last shows 0, then the final post restores the button. An interrupt is
                // only logged, so the loop still reaches zero.
                for (int i = 60; 0 < i; ) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // A final copy is needed for the anonymous Runnable to read the current value.
                    final int j = --i;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            view.setText("重新获取(" + j + ")");
                        }
                    });
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        view.setClickable(true);
                        view.setTextColor(Color.BLACK);
                        view.setText("获取验证码");
                    }
                });
            }
        }.start();
    }

    /**
     * Saves the clicked view for the countdown, then requests a code only for an 11-digit number
     * starting with 1; the type argument is 2 in recovery mode and 1 in register mode.
     */
    public void doSendAuthCode(View view) {
        if (view instanceof TextView) {
            tvSendAuthCode = (TextView) view;
            String phone = etMobilePhoneNum.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                this.simpleToast("手机号不能为空");
            } else if (phone.length() == 11 && "1".equals(phone.substring(0, 1))) {
                this.startProgressDialog();
                RequestService.sendValidateCode(this, phone, !isRegister ? 2 : 1);
            } else {
                this.simpleToast("手机号格式错误");
            }
        }
    }

    /**
     * Expects a LinearLayout whose second child is the eye icon.
     */
    public void doShow(View view) {
        LinearLayout layout = (LinearLayout) view;
        ImageView iv = (ImageView) layout.getChildAt(1);
        // Only the visible branch sets this exact value, so any other type, including the initial
        // one, counts as hidden.
        if (etPassword.getInputType() != InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
            etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            iv.setImageResource(R.drawable.register_show_password);
        } else {
            etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            iv.setImageResource(R.drawable.register_hide_password);
        }
        // Changing the input type can move the cursor, so it is put back at the end of the text.
        Editable etable = etPassword.getText();
        if (etable instanceof Spannable) {
            Spannable spanText = (Spannable) etable;
            Selection.setSelection(spanText, etable.length());
        }
    }

    /**
     * Expects a LinearLayout whose first child is the checkbox image.
     */
    public void doAgree(View view) {
        LinearLayout layout = (LinearLayout) view;
        ImageView iv = (ImageView) layout.getChildAt(0);
        if (isAgree) {
            isAgree = false;
            iv.setImageResource(R.drawable.chk_default_unchecked);
        } else {
            isAgree = true;
            iv.setImageResource(R.drawable.chk_default_checked);
        }
    }

    /**
     * KEY_TYPE tells PrivacyAndTermsActivity which document to show; doTermsOfPrivacy differs only
     * in that value.
     */
    public void doTermsOfService(View view) {
        Intent i = new Intent(this, PrivacyAndTermsActivity.class);
        i.putExtra(PrivacyAndTermsActivity.KEY_TYPE, PrivacyAndTermsActivity.VALUE_TERMS_OF_SERVICE);
        this.startActivity(i);
    }

    public void doTermsOfPrivacy(View view) {
        Intent i = new Intent(this, PrivacyAndTermsActivity.class);
        i.putExtra(PrivacyAndTermsActivity.KEY_TYPE, PrivacyAndTermsActivity.VALUE_SECURITY_PRIVACY);
        this.startActivity(i);
    }

    /**
     * Checks run in the order agreement, phone, code, password, and only the first failure is
     * shown. For example, agreement on, phone "13800000000", code "1234" and password "abc123"
     * pass every check and reach register().
     */
    public void doPerform(View view) {
        String phoneNum = etMobilePhoneNum.getText().toString().trim();
        String authCode = etAuthCode.getText().toString().trim();
        String password = etPassword.getText().toString().trim();
        if (!isAgree) {
            this.simpleToast("请同意服务条款和隐私条款");
        } else if (phoneNum.length() == 11 && "1".equals(phoneNum.substring(0, 1))) {
            if (authCode.length() > 0) {
                if (password.matches("^[^'\"<>=!;:`\\u0391-\\uFFE5\\s]{6,15}$")) {
                    this.phoneNum = phoneNum;
                    // Only the trimmed encrypted form is kept; that value is what gets sent, saved
                    // and forwarded later.
                    this.password = new EnTool().encrypt(password).trim();
                    this.authCode = authCode;
                    register();
                } else if (password.length() > 0) {
                    this.simpleToast("密码由6-15位数字或字母组成，字母区分大小写");
                } else {
                    this.simpleToast("请输入密码");
                }
            } else {
                this.simpleToast("请输入验证码");
            }
        } else if (phoneNum.length() > 0) {
            this.simpleToast("手机号格式错误");
        } else {
            this.simpleToast("请输入手机号");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any resultCode from the profile step ends this screen with RESULT_OK.
        if (requestCode == REQUESTCODE_REGISTER) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void fail(Events<Enum<?>> events, Object msg) {
        // msg + "" turns any object, including null, into toast text.
        stopProgressDialog();
        this.simpleToast(msg + "");
        // Every case is empty, so all failures are handled the same way.
        switch ((RequestMethod) events.type) {
            case Register:

                break;
            case Login:

                break;
            case FindPassword:

                break;
            default:
        }
    }

    @Override
    public void success(Events<Enum<?>> events, Object data) {
        // Each case is one step of a chain, and there is no default, so other event types do
        // nothing.
        switch ((RequestMethod) events.type) {
            case SendValidateCode:
                stopProgressDialog();
                this.simpleToast("获取成功");
                sendAuthCodeSuccess();
                break;
            case Register:
                // The progress dialog stays open while login() continues the chain.
                registe = (Register) data;
                login();
                break;
            case Login:
                stopProgressDialog();
                Login login = (Login) data;
                // Attaches the encrypted password before the login is stored.
                login.setPassword(password);

                StorageUtil.setLogin(RegisterOrRetrievePWActivity.this, login);
                // Saves the phone, the encrypted password and two true flags under fixed keys.
                StorageUtil.getStorageUtil(this).save("key_login_phonenum", phoneNum);//保存手机号
                StorageUtil.getStorageUtil(this).save("key_login_password", password);//保存密码
                StorageUtil.getStorageUtil(this).save("key_login_remindpw", true);//保存记住密码
                StorageUtil.getStorageUtil(this).save("key_ishave_logindata", true);//保存是否有登录数据

                // Depends on registe having been set in the Register case earlier in the same
                // chain.
                registerSuccess(registe);
                break;
            case ResetPassword:
                stopProgressDialog();
                this.simpleToast("重置密码成功");
                // No result is set here, so the caller receives the default RESULT_CANCELED.
                finish();
                break;
            case FindPassword:
                // The reply's valiCode authorises resetPassword together with the stored encrypted
                // password; any other reply just closes the dialog.
                if (null != data && data instanceof FindPassword) {
                    RequestService.resetPassword(this, phoneNum, ((FindPassword) data).getValiCode(), password);
                } else {
                    stopProgressDialog();
                }
                break;
        }
    }
}
