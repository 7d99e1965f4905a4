/*
 * Filters recorded user actions by event type and compares their recorded time with a number
 * entered as the search text. initParameters selects all four event types, sets operator 0 and
 * excludes disabled times, and doSearch reads these values on every call. The operator index
 * follows the order of the combo that CitrixThinkTimeSearchHandler fills.
 */
package com.ibm.rational.test.lt.ui.citrix.testeditor.search;

import com.ibm.rational.common.test.editor.framework.kernel.search.QuerySpecification;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchResult;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixKeyboard;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixMouse;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixSessionLogoff;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixText;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixTimeStampedEvent;

public class CitrixThinkTimeSearchComparator extends CitrixSearchComparator {
    
    public void initParameters() {
    	getParameters().setBoolean("_F_CITRIX_MOUSE", true);	//$NON-NLS-1$
    	getParameters().setBoolean("_F_CITRIX_KEYBOARD", true);	//$NON-NLS-1$
    	getParameters().setBoolean("_F_CITRIX_TEXT", true);	//$NON-NLS-1$
    	getParameters().setBoolean("_F_CITRIX_LOGOFF", true);	//$NON-NLS-1$
    	getParameters().setInteger("_F_CITRIX_OPERATOR", 0);	//$NON-NLS-1$
    	getParameters().setBoolean("_F_CITRIX_DISABLED", false);	//$NON-NLS-1$
    }

    public boolean doSearch(Object object, QuerySpecification specs,
			SearchResult result) {
		
		if (!(object instanceof CitrixTimeStampedEvent)) { // Handle only user actions
			return false;
		}
		
		resetCounter();
		
		boolean doesMatch = false;
		
		CitrixTimeStampedEvent theThinkTime = (CitrixTimeStampedEvent)object;
		boolean searchMouse = getParameters().getBoolean("_F_CITRIX_MOUSE");	//$NON-NLS-1$
		boolean searchKeyboard = getParameters().getBoolean("_F_CITRIX_KEYBOARD");	//$NON-NLS-1$
		boolean searchText = getParameters().getBoolean("_F_CITRIX_TEXT");	//$NON-NLS-1$
		boolean searchLogoff = getParameters().getBoolean("_F_CITRIX_LOGOFF");	//$NON-NLS-1$

		// An event can match only if its type is one of the selected ones.
		boolean mayMatch = searchMouse&&(theThinkTime instanceof CitrixMouse); // Mouse actions
		mayMatch |= (searchKeyboard&&(theThinkTime instanceof CitrixKeyboard)); // Keyboard actions
		mayMatch |= (searchText&&(theThinkTime instanceof CitrixText)); // User type
		mayMatch |= (searchLogoff&&(theThinkTime instanceof CitrixSessionLogoff)); // Session logoff
		// Take 'Disabled' value into account
		if(!getParameters().getBoolean("_F_CITRIX_DISABLED")){ //$NON-NLS-1$
			// Unless disabled times are included, an event whose recorded time is disabled is
			// excluded.
			mayMatch &= (theThinkTime.isRecordedTimeEnabled());
		}

		if( mayMatch ){
			String comparedText = specs.getSearchText();
			// Empty text matches any event that passed the type and enabled checks.
			if(isEmpty(comparedText)){
				addElementMatch(object, result);
			}else{
				// Always Numeric type (Long format)
				long enteredValue = Long.valueOf(comparedText).longValue();
				long recordedTime = theThinkTime.getRecordedTime();
				int operator = getParameters().getInteger("_F_CITRIX_OPERATOR");
				// Example: a recorded 1500 against an entered 1000 matches with operator 0 (>=) or
				// 1 (>), but not with 2 or 3; any index above 3 tests for equality.
				switch(operator) {
					case 0:
						doesMatch = (recordedTime >= enteredValue);
						break;
					case 1:
						doesMatch = (recordedTime > enteredValue);
						break;
					case 2:
						doesMatch = (recordedTime <= enteredValue);
						break;
					case 3:
						doesMatch = (recordedTime < enteredValue);
						break;
					default:
						doesMatch = (recordedTime == enteredValue);
				}
				if (doesMatch) {
		        	addElementMatch(object, result);
				}
			}
		}
		
		if (getCounter() > 0) {
			return true;
		}
		return false;
	}

}
