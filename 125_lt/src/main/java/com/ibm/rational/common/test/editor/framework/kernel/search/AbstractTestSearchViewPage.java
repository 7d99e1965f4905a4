/*
 * Keeps a list of search result listeners and moves them onto whatever search result is the page's
 * current input, so they keep hearing results across input changes. Others can refresh or relabel
 * result elements and select them, which does nothing until the viewer exists.
 */
package com.ibm.rational.common.test.editor.framework.kernel.search;

import com.ibm.rational.common.test.editor.framework.search.IResultSetUpdater;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.search.ui.ISearchResult;
import org.eclipse.search.ui.ISearchResultListener;
import org.eclipse.search.ui.text.AbstractTextSearchViewPage;

/**
 * A search view page of test search results, which others update and listen to: the listeners
 * added follow the page's input.
 */
public abstract class AbstractTestSearchViewPage extends AbstractTextSearchViewPage implements IResultSetUpdater {

	private final List<ISearchResultListener> m_listeners = new ArrayList<ISearchResultListener>();

	public void addSearchResultListener(ISearchResultListener listener) {
		// A listener added twice is kept once, so it is also registered on the input only once.
		if (m_listeners.contains(listener))
			return;
		m_listeners.add(listener);
		if (getInput() != null)
			getInput().addListener(listener);
	}

	public void removeSearchResultListener(ISearchResultListener listener) {
		m_listeners.remove(listener);
		if (getInput() != null)
			getInput().removeListener(listener);
	}

	public void setInput(ISearchResult search, Object viewState) {
		// Listeners come off the old input before super.setInput, because after that call getInput
		// returns the new one; a null search leaves them only in the list.
		if (getInput() != null) {
			for (ISearchResultListener listener : m_listeners)
				getInput().removeListener(listener);
		}
		super.setInput(search, viewState);
		if (search != null) {
			for (ISearchResultListener listener : m_listeners)
				search.addListener(listener);
		}
	}

	public void updateElements(Object[] elements, boolean refresh) {
		if (getViewer() == null)
			return;
		// Refresh re-reads each element's children one by one; otherwise only the labels of all
		// elements are updated in one call.
		if (refresh) {
			for (Object element : elements)
				getViewer().refresh(element);
		}
		else
			getViewer().update(elements, null);
	}

	public void setSelection(StructuredSelection selection, boolean show) {
		if (getViewer() != null)
			getViewer().setSelection(selection, show);
	}
}
