package com.ibm.rational.test.lt.testgen.http;

import com.ibm.icu.util.StringTokenizer;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBElementHost;
import com.ibm.rational.test.common.models.behavior.CBTest;
import com.ibm.rational.test.common.models.behavior.CBTransaction;
import com.ibm.rational.test.common.models.behavior.configuration.BasicAuthentication;
import com.ibm.rational.test.common.models.behavior.configuration.ConfigurationFactory;
import com.ibm.rational.test.common.models.behavior.configuration.ConnectionRecord;
import com.ibm.rational.test.lt.core.logging.ILTPlugin;
import com.ibm.rational.test.lt.core.logging.IPDLog;
import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rational.test.lt.models.behavior.common.LTComment;
import com.ibm.rational.test.lt.models.behavior.common.LTDependencyType;
import com.ibm.rational.test.lt.models.behavior.http.HTTPPage;
import com.ibm.rational.test.lt.models.behavior.http.HTTPPostData;
import com.ibm.rational.test.lt.models.behavior.http.HTTPRequest;
import com.ibm.rational.test.lt.models.behavior.http.HTTPRequestHeader;
import com.ibm.rational.test.lt.models.behavior.http.HTTPResponse;
import com.ibm.rational.test.lt.models.behavior.http.HTTPResponseContent;
import com.ibm.rational.test.lt.models.behavior.http.HTTPResponseHeader;
import com.ibm.rational.test.lt.models.behavior.http.HttpFactory;
import com.ibm.rational.test.lt.models.behavior.http.util.HTTPUtil;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.provider.ntlm.NtlmAuthenticateMessage;
import com.ibm.rational.test.lt.provider.ntlm.NtlmNegotiateMessage;
import com.ibm.rational.test.lt.provider.util.Asciify;
import com.ibm.rational.test.lt.testgen.core.ITestgenStatusReporter;
import com.ibm.rational.test.lt.testgen.core.TestgenException;
import com.ibm.rational.test.lt.testgen.core.TestgenStatusReporter;
import com.ibm.rational.test.lt.testgen.core.config.ConfigurationException;
import com.ibm.rational.test.lt.testgen.core.config.IExtensionPreferences;
import com.ibm.rational.test.lt.testgen.core.config.ITestgenConfiguration811;
import com.ibm.rational.test.lt.testgen.core.model.IBehaviorModelWriter;
import com.ibm.rational.test.lt.testgen.core.model.IProtocolEntity;
import com.ibm.rational.test.lt.testgen.core.model.IProtocolObject;
import com.ibm.rational.test.lt.testgen.core.model.IRecModelHandler;
import com.ibm.rational.test.lt.testgen.core.model.IRecModelReader;
import com.ibm.rational.test.lt.testgen.core.xml.XElement;
import com.ibm.rational.test.lt.testgen.http.config.ITestgenHttpConfiguration;
import com.ibm.rational.test.lt.testgen.http.config.TestgenHttpConfiguration;
import com.ibm.rational.test.lt.testgen.http.internal.dialog.PasswordPrompt;
import com.ibm.rational.test.lt.testgen.http.pleiades.PleiadesTestgenPreferencesHTTP;
import java.io.UnsupportedEncodingException;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.swt.widgets.Display;

/**
 * Turns a recorded HTTP model into test pages in ordered passes. Each pass reshapes pageList, and
 * the last pass writes the behavior model.
 */
public class HTTPHandler implements IRecModelHandler {
	/**
	 * Number of splits made. It sizes the test-name array and is zeroed when splits are ignored.
	 */
	private int splitCount = 0;
	private String inputFileName;
	/**
	 * The output file name is needed only if there will be more than one test generated.
	 * IE split data into multiple tests.
	 */
	private String outputFileName;
	private String fileSep;
	private PleiadesTestgenPreferencesHTTP testPrefs;
	private int minThinkTime;
	private boolean ignoreSplits = false;
	
	private final Display display = Display.getDefault(); 
	
	private ITestgenConfiguration811 config = null;

	private ParsedHttpRequest currentHttpRequest;
	public ParsedHttpResponse currentHttpResponse;
	private ParsedHttpResponse prevHttpResponse = null;
	/**
	 * Holds HttpPage objects mixed with annotation XElements in recording order. Loops must skip
	 * the entries they do not handle.
	 */
	private ArrayList pageList;

	/**
	 * One per connection: the request awaiting a response and at most one pipelined request behind
	 * it.
	 */
	private class HttpPageReq {
		int connection = 0;
		HTTPRequest req = null;
		HTTPRequest reqStacked = null;
		boolean stale = false;
	}

	private HttpPage currPage = null;
	
	private class HttpRecInfo {
		String proxyAddress = null;
		String proxyPort = null;
		String sslproxyAddress = null;
		String sslproxyPort = null;
		String ver = null;
		Proxy.Type type = Proxy.Type.DIRECT;
		long recorderVersion = 0;
		String proxyNegotiateHostName = null;
		String proxyNegotiateDomainName = null;
		String proxyAuthenticateHostName = null;
		String proxyAuthenticateDomainName = null;
		String proxyAuthenticateUserName = null;
		String proxyAuthenticatePassword = null;
		int ntlmVersion = 1;
	}

	private ArrayList proxyList = new ArrayList();
	private int proxyCounter = 0;
	public boolean hasConnectResponses = false;

	private HashMap recErrorList;
	private HashMap connectionList;
	private HashMap nslookupList;
	private HashMap pageTitleList;
	private HashMap pageTitleRefactorList;
	/**
	 * Credentials keyed by domain, user and mechanism, so each combination is prompted at most
	 * once.
	 */
	private HashMap ntlmPswdList;

	private class ntlmPswdLookupEntry {
		String password = null;
		String user = null;
		String domain = null;
		boolean isKerberos = false;
		boolean isNTLM = false;
	}
	
	private class pageTitleEntry {
		String host = null;
		String uri = null;
		String title = null;
		boolean isSSL = false;
	}
	
	/**
	 * Per base title: nval to new number, next free number, first page and use count.
	 */
	private class pageTitleRefactorEntry {
		String title = null;
		HashMap sublist;
		int nextNval = 0;
		HttpPage firstPage = null;
		int count = 0;
	}
	
	private class pageTitleRefactorNvalEntry {
		String nAfter = null;
	}

	private class PreviousPageCtl {
		ParsedHttpRequest req = null;
		HttpPage page = null;
	}
	
	/**
	 * A 401 or 407 realm seen under a host and directory path, with the credentials last used for
	 * it.
	 */
	private class RealmEntry {
		int type = 0;
		String realm401 = null;
		String realm407 = null;
		String path = null;
		String host = null;
		String uid = null;
		String pwd = null;
	}

	private HashSet realmCache = null;
	private ITestgenStatusReporter statusReporter = null;
	private IPDLog pdLog = PDLog.INSTANCE;
	private ILTPlugin httpPlugin = HttpPlugin.getDefault();
	private ITestgenHttpConfiguration httpConfig = null;
	private IPrefacePageHandler prefacePageHandler = null;
	private IPageTitleHandler pageTitleHandler = null;
	private IPageBoundaryDetector pageBoundaryDetector = null;
	private IProgressMonitor monitor = null;
	private boolean featureIDandOptionsCreated = false;

	IBehaviorModelWriter bmw;
	IRecModelReader rmr;
	PacketPreAggregator ppa;
	PacketAggregator pa;

