/*
 * Shows a player's profile by placing a PlayerBioView, built for the player id from the Intent
 * extra "ID", inside the grzx_frame layout, under a "球员" title bar whose back button closes the
 * screen.
 */
package com.alsarel.yzzq.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.alsarel.yzzq.R;
import com.alsarel.yzzq.view.PlayerBioView;

public class PlayerBioActivity extends BaseChildActivity {
	private LinearLayout layout;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.grzx_frame);
        initTopBaseViews("球员", true, false, null);
        addBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initViews();
	}	

    private void initViews() {
    	String playerId = getIntent().getStringExtra("ID");
		// A missing id becomes an empty string, so PlayerBioView is never given a null id.
		if(playerId==null)
			playerId = "";
		layout = (LinearLayout) findViewById(R.id.grzx_layout);
		PlayerBioView view = new PlayerBioView(PlayerBioActivity.this, playerId, PlayerBioView.NO_GRZX, null);
		// The view fills its container both across and down.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		view.setLayoutParams(layoutParams);
		layout.addView(view);
    }
}
