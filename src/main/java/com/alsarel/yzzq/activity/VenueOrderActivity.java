/*
 * Shows a booking summary for one chosen venue time slot and lets the user pay either by deducting
 * from their account, which needs a payment password, or through the UnionPay plugin. onCreate
 * takes the selected venue from the application object and the slot from the launching intent,
 * fills the views, then asks the server for the account balance. The pay button goes to doOrder,
 * which sends one of two booking requests depending on the chosen option, and the server replies
 * arrive in success or fail. Online payment first obtains a transaction number, keeps it in myTn
 * so a later tap skips the request, then launches the plugin, whose outcome arrives in
 * onActivityResult and closes the screen.
 */
package com.alsarel.yzzq.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.alsarel.yzzq.bean.entity.VenueList;
import com.alsarel.yzzq.bean.entity.VenueSchedules;
import com.alsarel.yzzq.util.BitmapLoader;
import com.alsarel.yzzq.util.EnTool;
import com.alsarel.yzzq.util.StorageUtil;

public class VenueOrderActivity extends BaseChildActivity implements OnRequestListener, View.OnClickListener {
	private YZZQApplication application;
	/**
	 * The two choice flags are set together so that at most one is true; while both are false,
	 * doOrder only asks the user to pick a method.
	 */
	private boolean chooseZHKK = false;
	private boolean chooseYLZF = false;
	private String userId;
	private String pwd;
	private String payPwd;
	private String bookDate;
	private String gameId;
	/**
	 * Indicator image of the currently chosen payment row, switched back to the unselected
	 * drawable when another row is chosen.
	 */
	private ImageView radioButton;
	private EditText edtPawpwd;
	private VenueList venueChoosed;
	private VenueSchedules schedules;
	private View vNotice;
	private Intent data;
	private Login login;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.venue_order_layout);
		super.initTopBaseViews("选择支付方式", true, false, null);

		data = getIntent();
		application = (YZZQApplication) getApplication();
		venueChoosed = application.getVenueChoosed();

		// The slot must be passed as the "data" extra, because initData reads it without a null
		// check.
		schedules = (VenueSchedules) getIntent().getSerializableExtra("data");

		initData();
		requestData();
	}

	/**
	 * The balance arrives in success as QueryBalance and is written into the balance label.
	 */
	private void requestData() {
		startProgressDialog();
		RequestService.queryBalance(this, StorageUtil.getLogin(this).getID());

	}

	private void initData() {
		login = StorageUtil.getLogin(VenueOrderActivity.this);

		userId = login.getID();
		pwd = login.getPassword();
		bookDate = data.getStringExtra("venue_session_date");
		gameId = data.getStringExtra("venue_session_id");

		vNotice = findViewById(R.id.tv_venue_order_notice);
		edtPawpwd = (EditText) findViewById(R.id.edt_venue_order_paypwd);

		((TextView) findViewById(R.id.tv_venue_order_item_name)).setText(venueChoosed.getName() + schedules.getGymnasiumName());
		((TextView) findViewById(R.id.tv_venue_order_item_time)).setText(schedules.getDate() + " " + schedules.getBeginTime() + "-" + schedules.getEndTime());
		((TextView) findViewById(R.id.tv_venue_order_item_address)).setText(venueChoosed.getAddress());
		((TextView) findViewById(R.id.tv_venue_order_item_phone)).setText(venueChoosed.getTel());
		((TextView) findViewById(R.id.tv_venue_order_item_cost)).setText(schedules.getCharges());
		findViewById(R.id.tv_venue_order_pay).setOnClickListener(this);

		TextView tvFutsal = (TextView) findViewById(R.id.tv_venue_order_item_type);
		// The player count is compared as text ("5", "7", "11"); any other value leaves the label
		// with its layout text.
		if (FUTSAL1.equals(schedules.getFutsal())) {
			tvFutsal.setText("5人制");
		} else if (FUTSAL2.equals(schedules.getFutsal())) {
			tvFutsal.setText("7人制");
		} else if (FUTSAL3.equals(schedules.getFutsal())) {
			tvFutsal.setText("11人制");
		}

		final ImageView ivLogo = (ImageView) findViewById(R.id.iv_venue_order_item_logo);
		// The logo bitmap is cached on the application object. When it is absent, it is downloaded
		// off the main thread and then shown and cached on the UI thread; if the download returns
		// null, the image view is left unchanged.
		if (application.getBmpVenue() != null) {
			ivLogo.setImageBitmap(application.getBmpVenue());
		} else {
			new Thread() {
				@Override
				public void run() {
					bmpVenue = BitmapLoader.downloadBitmap(venueChoosed.getLogo());
					if (bmpVenue != null) {
						VenueOrderActivity.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								ivLogo.setImageBitmap(bmpVenue);
								application.setBmpVenue(bmpVenue);
							}
						});

					}
				}
			}.start();
		}

	}

	/**
	 * Both flags are set before the password check, so account deduction stays the chosen method
	 * even if the user declines to set a password. Accepting opens the password screen with
	 * REQUEST_CODE, and onActivityResult then marks the account row as chosen.
	 */
	public void doChooseZHKK(View view) {
		chooseZHKK = true;
		chooseYLZF = false;
		vNotice.setVisibility(View.GONE);

		Login login = StorageUtil.getLogin(this);
		if (login.getPayPwdSetted()) {
			setRadioButtonChoose(view);
			edtPawpwd.setVisibility(View.VISIBLE);
			edtPawpwd.setText("");
		} else {
			new AlertDialog.Builder(this).setMessage("你尚未设置支付密码,是否进行设置?").setPositiveButton("是", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(VenueOrderActivity.this, UpdatePwActivity.class);
					startActivityForResult(intent, REQUEST_CODE);
				}
			}).setNegativeButton("以后再说", null).show();

		}

	}

	public void doChooseYLZF(View view) {
		vNotice.setVisibility(View.VISIBLE);
		chooseZHKK = false;
		chooseYLZF = true;

		setRadioButtonChoose(view);
		edtPawpwd.setVisibility(View.GONE);
	}

	/**
	 * The view may be a payment row, a LinearLayout whose child at index 1 is its indicator image,
	 * or the image itself; anything else only clears the previous mark.
	 */
	private void setRadioButtonChoose(View view) {
		if (radioButton != null) {
			radioButton.setImageResource(R.drawable.register_hide_password);
		}
		if (view instanceof LinearLayout) {
			view = ((LinearLayout) view).getChildAt(1);
		}

		if (view instanceof ImageView) {
			radioButton = (ImageView) view;
			radioButton.setImageResource(R.drawable.register_show_password);
		}
	}

	/**
	 * Only non-empty input is encrypted, so an empty field still returns an empty string and
	 * doOrder can detect the missing password.
	 */
	private String getPaypwd() {
		String pwd = edtPawpwd.getText().toString().trim();
		if (!TextUtils.isEmpty(pwd)) {
			EnTool enTool = new EnTool();
			pwd = enTool.encrypt(pwd);
		}
		return pwd;
	}

	public void doOrder(View view) {
		if (chooseZHKK) {
			payPwd = getPaypwd();
			if (TextUtils.isEmpty(payPwd)) {
				simpleToast("请输入支付密码");
			} else {
				// The booking uses the slot's own date and game id together with the stored login
				// password and the encrypted payment password.
				RequestService.venueBook(this, userId, pwd, schedules.getDate(), schedules.getGameId(), payPwd);
				startProgressDialog();
			}
		} else if (chooseYLZF) {
			// Once a transaction number is held, tapping pay again reopens the plugin instead of
			// booking a second time.
			if (TextUtils.isEmpty(myTn)) {
				RequestService.VenueBookOnline(this, userId, pwd, schedules.getDate(), schedules.getGameId());
				startProgressDialog();
			} else {
				doPayforUnion();
			}
		} else {
			simpleToast("请选择支付方式");
		}

	}

	/**
	 * All three request types are handled the same way: the server message is shown and the
	 * progress dialog is closed.
	 */
	@Override
	public void fail(Events<Enum<?>> events, Object data) {
		if (RequestMethod.VenueBook == events.type) {
			simpleToast((String) data);
			stopProgressDialog();
		} else if (RequestMethod.VenueBookOnline == events.type) {
			simpleToast((String) data);
			stopProgressDialog();
		} else if (RequestMethod.QueryBalance == events.type) {
			simpleToast((String) data);
			stopProgressDialog();
		}
	}

	@Override
	public void success(Events<Enum<?>> events, Object data) {
		if (RequestMethod.VenueBook == events.type) {
			simpleToast("预订成功");
			stopProgressDialog();
			setResult(RESULT_OK);
			finish();

		} else if (RequestMethod.VenueBookOnline == events.type) {
			stopProgressDialog();
			Tn tn = (Tn) data;
			// A missing or empty transaction number leaves myTn unchanged, so the next tap
			// requests a new one.
			if (tn != null && !TextUtils.isEmpty(tn.getTn())) {
				myTn = tn.getTn();
				doPayforUnion();
			} else {
				simpleToast("订单号错误");
			}

		} else if (RequestMethod.QueryBalance == events.type) {
			stopProgressDialog();
			((TextView) findViewById(R.id.tv_venue_order_balance)).setText("账户扣款 (余额:" + data + ")");

		}
	}

	private void doPayforUnion() {
		UPPayAssistEx.startPayByJAR(this, PayActivity.class, null, null, myTn, YZZQApplication.PAY_STATE_PRODUCT);
	}

	private Bitmap bmpVenue;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_venue_order_pay:
			doOrder(v);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_CODE:
			if (resultCode == RESULT_OK) {
				setRadioButtonChoose(findViewById(R.id.ll_venue_order_pay_account));
				edtPawpwd.setVisibility(View.VISIBLE);
				edtPawpwd.setText("");
			}
			break;
		default:
			Bundle bundle = data.getExtras();
			String result = bundle.getString("pay_result");
			if (result.equalsIgnoreCase("success")) {
				simpleToast("支付成功，到账时间可能存在短暂延迟");
			} else if (result.equalsIgnoreCase("fail")) {
				simpleToast("您的订单支付失败了");
			} else if (result.equalsIgnoreCase("cancel")) {
				simpleToast("您取消了支付");
			}
			setResult(RESULT_OK);
			finish();
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private static final int REQUEST_CODE = 202;
	private static final String FUTSAL1 = "5";
	private static final String FUTSAL2 = "7";
	private static final String FUTSAL3 = "11";
	private String myTn = null;
	
}
