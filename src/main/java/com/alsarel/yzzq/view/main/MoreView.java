/*
 * Builds the settings page that MainActivity shows, lets each row open another screen or send a
 * request, and handles the replies. The constructor inflates the layout and initViews fills the
 * fields, so `login` and `pushSwitch` come from storage before any click can reach onClick. The
 * push, update-check and customer-service rows show a progress dialog and call RequestService with
 * this object as listener. success and fail close that dialog and branch on the request type.
 * `pushSwitch` is shared state: the checkbox and the stored flag follow it.
 */
package com.alsarel.yzzq.view.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raontie.frame.controller.Events;
import com.raontie.frame.controller.OnRequestListener;
import com.alsarel.yzzq.R;
import com.alsarel.yzzq.activity.ComplaintsSuggestionsActivity;
import com.alsarel.yzzq.activity.MainActivity;
import com.alsarel.yzzq.activity.PrivacyAndTermsActivity;
import com.alsarel.yzzq.activity.UpdatePwActivity;
import com.alsarel.yzzq.api.RequestMethod;
import com.alsarel.yzzq.api.RequestService;
import com.alsarel.yzzq.bean.entity.Login;
import com.alsarel.yzzq.bean.entity.UpdateVersion;
import com.alsarel.yzzq.util.DialogUtil;
import com.alsarel.yzzq.util.StorageUtil;
import com.alsarel.yzzq.util.VersionUpdateUtil;

public class MoreView implements View.OnClickListener, View.OnTouchListener, OnRequestListener {
    private LinearLayout push_switch;
    private CheckBox push_switch_c;
    /**
     * Holds the push state last confirmed by the server. initViews overwrites the default with the
     * stored value, and only success flips it, so a push click sends its negation.
     */
    private boolean pushSwitch = true; // true 开  false 关
    private TextView update_password;
    private TextView security_privacy;
    private TextView service_terms;
    private TextView contact_customer;
    private TextView complaints_suggestions;
    private TextView check_update;
    private TextView check_update_right_tv;
    private TextView about;
    private TextView cancellation;
    
    private final LayoutInflater inflater;
    private final MainActivity activity;
    private final View view;
    /**
     * A snapshot read once in initViews, and the push request resends its fields. Stored changes
     * made later are not seen by this instance.
     */
    private Login login;
    
    /**
     * Key sent to the value request. success passes the reply text to makePhone as the number to
     * dial.
     */
    private final static String KEY_SERVICEPHONE = "ServicePhone";
    
    /**
     * Set by success whenever a check-update reply has the UpdateVersion type.
     */
    private UpdateVersion version;

    public MoreView(MainActivity activity) {
        super();
        this.activity = activity;
        inflater = LayoutInflater.from(this.activity);
        // Inflated with no parent, so the owner must attach it through getView.
        view = inflater.inflate(R.layout.main_activity_more_layout, null);
        // Must come after the inflate, since every lookup in initViews searches inside `view`.
        initViews();
    }

    public View getView() {
        return view;
    }

