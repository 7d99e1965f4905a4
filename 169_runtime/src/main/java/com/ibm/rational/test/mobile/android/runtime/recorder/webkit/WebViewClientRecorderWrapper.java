package com.ibm.rational.test.mobile.android.runtime.recorder.webkit;

import android.webkit.WebView;

import com.ibm.rational.test.mobile.android.runtime.recorder.EventManager;
import com.ibm.rational.test.mobile.android.runtime.webkit.WebViewClientWrapper;

/**
 * The recorder's web view client: a page loaded marks the web view as changed (the next action's
 * synchronization waits for it) and the listeners of its window are set up again.
 */
public class WebViewClientRecorderWrapper extends WebViewClientWrapper {

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		EventManager.setWebViewLoadedFlags(view, System.currentTimeMillis());
		EventManager.setupListeners(view.getRootView());
	}
}
