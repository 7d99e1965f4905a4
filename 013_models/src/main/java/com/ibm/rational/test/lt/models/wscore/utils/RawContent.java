package com.ibm.rational.test.lt.models.wscore.utils;

/**
 * 
 * A stringified content. (XML or anything else). 
 *
 */
public interface RawContent extends IStream{
	//attributes	
	public String getContent();
	public void setContent(String value);
	
	/**
	 * The package models only content; these bytes have no feature id.
	 */
	public void setStringContent(byte[] stringContent);
	public byte[] getStringContent();


}
