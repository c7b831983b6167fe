/*
 * Runs the splash screen: it checks for a newer app version, loads area data, then either logs in
 * automatically and opens MainActivity or opens LoginActivity. Requests go through RequestService,
 * and their results come back through success and fail, which chain the steps: update check, then
 * area list, then auto-login. A background timer forces the login screen after 10 seconds if no
 * result has navigated yet. The isWaiting flag and the thread field are shared by the timer, the
 * callbacks and the update dialog, so that only one navigation ever happens.
 */
package com.alsarel.yzzq.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.baidu.kirin.StatUpdateAgent;
import com.baidu.mobstat.SendStrategyEnum;
import com.baidu.mobstat.StatService;
import com.raontie.frame.controller.Events;
import com.raontie.frame.controller.OnRequestListener;
import com.alsarel.yzzq.R;
import com.alsarel.yzzq.api.RequestMethod;
import com.alsarel.yzzq.api.RequestService;
import com.alsarel.yzzq.bean.entity.Login;
import com.alsarel.yzzq.bean.entity.UpdateVersion;
import com.alsarel.yzzq.util.StorageUtil;
import com.alsarel.yzzq.util.VersionUpdateUtil;

import java.util.ArrayList;

public class WelcomeActivity extends Activity implements OnRequestListener {
	/**
	 * Time of the last back press that showed the exit hint; starting at 0 means the first press
	 * always shows the hint.
	 */
	private long firstClick = 0;
	/**
	 * Gate for navigation: toLogin and toMain act only while this is true and clear it, so
	 * whichever path arrives first wins and later calls do nothing.
	 */
	private boolean isWaiting=false;
	/**
	 * The current timer thread; replacing it or setting it to null makes any older timer ignore
	 * its own expiry.
	 */
	private Thread thread=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome_layout);
		 /** 百度统计设置 */
		 StatUpdateAgent.setTestMode();// 打开应用更新log日志
		 StatService.setDebugOn(true);//开启debug模式
		 StatService.setLogSenderDelayed(10);//设置日志发送延时的时长
		 StatService.setSendLogStrategy(this, SendStrategyEnum.APP_START, 1);//设置启动时发送日志的策略
		 StatService.setSessionTimeOut(600);//设置session的过期时间
		
		
		new StorageUtil(this).save("isFront", true);
		
		// After an explicit account exit, the update check and timer are skipped; isWaiting is set
		// first because toLogin does nothing while it is false.
		if(StorageUtil.isExitAccount(this)){
			StorageUtil.setIsExitAccount(this, false);
			isWaiting=true;
			toLogin();
		}else{
			startWaiting();
			updateVersion();//检测更新
		}
	}

	/**
	 * Creates a timer only when none is pending; otherwise it just re-arms the flag so the pending
	 * timer can still navigate.
	 */
	private void startWaiting() {
		isWaiting=true;
		if(thread==null){
			thread=new Thread(){
				@Override
				public void run() {
					try{
						Thread.sleep(10000l);
					}catch(InterruptedException e){
						e.printStackTrace();
					}
					
					// The worker keeps a reference to itself so the UI-thread code can check
					// whether it is still the current timer.
					final Thread self=this;
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if(thread!=self){// a later wait replaced this one
								return;
							}
							if(isWaiting){
								toLogin();
							}
							// Clearing the field lets a later startWaiting create a new timer.
							thread=null;
						}
					});
				}
			};
			
			thread.start();
		}
	}
	
	private void updateVersion(){
		RequestService.updateVersion(this);
	}
	
	private void getArea(){
		RequestService.getArea(this);
	}
		
	private void autoLogin(){
		// With no saved credentials the chain ends at the login screen; otherwise the Login result
		// arrives in success or fail.
		if(StorageUtil.getStorageUtil(this).getBoolean("key_ishave_logindata", false)){//获取用户登录信息
			RequestService.login(this, 
					StorageUtil.getStorageUtil(this).getString("key_login_phonenum",""), 
					StorageUtil.getStorageUtil(this).getString("key_login_password",""));//自动登录
		}else{
			toLogin();//跳转登陆
		}
	}
	
	private void toLogin(){
		if(isWaiting){
			isWaiting=false;
			Intent intent=new Intent(WelcomeActivity.this,LoginActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			finish();
		}
	}
	
	
	
	private void toMain(){
		if(isWaiting){
			isWaiting=false;
			Intent intent=new Intent(WelcomeActivity.this,MainActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			finish();
		}
	}
	
	
	@Override
	public void fail(Events<Enum<?>> event, Object data) {
		// Each failure shows a toast and still moves to the next step, so the chain never stalls;
		// only a failed login ends at the login screen.
		switch((RequestMethod)event.type){
			case UpdateVersion:
				showToastText("获取版本信息失败  " + data);
				getArea();
				return;
			case GetArea:
				showToastText("获取地区数据失败  " + data);
				autoLogin();
				return;
			case Login:
				showToastText("自动登录失败  " + data);
				toLogin();
				return;
			default :
				return;
		}
	}

	@Override
	public void success(Events<Enum<?>> event, Object data) {
		switch((RequestMethod)event.type){
			case UpdateVersion://获取最新版本号
				if(data==null){
					getArea();
					return;
				}
				UpdateVersion updateVersion=(UpdateVersion) data;
				// A missing or blank server code is treated as "no update" and the chain
				// continues.
				if(updateVersion.getCode()==null||updateVersion.getCode().trim().length()<=0){
					getArea();
					return;
				}
				int code_server=0;
				try{
					code_server=Integer.valueOf(updateVersion.getCode());
				}catch(NumberFormatException ne){
					ne.printStackTrace();
					showToastText("服务器版本号解析错误");
					getArea();
					return;
				}
				int code_app=getVersionCode();
				// getVersionCode returns 0 when the package lookup fails, so 0 is treated as an
				// error rather than a real version.
				if(code_app==0){
					showToastText("获取本地版本号失败");
					getArea();
					return;
				}
				// Example: the app is at 3 and the server says "5", so 3 < 5 and the dialog
				// appears; with "abc" the parse fails above and the chain continues.
				if(code_app<code_server){//有新版本，提示升级
					// Clearing both the flag and the thread stops the pending timer from leaving
					// the screen while the dialog is open.
					isWaiting=false;
					thread=null;// skipping the update starts a fresh wait
					String title="版本升级";
					
					String description=updateVersion.getDescription();
					String downloadUrl=updateVersion.getDownloadUrl();
					// A required update cannot be skipped.
					boolean canSkip=updateVersion.getIsRequired()?false:true;
					
					VersionUpdateUtil.showUpdataDialogNew(WelcomeActivity.this,title,description,canSkip,downloadUrl,new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							switch(which){
								case 1://退出应用
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											finish();
										}
									});
									break;
								case 2://跳过更新
									// Skipping the update, or a failed download, resumes the area
									// step and starts a fresh 10-second timer, which also sets
									// isWaiting back to true.
									getArea();
									startWaiting();
									break;
								case 3://下载失败
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											showToastText("下载新版本失败");
										}
									});
									getArea();
									startWaiting();
									break;
								default :
									break;
							}
						}
					});
					
					return;
				}else{
					getArea();
				}
				return;
			case GetArea:
				// The area list is saved before auto-login starts.
				StorageUtil.setListArea(this, (ArrayList) data);//保存地区数据
				autoLogin();
				return;
			case Login:
				Login login=(Login) data;
				// The push alias is the login ID with its hyphens removed.
				JPushInterface.setAlias(this, login.getID().replaceAll("-", ""), null);
				
				// The stored password is copied into the Login object before it is saved.
				login.setPassword(StorageUtil.getStorageUtil(this).getString("key_login_password",""));
				StorageUtil.setLogin(this, login);
				toMain();
				return;
			default :
				return;
		}
	}
	private void showToastText(String showtext){
		Toast.makeText(this, showtext, Toast.LENGTH_LONG).show();
	}
	
	/**
	 * Returns 0 on any exception.
	 */
	public int getVersionCode(){
		int verCode=0;
		try{
			// 获取软件版本号，对应AndroidManifest.xml下android:versionCode
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			verCode=info.versionCode;
		}catch(Exception e){
			e.printStackTrace();
		}
		return verCode;
	}
	
	@Override
	protected void onResume() {
		JPushInterface.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		JPushInterface.onPause(this);
		super.onPause();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag=false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			long secondClick=System.currentTimeMillis();
		    // Example: a press at 5000 ms shows the hint, and a second press at 5600 ms is 600 ms
		    // later, which is within 1000 ms, so the app marks itself as not in front and exits.
		    if (secondClick- firstClick>1000) {
		       Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
		       firstClick = secondClick;
		    } else {
		    	new StorageUtil(this).save("isFront", false);
		        System.exit(0);
		    }
		    flag=true;
		}else{
			flag=super.onKeyDown(keyCode, event);
		}
	    return flag;
	}
}
