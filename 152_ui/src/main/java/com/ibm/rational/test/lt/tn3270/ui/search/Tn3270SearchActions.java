/*
 * Adds a TN3270 section to the search page. It shows three check boxes, one each for received
 * screens, sent user actions and content verification point operands. Each box is bound to a
 * boolean in the search parameters of the comparator created in the constructor. Toggling a box
 * writes its field's boolean back and asks the page to update its search button. canSearch allows
 * a search only when the page has a search text box and at least one of the three fields is on.
 */
package com.ibm.rational.test.lt.tn3270.ui.search;

import com.ibm.rational.common.test.editor.framework.kernel.search.SearchPage;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchPageLayout;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchParameters;
import com.ibm.rational.common.test.editor.framework.search.ISearchOptionsProvider;
import com.ibm.rational.test.lt.testeditor.search.SearchForTypeFeatureHandler;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/**
 * Defines the search action for TN3270 files
 */
public class Tn3270SearchActions extends SearchForTypeFeatureHandler implements ISearchOptionsProvider, SelectionListener {
	
	/**
	 * Data key under which each check box stores its field id, so the one shared listener knows
	 * which parameter to flip.
	 */
	private static final String TN3270_FIELD_NAME = "TN3270_FIELD_NAME";
	
	public Tn3270SearchActions() {
		super(new Tn3270SearchActionsComparator());
	}
	protected Object getPrimaryFeature() {
		return "com.ibm.rational.test.lt.feature.tn3270";
	}
	public boolean canSearch(SearchPage page) {
		if (page.getCmbTextSearch() == null) {
			return false;
		}
		SearchParameters parameters = getComparator().getParameters();
		if (   parameters.getBoolean("received screen") == false
			&& parameters.getBoolean("sent user action") == false
			&& parameters.getBoolean("content vp operand") == false
			) {
			return false;
		}
		return true;
	}
	public void drawOptions(Composite parent, IConfigurationElement ce, SearchPageLayout layout) {
		createButton(parent, Messages.SEARCH_SCREEN_CONTENT, "received screen");
		createButton(parent, Messages.SEARCH_USER_ACTION_CONTENT, "sent user action");
		createButton(parent, Messages.SEARCH_CONTENT_VP_TEXT, "content vp operand");
	}
	public void updateOptions(Composite composite, IConfigurationElement ce, SearchPageLayout layout) {
		// do nothing
	}
	protected Button createButton(Composite parent, String label, String fieldId) {
		Button button = new Button(parent, SWT.CHECK);
		button.setText(label);
		// The box starts from the current parameter value, so it shows the existing choice.
		button.setSelection(getComparator().getParameters().getBoolean(fieldId));
		if (fieldId != null) {
			button.setData(TN3270_FIELD_NAME, fieldId);
		}
		button.addSelectionListener(this);
		return button;
	}
	public void widgetDefaultSelected(SelectionEvent e) {
	}
	public void widgetSelected(SelectionEvent e) {
		Object source = e.getSource();
		// Selections from widgets without the stored field id are ignored.
		if (source instanceof Button && ((Button)source).getData(TN3270_FIELD_NAME) != null) {
			Button button = (Button)source;
			String fieldId = (String)button.getData(TN3270_FIELD_NAME);
			getComparator().getParameters().setBoolean(fieldId, button.getSelection());
			getSearchPage().enableSearchButton();
		}
	}
}
