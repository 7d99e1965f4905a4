/*
 * Key information whose raw key can be set and read either as a String or as bytes.
 */
package com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec;

public interface RawKey extends KeyInformation{
	
	public abstract String getRawKey();
	
	public abstract void setRawKey(String value);
	
	public abstract void setRawKey(byte[] value);
	
	public abstract byte[] getRawKeyAsBytes();
}
