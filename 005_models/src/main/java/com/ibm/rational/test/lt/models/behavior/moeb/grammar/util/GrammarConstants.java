/*
 * Holds the shared prefixes and property names for grammar identifiers. Subclasses build full ids
 * by appending their grammar ID, so "Step@" plus "WebGrammar" gives "Step@WebGrammar". The fields
 * are static but not final, and subclass ids are concatenated once when the class is initialized.
 */
package com.ibm.rational.test.lt.models.behavior.moeb.grammar.util;

public class GrammarConstants {
	public static String OBJ_STEP_ID_PREFIX = "Step@"; //$NON-NLS-1$
	public static String OBJ_ACTIONS_ID_PREIX = "Actions@"; //$NON-NLS-1$
	public static String OBJ_VP_ID_PREFIX = "objVP@"; //$NON-NLS-1$
	public static String HW_BUTTON_STEP_ID_PREFIX = "HWButton@"; //$NON-NLS-1$
	public static String APPLICATION_STUB_ID_PREFIX = "appStub@"; //$NON-NLS-1$
	public static String VAR_ASSIGNMENT_ID_PREFIX = "varAssignment@"; //$NON-NLS-1$
	public static String IN_WINDOW_ID_PREFIX = "inWindow@"; //$NON-NLS-1$
	public static String CONDITION_ID_PREFIX = "condition@"; //$NON-NLS-1$
	
	public static String OBJ_LOG_MESSAGE_PREIX = "logStepMessage@"; //$NON-NLS-1$

	public static String APPLICATION_PART_NAME_PROPERTY_NAME = "current_screen"; //$NON-NLS-1$
	public static String APPLICATION_PART_NAME_PARAMETER_ID = "applicationPartName"; //$NON-NLS-1$
}
