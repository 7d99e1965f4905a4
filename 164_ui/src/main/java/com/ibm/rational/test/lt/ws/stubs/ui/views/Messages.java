/*
 * Holds the localized UI strings for the stub server views, wizard and server page. The static
 * initializer has NLS fill each public static String field from the bundle key of the same name,
 * so fields must keep their names in step with the properties file.
 */
package com.ibm.rational.test.lt.ws.stubs.ui.views;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	/**
	 * Base name of the messages properties bundle in this package; NLS uses it to find the locale
	 * variants.
	 */
	private static final String BUNDLE_NAME = "com.ibm.rational.test.lt.ws.stubs.ui.views.messages"; //$NON-NLS-1$

	/**
	 * Title and description texts for the new stub server wizard.
	 */
	public static String NewStubServerWizard_NewStubServerWizardDescription;
	public static String NewStubServerWizard_NewStubServerWizardTitle;
	/**
	 * StubMonitorView uses the terminate title and message in its close dialog. The message is
	 * passed to NLS.bind with the server tab name, so any {0} placeholder receives that name.
	 */
	public static String StubMonitorView_LaunchServerErrorTitle;
	public static String StubMonitorView_NewStubServerActionText;
	public static String StubMonitorView_TerminateServerMessage;
	public static String StubMonitorView_TerminateServerTitle;
	/**
	 * Title and text for the popup shown when the workbench closes.
	 */
	public static String StubServerManager_WorkbenchClosePopupDescription;
	public static String StubServerManager_WorkbenchClosePopupTitle;
	/**
	 * Labels, tooltips and section texts of a server's tab page.
	 */
	public static String StubServerPage_ACPortText;
	public static String StubServerPage_AllStubsSectionDescription;
	public static String StubServerPage_AllStubsSectionTitle;
	public static String StubServerPage_DeployStubDialogTitle;
	public static String StubServerPage_DeployStubTooltip;
	public static String StubServerPage_DisableStubTooltip;
	public static String StubServerPage_EnableStubTooltip;
	/**
	 * Protocol labels for the server page.
	 */
	public static String StubServerPage_HTTP;
	public static String StubServerPage_HTTPS;
	public static String StubServerPage_HostNameText;
	public static String StubServerPage_LocalHostNameText;
	public static String StubServerPage_OpenStubEditorError;
	public static String StubServerPage_OpenStubEditorFileDoesNotExist;
	public static String StubServerPage_OpenStubTooltip;
	public static String StubServerPage_BrowseLocation;
	public static String StubServerPage_OpenWSDLTooltip;
	public static String StubServerPage_OverrideStubsText;
	public static String StubServerPage_RemoveStubTooltip;
	/**
	 * Server state labels; the view treats STOPPED and KO servers as closable without asking.
	 */
	public static String StubServerPage_RunningStateText;
	public static String StubServerPage_ServerSectionDescription;
	public static String StubServerPage_ServerSectionText;
	public static String StubServerPage_ServerStartTooltip;
	public static String StubServerPage_ServerStatusText;
	public static String StubServerPage_SSLConfTooltip;
	public static String StubServerPage_LogConfTooltip;
	public static String StubServerPage_LogConfTooltip2;
	public static String StubServerPage_LogRetrieveTooltip;
	public static String StubServerPage_StoppedStateText;
	public static String StubServerPage_StopServerTooltip;
	public static String StubServerPage_SyncServerTooltip;
	public static String StubServerPage_StubDetailSectionDescription;
	public static String StubServerPage_StubDetailSectionTitle;
	/**
	 * Labels for stub state and details.
	 */
	public static String StubServerPage_StubDisabledStateText;
	public static String StubServerPage_StubEnableStateText;
	public static String StubServerPage_StubNameText;
	public static String StubServerPage_StubStartText;
	public static String StubServerPage_StubStateText;
	public static String StubServerPage_StubLocalPath;
	public static String StubServerPage_NotLocalStub;
	public static String StubServerPage_WSDLText;
	public static String StubServerPage_StartingStateText;
	public static String StubServerPage_KOStateText;
	/**
	 * Button labels of the close dialog, in order. Their positions 0 and 1 are the indices the
	 * view reads back as "stop then close" and "close only", so they must stay in this order
	 * there.
	 */
	public static String StubMonitorView_StopClosing;
	public static String StubMonitorView_CloseOnly;
	/**
	 * Deprecation texts shown on the server page.
	 */
	public static String StubServerPage_Deprecated_Description;
	public static String StubServerPage_Deprecated_Warning;
	
	/**
	 * Texts for the start-server layout: port, authentication options and connection test results.
	 */
	public static String StartStubServerLayout_ACPort;
	public static String StartStubServerLayout_DoubleAuthentication;
	public static String StartStubServerLayout_SimpleAuthentication;
	public static String StartStubServerLayout_StubServerGroup;
	public static String StartStubServerLayout_TestConnectionButton;
	public static String StartStubServerLayout_TestConnectionFailedTitle;
	public static String StartStubServerLayout_TestConnectionOKText;
	public static String StartStubServerLayout_TestConnectionTitle;
	/**
	 * Location messages for the server page.
	 */
	public static String StubServerPage_LocationWarning;
	public static String StubServerPage_LocationError;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * Private so the class is used only through its static fields.
	 */
	private Messages() {
	}
}
