/*
 * An added step that is also key information. It carries a password type, with a String array of
 * types, a password, and an id that a flag turns on. Each text value is a ReferencedString.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec;

import com.ibm.rational.test.lt.models.wscore.utils.ReferencedString;

public interface UserNameToken extends XmlAddAlgorithm, KeyInformation {

	ReferencedString getPasswordType();

	void setPasswordType(ReferencedString passwordType);

	void setPasswordType(String name);

	String[] getPasswordTypes();

	ReferencedString getPassWord();

	void setPassWord(ReferencedString passWord);

	void setPassWord(String name);

	boolean isUseID();

	void setUseID(boolean value);

	ReferencedString getId();

	void setId(ReferencedString id);

	void setId(String name);

} // UserNameToken
