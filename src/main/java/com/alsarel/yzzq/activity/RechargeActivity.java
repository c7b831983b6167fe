/*
 * Runs a recharge screen. On open it fetches and shows the account balance. The user picks one of
 * two payment methods and enters an amount; after validation, a transaction number is requested
 * and passed to the UnionPay payment activity, whose result comes back in onActivityResult. Every
 * request uses this activity as listener, and the progress dialog shown before a request is
 * stopped in both success and fail.
 */
package com.alsarel.yzzq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raontie.frame.controller.Events;
import com.raontie.frame.controller.OnRequestListener;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;
import com.alsarel.yzzq.R;
import com.alsarel.yzzq.YZZQApplication;
import com.alsarel.yzzq.api.RequestMethod;
import com.alsarel.yzzq.api.RequestService;
import com.alsarel.yzzq.bean.entity.Login;
import com.alsarel.yzzq.bean.entity.Tn;
import com.alsarel.yzzq.util.StorageUtil;

import java.text.DecimalFormat;

public class RechargeActivity extends BaseChildActivity implements OnRequestListener{
	
	/**
	 * Each choice handler sets one flag and clears the other; doPay only checks that at least one
	 * is set.
	 */
	private boolean chooseCFT = false;
	private boolean chooseYLZF = false;
	
	/**
	 * Remembers the highlighted indicator so that its image can be reset when another choice is
	 * clicked.
	 */
	private ImageView radioButton;
	
	private Login login;
	private DecimalFormat format;
	/**
	 * Starts at 0.0, so "0.00" is shown until QueryBalance succeeds.
	 */
	private Double balance = 0.0;
	private TextView recharge_balance;
	private EditText recharge_value;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recharge_layout);
		initTopBaseViews("充值", true, false, null);
		addBackClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		initViews();
	}
	
	private void initViews() {
		login = StorageUtil.getLogin(this);
		format = new DecimalFormat("0.00");
		recharge_balance = (TextView) findViewById(R.id.recharge_balance);
		recharge_value = (EditText) findViewById(R.id.recharge_value);
		recharge_balance.setText(format.format(balance));
		startProgressDialog();
		RequestService.queryBalance(this, login.getID());
	}
	
	/**
	 * 选择财付通充值
	 */
	public void doChooseCFT(View view){
		chooseCFT = true;
		chooseYLZF = false;
		setRadioButtonChoose(view);
	}
	
	/**
	 * 选择银联支付充值
	 */
	public void doChooseYLZF(View view){
		chooseCFT = false;
		chooseYLZF = true;
		setRadioButtonChoose(view);
	}
	
	/**
	 * A click on a row layout is redirected to its child at index 1 as the indicator. If that view
	 * is not an ImageView, the flags set by the caller stay changed but no image is highlighted.
	 */
	private void setRadioButtonChoose(View view){
		if (radioButton != null)
			radioButton.setImageResource(R.drawable.register_hide_password);
		if (view instanceof LinearLayout)
			view = ((LinearLayout) view).getChildAt(1);
		if (view instanceof ImageView) {
			radioButton = (ImageView) view;
			radioButton.setImageResource(R.drawable.register_show_password);
		}
	}
	
	/**
	 * Blank or unparsable text yields 0, which doPay rejects along with negative amounts; for
	 * example " 12.5 " gives 12.5 and "abc" gives 0.
	 */
	private double getRechargeValue() {
		String value = recharge_value.getText().toString();

		double fValue = 0;
		if (value.trim().length() > 0) {
			try {
				fValue = Double.valueOf(value.trim());
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return fValue;
	}
	
	/**
	 * 充值
	 */
	public void doPay(View view){
		double fValue = getRechargeValue();
		if (fValue <= 0) {
			Toast.makeText(this, "请输入有效的充值金额", Toast.LENGTH_LONG).show();
			return;
		}

		if (!chooseCFT && !chooseYLZF) {
			Toast.makeText(this, "请选择充值方式", Toast.LENGTH_LONG).show();
			return;
		}
		
		// The amount goes out as the text of a double, so 50 is sent as "50.0". The same UnionPay
		// top-up request is sent whichever method flag is set.
		if (StorageUtil.getLogin(this) != null) {
			// 请求交易流水号
			this.startProgressDialog();
			//得到交易流水号
			RequestService.topUpYinLian(RechargeActivity.this, StorageUtil.getLogin(this).getID(), fValue+"");
		}
	}

	@Override
	public void fail(Events<Enum<?>> event, Object data) {
		stopProgressDialog();
		simpleToast(data+"");
	}

	@Override
	public void success(Events<Enum<?>> event, Object data) {
		stopProgressDialog();
		// Each payload is type-checked before its cast, so a null or unexpected result leaves the
		// screen unchanged.
		switch ((RequestMethod) event.type) {
		case QueryBalance:
			if(data!= null && data instanceof Double ){
				balance = (Double) data;
				recharge_balance.setText(format.format(balance));
			}
			break;
		case TopUpYinLian:
			if(data!=null && data instanceof Tn){
				// The server's transaction number starts the UnionPay payment.
				Tn tn = (Tn) data;
				//调用银联
				UPPayAssistEx.startPayByJAR(RechargeActivity.this, PayActivity.class, null, null, tn.getTn(), YZZQApplication.PAY_STATE_PRODUCT);
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if( data == null ){
			this.simpleToast("支付出现错误");
		}else{
			// The result is compared case-insensitively, and only "success" closes the screen.
			String str = data.getExtras().getString("pay_result");
			if( str.equalsIgnoreCase("success") ){
				this.simpleToast(getResources().getString(R.string.hint_pay_online_success));
				finish();
			}else if( str.equalsIgnoreCase("fail") ){
				this.simpleToast("支付失败");
			}else if( str.equalsIgnoreCase("cancel") ){
				// cancelled by the user: nothing to show
			}
		}
	}
}
