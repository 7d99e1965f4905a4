/*
 * Matches Citrix windows by title for the editor search. initParameters turns the title flag on.
 * doSearch accepts only a window whose first part is itself, then records either the whole window
 * for empty text or title substrings, and returns whether the reset counter ended above zero.
 */
package com.ibm.rational.test.lt.ui.citrix.testeditor.search;

import com.ibm.rational.common.test.editor.framework.kernel.search.QuerySpecification;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchResult;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixWindow;
import com.ibm.rational.test.lt.ui.citrix.UiCitrixPlugin;

public class CitrixWindowSearchComparator extends CitrixSearchComparator {

	public CitrixWindowSearchComparator() {
		super();
	}

	public void initParameters() {
		getParameters().setBoolean(SearchCst.WINDOW_TITLE, true);
	}

	public boolean doSearch(Object object, QuerySpecification specs, SearchResult result) {
		if (!(object instanceof CitrixWindow)) return false;
		resetCounter();
		final CitrixWindow window = (CitrixWindow)object;
		//
		// Seul le premier élément de la liste est traité avec une méthode CitrixWindow#getCitrixLabel() exploitable.
		// Les autres éléments de la liste n'ont pas de nom compréhensible par l'utilisateur.
		//
		if (window.getWinFirstPart() != window) return false;
		String searchText = specs.getSearchText();
		// Empty text means each first-part window is listed as a match.
		if (isEmpty(searchText)) {
			addElementMatch(object, result);
		} else {
			// The label is read from the window itself, which the check above ensures is its own
			// first part.
			String title = window.getCitrixLabel();
			addMatches(	searchForSubstrings(window, title, searchText, specs.isCaseSensitive(),
											UiCitrixPlugin.getResourceString("CitrixWindowSearchComparator.WIN_TITLE"),
											SearchCst.WINDOW_TITLE),
						result);
		}
		if (getCounter() > 0){
			return true;
		}
		return false; 
	}

}
