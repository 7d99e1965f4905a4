// Stand-in for com.ibm.security.x509.X500Name, a vendor JDK's class: a distinguished name, here
// BouncyCastle's.
package com.ibm.security.x509;

import java.io.IOException;

public class X500Name {

	private final org.bouncycastle.asn1.x500.X500Name name;

	public X500Name(String dn) throws IOException {
		try {
			name = new org.bouncycastle.asn1.x500.X500Name(dn);
		} catch (IllegalArgumentException e) {
			throw new IOException(e.getMessage(), e);
		}
	}

	X500Name(org.bouncycastle.asn1.x500.X500Name name) {
		this.name = name;
	}

	org.bouncycastle.asn1.x500.X500Name toASN1() {
		return name;
	}

	@Override
	public String toString() {
		// BouncyCastle's form, "CN=a,O=b"; the JDK's X500Name puts ", " between the names.
		return name.toString();
	}

}
