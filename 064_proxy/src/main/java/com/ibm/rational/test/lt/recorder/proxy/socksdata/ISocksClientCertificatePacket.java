package com.ibm.rational.test.lt.recorder.proxy.socksdata;

import com.ibm.rational.test.lt.recorder.proxy.proxydata.IProxyBasicPacket;

/**
 * Holds a client certificate as raw bytes, with its password and the alias used.
 */
public interface ISocksClientCertificatePacket extends IProxyBasicPacket {


	/**
	 * @return Returns the certificate.
	 */
	public byte[] getCertificate();


	/**
	 * @return the cert password
	 */
	public String getPassword();
	
	public String getAliasUsed() ;
		

}
