// Stand-in for com.ibm.security.x509.CertificateVersion, a vendor JDK's class: 0 for X.509 v1 ...
// 2 for v3. The stand-in writes v3 certificates only.
package com.ibm.security.x509;

public class CertificateVersion {

	final int version;

	public CertificateVersion(int version) {
		this.version = version;
	}

}
