/*
 * Draws the SAP screen search options as check boxes and keeps them tied to the comparator's
 * parameters. Each box starts from the parameter under its SearchCst key and writes its state back
 * on every click. After each click the search button's enablement is recomputed. canSearch allows
 * a search only while at least one of the three locations is on. The comparator built in the
 * constructor owns the parameters that the boxes edit.
 */
package com.ibm.rational.test.lt.ui.sap.testeditor.search;

import com.ibm.rational.common.test.editor.framework.kernel.search.SearchPage;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchPageLayout;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchParameters;
import com.ibm.rational.common.test.editor.framework.search.ISearchOptionsProvider;
import com.ibm.rational.test.lt.ui.sap.SapUiPlugin;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/**
 * Search handler for SAP screens
 */
public class SapScreenSearchHandler extends BasicSapSearchHandler implements ISearchOptionsProvider{
	private Button m_btnSearchInTitle;
	private Button m_btnSearchInLabel;
	private Button m_btnSearchInEv;

	/**
	 * Constructor
	 */
	public SapScreenSearchHandler()
	{
		super(new SapScreenComparator());
	}
	
	/**
	 * @param parent
	 * @param b
	 * @param label
	 * @param paramCte
	 */
	private void createButton(Composite parent, Button b, String label, final String paramCte)
	{
		// b2 is a final copy of the new box so the anonymous listener can read its state.
		b = new Button(parent, SWT.CHECK);
		b.setText(label);
		// The initial check state mirrors the current parameter value.
		b.setSelection(getComparator().getParameters().getBoolean(paramCte));
		final String f = paramCte;
		final Button b2 = b;
		b.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// The parameter is updated before enableButton so any check made there sees the
				// new value.
				getComparator().getParameters().setBoolean(f, b2.getSelection());
				enableButton();
			}
		});		
	}
	
	/**
	 * Re-evaluates the search button's state after an option changes.
	 */
	protected void enableButton()
	{
		enableSearchButton();
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.rational.common.test.editor.framework.search.ISearchOptionsProvider#canSearch(com.ibm.rational.common.test.editor.framework.kernel.search.SearchPage)
	 */
	public boolean canSearch(SearchPage page) {
		SearchParameters params = getComparator().getParameters();
		boolean b1 = params.getBoolean(SearchCst.SEARCH_SAP_SCREEN_TITLE);
		boolean b2 = params.getBoolean(SearchCst.SEARCH_SAP_SCREEN_LABEL);
		boolean b3 = params.getBoolean(SearchCst.SEARCH_SAP_SCREEN_EXPECTED_VALUE);
		// With all three locations off there is nothing to search, so the search is refused.
		if (!b1 && !b2 && !b3) return false;
		else return true;
	}

	/**
	 * @see com.ibm.rational.common.test.editor.framework.search.ISearchOptionsProvider#drawOptions(org.eclipse.swt.widgets.Composite, org.eclipse.core.runtime.IConfigurationElement, com.ibm.rational.common.test.editor.framework.kernel.search.SearchPageLayout)
	 */
	public void drawOptions(Composite parent, IConfigurationElement ce, SearchPageLayout layout) {
		createButton(parent, m_btnSearchInTitle, TestEditorSearchMessages.Sap_Screen_Search_In_Title, SearchCst.SEARCH_SAP_SCREEN_TITLE);
		createButton(parent, m_btnSearchInLabel, TestEditorSearchMessages.Sap_Screen_Search_In_Label, SearchCst.SEARCH_SAP_SCREEN_LABEL);
		createButton(parent, m_btnSearchInEv, TestEditorSearchMessages.Sap_Screen_Search_In_Ev, SearchCst.SEARCH_SAP_SCREEN_EXPECTED_VALUE);
		// Attaches a help context id to the options area.
		SapUiPlugin.getWorkbenchHelpSystem().setHelp(parent, "com.ibm.rational.test.lt.ui.sap.susp0010");				
	}
	

	/**
	 * @see com.ibm.rational.common.test.editor.framework.search.ISearchOptionsProvider#updateOptions(org.eclipse.swt.widgets.Composite, org.eclipse.core.runtime.IConfigurationElement, com.ibm.rational.common.test.editor.framework.kernel.search.SearchPageLayout)
	 */
	public void updateOptions(Composite composite,
			IConfigurationElement ce, SearchPageLayout layout) {
	}
}
