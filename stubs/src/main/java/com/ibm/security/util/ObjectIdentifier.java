// Stand-in for com.ibm.security.util.ObjectIdentifier, a vendor JDK's class (IBM's X.509 classes):
// an ASN.1 object identifier, here BouncyCastle's.
package com.ibm.security.util;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;

public class ObjectIdentifier {

	private final ASN1ObjectIdentifier oid;

	private ObjectIdentifier(ASN1ObjectIdentifier oid) {
		this.oid = oid;
	}

	/** The identifier of the given components, 1.3.6.1... */
	public static ObjectIdentifier newInternal(int[] components) {
		StringBuilder b = new StringBuilder();
		for (int c : components)
			b.append(b.length() == 0 ? "" : ".").append(c);
		return new ObjectIdentifier(new ASN1ObjectIdentifier(b.toString()));
	}

	public ASN1ObjectIdentifier toASN1() {
		return oid;
	}

	@Override
	public String toString() {
		return oid.getId();
	}

}
