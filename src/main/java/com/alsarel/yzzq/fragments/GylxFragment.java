/*
 * Shows the text returned for the "About" key. When the view is created it sets up a WebView and a
 * plain text view, shows a progress dialog and requests the value, with this fragment as the
 * listener for the reply. success puts the returned text into both views. fail toasts the error
 * and shows the no-data image. Both callbacks first close the dialog.
 */
package com.alsarel.yzzq.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.raontie.frame.controller.Events;
import com.raontie.frame.controller.OnRequestListener;
import com.slidingmenu.lib.SlidingMenu;
import com.alsarel.yzzq.R;
import com.alsarel.yzzq.api.RequestMethod;
import com.alsarel.yzzq.api.RequestService;

public class GylxFragment extends BaseFragment implements OnRequestListener {
	private TextView text;
	private ImageView nodata;
	private View v;
	private WebView webView;
	private final static String ABOUT = "About";
	private SlidingMenu menu;

	public GylxFragment(SlidingMenu menu) {
		this.menu = menu;
		// Retaining the instance keeps this fragment, and its menu reference, when the host
		// activity is recreated instead of building a new one.
		setRetainInstance(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.privacy_terms_layout, null);
		initTopBaseViews(v, "关于乐享", true, false, null);
		addBackClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The back button in the top bar opens the sliding menu rather than leaving the
				// page.
				menu.showMenu();
			}
		});
		initView();
		return v;
	}

	private void initView() {
		text = (TextView) v.findViewById(R.id.privacy_terms_text);
		nodata = (ImageView) v.findViewById(R.id.privacy_terms_nodata);
		webView = (WebView) v.findViewById(R.id.privacy_terms_textweb);
		// Cleared so that nothing shows until the request answers.
		text.setText("");
		webView.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.setBackgroundColor(0xffe9e9e9);
		webView.getSettings().setSupportZoom(true);
		startProgressDialog();
		RequestService.getValue(this, ABOUT);
	}

	@Override
	public void fail(Events<Enum<?>> events, Object errorMsg) {
		stopProgressDialog();
		// Concatenating with an empty string also copes with a null message, which is shown as
		// "null".
		simpleToast("" + errorMsg);
		switch ((RequestMethod) events.type) {
			case GetValue:
				nodata.setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}
	}

	@Override
	public void success(Events<Enum<?>> events, Object data) {
		stopProgressDialog();
		switch ((RequestMethod) events.type) {
			case GetValue:
				// A null reply leaves both views unchanged.
				if (data != null) {
					text.setText(data.toString());
					webView.loadData(data.toString(), "text/html; charset=UTF-8",
							null);
				}
				break;
			default:
				break;
		}
	}

}
