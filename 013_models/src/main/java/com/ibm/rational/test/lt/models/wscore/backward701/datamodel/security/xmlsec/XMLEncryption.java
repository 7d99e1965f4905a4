/*
 * A node-selecting XML security algorithm for encryption. Its mode flag means encrypt when true
 * (ENCRYPT_MODE) and decrypt when false (DECRYPT_MODE). The symmetric algorithm name and the
 * transport key identifier are each set as strings, and the matching plural getters return the
 * choices offered.
 */
package com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec;

public interface XMLEncryption extends XmlSecurityAlgorithmWithNodeSelector {
	
	public static final boolean ENCRYPT_MODE = true;	
	public static final boolean DECRYPT_MODE = false;
	
	public abstract String getSymetricEncodingAlgorithmName();
	
	public abstract String[] getSymetricEncodingAlgorithmNames();
	
	public abstract void setSymetricEncodingAlgorithmName(String value);
	
	/**
	 * @return true if mode encrypt
	 */
	public boolean isEncryptMode();
	 
	/**
	 * 
	 * @param value true means encrypt, false means decrypt
	 */
	public void setEncryptMode(boolean value);

	public abstract String getTransportKeyIdentifier();
	
	public abstract String[] getTransportKeyIdentifiers();
	
	public abstract void setTransportKeyIdentifier(String value);
}
