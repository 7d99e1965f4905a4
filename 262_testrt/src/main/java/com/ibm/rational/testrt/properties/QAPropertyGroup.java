/*
 * A property that holds an ordered list of child properties, possibly other groups, instead of a
 * value. addChild and removeChild keep each child's group() pointing at this group or back to
 * null. Value, display and reset do nothing. The group counts as overridden when any child is, and
 * this recurses through nested groups.
 */
package com.ibm.rational.testrt.properties;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public abstract class QAPropertyGroup extends QAProperty {

	// Data members ================================
	private LinkedList<QAProperty> _childs;

	// Constructor ===================================================
	public QAPropertyGroup(String t) {
		super(t);

		_childs = new LinkedList<QAProperty>();
	}

	// Data access ===================================================
	public boolean isGroup() {
		return true;
	}

	public void addChild(QAProperty c) {
		// A null child is ignored.
		if (c == null) {
			return;
		}

		// Duplicates are not checked, so adding the same child twice lists it twice.
		_childs.add(c);
		c.setGroup(this);
	}

	public void removeChild(QAProperty c) {
		// Removes only the first occurrence, and clears the parent only if the child was actually
		// in the list.
		if ((c != null) && _childs.remove(c)) {
			c.setGroup(null);
		}
	}

	public List<QAProperty> children() {
		// Returns the live list, so callers that edit it directly bypass the setGroup bookkeeping.
		return _childs;

	}

	public int count() {
		return _childs.size();

	}

	public int nbGroup() {
		int nbg = 0;

		Iterator<QAProperty> it = _childs.iterator();
		while (it.hasNext()) {
			QAProperty p = it.next();
			if (p.isGroup()) {
				nbg++;
			}
		}
		return nbg;
	}

	public QAProperty property(String name) {
		Iterator<QAProperty> it = _childs.iterator();
		while (it.hasNext()) {
			QAProperty p = it.next();
			// Matches on tag(), not name(); only direct children are searched, the first match
			// wins, and null means none was found.
			if (p.tag().equals(name)) {
				return p;
			}
		}
		return null;
	}

	public String displayValue() {
		return null;
	}

	// Get/Set methods ===================================================
	public Object value() {
		return null;
	}

	public void setValue(Object v) {
	}

	public boolean isOverriden() {
		Iterator<QAProperty> it = _childs.iterator();
		while (it.hasNext()) {
			QAProperty p = it.next();
			if (p.isOverriden()) {
				return true;
			}
		}
		return false;
	}

	public boolean isResetable() {
		return false;
	}

	public void reset() {
	}

}
