// Stand-in for com.ibm.security.x509.CertificateSerialNumber, a vendor JDK's class.
package com.ibm.security.x509;

import java.math.BigInteger;

public class CertificateSerialNumber {

	final BigInteger serial;

	public CertificateSerialNumber(BigInteger serial) {
		this.serial = serial;
	}

}
