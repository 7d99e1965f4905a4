package com.ibm.rational.test.lt.rqm.adapter;

public interface RPTAdapterConstants {

	public static final String EMPTY_STRING = ""; //$NON-NLS-1$

	public static final String ADAPTER_DISPLAY_THREAD_NAME = "RPTRQMAdapter_DisplayThread"; //$NON-NLS-1$
	public static final String ADAPTER_EXPORT_HTML_THREAD_NAME = "RPTRQMAdapter_ExportThread"; //$NON-NLS-1$

	// Keys for the script types.

	public static final String RPT_ADAPTER_SCRIPT_TYPE = "com.ibm.rqm.executionframework.common.scripttype.rpt";

	public static final String RST_ADAPTER_SCRIPT_TYPE = "com.ibm.rqm.executionframework.common.scripttype.rst";

	public static final String RTW_ADAPTER_SCRIPT_TYPE = "com.ibm.rqm.executionframework.common.scripttype.rtw";

	// Plugin IDs

	public static final String RPT_PRODUCT_PLUGIN_NAME = "com.ibm.rational.rpt.product";

	public static final String RST_PRODUCT_PLUGIN_NAME = "com.ibm.rational.rst.product";

	public static final String RFT_PRODUCT_PLUGIN_NAME = "com.ibm.rational.rft.product";

	public static final String MTE_PRODUCT_PLUGIN_NAME = "com.ibm.rational.rtwm.product";

	/**
	 * Fixed once when the interface is initialized: if the Bundle-Vendor resource string equals
	 * the literal compared here, the first directory name is used, otherwise the second. The
	 * trailing slash lets relative paths such as ADAPTER_CONFIG_FILE be appended directly.
	 */
	public static final String ADAPTER_DIRECTORY = 
			("HCL".equals(AdapterPlugin.getResourceString("Bundle-Vendor.0")) 
					? "HOT-PERF_RQMAdapter/" : "RPT-RST_RQMAdapter/");

	public static final String ADAPTER_CONFIG_FILE = "config/adapter.config"; //$NON-NLS-1$

	public static final String ADAPTER_LOG_FILE = "logs/adapter.log"; //$NON-NLS-1$

	public static final String ADAPTER_TMP_DIR = "tmp"; //$NON-NLS-1$

	/**
	 * Resolves to "tmp/stop". It is built from ADAPTER_TMP_DIR, so renaming that directory moves
	 * this file too.
	 */
	public static final String ADAPTER_STOP_FILE = ADAPTER_TMP_DIR + "/" + "stop"; //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Resolves to "tmp/status_monitor", under the same temporary directory as the stop file.
	 */
	public static final String ADAPTER_MONITOR_STATUS = ADAPTER_TMP_DIR + "/" + "status_monitor"; //$NON-NLS-1$

	// --- LTT Specific properties ---------------------------------

	public static final String RQM_LAUNCHING_STATUS_KEY = "RQM_LAUNCHING_STATUS_KEY";

	public static final String RQM_LAUNCHING_STATUS_SUFFIX = ".";

	// * - ALL
	public static final String RQM_STAT_TYPE_ALL = "RQM_STAT_TYPE_ALL";
	// HTTP
	public static final String RQM_STAT_TYPE_HTTP = "RQM_STAT_TYPE_HTTP";
	public static final String RQM_STAT_TYPE_WS = "RQM_STAT_TYPE_WS";
	// SAP
	public static final String RQM_STAT_TYPE_SAP = "RQM_STAT_TYPE_SAP";
	// CITRIX
	public static final String RQM_STAT_TYPE_CITRIX = "RQM_STAT_TYPE_CITRIX";
	// SIP
	public static final String RQM_STAT_TYPE_SIP = "RQM_STAT_TYPE_SIP";
	// SOCKET
	public static final String RQM_STAT_TYPE_SOCKET = "RQM_STAT_TYPE_SOCKET";
	// MOBILE_WEB
	public static final String RQM_STAT_TYPE_MOBILEWEB = "RQM_STAT_TYPE_MOBILEWEB";
	// SELENIUM
	public static final String RQM_STAT_TYPE_SELENIUM = "RQM_STAT_TYPE_SELENIUM";

