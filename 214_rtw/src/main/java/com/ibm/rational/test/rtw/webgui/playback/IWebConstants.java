/*
 * Holds shared string keys for web players: action names, browser and element property keys, HTML
 * tag names and a data area key. Players read these instead of repeating literals.
 */
package com.ibm.rational.test.rtw.webgui.playback;

/**
 * The IWebConstants provides action names, tag names and property names used by the web players.
 * 
 */
public interface IWebConstants {
	
	/**
	 * Each action value matches an IWebPlayer method name exactly, so reflective dispatch by
	 * action type resolves to that handler; "start" is also checked directly before dispatch.
	 */
	public static final String ACTION_START = "start";
	public static final String ACTION_VP = "vp";
	public static final String ACTION_VAR_ASSIGN = "assignVariable";
	public static final String ACTION_ONINPUT = "oninput";
	public static final String ACTION_CLICK = "onclick";
	public static final String ACTION_ONMOUSEOVER = "onmouseover";
	public static final String ACTION_SWITCH_WINDOW = "switchToWindow";
	
	public static final String URL_START = "starting_url";
	public static final String BROWSER_START = "browser";
	public static final String BROWSER_URL = "browserurl";
	public static final String BROWSER_TITLE = "browsertitle";
	public static final String BROWSER_WINDOW_HANDLE = "browserwindowhandle";
	public static final String BROWSER_CLOSE = "close";
	
	public static final String PROP_RETRY = "retry";
	
	public static final String PROP_TAG = "tag";
	public static final String PROP_XPATH = "xpath";
	public static final String PROP_NAME = "name";
	public static final String PROP_ID = "id";
	public static final String VAR_KEY = "varkey";
	public static final String PROP_CLASS = "classid";
	public static final String PROP_CONTENT = "content";
	public static final String PROP_VALUE = "value";

	public static final String PROP_HINT = "placeholder";
	public static final String PROP_TEXT = "text";
	public static final String PROP_LABEL = "label";
	public static final String PROP_TYPE = "type";
	public static final String PROP_HREF = "href";
	public static final String PROP_NEW_TEXT = "newtext";
	/**
	 * Holds the same "type" key as PROP_TYPE, so both read one property.
	 */
	public static final String PROP_INPUT_TYPE = "type";
	public static final String PROP_JS_BUTTON = "jsbutton";
	
	public static final String HTML_PREFIX = "html.";
	/**
	 * TAG_HTML_INPUT and HTML_INPUT_PREFIX share "input", and INPUT_TYPE_TEXT equals PROP_TEXT;
	 * matching on either constant gives the same result.
	 */
	public static final String TAG_HTML_INPUT = "input";
	public static final String TAG_HTML_TEXTAREA = "textarea";
	public static final String INPUT_TYPE_TEXT = "text";
	public static final String TAG_LINK = "a";
	public static final String HTML_INPUT_PREFIX = "input";
	
	public static final String LOCATOR = "locator";
	
	/**
	 * Data area key for the desktop browser bounds.
	 */
	public static final String KEY_DESKTOP_BROWSER_BOUNDS = "RTW_DESKTOP_BROWSER_BOUNDS";
	
	
}
