// Stand-in for the test-management server's adapter library (host code): the login of one adapter
// to the test-management server, as the adapter's configuration gives it.
package com.ibm.rqm.adapter.library;

public class ConnectionInfo {
	private final String repositoryAddress;
	private final String adapterId;
	private final String userId;
	private final String password;
	private final String projectAreaAlias;
	private String adapterName;
	private int pollingInterval;
	private String proxy;
	private String proxyPassword;
	private String proxyPort;
	private String proxyUser;
	private String authenticationType;
	private String kerberosConfigPath;
	private String certificatePath;
	private String certificatePassword;
	private String keystoreAlias;

	public ConnectionInfo(String repositoryAddress, String adapterId, String userId, String password, String projectAreaAlias) {
		this.repositoryAddress = repositoryAddress;
		this.adapterId = adapterId;
		this.userId = userId;
		this.password = password;
		this.projectAreaAlias = projectAreaAlias;
	}

	public String getRepositoryAddress() { return repositoryAddress; }
	public String getAdapterId() { return adapterId; }
	public String getUserId() { return userId; }
	public String getPassword() { return password; }
	public String getProjectAreaAlias() { return projectAreaAlias; }
	public String getAdapterName() { return adapterName; }
	public void setAdapterName(String adapterName) { this.adapterName = adapterName; }
	public int getPollingInterval() { return pollingInterval; }
	public void setPollingInterval(int pollingInterval) { this.pollingInterval = pollingInterval; }
	public String getProxy() { return proxy; }
	public void setProxy(String proxy) { this.proxy = proxy; }
	public String getProxyPassword() { return proxyPassword; }
	public void setProxyPassword(String proxyPassword) { this.proxyPassword = proxyPassword; }
	public String getProxyPort() { return proxyPort; }
	public void setProxyPort(String proxyPort) { this.proxyPort = proxyPort; }
	public String getProxyUser() { return proxyUser; }
	public void setProxyUser(String proxyUser) { this.proxyUser = proxyUser; }
	public String getAuthenticationType() { return authenticationType; }
	public void setAuthenticationType(String authenticationType) { this.authenticationType = authenticationType; }
	public String getKerberosConfigPath() { return kerberosConfigPath; }
	public void setKerberosConfigPath(String kerberosConfigPath) { this.kerberosConfigPath = kerberosConfigPath; }
	public String getCertificatePath() { return certificatePath; }
	public void setCertificatePath(String certificatePath) { this.certificatePath = certificatePath; }
	public String getCertificatePassword() { return certificatePassword; }
	public void setCertificatePassword(String certificatePassword) { this.certificatePassword = certificatePassword; }
	public String getKeystoreAlias() { return keystoreAlias; }
	public void setKeystoreAlias(String keystoreAlias) { this.keystoreAlias = keystoreAlias; }
}
