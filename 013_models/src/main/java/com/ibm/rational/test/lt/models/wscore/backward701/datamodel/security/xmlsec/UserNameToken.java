/*
 * An XML-adding algorithm that is also key information. It holds a password, whose type is chosen
 * from the values that getPasswordTypes offers, plus an ID string and a useID flag.
 */
package com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec;

public interface UserNameToken extends XmlAddAlgorithm, KeyInformation {
	
	public abstract String getPasswordType();

	public abstract String[] getPasswordTypes();

	public abstract void setPasswordType(String value);

	public abstract String getPassWord();

	public abstract void setPassWord(String value);

	public abstract boolean isUseID();

	public abstract void setUseID(boolean value);

	/**
	 * @return the Id
	 * Ex : 34-2245434
	 */
	public abstract String getId();

	public abstract void setId(String value);
}
