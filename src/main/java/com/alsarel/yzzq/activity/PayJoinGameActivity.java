/*
 * Lets a user pay the entry fee to join a match game, either by deducting it from the account
 * balance with a pay password or through the UnionPay online flow. On creation it reads the game
 * and fee from the Intent, fills the summary views, and asks the server for the balance, which
 * arrives in success() and is shown on the platform row. Tapping a row checks one box and unchecks
 * the other, and the pay button then sends the matching join request. For the online path, the
 * server's transaction number starts the UnionPay activity, and its result in onActivityResult
 * either opens the user's matches or withdraws the online sign-up.
 */
package com.alsarel.yzzq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raontie.frame.controller.Events;
import com.raontie.frame.controller.OnRequestListener;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;
import com.alsarel.yzzq.R;
import com.alsarel.yzzq.YZZQApplication;
import com.alsarel.yzzq.api.RequestMethod;
import com.alsarel.yzzq.api.RequestService;
import com.alsarel.yzzq.bean.api.ApiJoinMatchGameOnline;
import com.alsarel.yzzq.bean.entity.Login;
import com.alsarel.yzzq.bean.entity.MatchGamesPersonal;
import com.alsarel.yzzq.util.DateUtil;
import com.alsarel.yzzq.util.EnTool;
import com.alsarel.yzzq.util.StorageUtil;
import com.alsarel.yzzq.view.CircularImage;

//选择支付方式的界面
public class PayJoinGameActivity extends BaseChildActivity implements View.OnClickListener, OnRequestListener {

