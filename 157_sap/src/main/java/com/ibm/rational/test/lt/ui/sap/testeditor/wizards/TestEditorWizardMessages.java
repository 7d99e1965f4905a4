/*
 * Holds the localized strings for the SAP test editor wizards as public static fields that Eclipse
 * NLS fills in. When the class loads, its static initializer loads the resource bundle named after
 * this class's fully qualified name and assigns each field from the key with the same name.
 * Callers read the fields directly, as NewSapEventWizard does for its window titles. The fields
 * must stay public, static and non-final so that NLS can set them by reflection. Adding a message
 * takes a new field plus a key with the same name in the bundle.
 */
package com.ibm.rational.test.lt.ui.sap.testeditor.wizards;

import org.eclipse.osgi.util.NLS;

public class TestEditorWizardMessages extends NLS {

	/**
	 * Format patterns used to show a property or a method.
	 */
	public static String SelectCommandWizardPage_PropertyFormat = "SelectCommandWizardPage_PropertyFormat";
	public static String SelectCommandWizardPage_MethodFormat = "SelectCommandWizardPage_MethodFormat";

	/**
	 * The wizard window titles. NewSapEventWizard picks one from the verification-point flag,
	 * whether the selection is a traverse element, and add versus insert mode.
	 */
	public static String NewSapCommandWizard_CreateVPWindowTitle = "NewSapCommandWizard_CreateVPWindowTitle";
	public static String NewSapCommandWizard_AddVPWindowTitle = "NewSapCommandWizard_AddVPWindowTitle";
	public static String NewSapCommandWizard_InsertVPWindowTitle = "NewSapCommandWizard_InsertVPWindowTitle";
	public static String NewSapCommandWizard_CreateWindowTitle = "NewSapCommandWizard_CreateWindowTitle";
	public static String NewSapCommandWizard_AddWindowTitle = "NewSapCommandWizard_AddWindowTitle";
	public static String NewSapCommandWizard_InsertWindowTitle = "NewSapCommandWizard_InsertWindowTitle";

	/**
	 * Labels for the three kinds of command a user can create.
	 */
	public static String SelectCommandWizardPage_SET_PROPERTY = "SelectCommandWizardPage_SET_PROPERTY";
	public static String SelectCommandWizardPage_GET_PROPERTY = "SelectCommandWizardPage_GET_PROPERTY";
	public static String SelectCommandWizardPage_CALL_METHOD = "SelectCommandWizardPage_CALL_METHOD";

	/**
	 * Label for the compound event choice. In NewSapEventWizard, an event type that matches none
	 * of the three command labels produces a compound event.
	 */
	public static String SelectCommandWizardPage_COMPOUND_EVENT = "SelectCommandWizardPage_COMPOUND_EVENT";
	
	/**
	 * Page titles and descriptions, including the ones shown in advanced mode for each command
	 * kind.
	 */
	public static String SelectCommandWizardPage_SPTitle = "SelectCommandWizardPage_SPTitle"; 
	public static String SelectCommandWizardPage_GPTitle = "SelectCommandWizardPage_GPTitle"; 
	public static String SelectCommandWizardPage_SPDesc = "SelectCommandWizardPage_SPDesc"; 
	public static String SelectCommandWizardPage_GPDesc = "SelectCommandWizardPage_GPDesc"; 
	public static String SelectCommandWizardPage_AdvancedVPDesc = "SelectCommandWizardPage_AdvancedVPDesc"; 
	public static String SelectCommandWizardPage_AdvancedGPDesc = "SelectCommandWizardPage_AdvancedGPDesc"; 
	public static String SelectCommandWizardPage_AdvancedSPDesc = "SelectCommandWizardPage_AdvancedSPDesc"; 
	public static String SelectCommandWizardPage_AdvancedMDesc = "SelectCommandWizardPage_AdvancedMDesc"; 
	public static String SelectCommandWizardPage_AdvancedCpdDesc = "SelectCommandWizardPage_AdvancedCpdDesc";
	public static String SelectCommandWizardPage_CompoundDesc = "SelectCommandWizardPage_CompoundDesc"; 
	
	/**
	 * Texts for the buttons, labels and dialogs on the command selection page.
	 */
	public static String SelectCommandWizardPage_VPTextBtn = "SelectCommandWizardPage_VPTextBtn"; 
	public static String SelectCommandWizardPage_SPTextBtn = "SelectCommandWizardPage_SPTextBtn"; 
	public static String SelectCommandWizardPage_SPTextLbl = "SelectCommandWizardPage_SPTextLbl"; 
	public static String SelectCommandWizardPage_VPTextLbl = "SelectCommandWizardPage_VPTextLbl"; 
	public static String SelectCommandWizardPage_AdvancedBtn = "SelectCommandWizardPage_AdvancedBtn"; 
	public static String SelectCommandWizardPage_EventLbl = "SelectCommandWizardPage_EventLbl"; 
	public static String SelectCommandWizardPage_IdLbl = "SelectCommandWizardPage_IdLbl"; 
	public static String SelectCommandWizardPage_ChangeBtn = "SelectCommandWizardPage_ChangeBtn"; 
	public static String SelectCommandWizardPage_ChangeIdTitle = "SelectCommandWizardPage_ChangeIdTitle"; 
	public static String SelectCommandWizardPage_ObjectTypeLbl = "SelectCommandWizardPage_ObjectTypeLbl"; 
	public static String SelectCommandWizardPage_ObjectTypeBtn = "SelectCommandWizardPage_ObjectTypeBtn"; 
	public static String SelectCommandWizardPage_DefPropertyLbl = "SelectCommandWizardPage_DefPropertyLbl"; 
	public static String SelectCommandWizardPage_SPPropertyLbl = "SelectCommandWizardPage_SPPropertyLbl"; 
	public static String SelectCommandWizardPage_VPPropertyLbl = "SelectCommandWizardPage_VPPropertyLbl"; 
	public static String SelectCommandWizardPage_GPPropertyLbl = "SelectCommandWizardPage_GPPropertyLbl"; 
	public static String SelectCommandWizardPage_CMPropertyLbl = "SelectCommandWizardPage_CMPropertyLbl"; 
	public static String SelectCommandWizardPage_CastDialogTitle = "SelectCommandWizardPage_CastDialogTitle";
	public static String SelectCommandWizardPage_CastDialogDesc = "SelectCommandWizardPage_CastDialogDesc"; 
	/**
	 * Error messages shown when a traverse element or a method is missing, or when the input or a
	 * verification point is not valid.
	 */
	public static String SelectCommandWizardPage_NO_TRAVERSE_ERROR = "SelectCommandWizardPage_NO_TRAVERSE_ERROR"; 
	public static String SelectCommandWizardPage_NO_METHOD_ERROR = "SelectCommandWizardPage_NO_METHOD_ERROR"; 
	public static String SelectCommandWizardPage_NOT_VALID_ERROR = "SelectCommandWizardPage_NOT_VALID_ERROR"; 
	public static String SelectCommandWizardPage_VP_NOT_VALID_ERROR = "SelectCommandWizardPage_VP_NOT_VALID_ERROR"; 

	static {
		// initialize resource bundle
		NLS.initializeMessages(TestEditorWizardMessages.class.getName(), TestEditorWizardMessages.class);
	}
	
}
