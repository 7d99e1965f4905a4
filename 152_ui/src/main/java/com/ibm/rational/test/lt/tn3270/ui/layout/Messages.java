/*
 * Holds the localized strings used by the TN3270 editor layouts: connection details, screen tabs
 * and display menus, content verification point operators and fields, and user action tabs. The
 * static initializer has NLS fill every public static String field from a properties bundle when
 * the class loads, matching each key to a field name. A field keeps its text for the life of the
 * class, so renaming a field means renaming its key in the bundle too. Layout classes such as
 * Tn3270LayoutConnect read these fields directly as labels.
 */
package com.ibm.rational.test.lt.tn3270.ui.layout;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	public static String CONNECTION_INFORMATION_GROUP;
	public static String CONNECTION_DEVICE_TYPE;
	public static String CONNECTION_GEOMETRY;
	public static String CONNECTION_GEOMETRY_VALUES;
	public static String CONNECTION_REQUESTED_LOGICAL_UNIT;
    public static String CONNECTION_INHERITED_REQUESTED_LOGICAL_UNIT;
	public static String CONNECTION_SECURE_UPGRADE_NOT_START_TLS_NEGOTIATED;
	public static String CONNECTION_SECURE_UPGRADE_START_TLS_NEGOTIATED;
	public static String CONNECTION_ENHANCED;
	public static String CONNECTION_ENHANCED_DEVICE_NAME;
	public static String CONNECTION_ENHANCED_DEVICE_NAME_NONE;
	public static String CONNECTION_ENHANCED_FUNCTIONS;
	public static String CONNECTION_ENHANCED_FUNCTIONS_NONE;
	public static String CONNECTION_ENHANCED_FUNCTIONS_UNKNOWN;
	public static String CONNECTION_NOT_ENHANCED;
	public static String CONNECTION_NOT_ENHANCED_OPTIONS_SERVER;
	public static String CONNECTION_NOT_ENHANCED_OPTIONS_CLIENT;
	public static String CONNECTION_NOT_ENHANCED_OPTIONS_NONE;
	public static String SCREEN_TAB_ENDPOINT;
	public static String SCREEN_TAB_RECORDED_RESPONSE_TIME;
	public static String SCREEN_TAB_TIMEOUT;
	public static String SCREEN_TAB_DISPLAY;
	public static String SCREEN_TAB_NOT_DISPLAYABLE;
	public static String SCREEN_DISPLAY_MENU_MODIFY_DESCRIPTION;
	public static String SCREEN_DISPLAY_TOOL_ITEM_DESCRIPTION;
	public static String SCREEN_DISPLAY_MENU_ADD_CONTENT_VP;
	public static String SCREEN_DISPLAY_TOOL_ITEM_ADD_VP;
	public static String CONTENT_VP_COMPARISON_OPERATOR;
	public static String CONTENT_VP_EQUALS_SAME_ADDRESS;
	public static String CONTENT_VP_DIFFERS_SAME_ADDRESS;
	public static String CONTENT_VP_LINE_CONTAINS;
	public static String CONTENT_VP_LINE_DOES_NOT_CONTAIN;
	public static String CONTENT_VP_LINE_RANGE_CONTAINS;
	public static String CONTENT_VP_LINE_RANGE_DOES_NOT_CONTAIN;
	public static String CONTENT_VP_MATCHES_SAME_ADDRESS;
	public static String CONTENT_VP_DOES_NOT_MATCH_SAME_ADDRESS;
	public static String CONTENT_VP_OPERAND;
	public static String CONTENT_VP_REG_EXPR;
	public static String CONTENT_VP_COLUMN;
	public static String CONTENT_VP_LINE;
	public static String CONTENT_VP_FIRST_LINE;
	public static String CONTENT_VP_LAST_LINE;
	public static String CONTENT_VP_SHOW_IN_SCREEN;
	public static String USER_ACTION_TAB_ENDPOINT;
	public static String USER_ACTION_TAB_LABEL;
	public static String USER_ACTION_TAB_DISPLAY;
	public static String USER_ACTION_TAB_NOT_DISPLAYABLE;
	public static String USER_ACTION_DISPLAY_MENU_HIGHLIGHT_UPDATED_FIELDS;
	public static String USER_ACTION_DISPLAY_TOOL_ITEM_HIGHLIGHT_UPDATED_FIELDS;

	static {
		// The bundle's base name is this class's fully qualified name, so the properties file is
		// named Messages and sits in this package.
		String bundleName = Messages.class.getName();
		// NLS assigns each field by reflection from the key with the same name; a key with no
		// field, or a field with no key, does not line up with any text.
		NLS.initializeMessages(bundleName, Messages.class);
	}
}
