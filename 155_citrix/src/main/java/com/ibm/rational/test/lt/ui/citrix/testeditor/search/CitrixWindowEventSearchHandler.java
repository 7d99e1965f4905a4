/*
 * Builds the search-page options for Citrix window events and pairs them with a
 * CitrixWindowEventSearchComparator. The option buttons are created with the same keys whose flags
 * the comparator reads. canSearch refuses a query when all three event-kind flags are off, since
 * the comparator would then reject every event.
 */
package com.ibm.rational.test.lt.ui.citrix.testeditor.search;

import com.ibm.rational.common.test.editor.framework.kernel.search.SearchPage;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchPageLayout;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchParameters;
import com.ibm.rational.test.lt.ui.citrix.UiCitrixPlugin;
import com.ibm.rational.test.lt.ui.citrix.util.SWTUtils;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;

public class CitrixWindowEventSearchHandler extends BasicCitrixSearchHandler {
	public CitrixWindowEventSearchHandler() {
		super(new CitrixWindowEventSearchComparator());
	}
	public void drawOptions(Composite parent, IConfigurationElement ce, SearchPageLayout layout) {
		SWTUtils.createLabel(parent, new GridData(GridData.FILL_HORIZONTAL),
							 UiCitrixPlugin.getResourceString("CitrixWindowEventSearchHandler.LABEL"),	true);
		// Three columns put the activate, create and destroy buttons on one row, all sharing one
		// selection listener.
		Composite composite = SWTUtils.createComposite(parent, 3, true);
		ButtonSelectionListener buttonSelectionListener = new ButtonSelectionListener();
		createOptionButton(	composite,
							UiCitrixPlugin.getResourceString("CitrixWindowEventSearchHandler.ACTIVATE"),
							SearchCst.WINDOW_EVENT_ACTIVATE)
				.addSelectionListener(buttonSelectionListener);
		createOptionButton( composite,
							UiCitrixPlugin.getResourceString("CitrixWindowEventSearchHandler.CREATE"),
							SearchCst.WINDOW_EVENT_CREATE)
				.addSelectionListener(buttonSelectionListener);
		createOptionButton( composite,
							UiCitrixPlugin.getResourceString("CitrixWindowEventSearchHandler.DESTROY"),
							SearchCst.WINDOW_EVENT_DESTROY)
				.addSelectionListener(buttonSelectionListener);
		// Spanning all three columns makes the separator run under the whole button row.
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 3;
		SWTUtils.createSeparator(composite, gd, 16777472);
		// This button is added to parent rather than the three-column composite, so the
		// response-time option sits on its own line below the separator.
		createOptionButton( parent,
							UiCitrixPlugin.getResourceString("CitrixWindowEventSearchHandler.BY_RT"),
							SearchCst.WINDOW_EVENT_CHRONOMETER);
	}
	/**
	 * Example: with activate and create unchecked but destroy checked, the condition is false and
	 * searching is allowed.
	 */
	public boolean canSearch(SearchPage page) {
		SearchParameters sp = getComparator().getParameters();
		if (!sp.getBoolean(SearchCst.WINDOW_EVENT_ACTIVATE) && 
			!sp.getBoolean(SearchCst.WINDOW_EVENT_CREATE) && 
			!sp.getBoolean(SearchCst.WINDOW_EVENT_DESTROY)) return false;
		return true;
	}
}
