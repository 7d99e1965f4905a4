/*
 * Bundles client certificate bytes with a password and an alias for one connection, and reports
 * their combined size. The byte array is kept by reference, not copied.
 */
package com.ibm.rational.test.lt.recorder.http.common.core.internal.socksdata;

import com.ibm.rational.test.lt.recorder.http.common.core.internal.proxydata.ProxyBasicPacket;
import com.ibm.rational.test.lt.recorder.http.common.core.socksdata.ISocksClientCertificatePacket;

/*
 * Network redirection
 */
public class SocksClientCertificatePacket extends ProxyBasicPacket implements ISocksClientCertificatePacket {
	private static final long serialVersionUID = 5451725074778284679L;

	private byte [] certificate;
	private String password;
	private String aliasUsed;



	/**
	 * SocksClientCertificatePacket constructor
	 */
	public SocksClientCertificatePacket(int connectionNb, short recorderId,
			byte [] cert, String password, String aliasUsed) {
		super(connectionNb, recorderId);
		this.certificate = cert;
		this.password = password;
		this.aliasUsed = aliasUsed;
	}

	public String getAliasUsed() {
		return aliasUsed;
	}

	public byte[] getCertificate() {
		return certificate;
	}

	public String getPassword() {
		return password;
	}

	public long getSize() {
		// Adds the certificate's byte count to the character counts of the two strings, so 1200
		// bytes, an 8-char password and a 5-char alias give 1213. Any null field throws
		// NullPointerException here.
		return certificate.length + password.length() + aliasUsed.length();
	}
	
}
