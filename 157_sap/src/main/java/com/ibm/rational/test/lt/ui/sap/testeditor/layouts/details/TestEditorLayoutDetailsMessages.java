/*
 * Holds the localized strings for the SAP test editor's detail layouts as public static fields,
 * which the Eclipse NLS mechanism fills in when the class is first initialized. Each field starts
 * out holding its own name, which is the key looked up in the message bundle named after this
 * class. The static block then assigns the bundle's value to every field whose name matches a key.
 * Callers read the fields directly, so a field name and its bundle key must stay identical, and
 * renaming only one of them breaks the lookup.
 */
package com.ibm.rational.test.lt.ui.sap.testeditor.layouts.details;

import org.eclipse.osgi.util.NLS;

/**
 * Fields must stay public, static and non-final Strings, because NLS assigns them reflectively
 * when the class loads.
 */
public class TestEditorLayoutDetailsMessages extends NLS {

	public static String Plugin_Ext_SapCallMethod_Label = "Plugin_Ext_SapCallMethod_Label";

	public static String TestEditor_Layout_COMMAND_Attr_MethodName = "TestEditor_Layout_COMMAND_Attr_MethodName";
	public static String TestEditor_Layout_COMMAND_Attr_Args = "TestEditor_Layout_COMMAND_Attr_Args";
	public static String TestEditor_Layout_COMMAND_CastError = "TestEditor_Layout_COMMAND_CastError";
	public static String TestEditor_Layout_COMMAND_CompoundLabel = "TestEditor_Layout_COMMAND_CompoundLabel";
	public static String Plugin_Ext_SapGetProperty_Label = "Plugin_Ext_SapGetProperty_Label";

	public static String TestEditor_Layout_COMMAND_Attr_PropertyName = "TestEditor_Layout_COMMAND_Attr_PropertyName";
	public static String TestEditor_Layout_COMMAND_Attr_Value = "TestEditor_Layout_COMMAND_Attr_Value";
	public static String TestEditor_Layout_COMMAND_Attr_RecValue = "TestEditor_Layout_COMMAND_Attr_RecValue";
	public static String TestEditor_Layout_GETPROPERTY_label_exp_val = "TestEditor_Layout_GETPROPERTY_label_exp_val";
	public static String Plugin_Ext_SapSetProperty_Label = "Plugin_Ext_SapSetProperty_Label";

	public static String TestEditor_Layout_COMMAND_VP_Title = "TestEditor_Layout_COMMAND_VP_Title";
	public static String MessageDialog_Question = "MessageDialog_Question";

	// Thinktime widget strings
	public static String TTW_THINK_TIME_LABEL = "TTW_THINK_TIME_LABEL";
	/**
	 * The four unit labels are added to the think time combo in this order, and ThinkTimeWidget
	 * maps combo index 0 to 3 onto the unit codes MS, S, MIN and HR. Reordering these entries
	 * there changes which unit a selection stores.
	 */
	public static String TTW_MILLISECONDS = "TTW_MILLISECONDS";
	public static String TTW_SECONDS = "TTW_SECONDS";
	public static String TTW_MINUTES = "TTW_MINUTES";
	public static String TTW_HOURS = "TTW_HOURS";
	/**
	 * Context menu labels. NLS binds by field name, so the order of declarations in this class has
	 * no effect on the lookup.
	 */
	public static String Menu_Page_View_Loc = "Menu_Page_View_Loc";
	public static String Menu_Show_Ref = "Menu_Show_Ref";
	public static String Menu_Decode = "Menu_Decode";

	/**
	 * Column headings, tooltip and status bar text for the table whose keys carry the PLDCTV
	 * prefix.
	 */
	public static String PLDCTV_Column_Name = "PLDCTV_Column_Name";
	public static String PLDCTV_Column_Value = "PLDCTV_Column_Value";
	public static String PLDCTV_Column_Location = "PLDCTV_Column_Location";
	public static String PLDCTV_Column_Subst = "PLDCTV_Column_Subst";
	public static String PLDCTV_Column_Owner = "PLDCTV_Column_Owner";
	public static String PLDCTV_Tooltip_Substituter_Unused = "PLDCTV_Tooltip_Substituter_Unused";
	public static String PLDCTV_Statusbar_Text = "PLDCTV_Statusbar_Text";


	/**
	 * Column headings and action labels for the JcoDataTableView table and its edit dialog.
	 */
	public static String JcoDataTableView_Program_Column_Name = "JcoDataTableView_Program_Column_Name";
	public static String JcoDataTableView_Screen_Column_Name = "JcoDataTableView_Screen_Column_Name";
	public static String JcoDataTableView_StartID_Column_Name = "JcoDataTableView_StartID_Column_Name";
	public static String JcoDataTableView_FieldName_Column_Name = "JcoDataTableView_FieldName_Column_Name";
	public static String JcoDataTableView_FieldValue_Column_Name = "JcoDataTableView_FieldValue_Column_Name";
	public static String JcoDataTableView_Add = "JcoDataTableView_Add";
	public static String JcoDataTableView_Insert = "JcoDataTableView_Insert";
	public static String JcoDataTableView_Remove = "JcoDataTableView_Remove";
	public static String JcoDataTableView_Edit = "JcoDataTableView_Edit";
	
	public static String TestEditor_Layout_COMMAND_return = "TestEditor_Layout_COMMAND_return";
	
	public static String JcoDataTableView_EditDialog_Close = "JcoDataTableView_EditDialog_Close";
	public static String JcoDataTableView_EditDialog_Title = "JcoDataTableView_EditDialog_Title";
	public static String JcoDataTableView_EditDialog_Label = "JcoDataTableView_EditDialog_Label";
	
	public static String SapDataCorrelationFieldContent = "SapDataCorrelationFieldContent";
	
	public static String TestEditor_Layout_ChangePasswordLabel = "TestEditor_Layout_ChangePasswordLabel";
	public static String TestEditor_Layout_ChangePasswordTitle = "TestEditor_Layout_ChangePasswordTitle";
	public static String TestEditor_Layout_ChangePasswordError = "TestEditor_Layout_ChangePasswordError";
	public static String TestEditor_Layout_ChangePasswordMessage = "TestEditor_Layout_ChangePasswordMessage";

	public static String TestEditor_Layout_TextSearchLabel = "TestEditor_Layout_TextSearchLabel";
	public static String TestEditor_Layout_TextSearchExplanation = "TestEditor_Layout_TextSearchExplanation";
	public static String TestEditor_Layout_TextVPLabel = "TestEditor_Layout_TextVPLabel";
	public static String TestEditor_Layout_LabelUiText = "TestEditor_Layout_LabelUiText";
	
	/**
	 * Field labels for data correlation on SAP elements. SapDataCorrelationFieldContent above
	 * belongs to the same set.
	 */
	public static String SapDataCorrelationFieldText = "SapDataCorrelationFieldText";
	public static String SapDataCorrelationFieldData = "SapDataCorrelationFieldData";
	public static String SapDataCorrelationFieldConnectionString = "SapDataCorrelationFieldConnectionString";
	public static String SapDataCorrelationFieldShortcutFilename = "SapDataCorrelationFieldShortcutFilename";
	public static String SapDataCorrelationFieldShortcutContent = "SapDataCorrelationFieldShortcutContent";


	static {
		// Runs once, when the class is first used. The bundle base name is this class's fully
		// qualified name, so the properties file must sit in the same package under the same
		// simple name. The field values are replaced before any caller can read them.
		NLS.initializeMessages(TestEditorLayoutDetailsMessages.class.getName(),
				TestEditorLayoutDetailsMessages.class);
	}


}
