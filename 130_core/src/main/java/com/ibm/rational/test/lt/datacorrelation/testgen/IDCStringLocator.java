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

	void setAction(CBActionElement action);

	void setPropertyType(String propertyType);

	void setBeginOffset(int begin);

	void setLength(int length);

	void setDataString(String data);

	/**
	 * @param ui true when the offsets are those of the property's text as the test editor shows it
	 */
	void setIsUI(boolean ui);

	/**
	 * @param handler the id of the protocol adapter (DataCorrelator.canHarvest, canSubstitute) that
	 * makes the harvester or substituter of this location; null for the first one that can
	 */
	void setHandler(String handler);

	/** @return the whole text of the property in the element, as its protocol adapter gives it */
	String getPropString();
}
