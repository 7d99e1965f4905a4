// Stand-in for com.ibm.security.x509.GeneralName, a vendor JDK's class: a name of a subject
// alternative name extension, made into BouncyCastle's GeneralName.
package com.ibm.security.x509;

import com.ibm.security.util.DerOutputStream;

import java.io.IOException;

import org.bouncycastle.asn1.ASN1Primitive;

public class GeneralName {

	private final GeneralNameInterface name;

	public GeneralName(GeneralNameInterface name) {
		this.name = name;
	}

	org.bouncycastle.asn1.x509.GeneralName toASN1() throws IOException {
		DerOutputStream out = new DerOutputStream();
		name.encode(out);
		return new org.bouncycastle.asn1.x509.GeneralName(name.getType(), ASN1Primitive.fromByteArray(out.toByteArray()));
	}

}
