/*
 * Matches CitrixKeyboard elements against a search. The first step drops any event whose kind
 * (stroke, down or up) is not enabled. An empty search text then matches the whole element.
 * Otherwise the key character, key code and response-time name are each searched as substrings, as
 * their parameters allow. Matches add to a counter that is reset per call, and the result is true
 * only if the counter is above zero.
 */
package com.ibm.rational.test.lt.ui.citrix.testeditor.search;

import com.ibm.rational.common.test.editor.framework.kernel.search.QuerySpecification;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchResult;
import com.ibm.rational.test.lt.core.citrix.log.Log;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixKeyboard;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixResponseTime;
import com.ibm.rational.test.lt.ui.citrix.UiCitrixPlugin;

public class CitrixKeyboardSearchComparator extends CitrixSearchComparator {
	
	/**
	 * The defaults search all three event kinds by key name, with code and response-time searches
	 * off until the user enables them.
	 */
	public void initParameters() {
		getParameters().setBoolean("_F_CITRIX_K_KEYSTROKE", true);
		getParameters().setBoolean("_F_CITRIX_K_KEYDOWN", true);
		getParameters().setBoolean("_F_CITRIX_K_KEYUP", true);
		getParameters().setBoolean("_F_CITRIX_K_CODE", false);
	    getParameters().setBoolean("_F_CITRIX_K_NAME", true);
    	getParameters().setBoolean("_F_CITRIX_K_CHRONOMETER", false);
	}


	public boolean doSearch(Object object, QuerySpecification specs,
			SearchResult result) {
		if (! (object instanceof CitrixKeyboard))
			return false;

		// The counter is reset per object, so the final getCounter test counts only matches for
		// this keyboard event.
		resetCounter();

		CitrixKeyboard theKeyboard = (CitrixKeyboard)object;
		
		boolean keyStroke = getParameters().getBoolean("_F_CITRIX_K_KEYSTROKE");
		boolean keyUp = getParameters().getBoolean("_F_CITRIX_K_KEYUP");
		boolean keyDown = getParameters().getBoolean("_F_CITRIX_K_KEYDOWN");
		// An event passes only if one of its kinds has its flag on. For example, a key-up event
		// with only the stroke and down flags set gives three false terms and is rejected.
		if (!(((theKeyboard.isKeyDownAndUp()) && keyStroke) || ((theKeyboard.isKeyDown()) && keyDown) || ((theKeyboard.isKeyUp()) && keyUp)))
			return false;
		
		String searchText = specs.getSearchText();
		
		// empty means any element
		if (isEmpty(searchText)) {
    		addElementMatch(object, result);
		}
		else {	
			if (getParameters().getBoolean("_F_CITRIX_K_NAME")) try {
				String theChar = "";
				// If the key cannot be converted to a character, the exception is logged and the
				// name search is skipped, but the code and response-time searches still run.
				theChar = String.valueOf(theKeyboard.getKeyChar());
				addMatches(searchForSubstrings(theKeyboard, theChar, searchText, specs.isCaseSensitive(), 
						UiCitrixPlugin.getResourceString("CitrixKeyboardSearchComparator.KEYNAME"), "_F_CITRIX_K_NAME"), result);
			} catch (CitrixKeyboard.UnsupportedConversionException e) {
				Log.log(UiCitrixPlugin.getDefault(), "RPIH0002I_SEARCH_CONVERSION_ERROR", e);
			}
			if (getParameters().getBoolean("_F_CITRIX_K_CODE")) {
				String theCode = String.valueOf(theKeyboard.getKeyCode());
		    	addMatches(searchForSubstrings(theKeyboard, theCode, searchText, specs.isCaseSensitive(), 
		    			UiCitrixPlugin.getResourceString("CitrixKeyboardSearchComparator.KEYCODE"), "_F_CITRIX_K_CODE"), result);
			}
	    	if (getParameters().getBoolean("_F_CITRIX_K_CHRONOMETER")) {
	    		// The started response time is used first and the stopped one as a fallback. With
	    		// neither, this field adds no match.
	    		CitrixResponseTime theRT = theKeyboard.getStartedResponseTime();
		        if (theRT == null) {
		        	theRT = theKeyboard.getStoppedResponseTime();
		        } 
		        if (theRT != null) {
		        	addMatches(searchForSubstrings(theKeyboard, theRT.getResponseTimeUserName(), searchText, specs.isCaseSensitive(), 
		        			UiCitrixPlugin.getResourceString("CitrixKeyboardSearchComparator.RT_CHRONOMETER"), "_F_CITRIX_K_CHRONOMETER"), result);
		        }
		    }
		}

    	if (getCounter() > 0) {
    		return true;
    	} else {
    		return false;
    	}
	}
}
