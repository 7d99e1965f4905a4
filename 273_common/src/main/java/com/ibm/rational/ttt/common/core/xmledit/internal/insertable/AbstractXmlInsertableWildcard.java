/*
 * A group that expands an XSD wildcard into schema groups, and possibly a local scope group, that
 * can be inserted at its position. setContext must provide the schemas catalog, and the local
 * scope if one is needed, before getSubItems() runs. getSubItems() then reads the wildcard's
 * namespace constraint and calls createSchemaWildcard or createLocalScopeWildcard to build the
 * children. The resulting list is cached in a field and reused afterwards.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.insertable;

import com.ibm.rational.ttt.common.core.xmledit.ISchemasCatalog;
import com.ibm.rational.ttt.common.core.xmledit.TreeAdvisorOptions;
import com.ibm.rational.ttt.common.core.xmledit.WSXMLEMSG;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertable;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertableGroup;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertableSchema;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.eclipse.osgi.util.NLS;
import org.eclipse.xsd.XSDSchema;
import org.eclipse.xsd.XSDTypeDefinition;
import org.eclipse.xsd.XSDWildcard;

public abstract class AbstractXmlInsertableWildcard extends
        AbstractConcreteInsertableGroup implements IXmlContextualizedGroup {

    private ISchemasCatalog schemasCatalog;
    /**
     * This is required: the constructor rejects null.
     */
    private XSDWildcard wildcard;
    /**
     * This is built on the first getSubItems() call and never rebuilt, even if setContext is
     * called again.
     */
    private List<IXmlInsertable> subItems;
    private XSDTypeDefinition localScope;
    protected final TreeAdvisorOptions options;

    public AbstractXmlInsertableWildcard(XSDWildcard wildcard, int position,
            int span, TreeAdvisorOptions options) {
        super(position, span);
        if (wildcard == null)
            throw new IllegalArgumentException("wildcard");

        this.wildcard = wildcard;
        this.options = options;
    }

    // -------------------------------------------------------------------------
    // IXmlContextualizedGroup
    // -------------------------------------------------------------------------

    @Override
    public void setContext(ISchemasCatalog catalog, XSDTypeDefinition localScope) {
        // The local scope is stored only for the "##local" case of an explicit namespace list.
        this.schemasCatalog = catalog;
        this.localScope = localScope;
    }

    protected final ISchemasCatalog getSchemasCatalog() {
        return schemasCatalog;
    }

    // -------------------------------------------------------------------------
    // IXmlInsertableGroup 
    // -------------------------------------------------------------------------

    @Override
    public List<IXmlInsertable> getSubItems() {
        // The catalog is the only source of schemas, so querying without a context fails fast.
        if (schemasCatalog == null)
            throw new IllegalStateException(
                    "setContext must have been invoked before querying sub-items");

        if (subItems == null) {
            Collection<XSDSchema> schemas;
            List<XSDSchema> excluded;

            // Namespace constraint category: 0 = any namespace,
            // 1 = any namespace but the given one, 2 = an explicit list
            switch (wildcard.getNamespaceConstraintCategory().getValue()) {
            // Every schema returned by the catalog gets a group. Groups with nothing to insert are
            // dropped.
            case 0:
                schemas = schemasCatalog.getSchemas(null);
                subItems = new ArrayList<IXmlInsertable>(schemas.size());
                for (XSDSchema schema : schemas) {
                    IXmlInsertableSchema item = createSchemaWildcard(schema);
                    if (!item.isEmpty())
                        subItems.add(item);
                }
                break;

            case 1:
                schemas = schemasCatalog.getSchemas(null);
                // The schemas of the excluded namespace are removed from the full list by
                // contains(). For example, schemas {A, B, C} with B in the excluded namespace give
                // groups for A and C only.
                excluded = schemasCatalog.getSchemas(wildcard.getStringNamespaceConstraint());
                subItems = new ArrayList<IXmlInsertable>(schemas.size());
                for (XSDSchema schema : schemas) {
                    if (!excluded.contains(schema)) {
                        IXmlInsertableSchema item = createSchemaWildcard(schema);
                        if (!item.isEmpty())
                            subItems.add(item);
                    }
                }
                break;

            case 2:
                List<?> namespaces = wildcard.getNamespaceConstraint();
                subItems = new ArrayList<IXmlInsertable>(namespaces.size());
                for (Iterator<?> it = namespaces.iterator(); it.hasNext();) {
                    String constraint = (String) it.next();
                    // A null entry in the explicit list is skipped.
                    if (constraint == null)
                        continue;

                    schemas = schemasCatalog.getSchemas(constraint);
                    // A namespace that no schema in the catalog provides still shows up, as a
                    // placeholder that names it. In this branch, schema groups are added even when
                    // they are empty.
                    if (schemas.isEmpty()) {
                        subItems.add(new XmlInsertablePlaceholder(NLS.bind(
                                WSXMLEMSG.INSERTABLE_UNRESOLVED_PLACEHOLDER,
                                constraint)));
                    } else {
                        for (XSDSchema schema : schemas) {
                            subItems.add(createSchemaWildcard(schema));
                        }
                    }
                }

                // "##local" in the lexical constraint adds one group for unqualified names, built
                // from the local scope passed to setContext.
                if (wildcard.getLexicalNamespaceConstraint().contains("##local")) {
                    subItems.add(createLocalScopeWildcard(localScope));
                }
                break;

            default:
                break;
            }
        }

        return subItems;
    }

    protected abstract IXmlInsertableSchema createSchemaWildcard(XSDSchema schema);

    protected abstract IXmlInsertableGroup createLocalScopeWildcard(XSDTypeDefinition localScope);

    @Override
    public String getName() {
        return WSXMLEMSG.INSERTABLE_XSD_WILDCARDS;
    }

    @Override
    public boolean isEmpty() {
        // This goes through getSubItems(), so it throws the same IllegalStateException if the
        // context is missing.
        return getSubItems().isEmpty();
    }
}
