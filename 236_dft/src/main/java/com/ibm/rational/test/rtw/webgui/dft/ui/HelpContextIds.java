/*
 * Help context IDs for the wizard pages; the browser and cloud pages attach theirs to their
 * containers through the workbench help system.
 */
package com.ibm.rational.test.rtw.webgui.dft.ui;

public class HelpContextIds {

	public static final String DFT_ADDFILES_WIZARD_PAGE = "com.ibm.rational.test.rtw.webgui.dft.rtwwp0100";
	public static final String DFT_BROWSELECTION_WIZARD_PAGE = "com.ibm.rational.test.rtw.webgui.dft.rtwwp0200";
	public static final String DFT_CLOUDSELECTION_WIZARD_PAGE = "com.ibm.rational.test.rtw.webgui.dft.rtwwp0300";
	public static final String DFT_SAVE_AFT_WIZARD_PAGE = "com.ibm.rational.test.rtw.webgui.dft.rtwwp0400";

}
