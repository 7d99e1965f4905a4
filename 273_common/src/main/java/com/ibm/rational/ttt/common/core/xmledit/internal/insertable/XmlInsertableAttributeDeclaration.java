/*
 * Offers one XSD attribute declaration for insertion, and holds that declaration directly. The
 * inherited logic uses it for matching and naming, and the create action is built from it.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.insertable;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.ttt.common.core.xmledit.IXmlMessage;
import com.ibm.rational.ttt.common.core.xmledit.action.IXmlAction;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertableAttributeDeclaration;
import com.ibm.rational.ttt.common.core.xmledit.internal.actions.XmlAttributeDeclarationAddAction;

import org.eclipse.xsd.XSDAttributeDeclaration;

public class XmlInsertableAttributeDeclaration extends
        AbstractXmlInsertableAttribute implements IXmlInsertableAttributeDeclaration {

    private XSDAttributeDeclaration attributeDeclaration;

    public XmlInsertableAttributeDeclaration(
            XSDAttributeDeclaration attributeDeclaration, int position, int span) {
        super(position, span);
        // An attribute occurs at most once on an element, so a span of 0 or 1 is accepted and
        // larger spans are rejected.
        if (span > 1) {
            throw new IllegalArgumentException("span must be 0 or 1 for attributes");
        }
        this.attributeDeclaration = attributeDeclaration;
    }

    @Override
    public IXmlAction getCreateAction(IXmlMessage message,
            XmlElement xmlElement) {
        // The add action gets the creation position and a flag that is true only when span is 1.
        // For example, span 0 gives false.
        return new XmlAttributeDeclarationAddAction(message, xmlElement,
                attributeDeclaration, getPosition(), span == 1);
    }

    // -------------------------------------------------------------------------
    // Specializations 
    // -------------------------------------------------------------------------

    @Override
    public XSDAttributeDeclaration getAttributeDeclaration() {
        // This is the declaration given to the constructor, without resolving any reference.
        return attributeDeclaration;
    }
}
