package com.ibm.rational.test.lt.datacorrelation.testgen;

import com.ibm.rational.test.common.models.behavior.CBActionElement;

/**
 * Locates a string in a property of a test element: the element, the property (an attribute name
 * such as req_uri or resp_content), the offset and the string. A harvest site's locator also holds
 * the regular expression and the occurrence of its match that give the string back at run time.
 */
public interface IDCStringLocator {

	CBActionElement getAction();

	String getPropertyType();

	int getBeginOffset();

	String getDataString();

	/** @return the length of the string in the property text */
	int getLength();

	String getRegex();

	/** @return the 1-based occurrence of the regular expression's match that holds the string */
	int getOcc();

	void setOcc(int occ);

	/** @return true when the string stands encoded in the property text */
	boolean isEncoded();
}
