/*
 * Draws the options for the window-title search: only a descriptive label, paired with a
 * CitrixWindowSearchComparator.
 */
package com.ibm.rational.test.lt.ui.citrix.testeditor.search;

import com.ibm.rational.common.test.editor.framework.kernel.search.SearchPageLayout;
import com.ibm.rational.test.lt.ui.citrix.UiCitrixPlugin;
import com.ibm.rational.test.lt.ui.citrix.util.SWTUtils;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;

public class CitrixWindowSearchHandler extends BasicCitrixSearchHandler {
	public CitrixWindowSearchHandler() {
		super(new CitrixWindowSearchComparator());
	}
	public void drawOptions(Composite parent, IConfigurationElement ce, SearchPageLayout layout) {
		// No option here can be unchecked, so the search button is enabled at once rather than
		// waiting for a selection.
		this.enableSearchButton();
		SWTUtils.createLabel(parent, 
							 new GridData(GridData.FILL_HORIZONTAL),
							 UiCitrixPlugin.getResourceString("CitrixTextSearchHandler.LABEL"),
							 true);
	}
}
