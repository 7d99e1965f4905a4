/*
 * Holds the localized texts for the SAP test editor layouts as public static String fields that
 * Eclipse NLS fills in when the class is first loaded. The static initializer passes the class to
 * NLS.initializeMessages, which reads the properties bundle named by BUNDLE_NAME and assigns each
 * value to the field whose name equals its key. Callers read the fields directly, so no method has
 * to be called first; loading the class is enough.
 */
package com.ibm.rational.test.lt.ui.sap.testeditor.layouts;

import org.eclipse.osgi.util.NLS;

/**
 * Internationalized strings.
 * 
 * The values are loaded from file: TestEditorLayoutMessages.properties
 */
public class TestEditorLayoutMessages extends NLS {
	/**
	 * Using the class's own fully qualified name makes NLS look for the properties file beside
	 * this class in the same package, so moving or renaming the class also moves the bundle
	 * location it expects.
	 */
	private static final String BUNDLE_NAME = TestEditorLayoutMessages.class.getName();


	/**
	 * Each field name is a key in the bundle, and renaming a field without renaming its key leaves
	 * that field holding the NLS missing-message placeholder instead of the text.
	 */
	public static String TestEditor_Layout_NodeName;
	public static String TestEditor_Layout_NodeNameBtn;
	public static String TestEditor_Layout_SapExtendedStyledTextError;
	
	/**
	 * No field here is assigned in Java code; each gets its value only from the bundle entry of
	 * the same name.
	 */
	public static String TestEditor_Layout_COMMAND_Title_Object;
	
	public static String TestEditor_Layout_LabelUiName;
	public static String TestEditor_Layout_LabelUiType;
	public static String TestEditor_Layout_LabelId;
	
	/**
	 * The CONNECTION group is separate from the SAP_CONNECTION and JCO_CONNECTION groups below,
	 * and each group needs its own bundle entries.
	 */
	public static String TestEditor_Layout_CONNECTION_label_name;
	public static String TestEditor_Layout_CONNECTION_label_string;
	public static String TestEditor_Layout_CONNECTION_label_title;

	public static String TestEditor_Layout_TitleInformation;
	public static String TestEditor_Layout_RequestInformation;

	public static String TestEditor_Layout_LabelName;
	public static String TestEditor_Layout_LabelDesc;
	public static String TestEditor_Layout_LabelSapName;
	public static String TestEditor_Layout_LabelLabel;
	public static String TestEditor_Layout_LabelLabelDesc;
	public static String TestEditor_Layout_LabelType;
	public static String TestEditor_Layout_LabelProg;
	
	public static String TestEditor_Layout_LabelFlushes;
	public static String TestEditor_Layout_LabelRTime;
	public static String TestEditor_Layout_LabelITime;
	public static String TestEditor_Layout_LabelRtrips;
	/**
	 * The fields are mutable public statics, so any code that assigns to one changes that text for
	 * every later reader in the editor.
	 */
	public static String TestEditor_Layout_UseRegExp;
	public static String TestEditor_Layout_RestoreRecordedId;
	public static String TestEditor_Layout_ErrorRegExp;
	public static String TestEditor_Layout_ErrorIndexRegExp;
	/**
	 * The time verification point has two separate error keys, and each maps only to its own
	 * field.
	 */
	public static String TestEditor_Layout_TimeVPHeader;
	public static String TestEditor_Layout_TimeVPEnabled;
	public static String TestEditor_Layout_TimeVPLabel;
	public static String TestEditor_Layout_TimeVPError;
	public static String TestEditor_Layout_TimeVPError2;
	
	public static String TestEditor_Layout_SCREEN_LabelTitle;
	public static String TestEditor_Screen_RemoveFromStats;
	public static String TestEditor_Screen_RemoveErrorLog;
	
	public static String TestEditor_Layout_SCREEN_DataTable;
	
	public static String TestEditor_Layout_SCREEN_Title_VP_Options;
	public static String TestEditor_Layout_SCREEN_Label_VP_Enabled;
	public static String TestEditor_Layout_SCREEN_Title_VP_Label;
	public static String TestEditor_Layout_SCREEN_RecordedTitle_Present;
	public static String TestEditor_Layout_SCREEN_RecordedTitle_Empty;
	
