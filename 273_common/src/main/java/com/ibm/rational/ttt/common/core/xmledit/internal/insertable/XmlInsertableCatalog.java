/*
 * Exposes every schema of a schemas catalog as one group of schema elements, inserted at a shared
 * position and span. Each getSubItems() call collects the catalog's current schemas, rebuilds the
 * cached list only when that set differs from the cached one, and returns a read-only view of it.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.insertable;

import com.ibm.rational.ttt.common.core.xmledit.ISchemasCatalog;
import com.ibm.rational.ttt.common.core.xmledit.TreeAdvisorOptions;
import com.ibm.rational.ttt.common.core.xmledit.WSXMLEMSG;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertable;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertableCatalog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.eclipse.xsd.XSDSchema;

public class XmlInsertableCatalog extends AbstractConcreteInsertableGroup
        implements IXmlInsertableCatalog {

    private ISchemasCatalog catalog;
    /**
     * There is one entry per schema, in the iteration order of the set they were built from.
     * hasChanged relies on that order.
     */
    private List<XmlInsertableSchemaElements> subitems;
    private TreeAdvisorOptions options;

    public XmlInsertableCatalog(ISchemasCatalog catalog, int position, int span,
            TreeAdvisorOptions options) {
        super(position, span);
        this.catalog = catalog;
        this.options = options;
    }

    @Override
    public List<IXmlInsertable> getSubItems() {
        // Sub-items are rebuilt whenever the set of schemas of the catalog changes
        Collection<XSDSchema> allSchemas = getAllSchemas();
        // The set of schemas is recomputed on every call. The list is rebuilt on first use, or
        // when the set's size or iteration order differs from the cached entries.
        if (subitems == null || hasChanged(allSchemas)) {
            subitems = new ArrayList<XmlInsertableSchemaElements>();
            for (XSDSchema schema : allSchemas) {
                // Each schema group gets this catalog's position, span and options.
                subitems.add(new XmlInsertableSchemaElements(schema,
                        getPosition(), getSpan(), options));
            }
        }
        // Cast as IXmlInsertable
        return Collections.unmodifiableList(subitems);
    }

    @Override
    public boolean isEmpty() {
        return getSubItems().isEmpty();
    }

    @Override
    public String getName() {
        return WSXMLEMSG.INSERTABLE_CATALOG;
    }

    @Override
    public ISchemasCatalog getCatalog() {
        return catalog;
    }

    @Override
    public boolean isSynthetic() {
        return false;
    }

    private Collection<XSDSchema> getAllSchemas() {
        // A HashSet removes duplicates, so a schema returned for more than one namespace gets only
        // one entry.
        HashSet<XSDSchema> ret = new HashSet<XSDSchema>();
        for (String namespace : catalog.getAvailableNamespaceURIs()) {
            for (XSDSchema schema : catalog.getSchemas(namespace)) {
                ret.add(schema);
            }
        }
        return ret;
    }

    private boolean hasChanged(Collection<XSDSchema> newSchemas) {
        // A different count means the catalog changed. For example, 3 schemas against 2 cached
        // entries triggers a rebuild without comparing elements.
        if (newSchemas.size() != subitems.size())
            return true;
        Iterator<XSDSchema> schemaIt = newSchemas.iterator();
        Iterator<XmlInsertableSchemaElements> subIt = subitems.iterator();
        // When the sizes are equal, entries are compared pairwise by identity in iteration order.
        // The first mismatch reports a change.
        while (schemaIt.hasNext()) {
            XSDSchema next = subIt.next().getSchema();
            if (next != schemaIt.next())
                return true;
        }
        return false;
    }

    /**
     * These are the options given at construction and passed on to each schema group.
     */
    public TreeAdvisorOptions getOptions() {
        return options;
    }
}
