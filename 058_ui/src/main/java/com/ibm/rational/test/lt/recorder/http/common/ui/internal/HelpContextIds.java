package com.ibm.rational.test.lt.recorder.http.common.ui.internal;

import com.ibm.rational.test.lt.recorder.http.common.ui.RecorderHttpCommonUiPlugin;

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
}
