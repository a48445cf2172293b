package com.tallevan.superrewards.ui.activities;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows an offer's page, the URL passed under the extra "http://www.srpoints.com".
 */
public class SRWebViewActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		setContentView(webView);
		webView.loadUrl(getIntent().getStringExtra("http://www.srpoints.com"));
	}
}
