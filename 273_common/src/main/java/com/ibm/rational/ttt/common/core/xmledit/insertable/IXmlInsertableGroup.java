/*
 * Defines an insertable that holds a list of sub-items, with flags for being empty and for being
 * synthetic. It also supplies EMPTY, a shared instance that has no sub-items.
 */
package com.ibm.rational.ttt.common.core.xmledit.insertable;

import com.ibm.rational.ttt.common.core.xmledit.WSXMLEMSG;

import java.util.Collections;
import java.util.List;

public interface IXmlInsertableGroup extends IXmlInsertable {

	List<IXmlInsertable> getSubItems();

	boolean isEmpty();

	boolean isSynthetic();
	
	/**
	 * Reports isEmpty true to match its empty sub-item list, and isSynthetic false; the list is
	 * immutable, so adding to it throws.
	 */
	public static final IXmlInsertableGroup EMPTY = new IXmlInsertableGroup() {
			
			public String getName() {
				return WSXMLEMSG.INSERTABLE_EMPTY;
			}

			public List<IXmlInsertable> getSubItems() {
				return Collections.emptyList();
			}

			public boolean isEmpty() {
				return true;
			}

			public boolean isSynthetic() {
				return false;
			}
	};
	
}
