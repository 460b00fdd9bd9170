/*
 * Replaces a WebView page that failed to load with an error layout, and removes that layout once a
 * later load completes. The error view is inflated once and inserted into the WebView's parent at
 * the WebView's index with its layout params, while the WebView is hidden. errorShowing and
 * pageFinished decide when the error view may be taken down.
 */
package com.melredor.sdk.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melredor.sdk.MLSDK;

public class MLWebViewClient extends WebViewClient {
	private String logTag = MLWebViewClient.class.getSimpleName();

	private View errorView;

	private boolean errorPageEnabled = true;
	
	private boolean pageFinished;
	
	/**
	 * Set by showErrorPage. While it is true, hideErrorPage leaves the error view in place, so the
	 * finish of the failing load does not hide it.
	 */
	private boolean errorShowing;
	private Activity activity;

	
	public MLWebViewClient() {
		
	}
	
	public MLWebViewClient(Activity activity){
		this.activity = activity;
	}
	
	@Override
	@Deprecated
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		Log.e(logTag, "failingUrl:" + failingUrl);
		Log.e(logTag, "errorCode:" + errorCode);
		Log.e(logTag, "description:" + description);
		// Failures for favicons and for the hm.baidu.com host are ignored, so only failures of
		// other resources replace the page.
		if(!(failingUrl.contains("favicon.ico") || failingUrl.contains("hm.baidu.com"))){
			showErrorPage(view);
		}
	}
	
	@Override
	public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
		Log.e(logTag, "request:" + request.getUrl());
		if(!(request.getUrl().toString().contains("favicon.ico") || request.getUrl().toString().contains("hm.baidu.com"))){
			showErrorPage(view);
		}
	}
	
	 protected void showErrorPage(WebView webView){
		if(errorPageEnabled){
			ViewGroup contentView = (ViewGroup) webView.getParent();
		 	if(errorView == null){
		 		if(activity == null){
					activity = MLSDK.getInstance().getContext();
				}
		 		errorView = View.inflate(activity, ResourceHelper.getIdentifier(MLSDK.getInstance().getContext(), "R.layout.ml_load_layout_error"), null);
		 	    errorView.setOnClickListener(new RetryClickListener(this, webView));
		 	}
		 	
		 	int index = contentView.indexOfChild(webView);
		 	
		 	// Each error during one load calls this method, and this check keeps the view from
		 	// being added twice.
		 	if(contentView.indexOfChild(errorView) == -1){
		 		ViewGroup.LayoutParams lp = webView.getLayoutParams();
		 		webView.setVisibility(View.GONE);
		 		contentView.addView(errorView, index, lp);
		 	}
		 	errorShowing = true;
		}
	};
	
	
	protected void hideErrorPage(WebView webView){
		if(errorPageEnabled){
			if(errorView != null && !errorShowing){
				ViewGroup contentView = (ViewGroup) errorView.getParent();
				if(contentView != null){
					if(contentView.indexOfChild(errorView) != -1){
						contentView.removeView(errorView);						
					}
				}
				errorShowing = false;
				errorView = null;
				webView.postDelayed(new DelayedHideTask(this, webView), 500);
			}
		}
	};

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		hideErrorPage(view);
		pageFinished = true;
		Log.d(logTag, "onPageFinished:" + url);
	}

	/**
	 * Clears errorShowing only when the previous load had finished. After an error, the next
	 * onPageStarted clears it, and that load's onPageFinished then removes the error view, drops
	 * it and posts a DelayedHideTask 500 ms later.
	 */
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		if(pageFinished){
			errorShowing = false;
		}
		pageFinished = false;
		super.onPageStarted(view, url, favicon);
		Log.d(logTag, "onPageStarted:" + url);
	}
	
}
