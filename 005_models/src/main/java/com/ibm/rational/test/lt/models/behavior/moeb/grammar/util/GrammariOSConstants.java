package com.ibm.rational.test.lt.models.behavior.moeb.grammar.util;

/**
 * Ids are built as prefix + ID when the class is initialized, for example "condition@iOSGrammar".
 * ID must stay declared above them.
 */
public class GrammariOSConstants extends GrammarConstants {
	public static String ID = "iOSGrammar"; //$NON-NLS-1$
	public static String OBJ_STEP_ID = OBJ_STEP_ID_PREFIX + ID;
	public static String OBJ_VP_ID = OBJ_VP_ID_PREFIX + ID;
	public static String HW_BUTTON_STEP_ID = HW_BUTTON_STEP_ID_PREFIX + ID;
	public static String APPLICATION_STUB_ID = APPLICATION_STUB_ID_PREFIX + ID;
	public static String VAR_ASSIGNMENT_ID = VAR_ASSIGNMENT_ID_PREFIX + ID;
	public static String CONDITION_ID = CONDITION_ID_PREFIX + ID;
	
	public static String GPSFIX_ACTION_ID = "gpsfix"; //$NON-NLS-1$
	// These are used for identifying object for the container properties that controls the hardware action.
	public static String HW_ACTION_OBJ_ID = "ObjId/HWButton@iOSGrammar"; //$NON-NLS-1$

}
