// Stand-in for com.ibm.security.x509.ExtKeyUsageExtension, a vendor JDK's class: the extended key
// usage extension (not critical).
package com.ibm.security.x509;

import com.ibm.security.util.ObjectIdentifier;

import java.io.IOException;
import java.util.Vector;

import org.bouncycastle.asn1.x509.ExtendedKeyUsage;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.KeyPurposeId;

public class ExtKeyUsageExtension extends CertExtension {

	private final Extension extension;

	public ExtKeyUsageExtension(Vector<ObjectIdentifier> usages) throws IOException {
		KeyPurposeId[] ids = new KeyPurposeId[usages.size()];
		for (int i = 0; i < ids.length; i++)
			ids[i] = KeyPurposeId.getInstance(usages.get(i).toASN1());
		extension = new Extension(Extension.extendedKeyUsage, false, new ExtendedKeyUsage(ids).getEncoded());
	}

	@Override
	Extension toASN1() {
		return extension;
	}

}
