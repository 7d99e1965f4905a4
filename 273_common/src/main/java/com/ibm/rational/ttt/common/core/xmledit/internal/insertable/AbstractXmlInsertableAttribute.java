/*
 * Describes an attribute the editor can insert, where the attribute's name and namespace come from
 * an XSD attribute declaration supplied by each subclass. The paste compatibility check, the name,
 * the pin id and the paste action all read that declaration through getAttributeDeclaration(), so
 * subclasses decide only where the declaration comes from and how it is created.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.insertable;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.test.lt.models.wscore.utils.util.StringUtil;
import com.ibm.rational.ttt.common.core.xmledit.IXmlMessage;
import com.ibm.rational.ttt.common.core.xmledit.TreeElementClipboard;
import com.ibm.rational.ttt.common.core.xmledit.action.IXmlAction;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertableSimpleProperty;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlPinnableInsertable;
import com.ibm.rational.ttt.common.core.xmledit.internal.actions.SimplePropertyPasteAction;

import org.eclipse.xsd.XSDAttributeDeclaration;

public abstract class AbstractXmlInsertableAttribute extends
        AbstractConcreteInsertable implements IXmlInsertableSimpleProperty,
        IXmlPinnableInsertable {

    protected AbstractXmlInsertableAttribute(int position, int span) {
        super(position, span);
    }

    /**
     * Every other method here reads the name, target namespace or alias URI from this result, so
     * it must not return null.
     */
    protected abstract XSDAttributeDeclaration getAttributeDeclaration();

    // -------------------------------------------------------------------------
    // IXmlInsertable 
    // -------------------------------------------------------------------------

    @Override
    public boolean isCompatible(TreeElementClipboard clipboard) {
        // Only clipboard content that can be read as a simple property can be pasted as an
        // attribute; anything else gives null and is rejected.
        SimpleProperty attribute = clipboard.getContentAsSimpleProperty();
        if (attribute == null)
            return false;

        // A namespace declaration such as an xmlns attribute is never accepted here, even though
        // it is held as a simple property.
        if (StringUtil.extractsNamespacePrefixFromNamespaceDeclaration(attribute
                .getName()) != null) {
            return false;
        }

        // parts[0] is the prefix and parts[1] the local name. A missing or unresolvable prefix
        // leaves nsURI null, so the name counts as unqualified.
        String[] parts = StringUtil.splitQName(attribute.getName());
        String nsURI = null;
        if (parts[0] != null)
            nsURI = clipboard.getNamespaceUriForPrefix(parts[0]);

        // Namespaces match when both are absent or both are equal. For example, "tns:id" with tns
        // bound to "urn:a" matches a declaration named "id" in "urn:a", while a bare "id" does
        // not.
        if (nsURI == null && getAttributeDeclaration().getTargetNamespace() == null
                || nsURI != null
                && nsURI.equals(getAttributeDeclaration().getTargetNamespace())) {
            if (parts[1].equals(getAttributeDeclaration().getName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isNamespace() {
        return false;
    }

    @Override
    public String getName() {

        return getAttributeDeclaration().getName();
    }

    // -------------------------------------------------------------------------
    // IXmlInsertableSimpleProperty
    // -------------------------------------------------------------------------

    @Override
    public IXmlAction getPasteAction(IXmlMessage message, XmlElement xmlElement,
            TreeElementClipboard clipboard) {
        // The paste action inserts at the position given at creation.
        return new SimplePropertyPasteAction(message, xmlElement, clipboard,
                getPosition(), 0);
    }

    // -------------------------------------------------------------------------
    // IXmlPinnableInsertable 
    // -------------------------------------------------------------------------

    @Override
    public String getId() {
        return getAttributeDeclaration().getAliasURI();
    }

    @Override
    public String getCategory() {
        return "attribute";
    }
}
