/*
 * Gives an item a string id and a category string, and has no other members.
 */
package com.ibm.rational.ttt.common.core.xmledit.insertable;

public interface IXmlPinnableInsertable {

	String getId();

	String getCategory();

}
