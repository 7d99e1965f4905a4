/*
 * Adds socket options to the test editor search page: three check boxes that turn searching of
 * sent, received and content VP data on or off. Each box stores its field id in its widget data.
 * This handler is each box's selection listener. It copies a box's state into the comparator's
 * shared parameters, then tells the page to update its search button, whose state canSearch
 * decides.
 */
package com.ibm.rational.test.lt.ui.socket.search;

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

public class SckSearchActions extends SearchForTypeFeatureHandler implements ISearchOptionsProvider, SelectionListener {

	/**
	 * Widget-data key under which each check box keeps its field id, read back in widgetSelected.
	 */
	private static final String SCK_FIELD_NAME = "SCK_FIELD_NAME"; //$NON-NLS-1$

	public SckSearchActions() {
		super(new SckSearchActionsComparator());
	}

	protected Object getPrimaryFeature() {
		return "com.ibm.rational.test.lt.feature.socket"; //$NON-NLS-1$
	}

	/**
	 * Searching is allowed only when a text box exists and at least one of the three data options
	 * is on; the connection flags are not considered.
	 */
	public boolean canSearch(SearchPage page) {
		if (page.getCmbTextSearch() == null)
			return false;
		SearchParameters parameters = getComparator().getParameters();
		if (parameters.getBoolean("sent message data") == false
				&& parameters.getBoolean("received message data") == false
				&& parameters.getBoolean("content vp data") == false)
			return false;
		return true;
	}

	public void drawOptions(Composite parent, IConfigurationElement ce, SearchPageLayout layout) {
		createButton(parent, Messages.SEARCH_SENT_DATA, "sent message data");
		createButton(parent, Messages.SEARCH_RECEIVED_DATA, "received message data");
		createButton(parent, Messages.SEARCH_CONTENT_VP_DATA, "content vp data");
	}

	public void updateOptions(Composite composite, IConfigurationElement ce, SearchPageLayout layout) {
	}

	protected Button createButton(Composite parent, String label, String fieldId) {
		Button button = new Button(parent, SWT.CHECK);
		button.setText(label);
		// The box starts from the stored flag rather than a fixed default.
		button.setSelection(getComparator().getParameters().getBoolean(fieldId));
		if (fieldId != null) {
			button.setData(SCK_FIELD_NAME, fieldId);
		}
		button.addSelectionListener(this);
		return button;
	}

	public void widgetDefaultSelected(SelectionEvent e) {

	}

	public void widgetSelected(SelectionEvent e) {
		Object source = e.getSource();
		// Events from widgets without a stored field id are ignored.
		if (source instanceof Button && ((Button) source).getData(SCK_FIELD_NAME) != null) {
			Button button = (Button) source;
			String fieldId = (String) button.getData(SCK_FIELD_NAME);
			getComparator().getParameters().setBoolean(fieldId, button.getSelection());
			// Called after the flag is updated, so the page sees the new value.
			getSearchPage().enableSearchButton();
		}
	}
}
