/*
 * Lists, as insertable generic elements, the global element declarations of one schema that belong
 * to its target name space. The list is built on the first getSubItems call and then cached, and
 * each item takes this group's position, span and options.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.insertable;

import com.ibm.rational.ttt.common.core.xmledit.TreeAdvisorOptions;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertable;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertableElementGroup;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDSchema;

/**
 * The global elements that a schema declares in its target name space.
 */
public class XmlInsertableSchemaElements extends AbstractXmlInsertableSchema implements IXmlInsertableElementGroup {

    /**
     * Null until the first getSubItems call fills it.
     */
    private List<XmlInsertableGenericElement> subItems;

    public XmlInsertableSchemaElements(XSDSchema schema, int position, int span, TreeAdvisorOptions options) {
        super(schema, position, span, options);
    }

    @Override
    public List<IXmlInsertable> getSubItems() {
        if (subItems == null) {
            subItems = new ArrayList<XmlInsertableGenericElement>();
            for (XSDElementDeclaration decl : schema.getElementDeclarations()) {
                // Declarations of imported or included schemas of another name space are theirs.
                if (sameNamespace(decl.getTargetNamespace(), schema.getTargetNamespace()))
                    subItems.add(new XmlInsertableGenericElement(decl, getPosition(), getSpan(), options));
            }
        }
        return Collections.unmodifiableList(subItems);
    }

    /**
     * Name space equality that allows null: two nulls match, while null against a non-null value
     * does not. XmlInsertableSchemaAttributes uses it too.
     */
    static boolean sameNamespace(String ns1, String ns2) {
        return ns1 == null ? ns2 == null : ns1.equals(ns2);
    }
}
