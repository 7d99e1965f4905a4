// Stand-in for com.ibm.security.x509.CertificateSubjectName, a vendor JDK's class: the subject name of a
// certificate in the form that older JVMs set.
package com.ibm.security.x509;

public class CertificateSubjectName {

	final X500Name name;

	public CertificateSubjectName(X500Name name) {
		this.name = name;
	}

}
