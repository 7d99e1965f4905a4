/*
 * Builds the option panel for SAP event search and decides whether a search may start. It adds
 * four checkboxes, each bound to one flag of the comparator's search parameters. Toggling a box
 * writes its flag straight into the comparator and refreshes the search button, which canSearch
 * allows only while at least one flag is set.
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

public class SapEventSearchHandler extends BasicSapSearchHandler implements ISearchOptionsProvider {
	private Button  m_btnSearchInLabel      ;
	private Button  m_btnSearchInNames      ;
	private Button  m_btnSearchInValues     ;
	private Button  m_btnSearchInEvValues   ;

	public SapEventSearchHandler() {
		// Uses the no-argument comparator, so the checkboxes start from whatever the fresh search
		// parameters return for the four flags.
		super(new SapEventComparator());
	}
	/**
	 * Create a checkbox button for search criteria
	 * @param parent parent container
	 * @param b the button
	 * @param label - label of the button
	 * @param paramCte - parameter name
	 */
	private void createButton( Composite parent, Button b, String label, String paramCte)
	{
		b = new Button(parent, SWT.CHECK);
		b.setText(label);
		// Each box starts from the flag's current value in the comparator.
		b.setSelection(getComparator().getParameters().getBoolean(paramCte));
		final String key=paramCte;
		// Copied into final locals so the anonymous listener can capture the key and the created
		// button.
		final Button button=b;
		b.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Writes the flag first, then refreshes the search button, so canSearch already
				// sees the new value.
				getComparator().getParameters().setBoolean(key, button.getSelection());
				enableButton(); 
			}
		});
	}
	protected void enableButton() {
		enableSearchButton();
	}	

	/**
	 * @see com.ibm.rational.common.test.editor.framework.kernel.search.ISearchOptionsProvider#canSearch()
	 */
	public boolean canSearch(SearchPage page) {
		SearchParameters params=getComparator().getParameters();
		boolean b1=params.getBoolean("SEARCH_SAP_EVENT_LABEL");
		boolean b2=params.getBoolean("SEARCH_SAP_EVENT_NAME"); 
		boolean b3=params.getBoolean("SEARCH_SAP_EVENT_VALUE");
		boolean b4=params.getBoolean("SEARCH_SAP_EVENT_EXPECTED_VALUE");
		// Search is allowed when any one of the four flags is set; with all of them cleared it is
		// blocked.
		if (b1 || b2 || b3 || b4) return true;
		return false;
	}
	/**
	 * Create the user interface for search criteria
	 * @param parent
	 * @param ce
	 * @param layout
	 */
	public void drawOptions(Composite parent, IConfigurationElement ce, SearchPageLayout layout) {
		createButton(parent, m_btnSearchInLabel, TestEditorSearchMessages.Sap_Event_Search_In_Label, "SEARCH_SAP_EVENT_LABEL"); //$NON-NLS-1$
		createButton(parent, m_btnSearchInNames, TestEditorSearchMessages.Sap_Event_Search_In_Name, "SEARCH_SAP_EVENT_NAME"); //$NON-NLS-1$
		createButton(parent, m_btnSearchInValues, TestEditorSearchMessages.Sap_Event_Search_In_Value, "SEARCH_SAP_EVENT_VALUE"); //$NON-NLS-1$
		createButton(parent, m_btnSearchInEvValues, TestEditorSearchMessages.Sap_Event_Search_In_Ev_Value, "SEARCH_SAP_EVENT_EXPECTED_VALUE"); //$NON-NLS-1$
     	// Attaches the plugin's context help id to the whole option area.
     	SapUiPlugin.getWorkbenchHelpSystem().setHelp(parent, "com.ibm.rational.test.lt.ui.sap.susp0020"); //$NON-NLS-1$

	}
	/**
	 * @see com.ibm.rational.common.test.editor.framework.kernel.search.ISearchOptionsProvider#updateOptions()
	 */
	public void updateOptions(Composite composite, IConfigurationElement ce, SearchPageLayout layout) {
		// nothing
	}

}
