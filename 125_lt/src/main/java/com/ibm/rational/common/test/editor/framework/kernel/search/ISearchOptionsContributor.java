package com.ibm.rational.common.test.editor.framework.kernel.search;

import com.ibm.rational.common.test.editor.framework.search.SearchForTypeHandler;

import org.eclipse.swt.widgets.Composite;

/**
 * Adds options (and a comparator) to a search type: declared by optionsContributor elements of
 * the extension point searchTypes, for the search type that they name.
 */
public interface ISearchOptionsContributor {

	/**
	 * Draws the contributor's options under those of the search type.
	 */
	void createControl(Composite parent, SearchPageLayout page, SearchForTypeHandler hostHandler);

	void updateOptions(SearchPageLayout layout);

	/**
	 * @return whether the options as set allow a search.
	 */
	boolean canSearch();

	/**
	 * @return whether the contributor applies to the test of the active editor.
	 */
	boolean isEnabledAtRuntime();

	/**
	 * @return the comparator that searches for the contributor's options, or null.
	 */
	ISearchComparator getComparator();

	/**
	 * The search page closed: the controls drawn are gone.
	 */
	void pageClosed();
}
