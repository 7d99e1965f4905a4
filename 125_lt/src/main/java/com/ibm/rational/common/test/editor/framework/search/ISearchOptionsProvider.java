package com.ibm.rational.common.test.editor.framework.search;

import com.ibm.rational.common.test.editor.framework.kernel.search.SearchPageLayout;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.swt.widgets.Composite;

/**
 * A search type handler that draws its own options on the search page.
 */
public interface ISearchOptionsProvider {

	/**
	 * Draws the options of the search type.
	 * @param parent the options area of the type
	 * @param ce the type's declaration (extension point searchTypes)
	 * @param layout the search page
	 */
	void drawOptions(Composite parent, IConfigurationElement ce, SearchPageLayout layout);

	/**
	 * Called when the page's options change (the search text, another type enabled).
	 */
	void updateOptions(Composite composite, IConfigurationElement ce, SearchPageLayout layout);
}
