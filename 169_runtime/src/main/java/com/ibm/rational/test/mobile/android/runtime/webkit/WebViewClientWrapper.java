/*
 * Forwards each callback of a web view's client to the client held in wrappedClient, so subclasses
 * can observe page events while the application's client keeps working. A subclass overrides a
 * hook and calls super, as the recorder's onPageFinished does, so the application sees each event
 * first. With no wrapped client, the boolean hooks return false and shouldInterceptRequest returns
 * null. The SSL error and HTTP authentication hooks hand over to the base WebViewClient, and the
 * other hooks do nothing.
 */
package com.ibm.rational.test.mobile.android.runtime.webkit;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.KeyEvent;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Stands in a web view's client: each call goes to the client that the application set
 * (wrappedClient), or is answered as a web view without a client answers it. Subclasses watch the
 * calls that they need.
 */
public class WebViewClientWrapper extends WebViewClient {

	/**
	 * The application's client, or null when it set none.
	 */
	protected WebViewClient wrappedClient;

	public void setWrappedClient(WebViewClient wrappedClient) {
		// A wrapper that wraps itself would make each forwarded call loop back into itself, so
		// that case is stored as null.
		this.wrappedClient = wrappedClient == this ? null : wrappedClient;
	}

	public WebViewClient getWrappedClient() {
		return wrappedClient;
	}

	/** The client that the application set on the web view; null if none. */
	public static WebViewClient getInstalledWebViewClient(WebView webView) {
		// WebView.getWebViewClient is available only from API level 26 on.
		return webView.getWebViewClient();
	}

	public static void setWebViewClient(WebView webView, WebViewClient client) {
		webView.setWebViewClient(client);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
		// False lets the web view load the URL itself, as it would with no client.
		return wrappedClient != null && wrappedClient.shouldOverrideUrlLoading(view, request);
	}

	@Override
	@SuppressWarnings("deprecation")
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Both overloads are forwarded, so an application client that overrides only the older one
		// is still reached.
		return wrappedClient != null && wrappedClient.shouldOverrideUrlLoading(view, url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		if (wrappedClient != null)
			wrappedClient.onPageStarted(view, url, favicon);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		if (wrappedClient != null)
			wrappedClient.onPageFinished(view, url);
	}

	@Override
	public void onLoadResource(WebView view, String url) {
		if (wrappedClient != null)
			wrappedClient.onLoadResource(view, url);
	}

	@Override
	public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
		// Null makes the web view fetch the resource normally.
		return wrappedClient != null ? wrappedClient.shouldInterceptRequest(view, request) : null;
	}

	@Override
	public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
		if (wrappedClient != null)
			wrappedClient.onReceivedError(view, request, error);
	}

	@Override
	public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
		if (wrappedClient != null)
			wrappedClient.onReceivedHttpError(view, request, errorResponse);
	}

	@Override
	public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
		if (wrappedClient != null)
			wrappedClient.doUpdateVisitedHistory(view, url, isReload);
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		// The base class's default handling is used only when the application gave no client, so
		// an SSL error always gets an answer.
		if (wrappedClient != null)
			wrappedClient.onReceivedSslError(view, handler, error);
		else
			super.onReceivedSslError(view, handler, error);
	}

	@Override
	public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
		// As for SSL errors, the base class answers the authentication request when there is no
		// client.
		if (wrappedClient != null)
			wrappedClient.onReceivedHttpAuthRequest(view, handler, host, realm);
		else
			super.onReceivedHttpAuthRequest(view, handler, host, realm);
	}

	@Override
	public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
		// False lets the web view handle the key itself.
		return wrappedClient != null && wrappedClient.shouldOverrideKeyEvent(view, event);
	}

	@Override
	public void onScaleChanged(WebView view, float oldScale, float newScale) {
		if (wrappedClient != null)
			wrappedClient.onScaleChanged(view, oldScale, newScale);
	}
}
