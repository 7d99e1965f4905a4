/*
 * Ordered list of TestElements keyed by owner id, used to merge occurrences into grouped nodes.
 */
package com.ibm.rational.test.lt.logviewer.forms.dc.provider;

import java.util.ArrayList;

public class TestElementList {
	private ArrayList<TestElement> elements = new ArrayList<TestElement>();

	/**
	 * Linear search by owner id. An occurrence with a known id joins that element; otherwise a new
	 * element under parent is appended, which keeps first-seen order.
	 */
	public void add(EventOccurrence child, TestElement parent) {
		String childId = child.getEvent().getOwnerId();
		for (TestElement e : elements) {
			if (e.getId().equals(childId)) {
				e.addRealization(child);
				return;
			}
		}
		TestElement e = new TestElement(child, parent);
		elements.add(e);
	}

	public Object[] toArray() {
		return elements.toArray();
	}

	public boolean isEmpty() {
		return elements.isEmpty();
	}

	public ArrayList<TestElement> getElements() {
		return elements;
	}
}
