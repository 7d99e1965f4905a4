package com.ibm.rational.test.lt.testgen.http2.legacycode;

import com.ibm.icu.util.StringTokenizer;
import com.ibm.rational.test.common.models.behavior.BehaviorFactory;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBTest;
import com.ibm.rational.test.common.models.behavior.CBTime;
import com.ibm.rational.test.common.models.behavior.CBTimeUnit;
import com.ibm.rational.test.common.models.behavior.configuration.ConnectionRecord;
import com.ibm.rational.test.common.models.behavior.configuration.IConnectionElement;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil2;
import com.ibm.rational.test.lt.models.behavior.http.HTTPClientDelay;
import com.ibm.rational.test.lt.models.behavior.http.HTTPOptions;
import com.ibm.rational.test.lt.models.behavior.http.HTTPPage;
import com.ibm.rational.test.lt.models.behavior.http.HTTPRequest;
import com.ibm.rational.test.lt.models.behavior.http.HTTPRequestHeader;
import com.ibm.rational.test.lt.models.behavior.http.HTTPResponse;
import com.ibm.rational.test.lt.models.behavior.http.HTTPResponseHeader;
import com.ibm.rational.test.lt.models.behavior.http.HttpClientDelayType;
import com.ibm.rational.test.lt.models.behavior.http.HttpFactory;
import com.ibm.rational.test.lt.models.behavior.http.util.HTTPString;
import com.ibm.rational.test.lt.models.behavior.http.vp.VPPageTitle;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.util.LTTestUtil;
import com.ibm.rational.test.lt.testgen.http2.preferences.HttpTestgenPreferences;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubMonitor;

/**
 * This class contains methods for determining page elements based on the page's attributes,
 * plus any associated logic and data needed for those calculations.
 */

public class PageProperties {

	/**
	 * Titles already taken, rebuilt by checkPageTitles on each recalculate so that page titles
	 * stay unique.
	 */
	private Set<String> pageTitleList;

	private class pageTitleEntry {
		String host = null;
		String uri = null;
		String  title = null;
		boolean  isSSL = false;
		boolean  isTitleAdjusted = false;
	}

	public PageProperties() {
		pageTitleList = new HashSet<String>();
	}

	private boolean isNewDelay = false;

	/**
	 * Holds the requests of lastPageProcessed, shared by the lookup helpers and loaded by
	 * getRequestsOnPage. The locals of the same name in setAllClientDelays and setClientDelays are
	 * separate variables.
	 */
	private java.util.List<HTTPRequest> requests = null;
	private HTTPPage lastPageProcessed = null;
	private java.util.ArrayList<IConnectionElement> connReqs = null;

	// Used to determine whether to use client delay on same referer versus with the
	// request itself.
	static final long tolerance = 50; // in milliseconds

	/**
	 * Wrapper for setAllClientDelays(CBTest test, IProgressMonitor mon) without a progress monitor
	 * @param test the test to process
	 * @return always false
	 */
	public boolean setAllClientDelays(CBTest test) {
		// A null monitor is accepted because SubMonitor.convert substitutes a default.
		IProgressMonitor mon = null;
		return setAllClientDelays(test, mon);
	}

	/**
	 * Wrapper for setAllClientDelays(CBTest test, Vector<HTTPRequest> changedRequests, IProgressMonitor mon)
	 * @param test the test to process
	 * @param mon progress monitor to display during the all client delays processing
	 * @return always false
	 */
	public boolean setAllClientDelays(CBTest test, IProgressMonitor mon) {
		return setAllClientDelays(test, null, mon);
	}

	/**
	 * Wrapper for setAllClientDelays(CBTest test, Vector<HTTPRequest> changedRequests, IProgressMonitor mon)
	 * @param test the test to process
	 * @param changedRequests a Vector of HTTPRequest representing all of the requests whose custom delay values got modified
	 * @return always false
	 */
	public boolean setAllClientDelays(CBTest test, Vector<HTTPRequest> changedRequests) {
		return setAllClientDelays(test, changedRequests, new NullProgressMonitor());		
	}

	/**
	 * Given a test, turn on the new client delay option and recalculate client delays for all enabled pages.
	 * @param  test The Test to process
	 * @param changedRequests a Vector of HTTPRequest representing all of the requests whose custom delay values got modified
	 * @param mon progress monitor to display during processing
	 * @return always false
	 */
	@SuppressWarnings("unchecked")
	public boolean setAllClientDelays(CBTest test, Vector<HTTPRequest> changedRequests, IProgressMonitor mon) {

		HTTPOptions opts = (HTTPOptions) LTTestUtil.getOptionsOfType((LTTest)test, HTTPOptions.class);
		// Set before any page is processed, because setClientDelays reads this option and would
		// otherwise fall back to calculateRequestDelays.
		opts.setIsNewClientDelay(true);
		isNewDelay = true;

		boolean ret = false;

		// The Siebel page type is matched by name, so it needs no compile-time reference here.
		String[] types1 = { HTTPPage.class.getCanonicalName(), "com.ibm.rational.test.lt.http.siebel.model.SiebelMessageBarPage"};
		List<HTTPPage> pages = BehaviorUtil.getElementsOfType((LTTest)test, types1, null);

		String[] types = { HTTPRequest.class.getCanonicalName() };
		List<HTTPRequest> requests = BehaviorUtil.getElementsOfType((LTTest)test, types, null);

		java.util.Iterator<HTTPPage> iter = pages.iterator();
		// The total work is the test-wide request count. Each enabled page takes a child sized by
		// its own request count.
		SubMonitor smon = SubMonitor.convert(mon, requests.size());
		while (iter.hasNext()) {
			HTTPPage page = iter.next();
			// Pages can be turned off to remove them from the test when playing back.
			// When calculating client delay, turned off pages should be excluded
			if (page.isEnabled()){
				requests =  BehaviorUtil2.getElementsOfClassType(page, HTTPRequest.class, null);
				List<HTTPRequest> reqs = setClientDelays(page, test, requests, smon.newChild(requests.size()));
				// With the new option on, every enabled request of the page is reported, so all of
				// them are added here.
				if (changedRequests != null)
					changedRequests.addAll(reqs);
			}
			smon.worked(1);
		}
		return ret;
	}

