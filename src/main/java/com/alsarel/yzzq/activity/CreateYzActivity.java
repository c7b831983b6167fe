/*
 * Runs the form for starting a match. The user picks person or team mode, a venue slot from
 * another activity, a head count, a level and a payment split, and the button label shows a
 * computed price. Mode and payment taps set the flags isYren and payAA and then call setShowPrice.
 * That method reads venuePrice, which is only set once onActivityResult receives a venue, so no
 * price shows before then. Submitting checks the fields and sends a check request through
 * RequestService, and the success callback packs the form into an Intent for the payment screen. A
 * tap on the theme label swaps in an editor, and dispatchTouchEvent swaps it back on a touch
 * outside the saved rect.
 */
package com.alsarel.yzzq.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raontie.frame.controller.Events;
import com.raontie.frame.controller.OnRequestListener;
import com.alsarel.yzzq.R;
import com.alsarel.yzzq.YZZQApplication;
import com.alsarel.yzzq.api.RequestMethod;
import com.alsarel.yzzq.api.RequestService;
import com.alsarel.yzzq.bean.entity.VenueList;
import com.alsarel.yzzq.bean.entity.VenueSchedules;
import com.alsarel.yzzq.util.DialogUtil;
import com.alsarel.yzzq.util.StorageUtil;

import java.text.DecimalFormat;

public class CreateYzActivity extends BaseChildActivity implements View.OnClickListener, OnRequestListener {
    
    /**
     * Request code for the venue picker started from onClick; onActivityResult only reads results
     * that carry this code.
     */
    private static final int REQUESTCODE_CHOOSE_VENUE = 10086;
    
    public static final int REQUESTCODE_CHOOSE_CI = 20086;
    
    private TextView tvYueren, tvYueteam, tvAA, tvAllPay, tvYZThemeS, chooseLevel, chooseMans, chooseMansTitle,
    tvChooseVenue, tvTime;
    
    private EditText tvYZThemeI, edtDesc;
    
    private LinearLayout lltYueren, lltYueteam, lltAA, lltAllPay;
    
    private Button btnGoCreate;
    
    /**
     * Kept as a field so the dialog callback can map the chosen position back to its text.
     */
    private String[] choose_mans_array = null;
    
    /**
     * Last person-mode count, restored when switching back from team mode; cleared on each new
     * venue result so setCount derives it again.
     */
    private String oldCount;
    
    private String fustal;// 多少人赛制
    
    /**
     * Screen bounds of the theme label, captured when editing starts; while non-null,
     * dispatchTouchEvent checks touches against it.
     */
    private Rect rect = null;
    
    /**
     * Slot returned by the venue picker; null until then, which the time handler checks, and its
     * game id is sent on submit.
     */
    private VenueSchedules venueSchedules;
    
    private VenueList venues;
    
    private int competitionSystem = 0;
    
    /**
     * The value -1 marks that no venue is chosen yet; setShowPrice only shows a price when this is
     * zero or more.
     */
    private float venuePrice = -1; // 场馆价格
    
    /**
     * True for person mode and false for team mode; it picks the request codes, the count rules
     * and the price split.
     */
    private boolean isYren = true;
    
    private boolean payAA = true;
    
    private String payPrice; // 支付价格
    
    private float showPrice; // 页面展示价格
    
