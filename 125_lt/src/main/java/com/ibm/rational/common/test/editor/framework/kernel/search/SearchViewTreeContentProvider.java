/*
 * Builds the tree of a search result in advance. build walks the matches in order, and insert
 * hangs each matched element under its parent, recursing so that every ancestor is added until
 * getParent returns null at the test level. m_roots and m_children hold the tree, and getElements,
 * getChildren and hasChildren only read them, so these maps must be rebuilt (by inputChanged,
 * elementsChanged or clear) before the viewer reads them. LinkedHashSet keeps insertion order for
 * roots and children.
 */
package com.ibm.rational.common.test.editor.framework.kernel.search;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBTest;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.search.ui.text.Match;

/**
 * The result's match elements under the test elements that hold them: a field match under its
 * element, an element under its parents up to (not including) the test.
 */
public class SearchViewTreeContentProvider implements ITreeContentProvider {

	private final SearchResultPage m_page;
	private Viewer m_viewer;
	private final Set<Object> m_roots = new LinkedHashSet<Object>();
	private final Map<Object, Set<Object>> m_children = new HashMap<Object, Set<Object>>();

	public SearchViewTreeContentProvider(SearchResultPage page) {
		m_page = page;
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		m_viewer = viewer;
		build(newInput);
	}

	private void build(Object input) {
		// Both collections are cleared first, so a rebuild keeps no nodes of older matches; an
		// input that is not a SearchResult leaves the tree empty.
		m_roots.clear();
		m_children.clear();
		if (!(input instanceof SearchResult))
			return;
		for (Match match : ((SearchResult)input).getMatchesInOrder())
			insert(match.getElement());
	}

	/**
	 * A parent is inserted only when it first gets a children set, so each ancestor chain is
	 * walked once. Example: field match F on element E in group G under the test puts F in E's
	 * set, E in G's set, and G, having no parent below the test, becomes a root.
	 */
	private void insert(Object element) {
		Object parent = getParent(element);
		if (parent == null) {
			m_roots.add(element);
			return;
		}
		Set<Object> children = m_children.get(parent);
		if (children == null) {
			children = new LinkedHashSet<Object>();
			m_children.put(parent, children);
			insert(parent);
		}
		children.add(element);
	}

	public Object[] getElements(Object input) {
		return m_roots.toArray();
	}

	public Object[] getChildren(Object parent) {
		Set<Object> children = m_children.get(parent);
		return children == null ? new Object[0] : children.toArray();
	}

	public boolean hasChildren(Object element) {
		// This is true only for nodes that got a child during build, so matched leaves show no
		// expander.
		return m_children.containsKey(element);
	}

	public Object getParent(Object element) {
		Object parent = null;
		if (element instanceof FieldMatch)
			parent = ((FieldMatch)element).getParent();
		else if (element instanceof CBActionElement)
			parent = ((CBActionElement)element).getParent();
		// The test itself is never a node: elements directly under it return null and become
		// roots, as do objects that are neither field matches nor action elements.
		return parent instanceof CBTest ? null : parent;
	}

	public void elementsChanged(Object[] elements) {
		// The tree is rebuilt from the page's current input, not from the changed elements passed
		// in.
		build(m_page.getInput());
		if (m_viewer != null)
			m_viewer.refresh();
	}

	public void clear() {
		build(m_page.getInput());
		if (m_viewer != null)
			m_viewer.refresh();
	}

	public void dispose() {
	}
}
