package com.ibm.rational.test.lt.testgen.http;

import com.ibm.icu.util.StringTokenizer;
import com.ibm.rational.test.common.models.behavior.BehaviorFactory;
import com.ibm.rational.test.common.models.behavior.CBTest;
import com.ibm.rational.test.common.models.behavior.CBTime;
import com.ibm.rational.test.common.models.behavior.CBTimeUnit;
import com.ibm.rational.test.common.models.behavior.configuration.ConnectionRecord;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import com.ibm.rational.test.lt.models.behavior.http.HTTPClientDelay;
import com.ibm.rational.test.lt.models.behavior.http.HTTPOptions;
import com.ibm.rational.test.lt.models.behavior.http.HTTPPage;
import com.ibm.rational.test.lt.models.behavior.http.HTTPRequest;
import com.ibm.rational.test.lt.models.behavior.http.HTTPRequestHeader;
import com.ibm.rational.test.lt.models.behavior.http.HTTPResponse;
import com.ibm.rational.test.lt.models.behavior.http.HTTPResponseHeader;
import com.ibm.rational.test.lt.models.behavior.http.HttpFactory;
import com.ibm.rational.test.lt.models.behavior.http.util.HTTPString;
import com.ibm.rational.test.lt.models.behavior.http.vp.VPPageTitle;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.util.LTTestUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubMonitor;

public class PageProperties {
	private class pageTitleEntry {
		String	 host = null;
		String   uri = null;
		String   title = null;
		boolean	 isSSL = false;
		boolean	 isTitleAdjusted = false;
	}
	private HashMap<String,pageTitleEntry>	pageTitleMap;

	public PageProperties() {
		pageTitleMap = new HashMap<String,pageTitleEntry>();
	}
	
/**
 * Goal: to calculate the client delays for all HTTPRequests associated with the passed in HTTPPage OR
 *  if passed new HTTPRequests because HTTPRequests may belong to more than one page when the test
 *  has already been recorded and a page converted 
 */
	private boolean	isNewDelay = false;
	/**
	 * Scratch state shared by the lookup helpers. It is overwritten on every page or connection
	 * lookup, so one instance must not serve concurrent calls.
	 */
	private ArrayList<HTTPRequest> requests = null;
	private HTTPPage lastPageProcessed = null;
	private ArrayList<HTTPRequest> connReqs = null;
	/**
	 * Gap in milliseconds below which a same-connection predecessor counts as back-to-back and the
	 * delay becomes 0.
	 */
	static final long tolerance = 50;
	
	/**
	 * Upgrade code where all client delays will need to be recalculated because the *requests may belong to more than one page*
	 *  (previously they belonged to only one page)
	 * @param test
	 */
	public boolean setAllClientDelays(CBTest test) {IProgressMonitor mon = null;
		return setAllClientDelays(test, mon);
	}
	public boolean setAllClientDelays(CBTest test, IProgressMonitor mon) {
		return setAllClientDelays(test, null, mon);
	}
	public boolean setAllClientDelays(CBTest test, Vector<HTTPRequest> changedRequests) {return setAllClientDelays(test, changedRequests, new NullProgressMonitor());}
	public boolean setAllClientDelays(CBTest test, Vector<HTTPRequest> changedRequests, IProgressMonitor mon) {
		HTTPOptions opts = (HTTPOptions)LTTestUtil.getOptionsOfType((LTTest)test, HTTPOptions.class);
		// Marks the test for the new client delays, so later setClientDelays calls on this test
		// take that path.
		opts.setIsNewClientDelay(true);
		isNewDelay = true;
		boolean ret = false;
		
		// Pages of this second class name are collected as well as plain HTTP pages.
		String[] types = {HTTPPage.class.getCanonicalName(), "com.ibm.rational.test.lt.http.siebel.model.SiebelMessageBarPage"};
		List<HTTPPage> pages = BehaviorUtil.getElementsOfType((LTTest)test, types, null);
		String[] types1 = {HTTPRequest.class.getCanonicalName()};
		ArrayList<HTTPRequest> requests = BehaviorUtil.getElementsOfType((LTTest)test, types1, null);
		// The monitor is sized by all requests in the test. Each enabled page gets a child sized
		// by its own request count.
		SubMonitor smon = SubMonitor.convert(mon, requests.size());
		Iterator<HTTPPage> iter = pages.iterator();
		while (iter.hasNext()) {
			HTTPPage page = iter.next();
			if (page.isEnabled()) {
				requests = BehaviorUtil.getElementsOfType(page, types1, null);
				List<HTTPRequest> reqs = setClientDelays(page, test, requests, smon.newChild(requests.size()));
				if (changedRequests != null) changedRequests.addAll(reqs);
			}
			smon.worked(1);
		}
		return ret;
	}
	
