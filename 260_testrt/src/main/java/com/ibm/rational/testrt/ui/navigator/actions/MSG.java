/*
 * Holds the localized strings for the navigator actions: view and menu labels, tooltips, and the
 * titles and messages of dialogs for failed rename, move, delete, copy and paste. NLS fills every
 * public static String field when the class loads. It matches each field name to a key in a
 * properties bundle whose base name is this class's fully qualified name. The private constructor
 * keeps the class a holder of static fields only.
 */
package com.ibm.rational.testrt.ui.navigator.actions;

import org.eclipse.osgi.util.NLS;

public class MSG extends NLS
	{
	/**
	 * Because the bundle name is the class name itself, the properties file must sit in this
	 * package with the base name MSG.
	 */
	private static final String BUNDLE_NAME = MSG.class.getName();

	public static String ShowLogicalView_name;
	public static String ShowLogicalView_tooltip;
	public static String ShowClassicalView_name;
	public static String ShowClassicalView_tooltip;

	public static String NewMenu_label;
	
	public static String UNABLE_TO_OPEN_NOT_EXISTING_FILE;

	/**
	 * Field names double as bundle keys. Renaming a field means renaming its key in the properties
	 * file too, or the lookup no longer matches.
	 */
	public static String DialogTitle_for_FailedDatapoolRenameAction;
	public static String DialogTitle_for_FailedDatapoolMoveAction;
	public static String DialogTitle_for_FailedTestCaseRenameAction;
	public static String DialogTitle_for_FailedTestSuiteRenameAction;
	public static String DialogTitle_for_FailedTestCampaignRenameAction;
	public static String DialogTitle_for_FailedStubRenameAction;
	public static String DialogTitle_for_FailedSettingsFileRenameAction;
	public static String DialogTitle_for_FailedRunRenameAction;
	public static String DialogTitle_for_FailedSourceFileRenameAction;

	public static String DialogTitle_for_FailedTestCaseMoveAction;
	public static String DialogTitle_for_FailedTestSuiteMoveAction;
	public static String DialogTitle_for_FailedTestCampaignMoveAction;
	public static String DialogTitle_for_FailedStubMoveAction;
	public static String DialogTitle_for_FailedSettingsFileMoveAction;
	public static String DialogTitle_for_FailedRunMoveAction;

	public static String DialogTitle_for_FailedTestCaseDeleteAction;
	public static String DialogTitle_for_FailedTestSuiteDeleteAction;
	public static String DialogTitle_for_FailedTestCampaignDeleteAction;
	public static String DialogTitle_for_FailedStubDeleteAction;
	public static String DialogTitle_for_FailedSettingsFileDeleteAction;
	public static String DialogTitle_for_FailedRunDeleteAction;
	public static String DialogTitle_for_FailedSourceFileDeleteAction;
	public static String DialogTitle_for_FailedSourceFolderDeleteAction;

	public static String OpenTypeAction_BadTypeErrorMsg;
	public static String OpenTypeAction_DialogTitle;
	
	public static String CopyAction_title;
	public static String CopyAction_toolTip;
	
	public static String CopyToClipboardProblemDialog_message;
	public static String CopyToClipboardProblemDialog_title;
	
	public static String PasteAction_title;
	public static String PasteAction_toolTip;
	public static String PasteToClipboardProblemDialog_message;
	public static String PasteToClipboardProblemDialog_title;
	
	public static String OpenWithMenu_label;

	/**
	 * Runs once, the first time MSG is touched, so reading any field triggers the load. The fields
	 * must stay public, static and non-final so NLS can assign them by reflection.
	 */
	static 
		{
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, MSG.class);
		}

	private MSG()
		{
		}

	}
