/*
 * Loads localized UI strings for the form viewer: on class load, NLS fills each public static
 * String field from the messages bundle entry whose key is the same as the field name.
 */
package com.ibm.rational.ttt.common.ui.formview;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {

	private static final String BUNDLE_NAME = "com.ibm.rational.ttt.common.ui.formview.messages"; //$NON-NLS-1$

	public static String CollapseExpandAllAction_COLLAPSE_ALL_ACTION_LABEL;
	public static String CollapseExpandAllAction_EXPAND_ALL_ACTION_LABEL;
	public static String ExpandableTextArea_MULTI_TEXT_COLLAPSE_TOOLTIP;
	public static String ExpandableTextArea_MULTI_TEXT_EXPAND_TOOLTIP;
	public static String ProblemRibbon_MORE_ERRORS_MSG;
	public static String ProblemRibbon_MULTIPLE_MARKERS;
	public static String ProblemRibbon_NO_DIAGNOSTIC_MESSAGE;
	
	public static String CALENDAR_TOOLTIP;
	
	
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * Never instantiated; only the static fields are used.
	 */
	private Messages() {}
}
