package com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec;

import com.ibm.rational.test.lt.models.wscore.utils.ReferencedString;

public interface XMLEncryption extends XmlSecurityAlgorithmWithNodeSelector{

	/**
	 * Values for isEncryptMode, so true means encrypt and false means decrypt.
	 */
	static final boolean ENCRYPT_MODE = true;
	static final boolean DECRYPT_MODE = false;

	
	ReferencedString getSymetricEncodingAlgorithmName();

	void setSymetricEncodingAlgorithmName(ReferencedString value);

	void setSymetricEncodingAlgorithmName(String name);

	/**
	 * Lists the symmetric algorithm names that can be chosen, as getTransportKeyIdentifiers does
	 * for transport keys.
	 */
	String[] getSymetricEncodingAlgorithmNames();

	boolean isEncryptMode();

	void setEncryptMode(boolean value);

	ReferencedString getTransportKeyIdentifier();

	void setTransportKeyIdentifier(ReferencedString transportKeyIdentifier);

	void setTransportKeyIdentifier(String name);

	String[] getTransportKeyIdentifiers();

	/**
	 * The later model's digest algorithm of the encryption, which the security wizard reads from a
	 * pasted message; kept on the algorithm, not saved with the model.
	 */
	ReferencedString getEncryptionDigestName();

	void setEncryptionDigestName(String value);

} // XMLEncryption
