package com.ibm.rational.test.rtw.keyword;

/**
 * Keeps the product's UI ids in one place.
 *
 */
public interface IRtwUIConstants 
{
	
	/**
	 * Product and plug-in ids use the "com.bravoria" prefix, while the help ids below use
	 * "com.ibm.rational", so the two families are not interchangeable.
	 */
	String PRODUCT_ID = "com.bravoria.test.ft";
	/**
	 * Most ids below are built from PLUGIN_ID, so changing it renames all of them, e.g. NATURE_ID
	 * is "com.bravoria.test.ft.wswplugin.testnature".
	 */
	String PLUGIN_ID = "com.bravoria.test.ft.wswplugin";
	String HELP_PRODUCT_ID = "com.ibm.rational.test.ft";
	/**
	 * Gives "com.ibm.rational.test.ft.doc/topics".
	 */
	String HELP_PLUGIN_ID = HELP_PRODUCT_ID + ".doc/topics";
	String HELP_PROXYSDK_PLUGIN_ID = HELP_PRODUCT_ID + ".proxysdk.doc";
	/**
	 * Built from PRODUCT_ID, not HELP_PRODUCT_ID: "com.bravoria.test.ft.proxy.api.help".
	 */
	String HELP_API_PLUGIN_ID = PRODUCT_ID + ".proxy.api.help";
	/**
	 * Gives "topic=/com.ibm.rational.test.ft.proxysdk.doc/topics/"; a topic file name is appended
	 * after the trailing slash.
	 */
	String HELP_PROXYSDK_TOPIC_PREFIX = "topic=/"+HELP_PROXYSDK_PLUGIN_ID+"/topics/";
	/**
	 * Gives "topic=/com.bravoria.test.ft.proxy.api.help/ProxyApiReference/".
	 */
	String HELP_API_TOPIC_PREFIX = "topic=/"+HELP_API_PLUGIN_ID+"/ProxyApiReference/";
	
	
	   // Action sets
	String ID_TEST_ACTION_SETA = PLUGIN_ID + ".TestActionSet.AMain";
	String ID_TEST_ACTION_SETB = PLUGIN_ID + ".TestActionSet.BRecord";
	String ID_TEST_ACTION_SETC = PLUGIN_ID + ".TestActionSet.CLaunch";
	String ID_TEST_ACTION_SETD = PLUGIN_ID + ".TestActionSet.DConfigure";
	String ID_TEST_ACTION_SETE = PLUGIN_ID + ".TestActionSet.EScript";
	
	String NATURE_ID = PLUGIN_ID + ".testnature";
	String LOG_NATURE_ID = PLUGIN_ID + ".lognature";
	String TM_NATURE_ID = PLUGIN_ID + ".tmnature";
	String INFOSET_ID = PLUGIN_ID + ".infoSet_Help";
    String RMT_NATURE_ID = PLUGIN_ID+".rmtnature";
   
	   // Perspectives
	String ID_TEST_PERSPECTIVE = PLUGIN_ID + ".TestPerspective";
	String ID_TEST_DEBUG_PERSPECTIVE = PLUGIN_ID+".TestDebugPerspective";
	   // Views
	String ID_SCRIPT_ASSETS = PLUGIN_ID + ".assets.ScriptAssetPart";
	String ID_TEST_EXPLORER = PLUGIN_ID + ".project.TestExplorerPart";
	String ID_FIND_CHECKOUTS = PLUGIN_ID + ".cm.FindCheckoutsViewPart";
	String ID_SHOW_HISTORY = PLUGIN_ID + ".cm.ShowHistoryViewPart";
	String ID_DATAPOOL_PART = PLUGIN_ID + ".dp.DatapoolPart";
	String ID_RQMKEYWORDS_PART = PLUGIN_ID + ".rmt.KeywordViewPart";
    /**
     * A full literal, so it does not follow changes to PLUGIN_ID.
     */
    String ID_VOM_PART = "com.ibm.rational.test.ft.visualscript.ui.views.ApplicationViewPart";
	
	// Folders
	String ID_NAV_FOLDER = PLUGIN_ID + ".project.TestExplorerFolder";
	String ID_BOTTOM_LEFT_FOLDER = PLUGIN_ID + ".BottomLeftFolder";
	String ID_ASSETS_FOLDER = PLUGIN_ID + ".assets.ScriptAssetFolder";
	String ID_OUTPUT_FOLDER = PLUGIN_ID + ".OutputFolder";
	String ID_TOOLS_FOLDER = PLUGIN_ID + ".ToolsFolder";
	String ID_RIGHT_FOLDER = PLUGIN_ID + ".RightFolder";
	String ID_VOM_FOLDER = PLUGIN_ID + ".vom.ApplicationFolder";
    String ID_DETAILS_FOLDER=PLUGIN_ID+".visualscript.DetailsFolder";
	
