package com.ibm.rational.common.test.editor.framework.search;

import com.ibm.rational.common.test.editor.framework.extensions.TextSearcher;
import com.ibm.rational.common.test.editor.framework.kernel.search.IPreviewProvider;
import com.ibm.rational.common.test.editor.framework.kernel.search.ISearchComparator;
import com.ibm.rational.common.test.editor.framework.kernel.search.PreviewProvider;
import com.ibm.rational.common.test.editor.framework.kernel.search.QuerySpecification;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchMatch;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchParameters;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchResult;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.text.IRegion;

/**
 * Base of the comparators: finds the occurrences of the search text in the text of a field
 * (searchForSubstrings), each a SearchMatch of the field, and runs the comparators chained to it
 * (doSearch). The counter tells how many matches were added since resetCounter.
 */
public abstract class BasicSearchComparator implements ISearchComparator {

	private static final IPreviewProvider DEFAULT_PREVIEW = new PreviewProvider();

	private SearchParameters m_parameters;
	private final List<ISearchComparator> m_chained = new ArrayList<ISearchComparator>();
	private int m_counter;

	public BasicSearchComparator(SearchParameters parameters) {
		m_parameters = parameters;
	}

	public SearchParameters getParameters() {
		return m_parameters;
	}

	public void setParameters(SearchParameters parameters) {
		m_parameters = parameters;
	}

	public void chainComparator(ISearchComparator comparator) {
		if (comparator != this && !m_chained.contains(comparator))
			m_chained.add(comparator);
	}

	/**
	 * Runs the chained comparators on the object.
	 * @return true if one of them matched.
	 */
	public boolean doSearch(Object object, QuerySpecification specs, SearchResult result) {
		boolean found = false;
		for (ISearchComparator comparator : m_chained) {
			if (comparator.doSearch(object, specs, result))
				found = true;
		}
		return found;
	}

	public boolean shouldSearch(Object object, QuerySpecification specs) {
		return true;
	}

	protected void resetCounter() {
		m_counter = 0;
	}

	protected int getCounter() {
		return m_counter;
	}

	protected static boolean isEmpty(String text) {
		return text == null || text.length() == 0;
	}

	/**
	 * Adds a match of the whole element.
	 */
	protected void addElementMatch(Object element, SearchResult result) {
		result.addMatch(new SearchMatch(element));
		m_counter++;
	}

	/**
	 * Adds the matches of the list (as searchForSubstrings makes it) to the result.
	 */
	protected void addMatches(List list, SearchResult result) {
		for (Object match : list) {
			if (match instanceof SearchMatch) {
				result.addMatch((SearchMatch)match);
				m_counter++;
			}
		}
	}

	protected TextSearcher createTextSearcher(String text) {
		return new TextSearcher(text);
	}

	/**
	 * @param element the element whose field is searched
	 * @param text the field's text
	 * @param search the text searched for
	 * @param fieldName the field's name, as shown
	 * @param id the field's id
	 * @return the matches (SearchMatch) of search in text; none when either is empty.
	 */
	protected List searchForSubstrings(Object element, String text, String search, boolean caseSensitive,
			String fieldName, String id) {
		List<SearchMatch> list = new ArrayList<SearchMatch>();
		if (isEmpty(text) || isEmpty(search))
			return list;
		TextSearcher searcher = createTextSearcher(text);
		IRegion[] regions = searcher.findAll(0, search, true, caseSensitive, false, false);
		for (IRegion region : regions) {
			SearchMatch match = createSearchMatch(element, fieldName, id, region);
			if (match != null)
				list.add(match);
		}
		return list;
	}

	/**
	 * @return the match of the region of a field, or null to drop it.
	 */
	protected SearchMatch createSearchMatch(Object element, String fieldName, String id, IRegion r) {
		return new SearchMatch(element, r.getOffset(), r.getLength(), fieldName, id, getPreviewProvider());
	}

	protected IPreviewProvider getPreviewProvider() {
		return DEFAULT_PREVIEW;
	}

	/**
	 * @return the comparators chained to this one.
	 */
	public List<ISearchComparator> getChainedComparators() {
		return m_chained;
	}
}