	/**
	 * Wrapper for setClientDelays(HTTPPage page, CBTest test, IProgressMonitor mon) without progress reporting
	 * @param page the page containing the requests
	 * @param test the test to process
	 * @return List<HTTPRequest> of Requests that got modified
	 */
	public List<HTTPRequest>  setClientDelays(HTTPPage page, CBTest test) {
		return setClientDelays(page, test, new NullProgressMonitor());
	}

	/**
	 * Wrapper for setClientDelays(HTTPPage page, CBTest test, List<HTTPRequest> passedInRequests, IProgressMonitor mon)
	 * using all requests on the page
	 * @param page the page containing the requests
	 * @param test the test to process
	 * @param mon the progress monitor to use during processing
	 * @return List<HTTPRequest> of Requests that got modified
	 */
	public List<HTTPRequest> setClientDelays(HTTPPage page, CBTest test, IProgressMonitor mon) {
		return setClientDelays(page, test, null, mon);
	}

	/**
	 * If the Client Delay on the test's options is set to true, then retrieve all of the
	 * HTTPRequests on the provided page to calculate and record any relevant Client Delay. If the options'
	 * Client Delay flag is set to false, the request delays of the page are recalculated instead.
	 * If HttpVersion is HTTP/1.0 or HTTP/1.1, calculate Client Delays as follows:
	 * For each request R within the page that has a Referer header and no previous R on its
	 * client connection, based on the smallest of the three different version's times,
	 * either specify on R the client delay before R is sent as measured from the page referer
	 * response, or set the resource request param (of the page referer) on R with no client delay.
	 * If R has a previous R on the same connection, and the time since that R is greater
	 * than a certain time, then use the LCR of that prev R as the reference point,
	 * keeping in mind that if all things are equal, use the LCR of the page referer.
	 * If want to use the LCR of that prev R, then must reference that request and it will
	 * be used automatically. If don't want client delay to be set on R, then need to
	 * specify such; this null client delay can be overridden and have client delays
	 * regenerated.
	 * If HttpVersion is 2.0, the request will either have a client delay based on the
	 * page referer, the previous request on the connection or the primary request
	 * of the page. On very rare occasions, the request will have a null (zero) client
	 * delay if it is the first request on the connection.
	 * @param page the page containing the requests
	 * @param test the test to process
	 * @param passedInRequests Only use the listed HTTPRequests in determining the client delays; null for all requests on the page
	 * @param mon the progress monitor to use during processing
	 * @return List<HTTPRequest> of Requests that got modified; can't be null but can be empty if no
	 * changes made
	 */
	public List<HTTPRequest> setClientDelays(HTTPPage page, CBTest test, List<HTTPRequest> passedInRequests, IProgressMonitor mon) {
		HTTPOptions opts = (HTTPOptions) LTTestUtil.getOptionsOfType((LTTest)test, HTTPOptions.class);
		List<HTTPRequest> requests = passedInRequests;
		isNewDelay = opts.isNewClientDelay();

		// With the option off, the per-connection request delays are recalculated instead and that
		// result is returned.
		if (!isNewDelay)
			return calculateRequestDelays(page);

		java.util.Vector<HTTPRequest> affectedRequests = new java.util.Vector<HTTPRequest>();

		if (passedInRequests == null)
			requests = BehaviorUtil2.getElementsOfClassType(page, HTTPRequest.class, null);

		java.util.Iterator<HTTPRequest> iter = requests.iterator();

		// Now go through all the remaining reqs, and add the client delay to each one in
		// relation to the page referer's LCR.
		mon.subTask("Page: " + page.getTitle());
		while (iter.hasNext()) {
			HTTPRequest req = iter.next();
			// do not process requests which are turned off
			if (req.isEnabled()) {
				if (processClientDelay(req, page)) {
					affectedRequests.add(req);
				}
			}
			mon.worked(1);
		}

		return affectedRequests;
	}

