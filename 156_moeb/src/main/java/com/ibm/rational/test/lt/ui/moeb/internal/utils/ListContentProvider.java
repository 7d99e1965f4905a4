package com.ibm.rational.test.lt.ui.moeb.internal.utils;

import java.util.Collection;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Rows of a table, tree or combo viewer: the elements of a collection or array input, with no
 * children of their own; subclasses wrap their model and answer its children.
 */
public class ListContentProvider implements ITreeContentProvider {

	public Object[] getElements(Object input) {
		if (input instanceof Collection)
			return ((Collection<?>) input).toArray();
		if (input instanceof Object[])
			return (Object[]) input;
		return new Object[0];
	}

	public Object[] getChildren(Object element) {
		return new Object[0];
	}

	public Object getParent(Object element) {
		return null;
	}

	public boolean hasChildren(Object element) {
		return false;
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}

	public void dispose() {
	}
}
