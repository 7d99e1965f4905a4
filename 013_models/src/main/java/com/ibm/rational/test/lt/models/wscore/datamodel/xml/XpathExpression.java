package com.ibm.rational.test.lt.models.wscore.datamodel.xml;

import com.ibm.rational.test.lt.models.wscore.datamodel.XmlElement;

import org.w3c.dom.Document;

/**
 * A representation of the model object '<em><b>Xpath Expression</b></em>': an XPath expression and the
 * kind of result that it gives (one of the *_RESULT kinds).
 *
 * @see com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlPackage#getXpathExpression()
 * @model interface="true" abstract="true"
 * @generated
 */
public interface XpathExpression extends XmlQuery {
	/** The kinds of result of an expression. @generated NOT */
	String BOOLEAN_RESULT = "boolean"; //$NON-NLS-1$
	String NODE_RESULT = "node"; //$NON-NLS-1$
	String NODESET_RESULT = "nodeset"; //$NON-NLS-1$
	String NUMBER_RESULT = "number"; //$NON-NLS-1$
	String STRING_RESULT = "string"; //$NON-NLS-1$

	/** @model @generated */
	String getExpression();

	/** @see #getExpression() @generated */
	void setExpression(String value);

	/** @model @generated */
	String getKindOfExpression();

	/** @see #getKindOfExpression() @generated */
	void setKindOfExpression(String value);

	/** Evaluates the expression on an element, the model giving the prefixes that the element lacks. @generated NOT */
	Object evaluate(XmlElement xmlElement, XmlElement xmlElementModel) throws Exception;

	/** Evaluates the expression on a document. @generated NOT */
	Object evaluate(Document doc) throws Exception;
} // XpathExpression
