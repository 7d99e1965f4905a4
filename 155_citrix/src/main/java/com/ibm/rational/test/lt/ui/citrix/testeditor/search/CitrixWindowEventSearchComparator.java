/*
 * Decides whether a recorded Citrix window event matches a query in the test editor search.
 * initParameters sets the defaults: the create, activate and destroy flags on, the title and
 * response-time flags off. doSearch filters by event kind against those flags. It then matches the
 * whole element or substrings of the parent window's label and, if enabled, a response-time name,
 * and reports whether its counter, reset on each call, ended above zero.
 */
package com.ibm.rational.test.lt.ui.citrix.testeditor.search;

import com.ibm.rational.common.test.editor.framework.kernel.search.QuerySpecification;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchResult;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixResponseTime;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixWindowEvent;
import com.ibm.rational.test.lt.ui.citrix.UiCitrixPlugin;

public class CitrixWindowEventSearchComparator extends CitrixSearchComparator {

	public CitrixWindowEventSearchComparator( ) {
		super();
	}

	/**
	 * These defaults are read by doSearch and by the handler's canSearch; with all three kind
	 * flags on, every create, activate or destroy event is a candidate.
	 */
	public void initParameters() {
		getParameters().setBoolean(SearchCst.WINDOW_EVENT_ACTIVATE, true);
		getParameters().setBoolean(SearchCst.WINDOW_EVENT_CREATE, true);
		getParameters().setBoolean(SearchCst.WINDOW_EVENT_DESTROY, true);
		getParameters().setBoolean(SearchCst.WINDOW_EVENT_TITLE, false);
		getParameters().setBoolean(SearchCst.WINDOW_EVENT_CHRONOMETER, false);
	}

	public boolean doSearch(Object object, QuerySpecification specs, SearchResult result) {
		if (!(object instanceof CitrixWindowEvent)) return false;
		resetCounter();
		final CitrixWindowEvent theWindowEvent = (CitrixWindowEvent)object;
		boolean isCandidate = false;
		// Kinds of event: 0 = create, 1 = activate, 3 = destroy
		switch (theWindowEvent.getKindOfEvent())
		{
			case 1:
				isCandidate = getParameters().getBoolean(SearchCst.WINDOW_EVENT_ACTIVATE);
				break;
			case 0:
				isCandidate = getParameters().getBoolean(SearchCst.WINDOW_EVENT_CREATE);
				break;
			case 3:
				isCandidate = getParameters().getBoolean(SearchCst.WINDOW_EVENT_DESTROY);
				break;
			// Kind 2, or any value outside 0, 1 and 3, is not a candidate, so no match is added
			// for it.
			default:
				isCandidate = false;
		}
		if (isCandidate) {
			String searchText = specs.getSearchText();
			// With no text entered, the event itself becomes the match, so a search by kind alone
			// lists each event of the checked kinds.
			if (isEmpty(searchText)) {
				addElementMatch(object, result);
			} else {
				// Chercher le titre de la fenêtre
				addMatches(searchForSubstrings(theWindowEvent, theWindowEvent.getParentWindow().getCitrixLabel(),
							   searchText, specs.isCaseSensitive(),
							   UiCitrixPlugin.getResourceString("CitrixWindowEventSearchComparator.WIN_TITLE"),
							   SearchCst.WINDOW_EVENT_TITLE),
						   result);
				// Si demandé : Chercher dans les Timers d'attente associés à cet événement
				if (getParameters().getBoolean(SearchCst.WINDOW_EVENT_CHRONOMETER)) {
					// S'il existe, le StartedResponseTime est prioritaire
					CitrixResponseTime theRT = theWindowEvent.getStartedResponseTime();
					// sinon, le StoppedResponseTime s'il existe
					if (theRT == null) theRT = theWindowEvent.getStoppedResponseTime();
					// When the event has neither a started nor a stopped response time, only the
					// title search contributes.
					if (theRT != null) {
						addMatches(searchForSubstrings(theWindowEvent,
								   theRT.getResponseTimeUserName(), searchText, specs.isCaseSensitive(),
								   UiCitrixPlugin.getResourceString("CitrixWindowEventSearchComparator.WIN_RT"),
								   SearchCst.WINDOW_EVENT_CHRONOMETER),
								 result);
					}
				}
			}
		}
		if (getCounter() > 0){
			return true;
		}
		return false; 
	}
}
