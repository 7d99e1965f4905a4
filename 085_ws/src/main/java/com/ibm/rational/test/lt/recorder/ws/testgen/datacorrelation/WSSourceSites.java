/*
 * For a substituter at a given position in a list of recorded elements, this walks back to the
 * nearest WebServiceCall whose return holds a value equal to the substituted string. It looks in
 * XML text nodes, then cookies, then attributes. A match whose locator has a regex becomes a
 * harvester. That harvester is either reused from an earlier one with the same action, offset and
 * attribute, or created through the DataCorrelator. The substituter is then linked to it with
 * encoding off. The list of harvesters and the correlator are static, so every instance shares
 * them. A constructor must run before findSources, including after uninit.
 */
package com.ibm.rational.test.lt.recorder.ws.testgen.datacorrelation;

import com.ibm.rational.ttt.common.ustc.log.Log;
import com.ibm.rational.test.lt.datacorrelation.testgen.DCException;
import com.ibm.rational.test.lt.datacorrelation.testgen.DataCorrelator;
import com.ibm.rational.test.lt.datacorrelation.testgen.common.DCMatcher;
import com.ibm.rational.test.lt.models.behavior.data.CorrelationHarvester;
import com.ibm.rational.test.lt.models.behavior.data.Substituter;
import com.ibm.rational.test.lt.models.behavior.webservices.RPTAdaptation;
import com.ibm.rational.test.lt.models.behavior.webservices.WebServiceCall;
import com.ibm.rational.test.lt.models.behavior.webservices.WebServiceReturn;
import com.ibm.rational.test.lt.models.wscore.datamodel.TextNodeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.IElementReferencable;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.test.lt.recorder.ws.Activator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class WSSourceSites {
	
	
	/**
	 * Harvesters created so far, in creation order, so that a later substituter matching the same
	 * location reuses one instead of creating a duplicate; null until the first construction and
	 * again after uninit.
	 */
	private static LinkedList<CorrelationHarvester> sources = null;
	private static DataCorrelator dc = null;

	/**
	 * Only a construction that finds the list null creates it and fetches the correlator; later
	 * instances share both.
	 */
	public WSSourceSites() {
		if (sources == null) {
			sources = new LinkedList<CorrelationHarvester>();
			dc = DataCorrelator.getInstance();
		}		
	}
	
	
	/**
	 * The success flag from findHarvester is dropped; on success the substituter itself is updated
	 * with its data source.
	 */
	public void findSources(ArrayList elem, int index, Substituter sub)
	{
		findHarvester(elem, index, sub);	
	}

	/**
	 * Returns true when sub ends up with a data source; index must be a valid index into elem, and
	 * the element at index is itself checked.
	 */
	private boolean findHarvester(ArrayList elem, int index, Substituter sub) {
		WSHarvester harvester = null;
		WebServiceCall wsCall = null;
		
		// Research one or several harvesters
		for (int i = index; (i >= 0) && (harvester == null); --i) {
			Object obj = elem.get(i);
			if (obj instanceof WebServiceCall) {
				wsCall = (WebServiceCall)obj;
				harvester = findMatch(sub,wsCall);
			}
		}
		
		// No harvester found
		if (harvester == null) return false;
		
		// Does a source already exists
		Iterator iter = sources.iterator();
		boolean found = false;
		while (iter.hasNext() && !found) {
			CorrelationHarvester ch = (CorrelationHarvester) iter.next();
			// Two harvesters are treated as the same source when the parent action id, the begin
			// offset and the harvested attribute all compare equal.
			if ((ch.getParent().getId().compareTo(harvester.getStrLoc().getAction().getId()) == 0) &&
				(ch.getOffset() == harvester.getStrLoc().getBeginOffset()) && 
				(ch.getHarvestedAttribute().compareTo(harvester.getStrLoc().getPropertyType()) == 0)) {
				found = true;
				sub.setEncode(false);
				sub.setDataSource(ch);
			}
		}
		
		// Otherwize create it
		if (!found) {
			try {
				// The list grows only when creation succeeds; on DCException the substituter is
				// left untouched and false is returned.
				sources.add(dc.addHarvester(harvester.getStrLoc()));
			} catch (DCException e) {
				Log.log(Activator.getDefault(), "RPWF0112E_EXCEPTION_HARVERSTER_CREATION", e);
				return false;
			}
			// getLast is the harvester just added above.
			sub.setDataSource(sources.getLast());
			sub.setEncode(false);

			// This seems to be the good way (or one of them) for
			// having the test model files saved
			RPTAdaptation adapt = (RPTAdaptation) sub.getParent();
			if (adapt.getParent() instanceof WebServiceCall) {
				((WebServiceCall) adapt.getParent()).saveModel();
				if (wsCall != null) wsCall.saveModel();
			}

		}
		
		
		
		return true;
	}

	
	
	
	
	
	// method that will call WSUtil to explore the Test Generation Structure in order to find the correlation SubstitutionCandidates
	private WSHarvester findMatch(Substituter sub,WebServiceCall wsCall) {
		WSHarvester harvester = null;
		// Each search below returns at the first value that yields a harvester, so text nodes take
		// priority over cookies, and cookies over attributes.
		WebServiceReturn wsRet = wsCall.getWebservicesreturn();
		
		// WebServiceReturn XML NODE VALUES
		{
			List paramList = WSUtil.getInstance().exploreWebServiceReturn(wsRet);
			
			// We first filter all the textNodeElement
			for (Iterator it = paramList.iterator(); it.hasNext();) {
				Object obj = it.next();
				if( obj instanceof TextNodeElement ) {
					TextNodeElement tn = (TextNodeElement)obj;
					String value = tn.getText();
					if( !WSUtil.getInstance().needToFilterThisValueForDC(value) ) {
						// A text node's value is located at offset 0 within its own text.
						harvester = createHarvester_inCaseOfMatching(sub,0,value,tn,wsRet,"Xml Node Value");
						if( harvester != null ) return harvester; // done
					}
				}
	        }
		}
		
		// WebServiceReturn COOKIES
		{
			List cookieList = WSUtil.getInstance().exploreWebServiceReturn_Cookies(wsRet);
			for (Iterator it = cookieList.iterator(); it.hasNext();) {
				Object obj = it.next();
				if( obj instanceof SimpleProperty ) {
					SimpleProperty elt = (SimpleProperty)obj;
					// We need to explore all the cookies, of a cookie header as well
					WSCookieString cookieStr = new WSCookieString(elt);
					// A cookie property may hold several id=value pairs, and each is tried in
					// turn.
					cookieStr.start();
					while( cookieStr.hasNext() && (harvester == null) ) {
						String id = cookieStr.getId();
						String value = cookieStr.getValue();
						int offset = cookieStr.getOffset();
						// The value starts after the id and the '='; for example, offset 8 with id
						// "jsid" gives 13.
						harvester = createHarvester_inCaseOfMatching(sub,offset+id.length()+1,value,elt,wsRet,"Return Property");
						if( harvester != null ) return harvester; // done
						cookieStr.next();
					}								
				}
	        }
		}
		
		// WebServiceReturn ATTRIBUTES
		{
			List attrList = WSUtil.getInstance().exploreWebServiceReturn_Attributes(wsRet);
			for (Iterator it = attrList.iterator(); it.hasNext();) {
				Object obj = it.next();
				if( obj instanceof SimpleProperty ) {
					SimpleProperty elt = (SimpleProperty)obj;
					String value = elt.getValue();
					if( !WSUtil.getInstance().needToFilterThisValueForDC(value) ) {
						harvester = createHarvester_inCaseOfMatching(sub,0,value,elt,wsRet,"Xml Node Value");
					}
					// If the value was filtered out, harvester is still null here and the loop
					// moves on.
					if( harvester != null ) return harvester; // done
				}
	        }
		}
		
		// Nothing found => null otherwize
		return harvester;
	}
	
	
	private WSHarvester createHarvester_inCaseOfMatching(Substituter sub,int offset,
										 String value,IElementReferencable iref,
										 WebServiceReturn wsRet,String propType) {
		WSHarvester harvester = null;
		// The matcher spans offset to offset plus length; for example, offset 13 and value "abc"
		// give 13 to 16.
		DCMatcher m = new DCMatcher(offset,offset+value.length(),value);
		// Only an exact string match with the substituted string counts.
		if( value.equals(sub.getSubstitutedString()) ) {
			// Case of match
			RPTAdaptation adapt = wsRet.getRPTAdaptation(iref);
			harvester = new WSHarvester(); 
			// The last argument is true for text nodes and false for SimpleProperty elements such
			// as cookies and attributes.
			harvester.createHarvester(adapt,m,propType,(! (iref instanceof SimpleProperty)) );
			// Discarding a harvester without a regex makes findMatch keep searching further
			// candidates.
			if( harvester.getStrLoc().getRegex() == null ) {
				harvester = null; // we don't use a harvester where there is no regex
			}
		} 
		return harvester;
	}

	/**
	 * Only the list is cleared; the correlator reference stays until the next construction
	 * replaces it.
	 */
	public void uninit() {
		sources = null;
	}
	
}
