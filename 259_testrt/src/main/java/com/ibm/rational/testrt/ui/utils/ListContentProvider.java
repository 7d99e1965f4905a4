package com.ibm.rational.testrt.ui.utils;

import java.util.Collection;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Content of a table or list viewer whose input is a collection or an array: its elements, in their
 * order; nothing for any other input.
 */
public class ListContentProvider implements IStructuredContentProvider {

	public Object[] getElements(Object inputElement) {
		if (inputElement instanceof Collection<?>) return ((Collection<?>) inputElement).toArray();
		if (inputElement instanceof Object[]) return (Object[]) inputElement;
		return new Object[0];
	}

	public void dispose() {
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}
}
