/*
 * Decides where iterators stop, and optionally limits how far they climb.
 */
package com.ibm.rational.test.lt.logviewer.forms.dc.iterator;

public abstract class Matcher {
	public abstract boolean matches(Object element);

	/**
	 * Returning true stops an iterator from climbing above this element.
	 */
	public boolean isTopElement(Object object) {
		// false by default
		return false;
	}
}
