package com.ibm.rational.test.lt.models.behavior.http;

/**
 * NTLM authentication of a connection: the names of the negotiate and authenticate messages.
 */
public interface NTLM extends ConnectionAuthentication {

	String getNegotiateDomainName();

	void setNegotiateDomainName(String value);

	String getNegotiateHostName();

	void setNegotiateHostName(String value);

	String getAuthenticateDomainName();

	void setAuthenticateDomainName(String value);

	String getAuthenticateHostName();

	void setAuthenticateHostName(String value);

	String getAuthenticateUserName();

	void setAuthenticateUserName(String value);

	String getAuthenticatePassword();

	void setAuthenticatePassword(String value);

	/** The character set of the messages (not changeable, UTF-16LE). */
	String getCharset();
}
