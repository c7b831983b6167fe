/*
 * Shows a summary of the match being created, built from intent extras, and lets the user pay
 * either from the account balance with a payment password or online through UnionPay. onCreate
 * sets up the views, fills them from the extras and requests the balance. Every request reports
 * back through success or fail, which tell the three requests apart by event type. The online path
 * gets a tn from the server, starts the UnionPay plugin with it, and reads the plugin's outcome in
 * onActivityResult. The activity registers itself so that YZZQApplication.clearAllActivity can
 * close it once creation or payment succeeds.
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
import com.raontie.util.Logger;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;
import com.alsarel.yzzq.R;
import com.alsarel.yzzq.YZZQApplication;
import com.alsarel.yzzq.api.RequestMethod;
import com.alsarel.yzzq.api.RequestService;
import com.alsarel.yzzq.bean.api.ApiCreateMatchGameOnline;
import com.alsarel.yzzq.bean.entity.CreateMatchGame;
import com.alsarel.yzzq.bean.entity.RecommendGamer;
import com.alsarel.yzzq.util.EnTool;
import com.alsarel.yzzq.util.StorageUtil;
import com.alsarel.yzzq.view.CircularImage;

import java.util.ArrayList;

/**
 * 支付平台接口
 */
public class PayCreateYuezhanActivity extends BaseChildActivity implements
		View.OnClickListener, OnRequestListener {

	/**
	 * Copied from intent extras in initData and passed unchanged to the create requests;
	 * matchCount also feeds the count label.
	 */
	private String matchCount;
	/**
	 * Set only by the QueryBalance response and used only to build the platform label text.
	 */
	private double balance;
	private String matchDate;
	private String gynasiumGameId;
	private String starterDeclaration;
	/**
	 * Sent to both create requests as "1" when true and "2" otherwise.
	 */
	private boolean isPayAA;
	// 选择支付方式
	private TextView tvPlatform;

	// 选择支付方式
	private CheckBox chkPlatForm;
	/**
	 * The row click handlers keep these two boxes mutually exclusive, and the pay button reads
	 * them to decide which request to send.
	 */
	private CheckBox chkOnline;
	private RelativeLayout rltSelectPlatform;
	private RelativeLayout rltSelectOnline;

	private CircularImage civHead;
	private TextView tvFustal;
	private TextView tvTheme;
	private TextView tvDate;

	private TextView tvAddress;
	private TextView tvLevel;

	private TextView tvPrice;
	private TextView tvCount;

	private Button btnPay;
	private EditText edtPassword;
	private TextView tvHint;

	/**
	 * Level code "1" to "4" derived in initData from the level text, with "1" as the fallback.
	 */
	private String level;

	/**
	 * Drives the "1"/"2" type parameter, the default image, the count label wording and which
	 * screen opens after creation.
	 */
	private boolean isYueRen;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_create_match_game);
		// Must run before initData, because initData writes into the views that initView looks up.
		initView();
		initData();
		// The dialog stays up until the queryBalance call reaches success or fail, which both stop
		// it.
		startProgressDialog();
		RequestService.queryBalance(this, StorageUtil.getLogin(this).getID());
		
		YZZQApplication.shouldDestoryActivities.add(this);
	}

	private void initData() {
		matchCount = getIntent().getStringExtra("count");
		matchDate = getIntent().getStringExtra("matchDate");
		gynasiumGameId = getIntent().getStringExtra("gynasiumGameId");
		starterDeclaration = getIntent().getStringExtra("starterDeclaration");
		isPayAA = getIntent().getBooleanExtra("isPayAA", false);

		String type = getIntent().getStringExtra("type");
		// True when the type extra contains 人; any other text selects the team variant.
		isYueRen = type.contains("人") ? true : false;
		tvTheme.setText(getIntent().getStringExtra("theme"));
		tvDate.setText(getIntent().getStringExtra("date"));
		tvAddress.setText(getIntent().getStringExtra("address"));
		tvFustal.setText(getIntent().getStringExtra("fustalStr"));
		String levelStr = getIntent().getStringExtra("level");
		tvLevel.setText(levelStr);
		// Checks run in order and the first match wins, so text containing both 普 and 高 gives "2";
		// text matching none gives "1".
		if (levelStr.contains("新")) {
			level = "1";
		} else if (levelStr.contains("普")) {
			level = "2";
		} else if (levelStr.contains("高")) {
			level = "3";
		} else if (levelStr.contains("专")) {
			level = "4";
		} else {
			level = "1";
		}
		tvPrice.setText(getIntent().getStringExtra("price"));
		if (isYueRen) {
			civHead.setResource(R.drawable.img_default_head);
			tvCount.setText("约战人数:" + matchCount);
		} else {
			civHead.setResource(R.drawable.img_default_emblem);
			tvCount.setText("约战队数:" + matchCount);
		}
		// The default drawable is set first and stays visible unless the URL image replaces it.
		civHead.setImageFromUrl(StorageUtil.getLogin(this).getHead());
	}

	private void initView() {
		initTopBaseViews("选择支付方式", true, false, null);

		tvPlatform = (TextView) findViewById(R.id.tv_pay_select_type_platform);

		tvFustal = (TextView) findViewById(R.id.tv_zxyz_vp_list_1_fustal);
		tvTheme = (TextView) findViewById(R.id.tv_zxyz_vp_list_message);

		chkPlatForm = (CheckBox) findViewById(R.id.chk_pay_select_type_platform);
		chkOnline = (CheckBox) findViewById(R.id.chk_pay_select_type_online);
		rltSelectPlatform = (RelativeLayout) this
				.findViewById(R.id.rlt_pay_select_type_platform);
		rltSelectOnline = (RelativeLayout) this
				.findViewById(R.id.rlt_pay_select_type_online);

		civHead = (CircularImage) findViewById(R.id.iv_zxyz_vp_list_emblem);
		civHead.setType(CircularImage.TYPE_ROUNDEDCORNER);

		tvDate = (TextView) findViewById(R.id.tv_zxyz_vp_list_date);

		tvAddress = (TextView) findViewById(R.id.tv_zxyz_vp_list_address);
		tvLevel = (TextView) findViewById(R.id.tv_zxyz_level);

		tvPrice = (TextView) findViewById(R.id.tv_zxyz_price);
		tvCount = (TextView) findViewById(R.id.tv_zxyz_vp_person_num);

		btnPay = (Button) findViewById(R.id.btn_pay_join_match_game);
		edtPassword = (EditText) findViewById(R.id.edt_pay_pwd);
		// Hidden at start; only choosing account payment shows it.
		edtPassword.setVisibility(View.GONE);

		tvHint = (TextView) findViewById(R.id.tv_pay_online_hint);

		rltSelectOnline.setOnClickListener(this);
		rltSelectPlatform.setOnClickListener(this);
		btnPay.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlt_pay_select_type_platform:

			// Account payment needs a payment password. Without one, this opens UpdatePwActivity
			// and leaves both boxes unchanged.
			if (!StorageUtil.getLogin(this).getPayPwdSetted()) {
				simpleToast("请先设置支付密码");
				Intent intent = new Intent(this, UpdatePwActivity.class);
				startActivity(intent);
				return;
			}

			tvHint.setVisibility(View.GONE);
			edtPassword.setVisibility(View.VISIBLE);

			chkPlatForm.setChecked(true);
			chkOnline.setChecked(false);
			break;
		case R.id.rlt_pay_select_type_online:
			tvHint.setVisibility(View.VISIBLE);
			edtPassword.setVisibility(View.GONE);

			chkPlatForm.setChecked(false);
			chkOnline.setChecked(true);
			break;
		case R.id.btn_pay_join_match_game:

			if (chkOnline.isChecked() || chkPlatForm.isChecked()) {

				// Online is checked first, but the row handlers never leave both boxes checked.
				if (chkOnline.isChecked()) {
					
					startProgressDialog();
					// Same parameter order as createMatchGame. The reply carries a tn, which
					// success hands to the UnionPay plugin.
					RequestService.createMatchGameOnline(this, isYueRen ? "1"
							: "2",

					StorageUtil.getLogin(this).getID(),

					StorageUtil.getLogin(this).getPassword(),

					new EnTool().encrypt(edtPassword.getText().toString()),

					tvTheme.getText().toString(),

					matchDate,

					gynasiumGameId,

					matchCount, level, starterDeclaration, isPayAA ? "1" : "2");
				} else if (chkPlatForm.isChecked()) {
					// Only the account path refuses an empty password; it toasts and returns
					// before the dialog starts.
					if(TextUtils.isEmpty(edtPassword.getText())){
						simpleToast("请输入支付密码");
						return;
					}
					startProgressDialog();
					RequestService.createMatchGame(this, isYueRen ? "1" : "2",

					StorageUtil.getLogin(this).getID(),

					StorageUtil.getLogin(this).getPassword(),

					new EnTool().encrypt(edtPassword.getText().toString()),

					tvTheme.getText().toString(),

					matchDate,

					gynasiumGameId,

					matchCount, level, starterDeclaration, isPayAA ? "1" : "2");
				}

			} else {
				simpleToast("请先选择支付方式");
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void fail(Events<Enum<?>> events, Object message) {
		stopProgressDialog();
		// The message is cast to String, so every failure message reaching this listener must be
		// one.
		simpleToast((String) message);
	}

	@Override
	public void success(Events<Enum<?>> events, Object response) {
		stopProgressDialog();

		// One listener serves all three requests, told apart by the RequestMethod carried in
		// events.type.
		switch ((RequestMethod) events.type) {
		case QueryBalance:
			balance = (Double) response;
			tvPlatform.setText("账户扣款 (余额:￥" + balance + ")");
			break;
		case CreateMatchGame:
			simpleToast("创建约战成功");
			if (isYueRen) {
				
				// The recommended players are wrapped in an ArrayList because
				// putParcelableArrayListExtra accepts only that type.
				CreateMatchGame cmg = (CreateMatchGame) response;
				
				ArrayList<RecommendGamer> list = new ArrayList<RecommendGamer>(
						cmg.getPlayersRecommend());
				Intent intent = new Intent(PayCreateYuezhanActivity.this,
						CreateYuezhanSuccessActivity.class);
				intent.putParcelableArrayListExtra("list", list);
				intent.putExtra("key_obj", cmg.getGameMatchId());
				// Copies every original extra, so the success screen receives the same match
				// details this screen got.
				intent.putExtras(getIntent());
				startActivity(intent);
				// Called after startActivity, so the new screen is already launched when the
				// registered activities, this one included, are closed.
				YZZQApplication.clearAllActivity();
			} else {
				Intent intent = new Intent(PayCreateYuezhanActivity.this,
						MyYueZhanActivity.class);
				startActivity(intent);
				YZZQApplication.clearAllActivity();
			}
			break;
		case CreateMatchGameOnline:
			// The server's tn and the application's PAY_STATE_PRODUCT mode go to the plugin. The
			// payment outcome returns through onActivityResult, not through this listener.
			UPPayAssistEx.startPayByJAR(this, PayActivity.class, null, null,
					((ApiCreateMatchGameOnline.CreateMatchGameOnline) response).getTn(), YZZQApplication.PAY_STATE_PRODUCT);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		/*************************************************
		 * 处理银联手机支付控件返回的支付结果
		 ************************************************/
		/*
		 * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
		 */
		String str = data.getExtras().getString("pay_result");
		// Compared case-insensitively against success, fail and cancel; any other value gets no
		// toast and is only logged below.
		if (str.equalsIgnoreCase("success")) {
			simpleToast(getResources()
					.getString(R.string.hint_pay_online_success));

			Intent intent = new Intent(PayCreateYuezhanActivity.this,
					MyYueZhanActivity.class);
			startActivity(intent);
			// Mirrors the team path in success: open MyYueZhanActivity, then close the registered
			// activities.
			YZZQApplication.clearAllActivity();
		} else if (str.equalsIgnoreCase("fail")) {
			simpleToast("支付失败");
		} else if (str.equalsIgnoreCase("cancel")) {
			simpleToast("您取消了支付");
		}
		// Runs for every result string, whether or not it matched a known value.
		Logger.i("Result", "银联返回result:" + str);
	}
}
