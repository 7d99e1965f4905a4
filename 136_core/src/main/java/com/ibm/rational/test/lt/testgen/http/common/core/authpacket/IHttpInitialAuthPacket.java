package com.ibm.rational.test.lt.testgen.http.common.core.authpacket;

/**
 * Opens an authentication exchange; it tells which scheme follows, whether a proxy is involved,
 * and which request URI triggered it.
 */
public interface IHttpInitialAuthPacket extends IHttpAuthPacket {
	public enum AuthentificationType {
		None,
		Basic,
		BasicProxy,
		Ntlm,
		NtlmProxy,
		Kerberos
	}
	
	public AuthentificationType getAuthenticationType();
	public boolean isProxy();
	
	/**
	 * Renvoie l'uri de la requête qui a déclenché l'échange d'authentification
	 */
	public String getRequestURI();
}
