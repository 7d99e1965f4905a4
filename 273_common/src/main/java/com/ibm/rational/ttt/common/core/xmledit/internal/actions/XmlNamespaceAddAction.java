/*
 * Adds a namespace declaration for a URI the caller gives, with or without an explicit prefix. The
 * same URI is both the declared namespace and the label shown for the created declaration.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.actions;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.ttt.common.core.xmledit.IXmlMessage;

public class XmlNamespaceAddAction extends AbstractXmlNamespaceAddAction
{
    private String namespaceURI;
    
	public XmlNamespaceAddAction(IXmlMessage message, XmlElement xmlElement, String prefix, String namespaceURI, int position) {
        super(message, xmlElement, prefix, position);
        this.namespaceURI = namespaceURI;
    }

    /**
     * With no prefix argument, the prefix is left for the superclass to choose.
     */
    public XmlNamespaceAddAction(IXmlMessage message, XmlElement xmlElement, String namespaceURI, int position) {
        super(message, xmlElement, position);
        this.namespaceURI = namespaceURI;
    }

    @Override
    protected String getCreatedNamespaceLabel() {
        return namespaceURI;
    }

    @Override
    protected String getNamespaceURI() {
        return namespaceURI;
    }

}
