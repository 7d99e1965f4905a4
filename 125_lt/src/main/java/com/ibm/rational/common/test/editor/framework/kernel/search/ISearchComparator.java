package com.ibm.rational.common.test.editor.framework.kernel.search;

/**
 * Compares one object of a test with a query, adding the matches found to the result.
 */
public interface ISearchComparator {

	/**
	 * Searches the object, adding its matches to the result.
	 * @return true if the object matched.
	 */
	boolean doSearch(Object object, QuerySpecification specs, SearchResult result);

	/**
	 * @return the options of the search, which the search page edits.
	 */
	SearchParameters getParameters();

	/**
	 * Sets the parameters to their defaults.
	 */
	void initParameters();

	/**
	 * Adds a comparator that searches each object after this one (the comparator of an option
	 * contributor of the search type).
	 */
	void chainComparator(ISearchComparator comparator);

	/**
	 * @return whether the object is to be searched with the current parameters.
	 */
	boolean shouldSearch(Object object, QuerySpecification specs);
}
