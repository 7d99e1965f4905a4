/*
 * Localized strings for the dialogs in this package, loaded through Eclipse NLS. When the class is
 * first used, the static initializer calls NLS.initializeMessages, which assigns each public
 * static String field the value of the property with the same key in the bundle named by
 * BUNDLE_NAME. Renaming a field therefore requires renaming its key in the properties file, and a
 * key that is absent yields NLS's missing-message text instead of a null.
 */
package com.ibm.rational.testrt.ui.dialogs;

import org.eclipse.osgi.util.NLS;

public class MSG extends NLS {
	/**
	 * Resolved as MSG.properties in this package, plus any locale-specific variants alongside it.
	 */
	private static final String BUNDLE_NAME = "com.ibm.rational.testrt.ui.dialogs.MSG"; //$NON-NLS-1$

	public static String FolderSelectionDialog_button;

	/**
	 * Title, description and no-selection error used by EnumConstantSelectionDialog.
	 */
	public static String ECSD_Dialog_Title;
	public static String ECSD_Description;
	public static String ECSD_Error;
	
	public static String VSD_Dialog_Title;
	public static String VSD_Description;
	public static String VSD_Error;
	
	/**
	 * Title, description and no-selection error used by TestAssetSelectionDialog.
	 */
	public static String TASD_Dialog_Title;
	public static String TASD_Description;
	public static String TASD_Error;
	
	public static String TSD_Dialog_Title;
	public static String TSD_Description;
	public static String TSD_Error;
	
	/**
	 * TestSuiteSelectionDialog takes only its shell title from here.
	 */
	public static String TSSD_Dialog_Title;

	public static String CSD_Dialog_Title;
	public static String CSD_Dialog_Msg;
	public static String CSD_Error_Dialog_Title;
	public static String CSD_Error_Message;
	
	public static String TVSD_Dialog_Title;
	public static String TVSD_Description;
	public static String TVSD_Error;
	
	/**
	 * Title and description used by SaveResourceDialog.
	 */
	public static String SRD_Dialog_Title;
	public static String SRD_Description;
	
 	public static String AFSD_Description;
 	public static String AFSD_Add_Button;
 	public static String AFSD_Error;
 	
 	public static String ARD_DialogTitle;
 	public static String ARD_Description;
 	public static String ARD_CollapseLabel;
 	public static String ARD_ExpandLabel;
 	public static String ARD_NameColumnName;
 	public static String ARD_TypeColumnName;
 	public static String ARD_InitResultColumnName;
 	public static String ARD_ExpectedResultColumnName;
 	public static String ARD_ObtainedValueColumnName;
	public static String ARD_NoResultForInterationLabel;
	public static String ARD_SearchArrayIndexLabel;
	public static String ARD_SearchButtonLabel;
	public static String ARD_ArrayElementNotFoundMessage;

	/**
	 * Title, intro line, headings for the initial-value and expected-value lists, and the closing
	 * question used by PropagateMultipleDialog.
	 */
	public static String PMD_DialogTitle;
	public static String PMD_FirstLabel;
	public static String PMD_ForInitLabel;
	public static String PMD_ForEVLabel;
	public static String PMD_QuestionLabel;

 	public static String CSVConfigurationDialog_group_import;
 	public static String CSVConfigurationDialog_label_file; 
    public static String CSVConfigurationDialog_label_characterset;
    public static String CSVConfigurationDialog_label_language;
    public static String CSVConfigurationDialog_label_rowfirst; 
    public static String CSVConfigurationDialog_label_rowlast; 
    public static String CSVConfigurationDialog_label_column;
    public static String CSVConfigurationDialog_group_sepoptions; 
    public static String CSVConfigurationDialog_tab_sep;
    public static String CSVConfigurationDialog_comma_sep;
    public static String CSVConfigurationDialog_other_sep;
    public static String CSVConfigurationDialog_semicolumn_sep;
    public static String CSVConfigurationDialog_space_sep;
    public static String CSVConfigurationDialog_label_textdelimiter;
    public static String CSVConfigurationDialog_choose;
    public static String CSVConfigurationDialog_group_preview;
    public static String CSVConfigurationDialog_firstrow;
    public static String CSVConfigurationDialog_title;
    public static String CSVConfigurationDialog_label_allrow;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, MSG.class);
	}
}
