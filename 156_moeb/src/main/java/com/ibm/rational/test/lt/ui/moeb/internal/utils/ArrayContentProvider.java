package com.ibm.rational.test.lt.ui.moeb.internal.utils;

/**
 * Rows of a viewer: the elements given when it is made, whatever the viewer's input (which only
 * resets the rows); without them, the elements of a collection or array input.
 */
public class ArrayContentProvider extends ListContentProvider {

	private final Object[] elements;

	public ArrayContentProvider() {
		this(null);
	}

	public ArrayContentProvider(Object[] elements) {
		this.elements = elements;
	}

	@Override
	public Object[] getElements(Object input) {
		return elements != null ? elements : super.getElements(input);
	}
}
