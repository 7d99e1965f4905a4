/*
 * Holds an ordered, mutable list of insertable items under a fixed localized group name. Any
 * schema catalog and local scope given to setContext are forwarded to each item that is itself a
 * contextualized group.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.insertable;

import com.ibm.rational.ttt.common.core.xmledit.ISchemasCatalog;
import com.ibm.rational.ttt.common.core.xmledit.WSXMLEMSG;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertable;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.xsd.XSDTypeDefinition;

/**
 * Group of insertable items. The context is propagated to the contextualized sub items.
 */
public class XmlInsertableGroup
		extends AbstractXmlInsertableGroup
		implements IXmlContextualizedGroup {

	private ArrayList<IXmlInsertable> items;

	public XmlInsertableGroup() {
		items = new ArrayList<IXmlInsertable>();
	}

	public void addItem(IXmlInsertable item) {
		items.add(item);
	}

	public List<IXmlInsertable> getSubItems() {
		// Returns the live list, not a copy, so changes made by a caller alter this group.
		return items;
	}

	public String getName() {
		return WSXMLEMSG.INSERTABLE_GROUP;
	}

	public void setContext(ISchemasCatalog catalog, XSDTypeDefinition localScope) {
		// Items that are not contextualized groups are skipped. The context is not stored here, so
		// items added after this call do not receive it.
		for (IXmlInsertable item: items) {
			if (!(item instanceof IXmlContextualizedGroup))
				continue;
			((IXmlContextualizedGroup)item).setContext(catalog, localScope);
		}
	}

	public boolean isEmpty() {
		return getSubItems().isEmpty();
	}

	public boolean isSynthetic() {
		// Never synthetic, even with zero or one item.
		return false;
	}
}
