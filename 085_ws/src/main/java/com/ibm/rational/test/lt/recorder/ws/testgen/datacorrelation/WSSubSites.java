/*
 * Registers each value sent by one WebServiceCall as a Substituter through the DataCorrelator, so
 * later correlation can replace it. The values come from XML text nodes, attributes, cookies,
 * headers and URL parts. findSubs gathers all five lists first, then turns each list into locators
 * according to its kind. Created substituters accumulate in a per-instance list that getList
 * exposes. The correlator field is static and refreshed by every constructor.
 */
package com.ibm.rational.test.lt.recorder.ws.testgen.datacorrelation;

import com.ibm.rational.ttt.common.ustc.log.Log;
import com.ibm.rational.test.lt.datacorrelation.testgen.DCException;
import com.ibm.rational.test.lt.datacorrelation.testgen.DCStringLocator;
import com.ibm.rational.test.lt.datacorrelation.testgen.DataCorrelator;
import com.ibm.rational.test.lt.datacorrelation.testgen.IDCStringLocator;
import com.ibm.rational.test.lt.datacorrelation.testgen.regex.RegexString;
import com.ibm.rational.test.lt.models.behavior.data.Substituter;
import com.ibm.rational.test.lt.models.behavior.webservices.RPTAdaptation;
import com.ibm.rational.test.lt.models.behavior.webservices.WebServiceCall;
import com.ibm.rational.test.lt.models.wscore.datamodel.TextNodeElement;
import com.ibm.rational.test.lt.models.wscore.utils.ReferencedString;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.test.lt.recorder.ws.Activator;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class WSSubSites {

	/**
	 * Shared across instances and overwritten by each constructor with the current DataCorrelator
	 * instance.
	 */
	private static DataCorrelator dc = null;
	private WebServiceCall wsCall = null;
	/**
	 * Filled only by addNewSubstituter, in the order text nodes, attributes, cookies, headers,
	 * then URLs.
	 */
	private LinkedList<Substituter> wsParameters = null;

	/**
	 * These kind tags choose the element cast, property type and offset rules in
	 * findSubsFromTypedList; any other value skips the whole list.
	 */
	private static final int XMLCALLS_LIST_KIND   = 1;
	private static final int COOKIES_LIST_KIND    = 2;
	private static final int HEADERS_LIST_KIND    = 3;
	private static final int ATTRIBUTES_LIST_KIND = 4;
	private static final int HTTP_URL_LIST_KIND   = 5;

	public WSSubSites(WebServiceCall wsCall) {
		this.wsCall = wsCall;
		wsParameters = new LinkedList<Substituter>();
		dc = DataCorrelator.getInstance();
	}

	/**
	 * Returns the field itself, so callers see substituters added by later calls.
	 */
	public LinkedList<Substituter> getList() {
		return wsParameters;
	}

	// Creates a substituter for each value of the list, according to the kind of list
	private void findSubsFromTypedList( List paramList, int kind ) {
		// Elements must be of the type the given kind expects, since each is cast without a check.
		for (Iterator it = paramList.iterator(); it.hasNext();) {
			Object cur = it.next();
			IDCStringLocator strl = null;
			switch( kind ) {
				case XMLCALLS_LIST_KIND: {
					TextNodeElement tn = (TextNodeElement)cur;
					String value = tn.getText();
					// Text nodes go through the value filter, while headers, attributes and URLs
					// only skip empty values.
					if( !WSUtil.getInstance().needToFilterThisValueForDC(value) ) {
						RPTAdaptation adapt = wsCall.getRPTAdaptation(tn);
						// The locator covers the whole text from offset 0, with an empty regex
						// string.
						strl = new DCStringLocator(adapt,0,value.length(),value,"Xml Node Value","",false);
						addNewSubstituter(strl);
					}
					break;
				}
				case COOKIES_LIST_KIND: {
					SimpleProperty cookie = (SimpleProperty)cur;
					// A cookie header may hold several cookies
					WSCookieString cookieStr = new WSCookieString(cookie);
					cookieStr.start();
					// Each pair's value is located after its id and '='. Example: offset 10 with
					// id "sid" gives 14.
					while( cookieStr.hasNext() ) {
						String id = cookieStr.getId();
						String cvalue = cookieStr.getValue();
						int offset = cookieStr.getOffset();
						RPTAdaptation adapt = wsCall.getRPTAdaptation(cookie);
						// Unlike the other kinds, cookies pass a regex built from the cookie
						// value, given as the toString text of the RegexString.
						RegexString reStr = new RegexString();
						reStr.setString(cvalue);
						// value located after "id="
						strl = new DCStringLocator(adapt,offset+id.length()+1,cvalue.length(),cvalue,"Cookie",((Object)reStr).toString(),false);
						addNewSubstituter(strl);
						cookieStr.next();
					}
					break;
				}
				case HEADERS_LIST_KIND: {
					SimpleProperty attrib = (SimpleProperty)cur;
					// Null elements and empty values are skipped, so no zero-length substituter is
					// created.
					if( attrib != null ) {
						String value = attrib.getValue();
						if( value.length() > 0 ) {
							RPTAdaptation adapt = wsCall.getRPTAdaptation(attrib);
							strl = new DCStringLocator(adapt,0,value.length(),value,"Header","",false);
							addNewSubstituter(strl);
						}
					}
					break;
				}
				case ATTRIBUTES_LIST_KIND: {
					SimpleProperty attrib = (SimpleProperty)cur;
					if( attrib != null ) {
						String value = attrib.getValue();
						if( value.length() > 0 ) {
							RPTAdaptation adapt = wsCall.getRPTAdaptation(attrib);
							strl = new DCStringLocator(adapt,0,value.length(),value,"Xml Node Value","",false);
							addNewSubstituter(strl);
						}
					}
					break;
				}
				case HTTP_URL_LIST_KIND: {
					ReferencedString rs = (ReferencedString)cur;
					if( rs != null ) {
						String value = rs.getValue();
						if( value.length() > 0 ) {
							RPTAdaptation adapt = wsCall.getRPTAdaptation(rs);
							strl = new DCStringLocator(adapt,0,value.length(),value,"HTTP Url","",false);
							addNewSubstituter(strl);
						}
					}
					break;
				}
				default:
					break;
			}
		}
	}

	public void findSubs() {
		// All lists are explored before any substituter is created, and the call order below sets
		// the order of the resulting list.
		List txtNodeList = WSUtil.getInstance().exploreWebServiceCall(wsCall);
		List attributesList = WSUtil.getInstance().exploreWebServiceCall_Attributes(wsCall);
		List headersList = WSUtil.getInstance().exploreWebServiceCall_Headers(wsCall);
		List cookiesList = WSUtil.getInstance().exploreWebServiceCall_Cookies(wsCall);
		List urlList = WSUtil.getInstance().exploreWebServiceCallUrl(wsCall);
		findSubsFromTypedList(txtNodeList,XMLCALLS_LIST_KIND);
		findSubsFromTypedList(attributesList,ATTRIBUTES_LIST_KIND);
		findSubsFromTypedList(cookiesList,COOKIES_LIST_KIND);
		findSubsFromTypedList(headersList,HEADERS_LIST_KIND);
		findSubsFromTypedList(urlList,HTTP_URL_LIST_KIND);
	}

	/**
	 * On DCException the error is logged and the locator is skipped, so the list is unchanged and
	 * the model is not saved; each success saves the call model.
	 */
	private void addNewSubstituter( IDCStringLocator strl ) {
		Substituter newSub = null;
		try {
			newSub = dc.addSubstituter(strl);
		} catch (DCException e) {
			Log.log(Activator.getDefault(), "RPWF0111E_EXCEPTION_SUBSTITUTION_CREATION", e);
			return;
		}
		wsParameters.add(newSub);
		wsCall.saveModel();
	}

	public void findSites(String type) {
		findSubs();
	}
}
