/*
 * Declares the string keys under which the adapter's settings are looked up: keys for the
 * repository URL, display name, user ID, password and project area, followed by keys for the proxy
 * host, port and credentials, the Kerberos switch and the Kerberos configuration path.
 */
package com.ibm.rational.test.lt.rqm.adapter.preferences;

public class PreferenceConstants
{
	    public static final String P_REPOSITORY = "RQM_URL"; //$NON-NLS-1$
	    public static final String P_ADAPTER_NAME = "RQM_DISPLAY_NAME"; //$NON-NLS-1$
	    public static final String P_USERID = "RQM_ID"; //$NON-NLS-1$
	    public static final String P_PASSWORD = "RQM_PASSWORD"; //$NON-NLS-1$
	    public static final String P_PROJECT_AREA = "PROJECT_AREA"; //$NON-NLS-1$
	    //proxy stuff
	    public static final String P_PROXY_ENABLE = "rqm.proxyEnable"; //$NON-NLS-1$
	    public static final String P_KERBEROS_ENABLE = "rqm.kerberosEnable"; //$NON-NLS-1$
	    public static final String P_PROXY_HOST = "rqm.proxy"; //$NON-NLS-1$
	    public static final String P_PROXY_PORT = "rqm.proxyPort"; //$NON-NLS-1$
	    public static final String P_PROXY_USER = "rqm.proxyUser"; //$NON-NLS-1$
	    public static final String P_PROXY_PASS = "rqm.proxyPass"; //$NON-NLS-1$
	    public static final String P_KERBEROS_CONFIG_PATH = "rqm.kerberosConfigPath";

	   
}
