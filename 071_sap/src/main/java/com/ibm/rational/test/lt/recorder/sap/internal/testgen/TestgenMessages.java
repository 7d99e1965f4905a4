/*
 * Holds the localized strings used by the SAP test generator. Each public static field starts as
 * its own key, and the static block calls NLS.initializeMessages, which fills the fields from the
 * message bundle whose base name is this class's name. Fields are matched by name, so renaming a
 * field requires renaming its bundle key as well.
 */
package com.ibm.rational.test.lt.recorder.sap.internal.testgen;

import org.eclipse.osgi.util.NLS;

public class TestgenMessages extends NLS {
	public static String NewSapRecordingName = "NewSapRecordingName";
	public static String SapTestGen_PasswordDialogTitle = "SapTestGen_PasswordDialogTitle";
	public static String SapTestGen_PasswordDialogMsg = "SapTestGen_PasswordDialogMsg";
	/**
	 * The generator uses this text as an NLS.bind pattern with two arguments: the transaction
	 * number and a request or screen name.
	 */
	public static String SapTestGen_Transaction_Separator = "SapTestGen_Transaction_Separator";
	public static String SapTestGen_CurrentSapguiSession = "SapTestGen_CurrentSapguiSession";
	public static String SaptestGen_EmptyShortcutFile = "SaptestGen_EmptyShortcutFile";
	public static String SapTestGen_SapPortalSession = "SapTestGen_SapPortalSession";
	public static String SapTestGen_SapShortcutContainerName = "SapTestGen_SapShortcutContainerName";
	public static String SapTestGen_SapShortcutVariableName = "SapTestGen_SapShortcutVariableName";
	public static String SapTestGen_SapShortcutInitValue = "SapTestGen_SapShortcutInitValue";
	public static String SapTestGen_SapShortcutDescription = "SapTestGen_SapShortcutDescription";
	public static String SapTestGen_PasswordDialogPasswordLabel = "SapTestGen_PasswordDialogPasswordLabel";
	public static String SapTestGen_PasswordDialogConfirmLabel = "SapTestGen_PasswordDialogConfirmLabel";
	public static String SapTestGen_TreeNodeName = "SapTestGen_TreeNodeName";
	public static String SapDataCorrelationFieldText = "SapDataCorrelationFieldText";
	public static String SapDataCorrelationFieldData = "SapDataCorrelationFieldData";
	public static String SapDataCorrelationFieldConnectionString = "SapDataCorrelationFieldConnectionString";
	public static String SapDataCorrelationFieldShortcutFilename = "SapDataCorrelationFieldShortcutFilename";
	public static String SapDataCorrelationFieldShortcutContent = "SapDataCorrelationFieldShortcutContent";
	public static String SapCalendarWarning = "SapCalendarWarning";
	
	static {
		// Runs once when the class loads, so the fields hold bundle text before any generator
		// reads them.
		NLS.initializeMessages(TestgenMessages.class.getName(), TestgenMessages.class);
	}
}
