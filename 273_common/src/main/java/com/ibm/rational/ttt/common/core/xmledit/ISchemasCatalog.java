/*
 * Lists known namespace URIs and the XSD schemas registered under each one.
 */
package com.ibm.rational.ttt.common.core.xmledit;

import java.util.List;

import org.eclipse.xsd.XSDSchema;

public interface ISchemasCatalog {

    public abstract List<String> getAvailableNamespaceURIs();

    public abstract List<XSDSchema> getSchemas(String namespaceURI);
}