	// Process a request (setting client delay if associated)
	private boolean processClientDelay(HTTPRequest req, HTTPPage page) {
		if (!isNewDelay)
			return false;

		boolean ret = false;

		// Long.MAX_VALUE marks that there is no candidate yet. In the HTTP/1 path, any earlier
		// holder found on the page then beats a missing previous request on the connection.
		long FCRdelay  = Long.MAX_VALUE;
		long delayOnConn  = Long.MAX_VALUE;
		// Any version string starting with "2" follows the HTTP/2 rules; everything else is
		// treated as HTTP/1.x.
		int version = (req.getVersion().startsWith("2")) ? 2 : 1;
		HTTPRequest referer = getMyRefererOnlyIfOnThisPage(page, req);
		HTTPRequest prevReqOnConnAndPage = getPreviousReqOnSamePageAndConn(page, req);

		if ((referer != null) && (version == 1)) {
			FCRdelay = computeFCRDelay(req, referer);
			if (prevReqOnConnAndPage == referer) {
				long LCRdelay = computeLCRDelay(req, referer);
				// When the referer is directly before this request on its connection, a gap under
				// tolerance collapses to zero delay with no dependency. For example, a start of
				// 1200 and a referer last receive of 1180 give 20 ms. A negative gap makes
				// setClientDelay fail, so the checks below run instead.
				if ((LCRdelay < tolerance) && setClientDelay(req, null, 0, HttpClientDelayType.LCR))
					return true;
			}
			// This is the first request of this page on its connection, so the delay is measured
			// from the referer's first receive.
			if (prevReqOnConnAndPage == null)
				ret = setClientDelay(req, referer, FCRdelay, HttpClientDelayType.FCR);

			// Check for an earlier request on this connection with the same referer
			HTTPRequest previousReferee = getReqBeforeMeOnSamePageAndConnAndSameReferer(page, req, referer);
			// An earlier request with the same referer, directly before this one on the
			// connection, allows the same zero-delay shortcut.
			if ((previousReferee != null) && (previousReferee == prevReqOnConnAndPage)) {
				delayOnConn = computeLCRDelay(req, prevReqOnConnAndPage);
				if ((delayOnConn < tolerance) && setClientDelay(req, null, 0, HttpClientDelayType.LCR))
					return true;
			}
			if (ret)
				return true;
		}

		// Reached for HTTP/1 without a referer on this page, or when the referer checks set
		// nothing. The candidates below are tried in turn, and a later one replaces the delay only
		// when its gap is smaller.
		if (version == 1) {
			if (prevReqOnConnAndPage != null) {
				delayOnConn = computeLCRDelay(req, prevReqOnConnAndPage);
				if ((delayOnConn < tolerance) &&  setClientDelay(req, null, 0, HttpClientDelayType.LCR))
					return true;
				ret = setClientDelay(req, prevReqOnConnAndPage, delayOnConn, HttpClientDelayType.LCR);
			}
			// Check for existence of a better client delay which may have been set on this page (referers)
			// Really should check if referer is this page or not, but if have a referer, it isn't the
			// prevReqOnConnAndPage (because that is null or !=) so can assume that referer is on another page
			HTTPRequest holder = getReqOnPageBeforeMe(page, req, false);
			if (holder != null) {
				long LCRdelay = computeLCRDelay(req, holder);
				if (LCRdelay < delayOnConn) {
					ret = setClientDelay(req, holder, LCRdelay, HttpClientDelayType.LCR); 
					delayOnConn = LCRdelay;
				}
			}
			// Second candidate: the nearest earlier enabled request whose first receive precedes
			// this start. It wins only when shorter than the best delay so far.
			holder = getReqOnPageBeforeMe(page, req, true);
			if (holder != null) {
				FCRdelay  = computeFCRDelay(req, holder);
				if (FCRdelay < delayOnConn) {
					ret = setClientDelay(req, holder,  FCRdelay, HttpClientDelayType.FCR);
				}
			}
			// If no candidate could be set, fall back to an independent zero delay.
			if (!ret && setClientDelay(req, null,  0, HttpClientDelayType.LCR))
				return true;
		}

		if (version  == 2) {
			// Measured from the primary's last receive when this request was first sent after it,
			// or was pushed. Pushed requests can start before the primary finishes, so a negative
			// gap is clamped to 0 rather than rejected.
			if ((page.getPrimaryRequest() != null) && (page.getPrimaryRequest() !=  req) &&
					((getFCS(req) > getLCR(page.getPrimaryRequest())) || req.isPushed())) {
				long val = computeLCRDelay(req, page.getPrimaryRequest());
				if (val < 0 )
					val = 0;
				setClientDelay(req, page.getPrimaryRequest(), val, HttpClientDelayType.LCR);
			}
			else { // Page is not loaded or after load started
				if  (prevReqOnConnAndPage != null) {
					// Referer is on same conn and is same as prev request
					if ((referer != null) && (referer == prevReqOnConnAndPage))
						setClientDelay(req, referer, computeFCRDelay(req, referer), HttpClientDelayType.FCR);
					else  {// Not prev and not referer or no referer
						// The reference point is the latest event of the previous request that
						// precedes this first send: its last sent, else its last receive, else its
						// first sent.
						if (getFCS(req) > getLCS(prevReqOnConnAndPage))
							setClientDelay(req, prevReqOnConnAndPage, computeLCSDelay(req, prevReqOnConnAndPage), HttpClientDelayType.LCS);
						else if (getFCS(req) > getLCR(prevReqOnConnAndPage))
							setClientDelay(req, prevReqOnConnAndPage, computeLCRDelay(req, prevReqOnConnAndPage), HttpClientDelayType.LCR);
						else
							setClientDelay(req, prevReqOnConnAndPage, computeFCSDelay(req, prevReqOnConnAndPage), HttpClientDelayType.FCS);
					}
				}
				else {
					// no prev
					if (referer != null) // Referer is not on this page
						setClientDelay(req, referer, computeFCRDelay(req, referer), HttpClientDelayType.FCR);
					else // no prev or referer
						setClientDelay(req, null, 0, HttpClientDelayType.FCS);
				}
			}
		}

		// Every enabled request that reaches here counts as affected, whether or not a delay was
		// actually set.
		return true;
	}

	private long computeFCRDelay(HTTPRequest req, HTTPRequest holder) {
		long epoc = getFCR(holder);
		long start = getReqStartTime(req);

		return (start - epoc);
	}

	private long computeLCRDelay(HTTPRequest req, HTTPRequest holder) {
		long epoc = getLCR(holder);
		long start  = getReqStartTime(req);
		return (start - epoc);
	}

	private long computeFCSDelay(HTTPRequest req, HTTPRequest holder) {
		return (getReqStartTime(req) - getFCS(holder));
	}

	private long computeLCSDelay(HTTPRequest req, HTTPRequest holder) {
		return (getReqStartTime(req) - getLCS(holder));
	}

