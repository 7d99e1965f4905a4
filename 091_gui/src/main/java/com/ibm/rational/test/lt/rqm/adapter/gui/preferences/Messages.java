/*
 * Holds the localized user-facing strings for the adapter setup preferences. Each public static
 * String field is filled in once, when the class is first loaded, by the Eclipse NLS mechanism. It
 * matches each field name to an identically named key in the message bundle. Callers read the
 * fields directly, for example Messages.RQMAdapterSetup_ServerUrl, instead of looking up keys by
 * hand.
 */
package com.ibm.rational.test.lt.rqm.adapter.gui.preferences;

import org.eclipse.osgi.util.NLS;

/**
 * Extends NLS so that initializeMessages can fill in the static fields of this class by
 * reflection.
 */
public class Messages extends NLS {
	/**
	 * Base name of the properties bundle, resolved as a messages properties file in this package.
	 * Renaming the package or the file requires changing this constant.
	 */
	private static final String BUNDLE_NAME = "com.ibm.rational.test.lt.rqm.adapter.gui.preferences.messages"; //$NON-NLS-1$
	
	/**
	 * Every field below must keep its exact name, because the name is the bundle key. Renaming a
	 * field without renaming its key leaves the string unresolved.
	 */
	public static String RQMAdapterSetup_Description;
	public static String RQMAdapterSetup_ServerUrl;
	public static String RQMAdapterSetup_LoginId;
	public static String RQMAdapterSetup_LoginPassword;
	public static String RQMAdapterSetup_AdapterName;
	public static String RQMAdapterSetup_ProjectArea;
	public static String RQMAdapterSetup_EnableProxy;
	public static String RQMAdapterSetup_ProxyGroup;
	public static String RQMAdapterSetup_ProxyHost;
	public static String RQMAdapterSetup_ProxyPort;
	public static String RQMAdapterSetup_ProxyUser;
	public static String RQMAdapterSetup_ProxyPassword;
	public static String RQMAdapterSetup_EnableKerberos;
	public static String RQMAdapterSetup_KerberosGroup;
	public static String RQMAdapterSetup_KerberosPath;
	public static String RQMAdapterSetup_AuthenticationType;
	public static String RQMAdapterSetup_AuthenticationDetails;
	public static String RQMAdapterSetup_ConfigurationFile;
	public static String RQMAdapterSetup_CertificateLocation;
	public static String RQMAdapterSetup_Browse;
	public static String RQMAdapterSetup_CertificateSelection;
	public static String RQMAdapterSetup_Test;
	public static String RQMAdapterSetup_ConnectionInformation;
	public static String RQMAdapterSetup_UserID;
	public static String RQMAdapterSetup_UsernameAndPassword;
	public static String RQMAdapterSetup_SmartCard;
	public static String RQMAdapterSetup_KeystorePassword;
	public static String RQMAdapterSetup_AuthenticationUnknown;
	public static String RQMAdapterSetup_ErrorsLoadingSmartCardAliases;
	public static String RQMAdapterSetup_ErrorsNoSmartCardLibrarySupport;
	public static String RQMAdapterSetup_BlatantlyIncorrectConnectParameter;
	public static String RQMAdapterSetup_AllFieldsRequired;
	public static String RQMAdapterSetup_AllFieldsRequiredBase;
	public static String RQMAdapterSetup_AllFieldsRequiredRQMBasic;
	public static String RQMAdapterSetup_AllFieldsRequiredConnectionDetails;
	public static String RQMAdapterSetup_ErrorSavingConnectionFile;
	public static String RQMAdapterSetup_RetrievingProjectAreaList;
	public static String RQMAdapterSetup_ProjectAreaError;
	public static String RQMAdapterSetup_ProjectAreaLoading;
	/**
	 * Add new strings as public static String fields with a matching key in the bundle. NLS fills
	 * them with no further registration.
	 */
	public static String RQMAdapterSetup_WebReportsWarning;
	
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * Private so that the class is never instantiated; all access goes through the static fields.
	 */
	private Messages() {
	}
}
