package com.ibm.rational.test.mobile.android.runtime.recorder.webkit;

import android.content.Context;
import android.webkit.WebView;

/**
 * The helper that a web view of the application holds while it records: what the page's
 * recorder script reports reaches it through RMoTJSInterface.
 */
public interface IRMoTWebViewHelper {

	/** Records an event of the page, with the web view's page size. */
	void recordEvent(RMoTJSInterface.WebEvent event, RMoTJSInterface.WebviewSettings webviewSettings);

	Context getContext();

	String getUrl();

	WebView getWebview();
}
