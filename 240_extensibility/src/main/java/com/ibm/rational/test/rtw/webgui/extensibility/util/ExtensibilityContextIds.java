/*
 * Help context IDs that the wizard pages attach to their composites so the workbench help system
 * shows the matching topic.
 */
package com.ibm.rational.test.rtw.webgui.extensibility.util;

@SuppressWarnings("nls")
public class ExtensibilityContextIds {

	public static final String ABOUT_WEB_EXTENSIBILITY = "com.ibm.rational.test.rtw.webgui.extensibility.aboutExt";
	public static final String PLATFORM_CREATION = "com.ibm.rational.test.rtw.webgui.extensibility.platform";
	public static final String DOMAIN_SELECTION = "com.ibm.rational.test.rtw.webgui.extensibility.domain";

}
