/*
 * Supplies a Citrix session's child elements to the editor tree. Each method casts the parent to
 * CitrixSession. getChildren fills an array by index up to getElementCount, and hasChildren is
 * true only when that count is above zero.
 */
package com.ibm.rational.test.lt.ui.citrix.testeditor.content;

import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixSession;

import java.util.List;

public class CitrixContentSession extends AbstractCitrixContent {

	public CitrixContentSession() {
		super();
	}

	public Object[] getChildren(Object p_parent) {
		CitrixSession c = (CitrixSession) p_parent;
		int size = c.getElementCount();
		Object[] children = new Object[size];
		for (int i = 0; i < size; ++i) {
			children[i] = c.getElement(i);
		}
		return children;
	}

	/**
	 * Returns whatever the session's getElements gives, rather than building a new list.
	 */
	public List getChildrenAsList(Object p_parent) {
		CitrixSession c = (CitrixSession) p_parent;
		return c.getElements();
	}

	public boolean hasChildren(Object p_parent) {
		CitrixSession cw = (CitrixSession) p_parent;
		return (cw.getElementCount() > 0);
	}
}
