/*
 * Shows either the details or the notice of one cup, chosen by the int extra "key_type". The data
 * comes from an OfficialGameDetail passed as serializable "key_data", plus an optional bitmap in
 * "key_img". onCreate sets the bar title and subtitle from the type, then setView fills in the
 * title, the description, an HTML body in a WebView and a thumbnail. A missing detail object
 * closes the screen.
 */
package com.alsarel.yzzq.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsarel.yzzq.R;
import com.alsarel.yzzq.bean.entity.OfficialGameDetail;
import com.alsarel.yzzq.util.BitmapLoader;

/**
 * 杯赛详细信息及赛事须知<br>
 * 
 * 
 */
public class OfficialGamesSummary extends BaseChildActivity {
	public static final int TYPE_DETAIL =0;
	public static final int TYPE_NOTICE =1;
	private int type;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the extra is absent, the type defaults to TYPE_DETAIL. Any value other than
		// TYPE_DETAIL takes the notice branch for both the subtitle and the body.
		type=getIntent().getIntExtra("key_type", TYPE_DETAIL);
		setContentView(R.layout.official_games_summary);
		initTopBaseViews(getBarTitle(), true, false, null);
		TextView tvSubtitle=(TextView) findViewById(R.id.tv_official_games_summary_subtitle);
		if(type==TYPE_DETAIL){
			tvSubtitle.setText("详情介绍");
		}else{
			tvSubtitle.setText("赛事须知");
		}
		super.putTouch2Gesture(findViewById(R.id.official_summary_des));
		setView((OfficialGameDetail)getIntent().getSerializableExtra("key_data"),(Bitmap)getIntent().getParcelableExtra("key_img"));
	}

	/**
	 * Returns "" for a type outside the two constants, which leaves the bar title blank while the
	 * subtitle and body still show the notice.
	 */
	private String getBarTitle(){
		String title="";
		switch (type) {
		case TYPE_DETAIL:
			title="赛事详情";
			break;
		case TYPE_NOTICE:
			title="赛事须知";
			break;
		default:
			break;
		}
		return title;
	}
	
	private void setView(OfficialGameDetail detail,Bitmap bmp) {
		if(detail==null){
			finish();
		}else{
			TextView tvTitle=(TextView) findViewById(R.id.tv_official_games_summary_title);
			TextView tvDescription=(TextView) findViewById(R.id.tv_official_games_summary_description);
			WebView webview=(WebView) findViewById(R.id.web_official_games_summary_detail);
			webview.getSettings().setDefaultTextEncodingName("UTF-8");
			tvTitle.setText(detail.getTitle());
			tvDescription.setText(detail.getDescription());
			if(type==TYPE_DETAIL){
				// The charset is given in the MIME type so the HTML text decodes as UTF-8; a null
				// encoding argument means the data is not base64.
				webview.loadData(detail.getDetail(), "text/html; charset=UTF-8", null);
			}else{
				webview.loadData(detail.getNotice(), "text/html; charset=UTF-8", null);
			}
			ImageView iv=(ImageView) findViewById(R.id.official_games_list_item_thumbnail);
			// A bitmap handed over by the caller is shown directly, and nothing is loaded.
			if(bmp!=null){
				iv.setImageBitmap(bmp);
			}else{
				BitmapLoader loader=new BitmapLoader(this);
				if (!TextUtils.isEmpty(detail.getThumbnail())) {
					// loadBitmap returns a cached bitmap or null; if a download finishes later,
					// the callback sets it on the same view.
					bmp = loader.loadBitmap(iv, detail
							.getThumbnail(), new BitmapLoader.ImageCallBack() {
						@Override
						public void imageLoad(ImageView imgview,
								Bitmap bitmap) {
							if (imgview != null && bitmap != null) {
								imgview.setImageBitmap(bitmap);
							}
						}
					});
				}
				// While a load is pending, or when there is no thumbnail URL, the default image is
				// shown.
				if(bmp!=null){
					iv.setImageBitmap(bmp);
				}else{
					iv.setImageResource(R.drawable.thumbnail_official_listitem_default);
				}
			}
		}
		
	}
}
