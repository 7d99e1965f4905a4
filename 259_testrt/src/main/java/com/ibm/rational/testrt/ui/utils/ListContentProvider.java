package com.ibm.rational.testrt.ui.utils;

import java.util.Collection;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Content of a table, list or tree viewer whose input is a collection or an array: its elements, in
 * their order; nothing for any other input. The elements have no children unless a subclass gives
 * them some.
 */
public class ListContentProvider implements ITreeContentProvider {

	public Object[] getElements(Object inputElement) {
		if (inputElement instanceof Collection<?>) return ((Collection<?>) inputElement).toArray();
		if (inputElement instanceof Object[]) return (Object[]) inputElement;
		return new Object[0];
	}

	public Object[] getChildren(Object parentElement) {
		return new Object[0];
	}

	public Object getParent(Object element) {
		return null;
	}

	public boolean hasChildren(Object element) {
		return false;
	}

	public void dispose() {
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}
}
