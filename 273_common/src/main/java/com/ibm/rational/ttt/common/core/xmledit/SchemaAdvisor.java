package com.ibm.rational.ttt.common.core.xmledit;

import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertableGroup;
import com.ibm.rational.ttt.common.core.xmledit.internal.SingleSchemaCatalog;
import com.ibm.rational.ttt.common.core.xmledit.internal.insertable.XmlInsertableElementGroup;
import com.ibm.rational.ttt.common.core.xmledit.internal.insertable.XmlInsertableGenericElement;

import java.util.Iterator;

import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDSchema;

/**
 * Lists the global element declarations of one schema as insertable roots.
 */
public class SchemaAdvisor {
    private final XSDSchema schema;

    private final TreeAdvisorOptions options;

    public SchemaAdvisor (XSDSchema schema, TreeAdvisorOptions options) {
        this.schema = schema;
        this.options = options;
    }

    /**
     * return a hierarchy describing all root elemnets defined in associated schema. Returned value is valid for the current
     * list of imports and includes in the associated schema.
     */
    public IXmlInsertableGroup getRootElements() {
        XmlInsertableElementGroup group= new XmlInsertableElementGroup();
        // Only global declarations of this schema are listed, in the order the schema returns
        // them.
        for (Iterator<?> it =schema.getElementDeclarations().iterator(); it.hasNext(); ) {
            XSDElementDeclaration elemDecl= (XSDElementDeclaration) it.next();

            group.addItem( new XmlInsertableGenericElement(elemDecl, -1, 0, options));
        }

        // The context limits lookups to this single schema and gives no local type scope.
        group.setContext (new SingleSchemaCatalog(schema), null);

        return group;
    }
}
