/*
 * Older form of the SSL settings, where one integer mode picks among SOA certificate, server
 * keystore and client truststore instead of using two flags. toString(IWSPathUtility) and the
 * String constructor share a nine-field '#'-delimited order ending with a trailing '#'. Values are
 * stored exactly as given, with no trimming.
 */
package com.ibm.rational.test.lt.runtime.ws.data;

/**
 * SSL Configuration data for a SSL connection
 */
public class WSSSLConfigurationOld {
	
	private static final String FIELD_SEPARATOR = "#"; //$NON-NLS-1$
	
	/**
	 * Mode values for sslMode; neither the setter nor the parser checks that a mode is one of
	 * these.
	 */
	public static final int USE_SOA_CERTIFICATE = 1;
	public static final int USE_SERVER_KEYSTORE = 2;
	public static final int USE_CLIENT_TRUSTSTORE = 3;

	private int sslMode; // 1:SOA
						 // 2:ServerKeystore
						 // 3:ClientTruststore
	
	private String truststorePath;
	private String truststorePassword;
	private String serverKeystorePath;
	private String serverKeystorePassword;
	
	private boolean doubleAuth;
	private String clientKeystorePath;
	private String clientKeystorePassword;

	
	
	private String aliasName;

	/**
	 * constructor
	 */
	public WSSSLConfigurationOld() {
		this.sslMode = USE_SOA_CERTIFICATE;
	}

	/**
	 * constructor for text serialized instances.
	 */
	public WSSSLConfigurationOld(String text) {
		try{
		String[] datas = text.split(FIELD_SEPARATOR); 
		this.aliasName = datas[0];
		// A non-numeric mode throws, and the exception is caught below. sslMode is then left at 0
		// rather than the no-arg default of 1, and every later field stays null or false.
		this.sslMode = Integer.parseInt(datas[1]);
		this.truststorePath = datas[2].length()>0 ? datas[2] : null;
		this.truststorePassword = datas[3].length()>0 ? datas[3] : null;
		this.serverKeystorePath = datas[4].length()>0 ? datas[4] : null;
		this.serverKeystorePassword = datas[5].length()>0 ? datas[5] : null;
		this.doubleAuth = Boolean.parseBoolean(datas[6]);
		// Client fields are read only when they survive split's removal of trailing
		// empty strings.
		this.clientKeystorePath = datas.length>7 && datas[7].length()>0 ? datas[7] : null;
		// For example, 'a#1####false#k.p12##' splits into eight parts, keeping the client path and
		// leaving the password null.
		this.clientKeystorePassword = datas.length>8 && datas[8].length()>0 ? datas[8] : null;
		}
		catch(Exception e){
			e.printStackTrace();
		}		
	}
	
	
	public void setAliasName(String aliasName) {
		this.aliasName = aliasName;
	}


	public String getAliasName() {
		return aliasName;
	}


	public void setSslMode(int sslMode) {
		this.sslMode = sslMode;
	}


	public int getSslMode() {
		return sslMode;
	}


	public void setTruststorePath(String truststorePath) {
		this.truststorePath = truststorePath;
	}


	public String getTruststorePath() {
		return truststorePath;
	}


	public void setTruststorePassword(String truststorePassword) {
		this.truststorePassword = truststorePassword;
	}


	public String getTruststorePassword() {
		return truststorePassword;
	}


	public void setServerKeystorePath(String serverKeystorePath) {
		this.serverKeystorePath = serverKeystorePath;
	}


	public String getServerKeystorePath() {
		return serverKeystorePath;
	}


	public void setServerKeystorePassword(String serverKeystorePassword) {
		this.serverKeystorePassword = serverKeystorePassword;
	}


	public String getServerKeystorePassword() {
		return serverKeystorePassword;
	}


	public void setDoubleAuth(boolean doubleAuth) {
		this.doubleAuth = doubleAuth;
	}


	public boolean isDoubleAuth() {
		return doubleAuth;
	}


	public void setClientKeystorePath(String clientKeystorePath) {
		this.clientKeystorePath = clientKeystorePath;
	}


	public String getClientKeystorePath() {
		return clientKeystorePath;
	}


	public void setClientKeystorePassword(String clientKeystorePassword) {
		this.clientKeystorePassword = clientKeystorePassword;
	}


	public String getClientKeystorePassword() {
		return clientKeystorePassword;
	}


	public String toString() {
		return toString(null);
	}
	
	public String toString(IWSPathUtility pathUtility) {
		StringBuffer sb = new StringBuffer();
		sb.append(aliasName);
		sb.append(FIELD_SEPARATOR); 
		sb.append(sslMode);
		sb.append(FIELD_SEPARATOR); 
		// Only null is skipped, so an empty path is still passed to transformPath when a utility
		// is given.
		if (truststorePath != null)
			sb.append(pathUtility != null ? pathUtility.transformPath(truststorePath) : truststorePath);
		sb.append(FIELD_SEPARATOR); 
		if (truststorePassword != null)
			sb.append(truststorePassword);
		sb.append(FIELD_SEPARATOR); 
		if (serverKeystorePath != null)
			sb.append(pathUtility != null ? pathUtility.transformPath(serverKeystorePath) : serverKeystorePath);
		sb.append(FIELD_SEPARATOR); 
		if (serverKeystorePassword != null)
			sb.append(serverKeystorePassword);
		sb.append(FIELD_SEPARATOR); 
		// doubleAuth is always written, so a line from this method always splits into at least
		// seven parts.
		sb.append(doubleAuth);
		sb.append(FIELD_SEPARATOR); 
		if (clientKeystorePath != null)
			sb.append(pathUtility != null ? pathUtility.transformPath(clientKeystorePath) : clientKeystorePath);
		sb.append(FIELD_SEPARATOR); 
		if (clientKeystorePassword != null)
			sb.append(clientKeystorePassword);
		sb.append(FIELD_SEPARATOR);
		return sb.toString();
	}

	
	
}
