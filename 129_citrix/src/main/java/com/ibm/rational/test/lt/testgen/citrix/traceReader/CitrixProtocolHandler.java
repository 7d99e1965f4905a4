package com.ibm.rational.test.lt.testgen.citrix.traceReader;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixBlock;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixOptions;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixResponseTime;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixSessionLogin;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixTimeStampedEvent;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixWindow;

import java.util.List;

import org.eclipse.emf.common.util.EList;

/**
 * This class takes the current selected LTTEST activities and inserts them into any existing
 * HTTP actions or other LT Traffic IPs/Protocols.
 * There are two separate entities within the Citrix LTTEST file:
 * 1)CBActionElements that are responsible to delineate the events that result from actions in the 
 * Citrix client. These contain Citrix specific objects that represent said actions. When Citrix LT is
 * preparing an LT Traffic IP, it represents said activity using a Citrix IP block that contains one or 
 * more of the CitrixXXX objects.
 * 2)Citrix session-specific settings. Presently only the option setting to assign an ICA file to the session
 * is done here.
 *
 */
public class CitrixProtocolHandler {
	
	/**
	 * This method moves CBActionElements from a Citrix recording into the LT Traffic IP. It places them into 
	 * an LT Test Model that was created by the testgen. These actions and services must be re-ordered as need
	 * be to make sure that the sequence of CBActionElements starts and ends and pauses between their 
	 * beginnings in the same order they occurred in the Citrix session and operate in the LTTEST file
	 * @param testGenStack	the testgen model to be converted into an IP
	 * @param citrixElements	the Citrix list of actions and services to be added
	 */
	public static void moveElementsToLTTest(LTTest testGenStack, List<CBActionElement> citrixElements) {
		// The count is captured first because elements are taken from the front, and
		// citrixElements ends up empty. startPoint only moves forward, so this relies on
		// citrixElements being sorted by start time.
		int citrixElementCount = citrixElements.size();
		int startPoint = 0;
		// Try to be optimal by not searching from the beginning each time
		for (int i = 0; i < citrixElementCount; i++) {
			boolean loop = true;
			boolean elementAdded = false;
			CBActionElement citrixElement = citrixElements.remove(0);
			EList<CBActionElement> testGenStackElementList = testGenStack.getElements();
			int testGenStackElementListSize = testGenStackElementList.size();
			// The search is skipped when startPoint is already past the end of the stack.
			if(startPoint <= (testGenStackElementListSize - 1)) {
				loop = true;
			}
			else
				loop = false;
			// Search for the point in the list to insert
			for (int j = startPoint; j < testGenStackElementListSize && loop; j++) {
				// We need to work through all the elements to find the right place for the service or action
				CBActionElement testGenStackElement = testGenStackElementList.get(j);
				long stackItemStartTime = getStartTime(testGenStackElement);
				long citrixItemStartTime = getStartTime(citrixElement);
				// The comparison is strict, so on equal start times the Citrix element goes after
				// the existing one.
				if(citrixItemStartTime < stackItemStartTime) {
					// Found the position where we want to insert
					testGenStackElementList.add(j, citrixElement);
					elementAdded = true;
					// New beginning point for remaining elements is the next one
					loop = false;
					// startPoint now points just past the inserted element.
					startPoint = j + 1;
				}
				else
					startPoint = j + 1;
			}
			// When no later element is found, the element is appended at startPoint, which by then
			// is the end of the scanned range.
			if(elementAdded == false) {
				testGenStackElementList.add(startPoint, citrixElement);
				startPoint++;
			}
		}
	}
	
	/**
	 * This method returns the start time of the passed CBActionElement
	 */
	public static long getStartTime(CBActionElement timerElement) {
		// Citrix blocks are timed by "inputPacketRecordedTime" and everything else by
		// "firstReceive". A missing value gives 0.
		if(timerElement instanceof CitrixBlock)
			return extractFirstInstanceCitrixElementValue((CitrixBlock)timerElement, "inputPacketRecordedTime");
		else
			return extractFirstInstanceHttpElementValue(timerElement, 
			"firstReceive");
	}
	
