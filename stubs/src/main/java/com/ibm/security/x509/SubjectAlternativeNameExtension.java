// Stand-in for com.ibm.security.x509.SubjectAlternativeNameExtension, a vendor JDK's class: the
// subject alternative name extension (not critical).
package com.ibm.security.x509;

import java.io.IOException;

import org.bouncycastle.asn1.x509.Extension;

public class SubjectAlternativeNameExtension extends CertExtension {

	private final Extension extension;

	public SubjectAlternativeNameExtension(GeneralNames names) throws IOException {
		extension = new Extension(Extension.subjectAlternativeName, false, names.toASN1().getEncoded());
	}

	@Override
	Extension toASN1() {
		return extension;
	}

}
