/*
 * Holds this package's localized UI strings as public static fields. The static initializer fills
 * them through NLS.initializeMessages, which matches each field by name to a key in the bundle.
 * Fields are grouped by the UI area that reads them, such as the filter dialog (EFD_), the filter
 * expression editor (EFEC_) and the XY stripe settings (XYS_ and XYSG_).
 */
package com.ibm.rational.testrt.viewers.ui.utils;

import org.eclipse.osgi.util.NLS;

public class MSG extends NLS {
	/**
	 * The bundle base name is the class's fully qualified name, so the properties file lives
	 * beside this class with the same simple name.
	 */
	private static final String BUNDLE_NAME = MSG.class.getName();

	// Resource
	public static String TCFU_openError;
	public static String TCFU_loadError;
	public static String TCFU_parseError;

	// Filter
	public static String FEG_grpEnabled;
	public static String FEG_invertFilter;
	public static String FEG_matchAll;
	public static String FEG_matchAny;
	public static String FEG_addExpr_ttip;
	public static String FEG_removeExpr_ttip;
	public static String FEG_removeExpr_msg;
	
	// Filter dialog
	public static String EFD_dialogTitle; 
	public static String EFD_filterSection_title; 
	public static String EFD_filterSection_descr; 
	public static String EFD_noFilter_msg; 
	public static String EFD_unselectedFilter_msg; 
	public static String EFD_definitionSection_title; 
	public static String EFD_definitionSection_descr; 
	public static String EFD_nameLabel; 
	public static String EFD_useRegExp; 
	public static String EFD_addFilter_ttip; 
	public static String EFD_removeFilter_ttip; 
	/**
	 * Bound with NLS.bind to the name of the filter being removed.
	 */
	public static String EFD_removeFilter_msg; 
	public static String EFD_loadFilter;
	public static String EFD_saveFilter;
	/**
	 * Bound with one argument, the new filter's 1-based position: the list size plus one.
	 */
	public static String EFD_defaultFilterName;
	public static String EFD_overwriteQuestion;
	/**
	 * Bound with the chosen file name when the stream cannot be opened.
	 */
	public static String EFD_openFailed;
	public static String EFD_saveEncodingError;
	/**
	 * Bound with the file name on both parse and I/O failures during import.
	 */
	public static String EFD_readError;
	
	// Filter list edit composite
	public static String EFC_FilterName;
	public static String EFC_availableFilters;
	public static String EFC_removeFilterExpression;
	public static String EFC_removeFilterMessage;
	
	// Filter expression edit composite
	public static String EFEC_regex;
	public static String EFEC_caseSensitive;
	
	// Stripe
	public static String XYS_x_strip;
	public static String XYS_y_strip;
	public static String XYS_first_color;
	public static String XYS_second_color;
	public static String XYS_uses_shadow;
	public static String XYSG_color;
	public static String XYSG_use_shadow;
	public static String XYSG_gradient_along;
	public static String XYSG_gradient_x;
	public static String XYSG_gradient_y;
	public static String XYSG_gradient_z;
	public static String XYSG_gradient_view;
	public static String XYSG_light_gradient;
	public static String XYSG_fire_gradient;
	public static String XYSG_rainbow_gradient;
	public static String XYSG_reset_gradient;
	public static String XYSG_inverse_gradient;
	public static String XYSG_add_left_color;
	public static String XYSG_add_right_color;
	public static String XYSG_remove_color;
	
	static {
		// Runs once when the class loads, so all fields are filled before any of them is first
		// read.
		NLS.initializeMessages(BUNDLE_NAME, MSG.class);
	}
	
	private MSG() {
		// Cannot create an instance.
	}
}
