package com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mqn;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.SSLConnection;

import org.eclipse.emf.ecore.EObject;

/**
 * The SSL settings of an MQ channel: whether the SSL configuration is used, its cipher suite, the
 * SSL connection (key stores), FIPS, the secret key reset count and the peer name.
 * @model
 */
public interface MQNProtocolSSL extends EObject {
	boolean isUseSSLConfiguration();
	void setUseSSLConfiguration(boolean value);
	String getSslCypherSuiteName();
	void setSslCypherSuiteName(String value);
	SSLConnection getSSLConnection();
	void setSSLConnection(SSLConnection value);
	boolean isUseFipsforSSL();
	void setUseFipsforSSL(boolean value);
	int getKeyResetCount();
	void setKeyResetCount(int value);
	String getPeerName();
	void setPeerName(String value);
}
