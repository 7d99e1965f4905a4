// Stand-in for the test-management server's adapter library (host code): the connection settings
// that the adapters of one machine share (server, login, proxy, authentication).
package com.ibm.rqm.adapter.library.connection;

public interface IAdapterConnectionInfo {
	String getAdapterURL();
	String getAdapterUser();
	String getAdapterPassword();
	String getProjectArea();
	String getProxy();
	String getProxyPort();
	String getProxyUser();
	String getProxyPassword();
	String getKerberosConfigPath();
	String getAuthenticationType();
	String getCertificatePath();
	String getCertificatePassword();
	String getKeystoreAlias();
}
