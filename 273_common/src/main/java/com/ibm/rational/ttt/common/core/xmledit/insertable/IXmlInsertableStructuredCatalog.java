/*
 * Marker subtype of catalog that adds no methods to it.
 */
package com.ibm.rational.ttt.common.core.xmledit.insertable;

public interface IXmlInsertableStructuredCatalog extends IXmlInsertableCatalog {

}
