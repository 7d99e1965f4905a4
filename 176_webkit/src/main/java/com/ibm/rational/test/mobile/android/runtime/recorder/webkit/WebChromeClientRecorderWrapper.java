/*
 * Intercepts JavaScript dialogs and console messages from a WebView. A prompt or console message
 * whose text starts with a recorder prefix is consumed: the text after the prefix goes to the
 * RMoTJSInterface, and a prompt is also confirmed. Other alerts, confirms, before-unload dialogs
 * and prompts go to the wrapped client when one is set. handleJsPopup then queues
 * EventManager.setupListeners on the view's root, whether or not that client handled the dialog.
 */
package com.ibm.rational.test.mobile.android.runtime.recorder.webkit;

import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebView;

import com.ibm.rational.test.mobile.android.runtime.recorder.EventManager;
import com.ibm.rational.test.mobile.android.runtime.webkit.WebChromeClientWrapper;

/**
 * This class wraps specific onJsPopup methods of a {@link WebChromeClient} to 
 * interact with the RMoT Recorder through Javascript events. 
 */
public class WebChromeClientRecorderWrapper extends WebChromeClientWrapper {
	private static final String RMOTRECORDER = "RMOTRECORDER";
	private static final String RMOTLOG = "RMOTLOG";
	private static final String RMOTSOFTKEYBOARD = "RMOTSOFTKEYBOARD";
	
	/**
	 * Receives the commands found in prompts and console messages; it is used without a null
	 * check.
	 */
	private RMoTJSInterface rmotJSInterface;
	
	public WebChromeClientRecorderWrapper(RMoTJSInterface rmotJSInterface) {
		this.rmotJSInterface = rmotJSInterface;
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		// With no wrapped client the popup counts as unhandled (false), so WebView falls back to
		// its default dialog, yet the listener setup is still queued.
		return handleJsPopup(view, (wrappedClient != null) ? wrappedClient.onJsAlert(view, url, message, result) : false);
	}

	@Override
	public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
		return handleJsPopup(view, (wrappedClient != null) ? wrappedClient.onJsBeforeUnload(view, url, message, result) : false);
	}

	@Override
	public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
		return handleJsPopup(view, (wrappedClient != null) ? wrappedClient.onJsConfirm(view, url, message, result) : false);
	}

	/**
	 * Handle popup prompt and monitor RMoT specific command
	 * Recorder utilities:
	 *        RMOTRECORDER     : this event command is intended to force an event to be recorded
	 *        RMOTLOG          : this log command is intended to log a message
	 *        RMOTSOFTKEYBOARD : this command opens the soft keyboard
	 */
	@Override
	public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
		// Prefixes are tested in this order and stripped, so "RMOTLOGhello" passes "hello" to log;
		// confirm() resolves the page's prompt call, and returning true means WebView shows no
		// dialog.
		if (message != null && message.startsWith(RMOTRECORDER)) {
			rmotJSInterface.logEvent(message.substring(RMOTRECORDER.length()));
			result.confirm();
			return true;
		} else if (message != null && message.startsWith(RMOTLOG)) {
			rmotJSInterface.log(message.substring(RMOTLOG.length()));
			result.confirm();
			return true;
		} else if (message != null && message.startsWith(RMOTSOFTKEYBOARD)) {
			rmotJSInterface.openSoftKeyboard();
			result.confirm();
			return true;
		}
		return handleJsPopup(view, (wrappedClient != null) ? wrappedClient.onJsPrompt(view, url, message, defaultValue, result) : false);
	}
	
	@Override
	public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
		// Only the RMOTRECORDER prefix is recognised here; every other message goes to the
		// superclass.
		Boolean ret = false;

		String message = consoleMessage.message();

		if (message != null && message.startsWith(RMOTRECORDER)) {
			rmotJSInterface.logEvent(message.substring(RMOTRECORDER.length()));
			ret = true;
		}
		else {
			ret = super.onConsoleMessage(consoleMessage);
		}
		return ret;
	}

	private boolean handleJsPopup(WebView view, boolean onJsPopup) {
		boolean ret = false;
		// onJsPopup is the wrapped client's own result, which becomes the return value.
		if (onJsPopup) {
			System.out.println("RMoTWCCR: wrappedClient handles "+Thread.currentThread().getName());
			ret = true;
		}
		// Posted to the view's message queue, so setupListeners runs later on the UI thread rather
		// than inside this callback.
		view.post(new jsRunnable(view));
		return ret;
	}

	private static final class jsRunnable implements Runnable {
		private WebView view;
		
		public jsRunnable (WebView view) {
			this.view = view;
		}
		
		@Override
		public void run() {
			EventManager.setupListeners(view.getRootView());
		}
	}
}
