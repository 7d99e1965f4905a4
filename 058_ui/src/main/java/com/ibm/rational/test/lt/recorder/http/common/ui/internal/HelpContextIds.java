package com.ibm.rational.test.lt.recorder.http.common.ui.internal;

import com.ibm.rational.test.lt.recorder.http.common.ui.RecorderHttpCommonUiPlugin;
import com.ibm.rational.test.lt.recorder.http.common.ui.browser.Browser;

/**
 * Help context IDs for help support
 */
public class HelpContextIds {
	/**
	 * Each ID is PLUGIN_ID plus a page suffix, for example PLUGIN_ID + ".crnw0040", so renaming
	 * the plugin changes every help context ID.
	 */
	public final static String FIREFOX_PAGE = RecorderHttpCommonUiPlugin.PLUGIN_ID + ".crnw0040"; //$NON-NLS-1$
	public final static String IE_PAGE = RecorderHttpCommonUiPlugin.PLUGIN_ID + ".crnw0050"; //$NON-NLS-1$
	public final static String COMMON_PROXY_RECORDER_PAGE = RecorderHttpCommonUiPlugin.PLUGIN_ID + ".crnw0060"; //$NON-NLS-1$
	public final static String PROXY_RECORDER_PAGE = RecorderHttpCommonUiPlugin.PLUGIN_ID + ".crnw0070"; //$NON-NLS-1$

	/**
	 * The help of a browser's recorder settings page: the Firefox page's for Firefox, the Internet
	 * Explorer page's for the browsers that take the system proxy settings.
	 */
	public static String getBrowserProxyConfigurationPageContextHelpId(Browser browser) {
		return browser == Browser.MozillaFirefox ? FIREFOX_PAGE : IE_PAGE;
	}
}
