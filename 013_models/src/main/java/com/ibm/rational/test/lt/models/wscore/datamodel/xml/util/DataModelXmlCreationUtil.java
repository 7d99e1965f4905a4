package com.ibm.rational.test.lt.models.wscore.datamodel.xml.util;

import com.ibm.rational.test.lt.models.wscore.datamodel.XmlElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.ContainsQuery;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.ExactEquality;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.NodeListExpression;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElementQuery;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlFactory;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XpathExpression;

/**
 * Creates the queries of the xml package: XPath node list expressions and the comparisons of a
 * document with a reference element.
 */
public final class DataModelXmlCreationUtil {

	private DataModelXmlCreationUtil() {
	}

	/**
	 * An XPath expression whose result is the list of the nodes that it selects.
	 */
	public static NodeListExpression createNodeListExpression(String expression) {
		NodeListExpression exp = XmlFactory.eINSTANCE.createNodeListExpression();
		exp.setExpression(expression);
		exp.setKindOfExpression(XpathExpression.NODESET_RESULT);
		return exp;
	}

	/**
	 * A query true for a document equal to the reference element.
	 */
	public static ExactEquality createDocumentEqualsExpression(XmlElement reference, boolean nameSpaceAware, boolean attributeAware, boolean textNodeAware) {
		ExactEquality query = XmlFactory.eINSTANCE.createExactEquality();
		initElementQuery(query, reference, nameSpaceAware, attributeAware, textNodeAware);
		return query;
	}

	/**
	 * A query true for a document that contains the reference element.
	 */
	public static ContainsQuery createDocumentContainsQueryExpression(XmlElement reference, boolean nameSpaceAware, boolean attributeAware, boolean textNodeAware) {
		ContainsQuery query = XmlFactory.eINSTANCE.createContainsQuery();
		initElementQuery(query, reference, nameSpaceAware, attributeAware, textNodeAware);
		return query;
	}

	private static void initElementQuery(XmlElementQuery query, XmlElement reference, boolean nameSpaceAware, boolean attributeAware, boolean textNodeAware) {
		query.setReferenceXmlElement(reference);
		query.setNameSpaceAware(nameSpaceAware);
		query.setAttributeAware(attributeAware);
		query.setTextNodeAware(textNodeAware);
	}
}