	public List<HTTPRequest> setClientDelays(HTTPPage page, CBTest test){return setClientDelays(page, test, new NullProgressMonitor());}
	
	public List<HTTPRequest> setClientDelays(HTTPPage page, CBTest test, IProgressMonitor mon) {
	  return setClientDelays(page, test, null, mon);
	}
	
	/**
	 * 
	 * @param page
	 * @param test
	 * @param passedInRequests - if not null, the requests to process for calculating client delays; if null, retrieve the requests from the page
	 * @param mon
	 * @return the list of HTTPRequests that had ClientDelays calculated / modified
	 */  
	public List<HTTPRequest> setClientDelays(HTTPPage page, CBTest test, ArrayList<HTTPRequest> passedInRequests, IProgressMonitor mon) {
		HTTPOptions opts = (HTTPOptions)LTTestUtil.getOptionsOfType((LTTest)test, HTTPOptions.class);
		List<HTTPRequest> requests = passedInRequests;
		isNewDelay = opts.isNewClientDelay();
		// When the options do not request the new client delays, the per-connection page delays
		// are computed instead.
		if (!isNewDelay) return calculateRequestDelays(page);
		Vector<HTTPRequest> affectedRequests = new Vector<HTTPRequest>();
		if (passedInRequests == null) {
		  String[] types = {HTTPRequest.class.getCanonicalName()};
		  requests = BehaviorUtil.getElementsOfType(page, types, null);
		}
		Iterator<HTTPRequest> iter = requests.iterator();
		mon.subTask(HttpPlugin.getResourceString("HTTP_WORD_PAGE_WITH_COLON") + " " + page.getTitle());
		// Disabled requests are skipped but still advance the monitor by one.
		while (iter.hasNext()) {
			HTTPRequest req = iter.next();
			if (req.isEnabled() && processClientDelay(req, page)) 
			  affectedRequests.add(req);
			mon.worked(1);
		}
		return affectedRequests;
	}
	
	/**
	 * Local method to calculate and set the client delay
	 * @param req - the HTTPRequest to process
	 * @param page
	 */
	private boolean processClientDelay(HTTPRequest req, HTTPPage page) {
		if (!isNewDelay) return false;
		boolean ret = false;
		long FCRdelay = Long.MAX_VALUE;
		long delayOnConn = Long.MAX_VALUE;
		HTTPRequest referer = getMyRefererOnlyIfOnThisPage(page, req);
		HTTPRequest prevReqOnConnAndPage = getPreviousReqOnSamePageAndConn(page, req);
		// The referer wins first, measured from its first receive. Later steps run only if setting
		// that delay failed.
		if (referer != null) {
			FCRdelay = computeFCRDelay(req, referer);
			// If the referer is also the previous enabled request on this connection and this
			// request started within tolerance of the referer's last receive, the two are
			// back-to-back on one connection and get a zero delay.
			if (prevReqOnConnAndPage == referer) {
				long LCRdelay = computeLCRDelay(req, referer);
				if (LCRdelay < tolerance) {
					if (setClientDelay(req, null, 0, false)) return true;	
				}
			}
			ret = setClientDelay(req, referer, FCRdelay, true);
			// A sibling with the same referer directly before this one on the connection can still
			// reduce the delay to zero when this request starts within tolerance of that sibling's
			// last receive.
			HTTPRequest previousReferee = getReqBeforeMeOnSamePageAndConnAndSameReferer(page, req, referer);
			if (previousReferee != null) {
				if (previousReferee == prevReqOnConnAndPage) {
					delayOnConn = computeLCRDelay(req, prevReqOnConnAndPage);
					if (delayOnConn < tolerance) {
						if (setClientDelay(req, null, 0, false)) return true;
					}
				}
			}
			if (ret) return true;
		}
		if (prevReqOnConnAndPage != null) {
			delayOnConn = computeLCRDelay(req, prevReqOnConnAndPage);
			if (delayOnConn < tolerance) {
				if (setClientDelay(req, null, 0, false)) return true;
			}
			ret = setClientDelay(req, prevReqOnConnAndPage, delayOnConn, false);
		}
		// The remaining candidates replace the current holder only when their gap is strictly
		// shorter. delayOnConn starts at Long.MAX_VALUE, so the first found holder wins when there
		// is no connection predecessor.
		HTTPRequest holder = getReqOnPageBeforeMe(page, req, false);
		if (holder != null) {
			long LCRdelay = computeLCRDelay(req, holder);
			if (LCRdelay < delayOnConn) {
				ret = setClientDelay(req, holder, LCRdelay, false);
				delayOnConn = LCRdelay;
			}
		}
		holder = getReqOnPageBeforeMe(page, req, true);
		if (holder != null) {
			FCRdelay = computeFCRDelay(req, holder);
			if (FCRdelay < delayOnConn) ret = setClientDelay(req, holder, FCRdelay, true);
		}
		if (!ret) {
			if (setClientDelay(req, null, 0, false)) return true;
		}
		// Once isNewDelay is set, this always reports the request as affected, whichever holder
		// was chosen.
		return true;
	}
	
