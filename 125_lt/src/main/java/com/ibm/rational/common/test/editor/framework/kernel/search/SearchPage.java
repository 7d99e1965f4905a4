package com.ibm.rational.common.test.editor.framework.kernel.search;

import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.search.IExclusiveSearcher;
import com.ibm.rational.common.test.editor.framework.search.SearchForTypeHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.search.ui.ISearchPage;
import org.eclipse.search.ui.ISearchPageContainer;
import org.eclipse.search.ui.ISearchQuery;
import org.eclipse.search.ui.NewSearchUI;
import org.eclipse.swt.widgets.Composite;

/**
 * The test search page of the Search dialog (page com.ibm.rational.test.common.editor.framework.SearchPage):
 * searches the test of the active test editor for the checked search types.
 */
public class SearchPage extends SearchPageLayout implements ISearchPage {

	/** The search type that the next page shows alone, if set. */
	private static String ms_exclusiveSearcher;

	private ISearchPageContainer m_container;
	private String m_exclusive;

	/**
	 * The next search page opened shows only this search type (checked), with its text when it is
	 * an IExclusiveSearcher.
	 */
	public static void setExclusiveSearcher(String searchTypeId) {
		ms_exclusiveSearcher = searchTypeId;
	}

	public void setContainer(ISearchPageContainer container) {
		m_container = container;
	}

	protected List<String> getSearchTypeIds() {
		if (m_exclusive != null)
			return Collections.singletonList(m_exclusive);
		return super.getSearchTypeIds();
	}

	public void createControl(Composite parent) {
		m_exclusive = ms_exclusiveSearcher;
		ms_exclusiveSearcher = null;
		SearchableTypesLoader.getInstance().resetHandlers();
		super.createControl(parent);
		if (m_exclusive != null) {
			SearchForTypeHandler handler = SearchableTypesLoader.getInstance().getHandlerFor(m_exclusive);
			if (handler != null) {
				handler.setEnabled(true);
				if (handler instanceof IExclusiveSearcher && ((IExclusiveSearcher)handler).getSearchText() != null)
					getCmbTextSearch().setText(((IExclusiveSearcher)handler).getSearchText());
			}
		}
		enableSearchButton();
	}

	public void enableSearchButton() {
		if (m_container != null && getControl() != null)
			m_container.setPerformActionEnabled(canSearch());
	}

	public boolean performAction() {
		TestEditor editor = getActiveEditor();
		if (editor == null)
			return false;
		List<String> ids = new ArrayList<String>();
		for (SearchForTypeHandler handler : m_handlers) {
			if (handler.isEnabled())
				ids.add(handler.getId());
		}
		QuerySpecification specs = new QuerySpecification(editor, getCmbTextSearch().getText(),
				ids.toArray(new String[ids.size()]), isCaseSensitive());
		ISearchQuery query = editor.getTestSearchQuery(specs, 0);
		NewSearchUI.runQueryInBackground(query);
		return true;
	}
}
