package com.alsarel.yzzq.api.demo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Menu;

import com.raontie.frame.controller.Events;
import com.raontie.frame.controller.OnRequestListener;
import com.alsarel.yzzq.R;
import com.alsarel.yzzq.util.DialogUtil;
import com.alsarel.yzzq.util.EnTool;

import java.util.HashMap;

/**
 * Demo screen that sends one register request as soon as it is created. success and fail close
 * the dialog and show the outcome.
 */
public class ApiDemoActivity extends Activity implements OnRequestListener{
		
	ProgressDialog dialog;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.api_demo);

        dialog = new ProgressDialog(this);
        dialog.show();
        HashMap<String, String> params = new HashMap<String,String>();
        params.put("mobile", "12345678913");
        // The password goes through EnTool.encrypt before it is put in the params, so the request
        // never carries the plain value.
        params.put("pwd",new EnTool().encrypt("123"));
        params.put("validateCode", "888888");
        // The activity passes itself as the listener, so replies come back to success or fail
        // below.
        TestRequestService.testRegister(this, params);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }


	@Override
	public void success(Events<Enum<?>> event, Object data) {
		dialog.dismiss();
		DialogUtil.createShortToast(this, "注册成功");
	}

	@Override
	public void fail(Events<Enum<?>> event, Object data) {
		dialog.dismiss();
		DialogUtil.createShortToast(this, data + "");
	}
}