	// Additions
	   // Test explorer menu groups
	String ID_TEST_EXPLORER_MENU_GROUP1 = "com.bravoria.test.ft.testexplorerpart.menu.group1";
	String ID_TEST_EXPLORER_MENU_GROUP2 = "com.bravoria.test.ft.testexplorerpart.menu.group2";
	String ID_TEST_EXPLORER_MENU_DATASTORE = "com.bravoria.test.ft.testexplorerpart.menu.group.datastore";
	String ID_TEST_EXPLORER_MENU_CM = "com.bravoria.test.ft.testexplorerpart.menu.group.cm";
	String ID_TEST_EXPLORER_MENU_IMPORTEXPORT="com.bravoria.test.ft.testexplorerpart.menu.importexport";
	String ID_TEST_EXPLORER_MENU_PROPERTY="com.bravoria.test.ft.testexplorerpart.menu.group.property";
	   // Script assets
	String ID_SCRIPT_ASSET_MENU_GROUP1 = "com.bravoria.test.ft.scriptassetpart.menu.group1";
	   // Pick checkouts
	String ID_FIND_CHECKOUTS_MENU_CM = "com.bravoria.test.ft.findcheckoutsviewpart.menu.group.cm";
	   // Show history
	String ID_SHOW_HISTORY_MENU_CM = "com.bravoria.test.ft.showhistorypart.menu.group.cm";
	   // RQMKEYWORDS_PART
	String ID_TEST_EXPLORER_MENU_KEYWORDGROUP = "com.bravoria.test.ft.testexplorerpart.menu.keyword"; 
    
	// Editors
	String ID_INSERT_MENU_DP = "com.bravoria.test.ft.datapooleditor.menu.group";
	
	// Wizards
	String ID_DATASTORE_WIZARD = PLUGIN_ID + ".project.NewDatastoreWizard";
	String ID_RECORD_WIZARD = PLUGIN_ID + ".script.RecordScriptWizard";
	String ID_NEW_WIZARD = PLUGIN_ID + ".script.NewScriptWizard";
	String ID_FOLDER_WIZARD = PLUGIN_ID + ".folder.NewFolderWizard";
	String ID_MAP_WIZARD = PLUGIN_ID + ".map.NewMapWizard";
	String ID_DP_WIZARD = PLUGIN_ID + ".dp.NewDatapoolWizard";
	String ID_SUPERSCRIPT_WIZARD = PLUGIN_ID + ".superscript.NewSuperScriptWizard";
	
	/**
	 * A literal that currently equals PLUGIN_ID + ".launcher.ScriptLauncher"; it will not follow a
	 * change to PLUGIN_ID.
	 */
	String LAUNCHER_ID = "com.bravoria.test.ft.wswplugin.launcher.ScriptLauncher";
	
	// Preference keys
    String ADD_TO_CLEARCASE = PLUGIN_ID + ".use.clearcase.add_behavior";
    String USE_CLEARCASE_INTEGRATION = PLUGIN_ID + ".use.clearcase.integration";
    String CLEARCASE_KEEP_BEHAVIOR = PLUGIN_ID + ".use.clearcase.keep_behavior";
    String CLEARCASE_CHECKOUT_AFTER_CHECKIN = PLUGIN_ID + ".use.clearcase.checkout_after_checkin";
    String CLEARCASE_SHOW_DETAILS = PLUGIN_ID + ".use.clearcase.show_details";
    String CLEARCASE_SHOW_DECORATIONS = PLUGIN_ID + ".use.clearcase.show_decorations";
    // To remember the datastore location when new script/map/dp/folder is created
    String LAST_DATASTORE_LOCATION = PLUGIN_ID + ".last.datastore.location";
    // To remember if the user has runned the product before
    String RUNNEDBEFORE = PLUGIN_ID + ".runned.before";
   
    String CM_PROVIDER_TYPE = PLUGIN_ID + ".use.clearcase.cm_provider_type";
	
    // If this option is set TRUE, then launch the Debug perspective
    String USE_DEBUG_PERSPECTIVE= PLUGIN_ID+".use.debug.perspective";
	
	String COMPARATOR_WIZARD_CLOSE = PLUGIN_ID + ".comparator.wizard.close";
	
	String DATAPOOL_SUBSTITUTION_ADD = PLUGIN_ID + ".datapool.substitution.add";
	
	// Editors
	   // Script editor
	String SCRIPT_EDITOR_ID = "com.bravoria.test.ft.ScriptEditor";
	   // VS editor
	String SIMPLIFIED_SCRIPT_EDITOR_ID = "com.ibm.rational.test.ft.visualscript.ui.editors.SimplifiedScriptEditor";
	String PROXY_NATURE_ID = "com.ibm.rational.test.ft.proxysdk.wizards.ProxyNature";    
	//vendor ID
	String DATAPOOL_VENDOR_ID =  PLUGIN_ID + ".datapool.vendorid";
}
