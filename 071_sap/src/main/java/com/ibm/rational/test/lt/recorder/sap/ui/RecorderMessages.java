/*
 * Holds the localized user-interface strings of the SAP recorder as public static String fields.
 * When the class first initialises, NLS.initializeMessages fills each field from the properties
 * bundle whose base name is this class's fully qualified name. Values are matched to keys by exact
 * field name, so renaming a field requires renaming its key as well. NLS reports keys missing from
 * the bundle and also properties that have no matching field.
 */
package com.ibm.rational.test.lt.recorder.sap.ui;

import org.eclipse.osgi.util.NLS;

public class RecorderMessages extends NLS {
	
	/**
	 * Window title text for the SAP recorder wizard.
	 */
	public static String SapRecorderWizardTitle;	
	
	/**
	 * The RPW_ keys form one group for a page's title, description, warning text and hide-warning
	 * option.
	 */
	public static String RPW_PAGE_TITLE;
	public static String RPW_PAGE_DESCRIPTION;
	public static String RPW_HIDE_WARNING;
	public static String RPW_WARNING_MSG;

	/**
	 * Title and description of the SAP recorder wizard page; the SapRecorderWizardPage2_ labels
	 * that follow are its field labels.
	 */
	public static String SapRecorderWizardPageTitle;
	public static String SapRecorderWizardPageDesc;	
	public static String SapRecorderWizardPage2_USERESSTRING2 ;
	public static String SapRecorderWizardPage2_SELECT_SAP_CONNECTION_LABEL ;
	public static String SapRecorderWizardPage2_USERESSTRING ;
	public static String SapRecorderWizardPage2_SELECT_IP_ADDRESS_LABEL;
	public static String SapRecorderWizardPage2_SELECT_SYSTEM_NUMBER_LABEL ;	
	public static String SapRecorderWizardPage2_SELECT_OTHER_OPTIONS_LABEL;	
	/**
	 * Validation messages for the address, system number and system values entered on the recorder
	 * page.
	 */
	public static String SapRecorderWizardPageIpAddressError;
	public static String SapRecorderWizardPageSystemNumberError;
	public static String SapRecorderWizardPageSystemError;	
	public static String SapTSLocationWizardPage_Btn;
	public static String SapTSLocationWizardPage_Btn2;	
	public static String SapRecorderPreferencesPage_PasswordOff;
	public static String SapRecorderWizardPage2_SERVER_INFORMATION;
	public static String SapRecorderWizardPage2_EDIT;
	public static String SapRecorderWizardPageConnectionStringError;	

	/**
	 * Labels and buttons of the router table; Host, Service and Password head its three columns in
	 * SapConnectionStringRouterTableViewer.
	 */
	public static String SapConnectionStringRouterTableViewer_Label;
	public static String SapConnectionStringRouterTableViewer_Insert;
	public static String SapConnectionStringRouterTableViewer_Remove;
	public static String SapConnectionStringRouterTableViewer_Add;
	public static String SapConnectionStringRouterTableViewer_Edit;
	public static String SapConnectionStringRouterTableViewer_Host;
	public static String SapConnectionStringRouterTableViewer_Service;
	public static String SapConnectionStringRouterTableViewer_Password;
	/**
	 * The two example strings are joined with the SAP word separator to make the placeholder text
	 * of a new router row.
	 */
	public static String SapConnectionStringRouterTableViewer_HostExample;
	public static String SapConnectionStringRouterTableViewer_ServiceExample;
	
	/**
	 * Labels for the three connection-string forms: simple host and service, message-server logon
	 * group, and symbolic-system logon group.
	 */
	public static String SapConnectionStringWizardPage_SimpleConnectionString_Label;
	public static String SapConnectionStringWizardPage_SimpleConnectionString_Host;
	public static String SapConnectionStringWizardPage_SimpleConnectionString_Service;
	public static String SapConnectionStringWizardPage_MessageServerLogonGroup_Label;
	public static String SapConnectionStringWizardPage_MessageServerLogonGroup_Host;
	public static String SapConnectionStringWizardPage_MessageServerLogonGroup_Service;
	public static String SapConnectionStringWizardPage_MessageServerLogonGroup_Group;
	public static String SapConnectionStringWizardPage_SymbolicSystemLogonGroup_Label;
	public static String SapConnectionStringWizardPage_SymbolicSystemLogonGroup_System;
	public static String SapConnectionStringWizardPage_SymbolicSystemLogonGroup_Group;
	/**
	 * Validation messages for each connection-string form, reporting a missing value or an invalid
	 * character per field.
	 */
	public static String SapConnectionStringWizardPage_InvalidRouterCharacter;
	public static String SapConnectionStringWizardPage_MissingRouterHost;
	public static String SapConnectionStringWizardPage_MissingRouterService;
	public static String SapConnectionStringWizardPage_MissingConStrHost;
	public static String SapConnectionStringWizardPage_InvalidConStrCharacterHost;
	public static String SapConnectionStringWizardPage_MissingConStrService;
	public static String SapConnectionStringWizardPage_InvalidConStrCharacterService;
	public static String SapConnectionStringWizardPage_MissingMessServHost;
	public static String SapConnectionStringWizardPage_InvalidMessServCharacterHost;
	public static String SapConnectionStringWizardPage_MissingMessServService;
	public static String SapConnectionStringWizardPage_InvalidMessServCharacterService;
	public static String SapConnectionStringWizardPage_MissingMessServGroup;
	public static String SapConnectionStringWizardPage_InvalidMessServCharacterGroup;
	public static String SapConnectionStringWizardPage_MissingSymbSysHost;
	public static String SapConnectionStringWizardPage_InvalidSymbSysCharacterSystem;
	public static String SapConnectionStringWizardPage_MissingSymbSysService;
	public static String SapConnectionStringWizardPage_InvalidSymbSysCharacterGroup;

	/**
	 * Used by the recorder wizard when creating a new test, including the case where the target
	 * file already exists.
	 */
	public static String SapRecorderWizard_FileExistsError;
	public static String SapRecorderWizard_CreateNewTestTitle;
	
	/**
	 * Texts for reusing an existing SAP GUI session, picking a shortcut file, portal credentials
	 * and the HTTP-not-installed notice.
	 */
	public static String SapRecorderWizardPage2_EXISTING_SESSION;
	public static String SapRecorderWizardPage2_SapguiSessionShoudBeOpen;
	public static String SapRecorderWizardPage2_SAP_SHORTCUT_FILE;
	public static String SapRecorderWizardPage2_Browse;
	public static String SapRecorderWizardPage2_SelectValidSapShortcutFile;
	public static String SapRecorderWizardPage2_SAP_PORTAL_CREDENTIAL;
	public static String SapRecorderWizardPage2_HttpNotInstalled;
	public static String JcoConnectionSuccess;
	/**
	 * JcoInstallationError and JcoConnectionError are bound by JcoTestConnection with two
	 * arguments: an exception class name and a message.
	 */
	public static String JcoInstallationError;
	public static String JcoConnectionError;
	public static String JcoConnectionMessage;
	
	static {
		// Must run before any field is read; every field stays null until this static block has
		// run.
		NLS.initializeMessages(RecorderMessages.class.getName(),
				RecorderMessages.class);
	}
}
