/*
 * Citrix snapshot search handler that matches with a CitrixSearchComparator and draws an options
 * area holding only a label.
 */
package com.ibm.rational.test.lt.ui.citrix.testeditor.search;

import com.ibm.rational.common.test.editor.framework.kernel.search.SearchPageLayout;
import com.ibm.rational.test.lt.ui.citrix.UiCitrixPlugin;
import com.ibm.rational.test.lt.ui.citrix.util.SWTUtils;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;

public class CitrixSnapshotSearchHandler  extends BasicCitrixSearchHandler {

	public CitrixSnapshotSearchHandler() {
		super(new CitrixSearchComparator());
	}

	public void drawOptions(Composite parent, IConfigurationElement ce, SearchPageLayout layout) {
		
		// No input fields are drawn, so the search button is enabled right away.
		enableSearchButton();
		// The label text comes from the plugin's resource strings and stretches across the
		// parent's width.
		SWTUtils.createLabel(parent, new GridData(GridData.FILL_HORIZONTAL), UiCitrixPlugin.getResourceString("CitrixSnapshotSearchHandler.LABEL"), true);

	}
}
