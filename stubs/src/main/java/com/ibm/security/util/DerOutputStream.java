// Stand-in for com.ibm.security.util.DerOutputStream, a vendor JDK's class (IBM's X.509 classes):
// collects DER encodings, here made by BouncyCastle.
package com.ibm.security.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.DERIA5String;

public class DerOutputStream extends ByteArrayOutputStream {

	public void putIA5String(String s) throws IOException {
		write(new DERIA5String(s).getEncoded(ASN1Encoding.DER));
	}

}