	/**
	 * Calculate the HTTPClientDelay and set it into the indicated request.
	 * @param held The request on which to set a custom delay
	 * @param holder The request from which the delay is measured; may be null to indicate that
	 * no delay is to be set for the held request (ie held is independent of holder).
	 * @param timeMilli the delay in milliseconds; negative values are rejected
	 * @param type the kind of client delay
	 * @return true if the client delay was set, false otherwise
	 */
	public boolean setClientDelay(HTTPRequest held, HTTPRequest holder, long timeMilli, HttpClientDelayType type) {
		// Negative delays are rejected before anything is attached. A request that started before
		// its reference event keeps its existing delay, and the caller can fall through to another
		// reference point.
		if (timeMilli < 0) {
			return false;
		}

		try {
			HTTPClientDelay cd = HttpFactory.eINSTANCE.createHTTPClientDelay();
			// The new delay is attached before its fields are filled. If a later step throws, the
			// request keeps this partly filled delay while false is returned.
			held.setClientDelay(cd);
			CBTime cdt = BehaviorFactory.eINSTANCE.createCBTime();
			cdt.setDuration(timeMilli);
			cdt.setUnit(CBTimeUnit.MILLISECONDS);
			cd.setDelayTime(cdt);
			cd.setDelayType(type);

			// Process the calculated HTTPClientDelay and apply it to the indicated request.
			if ((holder != null) && (holder.getVersion().startsWith("2"))) {
				cd.setDependReqGUID(holder.getId());
			} else if ((holder != null) && (!(holder.getConnection().equals(held.getConnection())) || (timeMilli > tolerance))) {
				cd.setDependReqGUID(holder.getId());
			} else {
				cd.setDependReqGUID(null);
				cdt.setDuration(0L);
			}
			return true;
		} catch (Exception e) { // Represents an error in trying to set the Client Delay
			return  false;
		}
	}

	private HTTPRequest getMyRefererOnlyIfOnThisPage(HTTPPage page, HTTPRequest referedReq) {
		// First get the Referer header in the refered request (referedReq)
		// Then check all requests in page before the given request to see if
		// they have a request URI that equals the Referer header. The first one of
		// those it finds is what it returns.
		// Returns null if there is no Referer header in the referedReq
		HTTPString hdr =   new HTTPString(referedReq, "req_hdr_referer");
		if (hdr.isNull())
			return null;

		if (!getRequestsOnPage(page))
			return null;

		hdr.removeWhiteSpace();
		String refHdr = hdr.next();

		// Start with the request just before the refered request
		for (int i = requests.indexOf(referedReq)-1; i >= 0; i--) {
			HTTPRequest req = requests.get(i);
			// Ignore disabled requests
			if (req.isEnabled()) {
				// The parsed referer_uri is kept as a temp attribute on each request, so later
				// lookups on the same request skip the parse.
				String rURI = (String) req.getTempAttribute("refererURI");
				if (rURI == null) {
					HTTPString reqURI = new HTTPString(req, "referer_uri");
					reqURI.removeWhiteSpace();
					req.setTempAttribute("refererURI", reqURI.next());  // calculate and store the referer_uri; reuse this string
					rURI = reqURI.get();  // save it for later
				}
				if (rURI.equals(refHdr))
					return req;
			}
		}
		// If here, then didn't find a request that was refered by referedReq on the provided page
		return null;
	}

	private HTTPRequest getPreviousReqOnSamePageAndConn(HTTPPage page, HTTPRequest thisReq) {
		// load the request lists, both in page and on this request's connection
		if (!getRequestsOnPage(page))
			return null;
		if (!getReqsOnThisConn(thisReq))
			return null;

		// If this request is not the first on this connection, then go backwards checking each request in
		// this connection (connReqs) to see if it is also on the same page (requests) and return
		// it if it is one was found. Start with the request just before the given one.
		int idx = connReqs.indexOf(thisReq);
		// Only the run of this page's requests directly before this one is searched. The first
		// earlier request on the connection that belongs to another page ends the walk with null.
		// Disabled requests and non-request connection elements are passed over.
		for (int i = idx-1; i >= 0 ; i--) {
			if (connReqs.get(i) instanceof  HTTPRequest)  {
				HTTPRequest req = (HTTPRequest) connReqs.get(i);
				if (!requests.contains(req))
					return null;
				if (req.isEnabled())
					return req;
			}
		}
		return null;  // Went all the way through the list of requests on this conn without getting any helpful info
	}

	private HTTPRequest getReqBeforeMeOnSamePageAndConnAndSameReferer(HTTPPage page, HTTPRequest thisReq, HTTPRequest commonReferer) {
		if (thisReq.getVersion().startsWith("2")) // Only applicable to earlier-than-http2 requests
			return null;

		// load the request lists, both in page and on this request's connection
		if (!getRequestsOnPage(page))
			return null;
		if (!getReqsOnThisConn(thisReq))
			return null;

		// If this request is not the first on this connection, then go backwards checking each request in
		// this connection (connReqs) to see if it is also on the same page (requests) and return
		// it if it is one was found. Start with the request just before the given one.
		int idx = connReqs.indexOf(thisReq);
		for (int i = idx-1; i >= 0 ; i--) {
			if (connReqs.get(i) instanceof  HTTPRequest)  {
				HTTPRequest req = (HTTPRequest) connReqs.get(i);
				if (!requests.contains(req))
					return null;
				if (req.isEnabled()) {
					HTTPRequest thisOnesReferer = getMyRefererOnlyIfOnThisPage(page, req);
					// commonReferer is non-null here because the only caller passes a referer it
					// has already found. Referers are compared by id.
					if ((thisOnesReferer != null) && (commonReferer.getId().equals(thisOnesReferer.getId())))
						return req;
				}
			}
		}
		return null;
	}

	private HTTPRequest getReqOnPageBeforeMe(HTTPPage page, HTTPRequest thisReq, boolean getFCR) {
		long startTime = getReqStartTime(thisReq);
		if (!getRequestsOnPage(page)) // load the request list of the page
			return null;
		// Go backwards from this request in the list and see if either the last receive or first received
		// time is before the given request's start time (indicating previous receive before this request was sent).
		// Start at the request immediately prior to the req we are matching against
		for (int i = requests.indexOf(thisReq)-1; i >= 0; i--) {
			HTTPRequest req = requests.get(i); // get one of the requests
			if (req.isEnabled()) {
				long testTime = (getFCR ? getFCR(req) : getLCR(req));
				// If it is greater than 0 (initialized) and before the passed in request's start time
				if ((testTime > 0) && (testTime < startTime)) {
					return req;
				}
			}
		}
		return null;
	}

