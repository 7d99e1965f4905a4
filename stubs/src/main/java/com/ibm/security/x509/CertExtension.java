// Part of the stand-in for a vendor JDK's X.509 classes (com.ibm.security.x509): what the
// extensions have in common, their BouncyCastle form.
package com.ibm.security.x509;

import org.bouncycastle.asn1.x509.Extension;

abstract class CertExtension {

	abstract Extension toASN1();

}
