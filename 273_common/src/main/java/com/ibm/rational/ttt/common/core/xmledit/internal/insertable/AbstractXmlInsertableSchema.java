/*
 * A group that offers the insertables of one XSD schema and names itself after the schema's target
 * namespace. It keeps a schemas catalog as its context. If setContext was never called,
 * getSchemasContext() lazily creates a catalog holding only this schema and stores it. Subclasses
 * build the sub-items, and isEmpty() depends on them.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.insertable;

import com.ibm.rational.ttt.common.core.xmledit.ISchemasCatalog;
import com.ibm.rational.ttt.common.core.xmledit.TreeAdvisorOptions;
import com.ibm.rational.ttt.common.core.xmledit.WSXMLEMSG;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertableSchema;
import com.ibm.rational.ttt.common.core.xmledit.internal.SingleSchemaCatalog;

import org.eclipse.core.runtime.Path;
import org.eclipse.emf.common.util.URI;
import org.eclipse.osgi.util.NLS;
import org.eclipse.xsd.XSDSchema;
import org.eclipse.xsd.XSDTypeDefinition;

/**
 * A schema insertable group for which a specific context can be set
 * (using {@link IXmlContextualizedGroup#setContext(ISchemasCatalog, XSDTypeDefinition)}).
 * 
 * If no context is set, the current schema is considered.
 */
public abstract class AbstractXmlInsertableSchema extends
        AbstractConcreteInsertableGroup implements IXmlInsertableSchema,
        IXmlContextualizedGroup {

    protected final XSDSchema schema;
    protected final TreeAdvisorOptions options;
    
    /**
     * This starts null and is filled either by setContext or by the first call to
     * getSchemasContext().
     */
    private ISchemasCatalog schemasCatalog;

    public AbstractXmlInsertableSchema(XSDSchema schema, int position, int span, TreeAdvisorOptions options) {
        super(position, span);
        this.schema = schema;
        this.options = options;
    }

    @Override
    public String getName() {
        // A schema with no target namespace is labelled by its resource name instead. For example,
        // a schema loaded from a file named a.xsd is labelled using "a.xsd".
        if (schema.getTargetNamespace() == null) {
            return NLS.bind(WSXMLEMSG.INSERTABLE_ANONYMOUS_NS, getResourceName());
        }
        return schema.getTargetNamespace();
    }

    /**
     * A file URI gives the last segment of its file path, and other URIs give their own last
     * segment. A schema with no resource gives a fixed placeholder text.
     */
    private String getResourceName() {
        if (schema.eResource() != null) {
            URI uri = schema.eResource().getURI();
            String fileString = uri.toFileString();
            if (fileString == null) {
                return uri.lastSegment();
            }
            Path path = new Path(fileString);
            return path.lastSegment();
        }
        return WSXMLEMSG.INSERTABLE_UNKNOWN_RESOURCE;
    }

    @Override
    public boolean isEmpty() {
        return getSubItems().isEmpty();
    }

    // -------------------------------------------------------------------------
    // IXmlInsertableSchema
    // -------------------------------------------------------------------------

    @Override
    public XSDSchema getSchema() {
        return schema;
    }

    // -------------------------------------------------------------------------
    // IXmlContextualizedGroup
    // -------------------------------------------------------------------------

    @Override
    public void setContext(ISchemasCatalog catalog,
            XSDTypeDefinition localScope) {
        // Only the catalog is kept. The local scope argument is not used by this group.
        this.schemasCatalog = catalog;
    }

    /**
     * @return the context that was set using {@link #setContext(ISchemasCatalog, XSDTypeDefinition)}.
     * If it was not set, a catalog holding only {@link #schema} is returned.
     */
    protected final ISchemasCatalog getSchemasContext() {
        // The default catalog is stored after it is created. Any later setContext call replaces
        // it.
        if (schemasCatalog == null) {
            schemasCatalog = new SingleSchemaCatalog(schema);
        }

        return schemasCatalog;
    }
}
