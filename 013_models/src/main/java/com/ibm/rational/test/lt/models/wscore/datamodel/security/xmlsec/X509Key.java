/*
 * A key named by a keystore alias. Its password is held as a ReferencedString and can also be set
 * from plain text.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec;

import com.ibm.rational.test.lt.models.wscore.utils.ReferencedString;

public interface X509Key extends KeyInformation {


	ReferencedString getPassWord();

	void setPassWord(ReferencedString value);

	void setPassWord(String passWord);
	
	String getKeyStoreAliasName();
	
	void setKeyStoreAliasName(String name);

} // X509Key
