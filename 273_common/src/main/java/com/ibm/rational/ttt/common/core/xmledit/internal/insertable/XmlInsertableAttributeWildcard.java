/*
 * Turns an XSD attribute wildcard into groups of insertable attributes. The inherited wildcard
 * logic picks the schemas and the local scope, and this class builds one attribute group for each
 * of them, tied to the element the attributes would be added to.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.insertable;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.ttt.common.core.xmledit.TreeAdvisorOptions;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertableGroup;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertableSchema;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertableSimplePropertyGroup;

import org.eclipse.xsd.XSDSchema;
import org.eclipse.xsd.XSDTypeDefinition;
import org.eclipse.xsd.XSDWildcard;

public class XmlInsertableAttributeWildcard extends
        AbstractXmlInsertableWildcard implements IXmlInsertableSimplePropertyGroup {

    /**
     * This is passed unchanged to each child group, so the children know which element they are
     * building attributes for.
     */
    private XmlElement referenceElement;

    public XmlInsertableAttributeWildcard(XSDWildcard wildcard,
            XmlElement referenceElement, int position, int span, TreeAdvisorOptions options) {
        super(wildcard, position, span, options);
        this.referenceElement = referenceElement;
    }

    @Override
    protected IXmlInsertableGroup createLocalScopeWildcard(
            XSDTypeDefinition localScope) {
        // The local scope group keeps the wildcard's position and span, so its entries are
        // inserted at the same place.
        return new XmlInsertableLocalScopeAttributeWildcard(localScope,
                referenceElement, getPosition(), getSpan(), options);
    }

    @Override
    protected IXmlInsertableSchema createSchemaWildcard(XSDSchema schema) {
        // Each schema group shares this wildcard's position and span.
        return new XmlInsertableSchemaAttributes(schema, referenceElement,
                getPosition(), getSpan(), options);
    }

}
