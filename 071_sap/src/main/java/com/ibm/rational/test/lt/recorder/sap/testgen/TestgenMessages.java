/*
 * Holds localized message strings for the SAP test generator as public static fields, filled once
 * when the class is first loaded.
 */
package com.ibm.rational.test.lt.recorder.sap.testgen;

import org.eclipse.osgi.util.NLS;

public class TestgenMessages extends NLS{
	
	static {
		// Loads the properties bundle named after this class and copies each key's text into the
		// static field of the same name.
		NLS.initializeMessages(TestgenMessages.class.getName(), TestgenMessages.class);
	}
	//Sap Trace
	public static String NewSapRecordingName;
	// String for password dialog
	public static String SapTestGen_PasswordDialogTitle;
	public static String SapTestGen_PasswordDialogMsg;
	/**
	 * Bound with two arguments, a transaction number and a screen or transaction name, to label
	 * each generated transaction.
	 */
	public static String SapTestGen_Transaction_Separator;
	public static String SapTestGen_CurrentSapguiSession ;
	public static String SaptestGen_EmptyShortcutFile ;
	public static String SapTestGen_SapPortalSession ;
	public static String SapTestGen_SapShortcutContainerName;    
	public static String SapTestGen_SapShortcutVariableName;    
	public static String SapTestGen_SapShortcutInitValue;    
	public static String SapTestGen_SapShortcutDescription;    
	public static String SapTestGen_PasswordDialogPasswordLabel ;
	public static String SapTestGen_PasswordDialogConfirmLabel ;
	public static String SapTestGen_TreeNodeName;
	public static String SapDataCorrelationFieldText;
	public static String SapDataCorrelationFieldData;
	public static String SapDataCorrelationFieldConnectionString;
	public static String SapDataCorrelationFieldShortcutFilename;
	public static String SapDataCorrelationFieldShortcutContent;
	
}
