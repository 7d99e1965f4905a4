/*
 * Base type of every insertable item, which exposes only a name.
 */
package com.ibm.rational.ttt.common.core.xmledit.insertable;

public interface IXmlInsertable {

	String getName();

}
