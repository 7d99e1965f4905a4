/*
 * Holds the settings for one SSL connection (an alias, two SOA certificate flags, truststore and
 * server keystore locations and passwords, and client keystore details) and turns them into one
 * '#'-delimited line and back. toString(IWSPathUtility) writes ten fields in a fixed order, and
 * the String constructor reads them back by index, so the two must change together. Setters trim
 * text, and the parser turns empty fields into null.
 */
package com.ibm.rational.test.lt.runtime.ws.data;

/**
 * SSL Configuration data for a SSL connection
 */
public class WSSSLConfiguration {
	
	/**
	 * The same shared default is returned on every call to getEmptyInstance, so a setter called on
	 * it changes what every caller sees.
	 */
	private static WSSSLConfiguration emptyInstance = new WSSSLConfiguration();
	private static final String FIELD_SEPARATOR = "#"; //$NON-NLS-1$
	
	public static final String EMPTY_CONFIG_NAME = "EMPTY_CONFIG_NAME";		//Do not translate !!! //$NON-NLS-1$
	public static final String EMPTY_TEXT = "";  //$NON-NLS-1$
	
	private String aliasName;
	
	private boolean useSoaCertificate;
	private boolean addSoaCertificate;
	
	private String truststorePath;
	private String truststorePassword;
	private String serverKeystorePath;
	private String serverKeystorePassword;
	
	private boolean doubleAuth;
	private String clientKeystorePath;
	private String clientKeystorePassword;

	/**
	 * constructor
	 */
	public WSSSLConfiguration() {
		// The other fields stay false or null.
		this.useSoaCertificate = true;
		this.aliasName = EMPTY_CONFIG_NAME;
	}

	
	/**
	 * constructor for text serialized instances.
	 */
	public WSSSLConfiguration(String text) {
		try{
		// Field indexes follow toString: 0 is the alias, 1 and 2 are the SOA flags, 3 to 6 hold
		// the truststore and server keystore path and password, 7 is doubleAuth, and 8 and 9 hold
		// the client keystore. A '#' inside any value would shift every later field.
		String[] datas = text.split(FIELD_SEPARATOR); 
		this.aliasName = datas[0];
		this.useSoaCertificate = Boolean.parseBoolean(datas[1]);
		this.addSoaCertificate = Boolean.parseBoolean(datas[2]);
		this.truststorePath = datas[3].length()>0 ? datas[3] : null;
		this.truststorePassword = datas[4].length()>0 ? datas[4] : null;
		this.serverKeystorePath = datas[5].length()>0 ? datas[5] : null;
		this.serverKeystorePassword = datas[6].length()>0 ? datas[6] : null;
		this.doubleAuth = Boolean.parseBoolean(datas[7]);
		// The trailing '#' and empty trailing fields are dropped by split, so each client field
		// is read only when it is present.
		this.clientKeystorePath = datas.length>=9 && datas[8].length()>0 ? datas[8] : null;
		// For example, '...#true#c.p12##' splits into nine parts, so the client path is kept and
		// the password stays null.
		this.clientKeystorePassword = datas.length==10 && datas[9].length()>0 ? datas[9] : null;
		}
		catch(Exception e){
			// On a short or empty line the exception is only printed. Fields read so far are kept
			// and the rest stay false or null, so useSoaCertificate ends up false here, unlike in
			// the no-arg constructor.
			e.printStackTrace();
		}		
	}
		
	public static WSSSLConfiguration getEmptyInstance() {
		return emptyInstance;
	}
	
	public void setAliasName(String aliasName) {
		// A null value is kept as null; other text is stored trimmed. The other text setters below
		// follow the same rule.
		this.aliasName = aliasName == null ? null : aliasName.trim();
	}


	public String getAliasName() {
		return aliasName;
	}

	public void setUseSoaCertificate(boolean mode) {
		this.useSoaCertificate = mode;
	}

	public boolean useSoaCertificate() {
		return useSoaCertificate;
	}
	
	public void setAddSoaCertificate(boolean mode) {
		this.addSoaCertificate = mode;
	}

	public boolean addSoaCertificate() {
		return addSoaCertificate;
	}
	
	public void setTruststorePath(String truststorePath) {
		this.truststorePath = truststorePath == null ? null : truststorePath.trim();
	}


	public String getTruststorePath() {
		return truststorePath;
	}


	public void setTruststorePassword(String truststorePassword) {
		this.truststorePassword = truststorePassword == null ? null : truststorePassword.trim();
	}


	public String getTruststorePassword() {
		return truststorePassword;
	}


	public void setServerKeystorePath(String serverKeystorePath) {
		this.serverKeystorePath = serverKeystorePath == null ? null : serverKeystorePath.trim();
	}


	public String getServerKeystorePath() {
		return serverKeystorePath;
	}


	public void setServerKeystorePassword(String serverKeystorePassword) {
		this.serverKeystorePassword = serverKeystorePassword == null ? null : serverKeystorePassword.trim();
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
		this.clientKeystorePath = clientKeystorePath == null ? null : clientKeystorePath.trim();
	}


	public String getClientKeystorePath() {
		return clientKeystorePath;
	}


	public void setClientKeystorePassword(String clientKeystorePassword) {
		this.clientKeystorePassword = clientKeystorePassword == null ? null : clientKeystorePassword.trim();
	}


	public String getClientKeystorePassword() {
		return clientKeystorePassword;
	}


	public String toString() {
		return toString(null);
	}
	
	/**
	 * A non-null pathUtility rewrites only the three path fields; flags and passwords are written
	 * as stored.
	 */
	public String toString(IWSPathUtility pathUtility) {
		StringBuffer sb = new StringBuffer();
		sb.append(aliasName);
		sb.append(FIELD_SEPARATOR); 
		sb.append(this.useSoaCertificate);
		sb.append(FIELD_SEPARATOR); 
		sb.append(this.addSoaCertificate);
		sb.append(FIELD_SEPARATOR); 
		// A null or empty path writes nothing, but the separator is still appended so later
		// positions stay fixed.
		if (this.truststorePath != null && !this.truststorePath.equals(EMPTY_TEXT))
			sb.append(pathUtility != null ? pathUtility.transformPath(this.truststorePath) : this.truststorePath);
		sb.append(FIELD_SEPARATOR); 
		if (this.truststorePassword != null)
			sb.append(this.truststorePassword);
		sb.append(FIELD_SEPARATOR); 
		if (serverKeystorePath != null && !serverKeystorePath.equals(EMPTY_TEXT))
			sb.append(pathUtility != null ? pathUtility.transformPath(this.serverKeystorePath) : this.serverKeystorePath);
		sb.append(FIELD_SEPARATOR); 
		if (this.serverKeystorePassword != null)
			sb.append(this.serverKeystorePassword);
		sb.append(FIELD_SEPARATOR); 
		// doubleAuth is always written as true or false, so the parser always finds at least eight
		// fields even when every later field is empty.
		sb.append(doubleAuth);
		sb.append(FIELD_SEPARATOR); 
		if (this.clientKeystorePath != null && !this.clientKeystorePath.equals(EMPTY_TEXT))
			sb.append(pathUtility != null ? pathUtility.transformPath(this.clientKeystorePath) : this.clientKeystorePath);
		sb.append(FIELD_SEPARATOR); 
		if (this.clientKeystorePassword != null)
			sb.append(this.clientKeystorePassword);
		// split discards this trailing separator, together with any empty client fields before it.
		sb.append(FIELD_SEPARATOR);
		return sb.toString();
	}
	
}
