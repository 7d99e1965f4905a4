/*
 * Holds resource-bundle key constants for the SAP test editor's layout labels, titles, menus and
 * table columns. Most keys share the "TestEditor.Layout" prefix, while a few are absolute keys.
 * Because the class extends AbstractTextResource, callers resolve a key with the inherited GET,
 * for example TestEditorLayoutRes.GET(TestEditorLayoutRes.LABEL_NAME), which looks up
 * "TestEditor.Layout.LabelName" and returns that key string itself when the bundle has no entry.
 */
package com.ibm.rational.test.lt.ui.sap.resource;

public class TestEditorLayoutRes extends AbstractTextResource {
	/**
	 * Prefix joined with a dot-led suffix to build most keys below, so changing it renames every
	 * prefixed key and the bundle entries must change with it.
	 */
	public static final String base_name = "TestEditor.Layout";

	public static final String TITLE_INF = base_name + ".TitleInformation";
	public static final String LABEL_UI_NAME = base_name + ".LabelUiName";
	public static final String LABEL_UI_TYPE = base_name + ".LabelUiType";
	public static final String LABEL_NAME = base_name + ".LabelName";
	public static final String LABEL_DESC = base_name + ".LabelDesc";
	public static final String LABEL_SAP_NAME = base_name + ".LabelSapName";
	public static final String LABEL_LABEL = base_name + ".LabelLabel";
	public static final String LABEL_LABEL_DESC = base_name + ".LabelLabelDesc";
	public static final String LABEL_TYPE = base_name + ".LabelType";
	public static final String LABEL_ID = base_name + ".LabelId";
	public static final String LABEL_PROG = base_name + ".LabelProg";
	public static final String LABEL_FLUSH = base_name + ".LabelFlushes";
	public static final String LABEL_RTIME = base_name + ".LabelRTime";
	public static final String LABEL_ITIME = base_name + ".LabelITime";
	public static final String LABEL_RTRIP = base_name + ".LabelRtrips";
	public static final String LABEL_USE_REGEXP = base_name + ".UseRegExp";
	public static final String LABEL_ERROR_REGEXP = base_name + ".ErrorRegExp";
	public static final String LABEL_ERROR_INDEX_REGEXP = base_name + ".ErrorIndexRegExp";
	
	/**
	 * Keys whose middle segment names the kind of element being edited (CONNECTION, COMMAND,
	 * SCREEN, GETPROPERTY), for example "TestEditor.Layout.CONNECTION.label.name".
	 */
	public static final String connection_label_title = base_name + ".CONNECTION.label.title";
	public static final String connection_label_name = base_name + ".CONNECTION.label.name";
	public static final String connection_label_string = base_name + ".CONNECTION.label.string";
	
	public static final String command_title_attributes = base_name + ".COMMAND.Title.Attributes";
	public static final String command_attr_value = base_name + ".COMMAND.Attr.Value";
	public static final String command_attr_name = base_name + ".COMMAND.Attr.Name";
	public static final String command_Think_Time =  base_name + ".COMMAND.Think.Time";
	
	public static final String LABEL_TITLE = base_name + ".SCREEN.LabelTitle"; 
	public static final String TITLE_DATATABLE = base_name + ".SCREEN.DataTable";
	public static final String titlevpoptions = base_name + ".SCREEN.Title.VP.Options";
	public static final String labelvpenabled = base_name + ".SCREEN.Label.VP.Enabled";
	public static final String titlevplabel = base_name + ".SCREEN.Title.VP.Label";
	public static final String rectitle = base_name + ".SCREEN.RecordedTitle.Present";
	public static final String rectitleempty = base_name + ".SCREEN.RecordedTitle.Empty";
	
	/**
	 * Not built from base_name, so the bundle entry is exactly
	 * "TestEditor.Screen.RemoveFromStats".
	 */
	public static final String removefromstats = "TestEditor.Screen.RemoveFromStats";
	
	public static final String getproperty_label_exp_val = base_name + ".GETPROPERTY.label.exp.val";
	
	/**
	 * Menu keys are absolute, with no layout prefix.
	 */
	public static final String menu_page_view_loc = "Menu.Page.View.Loc";
	public static final String menu_show_ref = "Menu.Show.Ref";
	public static final String menu_decode = "Menu.Decode";
	
	/**
	 * Column, tooltip and status-bar keys share the literal "PLDCTV." prefix rather than
	 * base_name.
	 */
	public static final String column_name = "PLDCTV.Column.Name";
	public static final String column_value = "PLDCTV.Column.Value";
	public static final String column_location = "PLDCTV.Column.Location";
	public static final String column_subst = "PLDCTV.Column.Subst";
	public static final String column_owner = "PLDCTV.Column.Owner";
	public static final String tooltip_subst_unused = "PLDCTV.Tooltip.Substituter.Unused";
	public static final String statusbar_text = "PLDCTV.Statusbar.Text";
}
