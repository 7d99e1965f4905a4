package com.ibm.rational.common.test.editor.framework.kernel.search;

import com.ibm.icu.text.MessageFormat;
import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.test.common.models.behavior.CBActionElement;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.search.ui.ISearchQuery;
import org.eclipse.search.ui.text.AbstractTextSearchResult;
import org.eclipse.search.ui.text.IEditorMatchAdapter;
import org.eclipse.search.ui.text.IFileMatchAdapter;
import org.eclipse.search.ui.text.Match;

/**
 * The matches of a test search, in the order in which they were found.
 */
public class SearchResult extends AbstractTextSearchResult {

	private final ISearchQuery m_query;
	private final Set<Match> m_found = new LinkedHashSet<Match>();

	public SearchResult(ISearchQuery query) {
		m_query = query;
	}

	public ISearchQuery getQuery() {
		return m_query;
	}

	public String getLabel() {
		return MessageFormat.format(TestEditorPlugin.getString("Search.Result.Label"), //$NON-NLS-1$
				new Object[] {m_query.getLabel(), getMatchCount()});
	}

	public String getTooltip() {
		return getLabel();
	}

	public ImageDescriptor getImageDescriptor() {
		return TestEditorPlugin.getDefault().getImageManager().getImageDescriptor("rpt_search_location.gif"); //$NON-NLS-1$
	}

	public IEditorMatchAdapter getEditorMatchAdapter() {
		return null;
	}

	public IFileMatchAdapter getFileMatchAdapter() {
		return null;
	}

	public void addMatch(Match match) {
		synchronized (m_found) {
			m_found.add(match);
		}
		super.addMatch(match);
	}

	public void addMatches(Match[] matches) {
		synchronized (m_found) {
			for (Match match : matches)
				m_found.add(match);
		}
		super.addMatches(matches);
	}

	public void removeMatch(Match match) {
		synchronized (m_found) {
			m_found.remove(match);
		}
		unmark(match);
		super.removeMatch(match);
	}

	public void removeMatches(Match[] matches) {
		synchronized (m_found) {
			for (Match match : matches)
				m_found.remove(match);
		}
		for (Match match : matches)
			unmark(match);
		super.removeMatches(matches);
	}

	public void removeAll() {
		List<Match> removed;
		synchronized (m_found) {
			removed = new ArrayList<Match>(m_found);
			m_found.clear();
		}
		for (Match match : removed)
			unmark(match);
		super.removeAll();
	}

	/** Deletes the search marker of a match that leaves the result. */
	private static void unmark(Match match) {
		IMarker marker = match instanceof SearchMatch ? ((SearchMatch)match).getMarker() : null;
		if (marker == null)
			return;
		try {
			marker.delete();
		}
		catch (CoreException e) {
			// the marker's file is gone
		}
	}

	/**
	 * @return the matches, in the order found.
	 */
	public List<Match> getMatchesInOrder() {
		synchronized (m_found) {
			return new ArrayList<Match>(m_found);
		}
	}

	/**
	 * @return the matches found in fields (those whose element is a FieldMatch), in the order found.
	 */
	public List<SearchMatch> getFieldMatches() {
		List<SearchMatch> list = new ArrayList<SearchMatch>();
		synchronized (m_found) {
			for (Match match : m_found) {
				if (match instanceof SearchMatch && match.getElement() instanceof FieldMatch)
					list.add((SearchMatch)match);
			}
		}
		return list;
	}

	/**
	 * Removes the matches of an element deleted from the test, and those of its descendants.
	 * @param element the deleted element
	 * @param notifier the element that it was removed from
	 */
	public void removeDeletedElement(CBActionElement element, CBActionElement notifier) {
		List<Match> removed = new ArrayList<Match>();
		synchronized (m_found) {
			for (Match match : m_found) {
				Object owner = match.getElement();
				if (owner instanceof FieldMatch)
					owner = ((FieldMatch)owner).getParent();
				if (isWithin(owner, element))
					removed.add(match);
			}
		}
		if (!removed.isEmpty())
			removeMatches(removed.toArray(new Match[removed.size()]));
	}

	private static boolean isWithin(Object owner, CBActionElement element) {
		while (owner instanceof CBActionElement) {
			if (owner == element)
				return true;
			owner = ((CBActionElement)owner).getParent();
		}
		return false;
	}
}
