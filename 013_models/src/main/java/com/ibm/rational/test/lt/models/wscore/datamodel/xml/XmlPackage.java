package com.ibm.rational.test.lt.models.wscore.datamodel.xml;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;

/**
 * The <b>Package</b> for the model. It contains accessors for the meta objects to represent each class
 * and each feature of each class.
 *
 * @see com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlFactory
 * @model kind="package"
 * @generated
 */
public interface XmlPackage extends EPackage {
	/** The package name. @generated */
	String eNAME = "xml"; //$NON-NLS-1$

	/** The package namespace URI. @generated */
	String eNS_URI = "http:///com/ibm/rational/test/lt/models/wscore/datamodel/xml.ecore"; //$NON-NLS-1$

	/** The package namespace name. @generated */
	String eNS_PREFIX = "com.ibm.rational.test.lt.models.wscore.datamodel.xml"; //$NON-NLS-1$

	/** The singleton instance of the package. @generated */
	XmlPackage eINSTANCE = com.ibm.rational.test.lt.models.wscore.datamodel.xml.impl.XmlPackageImpl.init();

	/** The meta object id for the '{@link XpathExpression <em>Xpath Expression</em>}' class. @generated */
	int XPATH_EXPRESSION = 0;
	/** @generated */
	int XPATH_EXPRESSION__EXPRESSION = 0;
	/** @generated */
	int XPATH_EXPRESSION__KIND_OF_EXPRESSION = 1;
	/** @generated */
	int XPATH_EXPRESSION_FEATURE_COUNT = 2;

	/** The meta object id for the '{@link NodeListExpression <em>Node List Expression</em>}' class. @generated */
	int NODE_LIST_EXPRESSION = 1;
	/** @generated */
	int NODE_LIST_EXPRESSION__EXPRESSION = XPATH_EXPRESSION__EXPRESSION;
	/** @generated */
	int NODE_LIST_EXPRESSION__KIND_OF_EXPRESSION = XPATH_EXPRESSION__KIND_OF_EXPRESSION;
	/** @generated */
	int NODE_LIST_EXPRESSION_FEATURE_COUNT = XPATH_EXPRESSION_FEATURE_COUNT + 0;

	/** The meta object id for the '{@link XmlElementQuery <em>Xml Element Query</em>}' class. @generated */
	int XML_ELEMENT_QUERY = 2;
	/** @generated */
	int XML_ELEMENT_QUERY__NAME_SPACE_AWARE = 0;
	/** @generated */
	int XML_ELEMENT_QUERY__ATTRIBUTE_AWARE = 1;
	/** @generated */
	int XML_ELEMENT_QUERY__TEXT_NODE_AWARE = 2;
	/** @generated */
	int XML_ELEMENT_QUERY_FEATURE_COUNT = 3;

	/** The meta object id for the '{@link ExactEquality <em>Exact Equality</em>}' class. @generated */
	int EXACT_EQUALITY = 3;
	/** @generated */
	int EXACT_EQUALITY__NAME_SPACE_AWARE = XML_ELEMENT_QUERY__NAME_SPACE_AWARE;
	/** @generated */
	int EXACT_EQUALITY__ATTRIBUTE_AWARE = XML_ELEMENT_QUERY__ATTRIBUTE_AWARE;
	/** @generated */
	int EXACT_EQUALITY__TEXT_NODE_AWARE = XML_ELEMENT_QUERY__TEXT_NODE_AWARE;
	/** @generated */
	int EXACT_EQUALITY_FEATURE_COUNT = XML_ELEMENT_QUERY_FEATURE_COUNT + 0;

	/** The meta object id for the '{@link XmlQuery <em>Xml Query</em>}' class. @generated */
	int XML_QUERY = 4;
	/** @generated */
	int XML_QUERY_FEATURE_COUNT = 0;

	/** The meta object id for the '{@link ContainsQuery <em>Contains Query</em>}' class. @generated */
	int CONTAINS_QUERY = 5;
	/** @generated */
	int CONTAINS_QUERY__NAME_SPACE_AWARE = XML_ELEMENT_QUERY__NAME_SPACE_AWARE;
	/** @generated */
	int CONTAINS_QUERY__ATTRIBUTE_AWARE = XML_ELEMENT_QUERY__ATTRIBUTE_AWARE;
	/** @generated */
	int CONTAINS_QUERY__TEXT_NODE_AWARE = XML_ELEMENT_QUERY__TEXT_NODE_AWARE;
	/** @generated */
	int CONTAINS_QUERY_FEATURE_COUNT = XML_ELEMENT_QUERY_FEATURE_COUNT + 0;

	/** @generated */
	EClass getXpathExpression();
	/** @generated */
	EAttribute getXpathExpression_Expression();
	/** @generated */
	EAttribute getXpathExpression_KindOfExpression();
	/** @generated */
	EClass getNodeListExpression();
	/** @generated */
	EClass getXmlElementQuery();
	/** @generated */
	EAttribute getXmlElementQuery_NameSpaceAware();
	/** @generated */
	EAttribute getXmlElementQuery_AttributeAware();
	/** @generated */
	EAttribute getXmlElementQuery_TextNodeAware();
	/** @generated */
	EClass getExactEquality();
	/** @generated */
	EClass getXmlQuery();
	/** @generated */
	EClass getContainsQuery();

	/** The factory that creates instances of the model. @generated */
	XmlFactory getXmlFactory();

	/**
	 * Defines literals for the meta objects that represent each class and each feature of each class.
	 * @generated
	 */
	interface Literals {
		/** @generated */
		EClass XPATH_EXPRESSION = eINSTANCE.getXpathExpression();
		/** @generated */
		EAttribute XPATH_EXPRESSION__EXPRESSION = eINSTANCE.getXpathExpression_Expression();
		/** @generated */
		EAttribute XPATH_EXPRESSION__KIND_OF_EXPRESSION = eINSTANCE.getXpathExpression_KindOfExpression();
		/** @generated */
		EClass NODE_LIST_EXPRESSION = eINSTANCE.getNodeListExpression();
		/** @generated */
		EClass XML_ELEMENT_QUERY = eINSTANCE.getXmlElementQuery();
		/** @generated */
		EAttribute XML_ELEMENT_QUERY__NAME_SPACE_AWARE = eINSTANCE.getXmlElementQuery_NameSpaceAware();
		/** @generated */
		EAttribute XML_ELEMENT_QUERY__ATTRIBUTE_AWARE = eINSTANCE.getXmlElementQuery_AttributeAware();
		/** @generated */
		EAttribute XML_ELEMENT_QUERY__TEXT_NODE_AWARE = eINSTANCE.getXmlElementQuery_TextNodeAware();
		/** @generated */
		EClass EXACT_EQUALITY = eINSTANCE.getExactEquality();
		/** @generated */
		EClass XML_QUERY = eINSTANCE.getXmlQuery();
		/** @generated */
		EClass CONTAINS_QUERY = eINSTANCE.getContainsQuery();
	}
} // XmlPackage
