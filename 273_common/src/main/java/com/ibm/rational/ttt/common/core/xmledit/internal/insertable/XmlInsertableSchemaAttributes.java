/*
 * Lists, as insertable items, the global attribute declarations of one schema that belong to its
 * target name space and that the reference element does not yet carry. The list is built on the
 * first getSubItems call and cached, so an attribute set on the reference element afterwards stays
 * listed until a new instance is made. Each item takes this group's position and span.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.insertable;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.ttt.common.core.xmledit.TreeAdvisorOptions;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertable;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertableSimplePropertyGroup;
import com.ibm.rational.ttt.common.core.xmledit.internal.type.XSDTypeAdvisor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.eclipse.xsd.XSDAttributeDeclaration;
import org.eclipse.xsd.XSDSchema;

/**
 * The global attributes that a schema declares in its target name space, less those that the
 * reference element already has.
 */
public class XmlInsertableSchemaAttributes extends AbstractXmlInsertableSchema implements IXmlInsertableSimplePropertyGroup {

    private final XmlElement referenceElement;
    /**
     * Null until the first getSubItems call fills it.
     */
    private List<XmlInsertableAttributeDeclaration> subItems;

    public XmlInsertableSchemaAttributes(XSDSchema schema, XmlElement referenceElement, int position, int span, TreeAdvisorOptions options) {
        super(schema, position, span, options);
        this.referenceElement = referenceElement;
    }

    @Override
    public List<IXmlInsertable> getSubItems() {
        if (subItems == null) {
            subItems = new ArrayList<XmlInsertableAttributeDeclaration>();
            for (XSDAttributeDeclaration decl : schema.getAttributeDeclarations()) {
                // Declarations that another name space's imported or included schema brings in are
                // skipped; two null name spaces count as the same.
                if (!XmlInsertableSchemaElements.sameNamespace(decl.getTargetNamespace(), schema.getTargetNamespace()))
                    continue;
                // With no reference element, no attribute is filtered out as already set.
                if (referenceElement != null && XSDTypeAdvisor.isAttributeSet(referenceElement, decl))
                    continue;
                subItems.add(new XmlInsertableAttributeDeclaration(decl, getPosition(), getSpan()));
            }
        }
        // Callers get a read-only view of the cached list.
        return Collections.unmodifiableList(subItems);
    }
}
