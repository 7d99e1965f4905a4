/*
 * Offers two entry points that take an XPath string, one with an element and its context and one
 * with a whole Document, and that are declared to return a NodeList; each body throws an Error at
 * once, so neither returns.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.xml.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class NodeListExpressionUtil {
    /**
     * Neither XmlElement argument nor the expression is read. The thrown Error is not an
     * Exception, so a catch block for the declared Exception does not catch it.
     */
    public NodeList evaluateNodeList(XmlElement node, XmlElement contextNode, String xpathString) throws Exception {
        throw new Error("Unresolved compilation problems: \n\tXObject cannot be resolved to a type\n\tXPathAPI cannot be resolved\n\tPrefixResolver cannot be resolved to a type\n\tXNodeSet cannot be resolved to a type\n\tXNodeSet cannot be resolved to a type\n");
    }

    /**
     * Ignores document and xpathFilter, null values included, and throws the same Error.
     */
    public NodeList evaluate(Document document, String xpathFilter) throws Exception {
        throw new Error("Unresolved compilation problems: \n\tXObject cannot be resolved to a type\n\tXPathAPI cannot be resolved\n\tPrefixResolver cannot be resolved to a type\n\tXNodeSet cannot be resolved to a type\n\tXNodeSet cannot be resolved to a type\n");
    }
}