	private TextView tvPlatform, tvListMsg, tvAddress, tvPrice,tvDate,tvLevel,tvHint;
	private CheckBox chkPlatForm, chkOnline;
	private RelativeLayout rltSelectPlatform, rltSelectOnline; //选择的类型
	private CircularImage civHead;
	private Button btnPay;
	private EditText edtPassword;
	private Login login;
	private String matchType;
	private double fee,balance;
	private MatchGamesPersonal personal;
	private String level,fustalStr;
	private String joinCount; //约战人数

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getIntentValue must run before initView, because initView reads personal, matchType,
        // joinCount, level, fee and fustalStr to fill the views.
        getIntentValue();
        setContentView(R.layout.pay_join_match_game);
        initView();
        // The dialog stays up until success() or fail() answers the balance query; this activity
        // is the listener for every request it sends.
        startProgressDialog();
        RequestService.queryBalance(this, StorageUtil.getLogin(this).getID());
	}
	
	private void getIntentValue(){
		login = StorageUtil.getLogin(this);
		personal=getIntent().getParcelableExtra("key_obj"); //对象
		matchType=getIntent().getStringExtra("key_type");  //类型
		joinCount=getIntent().getStringExtra("key_count"); //约战人数
		level=getIntent().getStringExtra("key_level");	//级别
		// A missing fee defaults to -1, which is not 0, so in that case the online row stays
		// visible.
		fee=getIntent().getDoubleExtra("venue_session_price", -1);  //费用
		fustalStr=getIntent().getStringExtra("key_string_1");  //哪个五人制场次
	}
	
	private void initView(){
		initTopBaseViews("选择支付方式", true, false, null);
		
		tvPlatform=(TextView)findViewById(R.id.tv_pay_select_type_platform);
		chkPlatForm=(CheckBox)findViewById(R.id.chk_pay_select_type_platform);
		chkOnline=(CheckBox)findViewById(R.id.chk_pay_select_type_online);
		
		rltSelectPlatform=(RelativeLayout)findViewById(R.id.rlt_pay_select_type_platform);
		rltSelectOnline=(RelativeLayout)findViewById(R.id.rlt_pay_select_type_online);
		
		tvListMsg=(TextView)findViewById(R.id.tv_zxyz_vp_list_message);
		civHead=(CircularImage)findViewById(R.id.iv_zxyz_vp_list_emblem);
		civHead.setType(CircularImage.TYPE_ROUNDEDCORNER);
		tvDate=(TextView)findViewById(R.id.tv_zxyz_vp_list_date);
		tvAddress=(TextView)findViewById(R.id.tv_zxyz_vp_list_address);
		tvLevel=(TextView)findViewById(R.id.tv_zxyz_level);
		tvPrice=(TextView)findViewById(R.id.tv_zxyz_price);
		
		btnPay=(Button)findViewById(R.id.btn_pay_join_match_game);
		edtPassword=(EditText)findViewById(R.id.edt_pay_pwd);
		// The password field stays hidden until a user who already has a pay password picks the
		// platform row.
		edtPassword.setVisibility(View.GONE);
		
		tvHint=(TextView)findViewById(R.id.tv_pay_online_hint);
		
		//显示数据
		if("1".equals(matchType)){
			civHead.setResource(R.drawable.img_default_head);    // 1人
		}else if("2".equals(matchType)){
			civHead.setResource(R.drawable.img_default_emblem); // 2队
		}
		civHead.setImageFromUrl(personal.getStarterImage());
		tvListMsg.setText(personal.getTitle());
		tvDate.setText(DateUtil.startEndDateTime(personal.getGameStartDateTime(), personal.getGameEndDateTime()));
		tvAddress.setText(personal.getAddress());
		
		TextView tvVenuesStatus= (TextView) findViewById(R.id.tv_zxyz_vp_list_1_fustal);
		tvVenuesStatus.setText(fustalStr);
		
		TextView tvPersonNum=(TextView) findViewById(R.id.tv_zxyz_vp_person_num);
		if("1".equals(matchType)){
			tvPersonNum.setText("约战人数:"+joinCount+"人");	
		}else if("2".equals(matchType)){
			tvPersonNum.setText("约战队数:"+joinCount+"队");	
		}
		
		tvPrice.setText("报名费用:"+String.valueOf(fee));
		tvLevel.setText(level);
		
		// This is an exact comparison with 0.0, so a free game can only be paid from the account,
		// and that path needs the pay password.
		if(fee == 0){
			rltSelectOnline.setVisibility(View.GONE);  //如果是0元的不支持线上
		}else{
			rltSelectOnline.setVisibility(View.VISIBLE);
		}
		
		rltSelectPlatform.setOnClickListener(this);
		rltSelectOnline.setOnClickListener(this);
		btnPay.setOnClickListener(this);
	}

	@Override
    public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
        case R.id.rlt_pay_select_type_platform:  // 选择平台支付
        	tvHint.setVisibility(View.GONE);
        	// Without a pay password the user is sent to UpdatePwActivity and neither checkbox
        	// changes, so pressing the pay button afterwards still reports that no method was
        	// chosen.
        	if(!login.getPayPwdSetted()){
    			simpleToast("请先创建支付密码");
    			intent=new Intent(this,UpdatePwActivity.class);
    			startActivity(intent);
    		}else{
    			edtPassword.setVisibility(View.VISIBLE);
    			chkPlatForm.setChecked(true);
    			chkOnline.setChecked(false);
    		}
        	break;
        case R.id.rlt_pay_select_type_online:   //线上支付
        	tvHint.setVisibility(View.VISIBLE);
        	edtPassword.setVisibility(View.GONE);
        	chkPlatForm.setChecked(false);
			chkOnline.setChecked(true);
			break;
        case R.id.btn_pay_join_match_game:     //点击支付按钮
        	// Platform is tested before online, and the row handlers keep only one box checked, so
        	// each click sends at most one request.
        	if(!chkOnline.isChecked() && !chkPlatForm.isChecked()){
        		simpleToast("请先选择支付方式");
        	}else if(chkPlatForm.isChecked()){
        		if(TextUtils.isEmpty(edtPassword.getText())){
        			simpleToast("请输入支付密码");
        		}else{
        			//请求参加约战
        			startProgressDialog();
        			// The pay password is encrypted with EnTool before it is sent, while the
        			// account id and login password are passed as stored.
        			RequestService.joinMatchGame(this, matchType, login.getID(), login.getPassword(), new EnTool().encrypt(edtPassword.getText().toString()), personal.getID());
        		}
        	}else if(chkOnline.isChecked()){
        		//请求参加约战
    			startProgressDialog();
    			RequestService.joinMatchGameOnline(this, matchType, login.getID(), login.getPassword(), personal.getID());
        	}
            break;
        }
    }

	@Override
	public void fail(Events<Enum<?>> events, Object msg) {
        stopProgressDialog();
        // msg is cast to String, so a failure reply is expected to carry a text message.
        simpleToast((String) msg);
	}

	@Override
	public void success(Events<Enum<?>> events, Object data) {
        stopProgressDialog();
        // events.type is the RequestMethod of the request that answered, and each case handles one
        // of the calls made in this class.
        switch ((RequestMethod) events.type) {
        case QueryBalance: // 查询余额
        	// The boxed Double is unboxed into balance, so a balance of 12.5 shows as "账户扣款
        	// (余额:￥12.5)".
        	balance=(Double)data;
            tvPlatform.setText("账户扣款 (余额:￥"+balance+")");
            break;
        case JoinMatchGame:  //参加约赛提交密码
        	finish();
			simpleToast("支付成功");
            break;
        case JoinMatchGameOnline:  //使用第三方支付
        	ApiJoinMatchGameOnline.JoinMatchGameOnline jmgo = (ApiJoinMatchGameOnline.JoinMatchGameOnline)data;
        	String tn=jmgo.getTn(); 	
	        // The transaction number tn from the server is handed to UnionPay, with
	        // PAY_STATE_PRODUCT from the application class passed as the mode argument.
	        UPPayAssistEx.startPayByJAR(this, PayActivity.class, null, null, tn, YZZQApplication.PAY_STATE_PRODUCT);
            break;
        }
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The UnionPay activity reports its outcome in the "pay_result" extra as success, fail or
		// cancel, which are compared ignoring case.
		String str = data.getExtras().getString("pay_result");
	    if (str.equalsIgnoreCase("success")) {
	    	simpleToast(getResources().getString(R.string.hint_pay_online_success));
	    	Intent intent = new Intent(this, MyYueZhanActivity.class);
			startActivity(intent);
			finish();
	    } else if (str.equalsIgnoreCase("fail")) {
	    	//如果是支付失败，撤销线上报名
	    	startProgressDialog();
			// On failure the sign-up made by joinMatchGameOnline is withdrawn on the server, and
			// the reply comes back through success() or fail().
			RequestService.JoinMatchGameOnlineCancel(PayJoinGameActivity.this, login.getID(), login.getPassword(), matchType, personal.getID());
	    	simpleToast("支付失败");
	    } else if (str.equalsIgnoreCase("cancel")) {
	    	//如果是已取消支付
	    	startProgressDialog();
			// Cancelling withdraws the online sign-up in the same way as a failed payment.
			RequestService.JoinMatchGameOnlineCancel(PayJoinGameActivity.this, login.getID(), login.getPassword(), matchType, personal.getID());
	    	simpleToast("您取消了支付");
	    }
	}
	
}
