/*
 * Holds the user-visible text for the proxy recorder wizard pages, its SSL and certificate dialogs
 * and its filter and root CA options, as public static strings. The static initializer hands the
 * class to Eclipse NLS, which loads the properties bundle whose base name is this class's fully
 * qualified name. NLS then copies each value into the field whose name matches its key. Callers
 * only read the fields and never create an instance.
 */
package com.ibm.rational.test.lt.recorder.proxy.ui.wizards;

import org.eclipse.osgi.util.NLS;

/**
 * Each field must stay public, static and non-final, because NLS assigns the values by reflection
 * when the class loads. A field whose name has no matching key in the properties file gets an NLS
 * missing-message text, not null, so renaming a field also means renaming its key.
 */
public class WizardMessages extends NLS 
{
	/**
	 * Field order and grouping carry no meaning to NLS, since it matches by name only. The
	 * blank-line groups just keep related texts together, such as the page names here.
	 */
	public static String PROXY_PAGE_NETWORK;
	public static String PROXY_PAGE_RECORDER;
	public static String PROXY_PAGE_SECURITY;

	/**
	 * The HTTP and SOCKS page groups each have a manual-port and an auto-port tip. Keep the two
	 * groups in step if one gains a new variant.
	 */
	public static String HTTP_PROXY_PAGE_DESCR;
	public static String HTTP_PROXY_PAGE_MANUAL_PORT_TIP;
	public static String HTTP_PROXY_PAGE_AUTO_PORT_TIP;

	/**
	 * The IN_PLACE_PROXY texts and the matching USE_SYSTEM_PROXY texts come in pairs: incorrect,
	 * autodetect and unknown. Adding a case to one side usually needs the other side too.
	 */
	public static String HTTP_PROXY_PAGE_TITLE;
	public static String OVERRIDE_BROWSER_SETTINGS;
	public static String IN_PLACE_PROXY_DIFFERENT_HTTPS;
	public static String IN_PLACE_PROXY_DIRECT;
	public static String IN_PLACE_PROXY_EMPTY_FIELD;
	public static String IN_PLACE_PROXY_HOST;
	public static String IN_PLACE_PROXY_HOST_TITLE;
	public static String IN_PLACE_PROXY_HTTP;
	public static String IN_PLACE_PROXY_BOTH_HTTP_HOST_PORT;
	public static String IN_PLACE_PROXY_INDIV_HTTP_HTTPS_HOST_PORT;
	public static String IN_PLACE_PROXY_HTTP_ONLY_HOST_PORT;
	public static String IN_PLACE_PROXY_HTTPS_ONLY_HOST_PORT;
	public static String IN_PLACE_PROXY_SOCKS_HOST_PORT;
	public static String IN_PLACE_PROXY_AUTO_DETECT_MODE;
	public static String IN_PLACE_PROXY_UNKNOWN_MODE;
	public static String IN_PLACE_PROXY_HTTP_HOST_FIELD;
	public static String IN_PLACE_PROXY_HTTP_PORT_FIELD;
	public static String IN_PLACE_PROXY_HTTP_TITLE;
	public static String IN_PLACE_PROXY_HTTPS_HOST_FIELD;
	public static String IN_PLACE_PROXY_HTTPS_PORT_FIELD;
	public static String IN_PLACE_PROXY_HTTPS_TITLE;
	public static String IN_PLACE_PROXY_INCOMPLETE_URL;
	public static String IN_PLACE_PROXY_INVALID_PORT_RANGE;
	public static String IN_PLACE_PROXY_MALFORMED_URL;
	public static String IN_PLACE_PROXY_MISSING_URL;
	public static String IN_PLACE_PROXY_NO_PROXY_FIELD;
	public static String IN_PLACE_PROXY_NO_PROXY_HOSTS;
	public static String IN_PLACE_PROXY_PAC;
	public static String IN_PLACE_PROXY_PORT;
	public static String IN_PLACE_PROXY_PORT_TITLE;
	public static String IN_PLACE_PROXY_RELATIVE_URL;
	public static String IN_PLACE_PROXY_SOCKS;
	public static String IN_PLACE_PROXY_SOCKS_HOST;
	public static String IN_PLACE_PROXY_SOCKS_PORT;
	public static String IN_PLACE_PROXY_SOCKS_VERSION_4;
	public static String IN_PLACE_PROXY_SOCKS_VERSION_5;
	public static String IN_PLACE_PROXY_UNSUPPORTED_PROTOCOL;
	public static String IN_PLACE_PROXY_URL;
	public static String IN_PLACE_PROXY_SETTINGS_INCORRECT;
	public static String USE_SYSTEM_PROXY_SETTINGS_INCORRECT;
	public static String IN_PLACE_PROXY_SETTINGS_AUTODETECT;
	public static String USE_SYSTEM_PROXY_SETTINGS_AUTODETECT;
	public static String IN_PLACE_PROXY_SETTINGS_UNKNOWN;
	public static String USE_SYSTEM_PROXY_SETTINGS_UNKNOWN;
	public static String USE_SYSTEM_PROXY_SETTINGS;


