/*
 * An insertable element group that also returns an ISchemasCatalog.
 */
package com.ibm.rational.ttt.common.core.xmledit.insertable;

import com.ibm.rational.ttt.common.core.xmledit.ISchemasCatalog;

public interface IXmlInsertableCatalog extends IXmlInsertableElementGroup {

	ISchemasCatalog getCatalog();

}
