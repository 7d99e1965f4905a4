/*
 * Holds shared string constants for the web GUI recorder: saved-settings keys, browser-extension
 * ids, the recorder id, preference keys, event names found in the browser's JSON, and the canned
 * 204 reply. The "webui.highlight" value is also written out literally in
 * WGJavaScriptRequestBouncer, so both must change together.
 */
package com.ibm.rational.test.rtw.webgui.recorder;

public interface WebGuiRecorderConstants {

	
	//Browser Key Previous Selenium Settings 
	public static final String SEL_FIREFOX_SETTING = "SEL_FIREFOX_PROPERTY"; //$NON-NLS-1$
	public static final String SEL_CHROME_SETTING = "SEL_CHROME_PROPERTY"; //$NON-NLS-1$
	public static final String SEL_IE_SETTING = "SEL_IE_PROPERTY"; //$NON-NLS-1$
	public static final String SEL_SAFARI_SETTING = "SEL_SAFARI_PROPERTY"; //$NON-NLS-1$
	public static final String SEL_EDGE_SETTING = "SEL_EDGE_PROPERTY";  //$NON-NLS-1$
	
	//Browser Extentions
	public static final String FIREFOX_PLUGIN="com.ibm.rational.test.rtw.webgui.browextension.firefox"; //$NON-NLS-1$
	
	public static final String CHROME_PLUGIN="com.ibm.rational.test.rtw.webgui.browextension.chrome"; //$NON-NLS-1$
	
	public static final String SAFARI_PLUGIN="com.ibm.rational.test.rtw.webgui.browextension.safari"; //$NON-NLS-1$
	
	/**
	 * It ends with a colon so that a port number can be appended.
	 */
	public static final String PROXY="localhost:"; //$NON-NLS-1$
	
	public static final String WEB_DRIVER_INSTANCE = "com.ibm.rational.test.rtw.webgui.driver"; //$NON-NLS-1$
	
	/**
	 * The bouncers pass this id to getRecorderIds to check whether a web GUI recorder is active
	 * before they act.
	 */
	public static final String WEB_GUI_RECORDER_ID = "com.ibm.rational.test.rtw.webgui.recorder.WebGuiRecorder";  //$NON-NLS-1$
	
	
	/**
	 * The snapshot and doc-ready bounced messages write this reply as UTF-8. It carries no
	 * headers, so the blank line right after the status line ends the header block.
	 */
	public static final String RESPONSE204 = "HTTP/1.1 204 No Content\r\n" //$NON-NLS-1$
			+ "\r\n" //$NON-NLS-1$
			+ "\r\n"; //$NON-NLS-1$
	
	public static final String PREFERENCE_HIGHLIGHT = "webui.highlight"; //$NON-NLS-1$
	
	public static final String DOC_READY_EVENT = "DOCREADY"; //$NON-NLS-1$
	
	/**
	 * This is the JSON key whose value names the event, for example DOCREADY or appclose.
	 */
	public static final String EVENT_NAME_IN_JSON_STRING = "eventName"; //$NON-NLS-1$
	
	public static final String APP_CLOSE_EVENT = "appclose"; //$NON-NLS-1$
	
	public static final String WEBGUI_BROWER_PRIVATE_MODE = "webui.private.selected";
	
	public static final String WEBGUI_BROWSER_PARAM_CHECKBOX = "webui.browserparam.selected";
	
	public static final String BROWSER_PARAMETERS = "browser.parameters";

}
