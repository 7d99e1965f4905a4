package com.ibm.rational.test.mobile.android.runtime.recorder.webkit;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.ibm.rational.test.mobile.android.runtime.recorder.RecorderUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * What the page's recorder script sends to the recorder (through the chrome client's prompts and
 * console): an event, as a JSON object of its members (eventName, tagName, path, parameters,
 * hierarchy, and the page's width and height); a message to log; the soft keyboard to open.
 */
public class RMoTJSInterface {

	/** An event of the page: the element's tag and path, the event, its parameters, the page's hierarchy. */
	public static class WebEvent {
		public String eventName;
		public String tagName;
		public String path;
		public Map<String, String> parameters = new HashMap<String, String>();
		public String hierarchy;
	}

	/** The size of the page's view, in the page's pixels. */
	public static class WebviewSettings {
		public int width;
		public int height;
	}

	private final IRMoTWebViewHelper helper;

	public RMoTJSInterface(IRMoTWebViewHelper helper) {
		this.helper = helper;
	}

	public void logEvent(String json) {
		try {
			JSONObject o = new JSONObject(json);
			WebEvent event = new WebEvent();
			event.eventName = o.getString("eventName"); //$NON-NLS-1$
			event.tagName = o.optString("tagName", ""); //$NON-NLS-1$ //$NON-NLS-2$
			event.path = o.optString("path", null); //$NON-NLS-1$
			event.hierarchy = o.optString("hierarchy", null); //$NON-NLS-1$
			JSONObject parameters = o.optJSONObject("parameters"); //$NON-NLS-1$
			if (parameters != null)
				for (Iterator<String> keys = parameters.keys(); keys.hasNext();) {
					String key = keys.next();
					event.parameters.put(key, parameters.getString(key));
				}
			WebviewSettings settings = new WebviewSettings();
			settings.width = o.optInt("width"); //$NON-NLS-1$
			settings.height = o.optInt("height"); //$NON-NLS-1$
			helper.recordEvent(event, settings);
		} catch (JSONException e) {
			RecorderUtils.trace(helper.getContext(), "bad web event " + json + ": " + e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	public void log(String message) {
		RecorderUtils.trace(helper.getContext(), helper.getUrl() + ": " + message); //$NON-NLS-1$
	}

	public void openSoftKeyboard() {
		InputMethodManager keyboard = (InputMethodManager) helper.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (keyboard != null)
			keyboard.showSoftInput(helper.getWebview(), InputMethodManager.SHOW_IMPLICIT);
	}
}
