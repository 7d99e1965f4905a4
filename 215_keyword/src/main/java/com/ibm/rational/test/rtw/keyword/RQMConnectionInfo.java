package com.ibm.rational.test.rtw.keyword;

/**
 * How the keyword view logs on to the test-management server: the repository's URL and either a
 * user and password, or one of the other authentication modes (Kerberos, an SSL certificate, a
 * keystore alias) with what that mode needs.
 */
public class RQMConnectionInfo {

	private static final String KERB_AUTH = "KERBEROS"; //$NON-NLS-1$
	private static final String SSL_AUTH = "SSLCERT"; //$NON-NLS-1$
	private static final String KEYSTORE_AUTH = "SMARTCARD"; //$NON-NLS-1$

	private String repository = "", username = "", password = "", authType; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	private String kerbConfigPath = "", certificatePath = "", certificatePassword = "", keystoreAlias = ""; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

	/** @return whether the repository and what its authentication mode needs are given */
	public boolean validate() {
		if (isEmpty(repository))
			return false;
		if (isUsingkerbAuth())
			return !isEmpty(kerbConfigPath);
		if (isUsingSSLAuth())
			return !isEmpty(certificatePath);
		if (isUsingkeystoreAuth())
			return !isEmpty(keystoreAlias);
		return !isEmpty(username);
	}

	private static boolean isEmpty(String s) {
		return s == null || s.trim().isEmpty();
	}

	public boolean isUsingkerbAuth() {
		return KERB_AUTH.equals(authType);
	}

	public boolean isUsingSSLAuth() {
		return SSL_AUTH.equals(authType);
	}

	public boolean isUsingkeystoreAuth() {
		return KEYSTORE_AUTH.equals(authType);
	}

	public String getRepository() {
		return repository;
	}

	public void setRepository(String repository) {
		this.repository = repository;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/** @return the authentication mode (KERBEROS, SSLCERT, SMARTCARD), null for a user and password */
	public String getAuthType() {
		return authType;
	}

	public void setAuthType(String authType) {
		this.authType = authType;
	}

	public String getKerbConfigPath() {
		return kerbConfigPath;
	}

	public void setKerbConfigPath(String kerbConfigPath) {
		this.kerbConfigPath = kerbConfigPath;
	}

	public String getCertificatePath() {
		return certificatePath;
	}

	public void setCertificatePath(String certificatePath) {
		this.certificatePath = certificatePath;
	}

	public String getCertificatePassword() {
		return certificatePassword;
	}

	public void setCertificatePassword(String certificatePassword) {
		this.certificatePassword = certificatePassword;
	}

	public String getKeystoreAlias() {
		return keystoreAlias;
	}

	public void setKeystoreAlias(String keystoreAlias) {
		this.keystoreAlias = keystoreAlias;
	}
}
