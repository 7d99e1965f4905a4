/*
 * Adds to the group a query for the simple properties that fit a clipboard, and supplies EMPTY, a
 * shared group with no items.
 */
package com.ibm.rational.ttt.common.core.xmledit.insertable;

import com.ibm.rational.ttt.common.core.xmledit.TreeElementClipboard;
import com.ibm.rational.ttt.common.core.xmledit.WSXMLEMSG;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

public interface IXmlInsertableSimplePropertyGroup extends IXmlInsertableGroup {
	
	/**
	 * Shared empty property group: isEmpty is true and isSynthetic false, it takes its name from
	 * INSERTABLE_EMPTY, and it returns immutable empty lists whatever clipboard is given.
	 */
	public static final IXmlInsertableSimplePropertyGroup EMPTY = new IXmlInsertableSimplePropertyGroup() {
		
		public String getName() {
			return WSXMLEMSG.INSERTABLE_EMPTY;
		}

		public List<IXmlInsertable> getSubItems() {
			return Collections.emptyList();
		}

		public boolean isEmpty() {
			return true;
		}

		public Collection<IXmlInsertable> getCompatibleItems(
				TreeElementClipboard clipboard) {
			return Collections.emptyList();
		}

		public boolean isSynthetic() {
			return false;
		}
		
	};
	
	Collection<IXmlInsertable> getCompatibleItems(TreeElementClipboard clipboard);
}
