package com.ibm.rational.common.test.editor.framework.search;

/**
 * A search type that the search page can show alone (see SearchPage.setExclusiveSearcher), with
 * the text that it looks for already entered.
 */
public interface IExclusiveSearcher {

	/**
	 * @return the text to search for, or null to keep the page's text.
	 */
	String getSearchText();
}