	/**
	 * Start of req minus the holder's first receive. For example, first receive 1000 and start
	 * 1250 give 250 ms.
	 */
	private long computeFCRDelay(HTTPRequest req, HTTPRequest holder) {
		long epoc = getFCR(holder);
		long start = getReqStartTime(req);
		return start - epoc;
	}
	
	private long computeLCRDelay(HTTPRequest req, HTTPRequest holder) {
		long epoc = getLCR(holder);
		long start = getReqStartTime(req);
		return start - epoc;
	}
	
	/**
	 * Creates and sets the client delay of the held request.
	 * @param held -- the request that needs the client delay
	 * @param holder -- the request that will hold the client delay
	 * @param timeMilli -- time in milliseconds that the held request starts after the holder request
	 * @param isFCR
	 */
	public boolean setClientDelay(HTTPRequest held, HTTPRequest holder, long timeMilli, boolean isFCR) {
		try {
			// Each call replaces any client delay already on the held request. Any exception is
			// turned into a false result.
			HTTPClientDelay cd = HttpFactory.eINSTANCE.createHTTPClientDelay();
			held.setClientDelay(cd);
			CBTime cdt = BehaviorFactory.eINSTANCE.createCBTime();
			cdt.setDuration(timeMilli);
			cdt.setUnit(CBTimeUnit.MILLISECONDS_LITERAL);
			cd.setDelayTime(cdt);
			cd.setIsFCR(isFCR);
			// The holder's id is kept only when the holder is on another connection or the gap
			// exceeds tolerance; otherwise the delay collapses to 0 with no dependency. For
			// example, a same-connection holder with 30 ms gives 0 and no dependency, while 80 ms
			// gives 80 ms after that holder.
			if (holder != null && (!holder.getConnection().equals(held.getConnection()) || timeMilli > tolerance )) cd.setDependReqGUID(holder.getId());
			else {
				cd.setDependReqGUID(null);
				cdt.setDuration(0);
			}
			return true;
		}
		catch (Exception e) {
			return false;
		}
	}
	
	/*
	 * 		processing REFERER RULES:
	 * 			1) if there is no referer header, it is NOT
	 * 			a REFERER HDR REQUEST
	 * 			2) if there is a REFERER header, we need to match it 
	 * 			with an enabled REQUEST before it on the same page, otherwise it is NOT a
	 * 			REFERER HDR REQUEST
	 * 	
	 * 			3) if BOTH #1 and #2 to this point are true, then this IS a REFERER HDR REQUEST
	 */
	private HTTPRequest getMyRefererOnlyIfOnThisPage(HTTPPage page
								, HTTPRequest referedReq) {
		HTTPString hdr = new HTTPString(referedReq, "req_hdr_referer");	
		if (hdr.isNull()) return null;
		if (!getRequestsOnPage(page)) return null;
		hdr.removeWhiteSpace();
		String refHdr = hdr.next();
		// Walks backward from this request's position on the page, so only earlier enabled
		// requests can be its referer.
		for (int i=requests.indexOf(referedReq)-1; i>=0; i--) {
			HTTPRequest req = requests.get(i);
			if (!req.isEnabled()) continue;
			 // Each request's whitespace-stripped referer_uri is cached in the temp attribute
			 // refererURI, so it is computed only once per request.
			 String rURI = (String)req.getTempAttribute("refererURI");
			 
			if (rURI == null) {
				HTTPString reqURI = new HTTPString(req, "referer_uri");
				reqURI.removeWhiteSpace();
				req.setTempAttribute("refererURI", reqURI.next());
				rURI = reqURI.get();
			}

			if (rURI.equals(refHdr)) return req;
		}
		return null;
	}
	
