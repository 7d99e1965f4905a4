/*
 * Offers an attribute for insertion through an XSD attribute use. The add action receives the use
 * itself, while name and namespace matching go through the resolved declaration.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.insertable;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.ttt.common.core.xmledit.IXmlMessage;
import com.ibm.rational.ttt.common.core.xmledit.action.IXmlAction;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertableSimpleProperty;
import com.ibm.rational.ttt.common.core.xmledit.internal.actions.XmlAttributeDeclarationAddAction;

import org.eclipse.xsd.XSDAttributeDeclaration;
import org.eclipse.xsd.XSDAttributeUse;

public class XmlInsertableAttributeUse extends AbstractXmlInsertableAttribute
        implements IXmlInsertableSimpleProperty {

    private XSDAttributeUse attributeUse;

    public XmlInsertableAttributeUse(XSDAttributeUse attributeUse,
            int position, int span) {
        super(position, span);
        // As with any attribute, only a span of 0 or 1 is allowed.
        if (span > 1) {
            throw new IllegalArgumentException("span must be 0 or 1 for attributes");
        }
        this.attributeUse = attributeUse;
    }

    @Override
    public IXmlAction getCreateAction(IXmlMessage message,
            XmlElement xmlElement) {
        // The use itself, not only its declaration, is handed to the add action. The flag is true
        // only when span is 1.
        return new XmlAttributeDeclarationAddAction(message, xmlElement,
                attributeUse, getPosition(), span == 1);
    }

    // -------------------------------------------------------------------------
    // Specializations 
    // -------------------------------------------------------------------------

    @Override
    protected XSDAttributeDeclaration getAttributeDeclaration() {
        // getResolvedAttributeDeclaration follows an attribute reference to the declaration it
        // points to. The name, namespace and alias URI used by the inherited methods therefore
        // come from that declaration, not from the reference.
        return attributeUse.getAttributeDeclaration().getResolvedAttributeDeclaration();
    }
}
