package com.ibm.rational.test.lt.models.behavior.moeb.grammar.util;

public class GrammarAndroidConstants extends GrammarConstants {
	public static String ID = "AndroidGrammar"; //$NON-NLS-1$
	/**
	 * Each id is built as prefix + ID, for example "Step@AndroidGrammar". ID must stay declared
	 * above these fields, or they would be built with "null" in its place.
	 */
	public static String OBJ_STEP_ID = OBJ_STEP_ID_PREFIX + ID;
	public static String OBJ_VP_ID = OBJ_VP_ID_PREFIX + ID;
	public static String HW_BUTTON_STEP_ID = HW_BUTTON_STEP_ID_PREFIX + ID;
	public static String APPLICATION_STUB_ID = APPLICATION_STUB_ID_PREFIX + ID;
	public static String VAR_ASSIGNMENT_ID = VAR_ASSIGNMENT_ID_PREFIX + ID;
	public static String CONDITION_ID = CONDITION_ID_PREFIX + ID;
	
	// These are used for identifying object for the container properties that controls the hardware action.
	public static String HW_ACTION_OBJ_ID = "ObjId/HWButton@AndroidGrammar"; //$NON-NLS-1$
	public static String ADD_BACK_BUTTON_ID = "AddBackButton@AndroidGrammar"; //$NON-NLS-1$
	public static String BACK_ACTION_ID = "back"; //$NON-NLS-1$
	public static final String UI_DEFAULT_ID = "id"; //$NON-NLS-1$

}
