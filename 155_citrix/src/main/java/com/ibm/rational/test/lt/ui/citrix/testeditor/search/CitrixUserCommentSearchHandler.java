/*
 * Provides the user comment search page, which reuses the CitrixSearchComparator that also matches
 * comment text and offers no option buttons; drawOptions enables the search button and adds a
 * single label.
 */
package com.ibm.rational.test.lt.ui.citrix.testeditor.search;

import com.ibm.rational.common.test.editor.framework.kernel.search.SearchPageLayout;
import com.ibm.rational.test.lt.ui.citrix.UiCitrixPlugin;
import com.ibm.rational.test.lt.ui.citrix.util.SWTUtils;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;

public class CitrixUserCommentSearchHandler extends BasicCitrixSearchHandler {
    
    public CitrixUserCommentSearchHandler() {
		super(new CitrixSearchComparator());
	}

    public void drawOptions(Composite parent, IConfigurationElement ce, SearchPageLayout layout) {
        // Nothing has to be chosen first, so searching is enabled immediately.
        enableSearchButton();
        
        SWTUtils.createLabel(parent,
                new GridData(GridData.FILL_HORIZONTAL),
                UiCitrixPlugin.getResourceString("CitrixUserCommentSearchHandler.LABEL"), //$NON-NLS-1$
                true);
    }

}