    /**
     * Date string from the venue result, sent with the check request and forwarded to the payment
     * screen.
     */
    private String matchDate; // 比赛日期
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_game_yuezhan);
        initTopBaseViews("发起约战", true, false, null);
        initView();
        super.closeGesture();
    }
    
    private void initView() {
        lltYueren = (LinearLayout)findViewById(R.id.llt_create_game_yue_ren);
        lltYueteam = (LinearLayout)findViewById(R.id.llt_create_game_yue_team);
        tvYueren = (TextView)findViewById(R.id.tv_create_game_yue_ren);
        tvYueteam = (TextView)findViewById(R.id.tv_create_game_yue_team);
        lltAA = (LinearLayout)findViewById(R.id.llt_create_pay_aa);
        lltAllPay = (LinearLayout)findViewById(R.id.llt_create_pay_all);
        tvAA = (TextView)findViewById(R.id.tv_create_pay_aa);
        tvAllPay = (TextView)findViewById(R.id.tv_create_pay_all);
        
        tvYZThemeS =
        (TextView)(findViewById(R.id.create_yuezhan_theme_show));
        tvYZThemeI = (EditText)(findViewById(R.id.create_yuezhan_theme_input));
        tvChooseVenue = (TextView)(findViewById(R.id.create_yuezhan_choose_venue));
        tvTime = (TextView)(findViewById(R.id.create_yuezhan_choose_time));
        chooseMans = (TextView)(findViewById(R.id.create_yuezhan_choose_mans));
        chooseLevel = (TextView)(findViewById(R.id.create_yuezhan_choose_level));
        chooseMansTitle = (TextView)(findViewById(R.id.create_yuezhan_choose_mans_title));
        edtDesc = (EditText)findViewById(R.id.edt_create_game_yuezhan_desc);
        
        btnGoCreate = (Button)(findViewById(R.id.btn_zxyz_create_yuezhan));
        
        lltYueren.setOnClickListener(this);
        lltYueteam.setOnClickListener(this);
        lltAA.setOnClickListener(this);
        lltAllPay.setOnClickListener(this);
        
        tvYZThemeS.setOnClickListener(this);
        btnGoCreate.setOnClickListener(this);
        tvChooseVenue.setOnClickListener(this);
        tvTime.setOnClickListener(this);
        chooseMans.setOnClickListener(this);
        chooseLevel.setOnClickListener(this);
        // Sets the defaults: person mode, AA payment, and the -1 price marker so the button starts
        // with no price.
        competitionSystem = 0;
        venuePrice = -1;
        isYren = true;
        payAA = true;
    }
    
    @Override
    public void onClick(View v) {
        // Handled before the switch: the label's bounds go into rect and the editor replaces the
        // label with its text, so an outside touch can later end the edit.
        if (v.getId() == R.id.create_yuezhan_theme_show) {
            tvYZThemeS.getGlobalVisibleRect(rect = new Rect());
            tvYZThemeI.setVisibility(View.VISIBLE);
            tvYZThemeS.setVisibility(View.GONE);
            tvYZThemeI.setText(tvYZThemeS.getText().toString().trim());
        }
        switch (v.getId()) {
            case R.id.llt_create_game_yue_ren:
                isYren = true;
                chooseMansTitle.setText("约战人数");
                lltYueren.setBackgroundResource(R.drawable.create_yuezhan_tab_bg_right);
                lltYueteam.setBackgroundResource(R.drawable.create_yuezhan_right_uncheck);
                tvYueren.setTextColor(getResources().getColor(R.color.zxyz_tab_txt_color_blue));
                tvYueteam.setTextColor(getResources().getColor(R.color.white));
                lltYueren.getChildAt(1).setVisibility(View.VISIBLE);
                lltYueteam.getChildAt(1).setVisibility(View.INVISIBLE);
                // A saved count is restored; with none, setCount derives one from fustal, which
                // does nothing while fustal is still null before a venue is chosen.
                if (oldCount != null)
                    chooseMans.setText(oldCount);
                else
                    setCount();
                // The label is recomputed because the AA split divides by the count in person mode
                // but by two in team mode.
                setShowPrice();
                break;
            case R.id.llt_create_game_yue_team:
                // Keeps the person count so switching back to person mode can restore it; a tap
                // while team mode is already active keeps the count saved before.
                if (isYren)
                    oldCount = chooseMans.getText().toString();
                isYren = false;
                chooseMansTitle.setText("约战队数");
                lltYueteam.setBackgroundResource(R.drawable.create_yuezhan_tab_bg_right);
                lltYueren.setBackgroundResource(R.drawable.create_yuezhan_right_uncheck);
                tvYueteam.setTextColor(getResources().getColor(R.color.zxyz_tab_txt_color_blue));
                tvYueren.setTextColor(getResources().getColor(R.color.white));
                lltYueteam.getChildAt(1).setVisibility(View.VISIBLE);
                lltYueren.getChildAt(1).setVisibility(View.INVISIBLE);
                // A team match always has exactly two teams.
                chooseMans.setText("2");
                setShowPrice();
                break;
            case R.id.create_yuezhan_choose_venue:
                Intent intent = new Intent(this, BscgActivity.class);
                intent.putExtra("isFromYuezhan", true);
                intent.putExtra("matchType", isYren ? "3" : "2"); // 3 个人约战 2 团队约战
                // The chosen slot comes back in onActivityResult under REQUESTCODE_CHOOSE_VENUE.
                startActivityForResult(intent, REQUESTCODE_CHOOSE_VENUE);
                break;
            case R.id.create_yuezhan_choose_time:
                if (venueSchedules == null) {
                    simpleToast("请先选择约战地点");
                }
                break;
            case R.id.create_yuezhan_choose_mans:
                // Only person mode with fustal "5" offers a choice, 10 or 15; other fustal values
                // keep the count setCount gave, and team mode keeps 2.
                if (isYren) {
                    if (TextUtils.isEmpty(fustal)) {
                        simpleToast("请先选择约战地点");
                    } else {
                        if (fustal.equals("5")) {
                            choose_mans_array = new String[] { "10", "15" };
                            DialogUtil.listAlertDialog(this, "选择人数", choose_mans_array,
                                                       new DialogUtil.CallBackListAlertDialog() {
                                @Override
                                public void choose(int position) {
                                    // The position indexes choose_mans_array, so picking position
                                    // 1 sets "15" and the AA share becomes venuePrice / 15.
                                    chooseMans.setText(choose_mans_array[position]);
                                    setShowPrice();
                                }
                                
                                @Override
                                public void cancel() {
                                    
                                }
                            });
                        }
                    }
                }
                break;
            case R.id.create_yuezhan_choose_level:
                DialogUtil.listAlertDialog(this, "选择专业等级", DialogUtil.gradeArray,
                                           new DialogUtil.CallBackListAlertDialog() {
                    @Override
                    public void choose(int position) {
                        chooseLevel.setText(DialogUtil.gradeArray[position]);
                    }
                    
                    @Override
                    public void cancel() {
                        
                    }
                });
                break;
            
            case R.id.llt_create_pay_aa:
                // The split needs a count first, since setShowPrice parses it in person AA mode.
                if (TextUtils.isEmpty(chooseMans.getText())) {
                    simpleToast("请先确定约战人数");
                } else {
                    payAA = true;
                    lltAA.setBackgroundResource(R.drawable.create_yuezhan_tab_bg_right);
                    lltAllPay.setBackgroundResource(R.drawable.create_yuezhan_right_uncheck);
                    tvAA.setTextColor(getResources().getColor(R.color.zxyz_tab_txt_color_blue));
                    tvAllPay.setTextColor(getResources().getColor(R.color.white));
                    lltAA.getChildAt(1).setVisibility(View.VISIBLE);
                    lltAllPay.getChildAt(1).setVisibility(View.INVISIBLE);
                    setShowPrice();
                }
                break;
            case R.id.llt_create_pay_all:
                if (TextUtils.isEmpty(chooseMans.getText())) {
                    simpleToast("请先确定约战人数");
                } else {
                    payAA = false;
                    lltAllPay.setBackgroundResource(R.drawable.create_yuezhan_tab_bg_right);
                    lltAA.setBackgroundResource(R.drawable.create_yuezhan_right_uncheck);
                    tvAllPay.setTextColor(getResources().getColor(R.color.zxyz_tab_txt_color_blue));
                    tvAA.setTextColor(getResources().getColor(R.color.white));
                    lltAllPay.getChildAt(1).setVisibility(View.VISIBLE);
                    lltAA.getChildAt(1).setVisibility(View.INVISIBLE);
                    setShowPrice();
                }
                break;
            case R.id.btn_zxyz_create_yuezhan:
                {
                    // Checks run in form order, and the first empty field stops the submit with
                    // its own toast.
                    if (TextUtils.isEmpty(tvYZThemeI.getText().toString().trim())) {
                        simpleToast("请输入约战主题");
                        return;
                    }
                    if (TextUtils.isEmpty(tvChooseVenue.getText())) {
                        simpleToast("请选择约战地点");
                        return;
                    }
                    if (TextUtils.isEmpty(chooseMans.getText())) {
                        simpleToast("请选择约战人数");
                        return;
                    }
                    if (TextUtils.isEmpty(chooseLevel.getText())) {
                        simpleToast("请选择专业水平");
                        return;
                    }
                    if (TextUtils.isEmpty(edtDesc.getText())) {
                        simpleToast("请输入约战宣言");
                        return;
                    }
                    // A team match needs the stored login to be a team leader; person matches skip
                    // this check.
                    if (!isYren && !StorageUtil.getLogin(this)
                    .getIsTeamLeader()) {
                        simpleToast("对不起，队长才能发起球队约战");
                        return;
                    }
                    // The dialog is closed in both success and fail. Arguments: "1" for person or
                    // "2" for team (unlike the "3"/"2" sent to the venue picker), the date, the
                    // slot's game id, the count, and "1" for AA or "2" for full payment.
                    startProgressDialog();
                    RequestService.createMatchGameCheck(this, isYren ? "1" : "2", matchDate,
                                                        venueSchedules.getGameId(), chooseMans
                    .getText()
                    .toString(), payAA ? "1" : "2");
                }
                break;
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (REQUESTCODE_CHOOSE_VENUE == requestCode) {
            if (RESULT_OK == resultCode) {
                // Clears the saved count so setCount below derives a fresh one from the new
                // result's fustal.
                oldCount = null;
                venueSchedules = (VenueSchedules)data.getSerializableExtra("data");
                // The venue name is read from the application object, while the slot, date and
                // fustal come from the Intent extras.
                venues = ((YZZQApplication)(getApplication())).getVenueChoosed();
                tvChooseVenue.setText(venues.getName() + venueSchedules.getGymnasiumName());
                matchDate = data.getStringExtra("date");
                tvTime.setText(matchDate + " " + venueSchedules.getBeginTime() + "-" + venueSchedules
                .getEndTime());
                fustal = data.getStringExtra("fustal");
                // The charges string is parsed to a float; from here on, setShowPrice shows a
                // price.
                venuePrice = Float.valueOf(venueSchedules.getCharges());
                setCount();
            }
        }
        
    }
    
    /**
     * Derives the default count from fustal: 2 in team mode, otherwise 10, 14 or 22 for "5", "7"
     * or "11", also saved in oldCount. Any other fustal, or null, leaves the count and the price
     * label unchanged.
     */
    private void setCount() {
        if (fustal != null) {
            if (!isYren) {
                chooseMans.setText("2");
                setShowPrice();
            } else {
                if (fustal.equals("7")) {
                    chooseMans.setText("14");
                    oldCount = "14";
                    setShowPrice();
                } else if (fustal.equals("11")) {
                    chooseMans.setText("22");
                    oldCount = "22";
                    setShowPrice();
                } else if (fustal.equals("5")) {
                    chooseMans.setText("10");
                    oldCount = "10";
                    setShowPrice();
                }
            }
        }
    }
    
    /**
     * Builds the button label from venuePrice. AA in person mode divides by the count, AA in team
     * mode by two teams, and full payment shows the whole price. Example: venuePrice 300 with 14
     * people gives 21.428…, formatted as 21.43, while team AA gives 150. The pattern drops
     * trailing zeros, so 150.0 shows as 150, and a price below zero shows the plain label.
     */
    private void setShowPrice() {
        if (venuePrice >= 0) {// 价格的展示
            showPrice = 0;
            if (payAA) {
                if (isYren) {
                    String mans =
                    chooseMans.getText().toString().trim();
                    int mansi = Integer.valueOf(mans);
                    showPrice = venuePrice / mansi;
                } else {
                    showPrice = venuePrice / 2;
                }
            } else {
                showPrice = venuePrice;
            }
            DecimalFormat format = new DecimalFormat("#####.##");
            btnGoCreate.setText("发起约战(￥" + format.format(showPrice) + ")");
        } else {
            btnGoCreate.setText("发起约战");
        }
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only a down touch while an edit is open is checked. A point outside rect ends the edit
        // and copies the trimmed text back to the label. The event is passed on in every case.
        if (null != rect
            && MotionEvent.ACTION_DOWN == event.getAction()) {
            float x = event.getX();
            float y = event.getY();
            if ((x < rect.left || x > rect.right || y < rect.top || y > rect.bottom)
                && tvYZThemeI.getVisibility() == View.VISIBLE) {
                rect = null;
                tvYZThemeI.setVisibility(View.GONE);
                tvYZThemeS.setVisibility(View.VISIBLE);
                tvYZThemeS.setText(tvYZThemeI.getText().toString().trim());
            }
        }
        return super.dispatchTouchEvent(event);
    }
    
    /**
     * Closes the progress dialog and shows the result, cast to String, as the message.
     */
    @Override
    public void fail(Events<Enum<?>> events, Object result) {
        stopProgressDialog();
        simpleToast((String)result);
    }
    
    @Override
    public void success(Events<Enum<?>> events, Object result) {
        stopProgressDialog();
        // Only the check request is handled; other request types do nothing here.
        switch ((RequestMethod)(events.type)) {
            case CreateMatchGameCheck:
                
                YZZQApplication.shouldDestoryActivities.add(this);
                
                // The check result is taken as the price to pay and forwarded as a String.
                payPrice = (String)result;
                Intent intent =
                new Intent(this, PayCreateYuezhanActivity.class);
                intent.putExtra("type", isYren ? "约人" : "约球队");
                // The theme is read from the label, which gets the editor's text when an outside
                // touch ends the edit.
                intent.putExtra("theme", tvYZThemeS.getText().toString());
                // This extra is the CharSequence shown in tvTime, the date plus begin and end
                // times, while matchDate below carries the date alone.
                intent.putExtra("date", tvTime.getText());
                intent.putExtra("address", tvChooseVenue.getText().toString());
                intent.putExtra("count", chooseMans.getText().toString());
                intent.putExtra("level", chooseLevel.getText().toString());
                intent.putExtra("price", payPrice);
                intent.putExtra("isPayAA", payAA);
                intent.putExtra("matchDate", matchDate);
                intent.putExtra("gynasiumGameId", venueSchedules.getGameId());
                intent.putExtra("starterDeclaration", edtDesc.getText()
                .toString());
                intent.putExtra("fustalStr", fustal + "人赛制");
                startActivity(intent);
                break;
        }
    }
    
}
