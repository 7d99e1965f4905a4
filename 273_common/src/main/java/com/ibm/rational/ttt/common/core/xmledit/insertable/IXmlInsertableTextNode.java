/*
 * Marker subtype of insertable element with no methods of its own.
 */
package com.ibm.rational.ttt.common.core.xmledit.insertable;

public interface IXmlInsertableTextNode extends IXmlInsertableElement {

}
