// Stand-in for the test-management server's adapter library (host code): the address of the
// test-management server, the login that the adapter's requests send to it and the project area
// whose work the adapter takes. Proxy, Kerberos and certificate settings are kept; the stand-in
// server is reached directly with the login.
package com.ibm.rqm.adapter.library.data;

public class ServerInformation {
	private final String url;
	private String login;
	private String password;
	private String projectAreaAlias;
	private String proxy;
	private String proxyPort;
	private String proxyUser;
	private String proxyPassword;
	private String kerberosConfigPath;
	private String authenticationType;
	private String certificatePath;
	private String certificatePassword;
	private String keystoreAlias;

	public ServerInformation(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public String getLogin() {
		return login;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPassword() {
		return password;
	}

	public String getProjectAreaAlias() { return projectAreaAlias; }
	public void setProjectAreaAlias(String projectAreaAlias) { this.projectAreaAlias = projectAreaAlias; }
	public String getProxy() { return proxy; }
	public void setProxy(String proxy) { this.proxy = proxy; }
	public String getProxyPort() { return proxyPort; }
	public void setProxyPort(String proxyPort) { this.proxyPort = proxyPort; }
	public String getProxyUser() { return proxyUser; }
	public void setProxyUser(String proxyUser) { this.proxyUser = proxyUser; }
	public String getProxyPassword() { return proxyPassword; }
	public void setProxyPassword(String proxyPassword) { this.proxyPassword = proxyPassword; }
	public String getKerberosConfigPath() { return kerberosConfigPath; }
	public void setKerberosConfigPath(String kerberosConfigPath) { this.kerberosConfigPath = kerberosConfigPath; }
	public String getAuthenticationType() { return authenticationType; }
	public void setAuthenticationType(String authenticationType) { this.authenticationType = authenticationType; }
	public String getCertificatePath() { return certificatePath; }
	public void setCertificatePath(String certificatePath) { this.certificatePath = certificatePath; }
	public String getCertificatePassword() { return certificatePassword; }
	public void setCertificatePassword(String certificatePassword) { this.certificatePassword = certificatePassword; }
	public String getKeystoreAlias() { return keystoreAlias; }
	public void setKeystoreAlias(String keystoreAlias) { this.keystoreAlias = keystoreAlias; }
}
