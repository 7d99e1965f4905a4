// Stand-in for com.ibm.security.x509.AlgorithmId, a vendor JDK's class: a signature algorithm's
// identifier, here BouncyCastle's.
package com.ibm.security.x509;

import com.ibm.security.util.ObjectIdentifier;

import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.Security;

import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;

public class AlgorithmId {

	public static final ObjectIdentifier sha256WithRSAEncryption_oid = ObjectIdentifier.newInternal(new int[] { 1, 2, 840, 113549, 1, 1, 11 });

	private final ObjectIdentifier oid;

	public AlgorithmId(ObjectIdentifier oid) {
		this.oid = oid;
	}

	/** The identifier of a signature algorithm named as java.security.Signature names it. */
	static AlgorithmId get(String signatureAlgorithm) throws NoSuchAlgorithmException {
		String prefix = "Alg.Alias.Signature.OID.";
		for (Provider p : Security.getProviders()) {
			for (String key : p.stringPropertyNames()) {
				if (key.startsWith(prefix) && p.getProperty(key).equalsIgnoreCase(signatureAlgorithm))
					return of(key.substring(prefix.length()));
			}
		}
		throw new NoSuchAlgorithmException(signatureAlgorithm);
	}

	/** The identifier written as 1.2.840... */
	static AlgorithmId of(String oid) {
		String[] t = oid.split("\\.");
		int[] components = new int[t.length];
		for (int i = 0; i < t.length; i++)
			components[i] = Integer.parseInt(t[i]);
		return new AlgorithmId(ObjectIdentifier.newInternal(components));
	}

	/** PKCS #1 signatures (RSA) carry NULL parameters; the others none. */
	AlgorithmIdentifier toASN1() {
		if (oid.toString().startsWith("1.2.840.113549.1.1."))
			return new AlgorithmIdentifier(oid.toASN1(), DERNull.INSTANCE);
		return new AlgorithmIdentifier(oid.toASN1());
	}

	@Override
	public String toString() {
		return oid.toString();
	}

}
