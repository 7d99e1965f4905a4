package com.ibm.rational.test.lt.recorder.proxy.ui.internal;

/**
 * Listing of the Help Context Ids of all the pages of this plugin.
 */
public class HelpContextIds {
	/**
	 * These ids are looked up by the Eclipse help system, so renaming a value breaks its help link
	 * unless the help context is renamed too.
	 */
	public static final String COMMON_PROXY_RECORDER_PAGE = "com.ibm.rational.test.lt.recorder.proxy.ui.crnw0060"; //$NON-NLS-1$
	public static final String PROXY_RECORDER_PAGE = "com.ibm.rational.test.lt.recorder.proxy.ui.crnw0070"; //$NON-NLS-1$
	public static final String PROXY_UI_PREF_PAGE = "com.ibm.rational.test.lt.recorder.proxy.ui.crnw0090"; //$NON-NLS-1$
	public static final String SSL_INFORMATION_DIALOG = "com.ibm.rational.test.lt.recorder.proxy.ui.crnw0095"; //$NON-NLS-1$
	public static final String CERTIFICATE_BROWSE_DIALOG = "com.ibm.rational.test.lt.recorder.proxy.ui.crnw0098"; //$NON-NLS-1$
}
