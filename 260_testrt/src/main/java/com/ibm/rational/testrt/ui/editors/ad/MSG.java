/*
 * Holds the localised strings for the activity diagram editor. NLS.initializeMessages fills each
 * public static String field from the bundle entry whose key equals the field name.
 */
package com.ibm.rational.testrt.ui.editors.ad;

import org.eclipse.osgi.util.NLS;

public class MSG  extends NLS {
	/**
	 * The bundle base name is this class's fully qualified name, so the properties file lies
	 * beside the class in the same package.
	 */
	private static final String BUNDLE_NAME = MSG.class.getName();
	
	/**
	 * Copy-name templates used by NameCopyGenerator: in COPY_FIRST {0} is the base name, and in
	 * COPY_OTHERS {0} is the base name and {1} the copy number.
	 */
	public static String COPY_FIRST;
	public static String COPY_OTHERS;
	
	public static String ZOOM_TO_FIT_LABEL;
	
	public static String AABE_RELOAD_ERROR_TITLE;
	public static String AABE_RELOAD_ERROR_MSG;
	
	public static String AABE_RESOURCE_DELETED_TITLE;
	public static String AABE_RESOURCE_DELETED_MSG;
	
	public static String AABE_RESOURCE_CHANGED_TITLE;
	public static String AABE_RESOURCE_CHANGED_MSG;
	
	public static String ADEB_ACTIVITY_TITLE;
	public static String ADEB_CONNECT_OBJECT_TOOLTIP;
	public static String ADEB_DELETE_NODE_TOOLTIP;
	public static String ADEB_DETAILS_SECTION_TITLE;
	public static String ADEB_MAXIMIZE_PANEL_TOOLTIP;
	public static String ADEB_SELECT_OBJECT_TOOLTIP;
	
	/**
	 * Used by DiagramUIFactory as the name of a new test case's code block.
	 */
	public static String CEB_BLOCK_NAME_PREFIX;
	public static String CEB_COMMENT_LABEL;
	public static String CEB_SOURCE_CODE_LABEL;
	
	public static String CEB_CHANGE_COMMENT_COMMAND_NAME;
	
	public static String DEB_BLOCK_NAME_PREFIX;
	public static String DEB_COMMENT_LABEL;
	public static String DEB_CONDITION_LABEL;
	public static String DEB_EMPTY_CONDITION_ERROR_MSG;
	public static String DEB_CONDITION_MARKER_LOCATION;
	
	public static String DEB_CHANGE_CONDITION_COMMAND_NAME;
	public static String DEB_CHANGE_COMMENT_COMMAND_NAME;
	
	public static String DEB_DISPLAY_NAME_GROUP_LABEL;
	public static String DEB_DISPLAY_NODE_NAME_LABEL;
	public static String DEB_DISPLAY_CONDITION_LABEL;
	public static String DEB_CHANGE_DISPLAY_MODE_COMMAND_NAME;
	
	/**
	 * Task name shown while a test suite's dependencies are collected.
	 */
	public static String COLLECT_DEPENDENCIES;
	public static String UNABLE_TO_DETERMINE_TYPE_FOR_METHOD;

	 static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, MSG.class);
	}
	
	/**
	 * The class only holds static strings and is never instantiated.
	 */
	private MSG() {}
}
