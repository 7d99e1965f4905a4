package com.ibm.rational.common.test.editor.framework.search;

import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.common.test.editor.framework.kernel.search.ISearchComparator;
import com.ibm.rational.common.test.editor.framework.kernel.search.ISearchOptionsContributor;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchPageLayout;

/**
 * Base of the options contributors: the comparator set is chained to that of the search type
 * (master handler), so that a search of the type also runs it.
 */
public abstract class SearchOptionsContributor implements ISearchOptionsContributor {

	private SearchForTypeHandler m_masterHandler;
	private ISearchComparator m_comparator;

	public SearchForTypeHandler getMasterHandler() {
		return m_masterHandler;
	}

	public void setMasterHandler(SearchForTypeHandler handler) {
		m_masterHandler = handler;
	}

	public ISearchComparator getComparator() {
		return m_comparator;
	}

	public void setComparator(ISearchComparator comparator) {
		m_comparator = comparator;
		chainToMaster();
	}

	private void chainToMaster() {
		if (m_masterHandler != null && m_comparator != null && m_masterHandler.getComparator() != null)
			m_masterHandler.getComparator().chainComparator(m_comparator);
	}

	/**
	 * Prepares the contributor for a search run without the search page (or before its controls
	 * are drawn).
	 */
	public void nonUiSearchInit(SearchForTypeHandler hostHandler, boolean calledFromUi) {
		setMasterHandler(hostHandler);
		chainToMaster();
	}

	public boolean isEnabledAtRuntime() {
		return TestEditorPlugin.getDefault().getActiveEditor() != null;
	}

	public boolean canSearch() {
		return true;
	}

	public void updateOptions(SearchPageLayout layout) {
	}

	public void pageClosed() {
	}
}
