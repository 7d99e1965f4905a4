/*
 * Key information that holds a keystore alias name and a password, each with a getter and setter.
 */
package com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec;

public interface X509Key extends KeyInformation {
	
	public String getPassWord();
	public void setPassWord(String value);
	
	public String getKeyStoreAliasName();
	public void setKeyStoreAliasName(String value);
	
	
	
}