	/**
	 * Runs every pass on one recording. Shared fields are reset here, except proxyList, which
	 * gains another default entry each call.
	 */
	public void processRecModel(String out_and_in_FileNames, IRecModelReader rmrIn, IBehaviorModelWriter bmwIn,
		ITestgenStatusReporter sr, IExtensionPreferences prefs) throws TestgenException {

		bmw = bmwIn;
		rmr = rmrIn;
		// The argument is "output|input". Both parts are cut at the first '|', so the string must
		// contain one.
		outputFileName = out_and_in_FileNames.substring(0, out_and_in_FileNames.indexOf('|'));
		pdLog.log(httpPlugin, "RPHG1001I_START", 15);
		inputFileName = out_and_in_FileNames.substring(out_and_in_FileNames.indexOf('|') + 1);

		testPrefs = (PleiadesTestgenPreferencesHTTP) prefs;
		fileSep = System.getProperty("file.separator");
		// Keeps only the input file's base name. Example: "C:\r\x.rec" on Windows gives "x". A '.'
		// is required.
		inputFileName = inputFileName.substring(inputFileName.lastIndexOf(fileSep) + 1, inputFileName.lastIndexOf('.'));

		// From here on fileSep holds a regex-escaped backslash on Windows.
		if (fileSep.equals("\\"))
			fileSep = "\\\\";

		pageList = new ArrayList();
		currPage = null;
		ppa = new PacketPreAggregator(rmr);
		pa = new PacketAggregator(rmr, sr);
		connectionList = new HashMap();
		recErrorList = new HashMap();
		nslookupList = new HashMap();
		ntlmPswdList = new HashMap();
		realmCache = new HashSet();
		pageTitleList = new HashMap();
		// proxyList is indexed by each connection's proxy number. This entry is DIRECT.
		proxyList.add(new HttpRecInfo());
		proxyCounter = 0;
		prevHttpResponse = null;
		statusReporter = sr;
		HttpPlugin.getDefault().setStatusReporter(sr);

		try {
			httpConfig = new TestgenHttpConfiguration();

			prefacePageHandler = httpConfig.getPrefacePageHandler();

			pageTitleHandler = httpConfig.getPageTitleHandler();

			pageBoundaryDetector = httpConfig.getPageBoundaryDetector();

			if (null != pageBoundaryDetector)
				pageBoundaryDetector.setPreferences(prefs);
		} catch (Throwable t) {
			t.printStackTrace();
			pdLog.log(httpPlugin, "RPHG3002I_EXCEP", 69, new String[] { t.toString() }, t);

			TestgenStatusReporter.setWarnUser(true);
		}

		updateMonitor(HttpPlugin.getResourceString("PASS_1"), monitor, 0);

		statusReporter.reportTaskStart("Pass 0");

		// Pass 0 walks uncleansed elements; later passes skip bypassed ones. Any exception logs
		// the packet ticket and aborts the whole run.
		for (XElement element = (XElement) rmr.getFirst(); element != null; element =
				(XElement) rmr.getNextUnCleansed(element)) {
			try {
				if (element.hasName("TRCPacket")) {
					if (element.getAttributeValue("from").equalsIgnoreCase("SERVER"))
						ppa.preAggregateResponse(element, prefs);
					else if (element.getAttributeValue("from").equalsIgnoreCase("CLIENT"))
						ppa.preAggregateRequest(element, prefs);
				} else
					if (element.hasName("TRCConnection"))
					ppa.preAggregateConnection(element);
			} catch (Throwable t) {
				t.printStackTrace();
				pdLog.log(httpPlugin, "RPHG1034I_EXCEP_ON_PACKET", 15, new String[] { element.getAttributeValue("ticket") });
				pdLog.log(httpPlugin, "RPHG3002I_EXCEP", 69, new String[] { t.toString() }, t);

				TestgenStatusReporter.setWarnUser(true);
				
				throw new TestgenException(t.getMessage());
			}
		}		
		
		statusReporter.reportTaskEnd("Pass 0");
		statusReporter.reportPercentComplete(25);

		updateMonitor(HttpPlugin.getResourceString("PASS_2"), monitor, 5);

// Probe pass: client requests are fed to the detector until it reports a boundary. If none does,
// all three extension handlers are dropped and the built-in page rules run instead.
if (null != pageBoundaryDetector) { 

		boolean needPageBoundaryDetector = false;
		
		for (XElement element = (XElement) rmr.getFirst(); element != null; element =
				(XElement) rmr.getNextUnBypassed(element)) {
			try {
				if (element.hasName("TRCPacket")) {
					if (element.getAttributeValue("from").equalsIgnoreCase("CLIENT")) {
						pa.aggregateRequest(element, hasConnectResponses);
						if (element.getBypassFlag())
							continue;
						httpRequest(element);
						currentHttpRequest.timeFCS = element.getFCS();
						needPageBoundaryDetector = pageBoundaryDetector.isPageBoundary(currentHttpRequest);
						if (needPageBoundaryDetector)
							break;
					}
				}
			} catch (Throwable t) {
				pdLog.log(httpPlugin, "RPHG1034I_EXCEP_ON_PACKET", 15, new String[] { element.getAttributeValue("ticket") });
				pdLog.log(httpPlugin, "RPHG3002I_EXCEP", 69, new String[] { t.toString() }, t);

				TestgenStatusReporter.setWarnUser(true);
				
				throw new TestgenException(t.getMessage());
			}
		}
		
		// All later branching on the built-in rules tests pageBoundaryDetector for null, so the
		// three handlers are cleared together.
		if (!needPageBoundaryDetector) {
			prefacePageHandler = null;
			
			pageTitleHandler = null;
			
			pageBoundaryDetector = null;
		}
}
		updateMonitor(HttpPlugin.getResourceString("PASS_3"), monitor, 5);
		
		statusReporter.reportTaskStart("Pass 1");
		
		int lastResponseTime = 0;
		int countOnPage = 0;
		// This starts true, so the first server response of Pass 1 always opens the first page,
		// whichever branch below runs.
		boolean isPageBoundary = true;
		XElement lastDelayRequest = null;
		minThinkTime = (int)testPrefs.getMinThink();
		
		for (XElement element = (XElement) rmr.getFirst(); element != null; element =
				(XElement) rmr.getNextUnBypassed(element)) {
			try {
				if (element.hasName("TRCPacket")) {
					int packetTime = Integer.parseInt(element.getAttributeValue("timestamp"));

					if (element.getAttributeValue("from").equalsIgnoreCase("SERVER")) {
						XElement respElement = element;
						pa.aggregateResponse(respElement);
						if (respElement.getBypassFlag())
							continue;
						// get associated request element
						XElement reqCurr = getReqForResp(respElement);

						httpRequest(reqCurr);

						lastResponseTime = packetTime;
						httpResponse(respElement, 1);
						
						if (null != pageBoundaryDetector) {
							if (!isPageBoundary) {
								currentHttpResponse.timeLCR = respElement.getLCR();
								isPageBoundary = pageBoundaryDetector.isPageBoundary(currentHttpResponse);
								if (isPageBoundary)
									pdLog.log(httpPlugin,
											"RPHG1050I_PAGE_DELIM_PAGE_BOUNDARY_EXT_POINT", 13, new int[] { currentHttpResponse.ticket });
							}
						} else {
							// && binds tighter than ||. The test reads as (not ignored and
							// contentType 1) or (a 304 that possiblePageRevisit accepts). A 304
							// revisit therefore qualifies even when ignoreResponse would reject
							// its status.
							if (!ignoreResponse(currentHttpResponse.statusCode) && currentHttpResponse.contentType == 1 ||
									(currentHttpResponse.statusCode == 304 &&
									possiblePageRevisit(respElement))) {
								isPageBoundary = true;
		
								if (invalidPageDelimiterResponse(currentHttpResponse.statusCode)) {
									isPageBoundary = false;
								}
		
								if (prevHttpResponse != null) {
									if (is401or407(prevHttpResponse.statusCode)) {
										isPageBoundary = false;
									}
								}
								int delay = 0;
								if (prevHttpResponse != null) {
									// The gap runs from the last byte of the previous non-401/407
									// response to the first byte of this request. Example: FCS
									// 12500 minus LCR 12000 gives 500; with a minimum think of
									// 1000 that vetoes the boundary.
									delay = reqCurr.getFCS() - prevHttpResponse.timeLCR;
									if (delay < minThinkTime)
										isPageBoundary = false;
								}
								// countOnPage == 1 means exactly one response is already on the
								// current page. A boundary then survives a short gap only if that
								// earlier response was itself ignorable, contentType 1, or a 304
								// revisit.
								if (countOnPage == 1 && delay < testPrefs.getMaxThink()) {
									if (delay < minThinkTime)
										isPageBoundary = false;
									else if (ignoreResponse(prevHttpResponse.statusCode) ||
											prevHttpResponse.contentType == 1 ||
											(prevHttpResponse.statusCode == 304 &&
											possiblePageRevisit(respElement))) {
									} else
										isPageBoundary = false;
								}
		
								// Marks the response to the request that opened a max-think page.
								// lastDelayRequest is cleared each time a page is opened.
								if (lastDelayRequest != null) {
									if (lastDelayRequest == getReqForResp(respElement)) {
										respElement.setPageBoundaryDueToMaxThinkFlag();
									}
								}
		
								// Never open a page at or before the current page's first ticket.
								// This keeps the loTicket values of pages strictly ascending.
								if ((currPage != null) && (currPage.loTicket >= currentHttpRequest.ticket)) {
									isPageBoundary = false;
								}
							}
						}
		
						if (isPageBoundary) {
							isPageBoundary = false;
		
							HttpPage page = new HttpPage();
							countOnPage = 0;
		
							XElement req = getReqForResp(respElement);
							httpRequest(req);
		
							page.host = currentHttpRequest.host;
							page.path = currentHttpRequest.path;
		
							if (currPage == null) {
								// The first page starts at ticket 1, so any traffic before the
								// first boundary lands on it.
								page.loTicket = 1;
								currPage = page;
							} else {
								// Closing the current page ends it just before the new ticket. If
								// the page never received a ticket, hi ends below lo and the page
								// is dropped. Example: lo=7 and the new request is ticket 7 give
								// hi=6, so the page is removed.
								currPage.hiTicket = currentHttpRequest.ticket - 1;
		
								if (currPage.hiTicket < currPage.loTicket)
									pageList.remove(currPage);
		
								page.loTicket = currentHttpRequest.ticket;
								currPage = page;
							}
		
							pageList.add(page);
							lastDelayRequest = null;
							if (null == pageBoundaryDetector)
								pdLog.log(httpPlugin, "RPHG1037I_PAGE_DELIM", 13, new int[] { page.loTicket });
						}
						// Challenge responses (401/407) never become prevHttpResponse, so the
						// think gap is measured from the last real response before the challenge.
						currentHttpResponse.timeLCR = respElement.getLCR();
						if (!is401or407(currentHttpResponse.statusCode))
							prevHttpResponse = currentHttpResponse;
		
						countOnPage++;
					} else if (element.getAttributeValue("from").equalsIgnoreCase("CLIENT")) {
						XElement reqElement = element;
						pa.aggregateRequest(reqElement, hasConnectResponses);
						if (reqElement.getBypassFlag())
							continue;
						httpRequest(reqElement);
		
						if (!hasConnectResponses && currentHttpRequest.method.equalsIgnoreCase("CONNECT"))
							; /* REQ not paired with a RESPONSE */
						else
						{
							// connectionList is keyed by the decimal string of the connection
							// number. An entry must already exist from a TRCConnection CONNECT
							// earlier in this pass; a missing one throws and aborts generation.
							HttpConnection httpConn =
									(HttpConnection) connectionList.get(new String(Integer
											.toString(currentHttpRequest.connection)));
		
							// A connection's first request takes the client connect time as its
							// first-sent time, both here and on the element. The max-think gap
							// below is then measured from the connect time.
							if (httpConn.firstReq == null) {
								httpConn.firstReq = currentHttpRequest;
								currentHttpRequest.timeFCS = httpConn.timeClientConnect;
								reqElement.setFCS(currentHttpRequest.timeFCS);
								packetTime = httpConn.timeClientConnect;
							}
		
							if (null != pageBoundaryDetector) {
								currentHttpRequest.timeFCS = reqElement.getFCS();
								if (pageBoundaryDetector.isPageBoundary(currentHttpRequest)) {
									pdLog.log(httpPlugin,
											"RPHG1050I_PAGE_DELIM_PAGE_BOUNDARY_EXT_POINT", 13, new int[] { currentHttpRequest.ticket });
									
									HttpPage page = new HttpPage();
									// The boundary request itself belongs to the new page, so the
									// count starts at 1, not 0.
									countOnPage = 1;
				
									XElement req = reqElement;
									httpRequest(req);
				
									page.host = currentHttpRequest.host;
									page.path = currentHttpRequest.path;
				
									if (currPage == null) {
										page.loTicket = 1;
										currPage = page;
									} else {
										currPage.hiTicket = currentHttpRequest.ticket - 1;
				
										if (currPage.hiTicket < currPage.loTicket)
											pageList.remove(currPage);
				
										page.loTicket = currentHttpRequest.ticket;
										currPage = page;
										lastDelayRequest = null;
									}
				
									pageList.add(page);
									isPageBoundary = false;													
								}
							} else {
								// A request sending proxy Basic credentials after a recorded
								// CONNECT never starts a max-think page.
								if (hasConnectResponses && currentHttpRequest.ProxyBasicAuth)
									;
								else if (packetTime - lastResponseTime > testPrefs.getMaxThink()) {
									HttpPage page = new HttpPage();
									countOnPage = 0;
				
									XElement req = reqElement;
									httpRequest(req);
				
									lastDelayRequest = req;
				
									page.dueToMaxThink = true;
				
									page.host = currentHttpRequest.host;
									page.path = currentHttpRequest.path;
				
									if (currPage == null) {
										page.loTicket = 1;
										currPage = page;
									} else {
										currPage.hiTicket = currentHttpRequest.ticket - 1;
				
										if (currPage.hiTicket < currPage.loTicket)
											pageList.remove(currPage);
				
										page.loTicket = currentHttpRequest.ticket;
										currPage = page;
				
									}
				
									pdLog.log(httpPlugin, "RPHG1043I_PAGE_DELIM_MAX_THINK", 13, new int[] { page.loTicket, (packetTime - lastResponseTime) });
				
									pageList.add(page);
									isPageBoundary = false;
								}
							}
						}
					}
				} else
					if (element.hasName("TRCRecorderInfo")) {
					if (element.getAttributeValue("type").equalsIgnoreCase("ERROR"))
						httpRecInfoError(element);

					else if (element.getAttributeValue("type").equalsIgnoreCase("INFORMATION"))
						httpRecInfoInformation(element);
					else if (element.getAttributeValue("type").equalsIgnoreCase("START"))
						httpRecInfoStart(element);
					else if (element.getAttributeValue("type").equalsIgnoreCase("New_Proxy_Info"))
						httpRecInfoProxy(element);
					else
						pageList.add(element);
				} else if (element.hasName("TRCConnection")) {
					if (element.getAttributeValue("type").equalsIgnoreCase("CONNECT"))
						httpRecInfoConnect(element);
				}
			} catch (Throwable t) {
				t.printStackTrace();
				pdLog.log(httpPlugin, "RPHG1034I_EXCEP_ON_PACKET", 15, new String[] { element.getAttributeValue("ticket") });
				pdLog.log(httpPlugin, "RPHG3002I_EXCEP", 69, new String[] { t.toString() }, t);

				TestgenStatusReporter.setWarnUser(true);
				
				throw new TestgenException(t.getMessage());
			}
		}
		// If no page and no annotation was collected, one page spans ticket 1 to the highest
		// request or response ticket seen.
		if (pageList.isEmpty()) {
			HttpPage page = new HttpPage();

			page.loTicket = 1;

			if (currentHttpRequest != null)
				page.hiTicket = currentHttpRequest.ticket;

			if ((currentHttpResponse != null) && (currentHttpResponse.ticket > page.hiTicket))
				page.hiTicket = currentHttpResponse.ticket;

			pageList.add(page);
		}
		statusReporter.reportTaskEnd("Pass 1");

		updateMonitor(HttpPlugin.getResourceString("PASS_4"), monitor, 5);

		statusReporter.reportTaskStart("Pass 2");

		for (XElement element = (XElement) rmr.getFirst(); element != null; element =
				(XElement) rmr.getNextUnBypassed(element)) {
			try {
				if (element.hasName("TRCPacket")) {
					if (element.getAttributeValue("from").equalsIgnoreCase("CLIENT")) {
						httpRequest(element);
						if (null != pageBoundaryDetector)
							pageBoundaryDetector.isPageBoundary(currentHttpRequest);

						if (hasConnectResponses || !currentHttpRequest.method.equalsIgnoreCase("CONNECT")) {
							if (null != pageBoundaryDetector)
								pageBoundaryDetector.isPageBoundary(currentHttpRequest);

							// Every kept request must fall on a page; otherwise generation stops.
							HttpPage page = getPageWithTicket(currentHttpRequest.ticket);
							if (page == null)
								throw new TestgenException(HttpPlugin.getResourceString("RPHG0004E_NO_PAGE_FOR_REQUEST"));

							currentHttpRequest.timeFCS = element.getFCS();
							currentHttpRequest.timeLCS = element.getLCS();
							page.reqresp.add(currentHttpRequest);
						}
					} else if (element.getAttributeValue("from").equalsIgnoreCase("SERVER")) {
						httpResponse(element, 2);
						if (!element.getBypassFlag()) {
							XElement req = getReqForResp(element);
							httpRequest(req);
							if (!ignoreResponse(currentHttpResponse.statusCode)) {
								currentHttpResponse.host = currentHttpRequest.host;
								HttpPage page = getPageWithTicket(currentHttpRequest.ticket);
								if (page == null)
									throw new TestgenException(HttpPlugin.getResourceString("RPHG0005E_NO_PAGE_FOR_RESPONSE"));

								currentHttpResponse.timeFCR = element.getFCR();
								currentHttpResponse.timeLCR = element.getLCR();
								page.reqresp.add(currentHttpResponse);
							}
						} else {
							/* the response was dropped: take it and its request off their pages */
							HttpPage page = getPageWithTicket(Integer.parseInt(element.getAttributeValue("ticket")));
							PreviousPageCtl ppc = getReqForRespOnPage(currentHttpResponse, page);
							if (ppc != null && ppc.page != null) {
								if (ppc.page.phr != null && ppc.page.phr.ticket == currentHttpResponse.ticket) {
									ppc.page.phr = null;
									ppc.page.title = null;
									ppc.page.titleRecorded = null;
								}
								ppc.page.reqresp.remove(ppc.req);
							}
							if (page.phr != null && page.phr.ticket == currentHttpResponse.ticket) {
								page.phr = null;
								page.title = null;
								page.titleRecorded = null;
							}
							page.reqresp.remove(currentHttpResponse);
							pdLog.log(httpPlugin, "RPHG1003I_REQ_MISSING_FROM_PAGE", 69, element.getAttributeValue("ticket"));
							TestgenStatusReporter.setWarnUser(true);
						}
					}
				} else if (element.hasName("TRCConnection")) {
					httpConnection(element);
				} else if (element.hasName("TRCRecorderInfo")
						&& element.getAttributeValue("type").equalsIgnoreCase("START")) {
					httpRecInfoStart(element);
				}
			} catch (Throwable t) {
				t.printStackTrace();
				pdLog.log(httpPlugin, "RPHG1034I_EXCEP_ON_PACKET", 15, new String[] { element.getAttributeValue("ticket") });
				pdLog.log(httpPlugin, "RPHG3002I_EXCEP", 69, new String[] { t.toString() }, t);

				TestgenStatusReporter.setWarnUser(true);
				
				throw new TestgenException(t.getMessage());
			}
		}

		/* a lone page without a title is named after its first request */
		int pageCount = 0;
		// A lone page without a title is named from its first message, which is cast to a request.
		for (Iterator pagesIt = pageList.iterator(); pagesIt.hasNext();) {
			if (pagesIt.next() instanceof HttpPage)
				pageCount++;
		}
		if (pageCount == 1) {
			HttpPage p = null;
			for (Iterator pagesIt = pageList.iterator(); pagesIt.hasNext();) {
				Object listEntry = pagesIt.next();
				if (listEntry instanceof HttpPage)
					p = (HttpPage) listEntry;
			}
			if (p.title == null) {
				Iterator reqRespIt = p.reqresp.iterator();
				if (reqRespIt.hasNext()) {
					ParsedHttpRequest req = (ParsedHttpRequest) reqRespIt.next();
					String uri = req.path;
					p.title = createTitleRule2(uri, req.host);
				}
			}
		}
		statusReporter.reportTaskEnd("Pass 2");

		if (pdLog.wouldLog(httpPlugin, 11))
			dumpPageList("After Pass-2");

		HttpPage pPrev = null;
		updateMonitor(HttpPlugin.getResourceString("PASS_5"), monitor, 10);
		if (null != prefacePageHandler) {
			for (Iterator pagesIt = pageList.iterator(); pagesIt.hasNext();) {
				Object listEntry = pagesIt.next();
				if (!(listEntry instanceof HttpPage))
					continue;

				HttpPage p = (HttpPage) listEntry;
				if (p.bypass)
					continue;

				Iterator reqRespIt = p.reqresp.iterator();
				while (reqRespIt.hasNext()) {
					Object msg = reqRespIt.next();
					if (!(msg instanceof ParsedHttpRequest))
						continue;
					ParsedHttpRequest req = (ParsedHttpRequest) msg;
					ParsedHttpResponse resp = getRespForReqOnPage(req, p, false);
					HttpConnection httpConn =
							(HttpConnection) connectionList.get(new String(Integer.toString(req.connection)));
					int proxyIdx = httpConn.getProxyNumber();

					// Traffic that belongs on the preface page is bypassed. SSL connections take
					// the SSL proxy when one was recorded and the plain proxy otherwise; a DIRECT
					// entry sets no proxy.
					if (1 == prefacePageHandler.belongsOnPrefacePage(req, resp, httpConn)) {
						req.bypass = true;
						resp.bypass = true;
						HttpRecInfo recInfo = (HttpRecInfo) proxyList.get(proxyIdx);
						if (recInfo.type != Proxy.Type.DIRECT) {
							if ((httpConn.cipherSuite != null) || req.isSSL) {
								if (null != recInfo.sslproxyAddress) {
									httpConn.setProxyHost(recInfo.sslproxyAddress);
									httpConn.setProxyPort(Integer.parseInt(recInfo.sslproxyPort));
								} else {
									httpConn.setProxyHost(recInfo.proxyAddress);
									httpConn.setProxyPort(Integer.parseInt(recInfo.proxyPort));
								}
							} else {
								httpConn.setProxyHost(recInfo.proxyAddress);
								httpConn.setProxyPort(Integer.parseInt(recInfo.proxyPort));
							}
						}
					}
				}
				pPrev = p;
			}
			if (pdLog.wouldLog(httpPlugin, 11))
				dumpPageList("After filtering out traffic that belongs on the preface-page");
		}

		pPrev = null;
		for (Iterator pagesIt = pageList.iterator(); pagesIt.hasNext();) {
			Object listEntry = pagesIt.next();
			if (!(listEntry instanceof HttpPage))
				continue;

			HttpPage p = (HttpPage) listEntry;
			if (p.bypass)
				continue;

			for (Iterator reqRespIt = p.reqresp.iterator(); reqRespIt.hasNext();) {
				Object msg = reqRespIt.next();
				if (!(msg instanceof ParsedHttpResponse))
					continue;
				ParsedHttpResponse resp = (ParsedHttpResponse) msg;
				if (resp.bypass || 401 != resp.statusCode)
					continue;
				ParsedHttpRequest req = getReqForRespOnCurrentPage(resp, p, false);
				// Every 401's request starts as ignored for authentication. Only a matching retry
				// on the same page clears the flag below.
				req.ignoreForAuth = true;
				if (respHasNoAuthenticateHeader(resp))
					continue;
				ParsedHttpRequest reqFollowOn = locateNextReqWhereSamePathUsedInGET(p, req);
				// A retry matches when it has the same path (ignoring case) and the same method,
				// or the challenged request is POST, or the retry is GET. Some Basic, NTLM,
				// Kerberos or Entrust marker must also be present.
				if (reqFollowOn == null
						|| !req.path.equalsIgnoreCase(reqFollowOn.path)
						|| (!req.method.equalsIgnoreCase(reqFollowOn.method)
								&& !req.method.equalsIgnoreCase("POST")
								&& !reqFollowOn.method.equalsIgnoreCase("GET"))
						|| (!req.isEntrustAppletRequest && !req.isSalvoNegotiate
								&& !req.isTypeKerberosNegotiate && !req.isTypeNTLMAuth
								&& !req.BasicAuth && !resp.isTypeKerberosNegotiate
								&& !resp.isTypeNTLMAuth && !resp.BasicAuth))
					continue;
				req.ignoreForAuth = false;
			}
		}

		while (merge204Traffic());
		if (pdLog.wouldLog(httpPlugin, 11))
			dumpPageList("After merging 204 traffic into subsequent page");

		calculatePageThink(minThinkTime);

if (null == pageBoundaryDetector) { 

		pPrev = null;
		boolean mergeIt = false;
		for (Iterator pagesIt = pageList.iterator(); pagesIt.hasNext();) {
			Object listEntry = pagesIt.next();
			if (!(listEntry instanceof HttpPage))
				continue;

			HttpPage line = (HttpPage) listEntry;
			if (line.bypass)
				continue;

			if (pPrev != null) {
				mergeIt = false;
				if (pPrev.titleRecorded == null) {
					// Exactly two messages is one request/response pair.
					if (pPrev.reqresp.size() == 2)
						mergeIt = true;
	
					if (line.titleRecorded != null &&
							line.titleRecorded.length() > 0)
						mergeIt = true;
				}
				if ((line.title == null) || mergeIt) {
					// Example: previous page ends at 20000, this page starts at 23000, maximum
					// think 5000. The gap of 3000 merges the page. pPrev is not advanced, so
					// several following pages can fold into the same one.
					if ((line.timeFCS - pPrev.timeLCR) < testPrefs.getMaxThink()) {
						for (ParsedHttpMessage msg : line.reqresp)
							pPrev.reqresp.add(msg);
						pPrev.hiTicket = line.hiTicket;
						if (mergeIt && line.titleRecorded != null) {
							pPrev.title = line.title;
							pPrev.titleRecorded = line.titleRecorded;
							pPrev.phr = line.phr;
						}
						line.bypass = true;
	
						// Zeroed so calculatePageThink recomputes the merged page's timings.
						pPrev.timeFCR = 0;
						pPrev.timeFCS = 0;
						pPrev.timeLCR = 0;
						pPrev.timeLCS = 0;
						pPrev.timeThink = 0;
	
						calculatePageThink(minThinkTime);
						continue;
					}
				}
			}
			pPrev = line;
		}

		if (pdLog.wouldLog(httpPlugin, 11))
			dumpPageList("After title-less page compress");
} 
if (null == pageBoundaryDetector) { 

		pPrev = null;
		for (Iterator pagesIt = pageList.iterator(); pagesIt.hasNext();) {
			Object listEntry = pagesIt.next();
			if (!(listEntry instanceof HttpPage))
				continue;

			HttpPage p = (HttpPage) listEntry;
			if (p.bypass)
				continue;

			// A response whose request is not on its page moves to the previous page when the
			// request is found there. A copy is added and the original bypassed.
			for (Iterator reqRespIt = p.reqresp.iterator(); reqRespIt.hasNext();) {
				Object msg = reqRespIt.next();
				if (!(msg instanceof ParsedHttpResponse))
					continue;
				ParsedHttpResponse resp = (ParsedHttpResponse) msg;
				ParsedHttpRequest req = getReqForRespOnCurrentPage(resp, p, false);
				if (req != null)
					continue;
				PreviousPageCtl ppc = getReqForRespOnPage(resp, pPrev);
				if (ppc != null) {
					ParsedHttpResponse rNew = new ParsedHttpResponse(resp);
					ppc.page.reqresp.add(rNew);
					resp.bypass = true;
					continue;
				}
				String[] tokens = { Integer.toString(resp.ticket), p.title };
				pdLog.log(httpPlugin, "RPHG1003I_REQ_MISSING_FROM_PAGE", 13, tokens);
			}
			pPrev = p;
		}
		if (pdLog.wouldLog(httpPlugin, 11))
			dumpPageList("After relocate responses that slid onto subsequent page up one page");
}

		updateMonitor(HttpPlugin.getResourceString("PASS_6"), monitor, 15);

		pPrev = null;
		boolean moveHasHappened = false;
		for (Iterator pagesIt = pageList.iterator(); pagesIt.hasNext();) {
			Object listEntry = pagesIt.next();
			if (!(listEntry instanceof HttpPage))
				continue;

			HttpPage p = (HttpPage) listEntry;
			if (p.bypass)
				continue;

			for (Iterator reqRespIt = p.reqresp.iterator(); reqRespIt.hasNext();) {
				Object msg = reqRespIt.next();
				if (msg instanceof ParsedHttpResponse) {
					ParsedHttpResponse resp = (ParsedHttpResponse) msg;
					if (resp.bypass)
						continue;
					String co = new String(Integer.toString(resp.connection));
					HttpConnection ntlmHttpConn = (HttpConnection) connectionList.get(co);

					// Any response other than 401/407 ends a pending proxy handshake. Its recorded
					// messages are bypassed and all six proxy slots are cleared.
					if (!is401or407(resp.statusCode)) {
						/* handshake over: drop any pending proxy NTLM messages */
						if (ntlmHttpConn.proxyNTLMReq1 != null)
							ntlmHttpConn.proxyNTLMReq1.bypass = true;
						if (ntlmHttpConn.proxyNTLMResp1 != null)
							ntlmHttpConn.proxyNTLMResp1.bypass = true;
						if (ntlmHttpConn.proxyNTLMReq2 != null)
							ntlmHttpConn.proxyNTLMReq2.bypass = true;
						if (ntlmHttpConn.proxyNTLMResp2 != null)
							ntlmHttpConn.proxyNTLMResp2.bypass = true;
						ntlmHttpConn.proxyNTLMReq1 = null;
						ntlmHttpConn.proxyNTLMResp1 = null;
						ntlmHttpConn.proxyNTLMReq2 = null;
						ntlmHttpConn.proxyNTLMResp2 = null;
						ntlmHttpConn.proxyNTLMReq3 = null;
						ntlmHttpConn.proxyNTLMResp3 = null;
						continue;
					}

					// The first negotiate challenge without a token fills leg 1. One carrying a
					// token fills leg 2 below. Each slot is filled only while it is empty.
					boolean isNegotiation = resp.isTypeNTLMAuth || resp.isTypeKerberosNegotiate;
					if (isNegotiation && resp.Salvo == null && ntlmHttpConn.ntlmResp1 == null) {
						ntlmHttpConn.ntlmResp1 = resp;
						ntlmHttpConn.maybeKerberos = resp.isTypeKerberosNegotiate;
						ntlmHttpConn.maybeNTLM = resp.isTypeNTLMAuth;
						ntlmHttpConn.ntlmReq1 = getReqForRespOnCurrentPage(resp, p, false);
						moveHasHappened = true;
						continue;
					}
					if (isNegotiation && resp.Salvo != null && ntlmHttpConn.ntlmResp2 == null) {
						ntlmHttpConn.ntlmResp2 = resp;
						ntlmHttpConn.ntlmReq2 = getReqForRespOnCurrentPage(resp, p, false);
						ntlmHttpConn.isKerberos = ntlmHttpConn.ntlmReq2.isTypeKerberosNegotiate
								|| ntlmHttpConn.isKerberos;
						ntlmHttpConn.isNTLM = ntlmHttpConn.ntlmReq2.isTypeNTLMAuth || ntlmHttpConn.isNTLM;
						if (ntlmHttpConn.ntlmReq1 != null) {
							boolean hasProxyUserName = ntlmHttpConn.proxyAuthenticateUserName != null
									&& ntlmHttpConn.proxyAuthenticateUserName.length() > 0;
							ntlmHttpConn.ntlmReq2.ProxyNTLMAuth = ntlmHttpConn.ntlmReq1.ProxyNTLMAuth
									|| hasProxyUserName;
						}
						moveHasHappened = true;
						// When this connection already has an authenticated user name, the
						// repeated second leg and the first challenge are bypassed.
						if (ntlmHttpConn.authenticateUserName != null
								&& ntlmHttpConn.authenticateUserName.length() > 0) {
							if (ntlmHttpConn.ntlmReq2 != null)
								ntlmHttpConn.ntlmReq2.bypass = true;
							if (ntlmHttpConn.ntlmResp1 != null)
								ntlmHttpConn.ntlmResp1.bypass = true;
						}
						continue;
					}
					if (resp.ProxyNTLMAuth && resp.ProxyNTLMSalvo == null && ntlmHttpConn.proxyNTLMResp1 == null) {
						ntlmHttpConn.proxyNTLMResp1 = resp;
						ntlmHttpConn.proxyNTLMReq1 = getReqForRespOnCurrentPage(resp, p, false);
						moveHasHappened = true;
						continue;
					}
					if (resp.ProxyNTLMAuth && resp.ProxyNTLMSalvo != null && ntlmHttpConn.proxyNTLMResp2 == null) {
						ntlmHttpConn.proxyNTLMResp2 = resp;
						ntlmHttpConn.proxyNTLMReq2 = getReqForRespOnCurrentPage(resp, p, false);
						moveHasHappened = true;
						if (ntlmHttpConn.proxyAuthenticateDomainName != null
								&& ntlmHttpConn.proxyAuthenticateUserName.length() > 0) {
							if (ntlmHttpConn.proxyNTLMResp1 != null)
								ntlmHttpConn.proxyNTLMResp1.bypass = true;
							resp.bypass = true;
							if (ntlmHttpConn.proxyNTLMReq2 != null)
								ntlmHttpConn.proxyNTLMReq2.bypass = true;
						}
					}
				} else if (msg instanceof ParsedHttpRequest) {
					ParsedHttpRequest req = (ParsedHttpRequest) msg;
					if (req.bypass || req.ignoreForAuth)
						continue;

					// Requests without Basic or Kerberos markers lose their first Authorization
					// header. An NTLM value also turns the request into an NTLM request and clears
					// its Kerberos flag.
					if (!req.BasicAuth && !req.isTypeKerberosNegotiate) {
						/* strip the first Authorization header, noting whether it carried NTLM */
						Iterator itrHdrName = req.headerNames.iterator();
						Iterator itrHdrValue = req.headerValues.iterator();
						while (itrHdrValue.hasNext()) {
							String hdrName = (String) itrHdrName.next();
							String hdrValue = (String) itrHdrValue.next();
							if (!hdrName.equalsIgnoreCase("Authorization"))
								continue;
							req.headerNames.remove(hdrName);
							if (hdrValue.startsWith("NTLM") || hdrValue.indexOf(" TlRMTVNTUA") > -1) {
								req.isTypeKerberosNegotiate = false;
								req.isTypeNTLMAuth = true;
							}
							req.headerValues.remove(hdrValue);
							// Stop after the first match. Both header lists were changed behind
							// their live iterators, so iterating further would no longer be valid.
							// Only the first Authorization header of the request is removed.
							break;
						}
					}

					String co = new String(Integer.toString(req.connection));
					HttpConnection ntlmHttpConn = (HttpConnection) connectionList.get(co);
					int proxyIdx = ntlmHttpConn.getProxyNumber();

					// A Kerberos negotiate request with a token counts as leg 2 directly. The
					// domain stays "" unless the token decodes along the given path.
					if (req.isTypeKerberosNegotiate && req.isSalvoNegotiate) {
						DecodeKerberosMessage decoder = new DecodeKerberosMessage();
						ntlmHttpConn.ntlmReq2 = req;
						ntlmHttpConn.isKerberos = true;
						ntlmHttpConn.isNTLM = false;
						ntlmHttpConn.maybeKerberos = true;
						ntlmHttpConn.maybeNTLM = false;
						ntlmHttpConn.authenticateDomainName = "";
						if (req.Salvo != null) {
							try {
								/* DER tag path leading to the domain name inside the token */
								byte[] sequence = { 96, -96, 48, -94, 4, 96, 110, 48, -93, 97, 48, -95, 27 };
								// The domain is filled from the decoder only on a successful
								// decode; an encoding error leaves it empty.
								if (decoder.decodeKerbMessage(req.Salvo, sequence))
									ntlmHttpConn.authenticateDomainName = decoder.getStringVar();
							} catch (UnsupportedEncodingException e) {
							}
						}
					}

					if (ntlmHttpConn.ntlmReq2 != null && ntlmHttpConn.ntlmReq3 == null
							&& req.connection == ntlmHttpConn.ntlmReq2.connection) {
						ntlmHttpConn.ntlmReq3 = req;
						ntlmHttpConn.ntlmResp3 = getRespForReqOnPage(req, p, false);
						boolean hasProxyUserName = ntlmHttpConn.proxyAuthenticateUserName != null
								&& ntlmHttpConn.proxyAuthenticateUserName.length() > 0;
						ntlmHttpConn.ntlmReq3.ProxyNTLMAuth = ntlmHttpConn.ntlmReq2.ProxyNTLMAuth || hasProxyUserName;

						// A third-leg response other than 401/407 completes the handshake.
						// Otherwise the else branch bypasses and clears legs 2 and 3 but keeps leg
						// 1.
						if (!is401or407(ntlmHttpConn.ntlmResp3.statusCode)) {
							try {
								if (ntlmHttpConn.ntlmReq1 != null) {
									boolean valid = true;
									// The final request replays the first leg's content only if
									// the methods match or are POST then GET, and the paths match
									// before the first '&', '#' or ';'. Example: "/a/x.jsp;s=1"
									// and "/a/x.jsp&y" both give "/a/x.jsp".
									if (!ntlmHttpConn.ntlmReq3.method.equalsIgnoreCase(ntlmHttpConn.ntlmReq1.method)
											&& (!ntlmHttpConn.ntlmReq3.method.equalsIgnoreCase("GET")
													|| !ntlmHttpConn.ntlmReq1.method.equalsIgnoreCase("POST")))
										valid = false;
									if (valid && (ntlmHttpConn.ntlmReq1.path == null || ntlmHttpConn.ntlmReq3.path == null))
										valid = false;
									if (valid) {
										String[] p3 = ntlmHttpConn.ntlmReq3.path.split("[&#;]");
										String[] p1 = ntlmHttpConn.ntlmReq1.path.split("[&#;]");
										if (!p1[0].equalsIgnoreCase(p3[0]))
											valid = false;
									}
									if (valid) {
										ntlmHttpConn.ntlmReq3.body = ntlmHttpConn.ntlmReq1.body;
										ntlmHttpConn.ntlmReq3.headerNames = ntlmHttpConn.ntlmReq1.headerNames;
										ntlmHttpConn.ntlmReq3.headerValues = ntlmHttpConn.ntlmReq1.headerValues;
										ntlmHttpConn.ntlmReq3.path = ntlmHttpConn.ntlmReq1.path;
										ntlmHttpConn.ntlmReq3.timeFCS = ntlmHttpConn.ntlmReq1.timeFCS;
									} else
										ntlmHttpConn.ntlmReq3.timeFCS = ntlmHttpConn.ntlmReq2.timeFCS;
									ntlmHttpConn.ntlmReq1.bypass = true;
									ntlmHttpConn.ntlmResp1.bypass = true;
								} else
									ntlmHttpConn.ntlmReq3.timeFCS = ntlmHttpConn.ntlmReq2.timeFCS;

								// Only a second-leg token with this prefix is parsed as NTLM
								// negotiate and authenticate messages. Other tokens leave the
								// names as found, and they are defaulted to empty below.
								if (ntlmHttpConn.ntlmReq2.Salvo.startsWith("TlRMTVNT")) {
									ntlmHttpConn.ntlmReq2.bypass = true;
									ntlmHttpConn.ntlmResp2.bypass = true;
									NtlmNegotiateMessage negMsg = new NtlmNegotiateMessage(ntlmHttpConn.ntlmReq2.Salvo);
									NtlmAuthenticateMessage autMsg = new NtlmAuthenticateMessage(ntlmHttpConn.ntlmReq3.Salvo);
									moveHasHappened = true;
									ntlmHttpConn.ntlmNegPar = negMsg.decode();
									ntlmHttpConn.ntlmAutPar = autMsg.decode();
									ntlmHttpConn.negotiateHostName = ntlmHttpConn.ntlmNegPar.getHostName();
									ntlmHttpConn.negotiateDomainName = ntlmHttpConn.ntlmNegPar.getDomainName();
									ntlmHttpConn.authenticateHostName = ntlmHttpConn.ntlmAutPar.getHostName();
									ntlmHttpConn.authenticateDomainName = ntlmHttpConn.ntlmAutPar.getDomainName();
									ntlmHttpConn.authenticateUserName = ntlmHttpConn.ntlmAutPar.getUserName();
								}
								// Empty strings replace nulls so the cache key below never holds
								// the text "null" for a missing part.
								if (ntlmHttpConn.negotiateHostName == null)
									ntlmHttpConn.negotiateHostName = "";
								if (ntlmHttpConn.negotiateDomainName == null)
									ntlmHttpConn.negotiateDomainName = "";
								if (ntlmHttpConn.authenticateHostName == null)
									ntlmHttpConn.authenticateHostName = "";
								if (ntlmHttpConn.authenticateDomainName == null)
									ntlmHttpConn.authenticateDomainName = "";
								if (ntlmHttpConn.authenticateUserName == null)
									ntlmHttpConn.authenticateUserName = "";

								// The cache key for NTLM is domain, backslash, user, backslash,
								// "true", for example D\U\true. For Kerberos the user is left out
								// and the key is domain, two backslashes, "false", for example
								// D\\false. So Kerberos prompts at most once per domain, while
								// NTLM prompts once per domain and user pair.
								String key1;
								if (ntlmHttpConn.isNTLM)
									key1 = new StringBuilder().append(ntlmHttpConn.authenticateDomainName).append("\\")
											.append(ntlmHttpConn.authenticateUserName).append("\\")
											.append(ntlmHttpConn.isNTLM).toString();
								else
									key1 = new StringBuilder().append(ntlmHttpConn.authenticateDomainName).append("\\\\")
											.append(ntlmHttpConn.isNTLM).toString();

								ntlmPswdLookupEntry nple = (ntlmPswdLookupEntry) ntlmPswdList.get(key1);
								if (nple == null) {
									nple = new ntlmPswdLookupEntry();
									// With JUNIT_RUNNING equal to "true" (any case), fixed
									// credentials are used and no dialog opens.
									if (System.getProperty("JUNIT_RUNNING", "false").equalsIgnoreCase("True")) {
										nple.domain = ntlmHttpConn.authenticateDomainName;
										nple.user = ntlmHttpConn.authenticateUserName;
										nple.password = "JUNIT_Password";
										nple.isKerberos = ntlmHttpConn.isKerberos;
										nple.isNTLM = ntlmHttpConn.isNTLM;
										if (!nple.isNTLM) {
											nple.domain = "JUNIT_Domain";
											nple.user = "JUNIT_User";
										}
									} else {
										final HttpConnection ntlmHttpConn2 = ntlmHttpConn;
										/* asks the user for the credentials on the UI thread */
										class GetPassword implements Runnable {
											private String m_password;
											private String m_domain;
											private String m_user;
											private boolean m_isKerb;
											private boolean m_isNTLM;

											@Override
											public void run() {
												PasswordPrompt prompt = new PasswordPrompt(HTTPHandler.this.display.getActiveShell(),
														ntlmHttpConn2.servername + ":" + ntlmHttpConn2.port,
														ntlmHttpConn2.authenticateDomainName,
														ntlmHttpConn2.authenticateUserName,
														!ntlmHttpConn2.isNTLM && ntlmHttpConn2.maybeKerberos
																|| ntlmHttpConn2.isKerberos,
														ntlmHttpConn2.maybeNTLM && !ntlmHttpConn2.isKerberos
																|| ntlmHttpConn2.isNTLM);
												prompt.open();
												m_password = prompt.getPasswordInput();
												m_domain = prompt.getDomainNameInput();
												m_user = prompt.getUserNameInput();
												m_isKerb = prompt.getIsKerberos();
												m_isNTLM = prompt.getIsNTLM();
											}
										}
										GetPassword getter = new GetPassword();
										// syncExec runs the prompt on the UI thread and blocks
										// until it returns. The getter's fields are read only
										// after that.
										display.syncExec(getter);
										nple.password = getter.m_password;
										nple.user = getter.m_user;
										nple.domain = getter.m_domain;
										nple.isKerberos = getter.m_isKerb;
										nple.isNTLM = getter.m_isNTLM;
									}
									// For NTLM the entry is stored under the user name typed at
									// the prompt, not the recorded one. A later connection is
									// served from the cache only when its recorded user equals
									// that typed name; otherwise it prompts again.
									if (nple.isNTLM)
										key1 = new StringBuilder().append(ntlmHttpConn.authenticateDomainName).append("\\")
												.append(nple.user).append("\\").append(nple.isNTLM).toString();
									ntlmPswdList.put(key1, nple);
								}
								ntlmHttpConn.authenticatePassword = nple.password;
								ntlmHttpConn.isKerberos = nple.isKerberos;
								ntlmHttpConn.isNTLM = nple.isNTLM;
								ntlmHttpConn.authenticateDomainName = nple.domain;
								ntlmHttpConn.authenticateUserName = nple.user;
								// Clearing all slots lets a later handshake on the same connection
								// start again from the first leg.
								ntlmHttpConn.ntlmReq1 = null;
								ntlmHttpConn.ntlmResp1 = null;
								ntlmHttpConn.ntlmReq2 = null;
								ntlmHttpConn.ntlmResp2 = null;
								ntlmHttpConn.ntlmReq3 = null;
								ntlmHttpConn.ntlmResp3 = null;
							} catch (Throwable e) {
								pdLog.log(httpPlugin, "RPHG1035I_EXCEP_NTLM_AGG", 15, new String[] { e.getMessage() });
							}
						} else {
							if (ntlmHttpConn.ntlmReq2 != null)
								ntlmHttpConn.ntlmReq2.bypass = true;
							if (ntlmHttpConn.ntlmResp2 != null)
								ntlmHttpConn.ntlmResp2.bypass = true;
							if (ntlmHttpConn.ntlmReq3 != null)
								ntlmHttpConn.ntlmReq3.bypass = true;
							if (ntlmHttpConn.ntlmResp3 != null)
								ntlmHttpConn.ntlmResp3.bypass = true;
							ntlmHttpConn.ntlmReq2 = null;
							ntlmHttpConn.ntlmResp2 = null;
							ntlmHttpConn.ntlmReq3 = null;
							ntlmHttpConn.ntlmResp3 = null;
						}
					}

					if (ntlmHttpConn.proxyNTLMReq2 != null && ntlmHttpConn.proxyNTLMReq3 == null
							&& req.connection == ntlmHttpConn.proxyNTLMReq2.connection) {
						ntlmHttpConn.proxyNTLMReq3 = req;
						ntlmHttpConn.proxyNTLMResp3 = getRespForReqOnPage(req, p, false);
						if (407 != ntlmHttpConn.proxyNTLMResp3.statusCode) {
							NtlmNegotiateMessage negMsg = new NtlmNegotiateMessage(ntlmHttpConn.proxyNTLMReq2.ProxyNTLMSalvo);
							NtlmAuthenticateMessage autMsg = new NtlmAuthenticateMessage(ntlmHttpConn.proxyNTLMReq3.ProxyNTLMSalvo);
							moveHasHappened = true;
							try {
								ntlmHttpConn.proxyNTLMNegPar = negMsg.decode();
								ntlmHttpConn.proxyNTLMAutPar = autMsg.decode();
								// The proxy's final request replays the first leg only when the
								// first leg's path starts with the second leg's path. Otherwise it
								// replays the second leg.
								if (ntlmHttpConn.proxyNTLMReq1 != null
										&& ntlmHttpConn.proxyNTLMReq1.path.startsWith(ntlmHttpConn.proxyNTLMReq2.path)) {
									ntlmHttpConn.proxyNTLMReq3.body = ntlmHttpConn.proxyNTLMReq1.body;
									ntlmHttpConn.proxyNTLMReq3.headerNames = ntlmHttpConn.proxyNTLMReq1.headerNames;
									ntlmHttpConn.proxyNTLMReq3.headerValues = ntlmHttpConn.proxyNTLMReq1.headerValues;
									ntlmHttpConn.proxyNTLMReq3.path = ntlmHttpConn.proxyNTLMReq1.path;
									ntlmHttpConn.proxyNTLMReq3.timeFCS = ntlmHttpConn.proxyNTLMReq1.timeFCS;
									ntlmHttpConn.proxyNTLMReq3.ProxyNTLMAuth = true;
									ntlmHttpConn.proxyNTLMReq1.bypass = true;
									ntlmHttpConn.proxyNTLMResp1.bypass = true;
								} else {
									ntlmHttpConn.proxyNTLMReq3.body = ntlmHttpConn.proxyNTLMReq2.body;
									ntlmHttpConn.proxyNTLMReq3.headerNames = ntlmHttpConn.proxyNTLMReq2.headerNames;
									ntlmHttpConn.proxyNTLMReq3.headerValues = ntlmHttpConn.proxyNTLMReq2.headerValues;
									ntlmHttpConn.proxyNTLMReq3.path = ntlmHttpConn.proxyNTLMReq2.path;
									ntlmHttpConn.proxyNTLMReq3.timeFCS = ntlmHttpConn.proxyNTLMReq2.timeFCS;
									ntlmHttpConn.proxyNTLMReq3.ProxyNTLMAuth = true;
								}
								ntlmHttpConn.proxyNTLMReq2.bypass = true;
								ntlmHttpConn.proxyNTLMResp2.bypass = true;

								ntlmHttpConn.proxyNegotiateHostName = ntlmHttpConn.proxyNTLMNegPar.getHostName();
								if (ntlmHttpConn.proxyNegotiateHostName == null)
									ntlmHttpConn.proxyNegotiateHostName = "";
								ntlmHttpConn.proxyNegotiateDomainName = ntlmHttpConn.proxyNTLMNegPar.getDomainName();
								if (ntlmHttpConn.proxyNegotiateDomainName == null)
									ntlmHttpConn.proxyNegotiateDomainName = "";
								ntlmHttpConn.proxyAuthenticateHostName = ntlmHttpConn.proxyNTLMAutPar.getHostName();
								if (ntlmHttpConn.proxyAuthenticateHostName == null)
									ntlmHttpConn.proxyAuthenticateHostName = "";
								ntlmHttpConn.proxyAuthenticateDomainName = ntlmHttpConn.proxyNTLMAutPar.getDomainName();
								if (ntlmHttpConn.proxyAuthenticateDomainName == null)
									ntlmHttpConn.proxyAuthenticateDomainName = "";
								ntlmHttpConn.proxyAuthenticateUserName = ntlmHttpConn.proxyNTLMAutPar.getUserName();
								if (ntlmHttpConn.proxyAuthenticateUserName == null)
									ntlmHttpConn.proxyAuthenticateUserName = "";

								String key2 = new StringBuilder().append(ntlmHttpConn.proxyAuthenticateDomainName)
										.append("\\").append(ntlmHttpConn.proxyAuthenticateUserName)
										.append("\\").append(true).toString();
								ntlmPswdLookupEntry nple = (ntlmPswdLookupEntry) ntlmPswdList.get(key2);
								if (nple == null) {
									nple = new ntlmPswdLookupEntry();
									if (System.getProperty("JUNIT_RUNNING", "false").equalsIgnoreCase("True")) {
										nple.domain = ntlmHttpConn.proxyAuthenticateDomainName;
										nple.user = ntlmHttpConn.proxyAuthenticateUserName;
										nple.password = "JUNIT_PXY_Password";
										nple.isKerberos = false;
										nple.isNTLM = true;
									} else {
										final HttpConnection ntlmHttpConn2 = ntlmHttpConn;
										/* asks the user for the proxy credentials on the UI thread */
										class GetNTLMPassword implements Runnable {
											private String m_password;
											private String m_domain;
											private String m_user;

											@Override
											public void run() {
												PasswordPrompt prompt = new PasswordPrompt(HTTPHandler.this.display.getActiveShell(),
														ntlmHttpConn2.servername + ":" + ntlmHttpConn2.port,
														ntlmHttpConn2.proxyAuthenticateDomainName,
														ntlmHttpConn2.proxyAuthenticateUserName,
														false, true);
												prompt.open();
												m_password = prompt.getPasswordInput();
												m_domain = prompt.getDomainNameInput();
												m_user = prompt.getUserNameInput();
											}
										}
										GetNTLMPassword getter = new GetNTLMPassword();
										display.syncExec(getter);
										nple.password = getter.m_password;
										nple.user = getter.m_user;
										nple.domain = getter.m_domain;
										nple.isKerberos = false;
										nple.isNTLM = true;
									}
									ntlmPswdList.put(key2, nple);
								}
								ntlmHttpConn.proxyAuthenticatePassword = nple.password;
								ntlmHttpConn.proxyAuthenticateDomainName = nple.domain;
								ntlmHttpConn.proxyAuthenticateUserName = nple.user;

								HttpRecInfo recInfo = (HttpRecInfo) proxyList.get(proxyIdx);
								recInfo.proxyNegotiateHostName = ntlmHttpConn.proxyNegotiateHostName;
								recInfo.proxyNegotiateDomainName = ntlmHttpConn.proxyNegotiateDomainName;
								recInfo.proxyAuthenticateHostName = ntlmHttpConn.proxyAuthenticateHostName;
								recInfo.proxyAuthenticateDomainName = ntlmHttpConn.proxyAuthenticateDomainName;
								recInfo.proxyAuthenticateUserName = ntlmHttpConn.proxyAuthenticateUserName;
								recInfo.proxyAuthenticatePassword = ntlmHttpConn.proxyAuthenticatePassword;
								// Preference 0 forces NTLMv1 and 1 forces v2. Any other value
								// infers the version from the recorded NT challenge response: more
								// than 24 bytes means v2.
								if (testPrefs.getDefaultNtlmV2GenValue() == 0)
									recInfo.ntlmVersion = 1;
								else if (testPrefs.getDefaultNtlmV2GenValue() == 1)
									recInfo.ntlmVersion = 2;
								else
									recInfo.ntlmVersion =
											ntlmHttpConn.proxyNTLMAutPar.getNtChallengeResponse().length > 24 ? 2 : 1;

								ntlmHttpConn.setHasHTTPProxy(true);
								ntlmHttpConn.proxyNTLMReq1 = null;
								ntlmHttpConn.proxyNTLMResp1 = null;
								ntlmHttpConn.proxyNTLMReq2 = null;
								ntlmHttpConn.proxyNTLMResp2 = null;
								ntlmHttpConn.proxyNTLMReq3 = null;
								ntlmHttpConn.proxyNTLMResp3 = null;
							} catch (Throwable e) {
								pdLog.log(httpPlugin, "RPHG1035I_EXCEP_NTLM_AGG", 15, new String[] { e.getMessage() });
							}
						} else {
							/* still challenged: shift the handshake window by one */
							if (ntlmHttpConn.proxyNTLMReq1 != null)
								ntlmHttpConn.proxyNTLMReq1.bypass = true;
							if (ntlmHttpConn.proxyNTLMResp1 != null)
								ntlmHttpConn.proxyNTLMResp1.bypass = true;
							ntlmHttpConn.proxyNTLMReq1 = ntlmHttpConn.proxyNTLMReq2;
							ntlmHttpConn.proxyNTLMReq2 = ntlmHttpConn.proxyNTLMReq3;
							ntlmHttpConn.proxyNTLMResp1 = ntlmHttpConn.proxyNTLMResp2;
							ntlmHttpConn.proxyNTLMResp2 = ntlmHttpConn.proxyNTLMResp3;
							ntlmHttpConn.proxyNTLMReq3 = null;
							ntlmHttpConn.proxyNTLMResp3 = null;
						}
					}
				}
			}
			// Page timings are zeroed so calculatePageThink recomputes them after handshake
			// messages were bypassed or reassigned.
			if (moveHasHappened) {
				p.timeFCR = 0;
				p.timeFCS = 0;
				p.timeLCR = 0;
				p.timeLCS = 0;
				p.timeThink = 0;
				moveHasHappened = false;
				calculatePageThink(minThinkTime);
			}
		}
		if (pdLog.wouldLog(httpPlugin, 11))
			dumpPageList("After NTLM handshake aggregation");

		pPrev = null;
		ParsedHttpRequest req2 = null;
		for (Iterator pagesIt = pageList.iterator(); pagesIt.hasNext();) {
			Object listEntry = pagesIt.next();
			if (!(listEntry instanceof HttpPage))
				continue;

			HttpPage p = (HttpPage) listEntry;
			if (p.bypass)
				continue;

			for (Iterator reqRespIt = p.reqresp.iterator(); reqRespIt.hasNext();) {
				Object msg = reqRespIt.next();
				if (msg instanceof ParsedHttpResponse) {
					ParsedHttpResponse resp = (ParsedHttpResponse) msg;
					if (resp.bypass)
						continue;
					if (resp.statusCode == 401 && !resp.isTypeOAuth) {
						ParsedHttpRequest req = getReqForRespOnCurrentPage(resp, p, true);
						if (resp.BasicAuth) {
							if (resp.BasicAuthRealm == null)
								resp.BasicAuthRealm = "";
							RealmEntry re = new RealmEntry();
							re.realm401 = resp.BasicAuthRealm;
							int reqOff = req.path.lastIndexOf('/');
							// The realm path is the request directory with its trailing slash:
							// "/a/b/c.html" gives "/a/b/". A path without '/' is kept whole.
							String reqPath = reqOff >= 0 ? req.path.substring(0, reqOff + 1) : req.path;
							re.path = reqPath;
							re.host = req.host;
							re.type = 401;
							re.uid = req.BasicAuthUID;
							re.pwd = req.BasicAuthPWD;
							realmCache.add(re);
						}
						// For a Basic or other non-negotiate 401, the retry is looked for on a
						// later page. The challenge pair is bypassed only when that retry's
						// response exists.
						if (!resp.isTypeKerberosNegotiate && !resp.isTypeNTLMAuth) {
							if (req.ignoreForAuth)
								continue;
							HttpPage page2 = locateNextPageWhereSamePathUsedInGET(p, req);
							if (page2 != null) {
								req2 = locateNextReqWhereSamePathUsedInGET(page2, req);
								if (req2 != null) {
									req2.timeFCS = req.timeFCS;
									req2.timeLCS = req.timeLCS;
									req2.ProxyBasicAuth = req.ProxyBasicAuth;
									req2.ProxyBasicAuthPWD = req.ProxyBasicAuthPWD;
									req2.ProxyBasicAuthRealm = req.ProxyBasicAuthRealm;
									req2.ProxyBasicAuthUID = req.ProxyBasicAuthUID;
									req2.ProxyNTLMAuth = req.ProxyNTLMAuth;
									req2.ProxyNTLMSalvo = req.ProxyNTLMSalvo;
									ParsedHttpResponse resp2 = getRespForReqOnPage(req2, page2, false);
									if (resp2 != null) {
										resp.bypass = true;
										req.bypass = true;
										resp2.ProxyBasicAuth = resp.ProxyBasicAuth;
										resp2.ProxyBasicAuthRealm = resp.ProxyBasicAuthRealm;
										resp2.ProxyNTLMAuth = resp.ProxyNTLMAuth;
										resp2.ProxyNTLMSalvo = resp.ProxyNTLMSalvo;
									}
								}
							}
							continue;
						}
						// For Kerberos or NTLM 401s, the retry is the next request on the same
						// connection, and its response must be on this same page.
						req2 = getNextReqOnConnection(pageList, p, req, 1);
						if (req2 == null)
							continue;
						ParsedHttpResponse resp2 = getRespForReqOnPage(req2, p, false);
						if (resp2 == null)
							continue;
						req2.timeFCS = req.timeFCS;
						req2.timeLCS = req.timeLCS;
						req2.ProxyBasicAuth = req.ProxyBasicAuth;
						req2.ProxyBasicAuthPWD = req.ProxyBasicAuthPWD;
						req2.ProxyBasicAuthRealm = req.ProxyBasicAuthRealm;
						req2.ProxyBasicAuthUID = req.ProxyBasicAuthUID;
						req2.ProxyNTLMAuth = req.ProxyNTLMAuth;
						req2.ProxyNTLMSalvo = req.ProxyNTLMSalvo;
						resp2.ProxyBasicAuth = resp.ProxyBasicAuth;
						resp2.ProxyBasicAuthRealm = resp.ProxyBasicAuthRealm;
						resp2.ProxyNTLMAuth = resp.ProxyNTLMAuth;
						resp2.ProxyNTLMSalvo = resp.ProxyNTLMSalvo;
						resp2.isTypeKerberosNegotiate = resp.isTypeKerberosNegotiate;
						resp2.isTypeNTLMAuth = resp.isTypeNTLMAuth;
						resp2.isTypeOAuth = resp.isTypeOAuth;
						HttpConnection httpConn =
								(HttpConnection) connectionList.get(new String(Integer.toString(req2.connection)));
						if (resp.isTypeKerberosNegotiate && !resp.isTypeNTLMAuth)
							httpConn.isKerberos |= req.isTypeKerberosNegotiate;
						if (!resp.isTypeKerberosNegotiate && resp.isTypeNTLMAuth)
							httpConn.isNTLM |= req.isTypeNTLMAuth;
						continue;
					}
					if (resp.statusCode == 407) {
						ParsedHttpRequest req = getReqForRespOnCurrentPage(resp, p, false);
						if (!req.ignoreForAuth && !resp.ProxyNTLMAuth) {
							RealmEntry re = new RealmEntry();
							re.realm407 = resp.ProxyBasicAuthRealm;
							int reqOff = req.path.lastIndexOf('/');
							String reqPath = reqOff >= 0 ? req.path.substring(0, reqOff + 1) : req.path;
							re.path = reqPath;
							re.host = req.host;
							re.type = 407;
							re.uid = req.ProxyBasicAuthUID;
							re.pwd = req.ProxyBasicAuthPWD;
							realmCache.add(re);
						}
					}
				} else if (msg instanceof ParsedHttpRequest) {
					ParsedHttpRequest req = (ParsedHttpRequest) msg;
					if (req.ignoreForAuth)
						continue;
					if (req.BasicAuthUID != null) {
						RealmEntry lastRealm = null;
						// realmCache is a HashSet of RealmEntry objects compared by identity, so
						// duplicates are kept and iteration order is unspecified. lastRealm is
						// whichever 401 entry the set yields last, used when no path and host
						// match is found.
						for (Iterator realmIt = realmCache.iterator(); realmIt.hasNext();) {
							RealmEntry re = (RealmEntry) realmIt.next();
							if (re.type != 401)
								continue;
							lastRealm = re;
							int reqOff = req.path.lastIndexOf('/');
							String reqPath = reqOff >= 0 ? req.path.substring(0, reqOff + 1) : req.path;
							if (reqPath.startsWith(re.path) && req.host != null
									&& req.host.equalsIgnoreCase(re.host)) {
								req.BasicAuthRealm = re.realm401;
								re.uid = req.BasicAuthUID;
								re.pwd = req.BasicAuthPWD;
								break;
							}
						}
						if (req.BasicAuthRealm == null && lastRealm != null) {
							req.BasicAuthRealm = lastRealm.realm401;
							lastRealm.uid = req.BasicAuthUID;
							lastRealm.pwd = req.BasicAuthPWD;
						}
					}
					if (req.ProxyBasicAuthUID != null) {
						for (Iterator realmIt = realmCache.iterator(); realmIt.hasNext();) {
							RealmEntry re = (RealmEntry) realmIt.next();
							if (re.type != 407)
								continue;
							int reqOff = req.path.lastIndexOf('/');
							String reqPath = reqOff >= 0 ? req.path.substring(0, reqOff + 1) : req.path;
							if (reqPath.startsWith(re.path) && req.host.equalsIgnoreCase(re.host)) {
								req.ProxyBasicAuthRealm = re.realm407;
								break;
							}
						}
					}
				}
			}
		}
		if (pdLog.wouldLog(httpPlugin, 11))
			dumpPageList("After dropping REQ/RESP pair if resp is a 401 and REQ lacks Authorization hdr");

		pPrev = null;
		ParsedHttpRequest reqA = null;
		for (Iterator pagesIt = pageList.iterator(); pagesIt.hasNext();) {
			Object listEntry = pagesIt.next();
			if (!(listEntry instanceof HttpPage))
				continue;

			HttpPage p = (HttpPage) listEntry;
			if (p.bypass)
				continue;

			for (Iterator reqRespIt = p.reqresp.iterator(); reqRespIt.hasNext();) {
				Object msg = reqRespIt.next();
				if (msg instanceof ParsedHttpResponse) {
					ParsedHttpResponse resp = (ParsedHttpResponse) msg;
					if (resp.bypass || resp.statusCode != 407 || resp.ProxyNTLMAuth)
						continue;
					ParsedHttpRequest req = getReqForRespOnCurrentPage(resp, p, false);
					// A 407 whose request carried no proxy credentials is dropped once a retry
					// with the same path is found. The retry inherits the challenged request's
					// send times.
					if (req.ProxyBasicAuthUID == null) {
						reqA = locateNextReqWhereSamePathUsedInGET(p, req);
						if (reqA != null) {
							resp.bypass = true;
							req.bypass = true;
							reqA.timeFCS = req.timeFCS;
							reqA.timeLCS = req.timeLCS;
						}
						continue;
					}
					RealmEntry re = new RealmEntry();
					re.realm407 = resp.ProxyBasicAuthRealm;
					int reqOff = req.path.lastIndexOf('/');
					String reqPath = reqOff >= 0 ? req.path.substring(0, reqOff + 1) : req.path;
					re.path = reqPath;
					re.host = req.host;
					re.type = 407;
					realmCache.add(re);
				} else if (msg instanceof ParsedHttpRequest) {
					ParsedHttpRequest req = (ParsedHttpRequest) msg;
					if (req.ProxyBasicAuthUID != null) {
						for (Iterator realmIt = realmCache.iterator(); realmIt.hasNext();) {
							RealmEntry re = (RealmEntry) realmIt.next();
							if (re.type == 407) {
								// A request with proxy Basic credentials takes the first 407 realm
								// the set yields, regardless of path or host.
								req.ProxyBasicAuthRealm = re.realm407;
								break;
							}
						}
					}
				}
			}
		}
		if (pdLog.wouldLog(httpPlugin, 11))
			dumpPageList("After dropping REQ/RESP pair if resp is a 401 and REQ lacks Authorization hdr");

if (null == pageBoundaryDetector) { 

		while (mergeRedirectTraffic());
		if (pdLog.wouldLog(httpPlugin, 11))
			dumpPageList("After merging re-direct traffic into subsequent page");

		calculatePageThink(minThinkTime);
}
if (null == pageBoundaryDetector) { 

		while (relocateDelayedTraffic(prefs));
		if (pdLog.wouldLog(httpPlugin, 11))
			dumpPageList("After moving traffic onto the next page if the delay from RESP to REQ is too long");

		calculatePageThink(minThinkTime);
}
if (null == pageBoundaryDetector) { 

		pPrev = null;
		calculatePageThink(minThinkTime);
		Iterator titleIt = pageList.iterator();
		while (titleIt.hasNext()) {
			Object listEntry = titleIt.next();
			if (!(listEntry instanceof HttpPage))
				continue;

			HttpPage line = (HttpPage) listEntry;
			if (line.bypass)
				continue;

			// A page with think time below the minimum folds into the previous page unless that
			// page has an annotation time. Only non-bypassed messages are copied.
			if ((line.timeThink < minThinkTime) && (pPrev != null) && (pPrev.timeAnnotation == 0)) {
				pdLog.log(httpPlugin, "RPHG1038I_PAGE_COMPRESS_THINK_THRESH", 13,
							new String[] { line.title, Long.toString(minThinkTime), pPrev.title });

				for (Iterator it = line.reqresp.iterator(); it.hasNext();) {
					Object co = it.next();
					if (co instanceof ParsedHttpRequest) {
						ParsedHttpRequest req = (ParsedHttpRequest) co;
						if (req.bypass)
							continue;
						ParsedHttpRequest rNew = new ParsedHttpRequest(req);
						pPrev.reqresp.add(rNew);
					} else {
						ParsedHttpResponse req = (ParsedHttpResponse) co;
						if (req.bypass)
							continue;
						ParsedHttpResponse rNew = new ParsedHttpResponse(req);
						pPrev.reqresp.add(rNew);
					}
				}
				if (line.title != null && pPrev.title == null) {
					pPrev.title = line.title;
				}
				if (line.titleRecorded != null &&
						pPrev.titleRecorded == null) {
					pPrev.titleRecorded = line.titleRecorded;
					pPrev.phr = line.phr;
				}
				pPrev.hiTicket = line.hiTicket;

				line.bypass = true;
			}
			// A folded page never becomes pPrev, so consecutive short pages all merge into the
			// same page.
			if (!line.bypass)
				pPrev = line;

			calculatePageThink(minThinkTime);
		}
		if (pdLog.wouldLog(httpPlugin, 11))
			dumpPageList("After dropping pages with think-times below threshold");
}

		calculatePageThink(minThinkTime);

		pPrev = null;
		for (Iterator pagesIt = pageList.iterator(); pagesIt.hasNext();) {
			Object listEntry = pagesIt.next();
			if (!(listEntry instanceof HttpPage))
				continue;

			HttpPage p = (HttpPage) listEntry;
			if (p.bypass)
				continue;
			if (p.title == null) {
				if (p.titleRecorded == null)
					p.titleRecorded = "";
				pageTitleEntry pteURI = null;
				ParsedHttpRequest req = (ParsedHttpRequest) p.reqresp.get(0);

				String uri = req.path;
				// An untitled page reuses a cached title for its first request's URI. Otherwise a
				// new title is built and cached. The first message is assumed to be a request.
				if (null != (pteURI = isUriInCache(uri))) {
					p.title = pteURI.title;
					continue;
				}
				p.title = createTitleRule2(uri, req.host);

				addEntryToTitleCache(p.title, uri, req, true);
				continue;

			} else if ((p.titleRecorded != null) && (p.titleRecorded.length() != 0)) {
				int ndx = p.title.lastIndexOf('{');

				if (-1 == ndx)
					p.title = p.titleRecorded;
				else {
					StringTokenizer tokenizer = new StringTokenizer(p.title, "{");
					String title = tokenizer.nextToken().trim();
					if (!title.equals(p.titleRecorded)) {
						p.title = p.titleRecorded;
						PreviousPageCtl pcc = getReqForRespOnPage(p.phr, p);
						if (pcc != null)
							p.title = getCachedTitle(pcc.req, p.title);
					}
				}
			}
			// CR, LF and U+0096 are removed from titles.
			p.title = p.title.replaceAll("[\r\n\u0096]", "");
		}
		pPrev = null;

		pageTitleRefactorList = new HashMap();
		pageTitleRefactorEntry ptre;
		pageTitleRefactorNvalEntry ptrne;

		HttpPage lastPage = null;

		for (Iterator pagesIt = pageList.iterator(); pagesIt.hasNext();) {
			Object listEntry = pagesIt.next();
			if (listEntry instanceof XElement) {
				XElement annotation = (XElement) listEntry;
				String theType = annotation.getAttributeValue("type");

				if (theType.equalsIgnoreCase("PAGE")) {
					// A PAGE annotation names the last non-bypassed page before it in pageList.
					if (lastPage != null) // the page to which this was attached
											// was bypassed or removed.
					{
						String name = getAnnotatedName(annotation);
						if (name == null)
							name = "**No Page Name In Annotation**";

						lastPage.setAnnotatedTitle(name);
					}
				}
				continue;
			}
			if (!(listEntry instanceof HttpPage))
				continue;

			HttpPage p = (HttpPage) listEntry;
			if (p.bypass)
				continue;

			lastPage = p;

			if (p.title == null)
				continue;

			String title, nval;

			// A title ending in "{n}" is split into base and number. Example: "Home {3}" gives
			// base "Home" (the space before '{' is dropped) and nval "3". A non-numeric n, or '{'
			// in position 0, keeps the whole title with nval "0".
			if (p.title.lastIndexOf('}') == (p.title.length() - 1) &&
					p.title.lastIndexOf('{') > 0) {
				int ndx = p.title.lastIndexOf('{');
				title = p.title.substring(0, ndx - 1);

				int ndx2 = p.title.lastIndexOf('}');
				nval = p.title.substring(ndx + 1, ndx2);
				try {
					Integer.parseInt(nval);
				} catch (NumberFormatException nfe) {
					nval = "0";
					title = p.title;
				}
			} else {
				nval = "0";
				title = p.title;
			}
			// Within one base title, each distinct nval is renumbered from 0 in order of first
			// appearance. Example: "Home", "Home {3}", "Home {5}", "Home {3}" give 0, 1, 2, 1.
			if (null != (ptre = (pageTitleRefactorEntry) pageTitleRefactorList.get(title))) {
				++ptre.count;
				ptrne = (pageTitleRefactorNvalEntry) ptre.sublist.get(nval);
				if (null == ptrne) {
					ptrne = new pageTitleRefactorNvalEntry();
					ptrne.nAfter = Integer.toString(ptre.nextNval++);
					ptre.sublist.put(nval, ptrne);
				}
				refactorNValue(p, ptrne.nAfter, false);
			} else { /* ptre == null */
				ptre = new pageTitleRefactorEntry();
				ptre.title = title;
				ptre.sublist = new HashMap();
				ptrne = new pageTitleRefactorNvalEntry();
				ptrne.nAfter = Integer.toString(ptre.nextNval++);
				ptre.sublist.put(nval, ptrne);
				pageTitleRefactorList.put(title, ptre);
				ptre.firstPage = p;
				++ptre.count;
				refactorNValue(p, ptrne.nAfter, false);
			}
		}
		Iterator refactorValuesIt = pageTitleRefactorList.values().iterator();
		while (refactorValuesIt.hasNext()) {
			ptre = (pageTitleRefactorEntry) refactorValuesIt.next();
			// A base title seen only once is passed to refactorNValue again with "1" and true, but
			// only if no remaining page carries exactly the bare title.
			if (ptre.count == 1) {
				boolean titleUsed = false;
				for (Iterator pagesIt = pageList.iterator(); pagesIt.hasNext();) {
					Object listEntry = pagesIt.next();
					if (!(listEntry instanceof HttpPage))
						continue;

					HttpPage line = (HttpPage) listEntry;
					if (line.bypass)
						continue;
					if ((line.title != null) && (line.title.equals(ptre.title))) {
						titleUsed = true;
						break;
					}
				}
				if (!titleUsed)
					refactorNValue(ptre.firstPage, "1", true);
			}
		}

		// These run after all page reshaping and before the model is built.
		insertDependency30x();
		ensurePrimaryExists();
		manipulateCookies();

		updateMonitor(HttpPlugin.getResourceString("PASS_7"), monitor, 5);

		ArrayList reqList = new ArrayList();
		IProtocolEntity pe = null;
		try {
			pe = config.getProtocolEntity("com.ibm.rational.test.lt.models.behavior.http.HTTPPage");
		} catch (ConfigurationException t) {
			t.printStackTrace();
			throw new TestgenException(t.getMessage());
		}
		String currPagePrimaryRespCharset = null;
		String prevPagePrimaryRespCharset = null;

		LTTest test = bmw.getTest();
		CBElementHost currentHost = (CBElementHost) test;
		CBElementHost prevHost = null;
		LinkedList<CBElementHost> containerStack = new LinkedList<CBElementHost>();
		Object co;
		CBActionElement splitFirst = null;
		CBActionElement splitSecond = null;

		for (Iterator pagesIt = pageList.iterator(); pagesIt.hasNext();) {
			Object listEntry = pagesIt.next();
			if (listEntry instanceof HttpPage) {
				HttpPage p = (HttpPage) listEntry;
				if (p.bypass)
					continue;
				int pageDelta = 0;
				prevPagePrimaryRespCharset = currPagePrimaryRespCharset;
				currPagePrimaryRespCharset = null;
				IProtocolObject ipoPage = null;
				ParsedHttpRequest httpReqPrev = null;
				ParsedHttpRequest httpReqTitle = null;

				HTTPRequest firstReqOnPage = null;
				HTTPPage currentPage = null;

				Iterator reqRespIt = p.reqresp.iterator();
				while (reqRespIt.hasNext()) {
					co = reqRespIt.next();

					if (co instanceof ParsedHttpRequest) {
						ParsedHttpRequest req = (ParsedHttpRequest) co;
						ParsedHttpResponse thisResp = getRespForReqOnPage(req, p, false);
						if (req.bypass)
							continue;

						// CONNECT pairs are never emitted. Their proxy credentials and send time
						// move to the next request on the connection.
						if (hasConnectResponses && req.method.equals("CONNECT")) {
							if (req.ProxyBasicAuth) {
								ParsedHttpRequest reqNext = getNextReqOnConnection(pageList, p, req, 0);
								if (null == reqNext)
									reqNext = getNextReqOnConnection(pageList, p, req, 1);

								if (null != reqNext) {
									reqNext.ProxyBasicAuth =
											req.ProxyBasicAuth;
									reqNext.ProxyBasicAuthPWD =
											req.ProxyBasicAuthPWD;
									reqNext.ProxyBasicAuthRealm =
											req.ProxyBasicAuthRealm;
									reqNext.ProxyBasicAuthUID =
											req.ProxyBasicAuthUID;
									reqNext.timeFCS = req.timeFCS;
								}
							}
							if (req.ProxyNTLMAuth) {
								ParsedHttpRequest reqNext =
										getNextReqOnConnection(pageList, p, req, 0);
								if (reqNext != null) {
									reqNext.ProxyNTLMAuth =
											req.ProxyNTLMAuth;
									reqNext.ProxyNTLMSalvo =
											req.ProxyNTLMSalvo;
									reqNext.timeFCS = req.timeFCS;
								}
							}

							if (thisResp != null)
								thisResp.bypass = true;
							req.bypass = true;
							continue;
						}

						// A request without a response on its page is dropped.
						if (null == thisResp) {
							req.bypass = true;
							continue;
						}

						if (thisResp.statusCode == 407) {
							req.bypass = true;
							thisResp.bypass = true;
							continue;
						}

						// A 401 pair forwards its proxy credentials and is kept only when
						// ignoreForAuth is set.
						if (thisResp.statusCode == 401) {
							if (req.ProxyBasicAuth) {
								ParsedHttpRequest reqNext =
										getNextReqOnConnection(pageList, p, req, 0);
								if (null == reqNext)
									reqNext = getNextReqOnConnection(pageList, p, req, 1);

								if (null != reqNext) {
									reqNext.ProxyBasicAuth =
											req.ProxyBasicAuth;
									reqNext.ProxyBasicAuthPWD =
											req.ProxyBasicAuthPWD;
									reqNext.ProxyBasicAuthRealm =
											req.ProxyBasicAuthRealm;
									reqNext.ProxyBasicAuthUID =
											req.ProxyBasicAuthUID;
									reqNext.timeFCS = req.timeFCS;
								}							
							}
							if (req.ProxyNTLMAuth) {
								ParsedHttpRequest reqNext =
										getNextReqOnConnection(pageList, p, req, 0);
								if (reqNext != null) {
									reqNext.ProxyNTLMAuth =
											req.ProxyNTLMAuth;
									reqNext.ProxyNTLMSalvo =
											req.ProxyNTLMSalvo;
									reqNext.timeFCS = req.timeFCS;
								}							
							}
							if (!req.ignoreForAuth) {
								req.bypass = true;
								thisResp.bypass = true;
								continue;
							}
						}
						// The model page is created at the first request that survives, so a page
						// whose pairs are all dropped emits nothing. While its requests are added,
						// the page becomes currentHost.
						if (ipoPage == null) {
							ipoPage =
									pe
											.getObjectFor("com.ibm.rational.test.lt.models.behavior.http.HTTPPage");
							pe.setObject(ipoPage);
							currentPage = (HTTPPage) ipoPage.getContentAsObject();
							currentPage.setTempAttribute("ticket", String.valueOf(p.loTicket));

							currentHost.getElements().add(currentPage);
							featureIDandOptionsCreated = true;
							containerStack.push(currentHost);
							currentHost = currentPage;

							if (splitFirst == null)
								splitFirst = currentPage;

							currentPage.setThinkTime(p.timeThink);
						}

						if (req.isEntrustAppletRequest) // bypass this pair
						{
							if (thisResp != null) {
								thisResp.bypass = true;
								if (thisResp.statusCode == 200)
									processEntrustRequest(req, pe, currentPage);
							}
							req.bypass = true;
							continue;
						}

						IProtocolObject ipoReq =
								pe.getObjectFor("com.ibm.rational.test.lt.models.behavior.http.HTTPRequest");
						HTTPRequest httpReq = (HTTPRequest) ipoReq.getContentAsObject();
						currentPage.getElements().add(httpReq);

						IProtocolObject ipoResp =
								pe.getObjectFor("com.ibm.rational.test.lt.models.behavior.http.HTTPResponse");
						HTTPResponse httpResp = (HTTPResponse) ipoResp.getContentAsObject();
						httpReq.setResponse(httpResp);
						HTTPResponseContent rContent = HttpFactory.eINSTANCE.createHTTPResponseContent();
						httpResp.setContentData(rContent);
						if (firstReqOnPage == null)
							firstReqOnPage = httpReq;

						// Fallback order: request charset, then littleCharset, then the current
						// page's primary response charset, then the previous page's, then the
						// default. UTF-16 is passed over at every fallback step.
						String reqCharset = req.charset;
						if (reqCharset == null) {
							reqCharset = req.littleCharset;
							if ((reqCharset == null) || (reqCharset.equalsIgnoreCase("UTF-16"))) {
								reqCharset = currPagePrimaryRespCharset;
								if ((reqCharset == null) ||
										(reqCharset.equalsIgnoreCase("UTF-16"))) {
									reqCharset = prevPagePrimaryRespCharset;
									if ((reqCharset == null) ||
											(reqCharset.equalsIgnoreCase("UTF-16")))
										reqCharset = CommonContent.getDefaultCharset();
								}
							}
						}

						reqCharset = CommonContent.validateCharset(reqCharset);

						req.ltbmReq = httpReq;

						// Works only if the dependency request was emitted earlier in this loop,
						// since ltbmReq is set when a request is emitted.
						if (req.dependencyReq != null) {
							httpReq.setDepends(req.dependencyReq.ltbmReq);
							httpReq
									.setDependsType(LTDependencyType.LAST_BYTE_RECEIVED_LITERAL);
						}

						httpReq.setFirstSent(req.timeFCS);
						httpReq.setLastSent(req.timeLCS);

						HttpConnection httpConn = (HttpConnection) connectionList.get(new String(Integer.toString(req.connection)));
						// Per-connection page state is reset the first time the connection appears
						// on a new page.
						if (httpConn.pageBeingProcessed != p) {
							httpConn.pageBeingProcessed = p;
							httpConn.firstReqOnpageBeingProcessed = null;
							httpConn.processedConnectionOnThisPage = false;
						}
						if (httpConn.firstReqOnpageBeingProcessed == null)
							httpConn.firstReqOnpageBeingProcessed = req;

						httpReq.setDelay(0L);

						// A think delay is set only on the first request of each connection on
						// this page, and only for connections other than the primary request's.
						// Example: primary response first byte at 1000, request sent at 1400,
						// pageDelta 0 gives a delay of 400.
						if (httpReqPrev != null) {
							if (httpReqTitle != null) {
								ParsedHttpResponse resp =
										getRespForReqOnPage(httpReqTitle, p, false);
								if (!httpConn.connectionNumber
										.equalsIgnoreCase(new String(Integer
												.toString(httpReqTitle.connection)))) {
									if (!httpConn.processedConnectionOnThisPage) {
										if (req.timeFCS > resp.timeFCR) {
											if (!req.isReDirect) {
												long reqDelta = req.timeFCS - resp.timeFCR - pageDelta;
												// When the connection opened after the primary
												// response began, the delay is measured to the
												// connect time. The connect-to-first-send span is
												// added to pageDelta and subtracted from later
												// delays on this page.
												if ((httpConn.firstReq.ticket == req.ticket) &&
														(httpConn.timeClientConnect > resp.timeFCR)) {
													reqDelta = httpConn.timeClientConnect - resp.timeFCR - pageDelta;
													pageDelta += httpConn.timeFCS - httpConn.timeClientConnect;
												}

												// The delay is capped at the preferred maximum. A
												// zero or negative result becomes 1 rather than 0.
												Long delayMax = testPrefs.getMaxDelayTime();
												if (delayMax < reqDelta)
													reqDelta = delayMax;

												if (reqDelta > 0)
													httpReq.setDelay(reqDelta);
												else
													httpReq.setDelay(1L);
											}
										}
										httpConn.processedConnectionOnThisPage = true;
									}
								}
							}
						}

						httpReqPrev = req;

						if (req.isPrimary) {
							httpReqTitle = req;
							currentPage.setPrimaryRequest(httpReq);
						}

						// reqList keeps one entry per connection: the request awaiting its
						// response, plus at most one pipelined request stacked behind it. A stale
						// entry is replaced when the next request on its connection arrives.
						Iterator iter = reqList.iterator();
						HttpPageReq hpr = null;
						while (iter.hasNext()) {
							hpr = (HttpPageReq) iter.next();
							if (hpr.connection == req.connection)
								break;
							hpr = null;
						}
						boolean needNewItem = true;
						if (hpr != null) {
							if (!hpr.stale) {
								if (hpr.reqStacked == null) {
									hpr.reqStacked = httpReq;
									needNewItem = false;
								}
							} else
								reqList.remove(hpr);
						}
						if (needNewItem) {
							hpr = new HttpPageReq();
							hpr.req = httpReq;
							hpr.connection = req.connection;
							reqList.add(hpr);
						}

						ConnectionRecord cr = httpConn.getCR();
						if (null == cr) {
							cr = httpConn.newCR();
							cr.setName(new StringBuilder().append("Conn_").append(req
									.getConnection()).toString());
							httpConn.setCR(cr);
							processNewCR(pe, req, reqCharset, httpConn, cr);
							httpReq.setConnection(cr);
						} else if (null == cr.getFirstElemOnConn()) {
							httpReq.setConnection(cr);
							processNewCR(pe, req, reqCharset, httpConn, cr);
						} else {
							httpReq.setConnection(cr);
						}

						errorCheckSSL(req, cr);

						try {
							req.path = adjustToProperCharset(reqCharset, req.path, false);
						} catch (UnsupportedEncodingException e) {
						}
						httpReq.setUri(req.path);
						httpReq.setMethod(req.method);
						httpReq.setVersion(req.version);
						httpReq.setCharset(reqCharset);
						if (req.URLEncoded)
							httpReq.setEncoded(true);

						if (req.BasicAuthRealm != null) {
							Iterator realmIt = realmCache.iterator();

							while (realmIt.hasNext()) {
								Object realmObj = realmIt.next();
								RealmEntry re = (RealmEntry) realmObj;
								if (re.type != 401)
									continue;

								// Clearing realm401 means each matched cache entry attaches a
								// BasicAuthentication to at most one request, unless the recorded
								// realm is itself empty.
								if ((req.BasicAuthRealm.equalsIgnoreCase(re.realm401)) &&
										(req.BasicAuthPWD.equalsIgnoreCase(re.pwd)) &&
										(req.BasicAuthUID.equalsIgnoreCase(re.uid))) {
									re.realm401 = "";
									BasicAuthentication ba = ConfigurationFactory.eINSTANCE.createBasicAuthentication();
									ba.setRealm(req.BasicAuthRealm);
									ba.setUserId(req.BasicAuthUID);
									if (null != req.BasicAuthPWD)
										ba.setPassword(req.BasicAuthPWD);
									httpReq.setAuthentication(ba);
								}
							}
						}

						// With JUNIT_RUNNING anything but "false", the connection names are
						// appended as request headers and emitted with the others.
						if (!System.getProperty("JUNIT_RUNNING", "false")
								.equalsIgnoreCase("false")) { // running UNIT
							req.headerNames.add("CR_Name");
							req.headerValues.add(cr.getName());

							req.headerNames.add("Config_Name");
							req.headerValues.add(cr.getConfigConnection().getName());
						}
						
						int needToAdjustContentLenBy = 0;
						// The body counts as plain text only if it is non-empty, its Content-Type
						// starts with "text/" or contains "-form-", and it has no Content-Encoding
						// or Transfer-Encoding. Headers are checked in order, so a late
						// Content-Type can still clear the flag.
						boolean typeIsStraightText = (req.body != null && req.body.length > 0);

						Iterator itrHdrName = req.headerNames.iterator();
						for (Iterator itrHdrValue = req.headerValues.iterator(); itrHdrValue
								.hasNext();) {
							String hdrName = (String) itrHdrName.next();
							String hdrValue = (String) itrHdrValue.next();
							// Proxy NTLM or Negotiate headers and Negotiate Authorization headers
							// never reach the model.
							if ((hdrName.equalsIgnoreCase("Proxy-Authorization") &&
									(hdrValue.startsWith("NTLM")  ||
									   hdrValue.startsWith("Negotiate") )) ||
									    (hdrName.equalsIgnoreCase("Authorization") &&
									      hdrValue.startsWith("Negotiate") )
									  ) {
								/* NTLM Type 1 or type3 stuff - Drop it */
								continue;
							}
							
							if (typeIsStraightText && (hdrName.equalsIgnoreCase("Content-type"))) {
								String temp = hdrValue.toLowerCase();
								if (!temp.startsWith("text/") && !temp.contains("-form-")) {
									typeIsStraightText = false;
								}
							}
							
							if (typeIsStraightText && (hdrName.equalsIgnoreCase("Content-Encoding") || hdrName.equalsIgnoreCase("Transfer-Encoding"))) {
								typeIsStraightText = false;
							}
							
							if (typeIsStraightText && (hdrName.equalsIgnoreCase("Content-Length"))) {
								int len = -1;
								try {
									len = Integer.parseInt(hdrValue);
								} catch (RuntimeException nfe) {
									len = -1;
								}
								// Example: Content-Length 120 with a 100-byte body gives 20. It is
								// emitted as a ContentLengthOffset header only if the body is
								// still plain text after all headers are seen.
								if (len > 0 && req.body != null && len != req.body.length) {
									needToAdjustContentLenBy = len - req.body.length;
								}
							}

							// dead-Cookie headers still count in the checks above but are not
							// emitted.
							if (!hdrName.equalsIgnoreCase("dead-Cookie")) {
								ipoReq =
										pe
												.getObjectFor("com.ibm.rational.test.lt.models.behavior.http.HTTPRequestHeader");
								HTTPRequestHeader httpReqHdr = (HTTPRequestHeader) ipoReq.getContentAsObject();
								httpReqHdr.setName(hdrName);

								try {
									hdrValue = adjustToProperCharset(reqCharset, hdrValue, false);
								} catch (UnsupportedEncodingException e) {
								}
								httpReqHdr.setValue(hdrValue);
								httpReq.getHeaders().add(httpReqHdr);
							}
						}
						
						if (needToAdjustContentLenBy != 0 && typeIsStraightText) {
							ipoReq = pe.getObjectFor("com.ibm.rational.test.lt.models.behavior.http.HTTPRequestHeader");
							HTTPRequestHeader httpReqHdr = (HTTPRequestHeader) ipoReq.getContentAsObject();
							httpReqHdr.setName("ContentLengthOffset");
							httpReqHdr.setValue(new Integer(needToAdjustContentLenBy).toString());
							httpReq.getHeaders().add(httpReqHdr);
						}

						if (req.method.equals("POST") || req.method.equals("PUT") || req.method.equals("PATCH")) { //$NON-NLS-1$ //$NON-NLS-2$
							HTTPPostData rData = HttpFactory.eINSTANCE.createHTTPPostData();
							httpReq.setHttpPostData(rData);

							rData.setData(req.body, reqCharset);
						}
					} else if (co instanceof ParsedHttpResponse) {
						ParsedHttpResponse resp = (ParsedHttpResponse) co;
						if (resp.bypass)
							continue;
						/* Find the outstanding request object that goes with this */
						Iterator iter = reqList.iterator();
						HttpPageReq hpr = null;
						while (iter.hasNext()) {
							hpr = (HttpPageReq) iter.next();
							if (hpr.connection == resp.connection)
								break;
						}
						// With nothing stacked, the entry turns stale after this response.
						// Otherwise the stacked request is promoted further down and waits for the
						// next response on the connection.
						if (hpr != null) {
							if (hpr.reqStacked == null) // If another request on the
															// connection 
								hpr.stale = true; // is outstanding don't destroy the REQ
							hpr.req.setFirstReceive(resp.timeFCR);
							hpr.req.setLastReceive(resp.timeLCR);
							boolean isPrimaryResp = false;
							// The page's primary response sets the primary request only while none
							// has been chosen. It must be HTML, JSON or XML, a 304, or forced.
							if ((p.phr == resp) && (httpReqTitle == null)) {
								if (checkForHTMLOrJSONorXML(resp.contentType) ||
										(resp.statusCode == 304) || resp.forcedPrimary) {
									currentPage.setPrimaryRequest(hpr.req);

									isPrimaryResp = true;
								}
									httpReqTitle = getReqForRespOnCurrentPage(resp, p, false);
							}

							HTTPResponse httpResp = hpr.req.getResponse();
							if (httpResp == null) {
								IProtocolObject ipoResp =
										pe
												.getObjectFor("com.ibm.rational.test.lt.models.behavior.http.HTTPResponse");
								httpResp = (HTTPResponse) ipoResp.getContentAsObject();
								hpr.req.setResponse(httpResp);
								
								HTTPResponseContent rContent = HttpFactory.eINSTANCE.createHTTPResponseContent();
								httpResp.setContentData(rContent);
							}

							HTTPResponseContent rContent = httpResp.getContentData();

							if (!hpr.stale) {
								hpr.req = hpr.reqStacked;
								hpr.reqStacked = null;
							}

							httpResp.setStatusCode(resp.statusCode);							
							
							String respCharset = null;
							
							// A suspect charset resolves to the request charset, then the page
							// primary charset (skipping UTF-16), and finally to GB2312 itself.
							if ("GB2312_Suspect".equals(resp.charset)) {
								ParsedHttpRequest req = getReqForRespOnCurrentPage(resp, p, false);
								if ((null != (respCharset = req.getCharset()) &&
										!respCharset.equalsIgnoreCase("UTF-16")))
									resp.charset = respCharset;
								else {
									respCharset = currPagePrimaryRespCharset;
									if (currPagePrimaryRespCharset != null &&
											!respCharset.equalsIgnoreCase("UTF-16"))
										resp.charset = respCharset;
									else
										resp.charset = "GB2312";
								}
							}
							
							if ("Shift_JIS_Suspect".equals(resp.charset)) {
								ParsedHttpRequest req = getReqForRespOnCurrentPage(resp, p, false);
								if ((null != (respCharset = req.getCharset()) &&
										!respCharset.equalsIgnoreCase("UTF-16")))
									resp.charset = respCharset;
								else {
									respCharset = currPagePrimaryRespCharset;
									if (currPagePrimaryRespCharset != null &&
											!respCharset.equalsIgnoreCase("UTF-16"))
										resp.charset = respCharset;
									else
										resp.charset = "Shift_JIS";
								}
							}
							
							if ((null == (respCharset = resp.charset)) &&
									(null == (respCharset = hpr.req.getCharset())))
								respCharset = currPagePrimaryRespCharset;

							if (null == respCharset)
								respCharset = CommonContent.getDefaultCharset();
							else {
								respCharset = CommonContent.validateCharset(respCharset);

								// UTF-16 is kept only when the response itself declared UTF-16; an
								// inherited UTF-16 falls back to the default.
								if (respCharset.equalsIgnoreCase("UTF-16") &&
									((null == resp.charset) ||
										(!resp.charset.equalsIgnoreCase("UTF-16"))))
									respCharset = CommonContent.getDefaultCharset();
							}

							resp.charset = respCharset;
							httpResp.setCharset(respCharset);

							if (isPrimaryResp)
								currPagePrimaryRespCharset = respCharset;

							httpResp.setReasonPhrase(resp.reasonPhrase);
							httpResp.setVersion(resp.version);

							boolean foundChunked = false;
							Iterator itrHdrName = resp.headerNames.iterator();
							for (Iterator itrHdrValue = resp.headerValues.iterator(); itrHdrValue
									.hasNext();) {
								String hdrName = (String) itrHdrName.next();
								String hdrValue = (String) itrHdrValue.next();
								// A Content-Length larger than the maximum response size (KB times
								// 1024) replaces the recorded length only when fewer than 5000
								// bytes were captured. Example: limit 100 KB (102400), header
								// 250000, captured 4096 gives 250000.
								if ("Content-Length".equalsIgnoreCase(hdrName)) {
									/* Trust the value in the content-length header */
									int rLen = Integer.valueOf(hdrValue);
									if (rLen > (int) (testPrefs.getMaxRespSize() * 1024L))
										if (resp.contentLength < 5000)
											resp.contentLength = rLen;
								}

								// Any header whose value is "chunked" adds a DeChunkedLength
								// header carrying the response length.
								if ("chunked".equalsIgnoreCase(hdrValue)) {
									foundChunked = true;
								} 
								IProtocolObject ipoResp =
										pe
												.getObjectFor("com.ibm.rational.test.lt.models.behavior.http.HTTPResponseHeader");
								HTTPResponseHeader httpRespHdr = (HTTPResponseHeader) ipoResp.getContentAsObject();
								httpRespHdr.setName(hdrName);
								try {
									hdrValue = adjustToProperCharset(respCharset, hdrValue, false);
								} catch (UnsupportedEncodingException e) {
								}
								httpRespHdr.setValue(hdrValue);
								httpResp.getHeaders().add(httpRespHdr);

								if (hdrName.toLowerCase().startsWith("content-type")) {
									if (hdrValue.toLowerCase().startsWith(
									"application/octet")) {
										resp.isBinary = true;
									}
								}

								if (hdrName.toLowerCase().startsWith(
								"content-encoding")) {
									if (hdrValue.toLowerCase().contains("sdch"))
										resp.isBinary = true;
								}
							}

							if (foundChunked) {
								IProtocolObject ipoResp =
										pe
												.getObjectFor("com.ibm.rational.test.lt.models.behavior.http.HTTPResponseHeader");
								HTTPResponseHeader httpRespHdr = (HTTPResponseHeader) ipoResp.getContentAsObject();
								httpRespHdr.setName("DeChunkedLength");
								httpRespHdr.setValue(String.valueOf(resp.contentLength));
								httpResp.getHeaders().add(httpRespHdr);

							}
							// An oversized body keeps only its first 4096 bytes, in both the
							// asciified text and the raw byte array. If de-asciifying fails, the
							// text is cut to 4096 characters instead.
							if (resp.body.length() > (int) (testPrefs.getMaxRespSize() * 1024L)) {
								pdLog.log(httpPlugin, "RPHG1041W_CONTENT_MAX_SIZE_EXCEEDED", 49,
										new String[] { Integer.toString(resp.ticket),
														Integer.toString(resp.body.length() / 1024), Integer.toString((int) testPrefs.getMaxRespSize()) });

								TestgenStatusReporter.setWarnUser(false);

								byte[] decodedBA = (byte[]) null;
								byte[] baNew = new byte[4096];

								try {
									decodedBA = Asciify.deAsciify(resp.body.toString());
									System.arraycopy(decodedBA, 0, baNew, 0, 4096);
									resp.body = new StringBuffer(Asciify.asciify(baNew, 0, baNew.length));
								} catch (Throwable t) {
									resp.body.setLength(4096);
								}
								System.arraycopy(resp.baBody, 0, baNew, 0, 4096);
								resp.baBody = baNew;
							}

							rContent.setBinary(false);
							if (resp.body.length() == 0)
								rContent.setString("");
							else {
								rContent.setBytes(resp.getBABody());

								// The body counts as text only if encoding and decoding it in
								// respCharset gives back the same string; otherwise the content is
								// marked binary.
								try {
									String view;
									resp.body =
											new StringBuffer(view =
													adjustToProperCharset(respCharset, resp.body
															.toString(), true));
									byte[] testBytes = view.getBytes(respCharset);
									String test1 = new String(testBytes, respCharset);
									if (!test1.equals(view))
										throw new UnsupportedEncodingException();
								} catch (UnsupportedEncodingException e) {
									rContent.setBinary(true);
								}
							}

							// An octet-stream Content-Type or an sdch Content-Encoding forces
							// binary content whatever the round-trip test decided.
							if (resp.isBinary)
								rContent.setBinary(true);

							httpResp.setResponseSize(resp.contentLength);

							HTTPUtil.setResponseCodeVP(testPrefs
									.isVPRetCodeEnabled(), testPrefs
									.getVPRetCodeAccuracy(), httpResp);
							HTTPUtil.setResponseSizeVP(testPrefs
									.isVPRespSizeEnabled(), httpResp, testPrefs
									.getVPRespTolerance());
						}
					}
				}
				String pgCharset = currPagePrimaryRespCharset;
				if (null == pgCharset)
					pgCharset = prevPagePrimaryRespCharset;
				if (null != pgCharset)
					pgCharset = CommonContent.validateCharset(pgCharset);
				else
					pgCharset = CommonContent.getDefaultCharset();

				if (null != pageTitleHandler)
					pageTitleHandler.setPageTitle(p);

				if (ipoPage != null) {
					if (p.getAnnotatedTitle() != null)
						currentPage.setTitle(p.getAnnotatedTitle());
					else if (p.title != null) {
						p.title = p.title.replaceAll("[\r\n\u0096]", "");
						currentPage.setTitle(p.title);
					} else {
						currentPage.setTitle("");
					}

					if (p.titleRecorded != null)
						currentPage.setRecordedTitle(p.titleRecorded);
					else
						currentPage.setRecordedTitle("");

					HTTPUtil.setPageTitleVP(testPrefs.isVPPageTitleEnabled(), currentPage);

					if (currentPage.getPrimaryRequest() == null) {
						currentPage.setPrimaryRequest(firstReqOnPage);
					}
				}
				statusReporter.reportTaskEnd("Add the page to the test");
				// Leaving the page pops back to the enclosing container. The page becomes
				// splitSecond.
				if (!containerStack.isEmpty()) {
					prevHost = currentHost;
					splitSecond = (HTTPPage) prevHost;
					currentHost = containerStack.pop();
				}
			} else if (listEntry instanceof XElement) {
				XElement annotation = (XElement) listEntry;
				if (annotation.getAttributeValue("type").equalsIgnoreCase("TRANSACTION START")) {
					CBTransaction nextTransaction = createTransaction(pe);
					nextTransaction.setTempAttribute("ticket", annotation.getAttributeValue("ticket"));
					currentHost.getElements().add(nextTransaction);

					String name = getAnnotatedName(annotation);
					if (name == null)
						name = "**No Transaction Name In Annotation**";
					nextTransaction.setName(name);

					containerStack.push(currentHost);
					currentHost = nextTransaction;
					if (splitFirst == null)
						splitFirst = nextTransaction;
				} else if (annotation.getAttributeValue("type").equalsIgnoreCase("TRANSACTION END")) {
					if (!containerStack.isEmpty()) {
						prevHost = currentHost;
						currentHost = containerStack.pop();
					}
				} else if (annotation.getAttributeValue("type").equalsIgnoreCase("COMMENT")) {
					LTComment newComment = createComment(pe);

					currentHost.getElements().add(newComment);
					newComment.setCommentText(getAnnotatedMessage(annotation));
				} else if (annotation.getAttributeValue("type").equalsIgnoreCase("SPLITPOINT")) {
					if (!ignoreSplits)
						if (prefs instanceof PleiadesTestgenPreferencesHTTP)
							if ((((PleiadesTestgenPreferencesHTTP) prefs).isIgnoreSplits()))
								ignoreSplits = true;
					// A split is made only if something was emitted since the last one. All open
					// containers are closed first.
					if (splitFirst != null) { // Last page was not empty
						splitCount++;
						while (!containerStack.isEmpty()) {
							prevHost = currentHost;
							currentHost = containerStack.pop();
						}
						if (prevHost == null)
							splitSecond = splitFirst;
						else if (prevHost instanceof CBTransaction)
							splitSecond = (CBTransaction) prevHost;
						else if (prevHost instanceof HTTPPage)
							splitSecond = (HTTPPage) prevHost;

						LTComment newComment = createComment(pe);

						currentHost.getElements().add(newComment);
						boolean ignore = getAnnotateTestIgnore(annotation);
						String name = getAnnotatedName(annotation);
						// JUNIT_RUNNING is compared with "false" here but with "true" below. A
						// value that is neither takes the comment-only branch yet keeps the
						// splits.
						if (System.getProperty("JUNIT_RUNNING", "false").equalsIgnoreCase("false")) {
							handleSplit(splitFirst, splitSecond, name, outputFileName, newComment, ignore, false);
						} else {
							String splitMessage = HttpPlugin.getResourceString("SPLIT_TEST_MARKER");
							if (name == null || name.length() == 0)
								name = "******";
							String[] tokens = { name };
							newComment.setCommentText(substituteMessageTokens(tokens, splitMessage));
						}
						splitSecond = null;
						splitFirst = null;
					}
				} else if (annotation.getAttributeValue("type").equalsIgnoreCase("SYNCPOINT")) {
					handleSyncPoint(currentHost, annotation);
				} else if (annotation.getAttributeValue("type").equalsIgnoreCase("SCREENSHOT")) {
					handleSnapShot(currentHost, annotation);
				}
			}
		}

		if (prefacePageHandler != null) {
			prefacePageHandler.setBMW(bmw);
			prefacePageHandler.getPrefacePageEntity();
		}

		while (!containerStack.isEmpty()) {
			prevHost = currentHost;
			currentHost = containerStack.pop();
		}
		if (prevHost == null)
			splitSecond = splitFirst;
		else if (prevHost instanceof CBTransaction)
			splitSecond = (CBTransaction) prevHost;
		else if (prevHost instanceof HTTPPage)
			splitSecond = (HTTPPage) prevHost;
		// An implicit final split is made only when the writer already holds splits.
		if ((bmw.getSplits() != null) && (splitFirst != null)) { // implicit split at test end
			String testName = null;
			boolean ignore = false;
			splitCount++;
			LTComment newComment = createComment(pe);

			currentHost.getElements().add(newComment);
			if (System.getProperty("JUNIT_RUNNING", "false").equalsIgnoreCase("false")) {
				handleSplit(splitFirst, splitSecond, testName, outputFileName, newComment, ignore, true);
			}
			CBActionElement lastID = null;
			CBActionElement firstID = null;

		}

		if (ignoreSplits || System.getProperty("JUNIT_RUNNING", "false").equalsIgnoreCase("True")) {
			splitCount = 0;
			bmw.clearSplits();
		}

		if (splitCount > 0) {
			ArrayList splits = bmw.getSplits();
			String[] testNames = new String[splitCount];
			String ignored = HttpPlugin.getResourceString("SPLIT_TEST_IGNORED");
			for (int i = 0; i < splitCount; i++)
				testNames[i] = ignored;
			for (Iterator theSplit = splits.iterator(); theSplit.hasNext();) {
				IBehaviorModelWriter.SplitData split = (IBehaviorModelWriter.SplitData) theSplit.next();
				// entryIndex is 1-based. Names of splits not listed stay as the "ignored" text.
				testNames[split.entryIndex - 1] = split.newTestFileName;
				// The output name uses '/' separators, so its directory ends at the last '/'.
				String outputPath = outputFileName.substring(0, outputFileName.lastIndexOf('/') + 1);
				config.addTestToEdit(new StringBuilder().append(outputPath).append(split.newTestFileName).append(
						".testsuite").toString());
				IPath iPath = new Path(new StringBuilder().append(outputPath).append(split.newTestFileName).append(
						".testsuite").toString());
				split.newTestFile = ResourcesPlugin.getWorkspace().getRoot().getFile(iPath);
				String splitMessage = HttpPlugin.getResourceString("SPLIT_TEST_EACH");
				String[] tokens = { split.commentText, String.valueOf(splitCount), inputFileName };
				split.commentText = substituteMessageTokens(tokens, splitMessage);
			}
			DisplayTestSplits shower = new DisplayTestSplits(testNames, inputFileName);
			display.syncExec(shower);
		}

		ppa = null;
		pdLog.log(httpPlugin, "RPHG1002I_STOP", 15);

		updateMonitor(null, monitor, 20);

		// Client delays are computed only when at least one page was emitted.
		if (this.featureIDandOptionsCreated) {
			PageProperties delayProcessor = new PageProperties();
			delayProcessor.setAllClientDelays((CBTest) test, null, monitor);
		}
	}
	
}