	/**
	 * Fills the shared requests field, reloading only when a different page object is passed.
	 * Returns false for an empty page, which makes every caller give up with null.
	 */
	private boolean getRequestsOnPage(HTTPPage page) {
		// Check requests to see if it has already got the requests for this page
		// If not then go get them (have got all requests on this page now)
		if (lastPageProcessed != page) {
			// New page being processed, so reload requests list
			requests =  BehaviorUtil2.getElementsOfClassType(page, HTTPRequest.class, null);
			lastPageProcessed = page;
		}
		if ((requests == null) || (requests.size() == 0))
			return false;
		return true;
	}

	private boolean getReqsOnThisConn(HTTPRequest thisReq) {
		// A fresh copy is taken on every call, so connReqs reflects the connection at the time of
		// the lookup. This method always returns true.
		connReqs = new java.util.ArrayList<IConnectionElement>(thisReq.getConnection().getElemsOnConnection());
		return true;
	}

	private long getFCS(HTTPRequest req) {
		return req.getFirstSent();
	}

	private long getFCR(HTTPRequest req) {
		return req.getFirstReceive();
	}

	private long getLCR(HTTPRequest req) {
		return req.getLastReceive();
	}

	private long getLCS(HTTPRequest req) {
		return req.getLastSent();
	}

	private long getConnectTime(HTTPRequest req) {

		if (req.createdServerConnection()) { 
			ConnectionRecord conn = req.getConnection();
			return conn.getTimestampConnect();
		}
		return 0L;
	}

	/**
	 * A request that opened its own connection starts at the connect timestamp when that is
	 * positive; otherwise it starts at its first sent.
	 */
	private long getReqStartTime(HTTPRequest req) {
		// If the request opened its connection, its start time is the connect time
		long t1 = getConnectTime(req);
		if (t1 > 0)
			return t1;
		// else
		return getFCS(req);
	}

	/**
	 * Recalculate the indicated modified pages associated with this Test's data model.
	 * 
	 * @param model the Test's data model
	 * @param modPages the modified pages within this Test
	 * @return IStatus, notifying of any error
	 */
	public IStatus recalculate(LTTest model, java.util.ArrayList<HTTPPage> modPages) {
		java.util.ArrayList<HTTPPage> allPages = 
			BehaviorUtil.getElementsOfType(model, new String[] { "com.ibm.rational.test.lt.models.behavior.http.HTTPPage" }, null);
		if (allPages == null)
			return Status.CANCEL_STATUS;

		int pagendx;
		java.util.Iterator<HTTPPage> iter = modPages.iterator();
		while (iter.hasNext()) {
			HTTPPage page = iter.next();
			// A modified page missing from the test cancels at once. Pages handled before it stay
			// recalculated, and title uniqueness is not checked.
			if ((pagendx = allPages.indexOf(page)) < 0 ) {
				return Status.CANCEL_STATUS;
			}

			// The primary request is found first, since calculateRequestDelays measures from it.
			// Think time uses the page before this one in test order, which need not be a modified
			// page.
			calculatePrimaryReq(page, true); // Fix page title, if possible
			calculateRequestDelays(page); // Fix client delays
			HTTPPage prevPage = (pagendx > 0) ? allPages.get(pagendx - 1) : null;
			calculatePageThink(page, prevPage); // Compute think time
		}

		checkPageTitles(modPages, allPages);

		return Status.OK_STATUS;
	}

	/**
	 * Unmodified titles enter the cache first, so only modified pages get a suffix. Each adjusted
	 * title is added at once, so two modified pages titled "Home" next to an unmodified "Home"
	 * become "Home {1}" and "Home {2}".
	 */
	private void checkPageTitles(ArrayList<HTTPPage> modPages, ArrayList<HTTPPage> allPages) {
		//check page titles to ensure unique
		if (pageTitleList != null)
			pageTitleList.clear();
		
		java.util.Iterator<HTTPPage> iter = allPages.iterator();
		while(iter.hasNext()){
			HTTPPage page = iter.next();
			if (!modPages.contains(page)) // unmodified pages
				addEntryToTitleCache(page.getTitle());
		}

		//now add the titles for the modified pages
		iter = modPages.iterator();
		while(iter.hasNext()){
			HTTPPage page = iter.next();
			String newTitle = adjustTitleRule1(page.getTitle());
			page.setTitle(newTitle);
			addEntryToTitleCache(newTitle);
		}
	}
	
	/**
	 * Given a page, recalculate the delays of its requests. Requests up to and including the primary request
	 * get no delay, as do requests on an already processed connection. A request opening a new connection gets
	 * a delay measured from the first receive time of the primary request; a non-positive delay becomes 1 ms.
	 * 
	 * @param page the page whose requests/server connections must have their delays recalculated
	 * @return List<HTTPRequest> (never null), possibly empty, of the requests whose delays were changed
	 */
	private java.util.List<HTTPRequest> calculateRequestDelays(HTTPPage page) {
		java.util.Vector<HTTPRequest> affectedRequests = new java.util.Vector<HTTPRequest>();
		java.util.Vector<ConnectionRecord> processedConnections = new java.util.Vector<ConnectionRecord>();

		HTTPRequest primary = null;
		if (page == null)
			return affectedRequests;

		long	primaryFCR	= 0;
		long	epoch = 0;
		java.util.List<HTTPRequest> elements = BehaviorUtil2.getElementsOfClassType(page, HTTPRequest.class, null);
		java.util.Iterator<HTTPRequest> iter = elements.iterator();
		Object obj;
		while (iter.hasNext()) {
			obj = iter.next();
			if (!(obj instanceof HTTPRequest)) continue;

			HTTPRequest req = (HTTPRequest) obj;
			// If the page has no primary request, every request stays in this branch and gets 0.
			if (primary == null) {
				// until the primary request is found, requests get no delay
				req.setDelay(0);
				affectedRequests.add(req);
				if (page.getPrimaryRequest() == req) {
					primary = req;
					epoch = primaryFCR = req.getFirstReceive();
					processedConnections.add(primary.getConnection());
				}
				continue;
			}
			// primary request has been located, we can compute the client delays from the epoch, which is always the receipt of the primary's
			ConnectionRecord serverConn = req.getConnection();
			if (processedConnections.contains(serverConn)) { 
				// this request has been bound to an existing connection and has 0 delay
				req.setDelay(0);
				affectedRequests.add(req);
				continue;
			}
			// new connection for this page
			if (serverConn.getTimestampConnect() > primaryFCR ) {
				// new connection, but not opened in the context of the primary; guesstimate connect processing time
				epoch += req.getFirstSent() - serverConn.getTimestampConnect(); // so pretend client delay leading to connect does not count
			}
			// For example, with a primary first receive of 1000, a connect at 1300 and a first
			// sent at 1340, the epoch becomes 1040 and the delay 300, so the delay is measured up
			// to the connect. The raised epoch carries over to later new connections.
			req.setDelay((req.getFirstSent() - epoch) > 0 ? (req.getFirstSent() - epoch) : 1);
			affectedRequests.add(req);
			processedConnections.add(serverConn);
		}
		return affectedRequests;	}

