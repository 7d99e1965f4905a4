// Stand-in for com.ibm.security.x509.CertificateAlgorithmId, a vendor JDK's class: the signature
// algorithm that a certificate names.
package com.ibm.security.x509;

public class CertificateAlgorithmId {

	final AlgorithmId algorithm;

	public CertificateAlgorithmId(AlgorithmId algorithm) {
		this.algorithm = algorithm;
	}

}
