// Stand-in for com.ibm.security.x509.CertificateX509Key, a vendor JDK's class: the certified public
// key.
package com.ibm.security.x509;

import java.security.PublicKey;

public class CertificateX509Key {

	final PublicKey key;

	public CertificateX509Key(PublicKey key) {
		this.key = key;
	}

}
