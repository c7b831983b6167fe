/*
 * Shows the signed-in user's account balance and top-up discount text, and links to the recharge,
 * payment-password and account-record screens. Each time the screen resumes, it sends two requests
 * for the stored login's ID. The replies arrive through success or fail, which pick the field to
 * update by the request type. The fields, login and formatter are set up in onCreate, which runs
 * before the first onResume.
 */
package com.alsarel.yzzq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.raontie.frame.controller.Events;
import com.raontie.frame.controller.OnRequestListener;
import com.alsarel.yzzq.R;
import com.alsarel.yzzq.api.RequestMethod;
import com.alsarel.yzzq.api.RequestService;
import com.alsarel.yzzq.bean.entity.Login;
import com.alsarel.yzzq.util.StorageUtil;

import java.text.DecimalFormat;

public class AccountActivity extends BaseChildActivity implements OnRequestListener {
    private TextView account_balance;
    private TextView account_recharge_favorable;
    private Login login;
    /**
     * Starting at zero means the balance view reads "0.00" until the first query reply arrives.
     */
    private Double balance = 0.00;
    private DecimalFormat format;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_layout);
        initTopBaseViews("我的账户", true, false, null);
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
        // The pattern always keeps two decimals, so 12.5 shows as "12.50" and 3 as "3.00".
        format = new DecimalFormat("0.00");

        account_balance = (TextView) findViewById(R.id.account_balance);

        account_balance.setText(format.format(balance));

        account_recharge_favorable = (TextView) findViewById(R.id.account_recharge_favorable);

        account_recharge_favorable.setText("");
    }

    @Override
    protected void onResume() {
        // One dialog covers both requests, so the first reply to arrive closes it while the other
        // may still be pending.
        startProgressDialog();
        RequestService.queryBalance(AccountActivity.this, login.getID());
        RequestService.getTopUpDiscount(AccountActivity.this, login.getID());
        super.onResume();
    }

    /**
     * 充值
     */
    public void doRecharge(View view) {
        Intent intent = new Intent(this, RechargeActivity.class);
        startActivity(intent);
    }

    /**
     * 修改支付密码
     */
    public void doUpdatePayPw(View view) {
        Intent intent = new Intent(this, UpdatePwActivity.class);
        startActivity(intent);
    }

    /**
     * 查询账户记录
     */
    public void doAccountRecord(View view) {
        Intent intent = new Intent(this, AccountRecordActivity.class);
        startActivity(intent);
    }

    @Override
    public void fail(Events<Enum<?>> events, Object errorMsg) {
        stopProgressDialog();
        // Concatenating with an empty string turns any error object into text for the toast.
        simpleToast(errorMsg + "");
    }

    @Override
    public void success(Events<Enum<?>> events, Object data) {
        stopProgressDialog();
        // The event type tells which of the two requests this reply answers.
        switch ((RequestMethod) events.type) {
            case QueryBalance:
                // 余额
                if (data != null && data instanceof Double) {
                    balance = (Double) data;
                    account_balance.setText(format.format(balance));
                }
                break;

            case GetTopUpDiscount:
                // 充值优惠
                if (data != null) {
                    // Any non-null reply is shown as its string form.
                    account_recharge_favorable.setText(data.toString());
                }
                break;
            default:
                break;
        }
    }
}
