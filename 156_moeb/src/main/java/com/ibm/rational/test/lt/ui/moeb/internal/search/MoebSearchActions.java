/*
 * Supplies the search options for mobile test elements and decides when a search may run. The
 * superclass is given a MoebSearchActionsComparator, whose SearchParameters are shared by the
 * options UI and the search itself. drawOptions builds one check box per parameter, each starting
 * from and writing back to those parameters. widgetSelected copies a box's state into the
 * parameters and asks the search page to refresh its search button. canSearch then requires a text
 * search field, at least one value type (string or number) and at least one place to search.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.search;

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
import org.eclipse.swt.widgets.Label;

/**
 * Search options for mobile test elements.
 *
 */

public class MoebSearchActions extends SearchForTypeFeatureHandler implements ISearchOptionsProvider,
SelectionListener
{
	/**
	 * Key under which each check box stores, via setData, the name of the parameter it controls;
	 * widgetSelected reads it back.
	 */
	private static String D_PARAMETER = "paramKey"; //$NON-NLS-1$

	/**
	 * Constructor.
	 */
	public MoebSearchActions()
	{
		// The comparator owns the SearchParameters that the check boxes read and write.
		super(new MoebSearchActionsComparator());
	}

	protected Object getPrimaryFeature()
	{
		// Feature identifier returned to the superclass as this handler's primary feature.
		return "com.ibm.rational.test.lt.feature.mobileweb"; //$NON-NLS-1$
	}

	/**
	 * @see com.ibm.rational.common.test.editor.framework.search.ISearchOptionsProvider#canSearch(com.ibm.rational.common.test.editor.framework.kernel.search.SearchPage)
	 */
	public boolean canSearch(SearchPage page)
	{
		// A page with no text search field has nothing to search.
		if (page.getCmbTextSearch() == null)
		{
			return false;
		}

		SearchParameters parms = getComparator().getParameters();

		// Refuses when both value types are off, because doSearchParameter then matches neither
		// String nor numeric parameters.
		if (parms.getBoolean(MoebSearchActionsComparator.S_NUMBER) == false &&
				parms.getBoolean(MoebSearchActionsComparator.S_STRING) == false)
		{
			return false;
		}

		// Refuses when every search-in location flag is off.
		if(parms.getBoolean(MoebSearchActionsComparator.S_APP_STUB_RET_VAL) == false &&
				parms.getBoolean(MoebSearchActionsComparator.S_ACTION) == false &&
				parms.getBoolean(MoebSearchActionsComparator.S_CHECK) == false &&
				parms.getBoolean(MoebSearchActionsComparator.S_IDENTIFIED_BY) == false &&
				parms.getBoolean(MoebSearchActionsComparator.S_LOCATION) == false
				)
		{
			return false;
		}

		return true;
	}

	/**
	 * @see com.ibm.rational.common.test.editor.framework.search.ISearchOptionsProvider#drawOptions(org.eclipse.swt.widgets.Composite,
	 *      org.eclipse.core.runtime.IConfigurationElement,
	 *      com.ibm.rational.common.test.editor.framework.kernel.search.SearchPageLayout)
	 */
	public void drawOptions(Composite parent, IConfigurationElement ce, SearchPageLayout layout)
	{
	    createButton(parent, MSG.SearchIn_objectLocation, MoebSearchActionsComparator.S_LOCATION);
	    createButton(parent, MSG.SearchIn_objectIdentification, MoebSearchActionsComparator.S_IDENTIFIED_BY);
	    createButton(parent, MSG.SearchIn_objectAction, MoebSearchActionsComparator.S_ACTION);
	    createButton(parent, MSG.SearchIn_objectCheck, MoebSearchActionsComparator.S_CHECK);
	    createButton(parent, MSG.SearchIn_appStubParam, MoebSearchActionsComparator.S_APP_STUB_RET_VAL);

		// Empty label used as a spacer between the location boxes and the type boxes; its
		// background is matched to the parent so it shows as blank space.
		Label sep = new Label(parent, SWT.NONE);
	    sep.setBackground(parent.getBackground());

		createButton(parent, MSG.SearchIn_stringType, MoebSearchActionsComparator.S_STRING);

		createButton(parent, MSG.SearchIn_numberType, MoebSearchActionsComparator.S_NUMBER);
	}

	/**
	 * @see com.ibm.rational.common.test.editor.framework.search.ISearchOptionsProvider#updateOptions(org.eclipse.swt.widgets.Composite,
	 *      org.eclipse.core.runtime.IConfigurationElement,
	 *      com.ibm.rational.common.test.editor.framework.kernel.search.SearchPageLayout)
	 */
	public void updateOptions(Composite parent, IConfigurationElement ce, SearchPageLayout layout)
	{
		// nothing to do
	}

	/**
	 * Creates a check box that starts with the parameter's current value, is tagged with the key
	 * under D_PARAMETER, and reports clicks to this object.
	 */
	private Button createButton(Composite parent, String text, String key)
	{
		Button btn;
		btn = new Button(parent, SWT.CHECK);
		btn.setText(text);
		btn.setSelection(getComparator().getParameters().getBoolean(key));
		btn.setData(D_PARAMETER, key);
		btn.addSelectionListener(this);

		return btn;
	}

	public void widgetDefaultSelected(SelectionEvent e)
	{
		// nothing to do
	}

	public void widgetSelected(SelectionEvent e)
	{
		Object s = e.getSource();

		// Only boxes made by createButton carry D_PARAMETER data, so other sources are ignored.
		if (s instanceof Button && ((Button) s).getData(D_PARAMETER) != null)
		{
			Button btn = (Button) s;
			String parm = (String) btn.getData(D_PARAMETER);
			getComparator().getParameters().setBoolean(parm, btn.getSelection());
			// The flag combination has changed, so the page refreshes its search button to match.
			getSearchPage().enableSearchButton();
		}

	}
}
