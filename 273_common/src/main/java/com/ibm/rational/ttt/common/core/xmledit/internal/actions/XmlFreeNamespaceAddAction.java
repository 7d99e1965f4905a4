package com.ibm.rational.ttt.common.core.xmledit.internal.actions;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.ttt.common.core.xmledit.IXmlMessage;
import com.ibm.rational.ttt.common.core.xmledit.WSXMLEMSG;

import org.eclipse.osgi.util.NLS;

public class XmlFreeNamespaceAddAction extends AbstractXmlNamespaceAddAction
{
    private static final String DEFAULT_TARGET_NS = "http://"; //$NON-NLS-1$

    public XmlFreeNamespaceAddAction(IXmlMessage message, XmlElement xmlElement, int position) {
        super(message, xmlElement, position);
    }
    
    /**
     * Variant that takes an explicit prefix; the other constructor leaves the prefix to the
     * superclass.
     */
    public XmlFreeNamespaceAddAction(IXmlMessage message, XmlElement xmlElement, String prefix, int position) {
        super(message, xmlElement, prefix, position);
    }

    public String getCreatedNamespaceLabel() {
        return NLS.bind(WSXMLEMSG.ACTION_ADD, WSXMLEMSG.INSERTABLE_NAMESPACE);
    }
    
    @Override
    protected String getNamespaceURI() {
        return DEFAULT_TARGET_NS;
    }

}
