/*
 * Gives search options pages a row of checkboxes, one per searchable field that a subclass
 * supplies, each stored as a boolean parameter of the comparator. createControl first makes sure a
 * comparator exists via nonUiSearchInit, then builds the checkboxes from the comparator's current
 * parameters. A shared listener writes each toggle back into the parameters and keeps a count of
 * checked boxes, which canSearch uses. Whether the option is enabled is computed once and cached
 * until pageClosed clears the checkboxes, the count and that cache.
 */
package com.ibm.rational.test.lt.testeditor.search;

import com.ibm.rational.common.test.editor.framework.GridDataUtil;
import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchPageLayout;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchParameters;
import com.ibm.rational.common.test.editor.framework.search.SearchForTypeHandler;
import com.ibm.rational.common.test.editor.framework.search.SearchOptionsContributor;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.util.CBMRunnable;
import com.ibm.rational.test.lt.models.behavior.internal.lttest.LTFeatureManager;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;

import java.util.Arrays;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;

public abstract class AbstractSubstitutionSiteOptionContributor extends SearchOptionsContributor {

	/**
	 * One listener instance is shared by all checkboxes; each box carries its field name in
	 * getData.
	 */
	SelectionAdapter m_listener;	
	/**
	 * Count of checked boxes while the page is open; it is only meaningful when m_checkBoxes is
	 * non-null.
	 */
	private int m_fieldsSelected = 0;
	/**
	 * Cached result of isEnabledAtRuntime; null means it has not been computed since the last
	 * pageClosed.
	 */
	Boolean m_enablement = null;
	Button[] m_checkBoxes;

