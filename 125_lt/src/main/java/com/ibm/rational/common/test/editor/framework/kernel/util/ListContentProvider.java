package com.ibm.rational.common.test.editor.framework.kernel.util;

import java.util.Collection;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

import com.ibm.rational.common.test.editor.framework.kernel.interfaces.IContentProvider;

/**
 * The rows of a table: the elements of a list or array input, else the children of the input as
 * the test's content provider gives them.
 */
public class ListContentProvider implements IStructuredContentProvider {

	private final IContentProvider m_provider;

	public ListContentProvider(IContentProvider provider) {
		m_provider = provider;
	}

	public Object[] getElements(Object input) {
		if (input instanceof Collection)
			return ((Collection<?>) input).toArray();
		if (input instanceof Object[])
			return (Object[]) input;
		return input == null ? new Object[0] : m_provider.getChildren(input);
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}

	public void dispose() {
	}
}
