package com.ibm.rational.test.lt.models.wscore.datamodel.xml;

import org.eclipse.emf.ecore.EFactory;

/**
 * The <b>Factory</b> for the model. It provides a create method for each non-abstract class of the model.
 *
 * @see com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlPackage
 * @generated
 */
public interface XmlFactory extends EFactory {
	/** The singleton instance of the factory. @generated */
	XmlFactory eINSTANCE = com.ibm.rational.test.lt.models.wscore.datamodel.xml.impl.XmlFactoryImpl.init();

	/** @generated */
	NodeListExpression createNodeListExpression();

	/** @generated */
	ExactEquality createExactEquality();

	/** @generated */
	ContainsQuery createContainsQuery();

	/** @generated */
	/** An element of the model's XML tree ({@link com.ibm.rational.test.lt.models.wscore.datamodel.DatamodelFactory#createXmlElement()}). */
	XmlElement createXmlElement();

	/** A text node of the model's XML tree. */
	TextNodeElement createTextNodeElement();

	XmlPackage getXmlPackage();
} // XmlFactory
