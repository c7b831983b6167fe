/*
 * Shows a confirmation screen after a yuezhan is created and lets the user send invites to the
 * gamers listed in it. All its data comes from the launching Intent: a parcelable list of
 * RecommendGamer under "list", the game id under "key_obj", and plain strings for the header
 * fields. Tapping a row sends a MatchGameInvite request using the stored login. The outcome comes
 * back through the OnRequestListener callbacks, which close the progress dialog opened on the tap.
 */
package com.alsarel.yzzq.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.raontie.frame.controller.Events;
import com.raontie.frame.controller.OnRequestListener;
import com.alsarel.yzzq.R;
import com.alsarel.yzzq.adapter.YuezhanSuccessAdapter;
import com.alsarel.yzzq.api.RequestMethod;
import com.alsarel.yzzq.api.RequestService;
import com.alsarel.yzzq.bean.entity.Login;
import com.alsarel.yzzq.bean.entity.RecommendGamer;
import com.alsarel.yzzq.util.StorageUtil;
import com.alsarel.yzzq.view.CircularImage;
import com.alsarel.yzzq.view.plistview.PListView;

import java.util.ArrayList;

public class CreateYuezhanSuccessActivity extends BaseChildActivity implements OnRequestListener {
    private PListView pListView;
    private YuezhanSuccessAdapter adapter;
    private ArrayList<RecommendGamer> list;
    private String gameId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initView, because initView reads the list field to decide whether to
        // build the list view.
        getIntentValue();
        setContentView(R.layout.yuezhan_success);
        initTopBaseViews("约战成功", true, false,
                null);
        initView();
        addBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CreateYuezhanSuccessActivity.this.finish();

            }
        });
        putTouch2Gesture(pListView);
    }

    /**
     * Either field is null when the launching Intent lacks that extra.
     */
    private void getIntentValue() {
        list = getIntent().getParcelableArrayListExtra("list");
        gameId = getIntent().getStringExtra("key_obj");
    }

    private void initView() {
        TextView tv_zxyz_vp_list_message = (TextView) findViewById(R.id.tv_zxyz_vp_list_message);
        TextView tv_zxyz_vp_list_date = (TextView) findViewById(R.id.tv_zxyz_vp_list_date);
        TextView tv_zxyz_vp_list_address = (TextView) findViewById(R.id.tv_zxyz_vp_list_address);
        TextView tv_zxyz_vp_person_num = (TextView) findViewById(R.id.tv_zxyz_vp_person_num);
        TextView tv_zxyz_level = (TextView) findViewById(R.id.tv_zxyz_level);
        TextView tv_zxyz_vp_list_1_fustal = (TextView) findViewById(R.id.tv_zxyz_vp_list_1_fustal);
        TextView tv_zxyz_price = (TextView) findViewById(R.id.tv_zxyz_price);
        CircularImage circularImage = (CircularImage) findViewById(R.id.iv_zxyz_vp_list_emblem);
        circularImage.setType(CircularImage.TYPE_ROUNDEDCORNER);
        circularImage.setResource(R.drawable.img_default_head);
        // The saved login supplies the header avatar URL. The drawable set just above is the image
        // shown when that URL can't be used.
        Login login = StorageUtil.getLogin(this);
        circularImage.setImageFromUrl(login.getHead());
        tv_zxyz_vp_list_message.setText(getIntent().getStringExtra("theme"));
        tv_zxyz_vp_list_date.setText(getIntent().getStringExtra("date"));
        tv_zxyz_vp_list_address.setText(getIntent().getStringExtra("address"));
        // The count extra is shown after a fixed label; a missing extra shows as the text null.
        tv_zxyz_vp_person_num.setText("约战人数:" + getIntent().getStringExtra("count"));
        tv_zxyz_level.setText(getIntent().getStringExtra("level"));
        tv_zxyz_vp_list_1_fustal.setText(getIntent().getStringExtra("fustalStr"));
        tv_zxyz_price.setText(getIntent().getStringExtra("price"));
        // The list view and adapter are set up only when at least one gamer came in. With a null
        // or empty list the list area gets no adapter.
        if (list != null && list.size() != 0) {
            pListView = (PListView) findViewById(R.id.plv_yuezhan_success);
            // Both pull gestures are turned off, so the list shows only the gamers passed in and
            // never asks for more.
            pListView.setPullLoadEnable(false);
            pListView.setPullRefreshEnable(false);
            adapter = new YuezhanSuccessAdapter(this, list, pListView);
            pListView.setAdapter(adapter);
            pListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The login is read again at tap time rather than reused from initView.
                    Login login = StorageUtil.getLogin(CreateYuezhanSuccessActivity.this);
                    CreateYuezhanSuccessActivity.this.startProgressDialog();
                    // Invites the tapped gamer to the game whose id came in as key_obj; the list's
                    // rows come after its header. The dialog is closed in success or fail.
                    RequestService.MatchGameInvite(CreateYuezhanSuccessActivity.this, login.getID(), login.getPassword(), list.get(position - pListView.getHeaderViewsCount()).getID(), gameId);
                }
            });
        }


    }

    /**
     * The failure payload is cast to String for the toast, so it must be a message string or the
     * cast throws.
     */
    @Override
    public void fail(Events<Enum<?>> events, Object obj) {
        stopProgressDialog();
        simpleToast((String) obj);
    }

    /**
     * Only a MatchGameInvite result shows a toast; any other request type just closes the dialog.
     */
    @Override
    public void success(Events<Enum<?>> events, Object obj) {
        stopProgressDialog();
        switch ((RequestMethod) events.type) {
            case MatchGameInvite:
                simpleToast("成功发送邀请");
                break;
            default:
                break;
        }
    }
}
