package com.ibm.rational.common.test.editor.framework.extensions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITestEditorExtensionContext;

/**
 * Shows a list of elements of a test (references, candidates, usages ...) as a tree: each element
 * under its parents in the test, up to the test, or as the plain list.
 */
public class ListBasedTestContentProvider implements ITreeContentProvider {

	private final TestEditor m_editor;

	private final Map<Object, Object> m_childrenAndParents = new HashMap<Object, Object>();

	private final Map<Object, List<Object>> m_elementsToChildren = new LinkedHashMap<Object, List<Object>>();

	public ListBasedTestContentProvider(TestEditor editor) {
		m_editor = editor;
	}

	/** @return whether the elements show under their parents, else as the list */
	public boolean isShowAsTree() {
		return true;
	}

	/** @return whether what uses an element shows under it */
	public boolean isShowUsage() {
		return false;
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		m_childrenAndParents.clear();
		m_elementsToChildren.clear();
		if (newInput instanceof Collection)
			for (Object element : (Collection<?>) newInput)
				processObject(element);
	}

	/** Puts the element under its parent, and each parent under its own, up to the test. */
	protected void processObject(Object element) {
		Object child = element;
		Object parent = getTestParent(child);
		while (parent != null) {
			List<Object> children = getChildrenList(parent);
			if (!children.contains(child))
				children.add(child);
			m_childrenAndParents.put(child, parent);
			if (m_childrenAndParents.containsKey(parent))
				return;
			child = parent;
			parent = getTestParent(child);
		}
	}

	/** @return the parent of the object in the test, or null at the test */
	protected Object getTestParent(Object object) {
		ITestEditorExtensionContext ctx = m_editor == null ? null : m_editor.getProviders(object);
		if (ctx != null && ctx.getContentProvider() != null)
			return ctx.getContentProvider().getParent(object);
		return ExtContentProvider.getRealOrCachedParent(object);
	}

	/** @return the children listed under the parent, made empty the first time */
	protected List<Object> getChildrenList(Object parent) {
		List<Object> children = m_elementsToChildren.get(parent);
		if (children == null) {
			children = new ArrayList<Object>();
			m_elementsToChildren.put(parent, children);
		}
		return children;
	}

	/** @return each element listed, with its parent */
	protected Map<Object, Object> getChildrenAndParents() {
		return m_childrenAndParents;
	}

	/** @return each parent, with its children listed */
	protected Map<Object, List<Object>> getElementsToChildren() {
		return m_elementsToChildren;
	}

	public Object[] getElements(Object inputElement) {
		if (!isShowAsTree())
			return inputElement instanceof Collection ? ((Collection<?>) inputElement).toArray() : new Object[0];
		List<Object> roots = new ArrayList<Object>();
		for (Object parent : m_elementsToChildren.keySet())
			if (!m_childrenAndParents.containsKey(parent))
				roots.add(parent);
		return roots.toArray();
	}

	public Object[] getChildren(Object parentElement) {
		List<Object> children = m_elementsToChildren.get(parentElement);
		if (children == null)
			return new Object[0];
		List<Object> sorted = new ArrayList<Object>(children);
		sortChildren(parentElement, sorted);
		return sorted.toArray();
	}

	/** Orders the children listed under the parent as the parent holds them in the test. */
	protected void sortChildren(Object parent, List<Object> children) {
		ITestEditorExtensionContext ctx = m_editor == null ? null : m_editor.getProviders(parent);
		if (ctx == null || ctx.getContentProvider() == null)
			return;
		final List<Object> order = java.util.Arrays.asList(ctx.getContentProvider().getChildren(parent));
		children.sort(java.util.Comparator.comparingInt(c -> order.indexOf(c) < 0 ? Integer.MAX_VALUE : order.indexOf(c)));
	}

	public Object getParent(Object element) {
		return m_childrenAndParents.get(element);
	}

	public boolean hasChildren(Object element) {
		List<Object> children = m_elementsToChildren.get(element);
		return children != null && !children.isEmpty();
	}

	public void dispose() {
		m_childrenAndParents.clear();
		m_elementsToChildren.clear();
	}
}
