/*
 * A group of insertables that also returns an XSDSchema.
 */
package com.ibm.rational.ttt.common.core.xmledit.insertable;

import org.eclipse.xsd.XSDSchema;

public interface IXmlInsertableSchema extends IXmlInsertableGroup {

	XSDSchema getSchema();

}
