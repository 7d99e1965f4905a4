/*
 * Ranks the search page with one fixed id at a fixed positive score, whatever element is selected,
 * and gives every other page -1.
 */
package com.ibm.rational.test.lt.logviewer.search;

import org.eclipse.search.ui.ISearchPageScoreComputer;

public class TestLogSearchPageScoreComputer implements
		ISearchPageScoreComputer {

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.search.ui.ISearchPageScoreComputer#computeScore(java.lang.String,
	 *      java.lang.Object)
	 */
	public int computeScore(String id, Object elem) {
		if ("org.eclipse.hyades.test.ui.search.TestLogSearchPage".equals(id)) {
			return 1965;
		}
		return -1;
	}
}
