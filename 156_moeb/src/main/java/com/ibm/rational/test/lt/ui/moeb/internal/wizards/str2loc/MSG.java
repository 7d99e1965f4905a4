/*
 * Holds the localized texts for task names, page messages, labels and tooltips. The static block
 * has NLS fill each public static field from the properties bundle named after this class,
 * matching keys to field names.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.wizards.str2loc;

import org.eclipse.osgi.util.NLS;

public class MSG extends NLS {

	/**
	 * Task names that ChangeEngine shows while building and validating the change tree.
	 */
	public static String CE_create_taskName;
	public static String CE_validate_taskName;

	public static String WZ_title;
	public static String WZ_applyChanges_taskName;

	public static String WP_description;
	public static String WP_pageStatus_error;
	public static String WP_pageStatus_warning;
	public static String WP_collapseAll_ttip;
	public static String WP_expandAll_ttip;
	public static String WP_gotoNextError_ttip;
	public static String WP_gotoPrevError_ttip;
	public static String WP_filterLocStrNotFound_ttip;
	public static String WP_applyKeyToAllSameStr_ttip;
	public static String WP_noLocStrFound_msg;
	public static String WP_manyKeyFoundChooseOne_msg;
	public static String WP_manyKeyFoundChoiceMade_msg;
	public static String WP_localizeStr_msg;
	public static String WP_locale_lbl;
	public static String WP_selectKey_lbl;
	
	static {
		// initialize resource bundle
		NLS.initializeMessages(MSG.class.getName(), MSG.class);
	}
	
	private MSG() {
	}
}
