package com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec;

import com.ibm.rational.test.lt.models.wscore.utils.ReferencedString;

/**
 * An encrypted key that a message carries, referred to by its signatures and encryptions: an algorithm of the later security model. Its features come with the blocks of the
 * security editor that edit them (275's editors.wsecurity, not in the build yet); the common UI
 * tells it by its type (CIMG).
 */
public interface EncryptedKeyAlgorithm extends XmlSecurityAlgorithm {

	/** The name that the reference keys of the other algorithms give. */
	ReferencedString getName();

	void setName(String value);

	/** The key store key that the key is encrypted with. */
	X509Key getX509Key();

	void setX509Key(X509Key value);

	/** The algorithm that transports the key (an xmlenc URI). */
	ReferencedString getTransportKeyIdentifier();

	void setTransportKeyIdentifier(String value);

	/** The size in bits of the symmetric key. */
	int getKeySize();

	void setKeySize(int value);
}
