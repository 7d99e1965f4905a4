/*
 * Localized UI strings; the static initializer has NLS fill each public static field from the
 * message bundle named after this class.
 */
package com.ibm.rational.testrt.ui.views.callgraph.dialogs;

import org.eclipse.osgi.util.NLS;

public class MSG
	extends NLS
{

	static {
		NLS.initializeMessages(MSG.class.getName(), MSG.class);
	}
	private MSG() {}
	
	public static String FNSD_DialogTitle;
	public static String FNSD_DialogMessage;
	public static String FNSD_MissedSelectionMessage;
	public static String TEXT_FILTER_TOOLTIP;
	public static String TEXT_FILTER_LABEL;
	public static String FS_ERASE_FILTER_LABEL;
	public static String FS_FILE_LABEL;
	
}
