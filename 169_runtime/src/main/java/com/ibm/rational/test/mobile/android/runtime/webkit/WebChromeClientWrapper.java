/*
 * Forwards each chrome callback of a web view to the client held in wrappedClient, so subclasses
 * can observe callbacks without replacing the application's own handling. With no wrapped client,
 * each method answers with the value the base WebChromeClient would give: false for the boolean
 * hooks, null for the object hooks, and nothing for the void ones. The only exception is
 * onPermissionRequest, which falls back to the base class. The static helpers read and set the
 * client on a WebView, so the caller can take the installed client, wrap it, and install the
 * wrapper in its place.
 */
package com.ibm.rational.test.mobile.android.runtime.webkit;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Stands in a web view's chrome client: each call goes to the client that the application set
 * (wrappedClient), or is answered as a web view without a client answers it. Subclasses watch the
 * calls that they need.
 */
public class WebChromeClientWrapper extends WebChromeClient {

	/**
	 * The application's client, or null; every forwarding method checks it for null before each
	 * call.
	 */
	protected WebChromeClient wrappedClient;

	public void setWrappedClient(WebChromeClient wrappedClient) {
		// Storing the wrapper as its own wrapped client would make each forwarded call come back
		// to the same method and recurse until the stack overflows, so that case is kept as null.
		this.wrappedClient = wrappedClient == this ? null : wrappedClient;
	}

	public WebChromeClient getWrappedClient() {
		return wrappedClient;
	}

	/** The chrome client that the application set on the web view; null if none. */
	public static WebChromeClient getInstalledWebChromeClient(WebView webView) {
		// WebView.getWebChromeClient exists only from API level 26 on.
		return webView.getWebChromeClient();
	}

	/**
	 * Replaces whatever client the web view holds; callers keep the previous one through
	 * setWrappedClient if it must still be served.
	 */
	public static void setWebChromeClient(WebView webView, WebChromeClient client) {
		webView.setWebChromeClient(client);
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if (wrappedClient != null)
			wrappedClient.onProgressChanged(view, newProgress);
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		if (wrappedClient != null)
			wrappedClient.onReceivedTitle(view, title);
	}

	@Override
	public void onReceivedIcon(WebView view, Bitmap icon) {
		if (wrappedClient != null)
			wrappedClient.onReceivedIcon(view, icon);
	}

	@Override
	public void onShowCustomView(View view, CustomViewCallback callback) {
		if (wrappedClient != null)
			wrappedClient.onShowCustomView(view, callback);
	}

	@Override
	public void onHideCustomView() {
		if (wrappedClient != null)
			wrappedClient.onHideCustomView();
	}

	@Override
	public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
		// Without a client, false tells the web view that no new window was created for the
		// request.
		return wrappedClient != null && wrappedClient.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
	}

	@Override
	public void onRequestFocus(WebView view) {
		if (wrappedClient != null)
			wrappedClient.onRequestFocus(view);
	}

	@Override
	public void onCloseWindow(WebView window) {
		if (wrappedClient != null)
			wrappedClient.onCloseWindow(window);
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		// False without a client lets the web view show its own alert dialog; the three dialog
		// hooks below follow the same rule.
		return wrappedClient != null && wrappedClient.onJsAlert(view, url, message, result);
	}

	@Override
	public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
		return wrappedClient != null && wrappedClient.onJsConfirm(view, url, message, result);
	}

	@Override
	public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
		return wrappedClient != null && wrappedClient.onJsPrompt(view, url, message, defaultValue, result);
	}

	@Override
	public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
		return wrappedClient != null && wrappedClient.onJsBeforeUnload(view, url, message, result);
	}

	@Override
	public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
		if (wrappedClient != null)
			wrappedClient.onGeolocationPermissionsShowPrompt(origin, callback);
	}

	@Override
	public void onGeolocationPermissionsHidePrompt() {
		if (wrappedClient != null)
			wrappedClient.onGeolocationPermissionsHidePrompt();
	}

	/**
	 * Unlike the other void hooks, this one falls back to the base class when there is no client,
	 * so the request still gets an answer.
	 */
	@Override
	public void onPermissionRequest(PermissionRequest request) {
		if (wrappedClient != null)
			wrappedClient.onPermissionRequest(request);
		else
			super.onPermissionRequest(request);
	}

	@Override
	public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
		return wrappedClient != null && wrappedClient.onConsoleMessage(consoleMessage);
	}

	@Override
	public Bitmap getDefaultVideoPoster() {
		// Null lets the web view use its own poster; the loading view below does the same.
		return wrappedClient != null ? wrappedClient.getDefaultVideoPoster() : null;
	}

	@Override
	public View getVideoLoadingProgressView() {
		return wrappedClient != null ? wrappedClient.getVideoLoadingProgressView() : null;
	}

	@Override
	public void getVisitedHistory(ValueCallback<String[]> callback) {
		if (wrappedClient != null)
			wrappedClient.getVisitedHistory(callback);
	}

	@Override
	public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
		// False reports that no file chooser was shown, so the page's file request is not kept
		// pending.
		return wrappedClient != null && wrappedClient.onShowFileChooser(webView, filePathCallback, fileChooserParams);
	}
}
