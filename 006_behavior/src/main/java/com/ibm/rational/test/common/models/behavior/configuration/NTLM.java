/*
 * Authentication block holding plain getter and setter pairs for six string fields and an integer
 * version. Each pair reads and writes one attribute; nothing here checks or derives a value.
 */
package com.ibm.rational.test.common.models.behavior.configuration;


public interface NTLM extends ConnectionAuthentication {
	String getAuthenticateDomainName();
	void setAuthenticateDomainName(String value);
	String getAuthenticateHostName();
	void setAuthenticateHostName(String value);
	String getAuthenticatePassword();
	void setAuthenticatePassword(String value);
	String getAuthenticateUserName();
	void setAuthenticateUserName(String value);
	String getNegotiateDomainName();
	void setNegotiateDomainName(String value);
	String getNegotiateHostName();
	void setNegotiateHostName(String value);
	int getVersion();
	void setVersion(int value);
}
