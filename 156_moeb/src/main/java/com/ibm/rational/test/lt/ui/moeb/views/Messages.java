/*
 * Holds the localized texts for the mobile data view, its actions and a few editor and dialog
 * messages as public static String fields. The static initializer has Eclipse NLS load the
 * properties bundle named by BUNDLE_NAME and assign each value to the field whose name matches its
 * key. Callers read the fields directly or fill their placeholders through NLS.bind.
 */
package com.ibm.rational.test.lt.ui.moeb.views;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	/**
	 * Base name of the properties bundle, resolved relative to this class's loader, so it must
	 * match the bundle's package and file name.
	 */
	private static final String BUNDLE_NAME = "com.ibm.rational.test.lt.ui.moeb.views.messages"; //$NON-NLS-1$
	/**
	 * Each field name is a key in the bundle, so renaming a field without renaming its key leaves
	 * that field without its translated text.
	 */
	public static String MobileDataView_ELEMENTS_TAB_LABEL;
	public static String MobileDataView_FILTER_INIT_TEXT;
	public static String MobileDataView_FIT_ACTION_TOOLTIP;
	public static String MobileDataView_FLAT_ACTION_TOOLTIP;
	public static String MobileDataView_NOT_FOUND_ELEMENT_TOOLTIP_MESSAGE;
	public static String MobileDataView_NOT_VISIBLE_ELEMENT_TOOLTIP_MESSAGE;
	public static String MobileDataView_PROP_NAME_COL_LABEL;
	public static String MobileDataView_PROP_VALUE_COL_LABEL;
	public static String MobileDataView_PROPERTIES_PANEL_LABEL;
	public static String MobileDataView_PROPERTIES_PANEL_SELECTED_LABEL;
	public static String MobileDataView_SHOW_VISIBLE_ONLY_ACTION_LABEL;
	public static String MobileDataView_COLLAPSE_ALL_ELEMENTS_ACTION_LABEL;
	public static String MobileDataView_SNAPSHOT_TAB_LABEL;
	public static String MobileDataView_SORT_ACTION_TOOLTIP;
	public static String MobileDataView_VP_ACTION_LABEL;
	public static String MobileDataView_IDENTIFY_BY_PROPERTY_ACTION_LABEL;
	public static String MobileDataView_VAR_ASSIGN_ACTION_LABEL;
	public static String MobileDataView_TARGET_ACTION_LABEL;
	public static String MobileDataView_CREATE_ACTION_LABEL;
	public static String MobileDataView_filterMainProperties;
	public static String MobileDataView_filterVerifiableProperties;
	public static String TME_restore_text;
	public static String TME_maximize_text;
	public static String TME_noEditor_text;
	public static String GH_UPDATE_DIALOG_TITLE;
	public static String GH_UPDATE_DIALOG_MSG;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * Private so the class is never instantiated; it only carries static fields.
	 */
	private Messages() {
	}
}
