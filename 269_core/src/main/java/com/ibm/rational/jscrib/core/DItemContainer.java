// JScrib, the report writer's document model (the program's own): an item holding other items,
// chained from its first child.
package com.ibm.rational.jscrib.core;

import java.util.ArrayList;
import java.util.List;

public class DItemContainer extends DItem {
	private IDItem firstChild;

	public IDItem getFirstChild() {
		return firstChild;
	}

	public IDItem getLastChild() {
		IDItem last = firstChild;
		while (last != null && last.getNext() != null) {
			last = last.getNext();
		}
		return last;
	}

	/** Appends the item (and the items chained after it) to the children. */
	public void addChild(IDItem child) {
		insertChild(child, getLastChild());
	}

	/** Puts the item after the child given, or first when that is null. */
	public void insertChild(IDItem child, IDItem after) {
		IDItem last = child;
		last.setParent(this);
		while (last.getNext() != null) {
			last = last.getNext();
			last.setParent(this);
		}
		if (after == null) {
			last.setNext(firstChild);
			firstChild = child;
		} else {
			last.setNext(after.getNext());
			after.setNext(child);
		}
	}

	/** @return whether the item was a child and is removed */
	public boolean removeChild(IDItem child) {
		IDItem prev = null;
		for (IDItem i = firstChild; i != null; prev = i, i = i.getNext()) {
			if (i == child) {
				if (prev == null) {
					firstChild = i.getNext();
				} else {
					prev.setNext(i.getNext());
				}
				child.setParent(null);
				child.setNext(null);
				return true;
			}
		}
		return false;
	}

	public void removeChildren() {
		removeAll();
	}

	public void removeAll() {
		firstChild = null;
	}

	public List<IDItem> getChildren() {
		return getChildrenOfClass(IDItem.class);
	}

	/** @return the children that are instances of the class, in order */
	public <T> List<T> getChildrenOfClass(Class<T> clazz) {
		List<T> ret = new ArrayList<T>();
		for (IDItem i = firstChild; i != null; i = i.getNext()) {
			if (clazz.isInstance(i)) {
				ret.add(clazz.cast(i));
			}
		}
		return ret;
	}
}