	public AbstractSubstitutionSiteOptionContributor ()
	{		
		m_listener = new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent event) {
				
				Button b = (Button)event.widget;
				boolean isSelected = b.getSelection();
				// The parameter is written before the counter is updated, so the search page sees
				// the new state when it refreshes its button.
				setSearchInField((String)b.getData(), isSelected);
				updateFieldCounter(isSelected ? 1 : -1);

			}			
		};		
	}				
	
	/**
	 * @param fieldName
	 */
	public void setSearchInField (String fieldName, boolean search)
	{
		// Field names double as parameter keys in the comparator's SearchParameters.
		getComparator ().getParameters ().setBoolean (fieldName,search);
	}
	
	/**
	 * @param search
	 */
	public void setSearchInFields (boolean search)
	{
		// Only the parameters are written here; the checkboxes and m_fieldsSelected are left as
		// they are.
		String[] fields = getSupportedFieldNames();
		for (int i = 0; i < fields.length; i++) {
			String fieldName = fields[i]; 
			getComparator ().getParameters ().setBoolean (fieldName,search);
		}
	}
	
	/**
	 * Unused
	 */
	public void updateOptions (SearchPageLayout layout)
	{
	}

	public boolean canSearch() {		
		return fieldsSelected();
	}
	
	private boolean fieldsSelected()
	{
		// With no page open there is no counter to trust, so each supported field is checked in
		// the parameters; for example, two fields of which one is true gives enabled 1 and returns
		// true.
		if (m_checkBoxes == null)// forcibly now need to do a runtime poll of the correlator prefs state
		{
			int enabled = 0;
			for (int i = 0; i < getSupportedFieldNames().length; i++)
			{
				if(isFieldSelected(getSupportedFieldNames()[i]))
				{				
					enabled++;
				}
			}
			if (enabled > 0)// is at least 1 selected ?
			{
				return true;
			}
			return false;
		}
		else
		{	
			// With the page open, the running count stands in for polling each field.
			if (m_fieldsSelected > 0)
			{
				return true;
			}
			return false;
		}
	}

	public void createControl(Composite parent, SearchPageLayout spage, SearchForTypeHandler hostHandler) {
		// This must come first, because createFieldCheckbox reads each box's starting state from
		// the comparator that this call creates.
		nonUiSearchInit (hostHandler,true);

		parent.setLayout (new GridLayout ());
		parent.setLayoutData(GridDataUtil.createHorizontalFill());
		Group group = new Group (parent,SWT.SHADOW_ETCHED_IN);
		group.setText (spage.getActiveEditor().getProviders (getModelObjectType()).getLabelProvider().getDisplayName());
		group.setLayoutData(GridDataUtil.createHorizontalFill());
		RowLayout rlayout = new RowLayout (SWT.HORIZONTAL);
		rlayout.fill = true;
		rlayout.pack = false;
		group.setLayout (rlayout);
		
		String[] fieldNames = getSupportedFieldNames();
		String[] fieldLabels = getSupportedFieldLabels();			

		// Labels are indexed the same way as names, so getSupportedFieldLabels must be at least as
		// long as getSupportedFieldNames.
		m_checkBoxes = new Button[fieldNames.length];						

		for (int i = 0; i < fieldNames.length ; i++)
		{ 
			m_checkBoxes[i] = createFieldCheckbox(group, i, fieldNames[i], fieldLabels[i]);
		}

		
	}
	

	/**
	 * @param parent
	 * @param n
	 * @param fieldId
	 * @return
	 */
	protected Button createFieldCheckbox(Group parent, int n, String fieldId, String fieldLabel) {
		Button b = new Button(parent, SWT.CHECK);
		b.setLayoutData (new RowData ());
		b.setText(fieldLabel );
		b.setData(fieldId);
		// The counter starts from the boxes that are already checked; the listener then moves it
		// by one on each toggle.
		boolean selected = isFieldSelected(fieldId);
		b.setSelection(selected);
		if (selected)
			m_fieldsSelected ++;
		b.addSelectionListener(m_listener);
		return b;
	}


	/**
	 * @param fieldId
	 * @return
	 */
	protected boolean isFieldSelected(String fieldId) {
		// Without a comparator every field counts as unselected.
		if (getComparator() == null) // needed for non-ui searches
			return false;
		boolean selected = getComparator().getParameters().getBoolean(fieldId);
		return selected; 
	}

	/**
	 * add/remove option field
	 */
	protected  void updateFieldCounter (int incr)
	{
	 
		m_fieldsSelected += incr;
		// Asks the search page to refresh the search button, which in turn relies on canSearch.
		getMasterHandler ().getSearchPage ().enableSearchButton ();
	}

	@Override
	public boolean isEnabledAtRuntime() {
		// The cached answer is returned until pageClosed resets it.
		if (m_enablement != null) {
			return m_enablement.booleanValue();
		}
		if (! super.isEnabledAtRuntime()) {
			m_enablement = new Boolean(false);
		}
		else {
			TestEditor testEditor = TestEditorPlugin.getDefault().getActiveEditor();
			if (testEditor instanceof LoadTestEditor) {
				LoadTestEditor loadTestEditor = (LoadTestEditor) testEditor;
				LTFeatureManager fm = (LTFeatureManager) loadTestEditor.getLtTest().getResources();
				// If the test's feature manager cannot add this model type, the option is disabled
				// without walking the test.
				if (! fm.canAdd(getModelObjectType())) {
					m_enablement = new Boolean(false);
				}
				else {
					// The walk stops at the first element whose type equals getModelObjectType, so
					// isFound reports whether at least one exists.
					CBMRunnable r = new CBMRunnable() {
						public void run() {
							// stop at the first element of the searched type
							CBActionElement element = (CBActionElement) getObject();
							setDone(element.getType().equals(getModelObjectType()));
						}
					};
					testEditor.getTest().search(r);
					// The result is cached, so later calls do not walk the test again.
					m_enablement = new Boolean(r.isFound());
				}
			}
			else {
				m_enablement = new Boolean(false);
			}
		}
		return m_enablement;
	}

	protected abstract DataCorrelatingSearchComparator createComparator(SearchParameters parameters);
	
	protected abstract String[] getSupportedFieldLabels();


	protected abstract String[] getSupportedFieldNames();


	public abstract String getModelObjectType();

	@Override
	public void pageClosed() {
		if (m_checkBoxes != null) {
			// The counter must return to zero, because the next createControl adds to it again for
			// each checked box; without this reset the count would double.
			Arrays.fill(m_checkBoxes, null);
		}
		m_checkBoxes = null;
		m_enablement = null;
		m_fieldsSelected = 0;
		super.pageClosed();
	}

	protected final Button[] getCheckBoxes() {
		return m_checkBoxes;
	}
	
	/** Required for non-UI search 
	 * 
	 *
	 */
	public void nonUiSearchInit (SearchForTypeHandler hostHandler, boolean calledFromUi)
	{
		super.nonUiSearchInit (hostHandler,calledFromUi);
		if (getComparator () == null)
		{
			// A comparator is created only once, built from the host handler's parameters; later
			// calls keep the existing one.
			setComparator (createComparator (hostHandler.getComparator ().getParameters ()));
		}
	}
}