	/**
	 * This method returns a long value representing the value of the property-value pair that contains the 
	 * passed name as the property name. The assumption here is that only the first one of such is relevant.
	 * @param timerElement	the element that contains the property
	 * @param key	a String representing the desired property
	 * @return	long representing the value of the property as a long. 0 is returned if the property is
	 * unfound or if the property's value is unable to be cast as a long value.
	 */
	public static long extractFirstInstanceCitrixElementValue(CitrixBlock timerElement,
			String key) {
		// CitrixBlock types other than these two return 0.
		long retval = 0;
		// We may be using this property on a non-collection object, so invoke from the outside
		if(timerElement instanceof CitrixTimeStampedEvent) {
			retval = ((CitrixTimeStampedEvent) timerElement).getLongProperty(key);
		} else if(timerElement instanceof CitrixWindow) {
			CitrixTimeStampedEvent cte = ((CitrixWindow) timerElement).
					getFirstTimeStampedEvent();
			if(cte != null)
				retval = cte.getLongProperty(key);
		}
		return retval;
	}
	
	/**
	 * This method returns a long value representing the value of the property-value pair that contains the 
	 * passed name as the property name. The assumption here is that only the first one of such is relevant.
	 * @param timerElement	the element that contains the property
	 * @param valueName	a String representing the desired property
	 * @return	long representing the value of the property as a long. 0 is returned if the property is
	 * unfound or if the property's value is unable to be cast as a long value.
	 */
	public static long extractFirstInstanceHttpElementValue(CBActionElement timerElement,
			String valueName) {
		long retval = 0;
	
		String type = timerElement.getType();
		// Only HTTP pages, identified by this type string, are searched. Any other type returns 0.
		if (type.equals("com.ibm.rational.test.lt.models.behavior.http.HTTPPage")) {
			List[] inheritedLists = timerElement
					.getInheritedCBActionElements();
			// The search stops at the first positive value; zero and negative values are skipped.
			for (int listIndex = 0; listIndex < inheritedLists.length
					&& retval == 0; listIndex++) {
				List<CBActionElement> elements = inheritedLists[listIndex];
				for (CBActionElement element : elements) {
					retval = element.getLongProperty(valueName);
					if(retval > 0)
						break;
				}
			}
		}
		return retval;
	}
	
	
	public static void moveResponseTimeToOptions(List respTimes, CitrixOptions opt ) 
	{
		// The size is captured because the list shrinks on every pass. respTimes ends up empty,
		// and the entries are dropped when opt is null.
		int sz = respTimes.size();
		for (int  i = 0 ; i < sz ; i ++ )
		{
			
			CitrixResponseTime crt = (CitrixResponseTime) respTimes.remove(0);
			if ( opt != null ) 
			{	
				opt.addResponseTime(crt);
			}
		}
	}
	
	/**
	 * 	Sets the ICA file name on the CitrixSessionLogin of the test.
	 *  We note that there may be multiple CitrixSessionLogin objects
	 *  but we only modify the first one found.
	 */
	public static void attachIcaFile(LTTest testSuite) {
		List elems = testSuite.getElements( );
		int sz = elems.size( ); 
		// Only the first CitrixSessionLogin is visited; the loop breaks after it.
		for (int i = 0 ;  i < sz ; i++ )
		{
			Object obj = elems.get(i);
			if ( !( obj instanceof CitrixSessionLogin ) ) {
				continue;
			}
			CitrixSessionLogin log = (CitrixSessionLogin) obj;
			String fName = log.getSessionIcaFile( );
			if ( fName != "" )
			{
				log.setSessionIcaFile(fName);
			}
			break;
		}
	}
		
}
