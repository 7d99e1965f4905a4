package com.ibm.rational.ttt.common.ui.dialogs.wimport;

import org.eclipse.osgi.util.NLS;

/**
 * Messages of com.ibm.rational.ttt.common.ui.dialogs.wimport, from the bundle named after this class.
 */
public class WIMPORTMSG extends NLS {

	static {
		NLS.initializeMessages(WIMPORTMSG.class.getName(), WIMPORTMSG.class);
	}

	public static String ALL_FILES;
	public static String APPCONFIG_FILES;
	public static String ARD_ATTACHMENT_DIALOG_MSG;
	public static String ARD_ATTACHMENT_DIALOG_TITLE;
	public static String ARD_ATTACHMENT_SHELL_TITLE;
	public static String ARD_BPEL_DIALOG_MSG;
	public static String ARD_BPEL_DIALOG_TITLE;
	public static String ARD_BPEL_SHELL_TITLE;
	public static String ARD_BT_FILE_LBL;
	public static String ARD_BT_MEX_LBL;
	public static String ARD_BT_UDDI_LBL;
	public static String ARD_BT_URL_LBL;
	public static String ARD_BT_WSRR_LBL;
	public static String ARD_DEFAULT_DIALOG_MSG;
	public static String ARD_DEFAULT_DIALOG_TITLE;
	public static String ARD_DEFAULT_SHELL_TITLE;
	public static String ARD_KERBEROS_DIALOG_MSG;
	public static String ARD_KERBEROS_DIALOG_TITLE;
	public static String ARD_KERBEROS_SHELL_TITLE;
	public static String ARD_POLICY_DIALOG_MSG;
	public static String ARD_POLICY_DIALOG_TITLE;
	public static String ARD_POLICY_SHELL_TITLE;
	public static String ARD_SECURITY_DIALOG_MSG;
	public static String ARD_SECURITY_DIALOG_TITLE;
	public static String ARD_SECURITY_SHELL_TITLE;
	public static String ARD_WADL_DIALOG_MSG;
	public static String ARD_WADL_DIALOG_TITLE;
	public static String ARD_WADL_SHELL_TITLE;
	public static String ARD_WORKSPACE_FILES;
	public static String ARD_WSDL_DIALOG_MSG;
	public static String ARD_WSDL_DIALOG_TITLE;
	public static String ARD_WSDL_SHELL_TITLE;
	public static String ARD_XSD_DIALOG_MSG;
	public static String ARD_XSD_DIALOG_TITLE;
	public static String ARD_XSD_SHELL_TITLE;
	public static String ATTACHMENT_FILES;
	public static String BPEL_FILES;
	public static String DEFAULT_PROJECT_NAME;
	public static String KERBEROS_FILES;
	public static String POLICY_FILES;
	public static String SECURITY_FILES;
	public static String WADL_FILES;
	public static String WIFD_APPCONFIG_DIALOG_MSG;
	public static String WIFD_APPCONFIG_DIALOG_TITLE;
	public static String WIFD_APPCONFIG_SHELL_TITLE;
	public static String WIFD_WADL_DIALOG_TITLE;
	public static String WIFD_WADL_SHELL_TITLE;
	public static String WIFD_WSDL_DIALOG_TITLE;
	public static String WIFD_WSDL_SHELL_TITLE;
	public static String WIUD_DIALOGTITLE;
	public static String WIU_ERROR_UNACCESSIBLE;
	public static String WIU_MB_CONNECTION_ERROR_MSG;
	public static String WIU_MB_ERROR_MSG;
	public static String WIU_MB_ERROR_TITLE;
	public static String WIU_MB_FILENOTFOUND_MSG;
	public static String WIU_MB_FILENOTFOUND_TITLE;
	public static String WIU_MB_GSC_DUPLICATE_BTN;
	public static String WIU_MB_GSC_OVERWRITE_BTN;
	public static String WIU_MB_GSC_OVERWRITE_MSG;
	public static String WIU_MB_OVERWRITE_TITLE;
	public static String WIU_MB_PARSE_ERROR_MSG;
	public static String WSDL_FILES;
	public static String WSDL_OR_WADL_FILES;
	public static String WS_IMPORT_UTIL_END_IMPORT_OPERATION;
	public static String WS_IMPORT_UTIL_END_PARSING;
	public static String WS_IMPORT_UTIL_EXTRACT_LOCATION;
	public static String WS_IMPORT_UTIL_START_IMPORT_OPERATION;
	public static String WS_IMPORT_UTIL_START_PARSING;
	public static String W_IMPORT_UDDI_BROWSE_PAGE_CONNECT_BTN;
	public static String W_IMPORT_UDDI_BROWSE_PAGE_CONNECT_TASK;
	public static String W_IMPORT_UDDI_BROWSE_PAGE_CONTENTS_LBL;
	public static String W_IMPORT_UDDI_BROWSE_PAGE_DESC;
	public static String W_IMPORT_UDDI_BROWSE_PAGE_ERROR_MSG;
	public static String W_IMPORT_UDDI_BROWSE_PAGE_ERROR_MSG2;
	public static String W_IMPORT_UDDI_BROWSE_PAGE_FCONTENTS_LBL;
	public static String W_IMPORT_UDDI_BROWSE_PAGE_FILTER_CASE_LBL;
	public static String W_IMPORT_UDDI_BROWSE_PAGE_FILTER_CLEAR_LBL;
	public static String W_IMPORT_UDDI_BROWSE_PAGE_FILTER_EXACT_LBL;
	public static String W_IMPORT_UDDI_BROWSE_PAGE_FILTER_GROUP;
	public static String W_IMPORT_UDDI_BROWSE_PAGE_FILTER_LIMIT2_LBL;
	public static String W_IMPORT_UDDI_BROWSE_PAGE_FILTER_LIMIT_GROUP;
	public static String W_IMPORT_UDDI_BROWSE_PAGE_FILTER_LIMIT_LBL;
	public static String W_IMPORT_UDDI_BROWSE_PAGE_FILTER_TITLE;
	public static String W_IMPORT_UDDI_BROWSE_PAGE_INQUIRYURL_LBL;
	public static String W_IMPORT_UDDI_BROWSE_PAGE_SEARCH_GROUP;
	public static String W_IMPORT_UDDI_BROWSE_PAGE_SEARCH_GROUP_A;
	public static String W_IMPORT_UDDI_BROWSE_PAGE_SEARCH_GROUP_B;
	public static String W_IMPORT_UDDI_BROWSE_PAGE_SEARCH_GROUP_S;
	public static String W_IMPORT_UDDI_BROWSE_PAGE_SEARCH_GROUP_W;
	public static String W_IMPORT_UDDI_BROWSE_PAGE_SEARCH_LABEL;
	public static String W_IMPORT_UDDI_BROWSE_PAGE_SEARCH_RES_MSG;
	public static String W_IMPORT_UDDI_BROWSE_PAGE_SEARCH_RES_TITLE;
	public static String W_IMPORT_UDDI_BROWSE_PAGE_SEARCH_TITLE;
	public static String W_IMPORT_UDDI_BROWSE_PAGE_SELECT_TASK;
	public static String W_IMPORT_UDDI_BROWSE_PAGE_TITLE;
	public static String W_IMPORT_WSRR_BROWSE_PAGE_DESC;
	public static String W_IMPORT_WSRR_BROWSE_PAGE_ERROR_MSG;
	public static String W_IMPORT_WSRR_BROWSE_PAGE_ERROR_MSG2;
	public static String W_IMPORT_WSRR_BROWSE_PAGE_TITLE;
	public static String XSD_FILES;
}