	/**
	 * Wrapper for calculatePrimaryReq(HTTPPage page, boolean setTitle) with setTitle = false
	 * @param page the page to process
	 */
	public void calculatePrimaryReq(HTTPPage page) {
		calculatePrimaryReq(page, false);
	}

	/**
	 *  Given a page, go through all of its HTTPRequests and decide which is the primary request.
	 *  If a page title needs to be changed and setTitle = true, then set the title to something appropriate
	 * @param page the page to process
	 * @param setTitle true if want to update the page title if necessary, false otherwise 
	 * @return boolean true if a primary request was found, false otherwise
	 */
	private boolean calculatePrimaryReq(HTTPPage page, boolean setTitle) {
		if (page == null)
			return false;

		// Retrieve the list of HTTPRequests belonging to the page
		java.util.List<HTTPRequest> reqList =  BehaviorUtil2.getElementsOfClassType(page, HTTPRequest.class, null);

		// Get the first non-null content that matches these criteria; otherwise get the first request
		return fixPageTitles_pvt(page, reqList, setTitle);
	}

	/**
	 * Update the page title details from the given req if it is the primary request of the given page
	 * @param page - the page to process
	 * @param req - Use this one request to extract details such as the page title
	 */
	public void fixPageTitles(HTTPPage page, HTTPRequest req) {
		if (page.getPrimaryRequest() != req)
			return;
		fixPageTitles_pvt(page, Arrays.asList(req), false);
	}
	
	/**
	 * Primary choice: start with the first enabled request, replace it with the first non-3xx
	 * after a 3xx, then with the first text/html or text/json response. Finally, an HTML response
	 * under 300 with a title element is taken, and it ends the search even when its title is
	 * empty.
	 */
	private boolean fixPageTitles_pvt (HTTPPage page, List<HTTPRequest> reqList, boolean setTitle) {
		HTTPRequest primary = null;
		boolean possiblePrimaryFound = false;
		boolean titleFound = false;

		java.util.Iterator<HTTPRequest> iter = reqList.iterator();
		while(iter.hasNext()) {
			HTTPRequest req = iter.next();
			HTTPResponse resp = req.getResponse();
			if (!req.isEnabled()) {  // only enabled requests are considered
				continue;
			}
			if (primary == null)
				primary = req;

			// A redirect is replaced by the next request that is not a redirect.
			if (((primary.getResponse().getStatusCode())/100 == 3) && ((resp.getStatusCode())/100 != 3))
				primary = req;

			String content = resp.getContentData().getString();

			String contentType = getContentType(resp);
			// try to find content-type in the meta
			if ((contentType == null) && !resp.getContentData().isBinary())
				contentType = getContentTypeFromMETAContent(content);  // maybe it is in the content of the response
			if (contentType == null)
				continue; // skip this request

			StringTokenizer tokenizer = new StringTokenizer(contentType, ";");
			if (!tokenizer.hasMoreTokens())
				continue; // skip this request

			String s;
			s = tokenizer.nextToken(); // Get the content type itself

			// If this is a possible primary request then set it as primary, if this is the first
			// primary found.
			if ( s.equalsIgnoreCase("text/html") || s.equalsIgnoreCase("text/json")) { // handle both html and response as possible primary requests
				if (!possiblePrimaryFound) {
					primary = req;

					possiblePrimaryFound = true;
				}

				// if response header contentType == text/html, copies html title to the page title

				if (!s.equalsIgnoreCase("text/html") ||  // must be a html title 
						resp.getContentData().isBinary() || // can't read the title in binary typed html
						(resp.getStatusCode() >= 300))         // if status code is 2## or 1## check the title in the response
					continue;

				// The upper-cased copy makes the tag search case-insensitive; its indexes are then
				// applied to the original content.
				String tmp = upperCaseSameLength(content);
				int ndx = tmp.indexOf("<TITLE");
				if (ndx == -1)
					continue;
				ndx = tmp.indexOf(">", ndx)+1;
				int ndx2 = tmp.indexOf("</TITLE>", ndx);
				if (ndx2 == -1)
					continue;
				String title = content.substring(ndx, ndx2).trim();
				primary = req; // take this request as primary
				if (!title.equals("")) {
					// if title has a value, continue to checking...
					titleFound = true;
					VPPageTitle pTitle = page.getTitleVP();
					if (pTitle != null)
						pTitle.setTitle(title);
					// A set title is overwritten only when it is empty and setTitle is true, or
					// when it is still the same String instance as the recorded title. A title
					// renamed by hand is therefore kept.
					if (setTitle 	&&
							((page.getTitle() == null) || (page.getTitle().equals(""))))
						page.setTitle(title);
					else if (page.getTitle() == page.getRecordedTitle())
						page.setTitle(title);
					page.setRecordedTitle(title);
				}
				break; // get out of the loop, we found that a html response contains a title vp,
				// and have got the response; therefore we can use the first html request
				// as the primary request
			}
		} // while

		if (primary == null)
			return false; // error as this should not happen

		page.setPrimaryRequest(primary);

		if (!titleFound) {
			VPPageTitle pTitle = page.getTitleVP();
			if (pTitle != null)
				pTitle.setTitle("");
			// Derive a title from the primary request if none was recorded
			if (setTitle) {
				// A derived title is used only when no title was recorded.
				if (((page.getRecordedTitle() == null) || (page.getRecordedTitle().equals("")))) {
					page.setTitle(createPageTitle(primary.getUri(), primary.getConnection().getConfigConnection().getHost()));
				}
			}
			page.setRecordedTitle(page.getTitle());
		}
		return true;
	}

