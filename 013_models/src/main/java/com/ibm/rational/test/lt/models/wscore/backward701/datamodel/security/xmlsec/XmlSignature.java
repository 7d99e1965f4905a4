/*
 * A node-selecting XML security algorithm for signing. It holds a signature algorithm name and a
 * canonicalization name, each with a list of choices. verifySignature takes a Document and a
 * KeystoreManager and returns a boolean.
 */
package com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeystoreManager;

import org.w3c.dom.Document;

public interface XmlSignature extends XmlSecurityAlgorithmWithNodeSelector {
	
	public String getSignatureAlgorithmName();
	public void setSignatureAlgorithmName(String value);
	
	public String getSignatureCanonicalization();
	public void setSignatureCanonicalization(String value);
	
	
	public boolean verifySignature(Document doc, KeystoreManager _keyManager);
	
	public String[] getSignatureAlgorithmNames();
	
	public String[] getCanonicalizationAlgorithms();
}
