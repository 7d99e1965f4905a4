package com.ibm.rational.test.lt.models.behavior.common;

import com.ibm.rational.test.common.models.behavior.value.CBValueDataSource;
import com.ibm.rational.test.lt.models.behavior.common.impl.CommonFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

/**
 * The <b>Factory</b> for the model.
 * It provides a create method for each non-abstract class of the model.
 */
public interface CommonFactory extends EFactory 
{
	/**
	 * The singleton instance of the factory.
	 */
	CommonFactory eINSTANCE = CommonFactoryImpl.init();
	/**
	 * Returns a new object of class '<em>Lt If</em>'.
	 */
	LTIf createLTIf();
	/**
	 * Returns a new object of class '<em>Lt Condition</em>'.
	 */
	LTCondition createLTCondition();
	/**
	 * Returns a new object of class '<em>Lt True Container</em>'.
	 */
	LTTrueContainer createLTTrueContainer();
	/**
	 * Returns a new object of class '<em>Lt Comment</em>'.
	 */
	LTComment createLTComment();
	/**
	 * Returns a new object of class '<em>Lt Value</em>'.
	 */
	CBValueDataSource createLTValue();
	/**
	 * Returns a new object of class '<em>Lt Annotation</em>'.
	 */
	LTAnnotation createLTAnnotation();
	/**
	 * Returns a new object of class '<em>Digital Certificate</em>'.
	 */
	DigitalCertificate createDigitalCertificate();
	/**
	 * Returns a new object of class '<em>Applet</em>'.
	 */
	Applet createApplet();
	/**
	 * Returns a new object of class '<em>Applet Input</em>'.
	 */
	AppletInput createAppletInput();
	/**
	 * Returns a new object of class '<em>Applet Output</em>'.
	 */
	AppletOutput createAppletOutput();
	/**
	 * Returns a new object of class '<em>Applet Host</em>'.
	 */
	AppletHost createAppletHost();
	/**
	 * Returns a new object of class '<em>Lt False Container</em>'.
	 */
	LTFalseContainer createLTFalseContainer();
	/**
	 * Returns a new object of class '<em>Lt Left Operand</em>'.
	 */
	LTLeftOperand createLTLeftOperand();
	/**
	 * Returns a new object of class '<em>Lt Right Operand</em>'.
	 */
	LTRightOperand createLTRightOperand();
	/**
	 * Returns a new object of class '<em>Lt Name Value Pair</em>'.
	 */
	LTNameValuePair createLTNameValuePair();
	/**
	 * Returns a new object of class '<em>Lt Name Type Value</em>'.
	 */
	LTNameTypeValue createLTNameTypeValue();

	/**
	 * Returns the package supported by this factory.
	 */
	CommonPackage getCommonPackage();

} //CommonFactory