	private static String upperCaseSameLength(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++)
			chars[i] = Character.toUpperCase(chars[i]);
		return new String(chars);
	}

	/**
	 * Returns the content type declared by a meta http-equiv tag, lowercased, or null if none is
	 * found or parsing throws.
	 */
	private String getContentTypeFromMETAContent (String str) {
		int startTag = 0;
		int endTag = 0;

		try {
			do {
				startTag = str.indexOf("<", startTag);
				if (startTag < 0)
					return null; // no more opening tags were found
				str = str.substring(startTag);
				endTag = str.indexOf(">");
				if (endTag < 0)
					return null; // no closing tag was found

				// Have one opening and closing tag
				int running = 0;
				String tag = str.substring(1, endTag).toLowerCase().trim();   // take the tag minus the <>
				if (tag.startsWith("meta")) {
					running = tag.indexOf("http-equiv");
					if (running > 0) {
						// found http-equiv tag, so check for content-type
						// now skip to content type
						int indexOf = tag.indexOf("content-type");
						// Skips past "http-equiv" (10 characters) and one more, so content-type
						// must come after the attribute name.
						running += 11;
						if (indexOf > running) {
							// find the content
							running = tag.indexOf("content", indexOf + 12);
							if (running < 0)
								running = tag.indexOf("content");
							if (running > 5) {
								// Skips the 7 characters of "content"; the value must follow an
								// equals sign.
								tag = tag.substring(running+7);
								tag = tag.trim(); // should start with =
								if (tag.startsWith("=")){
									tag = tag.substring(1).trim();
									if (tag.startsWith("'") || tag.startsWith("\""))
										tag = tag.substring(1).trim();

									// should be at the content type we are interested in
									int end = tag.length();;
									int sp = tag.lastIndexOf(' ');
									if ((sp > 0) && (sp < end))
										end = sp;
									sp = tag.lastIndexOf('\t');
									if ((sp > 0) && (sp < end))
										end = sp;
									sp = tag.lastIndexOf('\r');
									if ((sp > 0) && (sp < end))
										end = sp;
									sp = tag.lastIndexOf('\n');
									if ((sp > 0) && (sp < end))
										end = sp;
									sp = tag.lastIndexOf('"');
									if ((sp > 0) && (sp < end))
										end = sp;
									sp = tag.lastIndexOf('\'');
									if ((sp > 0) && (sp < end))
										end = sp;
									tag = tag.substring(0, end);

									return tag;
								}
							}

						} // content-type
					}  // http-equiv
				}  // meta
				startTag = endTag;
			} while (startTag <= str.length());
		} catch (Exception e) {
			return null;
		}
		return null;
	}

	/**
	 *  Get the value of the first content-type header.
	 * @param resp Pick out the content type header for this response
	 * @return String containing the first found content-type header for the input response. If no such header, return null.
	 */
	private String getContentType(HTTPResponse resp) {
		// Get the "Content-Type" from the response
		for (Iterator<HTTPResponseHeader> hdrIter = resp.getHeaders().iterator(); hdrIter.hasNext(); ) {
			HTTPResponseHeader respHdr = hdrIter.next();
			if (respHdr.getName().equalsIgnoreCase("Content-Type")) {
				return respHdr.getValue().toLowerCase();
			}
		}
		return null;
	}

	/**
	 * Calculate the think (delay before processing the page) for the page by looking at the prevPage's 
	 * LCR and the page's FCS. Set the page's thinkTime to pageFCS - prevPageLCR.
	 * It is possible for the thinkTime to be calculated as 0. This probably indicates that there
	 * were problems recording the pages; may be indicative of poor user technique with browsers
	 *  
	 * @param page the page whose think time will be recalculated
	 * @param prevPage the previous page in the Test
	 */
	private void calculatePageThink(HTTPPage page, HTTPPage prevPage) {
		long pageFCS = getPageFCS(page);
		long prevPageLCR = 0;
		//if prevPage null or pageFCS < 0 could not calculate think, default to 0
		if (prevPage == null || pageFCS < 0)
			page.setThinkTime(0L);
		else {
			prevPageLCR = getPageLCR(prevPage);
			//if prevPage's lcr < 0, could not calculate think, default to 0
			if (prevPageLCR < 0)
				page.setThinkTime(0L);
			else {
				// Overlap with the previous page falls back to the preferred minimum think time,
				// or to 0 for pages without a recorded title. Otherwise, for example, a previous
				// last receive of 5000 and a first sent of 7500 give 2500.
				if (pageFCS < prevPageLCR) {
					//
					// If the page's first sent is less than the last receive of the previous page,
					// then set think time to the default min think time. Only
					// do this if the page title is not blank.
					//
					if (page.getRecordedTitle().length() > 0)
						page.setThinkTime(HttpTestgenPreferences.defaultMinThinkTime());
					else 
						page.setThinkTime(0);
				} else
					page.setThinkTime(pageFCS - prevPageLCR);
			}
		}
	}

	/**
	 * Find the oldest (not primary, first) request that's associated with this page and return
	 * either its first sent or if first request on its connection, its connection start time
	 * if it is less than the first sent time.
	 * 
	 * @param page the page whose FCS will be retrieved
	 * @return the FCS of the page
	 */
	private long getPageFCS(HTTPPage page) {
		long firstConnect = -1;
		long firstSent = -1;

		if (page == null) {
			return firstSent;
		}

		// Iterate through the list of elements on the page
		java.util.List<CBActionElement> elements = page.getElements();
		Object obj;
		java.util.Iterator<CBActionElement> iter = elements.iterator();
		while (iter.hasNext()) {
			obj = iter.next();
			// Only care about Request elements 
			if (!(obj instanceof HTTPRequest)) continue;

			HTTPRequest req = (HTTPRequest) obj;
			// Get the request's FCS
			firstSent = req.getFirstSent();

			// If the request is the first element on the connection
			// Then get the connection's start time
			if (req.equals(req.getConnection().getFirstElemOnConn())) {
				// get the connections timestamp
				firstConnect = req.getConnection().getTimestampConnect();
			}
			// Found the soonest sent request
			break;
		}
		// If the connection timestamp is in fact set
		// Return that because it is more accurate than the sent
		if ((firstConnect >= 0) && (firstConnect < firstSent))
			return firstConnect;
		// else
		return firstSent;
	}

	/**
	 * Find the most recent (previous (or not primary), last) request that's associated with this page and return
	 * the LCR.
	 * 
	 * @param page the page whose LCR will be retrieved
	 * @return the LCR of the page
	 */
	private long getPageLCR(HTTPPage page) {
		HTTPRequest lastReq = null;
		long lastReceived = -1;

		if (page == null) {
			return lastReceived;
		}

		java.util.List<CBActionElement> elements = page.getElements();
		Object obj;
		java.util.Iterator<CBActionElement> iter = elements.iterator();
		while (iter.hasNext()) {
			obj = iter.next();
			// Only care about Request elements 
			if (obj instanceof HTTPRequest)
				lastReq = (HTTPRequest) obj;
		}
		// get the last request's LCR, which will be the latest
		if (lastReq != null)
			lastReceived = lastReq.getLastReceive();

		return lastReceived;
	}

	private void addEntryToTitleCache(String title) {
		pageTitleList.add(title);
	}

	private boolean isTitleInCache(String title) {
		return pageTitleList.contains(title);
	}

	private String adjustTitleRule1(String title) {
		String newTitle = title;
		while (this.isTitleInCache(newTitle)) {
			newTitle = appendTitleIncrement(newTitle);
		}
		return newTitle;
	}

	private String appendTitleIncrement(String title) {
		String newTitle = title;
		// Examples: "Home" becomes "Home {1}", "Cart {3}" becomes "Cart {4}", and a non-numeric "A
		// {x}" becomes "A {x} {1}".
		int ndx = title.lastIndexOf('{');
		if (-1 == ndx) {
			newTitle += " {1}";
		} else {
			StringTokenizer tokenizer = new StringTokenizer(title, "{");
			newTitle = tokenizer.nextToken().trim();
			newTitle += " {";
			String sIncr = tokenizer.nextToken();
			tokenizer = new StringTokenizer(sIncr, "}");
			sIncr = tokenizer.nextToken();
			try {
				int iIncr = Integer.parseInt(sIncr);
				iIncr++;
				newTitle += Integer.toString(iIncr) + "}";
			} catch (NumberFormatException e){
				newTitle = title + " {1}";
			}
		}
		return newTitle;
	}

	/*
	 * Returns a meaningful page title based on the page's URI and the host of the connection
	 */
	protected String createPageTitle(String uri, String host) {
		String lastPathSegment = "";
		String newTitle;

		try {
			URL url;
			if ((uri.length() >= 7) && (uri.substring(0, 7).equalsIgnoreCase("http://")))
				url = new URL(uri);
			else if ((uri.length() >= 8) && (uri.substring(0, 8).equalsIgnoreCase("https://")))
				url = new URL(uri);
			else
				url = new URL("http://" + uri);
			// Examples: "/shop/cart.jsp" gives "shop_cart", and a root or empty path gives the
			// host. A malformed URI is returned as given.
			newTitle = url.getPath();
			if (newTitle.equalsIgnoreCase("/") || newTitle.equalsIgnoreCase("")) {
				newTitle = host;
			}
			else {
				StringTokenizer tokenizer = new StringTokenizer(newTitle, "/");
				if (tokenizer.hasMoreTokens())
					newTitle = tokenizer.nextToken();
				while(tokenizer.hasMoreTokens()) {
					lastPathSegment = newTitle;
					newTitle = tokenizer.nextToken();
				}
				// Keeps the segment up to the first &, $, ; or . character.
				tokenizer = new StringTokenizer(newTitle, "&$;.");
				if (tokenizer.hasMoreTokens())
					newTitle = tokenizer.nextToken();
				if (lastPathSegment.length() > 0) {
					newTitle = lastPathSegment + '_' + newTitle;
				}
			}

		} catch (MalformedURLException e) {
			newTitle = uri;
		}
		return newTitle;
	}

	/**
	 * Retrieve the Host header value from the HTTPRequest
	 * @param req the request containing the Host header
	 * @return the Host header value; the empty string is returned if no Host header
	 */
	protected String getHostFromRequest (HTTPRequest req) {

		Iterator<HTTPRequestHeader> hdrIter = req.getHeaders().iterator();
		while (hdrIter.hasNext()) {
			HTTPRequestHeader reqHdr = hdrIter.next();
			if (reqHdr.getName().equalsIgnoreCase("Host")) {
				return reqHdr.getValue().toLowerCase();
			}
		}

		return "";
	}
}