	/**
	 * Proxy options texts cover the listening port, either fixed or found automatically, and the
	 * proxy type: auto, HTTP or SOCKS.
	 */
	public static String NO_PROXY_FOR;
	public static String PROXY_FOR;
	public static String PROXY_OPTIONS_FIND_AVAILABLE_PORT;
	public static String PROXY_OPTIONS_INVALID_PORT;
	public static String PROXY_OPTIONS_INVALID_RANGE;
	public static String PROXY_OPTIONS_PORT;
	public static String PROXY_OPTIONS_SYSTEM_PORT_WARNING;
	public static String PROXY_OPTIONS_TYPE;
	public static String PROXY_OPTIONS_TYPE_AUTO;
	public static String PROXY_OPTIONS_TYPE_HTTP;
	public static String PROXY_OPTIONS_TYPE_SOCKS;

	public static String PROXY_OPTIONS_USE_FIXED_PORT;
	public static String PROXY_OPTIONS_USE_FIXED_PORT_DCOL;

	public static String PROXY_PAGE_DESCR;
	public static String PROXY_PAGE_TITLE;
	public static String SOCKS_PROXY_PAGE_DESCR;
	public static String SOCKS_PROXY_PAGE_MANUAL_PORT_TIP;
	public static String SOCKS_PROXY_PAGE_AUTO_PORT_TIP;
	public static String SOCKS_PROXY_PAGE_TITLE;



	/**
	 * There is one label per offered SSL/TLS protocol choice, plus combined SSLv3 choices. A new
	 * protocol option needs both a field here and a key in the bundle.
	 */
	public static String SSL_ENCRYPTION_LABEL;
	public static String SSL_CLIENT_CERTIFICATE_REQUIRED;
	public static String SSL_SERVER_CERTIFICATE_REQUIRED;
	public static String SSL_ENCRYPTION_PROTOCOL_SSLV3;
	public static String SSL_ENCRYPTION_PROTOCOL_TLSV1;
	public static String SSL_ENCRYPTION_PROTOCOL_TLSV11;
	public static String SSL_ENCRYPTION_PROTOCOL_TLSV12;
	public static String SSL_ENCRYPTION_PROTOCOL_TLSV13;
	public static String SSL_ENCRYPTION_PROTOCOL_SSLV3_TLSV1;
	public static String SSL_ENCRYPTION_PROTOCOL_SSLV3_TLSV11;
	public static String SSL_ENCRYPTION_PROTOCOL_SSLV3_TLSV12;
	public static String SSL_NO_ENCRYPTION_PROTOCOL_SELECTED;

