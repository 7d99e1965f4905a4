package com.ibm.rational.test.lt.testgen.http.common.core.authpacket;

/**
 * Kerberos outcome; unlike the NTLM types it exposes only the authenticated name.
 */
public interface IHttpKerberosAuthPacket extends IHttpAuthPacket {
	/**
	 * Retourne le nom de principal authentifié à l'issue de l'échange krb5 
	 */
	public String getAuthenticatedDomain();
}
