// Stand-in for com.ibm.security.x509.CertificateExtensions, a vendor JDK's class: the extensions of
// a certificate, by name.
package com.ibm.security.x509;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.Extensions;

public class CertificateExtensions {

	/**
	 * Kept in the order set; the JDK's class keeps them in a map sorted by name.
	 */
	private final Map<String, CertExtension> extensions = new LinkedHashMap<String, CertExtension>();

	public void set(String name, Object extension) throws IOException {
		if (!(extension instanceof CertExtension))
			throw new IOException("Not an extension: " + extension);
		extensions.put(name, (CertExtension) extension);
	}

	Extensions toASN1() {
		Extension[] t = new Extension[extensions.size()];
		int i = 0;
		for (CertExtension e : extensions.values())
			t[i++] = e.toASN1();
		return new Extensions(t);
	}

}