	private HTTPRequest getPreviousReqOnSamePageAndConn(HTTPPage page
			, HTTPRequest thisReq) {
		if (!getRequestsOnPage(page)) return null;
		if (!getReqsOnThisConn(thisReq)) return null;
		int idx = connReqs.indexOf(thisReq);
		// Walks the connection's order backward. Reaching a request that is not on this page ends
		// the search, and disabled requests are skipped.
		for (int i=idx-1; i>=0; i--) {
			HTTPRequest req = connReqs.get(i);
			if (!requests.contains(req)) return null;
			if (req.isEnabled()) return req;
		}
		return null;
	}
	
	/**
	 * Get the request BEFORE the passed in request that has the same referer
	 * @param page
	 * @param thisReq
	 * @param commonReferer - the referer that needs to be the same
	 * @return
	 */
	private HTTPRequest getReqBeforeMeOnSamePageAndConnAndSameReferer(HTTPPage page
			, HTTPRequest thisReq, HTTPRequest commonReferer) {
		if (!getRequestsOnPage(page)) return null;
		if (!getReqsOnThisConn(thisReq)) return null;
		int idx = connReqs.indexOf(thisReq);
		for (int i=idx-1; i>=0; i--) {
			HTTPRequest req = connReqs.get(i);
			if (!requests.contains(req)) return null;
			if (req.isEnabled()) {
			  HTTPRequest thisOnesReferer = getMyRefererOnlyIfOnThisPage(page, req);
			  // Referers are compared by id, not by object identity.
			  if (thisOnesReferer != null && commonReferer.getId().equals(thisOnesReferer.getId())) return req;
			}
		}
		return null;
	}
	
	private HTTPRequest getReqOnPageBeforeMe(HTTPPage page
											, HTTPRequest thisReq, boolean getFCR) {
		long startTime = getReqStartTime(thisReq);
		if (!getRequestsOnPage(page)) return null;
		long testTime = 0;
		for (int i=requests.indexOf(thisReq)-1; i>=0; i--) {
			HTTPRequest req = requests.get(i);
			if (req.isEnabled()) {
			  testTime = getFCR ? getFCR(req) : getLCR(req);
			  // Timestamps of zero or below count as unrecorded. The nearest earlier enabled
			  // request that finished before this request started is returned.
			  if (testTime > 0 && (testTime) < (startTime)) return req;
			}
		}
		return null;
	}
	
	private boolean getRequestsOnPage(HTTPPage page) {
		// The request list is cached by page identity. It is not refreshed if the same page
		// object's requests change between calls.
		if (lastPageProcessed != page) {
			String[] types = {HTTPRequest.class.getCanonicalName()};
			requests = BehaviorUtil.getElementsOfType(page, types, null);
			lastPageProcessed = page;
		}
		if (requests == null || requests.size() == 0) return false;
		return true;
	}
	
	private boolean getReqsOnThisConn(HTTPRequest thisReq) {
		connReqs = new ArrayList<HTTPRequest>((List) thisReq.getConnection().getElemsOnConnection());
		return true;
	}
	
	/**
	 * First time the Request is sent
	 * @param req
	 * @return
	 */
	private long getFCS(HTTPRequest req) {return req.getFirstSent();}
	
	private long getFCR(HTTPRequest req) {return req.getFirstReceive();}
	
	private long getLCR(HTTPRequest req) {return req.getLastReceive();}
	
	private long getConnectTime(HTTPRequest req) {
		if (req.createdServerConnection()) {
			ConnectionRecord conn = req.getConnection();
			return conn.getTimestampConnect();
		}
		return 0;
	}
	
	/**
	 * A request that opened its connection starts at the connect time. Any other request starts
	 * when it was first sent.
	 */
	private long getReqStartTime(HTTPRequest req) {
		long t1 = getConnectTime(req);
		if (t1 > 0) return t1;
		return getFCS(req);
	}
	
