/*
 * Holds the Web grammar constants: ids formed from the GrammarConstants prefixes plus
 * "WebGrammar", such as OBJ_VP_ID = "objVP@WebGrammar", along with HTML naming, browser action,
 * property priority and recorder preference keys.
 */
package com.ibm.rational.test.lt.models.behavior.moeb.grammar.util;

import java.util.ArrayList;
import java.util.Arrays;

public class GrammarWebConstants extends GrammarConstants {
	public static String ID = "WebGrammar"; //$NON-NLS-1$
	/**
	 * These ids are computed once at class initialization from the parent prefixes, so reassigning
	 * a prefix later does not change them.
	 */
	public static String OBJ_STEP_ID = OBJ_STEP_ID_PREFIX + ID;
	public static String OBJ_ACTIONS_ID = OBJ_ACTIONS_ID_PREIX + ID;
	public static String OBJ_VP_ID = OBJ_VP_ID_PREFIX + ID;
	public static String HW_BUTTON_STEP_ID = HW_BUTTON_STEP_ID_PREFIX + ID;
	public static String APPLICATION_STUB_ID = APPLICATION_STUB_ID_PREFIX + ID;
	public static String VAR_ASSIGNMENT_ID = VAR_ASSIGNMENT_ID_PREFIX + ID;
	public static String IN_WINDOW_ID = IN_WINDOW_ID_PREFIX + ID;
	public static String CONDITION_ID = CONDITION_ID_PREFIX + ID;
	public static String OBJ_LOG_MESSAGE_ID = OBJ_LOG_MESSAGE_PREIX + ID;
	public static final String HTML_PREFIX = "html."; //$NON-NLS-1$
	public static final String HTML_CUSTOM = "custom"; //$NON-NLS-1$
	public static final String BROWSER_ACTION_TYPE = "action"; //$NON-NLS-1$
	public static final String ONLOAD_EVENT = "onload"; //$NON-NLS-1$
	// These are used for identifying object for the container properties that controls the hardware action.
	public static String HW_ACTION_OBJ_ID = "ObjId/HWButton@WebGrammar"; //$NON-NLS-1$
	
	public static final String GPID_AC_PATH = "path/GrmPm@Web";  //$NON-NLS-1$
	public static final String GPID_IW_URL = "url/IWC/GrmPm@Web";  //$NON-NLS-1$
	/**
	 * Custom properties get priority 8, while preferred identifiers get PREFERRED_PROP_PRIORITY.
	 */
	public static final int CUSTOM_PROP_PRIORITY = 8;
	public static final String ARRAY_SUFFIX = "$array$"; //$NON-NLS-1$
	public static final String ARIA_PREFIX = "aria"; //$NON-NLS-1$
	public static final String IMAGE_DATA = "image-data"; //$NON-NLS-1$
	/**
	 * Mutable list seeded with four property names; being public and static, any caller can change
	 * the shared contents.
	 */
	public static ArrayList<String> DEBUB_PROPERTIES = new ArrayList<String>(Arrays.asList("domainName", "xpath", "proxyName", "proxyClass")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

	public static final String UI_DEFAULT_ID = "id"; //$NON-NLS-1$

	public static final String WEBGUI_RECORDER_PLUGIN_ID = "com.ibm.rational.test.rtw.webgui.recorder.ui"; //$NON-NLS-1$
	public static final String PREF_OBJECT_IDENTIFIERS = "preferredIdentifiers"; //$NON-NLS-1$
	public static final int PREFERRED_PROP_PRIORITY = 100;
	
}