    private void initViews() {
        login = StorageUtil.getLogin(activity);
        
        push_switch = (LinearLayout) view.findViewById(R.id.setting_push_switch);
        push_switch_c = (CheckBox) view.findViewById(R.id.setting_push_switch_checkbox);
        update_password = (TextView) view.findViewById(R.id.setting_update_password);
        security_privacy = (TextView) view.findViewById(R.id.setting_security_privacy);
        service_terms = (TextView) view.findViewById(R.id.setting_service_terms);
        contact_customer = (TextView) view.findViewById(R.id.setting_contact_customer);
        complaints_suggestions = (TextView) view.findViewById(R.id.setting_complaints_suggestions);
        check_update = (TextView) view.findViewById(R.id.setting_check_update);
        check_update_right_tv = (TextView) view.findViewById(R.id.setting_check_update_right_tv);
        about = (TextView) view.findViewById(R.id.setting_about);
        cancellation = (TextView) view.findViewById(R.id.setting_cancellation);
        
        pushSwitch = StorageUtil.getPushSwitch(activity);
        
        // The checkbox is set from code here and in success, so it always shows `pushSwitch`.
        push_switch_c.setChecked(pushSwitch);
        push_switch.setOnClickListener(this);
        update_password.setOnClickListener(this);
        security_privacy.setOnClickListener(this);
        service_terms.setOnClickListener(this);
        contact_customer.setOnClickListener(this);
        complaints_suggestions.setOnClickListener(this);
        check_update.setOnClickListener(this);
        about.setOnClickListener(this);
        cancellation.setOnClickListener(this);

        // Every clickable row except cancellation also gets the press highlight from onTouch.
        push_switch.setOnTouchListener(this);
        update_password.setOnTouchListener(this);
        security_privacy.setOnTouchListener(this);
        service_terms.setOnTouchListener(this);
        contact_customer.setOnTouchListener(this);
        complaints_suggestions.setOnTouchListener(this);
        check_update.setOnTouchListener(this);
        about.setOnTouchListener(this);

        // Shows the installed versionName, or an empty string if the lookup failed.
        check_update_right_tv.setText(getVersionName());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_push_switch:
                // 推送开关
                activity.startProgressDialog();
                // Resends the whole profile with the flipped push flag but leaves `pushSwitch`
                // untouched until success. For example, stored true sends false and only a success
                // makes it false locally. Integer.valueOf throws if the professional level is not
                // numeric.
                RequestService.updatePlayers(MoreView.this, login.getID(), login.getPassword(), login.getName(), "",
                        login.getSex(), login.getBirthday(), login.getPosition(), login.getNumber(), login.getCity(),
                        login.getArea(), login.getSignature(), Integer.valueOf(login.getProfessionalLevel()), !pushSwitch);
                break;
            case R.id.setting_update_password:
                //修改密码
                Intent intent = new Intent(activity, UpdatePwActivity.class);
                intent.putExtra("login_password", true);
                activity.startActivity(intent);
                break;
            case R.id.setting_security_privacy:
                //安全隐私保护

                Intent intent1 = new Intent(activity, PrivacyAndTermsActivity.class);
                // One activity serves privacy, terms and about pages, chosen by the KEY_TYPE
                // value.
                intent1.putExtra(PrivacyAndTermsActivity.KEY_TYPE, PrivacyAndTermsActivity.VALUE_SECURITY_PRIVACY);
                activity.startActivity(intent1);
                break;
            case R.id.setting_service_terms:
                //服务条款

                Intent intent2 = new Intent(activity, PrivacyAndTermsActivity.class);
                intent2.putExtra(PrivacyAndTermsActivity.KEY_TYPE, PrivacyAndTermsActivity.VALUE_TERMS_OF_SERVICE);
                activity.startActivity(intent2);
                break;
            case R.id.setting_contact_customer:
                //联系客服

                activity.startProgressDialog();
                // The reply reaches success under GetValue and is handed to makePhone.
                RequestService.getValue(this, KEY_SERVICEPHONE);
                break;
            case R.id.setting_complaints_suggestions:
                //投诉建议

                Intent intent3 = new Intent(activity, ComplaintsSuggestionsActivity.class);
                activity.startActivity(intent3);
                break;
            case R.id.setting_check_update:
                //检查更新
                activity.startProgressDialog();
                RequestService.updateVersion(MoreView.this);
                break;
            case R.id.setting_about:
                //关于有我在球
                Intent intent4 = new Intent(activity, PrivacyAndTermsActivity.class);
                intent4.putExtra(PrivacyAndTermsActivity.KEY_TYPE, PrivacyAndTermsActivity.VALUE_ABOUT);
                activity.startActivity(intent4);
                break;
            case R.id.setting_cancellation:
                //取消登录
                restartApplication();
                break;
        }
    }
    
    private void restartApplication() {
        // The exit flag is written before the relaunch, so it is already stored when the launch
        // activity starts.
        StorageUtil.setIsExitAccount(activity, true);
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        // CLEAR_TOP removes activities above the launch activity when it is already in the task,
        // and finish() then closes this one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 改变背景
                v.setBackgroundColor(0x66e1e1e1);
                break;
            case MotionEvent.ACTION_UP:
            // Cancel also clears the highlight, so sliding a finger off a row does not leave it
            // tinted.
            case MotionEvent.ACTION_CANCEL:
                // 恢复背景
                v.setBackgroundColor(Color.TRANSPARENT);
                break;
        }
        // Returning false lets the event go on to the view's own click handling. Returning true
        // would consume it, and onClick would never run.
        return false;
    }

    @Override
    public void fail(Events<Enum<?>> es, Object obj) {
        activity.stopProgressDialog();
        // The cast expects every request made with this listener to carry a RequestMethod. Request
        // types not listed here get no message.
        switch ((RequestMethod) es.type) {
            case UpdatePlayers:
                // `pushSwitch` still holds the old state here. So when it is true, the attempt to
                // turn push off failed, and the text reads "关闭…失败".
                activity.simpleToast((pushSwitch ? "关闭" : "打开") + "推送失败" + " " + obj);
                break;
            case UpdateVersion:
                activity.simpleToast(obj + "");
                break;
            
            case GetValue:
                activity.simpleToast(obj + "");
                break;
        }
    }

    @Override
    public void success(Events<Enum<?>> es, Object obj) {
        activity.stopProgressDialog();
        switch ((RequestMethod) es.type) {
            case UpdatePlayers:
                // The only place the state flips. The new value goes to the checkbox and to
                // storage, so a later MoreView reads it too.
                pushSwitch = !pushSwitch;
                push_switch_c.setChecked(pushSwitch);
                StorageUtil.setPushSwitch(activity, pushSwitch);
                // The stored login carries it too, since storing a login copies its AllowPush onto the switch.
                Login stored = StorageUtil.getLogin(activity);
                stored.setAllowPush(pushSwitch);
                StorageUtil.setLogin(activity, stored);
                break;
            case UpdateVersion:
                // instanceof already rejects null, so this test alone keeps `version` from being
                // replaced by anything else.
                if (null != obj && obj instanceof UpdateVersion) {
                    version = (UpdateVersion) obj;

                    // A null or blank code is read as no update on offer, so nothing is parsed.
                    if (null == version.getCode() || version.getCode().trim().length() == 0){
                        activity.simpleToast("没有发现更新版本");
                        break;
                    }
                    
                    try {
                        // A code that is not numeric throws here and lands in the
                        // NumberFormatException handler below.
                        int serviceCode = Integer.valueOf(version.getCode());

                        int nativeCode = getVersionCode();
                        // 0 is getVersionCode's failure value, so an app whose real versionCode is
                        // 0 also lands here.
                        if (nativeCode == 0) {
                            activity.simpleToast("获取本地版本号失败");
                            break;
                        }

                        // Integer comparison: installed 12 against server 13 goes on to the
                        // dialog, while server 12 or lower shows the up-to-date toast.
                        if (nativeCode >= serviceCode) {
                            activity.simpleToast("当前已经是最新版本");
                            break;
                        }

                        // 弹窗更新
                        String title = "版本升级";
                        String message = version.getDescription();
                        String url = version.getDownloadUrl();
                        // The listener reacts only to `which` equal to 3. It posts the toast
                        // through runOnUiThread, so it runs on the UI thread whatever thread calls
                        // back.
                        VersionUpdateUtil.showUpdataDialogNew(activity, title, message, version.getIsRequired() ? false : true, url,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case 3:
                                                activity.runOnUiThread(new Runnable() {
                                                    public void run() {
                                                        activity.simpleToast("下载新版本失败");
                                                    }
                                                });
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                });
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        activity.simpleToast("服务器版本号解析错误");
                    }
                }
                break;
                
            case GetValue:
                // Any non-null reply becomes the number through toString. A null reply only closes
                // the progress dialog.
                if (null != obj) {
                    makePhone(obj.toString());
                }
                break;
        }
    }

    /**
     * 获取版本号
     */
    public int getVersionCode() {
        // Stays 0 if the lookup throws, and success treats 0 as failure.
        int versionCode = 0;
        try {
            // 获取软件版本号，对应AndroidManifest.xml下android:versionCode
            PackageManager manager = activity.getPackageManager();
            PackageInfo info = manager.getPackageInfo(activity.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 获取版本名称
     */
    public String getVersionName() {
        // Stays empty if the lookup throws, and initViews shows it as is.
        String versionName = "";
        try {
            PackageManager manager = activity.getPackageManager();
            PackageInfo info = manager.getPackageInfo(activity.getPackageName(), 0);
            versionName = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 拨打电话
     * 
     * @param phoneNum
     */
    protected void makePhone(String phoneNum) {
        // The user confirms in DialogUtil's alert first, and only call() places the call.
        DialogUtil.callPhoneAlertDialog(activity, phoneNum, new DialogUtil.CallBackCallPhoneCancelAlertDialog() {

            @Override
            public void call(String phoneNum) {
                // Hyphens are stripped, so "400-123-4567" becomes "tel:4001234567". ACTION_CALL
                // dials at once and needs the CALL_PHONE permission.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                        + phoneNum.replace("-", "")));
                activity.startActivity(intent);
            }

            @Override
            public void cancel() {
            }
        });
    }
}