	public IStatus recalculate(LTTest model, ArrayList<HTTPPage> modPages) {
		ArrayList<HTTPPage> allPages = BehaviorUtil.getElementsOfType(model, new String[] { HTTPPage.class.getCanonicalName() }, null);
		if (allPages == null) { return Status.CANCEL_STATUS; }
		///
		// Update pages deleted or added.
		// Use the list of all the pages to determine the previous page, if any, as opposed
		// to using the page that was passed in.  This is necessary because pages added also
		// create pages and those order them must match the order in the test file.
		///
		Iterator<HTTPPage> iter = modPages.iterator();
		int pagendx;
		while (iter.hasNext()) {
			HTTPPage page = iter.next();
			// A modified page missing from the test cancels the run. Pages handled before it keep
			// their new values.
			if ((pagendx = allPages.indexOf(page)) < 0) { return Status.CANCEL_STATUS; }
			calculatePrimaryReq(page, true);
			calculateRequestDelays(page);
			HTTPPage prevPage = (pagendx > 0) ? allPages.get(pagendx - 1) : null;
			calculatePageThink(page, prevPage);
		}
		// Titles are made unique only after all modified pages are recalculated.
		checkPageTitles(modPages, allPages); 	// Make titles of the modified pages unique
		return Status.OK_STATUS;
	}
	
	/**
	 * The cache is filled from unmodified pages first. Each renamed modified page is then added,
	 * so later modified pages also avoid its title.
	 */
	private void checkPageTitles(ArrayList<HTTPPage> modPages, ArrayList<HTTPPage> allPages) {
		if (pageTitleMap != null) pageTitleMap.clear();
		Iterator<HTTPPage> iter = allPages.iterator();
		while (iter.hasNext()) {
			HTTPPage page = iter.next();
			if (modPages.contains(page)) continue;
			HTTPRequest req = page.getPrimaryRequest();
			boolean isSSL = req.getConnection().getConfigConnection().getSsl() == null ? false : true;
			addEntryToTitleCache(page.getTitle(), req.getUri(), getHostFromRequest(req), isSSL, false);
		}
		iter = modPages.iterator();
		while (iter.hasNext()) {
			HTTPPage page = iter.next();
			String newTitle = adjustTitleRule1(page.getTitle());
			HTTPRequest req = page.getPrimaryRequest();
			boolean isSSL = req.getConnection().getConfigConnection().getSsl() == null ? false : true;
			page.setTitle(newTitle);
			addEntryToTitleCache(newTitle, req.getUri(), getHostFromRequest(req), isSSL, false);
		}
	}
	
	/**
	 * This method calculates the delay for all HTTPRequest elements in the page.
	 *  @return the List of HTTPRequests that had delays calculated
	 */
	private List<HTTPRequest> calculateRequestDelays(HTTPPage page) {
		Vector<HTTPRequest> affectedRequests = new Vector<HTTPRequest>();
		Vector<ConnectionRecord> processedConnections = new Vector<ConnectionRecord>();
		HTTPRequest primary = null;
		if (page == null) return affectedRequests;
		long primaryFCR = 0L;
		long epoch = 0L;
		List<HTTPRequest> elements = BehaviorUtil.getElementsOfType(page, new String[] { "com.ibm.rational.test.lt.models.behavior.http.HTTPRequest" }, null);
		Iterator<HTTPRequest> iter = elements.iterator();
		
		// Requests up to the primary request get a zero delay; the first request on each
		// other connection gets a delay relative to the primary request.
		while (iter.hasNext()) {
			Object obj = iter.next();
			if (!(obj instanceof HTTPRequest)) continue;
			HTTPRequest req = (HTTPRequest) obj;
			if (primary == null) {
				req.setDelay(0);
				affectedRequests.add(req);
				if (req.isPrimary()) {
					primary = req;
					epoch = primaryFCR = req.getFirstReceive();
					processedConnections.add(primary.getConnection());
				}
				continue;
			}
			ConnectionRecord serverConn = req.getConnection();
			if (!processedConnections.contains(serverConn))  {
				// The epoch moves forward by the connection setup time of each connection opened
				// after the primary's first receive. For example, with primary FCR 1000, connect
				// at 1100 and first sent at 1150, the epoch becomes 1050 and the delay is 100. The
				// shift accumulates across connections.
				if (serverConn.getTimestampConnect() > primaryFCR) {
					epoch += (req.getFirstSent() - serverConn.getTimestampConnect());
				}
				// A non-positive gap becomes 1, so the first request on a new connection never
				// gets a zero delay.
				req.setDelay(((req.getFirstSent() - epoch) > 0) ? req.getFirstSent() - epoch : 1);
				affectedRequests.add(req);
				processedConnections.add(serverConn);
				continue;
			}
			req.setDelay(0);
			affectedRequests.add(req);
		}
		return affectedRequests;
	}

