// Stand-in for the test-management server's adapter library (host code): the connection settings
// that the adapters of one machine share. They are kept for the life of the process: saving
// parameters replaces the values that they set (a null field leaves the value as it was).
package com.ibm.rqm.adapter.library.connection;

public class AdapterConnectionFactory {

	/** The settings to save; a field left null is not changed. */
	public static class AdapterConnectionInfoParamas {
		public String adapterUrl;
		public String userId;
		public String password;
		public String projectArea;
		public String proxy;
		public String proxyPort;
		public String proxyUser;
		public String proxyPassword;
		public String kerberosConfigPath;
		public String authType;
		public String certificatePath;
		public String certificatePassword;
		public String keystoreAlias;
	}

	private static final AdapterConnectionInfoParamas SHARED = new AdapterConnectionInfoParamas();

	private static final IAdapterConnectionInfo INFO = new IAdapterConnectionInfo() {
		public String getAdapterURL() { return SHARED.adapterUrl; }
		public String getAdapterUser() { return SHARED.userId; }
		public String getAdapterPassword() { return SHARED.password; }
		public String getProjectArea() { return SHARED.projectArea; }
		public String getProxy() { return SHARED.proxy; }
		public String getProxyPort() { return SHARED.proxyPort; }
		public String getProxyUser() { return SHARED.proxyUser; }
		public String getProxyPassword() { return SHARED.proxyPassword; }
		public String getKerberosConfigPath() { return SHARED.kerberosConfigPath; }
		public String getAuthenticationType() { return SHARED.authType; }
		public String getCertificatePath() { return SHARED.certificatePath; }
		public String getCertificatePassword() { return SHARED.certificatePassword; }
		public String getKeystoreAlias() { return SHARED.keystoreAlias; }
	};

	public static IAdapterConnectionInfo getInstance() {
		return INFO;
	}

	/** Saves the parameters' settings and answers the shared settings. */
	public static synchronized IAdapterConnectionInfo getInstance(AdapterConnectionInfoParamas params) {
		SHARED.adapterUrl = pick(params.adapterUrl, SHARED.adapterUrl);
		SHARED.userId = pick(params.userId, SHARED.userId);
		SHARED.password = pick(params.password, SHARED.password);
		SHARED.projectArea = pick(params.projectArea, SHARED.projectArea);
		SHARED.proxy = pick(params.proxy, SHARED.proxy);
		SHARED.proxyPort = pick(params.proxyPort, SHARED.proxyPort);
		SHARED.proxyUser = pick(params.proxyUser, SHARED.proxyUser);
		SHARED.proxyPassword = pick(params.proxyPassword, SHARED.proxyPassword);
		SHARED.kerberosConfigPath = pick(params.kerberosConfigPath, SHARED.kerberosConfigPath);
		SHARED.authType = pick(params.authType, SHARED.authType);
		SHARED.certificatePath = pick(params.certificatePath, SHARED.certificatePath);
		SHARED.certificatePassword = pick(params.certificatePassword, SHARED.certificatePassword);
		SHARED.keystoreAlias = pick(params.keystoreAlias, SHARED.keystoreAlias);
		return INFO;
	}

	private static String pick(String value, String old) {
		return value != null ? value : old;
	}
}
