package com.ibm.rational.test.lt.models.wscore.datamodel.impl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

class CollectionUtil {

	/**  Answers true if the collections contains the same elements and in the same order    */
	public static boolean exactlyEquals(Collection c1, Collection c2) {
		if (c1.size() != c2.size()) return false;
		
		Iterator i1 = c1.iterator();
		Iterator i2 = c2.iterator();
		while (i1.hasNext() && i2.hasNext()) {
			Object o1 = i1.next();
			Object o2 = i2.next();
			if (o1 == null) {
				if (o2 != null) return false;
			
			} else if (o1.getClass().isArray()) {
				if (o2 == null || !o2.getClass().isArray()) return false;
				// Array contents are compared in order, recursing for nested arrays, primitive ones
				// too.
				if (!Objects.deepEquals(o1, o2)) return false;
				
			} else if (!o1.equals(o2)) {
				return false;
			}
		}
		// Collections are the same if both iterators are finished
		return !i1.hasNext() && !i2.hasNext();
	}

	/** Answers true if the collections have same elements */
	public static boolean equalElements(Collection c1, Collection c2) {
		// Working on a copy leaves c1 untouched, and duplicates must match in count, for example
		// [a,a,b] against [a,b,b] fails.
		List l1 = new ArrayList(c1);
		for (Object oNext : c2) {
			if (!remove(oNext, l1)) return false;
		}
		return l1.size() == 0;  // same element
	}

	private static boolean remove(Object o, List l) {
		boolean removed = l.remove(o);
		// List.remove relies on equals, which arrays don't override, so matching falls back to
		// comparing contents.
		if (!removed && o != null && o.getClass().isArray()) {
			for (Iterator i = l.iterator(); i.hasNext();) {
				Object next = i.next();
				if (next != null && next.getClass().isArray() && Objects.deepEquals(o, next)) {
					i.remove();
					removed = true;
					break;
				}
			}
		}
		return removed;
	}

}
