/*
 * A Runnable that holds only the WebView; each run sets the view VISIBLE, so running it again
 * changes nothing.
 */
package com.melredor.sdk.utils;

import android.view.View;
import android.webkit.WebView;

/**
 * Runs after MLWebViewClient has removed its error view, and shows the WebView again.
 */
public class DelayedHideTask implements Runnable {
	private WebView webView;

	public DelayedHideTask(MLWebViewClient client, WebView webView) {
		this.webView = webView;
	}

	@Override
	public void run() {
		webView.setVisibility(View.VISIBLE);
	}
}
