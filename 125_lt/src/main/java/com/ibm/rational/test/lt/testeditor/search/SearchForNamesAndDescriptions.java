package com.ibm.rational.test.lt.testeditor.search;

import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchPage;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchPageLayout;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchParameters;
import com.ibm.rational.common.test.editor.framework.search.ISearchOptionsProvider;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;

/**
 * Search handler with three check boxes: names, descriptions and 'empty'. Each box writes its
 * state straight into the comparator's SearchParameters under its key, so the parameters always
 * reflect the boxes.
 */
public class SearchForNamesAndDescriptions extends LtSearchTypeHandler implements ISearchOptionsProvider {
	/** Search in names toggle button */
	private Button m_btnNames;
	/** Search in descriptions toggle button */
	private Button m_btnDescr;
	/** Empty string button */
	private Button m_btnEmpty;
	
	public SearchForNamesAndDescriptions() {
		super(new NamesAndDescrComparator());
	}

	public void drawOptions(Composite parent, IConfigurationElement ce, final SearchPageLayout dialog) {
		SearchParameters params = getComparator().getParameters();
		
		m_btnNames = new Button(parent, SWT.CHECK);
		m_btnNames.setText(TestEditorPlugin.getString("srch.label.names"));
		m_btnNames.setSelection(params.getBoolean(NamesAndDescrComparator._NAMES));
		m_btnNames.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				getComparator().getParameters().setBoolean(NamesAndDescrComparator._NAMES, m_btnNames.getSelection());
				enableSearchButton();
			}
		});

		m_btnDescr = new Button(parent, SWT.CHECK);
		m_btnDescr.setText(TestEditorPlugin.getString("srch.label.descr"));
		m_btnDescr.setSelection(params.getBoolean(NamesAndDescrComparator._DESCR));
		m_btnDescr.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				getComparator().getParameters().setBoolean(NamesAndDescrComparator._DESCR, m_btnDescr.getSelection());
				enableSearchButton();
			}
		});

		m_btnEmpty = new Button(parent, SWT.CHECK);
		m_btnEmpty.setText(TestEditorPlugin.getString("srch.label.empty"));
		m_btnEmpty.setSelection(params.getBoolean(NamesAndDescrComparator._EMPTY));
		m_btnEmpty.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				getComparator().getParameters().setBoolean(NamesAndDescrComparator._EMPTY, m_btnEmpty.getSelection());
				// Toggling 'empty' changes whether the names and descriptions boxes may be enabled
				// while the search text is blank, so their state is recomputed before the search
				// button.
				enableButtons(dialog.getCmbTextSearch());
				enableSearchButton();
			}
		});
		
		// Adjust enable/disable of buttons if search text changes
		Combo combo = dialog.getCmbTextSearch();
		// Sets the initial enable state for the current text, because the modify listener only
		// reacts to later edits.
		enableButtons(combo);
		combo.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				enableButtons((Combo) e.getSource());
			}
		});
	}
	
	/**
	 * Enables or disables the 'names' and 'descriptions' search parameter buttons according to the
	 * given text that was entered into the 'search' field and the 'empty' option.
	 */
	private void enableButtons(Combo combo) {
		String text = combo.getText();
		boolean emptyOk = m_btnEmpty.getSelection();
		// The names and descriptions boxes stay enabled only while there is text or 'empty' is
		// checked. Disabling a box does not clear its parameter.
		boolean hasText = text.length() != 0;
		m_btnDescr.setEnabled(hasText || emptyOk);
		m_btnNames.setEnabled(hasText || emptyOk);
	}

	public void updateOptions(Composite composite, IConfigurationElement ce, SearchPageLayout dialog) {
		enableButtons(dialog.getCmbTextSearch());
	}
	
	@Override
	public boolean canSearch(final SearchPage page) {
		if (!isEnabled())
			return false;

		SearchParameters params = getComparator().getParameters();
		// If the 'SearchText' is empty the search can only be executed
		// if the 'empty' option was checked
		boolean emptyOk = params.getBoolean(NamesAndDescrComparator._EMPTY);
		String text = page.getCmbTextSearch().getText();
		// Empty text with 'empty' checked is searchable even when both names and descriptions are
		// off.
		if (text.length() == 0 && emptyOk)
			return true;

		// The search can only be executed if at least one matching
		// mode was checked ('names' or 'descr')
		// and if the 'SearchText' in the SearchFormPage isn't empty
		boolean inNames = params.getBoolean(NamesAndDescrComparator._NAMES);
		boolean inDescr = params.getBoolean(NamesAndDescrComparator._DESCR);
		if (text.length() > 0 && (inNames || inDescr))
			return true;

		// For example, text "a" with both boxes unchecked, or empty text without 'empty', cannot
		// be searched.
		return false;
	}

	@Override
	public void handlerEnabled(boolean b) {
		super.handlerEnabled(b);
	}
}
