/*
 * Marker subtype of element group that declares no methods of its own.
 */
package com.ibm.rational.ttt.common.core.xmledit.insertable;

public interface IXmlInsertableHeaderGroup extends IXmlInsertableElementGroup {

}
