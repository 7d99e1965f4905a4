/*
 * Builds the controls of the test search page and keeps m_handlers, the list of search types shown
 * on it. createControl lays out a two-column grid with the search text and the case check box,
 * then asks getSearchTypeIds which types to offer and draws a group for each one whose handler
 * exists and is enabled at runtime. Editing the text calls enableSearchButton, and toggling a
 * type's check box calls updateOptions. canSearch and dispose both walk m_handlers, so they see
 * only the types drawn by the last createControl.
 */
package com.ibm.rational.common.test.editor.framework.kernel.search;

import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.common.test.editor.framework.search.ISearchOptionsProvider;
import com.ibm.rational.common.test.editor.framework.search.SearchForTypeHandler;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.DialogPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;

/**
 * The controls of the test search page: the text searched for, case sensitivity, and for each
 * search type offered for the active editor's test a check box with the type's options and those
 * of its contributors.
 */
public abstract class SearchPageLayout extends DialogPage {

	private Combo m_cmbTextSearch;
	private Button m_btnCaseSensitive;
	/**
	 * Holds only the handlers that got controls, in the order drawn; SearchPage.performAction
	 * builds the query's ids from this list.
	 */
	protected final List<SearchForTypeHandler> m_handlers = new ArrayList<SearchForTypeHandler>();

	public Combo getCmbTextSearch() {
		return m_cmbTextSearch;
	}

	public boolean isCaseSensitive() {
		// Valid only after createControl, which creates the button.
		return m_btnCaseSensitive.getSelection();
	}

	public TestEditor getActiveEditor() {
		return TestEditorPlugin.getDefault().getActiveEditor();
	}

	/**
	 * Enables the search button when the page allows a search.
	 */
	public abstract void enableSearchButton();

	/**
	 * @return the ids of the search types to show: all that are offered for the active test.
	 */
	protected List<String> getSearchTypeIds() {
		TestEditor editor = getActiveEditor();
		// With no active editor, null is passed as the test type, and the loader alone decides
		// which ids are offered.
		return SearchableTypesLoader.getInstance().getSearchTypeIds(editor == null ? null : editor.getTest().getType());
	}

	public void createControl(Composite parent) {
		Composite page = new Composite(parent, SWT.NONE);
		page.setLayout(new GridLayout(2, false));
		Label label = new Label(page, SWT.LEFT);
		label.setText(TestEditorPlugin.getString("srch.label.Text")); //$NON-NLS-1$
		m_cmbTextSearch = new Combo(page, SWT.DROP_DOWN);
		m_cmbTextSearch.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		m_cmbTextSearch.addModifyListener(e -> enableSearchButton());
		m_btnCaseSensitive = new Button(page, SWT.CHECK);
		m_btnCaseSensitive.setText(TestEditorPlugin.getString("srch.label.CaseSensitive")); //$NON-NLS-1$
		GridData data = new GridData();
		data.horizontalSpan = 2;
		m_btnCaseSensitive.setLayoutData(data);

		// Clearing first keeps a second createControl from listing a handler twice.
		m_handlers.clear();
		for (String id : getSearchTypeIds()) {
			SearchForTypeHandler handler = SearchableTypesLoader.getInstance().getHandlerFor(id);
			// A handler that is not found or not enabled at runtime gets no controls and never
			// enters m_handlers, so it is neither searched nor checked by canSearch.
			if (handler != null && handler.isEnabledAtRuntime())
				createTypeControls(page, handler);
		}
		// Until this runs, getControl() is null, so SearchPage.enableSearchButton ignores modify
		// events fired while the controls are built.
		setControl(page);
	}

	private void createTypeControls(Composite page, final SearchForTypeHandler handler) {
		m_handlers.add(handler);
		// The cast requires the concrete page to be a SearchPage; the handler keeps this reference
		// until dispose resets it to null.
		handler.setSearchPage((SearchPage)this);
		Group group = new Group(page, SWT.NONE);
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.horizontalSpan = 2;
		group.setLayoutData(data);
		group.setLayout(new GridLayout());
		final Button check = new Button(group, SWT.CHECK);
		check.setText(handler.getLabel());
		// The box starts from the handler's own enabled state rather than from a fixed default.
		check.setSelection(handler.isEnabled());
		final Composite options = new Composite(group, SWT.NONE);
		options.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		options.setLayout(new GridLayout());
		if (handler instanceof ISearchOptionsProvider)
			((ISearchOptionsProvider)handler).drawOptions(options, handler.getConfigurationElement(), this);
		for (ISearchOptionsContributor contributor : handler.getContributors()) {
			// Contributors filtered out here still get updateOptions and pageClosed, because those
			// loops walk every contributor of the handler.
			if (contributor.isEnabledAtRuntime()) {
				Composite area = new Composite(options, SWT.NONE);
				area.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
				contributor.createControl(area, this, handler);
			}
		}
		check.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// The handler learns its new state first, so every type and contributor sees it
				// when updateOptions runs.
				handler.handlerEnabled(check.getSelection());
				updateOptions();
			}
		});
	}

	/**
	 * Tells the search types that the page's options changed.
	 */
	protected void updateOptions() {
		for (SearchForTypeHandler handler : m_handlers) {
			if (handler instanceof ISearchOptionsProvider)
				((ISearchOptionsProvider)handler).updateOptions(null, handler.getConfigurationElement(), this);
			for (ISearchOptionsContributor contributor : handler.getContributors())
				contributor.updateOptions(this);
		}
	}

	/**
	 * @return whether a search type is checked and each checked one allows the search.
	 */
	protected boolean canSearch() {
		// Without an active editor there is no test to search.
		if (getActiveEditor() == null)
			return false;
		boolean any = false;
		for (SearchForTypeHandler handler : m_handlers) {
			if (handler.isEnabled()) {
				// One checked type that refuses blocks the whole search: with types A and B
				// checked, A allowing and B refusing, the result is false; with none checked, any
				// stays false.
				if (!handler.canSearch((SearchPage)this))
					return false;
				any = true;
			}
		}
		return any;
	}

	public void dispose() {
		for (SearchForTypeHandler handler : m_handlers) {
			for (ISearchOptionsContributor contributor : handler.getContributors())
				contributor.pageClosed();
			handler.setSearchPage(null);
		}
		// Emptied so that a later canSearch or updateOptions on this page sees no handlers.
		m_handlers.clear();
		super.dispose();
	}
}