	// Calculate Primary Request for the provided page.  It would seem
	// things would be much easier if we just set the primary request,
	// but there is other processing in this code that determines how
	// and if the page title is set.
	public void calculatePrimaryReq(HTTPPage page) { calculatePrimaryReq(page, false); }
	private boolean calculatePrimaryReq(HTTPPage page, boolean setTitle) {
		if (page == null) return false;
		ArrayList<HTTPRequest> reqList = BehaviorUtil.getElementsOfType(page,
		    new String[] { "com.ibm.rational.test.lt.models.behavior.http.HTTPRequest" }, null);
		return fixPageTitles_pvt(page, reqList, setTitle);
	}
	
	/**
	 * Acts only when req is already marked primary, and never sets the page title.
	 */
	public void fixPageTitles(HTTPPage page, HTTPRequest req) {
		if (!req.isPrimary()) return;
		ArrayList<HTTPRequest> reqList = new ArrayList<HTTPRequest>(1);
		reqList.add(req);
		fixPageTitles_pvt(page, reqList, false);
	}
	
	private boolean fixPageTitles_pvt(HTTPPage page, ArrayList<HTTPRequest> reqList, boolean setTitle) {
		HTTPRequest primary = null;
		boolean possiblePrimaryFound = false;
		boolean titleFound = false;
		Iterator<HTTPRequest> iter = reqList.iterator();
		while (iter.hasNext()) {
			HTTPRequest req = iter.next();
			HTTPResponse resp = req.getResponse();
			/**
			 * If the first requests are redirects, the primary is moved to the first
			 * request that is no longer a redirect.
			 */
			if (!req.isEnabled()) continue;
			if (primary == null)  {
				primary = req;
			}
			// A primary that is a redirect (3xx) moves forward to the first non-redirect response
			// after it.
			if (primary.getResponse().getStatusCode() / 100 == 3
					&& resp.getStatusCode() / 100 != 3)
				primary = req; // don't reset unless it is to escape a redirect sequence
			String content = resp.getContentData().getString();
			
			String contentType = getContentType(resp);
			if (contentType == null && !resp.getContentData().isBinary()) {
				contentType = getContentTypeFromMETAContent(content);
			}
			if (contentType == null) continue;
			StringTokenizer tokenizer = new StringTokenizer(contentType, ";");
			if (!tokenizer.hasMoreTokens()) continue;
			// Only the media type before ';' is compared. For example, "text/html; charset=utf-8"
			// gives "text/html".
			String s = tokenizer.nextToken();
			if (!s.equalsIgnoreCase("text/html") && !s.equalsIgnoreCase("text/json")) continue;
			// The first HTML or JSON response becomes the primary when no title is found.
			if (!possiblePrimaryFound) {
				primary = req;
				possiblePrimaryFound = true;
			}
			// Only successful, non-binary HTML content can carry a title
			if (!s.equalsIgnoreCase("text/html") || resp.getContentData().isBinary()
					|| resp.getStatusCode() >= 300) continue;
			// The search is case-insensitive on an uppercased copy, and its indexes are then
			// applied to the original content. For example, "<title> Home </title>" gives "Home".
			String tmp = ResponseContent.upperCaseSameLength(content);
			int ndx = tmp.indexOf("<TITLE");
			if (ndx == -1) continue;
			ndx = tmp.indexOf(">", ndx) + 1;
			int ndx2 = tmp.indexOf("</TITLE>", ndx);
			if (ndx2 == -1) continue;
			String title = content.substring(ndx, ndx2).trim();
			
			// The first titled HTML response ends the search and becomes primary, even when the
			// title is empty.
			primary = req;
			if (!title.equals("")) {
				titleFound = true;
				VPPageTitle pTitle = page.getTitleVP();
				if (pTitle != null) {
					pTitle.setTitle(title);
				}
				if (setTitle && (page.getTitle() == null || page.getTitle().equals(""))) {
					page.setTitle(title);
				}
				page.setRecordedTitle(title);	// Load the recorded page title
			}
			break;
		}
		if (primary == null) return false;
		page.setPrimaryRequest(primary);
		if (!titleFound) {
			// No title in the content: clear the title VP and generate a title if needed
			VPPageTitle pTitle = page.getTitleVP();
			if (pTitle != null) {
				pTitle.setTitle("");
			}
			// A title is generated from the primary's URI only when asked to and no recorded title
			// exists. The recorded title then mirrors the page title.
			if (setTitle && (page.getRecordedTitle() == null || page.getRecordedTitle().equals(""))) {
				page.setTitle(createPageTitle(primary.getUri(), primary.getConnection().getConfigConnection().getHost()));
			}
			page.setRecordedTitle(page.getTitle());
		}
		return true;
	}
	