	/**
	 * Column and button labels for the table of SSL certificates, with host, port, certificate and
	 * password columns.
	 */
	public static String HOST_COLUMN_LABEL;
	public static String PORT_COLUMN_LABEL;
	public static String CERTIFICATE_COLUMN_LABEL;
	public static String PASSWORD_COLUMN_LABEL;
	public static String ADD_BTN_LABEL;
	public static String EDT_BTN_LABEL;
	public static String REM_BTN_LABEL;
	public static String EMPTY_SSL_CERTIFICATE_LIST;
	public static String SIMPLE_CLIENT_SMARTCARD;
	public static String SIMPLE_CLIENT_SSL_CERTIFICATE;
	public static String SMARTCARD_ALIAS;
	public static String COMPOUND_CLIENT_SSL_CERTIFICATE;

	/**
	 * Texts for the dialog that adds or edits a certificate entry. The EMPTY and INVALID pairs
	 * give separate messages for a blank field and a badly formed value.
	 */
	public static String SSLDIALOG_ALIAS_MISSING;
	public static String SSLDIALOG_WINDOW_TITLE;
	public static String SSLDIALOG_SELECT;
	public static String SSLDIALOG_SMARTCARD;
	public static String SSLDIALOG_SRV_TITLE;
	public static String SSLDIALOG_CLT_TITLE;
	public static String SSLDIALOG_ENTER_SRV_MSG;
	public static String SSLDIALOG_ENTER_CLT_MSG;
	public static String SSLDIALOG_EMPTY_HOST;
	public static String SSLDIALOG_INVALID_HOST;
	public static String SSLDIALOG_EMPTY_PORT;
	public static String SSLDIALOG_INVALID_PORT;
	public static String SSLDIALOG_EMPTY_CERT;
	public static String SSLDIALOG_INVALID_PATH;
	public static String SSLDIALOG_EMPTY_PASS;
	public static String SSLDIALOG_HOST_LABEL;
	public static String SSLDIALOG_PORT_LABEL;
	public static String SSLDIALOG_GENERATE_CERTIFICATE_LABEL;
	public static String SSLDIALOG_CERT_ALIAS;
	public static String SSLDIALOG_CERT_ALIAS_FULL;
	public static String SSLDIALOG_CERT_LABEL;
	public static String SSLDIALOG_PASS_LABEL;
	public static String SSLDIALOG_PIN_CODE;
	public static String SSLDIALOG_PIN_INVALID;
	public static String SSLDIALOG_PIN_MISSING;
	public static String SSLDIALOG_BROWSE_WSP_BUTTON;
	public static String SSLDIALOG_BROWSEDIALOG_TITLE;
	public static String SSLDIALOG_BROWSEDIALOG_DESC;
	public static String SSLDIALOG_FILE;
	public static String SSLDIALOG_INVALID_CERT;
	public static String SSLDIALOG_INVALID_CERT_IO_EXC;
	public static String SSLDIALOG_NO_PRIVATE_KEY_IN_CERT_DB;
	public static String SSLDIALOG_TYPE;



	// Filters
	public static String ACTIVE_FILTER_LABEL;
	public static String INACTIVE_FILTER_LABEL;
	public static String REGULAR_LOGIC;
	public static String REVERTED_LOGIC;

	/* RPT Authority */
	public static String RPT_AUTHORITY_SENTENCE;

	/* ROOT CA */
	public static String TITLE_DIALOG_COPYING;
	public static String MESSAGE_WARNING_COPYING;
	public static String MESSAGE_ERROR_COPYING;
	public static String AUTO_STORE_ROOT_CA;
	public static String KEEP_ROOT_CA_IN_STORE;

	static {
		// initialize resource bundle
		final String bundleName = WizardMessages.class.getName();
		// Passing the class name as the bundle name makes NLS look for the properties file beside
		// this class, including locale-specific variants before the default one. This runs once,
		// at the first static field access, so no field is read before it has been filled.
		NLS.initializeMessages(bundleName, WizardMessages.class);
	}

	/**
	 * The private constructor blocks instantiation, since all state lives in the static fields.
	 */
	private WizardMessages() {
	}
}
