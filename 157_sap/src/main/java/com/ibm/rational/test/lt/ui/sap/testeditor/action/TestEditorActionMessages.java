/*
 * Holds localized message strings for the SAP test editor actions, recording steps,
 * verification-point labels and GUI mode handler. Each public static String field starts out as
 * its own name, and when the class loads, the static block calls Eclipse NLS initializeMessages
 * with this class's name as the bundle name. NLS then sets each field to the matching value from a
 * properties bundle beside this class, so callers read the fields directly, as SetScreenTitleVPJob
 * does with WINDOW_TITLE_VP_JOB_LABEL.
 */
package com.ibm.rational.test.lt.ui.sap.testeditor.action;

import org.eclipse.osgi.util.NLS;

/**
 * Field names must match the keys in the properties bundle exactly, since NLS matches fields to
 * keys by name.
 */
public class TestEditorActionMessages extends NLS {
	public static String TestEditor_AddInsert_SapCommand = "TestEditor_AddInsert_SapCommand";
	public static String TestEditor_AddInsert_SapCommandVP = "TestEditor_AddInsert_SapCommandVP";
	public static String NewSapRecordingAction_Name = "NewSapRecordingAction_Name";
	public static String NewSapRecordingAction_Desc1 = "NewSapRecordingAction_Desc1";
	public static String NewSapRecordingAction_Desc2 = "NewSapRecordingAction_Desc2";
	public static String NewSapRecordingAction_Desc3 = "NewSapRecordingAction_Desc3";
	public static String NewSapRecordingAction_Task1 = "NewSapRecordingAction_Task1";
	public static String NewSapRecordingAction_Task2 = "NewSapRecordingAction_Task2";
	public static String NewSapRecordingAction_Task3 = "NewSapRecordingAction_Task3";
	public static String NewSapRecordingAction_Task4 = "NewSapRecordingAction_Task4";
	public static String NewSapRecordingAction_Task5 = "NewSapRecordingAction_Task5";
	public static String NewSapRecordingAction_StopBtn = "NewSapRecordingAction_StopBtn";
	public static String NewSapRecordingAction_StartTag = "NewSapRecordingAction_StartTag";
	public static String NewSapRecordingAction_EndTag = "NewSapRecordingAction_EndTag";
	/**
	 * Labels for enabling and disabling verification points and time verification points.
	 */
	public static String CEWT_ENABLE_VP_LABEL = "CEWT_ENABLE_VP_LABEL";
	public static String CEWT_DISABLE_VP_LABEL = "CEWT_DISABLE_VP_LABEL";
	public static String CEWT_ENABLE_TIME_VP_LABEL = "CEWT_ENABLE_TIME_VP_LABEL";
	public static String CEWT_DISABLE_TIME_VP_LABEL = "CEWT_DISABLE_TIME_VP_LABEL";
	/**
	 * Job labels shown for long-running verification-point updates.
	 */
	public static String REQUEST_TIME_VP_JOB_LABEL = "REQUEST_TIME_VP_JOB_LABEL";
	public static String WINDOW_TITLE_VP_JOB_LABEL = "WINDOW_TITLE_VP_JOB_LABEL";
	public static String TestEditor_AddInsert_JcoExecution = "TestEditor_AddInsert_JcoExecution";
	public static String NewSapScreenAction_Name = "NewSapScreenAction_Name";
	public static String NewSapShortcutAction_Label = "NewSapShortcutAction_Label";
	public static String SapGuiModeHandler_List = "SapGuiModeHandler_List";
	public static String SapGuiModeHandler_Start = "SapGuiModeHandler_Start";
	public static String SapGuiModeHandler_Item = "SapGuiModeHandler_Item";

	static {
		// initialize resource bundle
		NLS.initializeMessages(TestEditorActionMessages.class.getName(), TestEditorActionMessages.class);
	}
}
