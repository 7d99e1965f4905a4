package com.ibm.rational.ttt.common.core.xmledit.internal.insertable;

import com.ibm.rational.ttt.common.core.xmledit.ISchemasCatalog;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertableGroup;

import org.eclipse.xsd.XSDTypeDefinition;

/**
 * AbstractXmlInsertableWildcard throws if getSubItems runs before setContext.
 * AbstractXmlInsertableSchema falls back to its own schema.
 */
public interface IXmlContextualizedGroup extends IXmlInsertableGroup {
    /**
     * Sets the context of this group: a schemas catalog and, for local
     * wildcards, the local scope type. Should be invoked before any call to
     * getSubItems().
     */
    public void setContext(ISchemasCatalog catalog,
            XSDTypeDefinition localScope);
}
