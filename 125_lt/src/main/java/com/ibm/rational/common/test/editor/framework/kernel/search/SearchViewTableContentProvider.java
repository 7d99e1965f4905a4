/*
 * Supplies a search result to a table viewer as one flat list of rows. getElements reads the
 * result afresh on each call, so elementsChanged and clear only need to refresh the viewer that
 * inputChanged recorded, which makes it call getElements again.
 */
package com.ibm.rational.common.test.editor.framework.kernel.search;

import java.util.LinkedHashSet;
import java.util.Set;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.search.ui.text.AbstractTextSearchResult;
import org.eclipse.search.ui.text.Match;

/**
 * The flat list of the result's match elements (field matches, elements), in the order found.
 */
public class SearchViewTableContentProvider implements IStructuredContentProvider {

	private final SearchResultPage m_page;
	private Viewer m_viewer;

	public SearchViewTableContentProvider(SearchResultPage page) {
		m_page = page;
	}

	/**
	 * Any input that is not a search result gives no rows, and a result of another kind gives its
	 * own elements. For a SearchResult, each match's element is taken in match order, and the
	 * LinkedHashSet drops repeats while keeping first-seen order: matches on A, B, A give the rows
	 * A, B.
	 */
	public Object[] getElements(Object input) {
		if (!(input instanceof AbstractTextSearchResult))
			return new Object[0];
		AbstractTextSearchResult result = (AbstractTextSearchResult)input;
		if (!(result instanceof SearchResult))
			return result.getElements();
		Set<Object> elements = new LinkedHashSet<Object>();
		for (Match match : ((SearchResult)result).getMatchesInOrder())
			elements.add(match.getElement());
		return elements.toArray();
	}

	public void elementsChanged(Object[] elements) {
		// No refresh happens until inputChanged has recorded a viewer.
		if (m_viewer != null)
			m_viewer.refresh();
	}

	public void clear() {
		if (m_viewer != null)
			m_viewer.refresh();
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		m_viewer = viewer;
	}

	public void dispose() {
	}
}
