/*
 * A click listener that holds only a WebView; each click calls reload, which loads the WebView's
 * current page again.
 */
package com.melredor.sdk.utils;

import android.view.View;
import android.webkit.WebView;

/**
 * A tap on MLWebViewClient's error view loads the page again.
 */
public class RetryClickListener implements View.OnClickListener {
	private WebView webView;

	public RetryClickListener(MLWebViewClient client, WebView webView) {
		this.webView = webView;
	}

	@Override
	public void onClick(View v) {
		webView.reload();
	}
}
