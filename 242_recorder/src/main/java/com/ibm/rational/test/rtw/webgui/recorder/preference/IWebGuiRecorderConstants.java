/*
 * Holds the preference keys and default values that the recorder's preference initializer and
 * preference page share, plus dotted identifiers for browser clients, the recorder and several
 * request bouncers.
 */
package com.ibm.rational.test.rtw.webgui.recorder.preference;

/**
 * Constants definitions for the Preference Page.
 */
public interface IWebGuiRecorderConstants {
    /**
     * Key of a boolean that is true when HTTP traffic is to be ignored; the preference page shows
     * it inverted, so its record-HTTP checkbox is checked when this value is false.
     */
    public static final String	IGNORE_HTTP_TRAFFIC	= "ignoreHttpTraffic"; //$NON-NLS-1$

    /**
     * Default true, so with a fresh store the record-HTTP checkbox on the preference page starts
     * unchecked.
     */
    public static final boolean DEFAULT_IGNORE_HTTP_TRAFFIC = true;
    /**
     * Identifiers for the browser clients, the recorder and the request bouncers; changing a value
     * changes the identifier seen by whatever looks it up.
     */
    public static final String WEBGUI_CHROME_CLIENT = "com.ibm.rational.test.rtw.webgui.recorder.selChrome"; //$NON-NLS-1$
    public static final String WEBGUI_FIREFOX_CIENT = "com.ibm.rational.test.rtw.webgui.recorder.selfirefox"; //$NON-NLS-1$
    public static final String WEBGUI_IE_CLIENT = "com.ibm.rational.test.rtw.webgui.recorder.selIE"; //$NON-NLS-1$
    public static final String WEBGUI_SAFARI_CLIENT = "com.ibm.rational.test.rtw.webgui.recorder.selSafari"; //$NON-NLS-1$
    public static final String WEBGUI_EDGE_CLIENT = "com.ibm.rational.test.rtw.webgui.recorder.selEdge"; //$NON-NLS-1$
    public static final String WEBGUI_RECORDER_ID = "com.ibm.rational.test.rtw.webgui.recorder.WebGuiRecorder"; //$NON-NLS-1$
    public static final String WEBGUI_JS_REQUEST_BOUNCER = "com.ibm.rational.test.rtw.webgui.recorder.wgJavaScriptBouncer"; //$NON-NLS-1$
    public static final String WEBGUI_XHR_REQUEST_BOUNCER = "com.ibm.rational.test.rtw.webgui.recorder.wgXhrBouncer"; //$NON-NLS-1$
    public static final String WEBGUI_SNAPSHOT_REQUEST_BOUNCER = "com.ibm.rational.test.rtw.webgui.recorder.wgSnapshotBouncer"; //$NON-NLS-1$
    public static final String WEBGUI_UNLOAD_REQUEST_BOUNCER = "com.ibm.rational.test.rtw.webgui.recorder.wgUnload"; //$NON-NLS-1$
    public static final String WEBGUI_DOC_READY_REQUEST_BOUNCER = "com.ibm.rational.test.rtw.webgui.recorder.wgDocReady"; //$NON-NLS-1$
    public static final String WEBGUI_KNOWN_REQUEST_BOUNCER = "com.ibm.rational.test.rtw.webgui.recorder.knownWebUIBouncer"; //$NON-NLS-1$

    /**
     * Keys for the private-mode checkbox, the browser-parameter checkbox and the parameter text;
     * the initializer registers defaults only for the two boolean keys, so BROWSER_PARAMETERS has
     * no default registered here.
     */
    public static final String WEBGUI_BROWSER_PRIVATE_MODE = "webui.private.selected"; //$NON-NLS-1$
    public static final String WEBGUI_BROWSER_PARAM_CHECKBOX = "webui.browserparam.selected"; //$NON-NLS-1$
    public static final String BROWSER_PARAMETERS = "browser.parameters"; //$NON-NLS-1$

    /**
     * Both off, so private mode and custom browser parameters stay disabled until the user turns
     * them on.
     */
    public static final boolean DEFAULT_WEBGUI_BROWER_PRIVATE_MODE = false;
    public static final boolean DEFAULT_WEBGUI_BROWSER_PARAM_CHECKBOX = false;

    /**
     * The Highlight Mouse Over when recording preference string.
     */
    public static final String REC_PREFERENCE_HIGHLIGHT = "webui.highlight"; //$NON-NLS-1$

    /**
     * The Highlight Mouse Over when recording default preference setting.
     */
    public static final boolean DEFAULT_REC_PREFERENCE_HIGHLIGHT = true;
}