	/* 
	 * Extracts the content type from a META http-equiv content-type tag.
	 */
	private String getContentTypeFromMETAContent(String str) {
		int startTag, endTag;
		startTag = endTag = 0;
		try {
			while (true) {
				startTag = str.indexOf("<", startTag);
				if (startTag < 0) { break; }
				str = str.substring(startTag);
				endTag = str.indexOf(">");
				if (endTag < 0) { break; }
				int running = 0;
				String tag = str.substring(1, endTag).toLowerCase().trim();
				if (tag.startsWith("meta")) {
					if ((running = tag.indexOf("http-equiv")) > 0) {
						int ctype;
						if ((ctype = tag.indexOf("content-type")) > (running + 11)) {
							if ((running = tag.indexOf("content", ctype + 12)) < 0) running = tag.indexOf("content");
							if (running > 5) {
								tag = tag.substring(running + 7);
								tag = tag.trim();
								if (tag.startsWith("=")) {
									tag = tag.substring(1).trim();
									if (tag.startsWith("'") || tag.startsWith("\"")) {
										tag = tag.substring(1).trim();
									}
									// So now, then, we'll expect a token.  In theory,
									// we'll get some form of delimiter following the content type.
									// It's one of the "whitespace" characters or the string should end with '.
									int end = tag.length();
									int sp;
									if ((sp = tag.lastIndexOf(' ')) > 0 && sp < end)
										end = sp;
									if ((sp = tag.lastIndexOf('\t')) > 0 && sp < end)
										end = sp;
									if ((sp = tag.lastIndexOf('\r')) > 0 && sp < end)
										end = sp;
									if ((sp = tag.lastIndexOf('\n')) > 0 && sp < end)
										end = sp;
									if ((sp = tag.lastIndexOf('\"')) > 0 && sp < end)
										end = sp;
									if ((sp = tag.lastIndexOf('\'')) > 0 && sp < end)
										end = sp;
									tag = tag.substring(0, end);
									return tag;
								}
							}
						}
					}
				}
				// str was cut to start at the current '<', so endTag is relative to that cut and
				// the next search starts after the '>'.
				startTag = endTag;
				if (startTag > str.length()) { break; }
			}
		} catch (Exception e) {}
		return null;
	}
	
	private String getContentType(HTTPResponse resp) {
		Iterator<HTTPResponseHeader> hdrIter = resp.getHeaders().iterator();
		while (hdrIter.hasNext()) {
			HTTPResponseHeader respHdr = hdrIter.next();
			if (respHdr.getName().equalsIgnoreCase("Content-Type")) {
				return respHdr.getValue().toLowerCase();
			}
		}
		return null;
	}
	
	private void calculatePageThink(HTTPPage page, HTTPPage prevPage) {
		long pageFCS = getPageFCS(page);
		if (prevPage == null || pageFCS < 0) {
			page.setThinkTime(0);
			return;
		}
		long prevPageLCR = getPageLCR(prevPage);
		if (prevPageLCR < 0) {
			page.setThinkTime(0);
			return;
		}
		// Overlapping pages get the minThinkTime preference default when they have a recorded
		// title, and 0 otherwise. Otherwise the think time is the gap, for example prev LCR 5000
		// and FCS 7000 give 2000.
		if (pageFCS < prevPageLCR) {
			if (page.getRecordedTitle().length() > 0) {
				page.setThinkTime((HttpPlugin.getDefault().getPreferenceStore())
						.getDefaultLong("minThinkTime"));
			} else {
				page.setThinkTime(0);
			}
		} else {
			page.setThinkTime(pageFCS - prevPageLCR);
		}
		return;
	}
	
	/**
	 * Only the first request of the page counts. Its connect time is used when it opened its
	 * connection earlier than it was sent. -1 means the page has no request.
	 */
	private long getPageFCS(HTTPPage page) {
		long firstConnect = -1;
		long firstSent = -1;
		if (page == null) return firstSent;
		List<Object> elements = (List) page.getElements();
		Iterator<Object> iter = elements.iterator();
		while (iter.hasNext()) {
			Object obj = iter.next();
			if (!(obj instanceof HTTPRequest)) continue;
			HTTPRequest req = (HTTPRequest) obj;
			firstSent = req.getFirstSent();
			if (req.equals(req.getConnection().getFirstElemOnConn())) {
				firstConnect = req.getConnection().getTimestampConnect();
			}
			break;
		}
		if (firstConnect >= 0 && firstConnect < firstSent) return firstConnect;
		return firstSent;
	}
	
