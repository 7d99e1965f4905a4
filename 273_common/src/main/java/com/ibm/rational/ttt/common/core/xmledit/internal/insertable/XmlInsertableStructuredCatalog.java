/*
 * Adds no behavior to XmlInsertableCatalog; it only carries the IXmlInsertableStructuredCatalog
 * marker, and the constructor passes every argument through unchanged.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.insertable;

import com.ibm.rational.ttt.common.core.xmledit.ISchemasCatalog;
import com.ibm.rational.ttt.common.core.xmledit.TreeAdvisorOptions;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertableStructuredCatalog;

/**
 * The global elements of a catalog's schemas, one group a schema.
 */
public class XmlInsertableStructuredCatalog extends XmlInsertableCatalog implements IXmlInsertableStructuredCatalog {

    public XmlInsertableStructuredCatalog(ISchemasCatalog catalog, int position, int span, TreeAdvisorOptions options) {
        super(catalog, position, span, options);
    }
}
