package com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeystoreManager;
import com.ibm.rational.test.lt.models.wscore.utils.ReferencedString;

import org.w3c.dom.Document;

public interface XmlSignature extends XmlSecurityAlgorithmWithNodeSelector {

	
	ReferencedString getSignatureAlgorithmName();

	void setSignatureAlgorithmName(ReferencedString signatureAlgorithmName);

	void setSignatureAlgorithmName(String name);

	ReferencedString getSignatureCanonicalization();

	void setSignatureCanonicalization(ReferencedString signatureCanonicalization);

	void setSignatureCanonicalization(String name);

	/**
	 * Checks a signature in the given Document and returns the outcome as a boolean, using the
	 * KeystoreManager.
	 */
	public boolean verifySignature(Document doc, KeystoreManager keystoreManager);

	/**
	 * Names offered for the signature and canonicalization choices.
	 */
	String[] getSignatureAlgorithmNames();

	String[] getCanonicalizationAlgorithms();

	/*
	 * The later model's settings that the security wizard reads from a pasted message: whether the
	 * key is one certificate (not a certificate path) and the digest's algorithm. They are kept on
	 * the algorithm, not saved with the model.
	 */

	boolean isUseSingleCert();

	void setUseSingleCert(boolean value);

	ReferencedString getSignatureDigestName();

	void setSignatureDigestName(String value);

	/** Whether the canonicalization keeps the namespaces that the signed part inherits. */
	boolean isInclusiveNameSpaces();

	void setInclusiveNameSpaces(boolean value);

} // XmlSignature
