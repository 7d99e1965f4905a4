/*
 * Extends the group with a query for the items that fit a clipboard, and supplies EMPTY, a shared
 * group with no items.
 */
package com.ibm.rational.ttt.common.core.xmledit.insertable;

import com.ibm.rational.ttt.common.core.xmledit.TreeElementClipboard;
import com.ibm.rational.ttt.common.core.xmledit.WSXMLEMSG;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

public interface IXmlInsertableElementGroup extends IXmlInsertableGroup {
	
	/**
	 * Shared empty group: isEmpty is true and isSynthetic false, it takes its name from the
	 * INSERTABLE_EMPTY message, and both item queries return immutable empty lists.
	 */
	public static final IXmlInsertableElementGroup EMPTY = new IXmlInsertableElementGroup() {
		
		public String getName() {
			return WSXMLEMSG.INSERTABLE_EMPTY;
		}

		public List<IXmlInsertable> getSubItems() {
			return Collections.emptyList();
		}

		public boolean isEmpty() {
			return true;
		}

		// Ignores the clipboard and returns an immutable empty list, so callers must not add to
		// the result.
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
