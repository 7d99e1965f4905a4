package com.ibm.rational.test.lt.datacorrelation.rules.ui;

import org.eclipse.swt.graphics.Image;

/**
 * The attributes of the test elements of a feature (protocol) that data correlation rules name,
 * with how the rules editor shows them.
 */
public interface IAttributeProvider {

	String[] getAttributeIds();

	boolean isAttribute(String text);

	/** @return the attribute's name as shown, null for an id not provided here */
	String getAttributeText(String attributeId);

	String getAttributeDescription(String attributeId);

	Image getAttributeImage(String attributeId);

	/** @return the category the attribute is shown under, null for none */
	String getAttributeCategoryId(String attributeId);

	AttributeScope getAttributeScope(String attributeId);

	/** @return the parser of the provider's attribute ids, null when they are fixed */
	IAttributeParser getAttributeParser();

	/** @return the feature (protocol) of the test elements that hold the attributes */
	String getFeatureId();
}