	/**
	 * This is the last request's last receive, not the latest receive on the page. -1 means the
	 * page has no request.
	 */
	private long getPageLCR(HTTPPage page) {
		HTTPRequest lastReq = null;
		long lastReceived = -1;
		if (page == null) return lastReceived;
		List<Object> elements = (List) page.getElements();
		Iterator<Object> iter = elements.iterator();
		while (iter.hasNext()) {
			Object obj = iter.next();
			if (obj instanceof HTTPRequest) {
				lastReq = (HTTPRequest) obj;
			}
		}
		if (lastReq != null) lastReceived = lastReq.getLastReceive();
		return lastReceived;
	}
	
	private void addEntryToTitleCache(String title, String uri, String hostFromRequest, boolean isSSL, boolean adjusted) {
		pageTitleEntry pte = new pageTitleEntry();
		pte.title = title;
		pte.uri = uri;
		pte.host = hostFromRequest;
		pte.isSSL = isSSL;
		pte.isTitleAdjusted = adjusted;
		// Keyed by title, so a later entry with the same title replaces the earlier one.
		pageTitleMap.put(title, pte);
	}
	
	private pageTitleEntry isTitleInCache(String title) {return pageTitleMap.get(title);}
	
	private String adjustTitleRule1(String title) {
		while (isTitleInCache(title) != null) {
			title = appendTitleIncrement(title);
		}
		return title;
	}
	
	/**
	 * Examples: "Home" becomes "Home {1}", and "Home {1}" becomes "Home {2}". Non-numeric text in
	 * braces gets " {1}" appended to the whole title.
	 */
	private String appendTitleIncrement(String title) {
		String newTitle = title;
		int ndx = title.lastIndexOf('{');
		if (-1 == ndx) newTitle = title + " {1}";
		else {
			StringTokenizer tokenizer = new StringTokenizer(title, "{");
			newTitle = tokenizer.nextToken().trim();
			newTitle = newTitle + " {";
			String sIncr = tokenizer.nextToken();
			tokenizer = new StringTokenizer(sIncr, "}");
			sIncr = tokenizer.nextToken();
			try {
				int iIncr = Integer.parseInt(sIncr);
				iIncr++;
				newTitle = newTitle + Integer.toString(iIncr) + "}";
			} catch (NumberFormatException e) {
				newTitle = title + " {1}";
			}
		}
		return newTitle;
	}
	
	/**
	 * This method will return a page title based on the provided uri. If the uri
	 * has an empty path it will return the provided host; if the uri could not be
	 * parsed it will return the uri.
	 * 
	 * @param uri
	 * @param host
	 * @return
	 */
	protected String createPageTitle(String uri, String host) {
		String newTitle;
		String lastPathSegment = "";
		try {
			URL url;
			if (uri.length() >= 7 && uri.substring(0, 7).equalsIgnoreCase("http://")) {
				url = new URL(uri);
			} else if (uri.length() >= 8 && uri.substring(0, 8).equalsIgnoreCase("https://")) {
				url = new URL(uri);
			} else {
				url = new URL("http://" + uri);
			}
			newTitle = url.getPath();
			if (newTitle.equalsIgnoreCase("/") || newTitle.equalsIgnoreCase("")) {
				newTitle = host;
			} else {
				// Keeps the last path segment and the one before it. For example, "/a/b/page.html"
				// gives "b_page", since URL.getPath drops any query.
				StringTokenizer tokenizer = new StringTokenizer(newTitle, "/");
				while (tokenizer.hasMoreTokens()) {
					lastPathSegment = newTitle.indexOf('/') >= 0 ? "" : newTitle;
					newTitle = tokenizer.nextToken();
				}
				// strip extension and parameters (page.html -> page)
				tokenizer = new StringTokenizer(newTitle, "&$;.");
				if (tokenizer.hasMoreTokens()) {
					newTitle = tokenizer.nextToken();
				}
				// prefix with the preceding path segment
				if (lastPathSegment.length() > 0) {
					newTitle = lastPathSegment + "_" + newTitle;
				}
			}
		} catch (MalformedURLException e) {
			newTitle = uri;
		}
		return newTitle;
	}
	
	/**
	 * Lowercased Host header value, or "" when the request has none.
	 */
	protected String getHostFromRequest(HTTPRequest req) {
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