	public static String TestEditor_Layout_SAP_CONNECTION_label_name;
	public static String TestEditor_Layout_SAP_CONNECTION_label_mode;
	
	/**
	 * Each connection choice named by the suffix has its own key, so adding a choice needs both a
	 * field here and a matching bundle entry.
	 */
	public static String TestEditor_Layout_SAP_CONNECTION_use_existing_session;
	public static String TestEditor_Layout_SAP_CONNECTION_use_logon_system_name;
	public static String TestEditor_Layout_SAP_CONNECTION_use_connection_string;
	public static String TestEditor_Layout_SAP_CONNECTION_use_shortcut_file;
	public static String TestEditor_Layout_SAP_CONNECTION_use_shortcut_content;
	public static String TestEditor_Layout_SAP_CONNECTION_use_shortcut_variable;
	
	public static String TestEditor_Layout_SAP_CONNECTION_label_use_new_visual_design;
	public static String TestEditor_Layout_SAP_CONNECTION_select_visual_design;
	public static String TestEditor_Layout_SAP_CONNECTION_use_recorded_visual_design;
	public static String TestEditor_Layout_SAP_CONNECTION_use_other_visual_design;
	public static String TestEditor_Layout_SAP_CONNECTION_use_visual_design_signature;
	
	public static String TestEditor_Layout_SAP_CONNECTION_browse_shortcut;
	public static String TestEditor_Layout_SAP_CONNECTION_sap_shortcut_file;
	public static String TestEditor_Layout_SAP_CONNECTION_label_sap_gui_session_stat;
	
	/**
	 * These request timeout field names must match their bundle keys exactly.
	 */
	public static String TestEditor_Layout_REQUEST_TimeoutHeader;
	public static String TestEditor_Layout_REQUEST_TimoutLabel;
	public static String TestEditor_Layout_REQUEST_TimoutError;
	public static String TestEditor_Layout_REQUEST_TimeVPError;
	
	/**
	 * Keys for the property add and remove controls and for the connection test outcome texts.
	 */
	public static String TestEditor_Layout_SAP_CONNECTION_combo_label;
	public static String TestEditor_Layout_SAP_CONNECTION_add_property_title;
	public static String TestEditor_Layout_SAP_CONNECTION_property_name_label;
	public static String TestEditor_Layout_SAP_CONNECTION_property_value_label;
	public static String TestEditor_Layout_SAP_CONNECTION_add_property_label;
	public static String TestEditor_Layout_SAP_CONNECTION_remove_property_label;
	public static String TestEditor_Layout_SAP_CONNECTION_jco_property_label;
	public static String TestEditor_Layout_SAP_CONNECTION_test_connection;
	public static String TestEditor_Layout_SAP_CONNECTION_connection_successful;
	public static String TestEditor_Layout_SAP_CONNECTION_connection_error;
	public static String TestEditor_Layout_SAP_CONNECTION_existing_session_error;
	
	public static String TestEditor_Layout_JCO_CONNECTION_label_title;
	public static String TestEditor_Layout_JCO_CONNECTION_label_name;
	public static String TestEditor_Layout_JCO_CONNECTION_label_client;
	public static String TestEditor_Layout_JCO_CONNECTION_label_user;
	public static String TestEditor_Layout_JCO_CONNECTION_label_password;
	public static String TestEditor_Layout_JCO_CONNECTION_label_language;
	public static String TestEditor_Layout_JCO_CONNECTION_label_host;
	public static String TestEditor_Layout_JCO_CONNECTION_label_system_number;
	
	
	/**
	 * The static block after these declarations runs when the class loads, so the first read of
	 * any field triggers loading and sees the bundle value rather than null.
	 */
	public static String TestEditor_Layout_JCO_EXECUTION_label_title;
	public static String TestEditor_Layout_JCO_EXECUTION_label_name;
	public static String TestEditor_Layout_JCO_EXECUTION_label_code;
	public static String TestEditor_Layout_JCO_EXECUTION_label_mode;
	public static String TestEditor_Layout_JCO_EXECUTION_label_data;
	
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, TestEditorLayoutMessages.class);
	}

}
