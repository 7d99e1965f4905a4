package com.ibm.rational.test.lt.models.behavior.common;


/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>LT International</b></em>'.
 * <!-- end-user-doc -->
 *
 *
 * @see com.ibm.rational.test.lt.models.behavior.common.CommonPackage#getLTInternational()
 * @model abstract="true"
 * @generated
 */
public interface LTInternational extends LTElementModifier, com.ibm.rational.test.common.models.behavior.cbdata.CBInternational {

	/**
	 * Convert value to model (ASCII format)
	 * @param value
	 * @return converted value
	 */
	String toModel(String value);
	
	/**
	 * Convert value to display (Unicode format)
	 * @param value
	 * @return converted value
	 */
	String toDisplay(String value);
	
	/**
	 * Modify value
	 */
	void modifyText(String text, String oldText, String newText, String charset, int offset);
	
	/**
	 * Modify value
	 * @param offset
	 * @param length
	 * @param deltaLength
	 */
	void modifyText(int offset, int length, int deltaLength);
	
	/**
	 * Tells whether the value is asciified
	 * @param value
	 * @return true if the value is asciified
	 */
	boolean isAsciified(String value);
	
} // LTInternational
