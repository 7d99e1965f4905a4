package com.ibm.rational.test.lt.recorder.http.common.core.socksdata;

import com.ibm.rational.test.lt.recorder.http.common.core.proxydata.IProxyBasicPacket;

/**
 * Client certificate as DER bytes, with the password and alias needed to use its private key.
 */
public interface ISocksClientCertificatePacket extends IProxyBasicPacket {
	
	/**
	 * Get certificate value
	 * @return A byte array containing all conveniently DER-encoded certificate data.
	 */
	public byte[] getCertificate();
	
	/**
	 * Get password 
	 * @return Password needed to retrieve the private key associated with an entry data for storing a client certificate.
	 */
	public String getPassword();
	
	/**
	 * Get Alias used 
	 * @return An alias (useable to retrieve the certificate) that indicate the client certificate import.
	 */
	public String getAliasUsed();
}
