/*
 * Answers SWT accessibility name queries with one fixed string supplied at construction.
 */
package com.ibm.rational.ui.common;

class AccessibleNameAdapter extends org.eclipse.swt.accessibility.AccessibleAdapter {

	private final String accessableName;

	AccessibleNameAdapter(String accessableName) {
		this.accessableName = accessableName;
	}

	/**
	 * Ignores the event's child ID, so every element queried through this adapter gets the same
	 * name.
	 */
	public void getName(org.eclipse.swt.accessibility.AccessibleEvent e) {
		e.result = accessableName;
	}
}
