/*
 * Result page for FindMoreQuery searches. Three actions are created once per page, placed into the
 * context menu and toolbar, and registered as post-selection listeners on the tree. setInput
 * rebinds them to the query's editor and substitution site, or clears them when there is no input.
 */
package com.ibm.rational.test.lt.testeditor.dc;

import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchResultPage;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.search.ui.ISearchResult;

public class FindMoreResultPage extends SearchResultPage
{
    public FindMoreResultPage() {
    }
    DCGoToSubstitueSite m_acGoToSubstSite = new DCGoToSubstitueSite();
	DCSubstituteAction m_acSubstitute = new DCSubstituteAction();
	DCGoToAction m_acGoTO = new DCGoToAction();
	
	protected void fillContextMenu(IMenuManager mgr)
	{
		super.fillContextMenu(mgr);
		// After these four calls the group starts with separator #1, then the substitute action,
		// then separator #2, then the go-to-substitution-site action, then any existing entries.
		mgr.prependToGroup("group.goto", m_acGoToSubstSite);
		mgr.prependToGroup("group.goto",new Separator("#1"));
		mgr.insertAfter("#1", m_acSubstitute);
		mgr.insertAfter(m_acSubstitute.getId(), new Separator("#2"));
	}

	/**
	 * Overridden with an empty body, so this page adds no replace actions to the menu.
	 */
	protected void addReplaceActions(IMenuManager mgr)
	{
	}

	protected void fillToolbar(IToolBarManager tbm)
	{
		super.fillToolbar(tbm);
		// Adds a new group named #subst inside group.show, and the substitute action is then
		// placed in it.
		tbm.appendToGroup("group.show", new Separator("#subst"));
		tbm.appendToGroup("#subst", m_acSubstitute);
	}

	public TestEditor getTestEditor(ISearchResult result)
	{
		// Assumes the result is a PossibleHarvesterSearchRes whose query is a FindMoreQuery; any
		// other result type throws ClassCastException.
		FindMoreQuery query = (FindMoreQuery)((PossibleHarvesterSearchRes) result).getQuery();
		return query.getEditor();
	}

	/**
	 * The Preview feature is not supported.
	 */
	public boolean isPreviewSupported() {
		return false;
	}

	protected void configureTreeViewer(TreeViewer viewer)
	{
		super.configureTreeViewer(viewer);
		// Each action is notified after the tree selection settles.
		viewer.addPostSelectionChangedListener(m_acSubstitute);
		viewer.addPostSelectionChangedListener(m_acGoToSubstSite);
		viewer.addPostSelectionChangedListener(m_acGoTO);
	}
	
	public void setInput(ISearchResult search,Object viewState)
	{
		super.setInput(search,viewState);
		PossibleHarvesterSearchRes result = (PossibleHarvesterSearchRes)getInput();
		// With null input every action's editor and query references are set to null, so none
		// keeps pointing at an earlier search.
		if (result != null)
		{
			FindMoreQuery query = (FindMoreQuery) result.getQuery();
			m_acGoToSubstSite.setEditor(query.getEditor());
			m_acGoToSubstSite.setSubstitutionSite(query.getSubstituteSite());
			m_acSubstitute.setQuery(query);
			m_acGoTO.setEditor(query.getEditor());
			m_acGoTO.setQuery(query);
		}
		else
		{
			m_acGoToSubstSite.setEditor(null);
			m_acGoToSubstSite.setSubstitutionSite(null);
			m_acSubstitute.setQuery(null);
			m_acGoTO.setEditor(null);
			m_acGoTO.setQuery(null);
		}
	}

	protected Action getGoToAction(TestEditor testEditor)
    {
        // The base page receives the shared go-to action whatever the editor argument is.
        return m_acGoTO;
    }
}
