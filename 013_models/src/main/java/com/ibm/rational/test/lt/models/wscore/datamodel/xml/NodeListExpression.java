package com.ibm.rational.test.lt.models.wscore.datamodel.xml;

import com.ibm.rational.test.lt.models.wscore.datamodel.XmlElement;

import javax.xml.transform.TransformerException;

import org.w3c.dom.NodeList;

/**
 * A representation of the model object '<em><b>Node List Expression</b></em>': an XPath expression
 * selecting nodes.
 *
 * @see com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlPackage#getNodeListExpression()
 * @model
 * @generated
 */
public interface NodeListExpression extends XpathExpression {
	/** The nodes that the expression selects in the element. @generated NOT */
	NodeList evaluateNodeList(XmlElement xmlElement, XmlElement model) throws TransformerException;
} // NodeListExpression