	/**
	 * Single-character delimiters; changing one changes every string composed from them.
	 */
	public static final String START_DELIM = "["; //$NON-NLS-1$ 
	public static final String INNER_DELIM = "="; //$NON-NLS-1$ 
	public static final String END_DELIM = "]"; //$NON-NLS-1$


	public static final String P_LOG_LIMIT = "Adapter.P_LOG_LIMIT"; //$NON-NLS-1$ 
	public static final String P_CLOSE_REPORTS = "Adapter.P_CLOSE_REPORTS"; //$NON-NLS-1$

	public static final int DEFAULT_LOG_SIZE = 200;

	public static final String CONTENT_TYPE_ZIP = "application/zip"; //$NON-NLS-1$
	/**
	 * The charset is part of the content type, so content sent under it must be UTF-8 encoded.
	 */
	public static final String CONTENT_TYPE_HTML = "text/html;charset=utf-8"; //$NON-NLS-1$
	public static final String CONTENT_TYPE_JPEG = "image/jpeg"; //$NON-NLS-1$

	//___ the following constants are used to build the RPT custom properties __//

	// the property prefix for RPT results
	public static final String RPT_PREFIX = "rpt"; //$NON-NLS-1$

	// the namespace URI for RPT results
	public static final String RPT_NAMESPACE = "http://schema.ibm.com/rpt/2008#executionresult"; //$NON-NLS-1$

	public static final String RPT_MESSAGE_PROPERTY = "message"; //$NON-NLS-1$

	public static final String RPT_RESULT_LOCATION_AVAILABLE = "r_location_available"; //$NON-NLS-1$

	public static final String RPT_RESULT_ADAPTER_NAME = "r_adapter_name"; //$NON-NLS-1$

	public static final String RPT_RESULT_WORKSPACE_PATH = "r_workspace_path"; //$NON-NLS-1$

	public static final String RPT_RESULT_PROJECT_FOLDER = "r_project_folder"; //$NON-NLS-1$

	public static final String RPT_REQUIREMENTS_AVAILABLE = "r_req_available"; //$NON-NLS-1$

	public static final String RPT_REQUIREMENTS_PASSED = "r_req_passed"; //$NON-NLS-1$

	public static final String RPT_REQUIREMENTS_FAILED = "r_req_failed"; //$NON-NLS-1$

	public static final String RPT_REQUIREMENTS_TOTAL = "r_req_total"; //$NON-NLS-1$

	public static final String RPT_REQUIREMENTS_VERDICT = "r_req_verdict"; //$NON-NLS-1$

	// auth type for SSL cert authentication
	public static final String AUTHTYPE_SSLCERT = "SSLCERT";//$NON-NLS-1$

	// auth type for smart card authentication
	public static final String AUTHTYPE_SMARTCARD = "SMARTCARD"; //$NON-NLS-1$

	// auth type for kerberos authentication
	public static final String AUTHTYPE_KERBEROS = "KERBEROS"; //$NON-NLS-1$

	/**
	 * These sentinels equal their own names, so unset values are recognized by comparing against
	 * the constant rather than against an empty or null value.
	 */
	public static final String ADAPTER_ID_UNSET   = "ADAPTER_ID_UNSET"; //$NON-NLS-1$
	public static final String PROJECT_AREA_UNSET = "PROJECT_AREA_UNSET"; //$NON-NLS-1$

	/**
	 * The Type of the LoadTest
	 */
	public static final String TEST_TYPE = "com.ibm.rational.test.lt.lttest"; //$NON-NLS-1$

	/**
	 * The id of the LoadTest Schedule
	 */
	public static final String SCH_TYPE = "com.ibm.rational.test.common.schedule.Schedule"; //$NON-NLS-1$
	
	/**
	 * A fully qualified interface name held as a plain string, so renaming that interface is not
	 * caught at compile time.
	 */
	public static final String ATTACHMENT_SERVICE = "com.ibm.rqm.planning.service.internal.rest.IAttachmentRestService";//$NON-NLS-1$
}
