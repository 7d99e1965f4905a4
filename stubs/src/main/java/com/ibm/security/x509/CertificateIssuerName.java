// Stand-in for com.ibm.security.x509.CertificateIssuerName, a vendor JDK's class: the issuer name of a
// certificate in the form that older JVMs set.
package com.ibm.security.x509;

public class CertificateIssuerName {

	final X500Name name;

	public CertificateIssuerName(X500Name name) {
		this.name = name;
	}

}
