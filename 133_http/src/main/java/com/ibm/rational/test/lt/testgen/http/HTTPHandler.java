/*
 * Converts a recorded traffic model (client and server TRCPacket elements, TRCConnection events
 * and TRCRecorderInfo entries) into HTTP pages, requests, responses, connection settings and
 * annotations written through IBehaviorModelWriter. processRecModel reads the recording several
 * times through the IRecModelReader: first to pre-aggregate packets, then to cut ticket ranges
 * into HttpPage entries, then to file each parsed request and response on the page whose range
 * covers its ticket. Later steps merge, move and bypass entries inside the shared pageList,
 * resolve authentication handshakes per connection in connectionMap, and assign titles. Only then
 * are model objects emitted, in list order. The parsing helpers all write to currentHttpRequest
 * and currentHttpResponse, so each call to httpRequest or httpResponse replaces what an earlier
 * call left there.
 */
package com.ibm.rational.test.lt.testgen.http;

import com.ibm.rational.test.lt.core.logging.ILTPlugin;
import com.ibm.rational.test.lt.core.logging.IPDLog;
import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rational.test.lt.models.behavior.http.HTTPRequest;
import com.ibm.rational.test.lt.testgen.core.ITestgenStatusReporter;
import com.ibm.rational.test.lt.testgen.core.TestgenStatusReporter;
import com.ibm.rational.test.lt.testgen.core.config.ITestgenConfiguration811;
import com.ibm.rational.test.lt.testgen.core.config.InitializationException;
import com.ibm.rational.test.lt.testgen.core.model.IBehaviorModelWriter;
import com.ibm.rational.test.lt.testgen.core.model.IRecModelHandler;
import com.ibm.rational.test.lt.testgen.core.model.IRecModelReader;
import com.ibm.rational.test.lt.testgen.http.config.ITestgenHttpConfiguration;
import com.ibm.rational.test.lt.testgen.http.pleiades.PleiadesTestgenPreferencesHTTP;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.widgets.Display;
import com.ibm.icu.util.StringTokenizer;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBElementHost;
import com.ibm.rational.test.common.models.behavior.CBTest;
import com.ibm.rational.test.common.models.behavior.CBTransaction;
import com.ibm.rational.test.common.models.behavior.configuration.BasicAuthentication;
import com.ibm.rational.test.common.models.behavior.configuration.ConfigurationFactory;
import com.ibm.rational.test.common.models.behavior.configuration.ConnectionRecord;
import com.ibm.rational.test.lt.models.behavior.common.LTComment;
import com.ibm.rational.test.lt.models.behavior.common.LTDependencyType;
import com.ibm.rational.test.lt.models.behavior.http.HTTPPage;
import com.ibm.rational.test.lt.models.behavior.http.HTTPPostData;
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
import com.ibm.rational.test.lt.testgen.core.TestgenException;
import com.ibm.rational.test.lt.testgen.core.config.ConfigurationException;
import com.ibm.rational.test.lt.testgen.core.config.IExtensionPreferences;
import com.ibm.rational.test.lt.testgen.core.model.IProtocolEntity;
import com.ibm.rational.test.lt.testgen.core.model.IProtocolObject;
import com.ibm.rational.test.lt.testgen.core.xml.XElement;
import com.ibm.rational.test.lt.testgen.http.config.TestgenHttpConfiguration;
import com.ibm.rational.test.lt.testgen.http.internal.dialog.PasswordPrompt;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.LinkedList;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import com.ibm.rational.test.common.models.behavior.BehaviorFactory;
import com.ibm.rational.test.common.models.behavior.CBSyncPoint;
import com.ibm.rational.test.common.models.behavior.configuration.ConfigConnection;
import com.ibm.rational.test.common.models.behavior.configuration.NTLM;
import com.ibm.rational.test.common.models.behavior.configuration.SSL;
import com.ibm.rational.test.lt.core.utils.KerberosConfigFile;
import com.ibm.rational.test.lt.models.behavior.lttest.AttachedFile;
import com.ibm.rational.test.lt.models.behavior.lttest.LTPicture;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;
import com.ibm.rational.test.lt.models.behavior.security.Kerberos;
import com.ibm.rational.test.lt.models.behavior.security.SecurityFactory;
import com.ibm.rational.test.lt.provider.crypto.Base64;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import org.eclipse.emf.common.util.EList;
import com.ibm.rational.test.lt.models.behavior.http.EpfType;
import com.ibm.rational.test.lt.models.behavior.http.HTTPEntrustAuthentication;
import com.ibm.rational.test.lt.testgen.http.internal.dialog.EntrustPasswordPrompt;
import java.util.Arrays;
import java.util.ListIterator;
import org.eclipse.osgi.service.datalocation.Location;
import com.ibm.rational.test.common.models.behavior.configuration.SSLProtocol;
import com.ibm.rational.test.lt.testgen.core.xml.XElements;
import com.ibm.rational.test.lt.testgen.http.internal.dialog.TGDisplaySplitNames;
import com.ibm.rational.test.lt.testgen.http.internal.dialog.TGTestNamePrompt;
import com.ibm.rational.test.lt.testgen.ui.ValidateTestName;
import java.util.Set;

/**
 * Handler for recorded HTTP traffic. Most of its state is per-instance, so one instance serves one
 * generation run.
 *
 * Turns a recorded HTTP model into test pages in ordered passes. Each pass reshapes pageList, and
 * the last pass writes the behavior model.
 */
public class HTTPHandler implements IRecModelHandler
{
  private static final char SLASH = '/';
	/**
	 * Counts split points that produced a split, plus the implicit one at the end of the test. It
	 * becomes each SplitData's 1-based entryIndex and sizes the array of test names shown at the
	 * end. It is set back to zero when splits are ignored or JUNIT_RUNNING is true.
	 */
	private int splitCount = 0;
  /**
   * Platform file separator. On Windows it is stored as two backslash characters because it is
   * used as a replaceAll replacement string, where two backslashes yield one. isValidTestNameFixed
   * recognizes Windows by that doubled form.
   */
  private String fileSep;

  /**
   * Every dialog (credentials, applet password, split test names, split summary) runs on this
   * display through syncExec, so the generating thread waits until the user closes it.
   */
  private final Display display = Display.getDefault();

  /**
   * Numeric content-type codes assigned in parseResponseHeaders. The rest of the code compares the
   * bare numbers: 1 (HTML), 8 (XML) and 9 (JSON) are what checkForHTMLOrJSONorXML accepts, 2 and 3
   * are the images ensurePrimaryExists avoids, and 6 marks content treated as binary.
   */
  private static final int CONTENT_TYPE_TEXTHTML = 1;
  private static final int CONTENT_TYPE_IMAGEGIF = 2;
  private static final int CONTENT_TYPE_IMAGEJPEG = 3;
  private static final int CONTENT_TYPE_TEXTCSS = 4;
  private static final int CONTENT_TYPE_APP_JAVASCRIPT = 5;
  private static final int CONTENT_TYPE_APP_OCTETSTREAM = 6;
  private static final int CONTENT_TYPE_TEXT_STAR = 7;
  private static final int CONTENT_TYPE_TEXTXML = 8;
  private static final int CONTENT_TYPE_TEXTJSON = 9;

  /**
   * manipulateCookies renames a Cookie header to this value when every cookie in it was server
   * supplied. Emission skips headers with this name, so such headers never reach the model.
   */
  private static final String DEAD_COOKIE = "dead-Cookie";
 //$NON-NLS-1$

  private class ParsedHttpRequestHeader {
	  /**
	   * Scratch holder reused for every header line: name is the trimmed text before the first
	   * colon, value the trimmed text after it.
	   */
	  String name;
	  String value;
  }
  
  /**
   * Assigned by init and used for the progress monitor, the HTTPPage protocol entity and the list
   * of split tests to open, so init must run before processRecModel.
   */
  private ITestgenConfiguration811 config = null;
  /**
   * Overwritten by each httpRequest call. isUriInCache, getCachedTitle and the paging pass read it
   * implicitly, so the order of httpRequest calls decides what they see.
   */
  private ParsedHttpRequest currentHttpRequest;
  public ParsedHttpResponse currentHttpResponse;
  /**
   * In the paging pass, the latest response whose status is neither 401 nor 407; its timeLCR is
   * the reference for the think delay before the next candidate page.
   */
  private ParsedHttpResponse prevHttpResponse = null;
	/**
	 * Ordered mix of HttpPage objects and recorder annotation XElements. Every pass filters by
	 * instanceof, and an annotation's position relative to pages decides where transactions,
	 * comments, sync points and splits are emitted.
	 */
	private ArrayList pageList;
    // page manager page list
  private class HttpPageReq {  // wrapper used to store replay requests in pages
    /**
     * During emission each entry pairs responses with model requests on one connection. req waits
     * for its response, reqStacked holds a second request sent before that response arrived, and
     * stale marks an entry whose response has been matched, so the next request on the connection
     * replaces it.
     */
    int connection = 0;
    HTTPRequest req = null;
    HTTPRequest reqStacked = null; // for 401 and 407 saved duplicate with auth field
    boolean stale = false;
  }
  /**
   * The page the paging pass is extending; when a new boundary appears, its hiTicket becomes the
   * new request's ticket minus one.
   */
  private HttpPage currPage = null;
 // the current page
  private HashSet locationCache;

	/**
	 * Proxy settings for one proxy number. Index 0 is filled from the START recorder info and
	 * higher indexes from New_Proxy_Info entries; HttpConnection.getProxyNumber selects the entry
	 * for a connection.
	 */
	private class HttpRecInfo {
		String proxyAddress = null;
		String proxyPort = null;
		String sslproxyAddress = null; // separate fields for SSL proxy address and port
		String sslproxyPort = null;
		String ver = null;
		Proxy.Type type = Proxy.Type.DIRECT; // default until we see otherwise
		/**
		 * Dotted recorderversion packed in base 1000, e.g. "1.2.3" gives ((1*1000)+2)*1000+3 =
		 * 1002003; compared against recWithConnects.
		 */
		long recorderVersion = 0;
		String proxyNegotiateHostName = null; // Workstation for proxy
		String proxyNegotiateDomainName = null; // domain for proxy
		String proxyAuthenticateHostName = null; // Workstation for proxy
		String proxyAuthenticateDomainName = null; // domain for proxy
		String proxyAuthenticateUserName = null; // user for proxy
		String proxyAuthenticatePassword = null; // password for proxy
		/**
		 * Read by processNTLMProxy. The NTLM aggregation pass sets it to 1 or 2 from the
		 * preference, or from the length of the recorded NT challenge response.
		 */
		int ntlmVersion = 1;
	}

  /**
   * Indexed by proxy number. processRecModel adds an entry at the start of the run, and
   * httpRecInfoProxy appends entries until the list reaches a new number, so every index up to
   * proxyCounter exists.
   */
  private ArrayList proxyList = new ArrayList();



  /**
   * Highest proxy index appended so far by httpRecInfoProxy; reset to 0 at the start of each run.
   */
  private int proxyCounter = 0;
    /**
     * The product is 70,000,000,000; httpRecInfoStart sets hasConnectResponses when the packed
     * recorder version exceeds it.
     */
    static long recWithConnects = 7L*1000*1000*10*1000;
 // earliest rec version with Network Response msgs
  public boolean hasConnectResponses = false;
  /**
   * Filled by httpRecInfoError from messages mentioning a broken pipe; httpConnection marks a
   * connection found here as questionable.
   */
  private HashMap recErrorMap;
  // HashMap<String, HttpRecError>  key is connectionNumber
    private HashMap connectionMap;
	
	/**
	 * Caches name resolution per recorded numeric address, so processToDottedDecimal looks each
	 * address up once per run.
	 */
	private HashMap nslookupMap = null;
  /**
   * Keyed by title. Each entry remembers the URI, Host header and SSL flag of the request that
   * produced it, so the same URI maps back to the same title and a repeated title can be made
   * unique.
   */
  private HashMap pageTitleMap;
  /**
   * Built after titles are final: one entry per base title, used to renumber the {n} suffixes so
   * they run without gaps.
   */
  private HashMap pageTitleRefactorMap;
	/**
	 * Keyed by domain, user and NTLM flag, so credentials for one account are asked for once even
	 * when many connections authenticate with it.
	 */
	private HashMap ntlmPswdMap;
  // HashMap<String, HttpConnection>  key is connectionNumber

    private class HttpRecError {
    	String connectionNumber = null;
    }
	
	private class NSLookupEntry
	{
	    /**
	     * addr is the recorded numeric server name and servername the name that replaced it, which
	     * stays the same when resolution found nothing better.
	     */
	    String addr = null;
	    String servername = null;
	}

  private class ntlmPswdLookupEntry {
	  /**
	   * Credentials and protocol choice for one account, either typed by the user in
	   * PasswordPrompt or fixed values when JUNIT_RUNNING is true.
	   */
	  String password = null;
	  String user = null;
	  String domain = null;
	  boolean isKerberos = false;
	  boolean isNTLM = false;
  }

	/**
	 * Stores information about a url visited
	 */
	private class pageTitleEntry {
		/**
		 * host is the whole Host header value, which can include a port, and isSSL must equal the
		 * request's flag for isUriMatch to accept the entry.
		 */
		String host = null;
		String uri = null;
		String title = null;
		boolean isSSL = false;
	}
	
	private class pageTitleRefactorEntry {
		/**
		 * sublist maps each original {n} value to its new one, nextNval hands out new values
		 * starting at 0, count is the number of pages with this base title, and firstPage is the
		 * first of them.
		 */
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
    	/**
    	 * Result of getReqForRespOnPage: the request found and the page holding it, which may be
    	 * earlier than the page searched first.
    	 */
    	ParsedHttpRequest req = null;
    	HttpPage          page = null;
    }
	
	private class RealmEntry {
		/**
		 * type is 401 for server Basic realms and 407 for proxy realms. path is the request path
		 * up to and including its last slash, matched as a prefix of later request paths.
		 */
		int type = 0;
		String realm401 = null;
		String realm407 = null;
		String path = null;
		String host = null;
		String uid = null;
		String pwd = null;
	}
  /**
   * RealmEntry does not override equals, so this HashSet keeps every entry added, including
   * repeats of a realm; its iteration order is not defined.
   */
  private HashSet realmCache = null;

  private ITestgenStatusReporter statusReporter = null;

  private IPDLog pdLog = PDLog.INSTANCE;
  private ILTPlugin httpPlugin = HttpPlugin.getDefault();
  private ITestgenHttpConfiguration httpConfig = null;
  /**
   * Optional handlers from TestgenHttpConfiguration. All three are set to null after the detector
   * probe when the detector never reports a boundary. The built-in paging, merging and
   * think-compression steps run only while pageBoundaryDetector is null.
   */
  private IPrefacePageHandler prefacePageHandler = null;
  private IPageTitleHandler pageTitleHandler = null;
  private IPageBoundaryDetector pageBoundaryDetector = null;
  /**
   * Recording file name without directory or extension, used in split messages and in the split
   * summary dialog.
   */
  private String inputFileName;
	/**
	 * The output file name is needed only if there will be more than one test generated.
	 * IE split data into multiple tests.
	 */
	private String outputFileName;
  /**
   * The preferences object passed to processRecModel; the cast requires it to be the HTTP
   * preferences type.
   */
  private PleiadesTestgenPreferencesHTTP testPrefs;
  /**
   * Minimum think time from the preferences, cast to int. Gaps shorter than this never start a
   * page, and pages with a shorter think time are folded into the page before.
   */
  private int minThinkTime;
  /**
   * Becomes true at the first SPLITPOINT when the preferences ask to ignore splits. From then on
   * handleSplit records no new split, and all splits are cleared after emission.
   */
  private boolean ignoreSplits = false;
  private IProgressMonitor monitor = null;
	/**
	 * Ensures that only the first Kerberos object built in a run gets the krb5.ini attachment.
	 */
	private boolean haveAttachedKRB5 = false;
  /**
   * Set once an HTTPPage is added to the test; gates the final client-delay processing done by
   * PageProperties.
   */
  private boolean featureIDandOptionsCreated = false;
  /**
   * Reader and writer passed to processRecModel; the two aggregators are created per run over the
   * same reader.
   */
  IBehaviorModelWriter bmw;
  IRecModelReader rmr;
  PacketPreAggregator ppa;
  PacketAggregator pa;

  /**
   * The cast requires initData to implement ITestgenConfiguration811. The monitor may be null,
   * which updateMonitor tolerates.
   */
  public void init(Object initData) throws InitializationException {
    TestgenStatusReporter.clearWarnUser();
    config = (ITestgenConfiguration811) initData;
    monitor = config.getMonitor();
  }

  /**
   * Nothing is released here; all per-run state is rebuilt at the start of processRecModel.
   */
  public void finish(Object initData) throws InitializationException {
  }

  /**
   * Get the protocol value from the register plugin
   */
  public String getProtocol()
  {
    // Scans the extensions registered under this plugin's symbolic name, and their configuration
    // elements, in registry order. Returns the first protocol attribute found, or null when no
    // element declares one.
    String protocol = null;
    IExtension[] extensions;
	IExtensionRegistry extensionRegistry = Platform.getExtensionRegistry();
	extensions = extensionRegistry.getExtensions(HttpPlugin.getDefault().getBundle().getSymbolicName());

	for(int extIdx=0; extIdx<extensions.length; extIdx++) {
	  IConfigurationElement elems[] = extensions[extIdx].getConfigurationElements();
	  for( int elemIdx=0; elemIdx < elems.length; elemIdx++) {
	     String prot = elems[elemIdx].getAttribute("protocol"); //$NON-NLS-1$
	     if ( prot != null) {
	       protocol = new String(prot);
	       return protocol;
	     }
	  }
	}
	return protocol;
  }

  /**
   * Obtain the node descriptors from the register plugin
   */
  public Collection getNodeDescriptors()
  {
    // Gathers every distinct nodeDescriptor attribute from the same extensions. The HashSet drops
    // duplicates and has no defined order; an empty set comes back when none is declared.
    Collection c = new HashSet();
    IExtension[] extensions;
	IExtensionRegistry extensionRegistry = Platform.getExtensionRegistry();
	extensions = extensionRegistry.getExtensions(HttpPlugin.getDefault().getBundle().getSymbolicName());

	for(int extIdx=0; extIdx<extensions.length; extIdx++) {
	  IConfigurationElement elems[] = extensions[extIdx].getConfigurationElements();
	  for( int elemIdx=0; elemIdx < elems.length; elemIdx++) {
	     String nodeDescr = elems[elemIdx].getAttribute("nodeDescriptor"); //$NON-NLS-1$
	     if ( nodeDescr != null)
	    	 c.add(nodeDescr);
	  }
	}
	return c;
  }

  /**
   * Next number for Config_n names. createConfigConnection increments it, and processNewCR
   * decrements it when the new ConfigConnection equals one already in the test, so the unused name
   * goes to the next connection.
   */
  private int configCounter = 1;

	/**
	 * Runs the whole conversion for one recording. The first argument holds "output|input": the
	 * text before the first bar is the output path and the text after it the recording path. Each
	 * loop aborts generation with a TestgenException after logging the offending packet ticket.
	 * Pages are emitted only after all merging, authentication and title steps have finished,
	 * because those steps rewrite pageList in place.
	 */
	public void processRecModel(String out_and_in_FileNames, IRecModelReader rmrIn, IBehaviorModelWriter bmwIn,
		ITestgenStatusReporter sr, IExtensionPreferences prefs) throws TestgenException {

		bmw = bmwIn;
		rmr = rmrIn;
		// Without a bar, indexOf returns -1 and substring throws, so callers must supply both
		// names.
		outputFileName = out_and_in_FileNames.substring(0, out_and_in_FileNames.indexOf('|'));
		pdLog.log(httpPlugin, "RPHG1001I_START", 15);
		inputFileName = out_and_in_FileNames.substring(out_and_in_FileNames.indexOf('|') + 1);

		testPrefs = (PleiadesTestgenPreferencesHTTP) prefs;
		fileSep = System.getProperty("file.separator");
		// Keeps the base name, e.g. "dir/sub/rec.recmodel" with separator "/" becomes "rec". The
		// input must contain a dot after its last separator, or substring throws.
		inputFileName = inputFileName.substring(inputFileName.lastIndexOf(fileSep) + 1, inputFileName.lastIndexOf('.'));

		// The doubled form is what replaceAll needs as a replacement to insert a single backslash,
		// as in GetSplintInfo and DisplayTestSplits.
		if (fileSep.equals("\\"))
			fileSep = "\\\\";

		// Per-run collections are replaced here. proxyList itself is not recreated; with one
		// instance per run, as the class comment assumes, this add creates the index-0 entry that
		// START info fills.
		pageList = new ArrayList();
		currPage = null;
		ppa = new PacketPreAggregator(rmr);
		pa = new PacketAggregator(rmr, sr);
		connectionMap = new HashMap();
		recErrorMap = new HashMap();
		nslookupMap = new HashMap();
		ntlmPswdMap = new HashMap();
		realmCache = new HashSet();
		pageTitleMap = new HashMap();
		proxyList.add(new HttpRecInfo());
		proxyCounter = 0;
		prevHttpResponse = null;
		statusReporter = sr;
		HttpPlugin.getDefault().setStatusReporter(sr);

		// A failure to load the handlers is logged and only warns the user. Generation continues
		// with whatever handlers were assigned before the failure.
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

		// Pre-aggregation visits every element through getNextUnCleansed. Server packets, client
		// packets and TRCConnection elements are handed to PacketPreAggregator together with the
		// preferences.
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

// Probes whether the detector ever reports a boundary for an aggregated client request, stopping
// at the first hit. Requests that aggregation marks bypassed are never offered to it.
if (null != pageBoundaryDetector) { 

		boolean needPageBoundaryDetector = false;
		
		for (XElement element = (XElement) rmr.getFirst(); element != null; element =
				(XElement) rmr.getNextUnBypassed(element)) {
			try {
				if (element.hasName("TRCPacket")) {
					if (element.getAttributeValue("from").equalsIgnoreCase("CLIENT")) {
						// Aggregation can set the bypass flag, in which case the packet is skipped
						// instead of parsed.
						pa.aggregateRequest(element, hasConnectResponses);
						if (element.getBypassFlag())
							continue;
						httpRequest(element);
						// The detector sees the first-client-send time of the aggregated packet,
						// which httpRequest does not fill in.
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
		
		// Without a single detector hit, all three handlers are dropped. Every later null check
		// then takes the built-in path, and the preface and title handlers are not consulted.
		if (!needPageBoundaryDetector) {
			prefacePageHandler = null;
			
			pageTitleHandler = null;
			
			pageBoundaryDetector = null;
		}
}
		updateMonitor(HttpPlugin.getResourceString("PASS_3"), monitor, 5);
		
		statusReporter.reportTaskStart("Pass 1");
		
		// lastResponseTime is the timestamp of the latest server packet, used for the max-think
		// split. countOnPage counts responses since the last boundary. isPageBoundary starts true
		// so the first response opens the first page.
		int lastResponseTime = 0;
		int countOnPage = 0;
		boolean isPageBoundary = true;
		XElement lastDelayRequest = null;
		minThinkTime = (int)testPrefs.getMinThink();
		
		// Builds the page ticket ranges. A page begins at the request ticket of a response judged
		// to start a new page, at a request the detector flags, or at a request sent more than the
		// maximum think time after the last response. Annotations and connection events are
		// recorded along the way.
		for (XElement element = (XElement) rmr.getFirst(); element != null; element =
				(XElement) rmr.getNextUnBypassed(element)) {
			try {
				if (element.hasName("TRCPacket")) {
					// Timestamps must be integer strings; a non-numeric value throws and aborts
					// generation.
					int packetTime = Integer.parseInt(element.getAttributeValue("timestamp"));

					if (element.getAttributeValue("from").equalsIgnoreCase("SERVER")) {
						XElement respElement = element;
						// Aggregation may mark the response bypassed, in which case it takes no
						// part in paging.
						pa.aggregateResponse(respElement);
						if (respElement.getBypassFlag())
							continue;
						// get associated request element
						XElement reqCurr = getReqForResp(respElement);

						// Parses the matching request first, so currentHttpRequest describes it
						// while the response is judged.
						httpRequest(reqCurr);

						lastResponseTime = packetTime;
						httpResponse(respElement, 1);
						
						// With a detector, a response is tested only after a request-driven
						// boundary has been consumed, and a hit opens a page at that response's
						// request.
						if (null != pageBoundaryDetector) {
							if (!isPageBoundary) {
								currentHttpResponse.timeLCR = respElement.getLCR();
								isPageBoundary = pageBoundaryDetector.isPageBoundary(currentHttpResponse);
								if (isPageBoundary)
									pdLog.log(httpPlugin,
											"RPHG1050I_PAGE_DELIM_PAGE_BOUNDARY_EXT_POINT", 13, new int[] { currentHttpResponse.ticket });
							}
						} else {
							// A response is a candidate when it is HTML and not 100 or 408, or
							// when it is a 304 whose request path already appeared on an earlier
							// page. Because && binds tighter than ||, the 304 case does not
							// require the first test.
							if (!ignoreResponse(currentHttpResponse.statusCode) && currentHttpResponse.contentType == 1 ||
									(currentHttpResponse.statusCode == 304 &&
									possiblePageRevisit(respElement))) {
								isPageBoundary = true;
		
								// Candidates are then vetoed in several cases: 401, 403, 404 and
								// 407 responses; responses right after a 401 or 407; requests sent
								// sooner than the minimum think after the previous response; and
								// requests that fall inside the current page.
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
									// Delay is this request's first send minus the previous
									// response's last receive. For example, FCS 5000 and LCR 4200
									// give 800, which is below a 1000 minimum think and suppresses
									// the boundary.
									delay = reqCurr.getFCS() - prevHttpResponse.timeLCR;
									if (delay < minThinkTime)
										isPageBoundary = false;
								}
								// For the second response on a page that arrives within the
								// maximum think time, the boundary stands only if the first
								// response was ignorable, HTML, or a 304 revisit.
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
		
								// When this response answers the request that started a max-think
								// page, the flag is placed on it, so httpResponseMessage later
								// sets causedPageBoundaryDueToMaxThink.
								if (lastDelayRequest != null) {
									if (lastDelayRequest == getReqForResp(respElement)) {
										respElement.setPageBoundaryDueToMaxThinkFlag();
									}
								}
		
								// A page never starts at or before the ticket where the current
								// page starts, which keeps ticket ranges increasing.
								if ((currPage != null) && (currPage.loTicket >= currentHttpRequest.ticket)) {
									isPageBoundary = false;
								}
							}
						}
		
						// Opening a page closes the current one just before this request's ticket.
						// The first page always starts at ticket 1, so nothing before it is left
						// uncovered.
						if (isPageBoundary) {
							isPageBoundary = false;
		
							HttpPage page = new HttpPage();
							countOnPage = 0;
		
							XElement req = getReqForResp(respElement);
							httpRequest(req);
		
							page.host = currentHttpRequest.host;
							page.path = currentHttpRequest.path;
		
							if (currPage == null) {
								page.loTicket = 1;
								currPage = page;
							} else {
								currPage.hiTicket = currentHttpRequest.ticket - 1;
		
								// A page whose range became empty, e.g. loTicket 10 closed with
								// hiTicket 9, is removed before the new one is added.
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
						// The last-receive time is kept on every response, so prevHttpResponse
						// carries it into the next delay check.
						currentHttpResponse.timeLCR = respElement.getLCR();
						// 401 and 407 responses are not remembered, so the delay after an
						// authentication challenge is measured from the response before it.
						if (!is401or407(currentHttpResponse.statusCode))
							prevHttpResponse = currentHttpResponse;
		
						countOnPage++;
					} else if (element.getAttributeValue("from").equalsIgnoreCase("CLIENT")) {
						XElement reqElement = element;
						pa.aggregateRequest(reqElement, hasConnectResponses);
						if (reqElement.getBypassFlag())
							continue;
						httpRequest(reqElement);
		
						// Without recorded CONNECT responses, a CONNECT has nothing to pair with,
						// so it neither starts a page nor touches the connection.
						if (!hasConnectResponses && currentHttpRequest.method.equalsIgnoreCase("CONNECT"))
							; /* REQ not paired with a RESPONSE */
						else
						{
							// connectionMap is keyed by the decimal string of the connection
							// number. An entry must already exist from a TRCConnection CONNECT
							// earlier in this pass; a missing one throws and aborts generation.
							HttpConnection httpConn =
									(HttpConnection) connectionMap.get(new String(Integer
											.toString(currentHttpRequest.connection)));
		
							// For the first request on a connection, the client-connect time
							// replaces the send time, both on the parsed request and on the
							// element. Later passes and the max-think test then measure from when
							// the connection was opened.
							if (httpConn.firstReq == null) {
								httpConn.firstReq = currentHttpRequest;
								currentHttpRequest.timeFCS = httpConn.timeClientConnect;
								reqElement.setFCS(currentHttpRequest.timeFCS);
								packetTime = httpConn.timeClientConnect;
							}
		
							// A detector hit opens a page at this request; countOnPage starts at 1
							// because the request is already on it.
							if (null != pageBoundaryDetector) {
								currentHttpRequest.timeFCS = reqElement.getFCS();
								if (pageBoundaryDetector.isPageBoundary(currentHttpRequest)) {
									pdLog.log(httpPlugin,
											"RPHG1050I_PAGE_DELIM_PAGE_BOUNDARY_EXT_POINT", 13, new int[] { currentHttpRequest.ticket });
									
									HttpPage page = new HttpPage();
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
								// With recorded CONNECT responses, a request carrying proxy Basic
								// credentials never opens a max-think page.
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
					// CONNECT connection events create or update the connectionMap entry with its
					// client-connect time, which the request branch above requires.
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
		// If no page was collected (the recorder's annotations, its STOP among them, aside), one
		// page spans ticket 1 to the highest request or response ticket seen.
		if (!pageList.stream().anyMatch(HttpPage.class::isInstance)) {
			HttpPage page = new HttpPage();

			page.loTicket = 1;

			// The fallback page reaches up to the larger of the last parsed request and response
			// tickets, or keeps whatever hiTicket HttpPage starts with when nothing was parsed.
			if (currentHttpRequest != null)
				page.hiTicket = currentHttpRequest.ticket;

			if ((currentHttpResponse != null) && (currentHttpResponse.ticket > page.hiTicket))
				page.hiTicket = currentHttpResponse.ticket;

			pageList.add(page);
		}
		statusReporter.reportTaskEnd("Pass 1");

		updateMonitor(HttpPlugin.getResourceString("PASS_4"), monitor, 5);

		statusReporter.reportTaskStart("Pass 2");

		// Files each parsed request and response onto the page whose ticket range covers it, in
		// recording order, and records the details of connection OPEN and CLOSE events. A request
		// or response with no covering page aborts generation.
		for (XElement element = (XElement) rmr.getFirst(); element != null; element =
				(XElement) rmr.getNextUnBypassed(element)) {
			try {
				if (element.hasName("TRCPacket")) {
					if (element.getAttributeValue("from").equalsIgnoreCase("CLIENT")) {
						httpRequest(element);
						// The detector is called for each request here, and a second time when the
						// request is filed; its return value is not used.
						if (null != pageBoundaryDetector)
							pageBoundaryDetector.isPageBoundary(currentHttpRequest);

						if (hasConnectResponses || !currentHttpRequest.method.equalsIgnoreCase("CONNECT")) {
							if (null != pageBoundaryDetector)
								pageBoundaryDetector.isPageBoundary(currentHttpRequest);

							// getPageWithTicket returns the first page in list order whose range
							// covers the ticket.
							HttpPage page = getPageWithTicket(currentHttpRequest.ticket);
							if (page == null)
								throw new TestgenException(HttpPlugin.getResourceString("RPHG0004E_NO_PAGE_FOR_REQUEST"));

							currentHttpRequest.timeFCS = element.getFCS();
							currentHttpRequest.timeLCS = element.getLCS();
							page.reqresp.add(currentHttpRequest);
						}
					} else if (element.getAttributeValue("from").equalsIgnoreCase("SERVER")) {
						// Pass number 2 makes httpResponse parse the body, which can set the
						// covering page's title and primary response as a side effect.
						httpResponse(element, 2);
						if (!element.getBypassFlag()) {
							XElement req = getReqForResp(element);
							httpRequest(req);
							// 100 and 408 responses are parsed but never filed, so later steps do
							// not see them.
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
							// The search for the request starts on the response's page and falls
							// back to earlier pages. If either page had this response as its
							// primary one, the title fields are cleared so a new primary can be
							// chosen.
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
			// A lone untitled page gets a title from its first entry's path and host, e.g.
			// "/shop/cart/view.jsp" gives "cart_view"; the first entry must be a request.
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

		// Each dump is produced only when logging at level 11 is enabled.
		if (pdLog.wouldLog(httpPlugin, 11))
			dumpPageList("After Pass-2");

		HttpPage pPrev = null;
		updateMonitor(HttpPlugin.getResourceString("PASS_5"), monitor, 10);
		// For each pair that the preface handler assigns to the preface page, both request and
		// response are bypassed on their page. For a non-direct proxy, the connection's proxy host
		// and port are set from the recorded proxy settings.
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
							(HttpConnection) connectionMap.get(new String(Integer.toString(req.connection)));
					int proxyIdx = httpConn.getProxyNumber();

					// A return value of 1 moves the pair to the preface page by bypassing both of
					// its messages.
					if (1 == prefacePageHandler.belongsOnPrefacePage(req, resp, httpConn)) {
						req.bypass = true;
						resp.bypass = true;
						HttpRecInfo recInfo = (HttpRecInfo) proxyList.get(proxyIdx);
						// SSL traffic uses the SSL proxy when one was recorded and the plain proxy
						// otherwise; the port strings must parse as integers.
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
		// Each 401 request is marked ignoreForAuth. The mark is cleared when four things hold: the
		// response carries WWW-Authenticate; a later request with the same path and host exists;
		// the methods agree or go from POST or to GET; and the request or response carries some
		// authentication flag.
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
				// ignoreForAuth keeps the pair out of the NTLM and realm steps. In emission it
				// lets the pair through as ordinary traffic instead of dropping it.
				req.ignoreForAuth = true;
				if (respHasNoAuthenticateHeader(resp))
					continue;
				ParsedHttpRequest reqFollowOn = locateNextReqWhereSamePathUsedInGET(p, req);
				// A differing method is accepted when the first request is a POST or the follow-on
				// is a GET, so POST then GET passes and PUT then DELETE does not.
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

		// Think times are recomputed for every page after the 204 merges, because merging moved
		// requests between pages.
		calculatePageThink(minThinkTime);

// Folds untitled pages into the page before them. A page merges when it has no title, or when the
// previous page has no recorded title and either holds exactly two entries or the current page has
// a non-empty recorded title. In both cases the gap from the previous page's last receive must be
// under the maximum think.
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
					if (pPrev.reqresp.size() == 2)
						mergeIt = true;
	
					if (line.titleRecorded != null &&
							line.titleRecorded.length() > 0)
						mergeIt = true;
				}
				if ((line.title == null) || mergeIt) {
					// timeFCS and timeLCR come from capturePageTimeStamps inside
					// calculatePageThink, so they reflect the merges done so far.
					if ((line.timeFCS - pPrev.timeLCR) < testPrefs.getMaxThink()) {
						for (ParsedHttpMessage msg : line.reqresp)
							pPrev.reqresp.add(msg);
						// Because of the continue, pPrev remains the merge target for the next
						// page, so a run of untitled pages collapses into one.
						pPrev.hiTicket = line.hiTicket;
						if (mergeIt && line.titleRecorded != null) {
							pPrev.title = line.title;
							pPrev.titleRecorded = line.titleRecorded;
							pPrev.phr = line.phr;
						}
						line.bypass = true;
	
						// Zeroing is required because capturePageTimeStamps only moves these
						// fields toward earlier or later values and treats 0 as unset.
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
// A response whose request is not on its own page is moved back onto the page holding that
// request, searching the previous page first and then earlier ones. A copy is added there and the
// original is bypassed.
if (null == pageBoundaryDetector) { 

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
				ParsedHttpRequest req = getReqForRespOnCurrentPage(resp, p, false);
				if (req != null)
					continue;
				// pPrev is the previous non-bypassed page. On the first page it is null and
				// getReqForRespOnPage returns null, so an orphan there is only logged.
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

		// Collects NTLM, Negotiate and proxy NTLM handshakes per connection and page. Challenge
		// responses fill the connection's ntlmReq/ntlmResp or proxyNTLM slots in order. When the
		// final request succeeds, the handshake messages are bypassed and the successful request
		// takes the body and headers of the original request where they match. The account is then
		// decoded or prompted for and stored on the connection.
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
					HttpConnection ntlmHttpConn = (HttpConnection) connectionMap.get(co);

					// Any response other than 401 or 407 ends a proxy handshake in progress on the
					// connection: its first two exchanges are bypassed and all six proxy slots are
					// cleared.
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

					// A first NTLM or Negotiate challenge without a token opens the handshake,
					// records which scheme was offered, and remembers the request that drew it.
					boolean isNegotiation = resp.isTypeNTLMAuth || resp.isTypeKerberosNegotiate;
					if (isNegotiation && resp.Salvo == null && ntlmHttpConn.ntlmResp1 == null) {
						ntlmHttpConn.ntlmResp1 = resp;
						ntlmHttpConn.maybeKerberos = resp.isTypeKerberosNegotiate;
						ntlmHttpConn.maybeNTLM = resp.isTypeNTLMAuth;
						ntlmHttpConn.ntlmReq1 = getReqForRespOnCurrentPage(resp, p, false);
						moveHasHappened = true;
						continue;
					}
					// A challenge carrying a token is the second step, and its request holds the
					// client's negotiate message. Proxy NTLM is carried forward when the first
					// request used it or a proxy user is already known.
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
						// When the connection already has a user name from an earlier handshake,
						// the negotiate request and the first challenge are dropped.
						if (ntlmHttpConn.authenticateUserName != null
								&& ntlmHttpConn.authenticateUserName.length() > 0) {
							if (ntlmHttpConn.ntlmReq2 != null)
								ntlmHttpConn.ntlmReq2.bypass = true;
							if (ntlmHttpConn.ntlmResp1 != null)
								ntlmHttpConn.ntlmResp1.bypass = true;
						}
						continue;
					}
					// Proxy challenges follow the same two-step pattern in the proxyNTLM slots,
					// keyed on the Proxy-Authenticate token.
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
						// When the proxy domain and user are already set, the first and second
						// proxy challenges and the proxy negotiate request are dropped.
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
					// Requests already dropped or marked ignoreForAuth take no part in handshake
					// tracking.
					if (req.bypass || req.ignoreForAuth)
						continue;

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
							// A value beginning with NTLM, or containing the token prefix tested
							// here, turns the request into an NTLM one. The header is removed
							// either way, and removing by value takes out the first equal entry in
							// each list.
							if (hdrValue.startsWith("NTLM") || hdrValue.indexOf(" TlRMTVNTUA") > -1) {
								req.isTypeKerberosNegotiate = false;
								req.isTypeNTLMAuth = true;
							}
							req.headerValues.remove(hdrValue);
							break;
						}
					}

					String co = new String(Integer.toString(req.connection));
					HttpConnection ntlmHttpConn = (HttpConnection) connectionMap.get(co);
					int proxyIdx = ntlmHttpConn.getProxyNumber();

					// A Negotiate request with a Kerberos token becomes the connection's second
					// message directly, so the check that follows also takes it as the third. The
					// domain is read from the token when decoding succeeds and is empty otherwise.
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
								if (decoder.decodeKerbMessage(req.Salvo, sequence))
									ntlmHttpConn.authenticateDomainName = decoder.getStringVar();
							} catch (UnsupportedEncodingException e) {
							}
						}
					}

					// The next request on the handshake's connection is treated as the third
					// message, and its response decides the outcome.
					if (ntlmHttpConn.ntlmReq2 != null && ntlmHttpConn.ntlmReq3 == null
							&& req.connection == ntlmHttpConn.ntlmReq2.connection) {
						ntlmHttpConn.ntlmReq3 = req;
						ntlmHttpConn.ntlmResp3 = getRespForReqOnPage(req, p, false);
						boolean hasProxyUserName = ntlmHttpConn.proxyAuthenticateUserName != null
								&& ntlmHttpConn.proxyAuthenticateUserName.length() > 0;
						ntlmHttpConn.ntlmReq3.ProxyNTLMAuth = ntlmHttpConn.ntlmReq2.ProxyNTLMAuth || hasProxyUserName;

						// On success, the first request is replayed only when the methods match
						// (or it was a POST followed by a GET) and the paths agree up to the first
						// &, # or ;. For example, "/app/page?a=1&b=2" compares as "/app/page?a=1".
						// Otherwise the final request keeps its own content but takes the
						// negotiate request's send time.
						if (!is401or407(ntlmHttpConn.ntlmResp3.statusCode)) {
							try {
								if (ntlmHttpConn.ntlmReq1 != null) {
									boolean valid = true;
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
									// Once a handshake that recorded a first exchange succeeds,
									// that first exchange is always dropped.
									ntlmHttpConn.ntlmReq1.bypass = true;
									ntlmHttpConn.ntlmResp1.bypass = true;
								} else
									ntlmHttpConn.ntlmReq3.timeFCS = ntlmHttpConn.ntlmReq2.timeFCS;

								// Only a negotiate token with the NTLM prefix is decoded. The
								// negotiate exchange is then dropped, and host, domain and user
								// names come from the two decoded messages.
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
								// Missing names become empty strings, so the lookup key and the
								// NTLM model object never hold null.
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

								String key1;
								if (ntlmHttpConn.isNTLM)
									key1 = new StringBuilder().append(ntlmHttpConn.authenticateDomainName).append("\\")
											.append(ntlmHttpConn.authenticateUserName).append("\\")
											.append(ntlmHttpConn.isNTLM).toString();
								else
									key1 = new StringBuilder().append(ntlmHttpConn.authenticateDomainName).append("\\\\")
											.append(ntlmHttpConn.isNTLM).toString();

								ntlmPswdLookupEntry nple = (ntlmPswdLookupEntry) ntlmPswdMap.get(key1);
								if (nple == null) {
									nple = new ntlmPswdLookupEntry();
									// Under JUNIT_RUNNING the prompt is skipped and fixed
									// credentials are used; when the connection is not NTLM, the
									// domain and user are fixed as well.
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
										// A local class can use only final or effectively final
										// locals, so the connection is copied into a final
										// variable. The Runnable collects the answers and syncExec
										// waits for it on the UI thread.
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
												// The prompt shows server:port with the recorded
												// domain and user, and preselects Kerberos or NTLM
												// from what the handshake indicated; the user can
												// change all of them.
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
										display.syncExec(getter);
										nple.password = getter.m_password;
										nple.user = getter.m_user;
										nple.domain = getter.m_domain;
										nple.isKerberos = getter.m_isKerb;
										nple.isNTLM = getter.m_isNTLM;
									}
									// For NTLM the entry is stored under the user name typed in
									// the prompt rather than the recorded one.
									if (nple.isNTLM)
										key1 = new StringBuilder().append(ntlmHttpConn.authenticateDomainName).append("\\")
												.append(nple.user).append("\\").append(nple.isNTLM).toString();
									ntlmPswdMap.put(key1, nple);
								}
								// The answers overwrite the connection's account, so processNewCR
								// builds NTLM or Kerberos settings from them. All handshake slots
								// are cleared for the next handshake on this connection.
								ntlmHttpConn.authenticatePassword = nple.password;
								ntlmHttpConn.isKerberos = nple.isKerberos;
								ntlmHttpConn.isNTLM = nple.isNTLM;
								ntlmHttpConn.authenticateDomainName = nple.domain;
								ntlmHttpConn.authenticateUserName = nple.user;
								ntlmHttpConn.ntlmReq1 = null;
								ntlmHttpConn.ntlmResp1 = null;
								ntlmHttpConn.ntlmReq2 = null;
								ntlmHttpConn.ntlmResp2 = null;
								ntlmHttpConn.ntlmReq3 = null;
								ntlmHttpConn.ntlmResp3 = null;
							} catch (Throwable e) {
								// Any failure during decoding or prompting is logged, and the
								// handshake slots keep their values.
								pdLog.log(httpPlugin, "RPHG1035I_EXCEP_NTLM_AGG", 15, new String[] { e.getMessage() });
							}
						} else {
							// When the third request is still challenged, the second and third
							// exchanges are dropped and cleared, while the first exchange is kept.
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

					// The next request on the proxy handshake's connection is the third proxy
					// message; any response other than 407 counts as success.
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
								// The final request replays the first request when that request's
								// path starts with the negotiate request's path; otherwise it
								// takes the negotiate request's content. Either way it is marked
								// as using proxy NTLM.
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

								// Proxy accounts use the same key format as NTLM server accounts,
								// so the two share one entry when domain and user agree.
								String key2 = new StringBuilder().append(ntlmHttpConn.proxyAuthenticateDomainName)
										.append("\\").append(ntlmHttpConn.proxyAuthenticateUserName)
										.append("\\").append(true).toString();
								ntlmPswdLookupEntry nple = (ntlmPswdLookupEntry) ntlmPswdMap.get(key2);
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
									ntlmPswdMap.put(key2, nple);
								}
								ntlmHttpConn.proxyAuthenticatePassword = nple.password;
								ntlmHttpConn.proxyAuthenticateDomainName = nple.domain;
								ntlmHttpConn.proxyAuthenticateUserName = nple.user;

								// The proxy account is copied onto the connection's proxy entry so
								// processNTLMProxy can build the proxy's NTLM object from it.
								HttpRecInfo recInfo = (HttpRecInfo) proxyList.get(proxyIdx);
								recInfo.proxyNegotiateHostName = ntlmHttpConn.proxyNegotiateHostName;
								recInfo.proxyNegotiateDomainName = ntlmHttpConn.proxyNegotiateDomainName;
								recInfo.proxyAuthenticateHostName = ntlmHttpConn.proxyAuthenticateHostName;
								recInfo.proxyAuthenticateDomainName = ntlmHttpConn.proxyAuthenticateDomainName;
								recInfo.proxyAuthenticateUserName = ntlmHttpConn.proxyAuthenticateUserName;
								recInfo.proxyAuthenticatePassword = ntlmHttpConn.proxyAuthenticatePassword;
								// Preference 0 forces version 1 and preference 1 forces version 2.
								// Any other value picks 2 when the recorded NT challenge response
								// is longer than 24 bytes, so exactly 24 bytes gives 1.
								if (testPrefs.getDefaultNtlmV2GenValue() == 0)
									recInfo.ntlmVersion = 1;
								else if (testPrefs.getDefaultNtlmV2GenValue() == 1)
									recInfo.ntlmVersion = 2;
								else
									recInfo.ntlmVersion =
											ntlmHttpConn.proxyNTLMAutPar.getNtChallengeResponse().length > 24 ? 2 : 1;

								// Marks the connection as authenticating through the proxy, which
								// handleProxies requires before adding proxy NTLM.
								ntlmHttpConn.setHasHTTPProxy(true);
								ntlmHttpConn.proxyNTLMReq1 = null;
								ntlmHttpConn.proxyNTLMResp1 = null;
								ntlmHttpConn.proxyNTLMReq2 = null;
								ntlmHttpConn.proxyNTLMResp2 = null;
								ntlmHttpConn.proxyNTLMReq3 = null;
								ntlmHttpConn.proxyNTLMResp3 = null;
							} catch (Throwable e) {
								// A failure here is logged, and the proxy slots keep their values.
								pdLog.log(httpPlugin, "RPHG1035I_EXCEP_NTLM_AGG", 15, new String[] { e.getMessage() });
							}
						} else {
							/* still challenged: shift the handshake window by one */
							if (ntlmHttpConn.proxyNTLMReq1 != null)
								ntlmHttpConn.proxyNTLMReq1.bypass = true;
							if (ntlmHttpConn.proxyNTLMResp1 != null)
								ntlmHttpConn.proxyNTLMResp1.bypass = true;
							// For example, after another 407 the old second exchange becomes the
							// first and the third becomes the second, so the next request is
							// tested as the new third message.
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
			// Any handshake change on a page resets that page's time span and recomputes think
			// times for all pages.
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

		// Records Basic realms from 401 and 407 challenges and drops challenged requests in favour
		// of their retries. A Basic 401 pair is replaced by the next request for the same path and
		// host, which inherits the original send times and proxy credentials. For NTLM or Kerberos
		// 401s, the next request in list order takes that role. Requests carrying credentials are
		// then matched to a recorded realm.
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
						// Bypassed entries are searched too, so a challenge whose request was
						// dropped earlier still finds it.
						ParsedHttpRequest req = getReqForRespOnCurrentPage(resp, p, true);
						if (resp.BasicAuth) {
							if (resp.BasicAuthRealm == null)
								resp.BasicAuthRealm = "";
							RealmEntry re = new RealmEntry();
							re.realm401 = resp.BasicAuthRealm;
							// The realm path is the directory of the request, e.g.
							// "/app/secure/page.jsp" gives "/app/secure/"; a path without a slash
							// is used whole.
							int reqOff = req.path.lastIndexOf('/');
							String reqPath = reqOff >= 0 ? req.path.substring(0, reqOff + 1) : req.path;
							re.path = reqPath;
							re.host = req.host;
							re.type = 401;
							re.uid = req.BasicAuthUID;
							re.pwd = req.BasicAuthPWD;
							realmCache.add(re);
						}
						// Basic and other challenges that are neither NTLM nor Kerberos are
						// resolved by finding the retry on this or a later page. Challenges marked
						// ignoreForAuth stay as ordinary traffic.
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
									// The challenge pair is dropped only when the retry has a
									// response, so a retry that got no answer leaves the challenge
									// in the test.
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
						// For NTLM or Negotiate challenges, the retry is the next non-bypassed
						// request after the challenged one on any connection, and its response
						// must be on the same page.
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
								(HttpConnection) connectionMap.get(new String(Integer.toString(req2.connection)));
						// The retry's connection is marked Kerberos or NTLM only when the
						// challenge offered that one scheme and the challenged request used it.
						if (resp.isTypeKerberosNegotiate && !resp.isTypeNTLMAuth)
							httpConn.isKerberos |= req.isTypeKerberosNegotiate;
						if (!resp.isTypeKerberosNegotiate && resp.isTypeNTLMAuth)
							httpConn.isNTLM |= req.isTypeNTLMAuth;
						continue;
					}
					// Proxy Basic challenges that are not ignored record a 407 realm with the
					// requester's proxy credentials.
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
					// A request with Basic credentials takes the realm of the first 401 entry
					// whose path is a prefix of the request's directory on the same host, and
					// stores its credentials there for emission to match.
					if (req.BasicAuthUID != null) {
						RealmEntry lastRealm = null;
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
						// Without such a match, the last 401 entry the iteration reached is used.
						if (req.BasicAuthRealm == null && lastRealm != null) {
							req.BasicAuthRealm = lastRealm.realm401;
							lastRealm.uid = req.BasicAuthUID;
							lastRealm.pwd = req.BasicAuthPWD;
						}
					}
					// Proxy credentials take the realm of the first 407 entry that matches by path
					// prefix and host.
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

		// Handles proxy Basic challenges. A 407 whose request lacks proxy credentials is dropped
		// when a later request for the same path and host exists, and that request takes the
		// original send times. Otherwise a 407 realm is recorded. Every request with proxy
		// credentials takes the realm of the first 407 entry found.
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

// Without a detector, redirects and the traffic after them move to the next page until nothing
// moves, and think times are then recomputed.
if (null == pageBoundaryDetector) { 

		while (mergeRedirectTraffic());
		if (pdLog.wouldLog(httpPlugin, 11))
			dumpPageList("After merging re-direct traffic into subsequent page");

		calculatePageThink(minThinkTime);
}
// Without a detector, requests made longer than the maximum think after the previous response move
// to the next page, one move per call, until none remain.
if (null == pageBoundaryDetector) { 

		while (relocateDelayedTraffic(prefs));
		if (pdLog.wouldLog(httpPlugin, 11))
			dumpPageList("After moving traffic onto the next page if the delay from RESP to REQ is too long");

		calculatePageThink(minThinkTime);
}
// Without a detector, each page whose think time is below the minimum is folded into the previous
// page, unless an annotation followed that page. Entries are copied, missing titles are filled in,
// and the absorbed page is bypassed.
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

			// capturePageTimeStamps gives the previous page a non-zero timeAnnotation when a PAGE,
			// transaction, split or comment annotation followed it; such a page never absorbs the
			// next one.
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
				// The merged page's hiTicket grows to cover the absorbed page, so
				// getPageWithTicket keeps finding those tickets on the merged page, which comes
				// first in the list.
				pPrev.hiTicket = line.hiTicket;

				line.bypass = true;
			}
			// pPrev only advances to pages that stay, so several short pages in a row fold into
			// the same page.
			if (!line.bypass)
				pPrev = line;

			// Think times are recomputed after each page, so the next comparison sees the merged
			// spans.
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
				// The first entry of the page must be a request, since it is cast without a check.
				ParsedHttpRequest req = (ParsedHttpRequest) p.reqresp.get(0);

				String uri = req.path;
				if (null != (pteURI = isUriInCache(uri))) {
					p.title = pteURI.title;
					continue;
				}
				p.title = createTitleRule2(uri, req.host);

				addEntryToTitleCache(p.title, uri, req, true);
				continue;

			} else if ((p.titleRecorded != null) && (p.titleRecorded.length() != 0)) {
				// A title without "{" simply becomes the recorded title, e.g. "Welcome" with
				// recorded title "Welcome Page" turns into "Welcome Page".
				int ndx = p.title.lastIndexOf('{');

				if (-1 == ndx)
					p.title = p.titleRecorded;
				else {
					// The text before the first "{" is compared with the recorded title, e.g.
					// "Home {2}" compares as "Home". On a mismatch the title restarts from the
					// recorded one, and getCachedTitle may add a new suffix.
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
			p.title = p.title.replaceAll("[\r\n\u0096]", "");
		}
		pPrev = null;

		// Renumbers {n} suffixes per base title in page order and applies PAGE annotations. Each
		// distinct original suffix gets the next number starting at 0, and 0 drops the suffix, so
		// pages "A", "A {5}", "A {2}", "A {5}" become "A", "A {1}", "A {2}", "A {1}".
		pageTitleRefactorMap = new HashMap();
		pageTitleRefactorEntry ptre;
		pageTitleRefactorNvalEntry ptrne;

		HttpPage lastPage = null;

		for (Iterator pagesIt = pageList.iterator(); pagesIt.hasNext();) {
			Object listEntry = pagesIt.next();
			// A PAGE annotation renames the last non-bypassed page seen before it with the decoded
			// annotation name; one that comes before any page is ignored.
			if (listEntry instanceof XElement) {
				XElement annotation = (XElement) listEntry;
				String theType = annotation.getAttributeValue("type");

				if (theType.equalsIgnoreCase("PAGE")) {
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

			// A numeric suffix is split off, e.g. "Home {3}" gives base "Home" and value "3". The
			// character before "{" is dropped as the separating space. A non-numeric suffix keeps
			// the whole title, with value 0.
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
			if (null != (ptre = (pageTitleRefactorEntry) pageTitleRefactorMap.get(title))) {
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
				pageTitleRefactorMap.put(title, ptre);
				ptre.firstPage = p;
				++ptre.count;
				refactorNValue(p, ptrne.nAfter, false);
			}
		}
		// For a base title used by one page only, the first page gets the suppressed-1 form when
		// no remaining page has exactly the base title.
		Iterator refactorValuesIt = pageTitleRefactorMap.values().iterator();
		while (refactorValuesIt.hasNext()) {
			ptre = (pageTitleRefactorEntry) refactorValuesIt.next();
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

		// These steps run in order on the final page layout: redirect dependencies are set,
		// primary responses are fixed and pages without real traffic are bypassed, and cookies are
		// split before any header is emitted.
		insertDependency30x();
		ensurePrimaryExists();
		manipulateCookies();

		updateMonitor(HttpPlugin.getResourceString("PASS_7"), monitor, 5);

		// reqList lives across pages, so a response on a later page still finds the model request
		// sent on its connection.
		ArrayList reqList = new ArrayList();
		IProtocolEntity pe = null;
		try {
			// Every page, request, response and header object is created through this protocol
			// entity.
			pe = config.getProtocolEntity("com.ibm.rational.test.lt.models.behavior.http.HTTPPage");
		} catch (ConfigurationException t) {
			t.printStackTrace();
			throw new TestgenException(t.getMessage());
		}
		// The primary-response charsets of the current and previous page serve as fallbacks for
		// requests and responses that have no charset of their own.
		String currPagePrimaryRespCharset = null;
		String prevPagePrimaryRespCharset = null;

		LTTest test = bmw.getTest();
		CBElementHost currentHost = (CBElementHost) test;
		CBElementHost prevHost = null;
		// containerStack holds the hosts to return to. A page or transaction is pushed over its
		// parent and popped when it ends, and splits unwind the stack to the top.
		LinkedList<CBElementHost> containerStack = new LinkedList<CBElementHost>();
		Object co;
		CBActionElement splitFirst = null;
		CBActionElement splitSecond = null;

		// Emits the model. For each non-bypassed page, requests become HTTPRequest objects with
		// headers, body, delay, connection record and authentication. Responses fill the response
		// of the waiting request on their connection. Annotations between pages become
		// transactions, comments, splits, sync points and screenshots.
		for (Iterator pagesIt = pageList.iterator(); pagesIt.hasNext();) {
			Object listEntry = pagesIt.next();
			if (listEntry instanceof HttpPage) {
				HttpPage p = (HttpPage) listEntry;
				if (p.bypass)
					continue;
				// pageDelta accumulates connection setup time already charged to earlier delays on
				// this page, so it is subtracted from later ones.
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

						if (null == thisResp) {
							req.bypass = true;
							continue;
						}

						if (thisResp.statusCode == 407) {
							req.bypass = true;
							thisResp.bypass = true;
							continue;
						}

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

						if (req.dependencyReq != null) {
							httpReq.setDepends(req.dependencyReq.ltbmReq);
							httpReq
									.setDependsType(LTDependencyType.LAST_BYTE_RECEIVED_LITERAL);
						}

						httpReq.setFirstSent(req.timeFCS);
						httpReq.setLastSent(req.timeLCS);

						HttpConnection httpConn = (HttpConnection) connectionMap.get(new String(Integer.toString(req.connection)));
						if (httpConn.pageBeingProcessed != p) {
							httpConn.pageBeingProcessed = p;
							httpConn.firstReqOnpageBeingProcessed = null;
							httpConn.processedConnectionOnThisPage = false;
						}
						if (httpConn.firstReqOnpageBeingProcessed == null)
							httpConn.firstReqOnpageBeingProcessed = req;

						httpReq.setDelay(0L);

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
												if ((httpConn.firstReq.ticket == req.ticket) &&
														(httpConn.timeClientConnect > resp.timeFCR)) {
													reqDelta = httpConn.timeClientConnect - resp.timeFCR - pageDelta;
													pageDelta += httpConn.timeFCS - httpConn.timeClientConnect;
												}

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

								if ((req.BasicAuthRealm.equalsIgnoreCase(re.realm401)) &&
										(req.BasicAuthPWD == null ? re.pwd == null : req.BasicAuthPWD.equalsIgnoreCase(re.pwd)) &&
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

						if (!System.getProperty("JUNIT_RUNNING", "false")
								.equalsIgnoreCase("false")) { // running UNIT
							req.headerNames.add("CR_Name");
							req.headerValues.add(cr.getName());

							req.headerNames.add("Config_Name");
							req.headerValues.add(cr.getConfigConnection().getName());
						}
						
						int needToAdjustContentLenBy = 0;
						boolean typeIsStraightText = (req.body != null && req.body.length > 0);

						Iterator itrHdrName = req.headerNames.iterator();
						for (Iterator itrHdrValue = req.headerValues.iterator(); itrHdrValue
								.hasNext();) {
							String hdrName = (String) itrHdrName.next();
							String hdrValue = (String) itrHdrValue.next();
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
								if (len > 0 && req.body != null && len != req.body.length) {
									needToAdjustContentLenBy = len - req.body.length;
								}
							}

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
							hpr = null;
						}
						if (hpr != null) {
							if (hpr.reqStacked == null) // If another request on the
															// connection 
								hpr.stale = true; // is outstanding don't destroy the REQ
							hpr.req.setFirstReceive(resp.timeFCR);
							hpr.req.setLastReceive(resp.timeLCR);
							boolean isPrimaryResp = false;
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
								if ("Content-Length".equalsIgnoreCase(hdrName)) {
									/* Trust the value in the content-length header */
									int rLen = Integer.valueOf(hdrValue);
									if (rLen > (int) (testPrefs.getMaxRespSize() * 1024L))
										if (resp.contentLength < 5000)
											resp.contentLength = rLen;
								}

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
				testNames[split.entryIndex - 1] = split.newTestFileName;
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

		if (this.featureIDandOptionsCreated) {
			PageProperties delayProcessor = new PageProperties();
			delayProcessor.setAllClientDelays((CBTest) test, null, monitor);
		}
	}

	//
	// Error check to make sure HTTP requests and connections match. 
	//
	private void errorCheckSSL(ParsedHttpRequest req, ConnectionRecord cr) throws TestgenException {
		//
		// Check for null SSL value
		//
		
		if (null != cr.getSSL())
		{
			if (!req.isSSL)
			    throw new TestgenException(HttpPlugin.getResourceString("RPHG0009E_REQUEST_NON_HTTPS_ON_SSL_CONN"));
		} else
	    {
		    if (req.isSSL)
		    {
		        throw new TestgenException(HttpPlugin.getResourceString("RPHG0010E_REQUEST_HTTPS_ON_NON_SSL_CONN"));
		    }
	    }
	}
	private void processNewCR(IProtocolEntity pe,
            ParsedHttpRequest req,
            String reqCharset,
            HttpConnection httpConn,
            ConnectionRecord cr) throws TestgenException {
        //
        // Handle CR fields with the new model
        //
        if (httpConn.servername.length()>0 && httpConn.servername.indexOf('.')>0) 
        {
            processToDottedDecimal( req, reqCharset, httpConn);
        }
        cr.setTimestampConnect(httpConn.timeClientConnect);
        cr.setTimestampFCS(httpConn.timeFCS);
        cr.setTimestampClose(httpConn.timeClose);
        ConfigConnection confCon  = createConfigConnection(httpConn);
        
      //Extract host and port from url property of http connection if servername value is "null"
        if(httpConn.servername.equalsIgnoreCase("null")) {
        	getHostAndPortFromURL(req, httpConn,  confCon );
        
        }
        
        //
        // Handle authentication based on information from http connection
        //
        if ((httpConn.authenticateUserName!=null) &&
                (httpConn.authenticateUserName.length()>0) &&
                !httpConn.isKerberos) {
            processNTLM(pe, httpConn, confCon);
        }
        // Kerberos without a recorded NTLM request
        if (httpConn.isKerberos && (httpConn.ntlmReq1 == null)) {
        	processKerberos(httpConn);
      }
       
      // Handle SSL case based on httpConn.cipherSuite or the request being SSL
        if ( httpConn.cipherSuite!=null || req.isSSL) {
            processSSL(pe, httpConn, confCon);
        }
        
        // handle proxies (if any)
        
        if (((HttpRecInfo)proxyList.get(httpConn.getProxyNumber())).type != Proxy.Type.DIRECT) {
	         handleProxies(pe, req, httpConn, httpConn.getProxyNumber(), confCon);
	    }
        
        EList cList = bmw.getTest().getTestSupport().getConfigConnections().getElements();
         boolean foundIt = false;
        for (Iterator j = cList.iterator();j.hasNext();) {
            ConfigConnection tCon = (ConfigConnection) j.next();
            if (tCon.equals(confCon)) {
                confCon = tCon;
                configCounter--;
                foundIt=true;
                break;
            }
        }
        if (!foundIt) bmw.getTest().getTestSupport().getConfigConnections().getElements().add(confCon);
        confCon.getConnections().add(cr);
    }

    private ConfigConnection createConfigConnection(HttpConnection httpConn) {
        ConfigConnection cc = ConfigurationFactory.eINSTANCE.createConfigConnection();
        cc.setHost(httpConn.servername);
        cc.setPort(Integer.parseInt(httpConn.port));
        cc.setName(new StringBuilder("Config_").append(configCounter++).toString());
        return cc;
    }
    
    private void processToDottedDecimal(ParsedHttpRequest req, String reqCharset, HttpConnection httpConn) {
    	try {
    		// only dotted decimal server names are resolved; any other character ends processing
    		for (int ii=0;ii<httpConn.servername.length();ii++)
    		{
    			if (!(httpConn.servername.substring(ii, ii+1).equalsIgnoreCase(".")))
    			{
    				@SuppressWarnings("unused")
					int tempInt = Integer.parseInt(httpConn.servername.substring(ii, ii+1));
    			}
    		}
    		
        	String host = getHostHeaderValue(req);
	        if (host != null) {
	            try {
	                host = adjustToProperCharset(reqCharset, host,false);
	            } catch (java.io.UnsupportedEncodingException ex) {
	            }
	            if (-1 != host.indexOf(":")) {
	                StringTokenizer tokenizer = new StringTokenizer(host, ":");
	                host = tokenizer.nextToken();
	            }
	            // the lookup is skipped when the processOptimization preference is set
	            if (HttpPlugin.getDefault().getPreferenceStore().getBoolean("processOptimization") == false){
		            NSLookupEntry nsle = (NSLookupEntry) nslookupMap.get(httpConn.servername);
		            if (nsle == null)
		            {
		                pdLog.log(httpPlugin, "RPHG1013I_NSLOOKUP_START", 13);
		                statusReporter.reportTaskStart("NSLOOKUP");
		                
		                nsle = new NSLookupEntry();
		                nsle.addr = httpConn.servername;
		                NSLookup nsl = new NSLookup(host);
		                if (nsl.hasIPAddr(httpConn.servername)){
		                    String[] tokens = {httpConn.connectionNumber, httpConn.servername, host};
		                    pdLog.log(httpPlugin, "RPHG1004I_CONN_RESOLVING_TO", 13, tokens);
		                    httpConn.servername = host;
		                } else { 
		                    String[] tokens = {httpConn.connectionNumber, httpConn.servername};
		                    pdLog.log(httpPlugin, "RPHG1005I_CONN_RESOLVE_FAIL",13,tokens);
		                    if (nsl.getHost() !=null)
		                    {
		                    	httpConn.servername = host;
		                    }
		                }
		                nsle.servername = httpConn.servername;
		                nslookupMap.put(nsle.addr, nsle);
		                pdLog.log(httpPlugin, "RPHG1052I_NSLOOKUP_STOP", 13);
		                statusReporter.reportTaskEnd("NSLOOKUP");
		                return; 
		            }
		            else
		            {
		                httpConn.servername = nsle.servername;
		                String[] tokens = {httpConn.connectionNumber, httpConn.servername, nsle.servername};
		                pdLog.log(httpPlugin, "RPHG1006I_CONN_RESOLVING_TO_FROM_CACHE", 13, tokens);
		                return;
		            }
            }
            }
		} catch (NumberFormatException nfe) {
		}
    }
    
    private void getHostAndPortFromURL(ParsedHttpRequest req, HttpConnection httpConn, ConfigConnection confCon) {
		try {
			URL url = new URL(req.path);
			
			confCon.setHost(url.getHost());
			int port = url.getPort();
			if (port == -1)
				port = 80;
			confCon.setPort(port);
		} catch (MalformedURLException me) {
			
		}
        
    }

    private void processNTLM(IProtocolEntity pe, HttpConnection httpConn, ConfigConnection cc) {
        //
        // retrieve the NTLM authentication object
        //		
        NTLM ntlm2 = ConfigurationFactory.eINSTANCE.createNTLM();
        
        //
        // copy the information from our HTTP connection
        //
        ntlm2.setNegotiateHostName(httpConn.negotiateHostName);
        ntlm2.setNegotiateDomainName(httpConn.negotiateDomainName);
        ntlm2.setAuthenticateHostName(httpConn.authenticateHostName);
        ntlm2.setAuthenticateDomainName(httpConn.authenticateDomainName);
        ntlm2.setAuthenticateUserName(httpConn.authenticateUserName);
        ntlm2.setAuthenticatePassword(httpConn.authenticatePassword);
        
        //
        // Check preferences: 0 forces version 1, 1 forces version 2
        //
        if (testPrefs.getDefaultNtlmV2GenValue() == 0){
            ntlm2.setVersion(1);
        } else if (testPrefs.getDefaultNtlmV2GenValue() == 1){
            ntlm2.setVersion(2);
        } else {
            //
            // Analyze data to find V1 or V2 - V2 if "NTChallengeResponse" length > 24
            //
            ntlm2.setVersion(httpConn.ntlmAutPar.getNtChallengeResponse().length>24?2:1);
        }
        
        //
        // add the NTLM object to our HttpConnection
        //
        cc.setAuthentication(ntlm2);
    }

    private void handleProxies(IProtocolEntity pe,
            ParsedHttpRequest req,
            HttpConnection httpConn,
            int RI,ConfigConnection cc) throws TestgenException {
        //
        // retrieve a proxy object
        //
        com.ibm.rational.test.common.models.behavior.configuration.Proxy proxy =
            ConfigurationFactory.eINSTANCE.createProxy();
        
        // use the SSL proxy only for SSL connections that have one
        if ((httpConn.cipherSuite==null && !req.isSSL) || (((HttpRecInfo)proxyList.get(RI)).sslproxyAddress == null))
        {
	        //
	        // set information about the proxy from proxyList information
	        //
	        proxy.setProxyHost(((HttpRecInfo)proxyList.get(RI)).proxyAddress);
	        proxy.setProxyPort(Integer.parseInt(((HttpRecInfo)proxyList.get(RI)).proxyPort));
        } else {
	        proxy.setProxyHost(((HttpRecInfo)proxyList.get(RI)).sslproxyAddress);
	        proxy.setProxyPort(Integer.parseInt(((HttpRecInfo)proxyList.get(RI)).sslproxyPort));
        }
        //
        // we are either doing basic auth or CONNECT auth
        //
        if(req.ProxyBasicAuthRealm != null) {
            processBasicProxy(pe, req, proxy);
        } else {
            String BASICAuth = ppa.getConnBASICAuth(httpConn.connectionNumber);
            if ( BASICAuth != null) {
                processCONNECTProxy(pe, proxy, BASICAuth);
            }
            if (httpConn.isHasHTTPProxy() && 
                    (httpConn.proxyAuthenticateUserName != null) &&
                    (httpConn.proxyAuthenticateUserName.length() > 0))
            {
                processNTLMProxy(pe, RI, proxy);
            }
        }
        
        //
        // add the proxy to our current connection
        //
        cc.setProxy(proxy);
    }

    private void processBasicProxy(IProtocolEntity pe,
            ParsedHttpRequest req,
            com.ibm.rational.test.common.models.behavior.configuration.Proxy proxy) {
        //
        // retrieve a basic authentication object
        //
        BasicAuthentication ba = ConfigurationFactory.eINSTANCE.createBasicAuthentication();
        
        //
        // set information copied directly from ParsedHttpRequest
        //
        ba.setRealm(req.ProxyBasicAuthRealm);
        ba.setUserId(req.ProxyBasicAuthUID);
        if (req.ProxyBasicAuthPWD != null)
            ba.setPassword(req.ProxyBasicAuthPWD);
        
        //
        // add the basic authentication to the proxy
        //
        proxy.setBasicAuthentication(ba);
    }

    private void processCONNECTProxy(IProtocolEntity pe,
            com.ibm.rational.test.common.models.behavior.configuration.Proxy proxy,
            String BASICAuth) throws TestgenException {
        //
        // retrieve the basic authentication object
        //
        BasicAuthentication ba = ConfigurationFactory.eINSTANCE.createBasicAuthentication();
        byte[] decodedBA = (byte[]) null;
        
        //
        // get the user name and password from the BASICAuth string
        // 
       	 decodedBA = Base64.decode(BASICAuth);
        
        //
        // create a string from UTF8
        //
        try {
	        String s = new String( decodedBA,"UTF8");
	        StringTokenizer t = new StringTokenizer(s, ":");
	        if (t.hasMoreTokens()) {
	            //
	            // first token is always the UID
	            //
	            ba.setUserId(t.nextToken());
	            if (t.hasMoreTokens()) {
	                //
	                // second token, if present, is the password
	                //
	                ba.setPassword(t.nextToken());
	            }
	        }
        } catch (IOException e) {
         throw new TestgenException(e.getMessage());
        }
        //
        // no realm information to copy, set it to "<Default>"
        //
        ba.setRealm("<Default>");
        
        //
        // add the basic authentication to the proxy
        //
        proxy.setBasicAuthentication(ba);
    }

    private void processNTLMProxy(IProtocolEntity pe,
            int RI,
            com.ibm.rational.test.common.models.behavior.configuration.Proxy proxy) {
        //
        // retrieve the ntlm authentication object
        //
        NTLM na = ConfigurationFactory.eINSTANCE.createNTLM();
        
        //
        // copy information from proxyList
        //
        na.setAuthenticateDomainName(((HttpRecInfo)proxyList.get(RI)).proxyAuthenticateDomainName);
        na.setAuthenticateHostName(((HttpRecInfo)proxyList.get(RI)).proxyAuthenticateHostName);
        na.setAuthenticatePassword(((HttpRecInfo)proxyList.get(RI)).proxyAuthenticatePassword);
        na.setAuthenticateUserName(((HttpRecInfo)proxyList.get(RI)).proxyAuthenticateUserName);
        na.setNegotiateDomainName(((HttpRecInfo)proxyList.get(RI)).proxyNegotiateDomainName);
        na.setNegotiateHostName(((HttpRecInfo)proxyList.get(RI)).proxyNegotiateHostName);
        na.setVersion(((HttpRecInfo)proxyList.get(RI)).ntlmVersion);
		 
        //
        // add the ntlm authentication to the proxy
        //
        proxy.setAuthentication(na);
    }

    private void processSSL(IProtocolEntity pe,
            HttpConnection httpConn,
            ConfigConnection cc) {
        //
        // retrieve an SSL object
        //
        SSL ssl = ConfigurationFactory.eINSTANCE.createSSL();
        
        //
        // set various SSL fields using helper functions
        //
        setSSLCipherSuiteValue(ssl, httpConn);
        setSSLProtocolValue(ssl, httpConn);
        
        //
        // add the SSL information to the current connection
        //
        cc.setSsl(ssl);
    }

    private void processKerberos(HttpConnection httpConn) {
        // build the Kerberos settings from the connection
    	Kerberos kb = SecurityFactory.eINSTANCE.createKerberos();
    	kb.setPassword(httpConn.authenticatePassword);
    	kb.setUserID(httpConn.authenticateUserName);
    	kb.setRealm(httpConn.authenticateDomainName);
    	if (System.getProperty("JUNIT_RUNNING","false").equalsIgnoreCase("True")) {
    		kb.setKDC("DummyKDC");
    	} else {
    		kb.setKDC(KerberosConfigFile.getKDC());
    	}
    	
    	bmw.getTest().getResources().getSecurityContainer().setKerberos(kb);
    	
    	if (!haveAttachedKRB5) {
    		StringTokenizer tokens = new StringTokenizer(outputFileName,"/");
    		String projName = tokens.nextToken();
    		String file = new StringBuilder("/").append(projName).append("/krb5.ini").toString();
        	AttachedFile af = LttestFactory.eINSTANCE.createAttachedFile();
        	af.setPath(file);
        	kb.setAttachedFile(af);
        	haveAttachedKRB5 = true;
        }
    }
        
    private boolean respHasNoAuthenticateHeader(ParsedHttpResponse resp) {
        // do any of the response header names contain "WWW-Authenticate"?
        List<String> hdrs = resp.headerNames;
        Iterator iterator = hdrs.iterator();
        while(iterator.hasNext()) {
            String name = (String) iterator.next();
            if (name.contains("WWW-Authenticate"))
                return false;
        }
        
        return true;
    }
    
    private void handleSyncPoint(CBElementHost currentContainer, XElement annotation)
    throws TestgenException {
    	System.out.print("Got annotation: "+annotation.getAttributeValue("type")+"\n");
    	CBSyncPoint theSyncPoint = BehaviorFactory.eINSTANCE.createCBSyncPoint();
    	currentContainer.getElements().add(theSyncPoint);
    	String name = this.getAnnotatedName(annotation);
    	if (name == null) name = "Unnamed";
    	theSyncPoint.setName(name);
    }
    
    private void handleSnapShot(CBElementHost currentContainer, XElement annotation)
    throws TestgenException {
       	String comment = this.getAnnotatedMessage(annotation);
       	byte[] theScreenPNG = this.getAnnotatedData(annotation);
       	LTPicture pic = LttestFactory.eINSTANCE.createLTPicture();
       	pic.setBytes(theScreenPNG);
       	pic.setDescription(comment);
       	currentContainer.getElements().add(pic);
    }
    
    private void updateMonitor(String text, IProgressMonitor monitor, int ticks) {
		if (monitor != null) {
			if (ticks > 0) {
				monitor.worked(ticks);
			}
			if (text != null) {
				String taskText = HttpPlugin.getResourceString(text);
				monitor.subTask(taskText);
			}
		}
    }
    
    private boolean is401or407(int code) {
    	if ((code == 401) || (code == 407))
    		return true;
    	return false;
    }
    
    private boolean pageContainsOnlyOne204(HttpPage p) {
    	boolean pageHasOnlyOne204 = false;
    	int ctrResp = 0;
    	int ctr204 = 0;
		
		if ((p != null) && (p.bypass == false))
	    {
	        Iterator j = p.reqresp.iterator();
	        while (j.hasNext())
	        {
	            Object o = j.next();
	            if (o instanceof ParsedHttpResponse)
	            {
	                ParsedHttpResponse resp=(ParsedHttpResponse)o;
	                if (resp.bypass)
	                    continue;
	                ctrResp++;
	                if (resp.statusCode == 204)
	                	ctr204++;
	            }
	          }
	    }
		
		if ((ctrResp == 1) && (ctr204 == 1))
			pageHasOnlyOne204 = true;
    	
    	return pageHasOnlyOne204;
    }

    private void refactorNValue(HttpPage p, String nAfter, boolean supressTheOne)
    {
    	int ndx = 0;
    	
    	if ((ndx = p.title.indexOf('{')) > 0)
    	{
    		String title = p.title.substring(0,ndx);
    		if ((supressTheOne && nAfter.equalsIgnoreCase("1")) || nAfter.equalsIgnoreCase("0"))
    			p.title = title.trim();
    		else
    		{
    			title+="{"+nAfter+"}";
    			p.title = title;
    		}	
    	}
    }

    // is this page request present in any of the previous pages?
    private boolean possiblePageRevisit(XElement element) throws TestgenException
    {
    	XElement req = getReqForResp(element);
    	httpRequest(req);
    	for (Iterator i = pageList.iterator(); i.hasNext();)
	    {
    		HttpPage p = null;
	        Object oi = i.next();
	        if (oi instanceof HttpPage)
	            p = (HttpPage) oi;
	        else
	            continue;
	        if (p.bypass == false)
	        {
	        	if (p.path == null)
	        		continue;
	        	if (p.path.equalsIgnoreCase(currentHttpRequest.path))
	        		return true;
 		    }
	    }
    	return false;
    }
 
    
    private void dumpPageList(String s) {
	    pdLog.log(httpPlugin, "RPHG1007I_LINE", 11);
	    pdLog.log(httpPlugin, "RPHG1008I_STR1", 11, new String[] {s});
	    for (Iterator i = pageList.iterator(); i.hasNext();)
	    {
	    	HttpPage p = null;
	        Object oi = i.next();
	        if (oi instanceof HttpPage)
	            p = (HttpPage) oi;
	        else
	            continue;
	        if (p.bypass)
	            continue;
	        pdLog.log(httpPlugin, "RPHG1009I_PAGE_THINK_TITLE", 11, new String[]{Integer.toString(p.timeThink), p.title});
	        Iterator j = p.reqresp.iterator();
	        while (j.hasNext())
	        {
	            Object o = j.next();
	            if (o instanceof ParsedHttpResponse)
	            {
	                ParsedHttpResponse resp=(ParsedHttpResponse)o;
	                if (resp.bypass)
	                    continue;
	                pdLog.log(httpPlugin, "RPHG1010I_RESP_TICKET", 11, new String[]{Integer.toString(resp.ticket)});
	            } else if (o instanceof ParsedHttpRequest) {
	                ParsedHttpRequest req=(ParsedHttpRequest)o;
	                if (req.bypass)
	                    continue;
	                pdLog.log(httpPlugin, "RPHG1011I_REQ_TICKET", 11, new String[]{Integer.toString(req.ticket)});
	            }
	          }
	      }
    }

    private boolean relocateDelayedTraffic(final IExtensionPreferences prefs )
     {
        boolean movedOne = false;
        
        HttpPage pNext = null;
        ParsedHttpRequest req2 = null;
        ParsedHttpResponse resp = null, resp2 = null;
        
        for ( Iterator i = pageList.iterator(); i.hasNext(); )
         {
            HttpPage p = null;
            Object oi = i.next();
            if ( !(oi instanceof HttpPage) )
                continue;
            else p = (HttpPage) oi;
    
            if ( p.bypass )
                continue;
            
            ParsedHttpResponse prevResp = null;
            for ( Iterator j = p.reqresp.iterator(); j.hasNext(); )
             {
                Object o = j.next();
                if ( o instanceof ParsedHttpRequest )
                 {
                    ParsedHttpRequest req = (ParsedHttpRequest) o;
                    if ( req.bypass )
                        continue;
                    
                    if ( prevResp != null )
                     {
                        int delay = req.timeFCS - prevResp.timeLCR;
                        if ( delay > testPrefs.getMaxThink() )
                         {
                            resp = getRespForReqOnPage(req, p, false);
                            if ( p.phr != resp && !resp.alreadyReLocated )
                             {
                            int ndx = 0;
                            pNext = null;
                            for ( ListIterator li = pageList.listIterator(pageList.size()); li.hasPrevious(); )
                             {
                                HttpPage p2 = null;
                                Object o1 = li.previous();
                                if ( !(o1 instanceof HttpPage) )
                                    continue;
                                else p2 = (HttpPage) o1;
                        
                                if ( p2.bypass )
                                    continue;
                                
                                if ( p == p2 )
                                 {
                                    if ( pNext == null || pNext.timeThink > testPrefs.getMaxThink() )
                                        break;
                                    
                                    // Skip past the entries already relocated onto the next page
                                    for ( Iterator reloiter = pNext.reqresp.iterator(); reloiter.hasNext(); ndx++ )
                                     {
                                        Object reloO = reloiter.next();
                                        if ( reloO instanceof ParsedHttpRequest )
                                         {
                                            ParsedHttpRequest reloReq = (ParsedHttpRequest) reloO;
                                            if ( !reloReq.alreadyReLocated )
                                                break;
                                         }
                                        else
                                         {
                                            ParsedHttpResponse reloResp = (ParsedHttpResponse) reloO;
                                            if ( !reloResp.alreadyReLocated )
                                                break;
                                         }
                                     }
                                    
                                    if ( (resp2 = new ParsedHttpResponse(resp)) == null )
                                        continue;
                                    
                                    req2 = new ParsedHttpRequest(req);
                                    req2.alreadyReLocated = true;
                                    pNext.reqresp.add(ndx++, req2);
                                    
                                    resp = getRespForReqOnPage(req, p, false);
                                    resp2.alreadyReLocated = true;
                                    pNext.reqresp.add(ndx++, resp2);
                                    resp.bypass = true;
                                    
                                    if ( checkForHTMLOrJSONorXML(resp2.contentType) && resp2.statusCode == 200 && resp2.possiblePageTitle != null )
                                     {
                                        pNext.title = resp2.possiblePageTitle;
                                        pNext.titleRecorded = pNext.title;
                                        pNext.phr = resp2;
                                     }
                                    
                                    req.bypass = true;
                                    while ( j.hasNext() )
                                     {
                                        o = j.next();
                                        if ( o instanceof ParsedHttpResponse )
                                         {
                                            resp = (ParsedHttpResponse) o;
                                            if ( resp.bypass || resp.alreadyReLocated )
                                                continue;
                                            
                                            req = getReqForRespOnCurrentPage(resp, p, false);
                                            if ( !ignoreResponse(resp.statusCode) && resp.contentType == 1 )
                                                break;
                                            
                                            req2 = new ParsedHttpRequest(req);
                                            pNext.reqresp.add(ndx++, req2);
                                            req.bypass = true;
                                            
                                            resp2 = new ParsedHttpResponse(resp);
                                            resp2.alreadyReLocated = true;
                                            pNext.reqresp.add(ndx++, resp2);
                                            resp.bypass = true;
                                            
                                            if ( checkForHTMLOrJSONorXML(resp2.contentType) && resp2.statusCode == 200 && resp2.possiblePageTitle != null )
                                             {
                                                pNext.title = resp2.possiblePageTitle;
                                                pNext.titleRecorded = pNext.title;
                                                pNext.phr = resp2;
                                             }
                                         }
                                     }
                                    movedOne = true;
                                    p.timeFCS = 0;
                                    p.timeLCS = 0;
                                    p.timeFCR = 0;
                                    p.timeLCR = 0;
                                    pNext.timeFCS = 0;
                                    pNext.timeLCS = 0;
                                    pNext.timeFCR = 0;
                                    pNext.timeLCR = 0;                                    
                                    return movedOne;
                                }
                                
                                pNext = p2;
                            }
                             }
                        }
                     }
                    
                    resp = getRespForReqOnPage(req, p, false);
                    if ( resp == null || resp.alreadyReLocated || resp.bypass )
                        continue;
                    
                    prevResp = resp;
                }
            }
        }
        
        return movedOne;
    }

    protected boolean isEntrustRoaming = false;
    protected String entrustUserName;
    protected String entrustPassword;
	private ArrayList<String> usedNames = new ArrayList <String>(Arrays.asList(new String[] {""}));
    
	private void processEntrustRequest(ParsedHttpRequest req, IProtocolEntity pe, HTTPPage httpPage) {
		if (req.body == null || req.body.length < 4) {
			return;
		}
		int commandLength = (req.body[3] & 0xFF) + (256 * (req.body[2] & 0xFF));
		if (commandLength > req.body.length - 4) {
			return;
		}
		byte[] tempBytes = new byte[commandLength];
		for (int i = 0; i < commandLength; i++) {
			tempBytes[i] = req.body[i+4];
		}
		String bodyString = new String(tempBytes);
		
		if ("AccessProfileUnauthenticated".equals(bodyString))
		{
			int userOffset = commandLength+4+4;
			if (userOffset > req.body.length) {
				return;
			}
			int userLength = (req.body[userOffset-1] & 0xFF) + (256 * (req.body[userOffset-2] & 0xFF));
			if (userLength > req.body.length - userOffset) {
				return;
			}
			isEntrustRoaming = true;
			byte[] userBytes = new byte[userLength];
			for(int i = 0; i < userLength; i++)
			{
				userBytes[i] = req.body[userOffset+i];
			}
			entrustUserName = new String(userBytes);
			return;
		} else
		{
			if(!isEntrustRoaming)
			{
				pdLog.log(httpPlugin,"RPHG1350W_UNSUPP_ENTRUST",69,
			             new String[]{"LOCAL"});
				TestgenStatusReporter.setWarnUser(true);
				return;
			}
			if(!"ValidateChallenge".equals(bodyString))
			{
				// Not a command of interest
				return;
			}
		}
		IProtocolObject ipoReq = pe.getObjectFor("com.ibm.rational.test.lt.models.behavior.http.HTTPEntrustAuthentication"); 
		HTTPEntrustAuthentication httpEntrust = (HTTPEntrustAuthentication) ipoReq.getContentAsObject();
		httpPage.getElements().add(httpEntrust);
		String EPath = req.path.toLowerCase();
		httpEntrust.setEpfServer(req.host);
		int ii = EPath.indexOf("/servlets/");
		if (ii> 0) {
			httpEntrust.setEpfPath(req.path.substring(0,(ii)));
		}
			
		if (req.port > 0)
			httpEntrust.setEpfServerPort(req.port);
		else {
			HttpConnection httpConn
				= (HttpConnection) connectionMap.get(String.valueOf(req.connection));
			httpEntrust.setEpfServerPort(new Integer(httpConn.getPort()));
		}
		
		String validVersion = UserEditable.ValidEntrustVersion;
		EntrustAppletGetter eag = new EntrustAppletGetter();
		Location theLocation = Platform.getInstallLocation();
		URL theURL =  theLocation.getURL();
		String installPath = theURL.getPath()+"rpt/external_files/";
		String theEntrustVersion = "Failed";
		try {
			theEntrustVersion=eag.getRoamingAppletVersion(installPath);
		} catch (IOException e1) {
			theEntrustVersion = "Failed";
		}
		if (theEntrustVersion == null || !theEntrustVersion.startsWith(validVersion))
		{
			try {
				eag.getRoamingApplet(httpEntrust.getEpfServer(),httpEntrust.getEpfServerPort(),httpEntrust.getEpfPath(),installPath,true);
			} catch (MalformedURLException e) {
			} catch (IOException e) {
			}
			try {
				theEntrustVersion=eag.getRoamingAppletVersion(installPath);
			} catch (IOException e1) {
				theEntrustVersion = "Failed";
			}
			if (theEntrustVersion == null || !theEntrustVersion.startsWith(validVersion))
			{
				try {
					eag.getRoamingApplet(installPath);
				} catch (MalformedURLException e) {
				} catch (IOException e) {
				}
				try {
					theEntrustVersion=eag.getRoamingAppletVersion(installPath);
				} catch (IOException e1) {
						theEntrustVersion = "Failed";
				}
				if(theEntrustVersion == null)
					theEntrustVersion = "Failed";
				if (!(theEntrustVersion.startsWith(validVersion)))
				{
					pdLog.log(httpPlugin,"RPHG1351W_UNSUPP_ENTRUST_VER",69,
							             new String[]{validVersion,theEntrustVersion});
					TestgenStatusReporter.setWarnUser(true);
				}
			}
		}
		
		int index = req.headerNames.indexOf("Entrust-TruePass-Component");
		String component = (String)req.headerValues.get(index);
		int start = component.indexOf('/');
		String versionPlus = component.substring(start);
		int end = versionPlus.indexOf(" ");
		if (end<0)
			 httpEntrust.setEpfVersion(versionPlus.substring(1));
		else
			 httpEntrust.setEpfVersion(versionPlus.substring(1,end));
		
		httpEntrust.setEpfVersion(theEntrustVersion);
		if(isEntrustRoaming)
		{
			httpEntrust.setEpfType(EpfType.ROAMING_EPF);
			httpEntrust.setEpfUserName(entrustUserName);
	       	if (System.getProperty("JUNIT_RUNNING", "false").equalsIgnoreCase("True"))
			{
	       		entrustPassword="JUNIT_Password";
			}
		     else
		      {
		        class GetEntrustPassword implements Runnable
		         {
		          private String m_password;
		          public void run()
		           {
		           	EntrustPasswordPrompt prompt = new EntrustPasswordPrompt(display.getActiveShell(), entrustUserName); 
		        	prompt.open();
		        	m_password = prompt.getPasswordInput();
		           } 
		         }
		        GetEntrustPassword getter = new GetEntrustPassword();
				display.syncExec(getter);
		        entrustPassword = getter.m_password;
		      }
			httpEntrust.setEpfPassword(entrustPassword);
		}
		else
		{
			httpEntrust.setEpfType(EpfType.LOCAL_EPF);
		}
	}

    private void insertDependency30x()
     {
        ParsedHttpRequest req2 = null;
        
        locationCache = new HashSet();
        
        for ( Iterator i = pageList.iterator(); i.hasNext(); )
         {
            HttpPage p = null;
            Object oi = i.next();
            if ( !(oi instanceof HttpPage) )
                continue;
            else p = (HttpPage) oi;
    
            if ( p.bypass )
                continue;
            
            for ( Iterator j = p.reqresp.iterator(); j.hasNext(); )
             {
                Object o = j.next();
                if ( o instanceof ParsedHttpResponse )
                 {
                    ParsedHttpResponse resp = (ParsedHttpResponse) o;
                    if ( resp.bypass )
                        continue;
                    
                    if ( !redirectResponse(resp.statusCode) )
                        continue;
                    
                    String location = getLocationHeaderValue(resp);
                    if ( location == null )
                        continue;
                    
                    req2 = locateReqWhereLocationUsedInGET(location, resp, p);
                    if ( req2 == null || req2.connection == resp.connection )
                        continue;
                    
                    req2.dependencyReq = getReqForRespOnCurrentPage(resp, p, false);
                 }
            }
        }
    }

    private void manipulateCookies()
     {
        CookieCache cc = new CookieCache();
        
        locationCache = new HashSet();
        
        for ( Iterator i = pageList.iterator(); i.hasNext(); )
         {
            HttpPage p = null;
            Object oi = i.next();
            if ( !(oi instanceof HttpPage) )
                continue;
            else p = (HttpPage) oi;
    
            if ( p.bypass )
                continue;
            
            for ( Iterator j = p.reqresp.iterator(); j.hasNext(); )
             {
                Object o = j.next();
                if ( o instanceof ParsedHttpRequest )
                 {
                    ParsedHttpRequest req = (ParsedHttpRequest) o;
                    if ( req.bypass )
                     {
                        if ( prefacePageHandler == null )
                            continue;
                        
                        ParsedHttpResponse resp = getRespForReqOnPage(req, p, true);
                        if ( resp == null )
                            continue;
                        
                        HttpConnection httpConn = (HttpConnection)
                            connectionMap.get(new String(Integer.toString(req.connection)));
                        if ( httpConn == null )
                            continue;
                        
                        if ( 1 != prefacePageHandler.belongsOnPrefacePage(req, resp, httpConn) )
                            continue;
                     }
                    
                    ArrayList sscValues = new ArrayList();
                    
                    Iterator itrHdrName = req.headerNames.iterator();
                    Iterator itrHdrValue = req.headerValues.iterator();
                    
                    while ( itrHdrValue.hasNext() )
                     {
                        String hdrName = (String) itrHdrName.next();
                        String hdrValue = (String) itrHdrValue.next();
                        if ( hdrName.equalsIgnoreCase("Cookie") )
                         {
                            String serverSuppliedCookie = "";
                            String originalCookie = "";
                            
                            StringTokenizer tokenizer = new StringTokenizer(hdrValue, ";");
                            while ( tokenizer.hasMoreTokens() )
                             {
                                String tok = tokenizer.nextToken();              
                                String hostHeader = getHostFromRequest(req);
                                int ii = 0;
                                if ( (ii = hostHeader.indexOf(':')) > 0 )
                                    hostHeader = hostHeader.substring(0, ii);
                                CookieCacheEntry cce = new CookieCacheEntry(tok, hostHeader, req.path);
                                if ( cc.contains(cce) || cc.isSpecial(cce) )
                                 {
                                    if ( serverSuppliedCookie.length() > 0 )
                                        serverSuppliedCookie += ";";
                                    serverSuppliedCookie += tok.trim();
                                 }
                                else
                                 {
                                    if ( originalCookie.length() > 0 )
                                        originalCookie += ";";
                                    originalCookie += tok.trim();
                                 }
                             }
                            
                            if ( originalCookie.length() == 0 )
                                req.headerNames.set(req.headerNames.indexOf(hdrName), "dead-Cookie");
                            else req.headerValues.set(req.headerValues.indexOf(hdrValue), originalCookie);
                            
                            if ( serverSuppliedCookie.length() > 0 )
                                sscValues.add(serverSuppliedCookie);
                         }
                     }
                    
                    Iterator itrHdrValue1 = sscValues.iterator();
                    while ( itrHdrValue1.hasNext() )
                     {
                        String hdrValue = (String) itrHdrValue1.next();
                        req.headerNames.add("ServerSuppliedCookie");
                        req.headerValues.add(hdrValue);
                     }
                 }
                else if ( o instanceof ParsedHttpResponse )
                 {
                    ParsedHttpResponse resp = (ParsedHttpResponse) o;
                    if ( resp.bypass )
                     {
                        if ( prefacePageHandler == null )
                            continue;
                        
                        ParsedHttpRequest req = getReqForRespOnCurrentPage(resp, p, true);
                        if ( req == null )
                            continue;
                        
                        HttpConnection httpConn = (HttpConnection)
                            connectionMap.get(new String(Integer.toString(req.connection)));
                        if ( httpConn == null )
                            continue;
                        
                        if ( 1 != prefacePageHandler.belongsOnPrefacePage(req, resp, httpConn) )
                            continue;
                     }
                    
                    Iterator itrHdrName = resp.headerNames.iterator();
                    Iterator itrHdrValue = resp.headerValues.iterator();
                    
                    while ( itrHdrValue.hasNext() )
                     {
                        String  hdrName = (String) itrHdrName.next();
                        String hdrValue = (String) itrHdrValue.next();
                        if ( hdrName.equalsIgnoreCase("Set-Cookie") )
                         {
                            ParsedHttpRequest req = getReqForRespOnCurrentPage(resp, p, true);
                            String hostHeader = getHostFromRequest(req);
                            int ii = 0;
                            if ( (ii = hostHeader.indexOf(':')) > 0 )
                                hostHeader = hostHeader.substring(0, ii);
                            CookieCacheEntry cce = new CookieCacheEntry(hdrValue, hostHeader, req.path);
                            cc.setEntry(cce);
                         }
                     }
                 }
             }
         }
    }

    private boolean checkForHTMLOrJSONorXML(final int code)
     {
        if ( code != 1 && code != 8 && code != 9 )
            return false;
        
        return true;
    }

    private void ensurePrimaryExists()
     {
        locationCache = new HashSet();
        
        for ( Iterator i = pageList.iterator(); i.hasNext(); )
         {
            HttpPage p = null;
            Object oi = i.next();
            if ( !(oi instanceof HttpPage) )
                continue;
            else p = (HttpPage) oi;
    
            if ( p.bypass )
                continue;
            
            p.bypass = true;    // Might be reverted to false by the logic
            boolean primaryFound = false;
            boolean foundGetPostPut = false;
    
            for ( Iterator j = p.reqresp.iterator(); j.hasNext(); )
             {
                Object o = j.next();
                if ( !(o instanceof ParsedHttpResponse) )
                 {
                    if ( o instanceof ParsedHttpRequest && !foundGetPostPut )
                     {
                        ParsedHttpRequest req = (ParsedHttpRequest) o;
                        if ( "!HEAD!PUT!POST!GET!PATCH!".contains(req.getMethod()) )
                            foundGetPostPut = true;
                     }
                    continue;
                 }
                
                ParsedHttpResponse resp = (ParsedHttpResponse) o;
                if ( resp.bypass )
                    continue;
                
                if ( resp.statusCode == 404 )       // 404 never primary
                    continue;
                
                if ( !is401or407(resp.statusCode) && !resp.reasonPhrase.equalsIgnoreCase("connection established") )
                    p.bypass = false;   // Good page! revert bypass
                
                if ( p.phr == null || p.phr.ticket != resp.ticket || is401or407(resp.statusCode) )
                    continue;
                
                if ( checkForHTMLOrJSONorXML(resp.contentType) || resp.statusCode == 304 )
                    {
                    primaryFound = true;
                    p.phr = resp;   // page had PHR on request, update with response
                    p.titleRecorded = null;
                    if ( resp.statusCode != 304 && resp.possiblePageTitle != null )
                        p.titleRecorded = resp.possiblePageTitle;
                    break;
                    }
              } // Looking for responses
    
            if ( !primaryFound ) // Couldn't find a "good" content type.
             {
                p.titleRecorded = null; 
                for ( Iterator j = p.reqresp.iterator(); j.hasNext(); )
                 {
                    Object o = j.next();
                    if ( o instanceof ParsedHttpResponse )
                     {
                        ParsedHttpResponse resp = (ParsedHttpResponse) o;
                        if ( resp.bypass )
                            continue;
                        
                        // Any OK responses, pick its type.
                        if ( !redirectResponse(resp.statusCode) && !is401or407(resp.statusCode) && resp.statusCode != 404 
                             && checkForHTMLOrJSONorXML(resp.contentType) )
                         {
                            p.phr = resp;
                            resp.forcedPrimary = true;
                            primaryFound = true;
                            if ( resp.statusCode == 304 || resp.possiblePageTitle == null )
                                break;
                            p.titleRecorded = resp.possiblePageTitle;
                            break;
                         }
                            
                        // Anything but a scrap request
                        if ( !primaryFound && resp.contentType != 2 && resp.contentType != 3 && resp.statusCode != 404
                            && !is401or407(resp.statusCode) )  
                         {
                            p.phr = resp;
                            resp.forcedPrimary = true;
                            primaryFound = true;
                         }
                     }
                 }
             }
    
            if ( !primaryFound ) 
             {
                for ( Iterator j = p.reqresp.iterator(); j.hasNext(); )
                 {
                    Object o = j.next();
                    if ( o instanceof ParsedHttpResponse )
                     {
                        ParsedHttpResponse resp = (ParsedHttpResponse) o;
                        if ( resp.bypass )
                            continue;
 
                        // Grab anything.
                        p.phr = resp;
                        resp.forcedPrimary = true;
                        
                        p.bypass = false;
                        primaryFound = true;
                        break;
                     }
                 }
             }
            
            if ( !foundGetPostPut || !primaryFound )
                p.bypass = true;
         }
    }
	
	// Merges the next non-bypassed page into a page holding only one 204 response
	private boolean merge204Traffic()
	{
		boolean movedOne = false;
		HttpPage p = null;
		HttpPage pNext = null;
		
		for(Iterator i = pageList.iterator();i.hasNext();)
		{
			p = null;
			Object oi = i.next();
			
			if(!(oi instanceof HttpPage))
			{
				continue;
			}
			
			p = (HttpPage)oi;
			
			if(p.bypass == true)
			{
				continue;
			}
			
			pNext = null;
			
			Iterator k = pageList.listIterator(pageList.indexOf(p) + 1);
			while(k.hasNext())
			{
				Object o = k.next();
				
				if(!(o instanceof HttpPage))
				{
					continue;
				}
				
				pNext = (HttpPage)o;
				
				if(pNext.bypass == false)
				{
					break;
				}
			}
			
			if(pNext != null)
			{
				calculatePageThink(minThinkTime);
				
				if(pNext.timeThink > testPrefs.getMaxThink())
				{
					continue;
				}
			}
			else
			{
				continue;					
			}
			
			if(pageContainsOnlyOne204(p) == true)
			{
				for(Iterator j = pNext.reqresp.iterator();j.hasNext();)
				{
					Object o = j.next();
					
					if(o instanceof ParsedHttpResponse)
					{
						ParsedHttpResponse resp = (ParsedHttpResponse)o;
						ParsedHttpResponse resp2 = new ParsedHttpResponse(resp);
						resp2.alreadyReLocated = true;
						p.reqresp.add(resp2);
						resp.bypass = true;
						if(pNext.phr == resp)
						{
							p.phr = resp2;
						}
					}
					else
					{
						ParsedHttpRequest req = (ParsedHttpRequest)o;
						ParsedHttpRequest req2 = new ParsedHttpRequest(req);

						p.reqresp.add(req2);
						req.bypass = true;
					}
				}
				p.title = pNext.title;
				p.titleRecorded = pNext.titleRecorded;
				pNext.bypass = true;

				movedOne = true;
				return(movedOne);
			}
		}
		
		return(movedOne);
	}
	
	
	// Moves redirects, and the traffic after them on the page, to the following page
	private boolean mergeRedirectTraffic()
	{
		ParsedHttpRequest req = null;
		ParsedHttpRequest req2 = null;
		ParsedHttpResponse resp = null;
		boolean primaryEncountered;
		boolean movedOne = false;
		HttpPage p = null;
		HttpPage pNext = null;
		locationCache = new HashSet();
		
		for(Iterator i = pageList.iterator();i.hasNext();)
		{
			p = null;
			Object oi = i.next();
			
			if(!(oi instanceof HttpPage))
			{
				continue;
			}
			
			p = (HttpPage)oi;
			
			if(p.bypass == true)
			{
				continue;
			}
			
			int ndx = 0;
			primaryEncountered = false;
			for(Iterator j = p.reqresp.iterator();j.hasNext();)
			{
				Object o = j.next();
				
				if(o instanceof ParsedHttpResponse)
				{
					resp = (ParsedHttpResponse)o;
					
					if(resp.bypass == true || resp.alreadyReLocated == true)
					{
						continue;
					}
					
					if(p.phr == resp)
					{
						if(checkForHTMLOrJSONorXML(resp.contentType) == true)
						{
							primaryEncountered = true;
						}
					}

					if(redirectResponse(resp.statusCode))
					{
						int pndx = pageList.indexOf(p);
						
						if(pndx == 0 && !primaryEncountered)
						{
							continue;
						}
						
						String location = getLocationHeaderValue(resp);
						HttpPage pDownstream;
						
						if(location != null)
						{
							if(locationCache.contains(location))
							{
								continue;
							}
							
							locationCache.add(location);
							
							pDownstream = locatePageWhereLocationUsedInGET(location, resp, p);
							if(pDownstream == p)
							{// In this case, the redirect can remain on the current page.
								continue;
							}
							if(pDownstream == null)
							{// In this case, the redirect cannot be located anywhere else in the recording.
								continue;							
							}
						}
						
						req = getReqForRespOnCurrentPage(resp, p, false);
						
						pNext = null;
						
						for(ListIterator li = pageList.listIterator(pageList.size());li.hasPrevious();)
						{
							HttpPage p2 = null;
							Object o1 = li.previous();
							
							if(!(o1 instanceof HttpPage))
							{
								continue;
							}
							
							p2 = (HttpPage)o1;
							
							if(p2.bypass == true)
							{
								continue;
							}
							
							if(p != p2)
							{
								pNext = p2;
								continue;
							}
							if(pNext == null)
							{// Then we cannot relocate the redirect - don't know where to put it
								break;
							}

							// We're on the redirect that is to be moved
							
							req2 = new ParsedHttpRequest(req);
							pNext.reqresp.add(ndx++, req2);
							req.bypass = true;
							
							ParsedHttpResponse resp2 = new ParsedHttpResponse(resp);
							resp2.alreadyReLocated = true;
							pNext.reqresp.add(ndx++, resp2);
							resp.bypass = true;
	
							pdLog.log(httpPlugin, "RPHG1012I_REQ_RELOCATED_REDIRECT", 15, //$NON-NLS-1$
									new String[] { Integer.toString(req2.ticket), p.title, pNext.title });
		
							
							while( j.hasNext() )
							{
								o = j.next();
								if(o instanceof ParsedHttpResponse)
								{
									resp = (ParsedHttpResponse)o;
									if(resp.bypass == true || resp.alreadyReLocated == true)
									{
										continue;
									}

									req = getReqForRespOnCurrentPage(resp, p, false);
									
									req2 = new ParsedHttpRequest(req);
									pNext.reqresp.add(ndx++, req2);
									req.bypass = true;
									
									resp2 = new ParsedHttpResponse(resp);
									resp2.alreadyReLocated = true;
									pNext.reqresp.add(ndx++, resp2);
									resp.bypass = true;
									
									if(p.phr != null && p.phr == resp)
									{
										pNext.phr = resp2;
									}
								}
							}
							movedOne = true;
							
							p.timeFCS = 0;
							p.timeLCS = 0;
							p.timeFCR = 0;
							p.timeLCR = 0;
							pNext.timeFCS = 0;
							pNext.timeLCS = 0;
							pNext.timeFCR = 0;
							pNext.timeLCR = 0;
							
							break;
						}
					}
				}
			}
			
			boolean hasContent = false;
			for(Iterator j = p.reqresp.iterator();j.hasNext();)
			{
				Object o = j.next();
				if(o instanceof ParsedHttpResponse)
				{
					ParsedHttpResponse resp1 = (ParsedHttpResponse)o;
					if(resp1.bypass == true || resp1.alreadyReLocated == true)
					{
						continue;
					}
					
					hasContent = true;
					break;
				}
				if(o instanceof ParsedHttpRequest)
				{
					ParsedHttpRequest req1 = (ParsedHttpRequest)o;
					if(req1.bypass == true)
					{
						continue;
					}
					hasContent = true;
					break;
				}
			}
			
			if(!hasContent)
			{
				p.bypass = true;
			}
		}
		
		return(movedOne);
	}
	
	private String getHostHeaderValue(ParsedHttpRequest req)
	{			
		Iterator itrHdrName = req.headerNames.iterator();
		Iterator itrHdrValue = req.headerValues.iterator();
		String hdrName;
		String hdrValue;
		
		while(itrHdrValue.hasNext())
		{
			hdrName = (String)itrHdrName.next();
			hdrValue = (String)itrHdrValue.next();
			
			if(hdrName.equalsIgnoreCase("host") == true)
			{	
				return hdrValue;
			}
		}
		
		return null;
	}
	
	private void setSSLProtocolValue( SSL ssl, HttpConnection httpConn )
	{
	  if ( httpConn.protocol != null )
	  {
	    if ( httpConn.protocol.equalsIgnoreCase("TLSv1") )
	    {
	      ssl.setProtocol( SSLProtocol.TL_SV1_LITERAL );
	    }
	    else if ( httpConn.protocol.equalsIgnoreCase("SSLv3") )
	    {
	      ssl.setProtocol( SSLProtocol.SS_LV3_LITERAL );
	    }
	  }
	}
	
	private void setSSLCipherSuiteValue( SSL ssl, HttpConnection httpConn )
	{
	  if ( httpConn.cipherSuite != null &&
		 !httpConn.cipherSuite.equals("") )
	  {	
        ssl.setCypherSuite( httpConn.cipherSuite );
	  }
	  
	}

	private void calculatePageThink(long minimunThink)
	{
		HttpPage p = null;
		HttpPage pPrev = null;
		ParsedHttpRequest req;
		HttpConnection httpConn;
		
		capturePageTimeStamps();
		
		for(Iterator i = pageList.iterator();i.hasNext();)
		{		
			p = null;
			Object oi = i.next();
			
			if(!(oi instanceof HttpPage))
			{
				continue;
			}
			
			p = (HttpPage)oi;

			if(p.bypass == true)
			{
				continue;
			}
			
			if(pPrev == null)
			{
				p.timeThink = 0;
			}
			else
			{				
				p.timeThink = getFCSofFirstRequest(p);
				
				req = getFirstRequest(p);
				
				// We have a page full of 204 traffic that has been relocated - dispose of it
				if(req == null)
				{
					p.timeThink = 0;
					p.bypass = true;
					continue;
				}
				// At the very beginning, set think time to the client connect lag
				httpConn = (HttpConnection)connectionMap.get(new String((Integer.valueOf(req.connection)).toString()));
				
				if(httpConn.firstReq == null || httpConn.firstReq.ticket == req.ticket)
				{
					p.timeThink = httpConn.timeClientConnect; 
				}
				
				// To avoid including the time viewing the page a second time
				if(pPrev.timeAnnotation > 0)
				{
					p.timeThink -= pPrev.timeAnnotation;
				}
				else
				{
					// Otherwise subtract the LCR of the previous page's last response
					p.timeThink -= getLCRofLastResponse(pPrev);
				}
				
				if(p.timeThink < 0)
				{
					if(p.titleManufactured == false && p.titleRecorded != null)
					{
						p.timeThink = (int)minimunThink - 1;						
					}
					else
					{
						p.timeThink = 0;
					}
				}
			}
			
			pPrev = p;
		}
	}
	
	private String adjustToProperCharset(String charset, String theString, boolean allowUTF16) throws UnsupportedEncodingException
	{
		byte[] holdBytes = (byte[]) null;
		
		if(charset.equalsIgnoreCase("UTF-16") && allowUTF16 == false)
		{
			charset = CommonContent.getDefaultCharset();
		}

		try {
			holdBytes = Asciify.deAsciify(theString);
		} catch (Exception e) {
			return(theString);
		}
		
		String view = new String(holdBytes,charset);
		return(view);
	}
	
	// Returns the next request after firstReq from currPage and the pages after currPage
	private ParsedHttpRequest getNextReqOnConnection(ArrayList pages, HttpPage currPage, ParsedHttpRequest firstReq, int ignoreConn)
	{
		ParsedHttpRequest req = null;
		boolean found = false;
		
		for(Iterator ii = pages.iterator();ii.hasNext();)
		{
			HttpPage p = null;

			Object o1 = ii.next();
			
			if(!(o1 instanceof HttpPage))
			{
				continue;
			}
			
			p = (HttpPage)o1;
			
			if(!found)
			{
				if(p != currPage)
				{
					continue;
				}
				else
				{
					found = true;
				}
				
				if(true == false)
				{
					continue;
				}
			}
			
			if(p == currPage)
			{
				// Skip ahead to firstReq on the current page
				Iterator i = p.reqresp.iterator();
				while(i.hasNext())
				{
					Object o = i.next();
					
					if(!(o instanceof ParsedHttpRequest))
					{
						continue;
					}
					
					req = (ParsedHttpRequest)o;
					
					if(req.bypass == false && req == firstReq)
					{
						break;
					}
				}
				
				if(req == firstReq)
				{
					// Unless ignoreConn is positive, only requests on firstReq's connection count
					while(i.hasNext())
					{
						Object o = i.next();
						if(o instanceof ParsedHttpRequest)
						{
							req = (ParsedHttpRequest)o;
							
							if(req.bypass == true)
							{
								continue;
							}
							
							if(ignoreConn <= 0 && req.connection != firstReq.connection)
							{
								continue;
							}

							return req;
						}
					}
				}
				
				continue;
			}
			
			for(Iterator i = p.reqresp.iterator();i.hasNext();)
			{
				Object o = i.next();
				
				if(o instanceof ParsedHttpRequest)
				{
					req = (ParsedHttpRequest)o;
					
					if(req.bypass == true)
					{
						continue;
					}
					
					if(ignoreConn <= 0 && req.connection != firstReq.connection)
					{
						continue;
					}

					return req;
				}
			}
		}
		return(null);
	}
	
	private ParsedHttpRequest getFirstRequest(HttpPage p)
	{
		for(Iterator i = p.reqresp.iterator();i.hasNext();)
		{
			Object o = i.next();
			
			if(!(o instanceof ParsedHttpRequest))
			{
				continue;
			}
			
			ParsedHttpRequest req = (ParsedHttpRequest)o;
			if(req.bypass == true)
			{
				continue;
			}
			return(req);
		}
		return(null);
	}
	
	private int getFCSofFirstRequest(HttpPage p)
	{
		int FCS = 0;
		for(Iterator i = p.reqresp.iterator();i.hasNext();)
		{
			Object o = i.next();
			
			if(!(o instanceof ParsedHttpRequest))
			{
				continue;
			}
			
			ParsedHttpRequest req = (ParsedHttpRequest)o;
			if(req.bypass == true)
			{
				continue;
			}

			FCS = req.timeFCS;
			break;
		}
		return(FCS);
	}
	
	private int getLCRofLastResponse(HttpPage p)
	{
		int LCR = 0;
		
		for(Iterator i = p.reqresp.iterator();i.hasNext();)
		{
			Object o = i.next();
			
			if(o instanceof ParsedHttpResponse)
			{	
				ParsedHttpResponse resp = (ParsedHttpResponse)o;
				if(resp.bypass == true)
				{
					continue;
				}
				LCR = resp.timeLCR;
			}
		}
		return(LCR);
	}
	
	private void capturePageTimeStamps()
	{
		HttpPage p = null;
		HttpPage lastPage = null;
		ParsedHttpRequest req;
		ParsedHttpResponse resp;
		
		for(Iterator i = pageList.iterator();i.hasNext();)
		{
			p = null;
			Object oi = i.next();
			
			if(oi instanceof XElement)
			{
				XElement annotation = (XElement)oi;
				String theType = annotation.getAttributeValue("type");
				if(theType.equalsIgnoreCase("PAGE") ||
				   theType.equalsIgnoreCase("TRANSACTION START") ||
				   theType.equalsIgnoreCase("TRANSACTION END") ||
				   theType.equalsIgnoreCase("SPLITPOINT") ||
				   theType.equalsIgnoreCase("COMMENT"))
				{
					if(lastPage == null)
					{
						continue;
					}
					// We need to grab the timestamp so we can know when we actually went to the other page.
					lastPage.timeAnnotation = Integer.parseInt(annotation.getAttributeValue("timestamp"));
				}
				continue;
			}
			
			if(!(oi instanceof HttpPage))
			{
				continue;
			}
			
			p = (HttpPage)oi;
			
			if(p.bypass == true)
			{
				continue;
			}
			
			lastPage = p;
			
			for(Iterator j = p.reqresp.iterator();j.hasNext();)
			{
				Object o = j.next();
				
				if(o instanceof ParsedHttpRequest)
				{
					req = (ParsedHttpRequest)o;
					if(req.bypass == true)
					{
						continue;
					}

					if( p.timeFCS == 0 )
					{
						p.timeFCS = req.timeFCS;
					}
					else if (p.timeFCS > req.timeFCS)
					{
						p.timeFCS = req.timeFCS;
					}
					
					if ( p.timeLCS == 0 )
					{
						p.timeLCS = req.timeLCS;
					}
					else if (p.timeLCS < req.timeLCS)
					{
						p.timeLCS = req.timeLCS;
					}
				}
				else if (o instanceof ParsedHttpResponse)
				{
					resp = (ParsedHttpResponse)o;
					if(resp.bypass == true)
					{
						continue;
					}

					if( p.timeFCR == 0 )
					{
						p.timeFCR = resp.timeFCR;
					}
					else if (p.timeFCR > resp.timeFCR)
					{
						p.timeFCR = resp.timeFCR;
					}
					
					if ( p.timeLCR == 0 )
					{
						p.timeLCR = resp.timeLCR;
					}
					else if (p.timeLCR < resp.timeLCR)
					{
						p.timeLCR = resp.timeLCR;
					}
					
					if(p.phr == resp)
					{
						p.timeTFCR = resp.timeFCR;
					}
				}
			}
		}
	}
	
	private ParsedHttpRequest locateReqWhereLocationUsedInGET(String location, ParsedHttpResponse resp, HttpPage p)
	{	
		ParsedHttpRequest req;
		URL url;
		String getLoc = location;
		String getHost = resp.host;
		
		try {					
			if(location.length() >= 7)
			{
				if(location.substring(0,7).equalsIgnoreCase("http://"))
				{
					url = new URL(location);
				}
				else if (location.length() >= 8)
				{
					if(location.substring(0,8).equalsIgnoreCase("https://"))
					{
						url = new URL(location);
					}
					else
					{
						url = new URL("http://" + location);
					}
				}
				else
				{				
					url = new URL("http://" + location);
				}
			}
			else
			{
				url = new URL("http://" + location);
			}

			getLoc = url.getFile();
			getHost = url.getHost();
	    }
	    catch (MalformedURLException e)
	    {
	    }
		
		for(Iterator j = p.reqresp.iterator();j.hasNext();)
		{
			Object o = j.next();
			
			if(o instanceof ParsedHttpRequest)
			{
				req = (ParsedHttpRequest)o;
				if(req.bypass == true)
				{
					continue;
				}
				
				if(req.ticket <= resp.ticket)
				{
					continue;
				}
				
				if(getLoc.equalsIgnoreCase(req.path) == true)
				{
					if(getHost.equalsIgnoreCase(req.host) == true)
					{
						req.isReDirect = true;
						return(req);
					}
					else if(resp.host != null && resp.host.equalsIgnoreCase(req.host))
					{
						ParsedHttpResponse resptemp = getRespForReqOnPage(req, p, false);
						if(resptemp.ticket > resp.ticket)
						{
							req.isReDirect = true;
							return(req);
						}
					}
					if(getHost.equalsIgnoreCase("") == true)
					{
						req.isReDirect = true;
						return(req);						
					}
				}
				continue;
			}
		}
		return(null);
	}
	
	// Find the page, starting at startPage, where the redirect location is requested by a GET
	private HttpPage locatePageWhereLocationUsedInGET(String location, ParsedHttpResponse resp, HttpPage startPage)
	{	
		ParsedHttpRequest req;
		HttpPage p = null;
		URL url;
		String getLoc = location;
		String getHost = resp.host;
		boolean foundResp;
		boolean found = false;;
		
		try {					
			if(location.length() >= 7)
			{
				if(location.substring(0,7).equalsIgnoreCase("http://"))
				{
					url = new URL(location);
				}
				else if (location.length() >= 8)
				{
					if(location.substring(0,8).equalsIgnoreCase("https://"))
					{
						url = new URL(location);
					}
					else
					{
						url = new URL("http://" + location);
					}
				}
				else
				{				
					url = new URL("http://" + location);
				}
			}
			else
			{
				url = new URL("http://" + location);
			}

			getLoc = url.getFile();
			getHost = url.getHost();
			if(getHost.length() == 0)
			{
				getHost = resp.host;
			}
	    }
	    catch (MalformedURLException e)
	    {
	    }
		
		// Look downstream from startPage
		for(Iterator i = pageList.iterator();i.hasNext();)
		{		
			p = null;
			Object oi = i.next();
			
			if(!(oi instanceof HttpPage))
			{
				continue;
			}
			
			p = (HttpPage)oi;
			
			if(!found)
			{
				if(!p.equals(startPage))
				{
					continue;
				}
				else
				{
					found = true;
				}
			}
			
			if(p.bypass == true)
			{
				continue;
			}
			
			// Have to keep track of when we find the actual response since there
			// might be requests that came out *before* the actual response -
			// we don't want to consider those as the downstream entry point
			foundResp = false;

			for(Iterator j = p.reqresp.iterator();j.hasNext();)
			{
				Object o = j.next();
				
				if(o instanceof ParsedHttpRequest)
				{
					if(p.equals(startPage) && !foundResp)
					{
						continue;
					}
						
					req = (ParsedHttpRequest)o;
					
					if(req.bypass == true)
					{
						continue;
					}
					
					if(getLoc.equalsIgnoreCase(req.path) == true)
					{
						if(getHost.equalsIgnoreCase(req.host) == true)
						{
							return(p);
						}
						else if(resp.host != null && resp.host.equalsIgnoreCase(req.host))
						{
							ParsedHttpResponse resptemp = getRespForReqOnPage(req, p, false);
							if(resptemp.ticket > resp.ticket)
							{
								return(p);
							}
						}
						if(getHost.equalsIgnoreCase("") == true)
						{								
							return(p);							
						}
					}
				}
				else if (!foundResp && o instanceof ParsedHttpResponse)
				{	// Found the response - later requests on this page may now match
					ParsedHttpResponse rr = (ParsedHttpResponse)o;
					if(rr.equals(resp) == true)
					{
						foundResp = true;
					}
				}
			}
		}
		return(null);
	}
	
	private ParsedHttpRequest locateNextReqWhereSamePathUsedInGET(HttpPage page, ParsedHttpRequest pathReq)
	{
		ParsedHttpRequest req;
		HttpPage p = null;
		boolean reachedCurrentReq = false;
		boolean foundPage = false;
		
		for(Iterator i = pageList.iterator();i.hasNext();)
		{		
			p = null;
			Object oi = i.next();
			
			if(!(oi instanceof HttpPage))
			{
				continue;
			}
			
			p = (HttpPage)oi;

			if(p == page)
			{
				foundPage = true;
			}
			
			if(p.bypass == true || foundPage == false)
			{
				continue;
			}
			
			for(Iterator j = p.reqresp.iterator();j.hasNext();)
			{
				Object o = j.next();
				
				if(o instanceof ParsedHttpRequest)
				{
					req = (ParsedHttpRequest)o;
					
					// Search for a request that has the same path and host as pathReq
					// but a ticket greater than that of pathReq
					
					if(reachedCurrentReq == false)
					{
						if(req.ticket == pathReq.ticket)
						{
							reachedCurrentReq = true;
							continue;
						}
						else if(req.ticket < pathReq.ticket)
						{
							continue;
						}
						else
						{
							reachedCurrentReq = true;
						}
					}
					
					if(req.bypass == true)
					{
						continue;
					}
					
					if(pathReq.path.equalsIgnoreCase(req.path) == true
					    && pathReq.host.equalsIgnoreCase(req.host) == true)
					{
						return(req);
					}
				}
			}
		}
		return(null);
	}
 

    // starting at page, return the first page holding a non-bypassed request after pathReq
    // with the same path and host as pathReq; null if there is none
    private HttpPage locateNextPageWhereSamePathUsedInGET(HttpPage page, ParsedHttpRequest pathReq)
    {
        boolean reachedCurrentReq = false;
        boolean foundPage = false;
        for (Iterator i = pageList.iterator(); i.hasNext();){
        	HttpPage p = null;
        	Object oi = i.next();
        	if (!(oi instanceof HttpPage)) 
        		continue;
        	p = (HttpPage) oi;
        	if (p == page)
        		foundPage = true;
        	if (p.bypass || !foundPage)
        		continue;
        	for (Iterator j = p.reqresp.iterator(); j.hasNext();){
        		Object o = j.next();
        		if (o instanceof ParsedHttpRequest){
        			ParsedHttpRequest req = (ParsedHttpRequest) o; 
        			if (!reachedCurrentReq) {
        				if (req.ticket == pathReq.ticket) {
        					reachedCurrentReq = true;
        				}
        				continue;
        			}
        			if (req.bypass)
        				continue;
        			if (!pathReq.path.equalsIgnoreCase(req.path) || !pathReq.host.equalsIgnoreCase(req.host))
        				continue;
        			return p;
        		}
        	}
        }
        return null;
    }

    private String getLocationHeaderValue (ParsedHttpResponse resp) {
    	Iterator itrHdrName = resp.headerNames.iterator();
    	Iterator itrHdrValue = resp.headerValues.iterator();
    	while (itrHdrValue.hasNext()) {
    		String hdrValue = (String) itrHdrValue.next();
    		String hdrName = (String) itrHdrName.next();
    		if ( hdrName.equalsIgnoreCase("Location") ) 
    			return hdrValue;
    	}
		return null;
    }

    private ParsedHttpResponse getRespForReqOnPage(ParsedHttpRequest searchReq, HttpPage page, boolean ignoreBypass) {
    	for (Iterator j = page.reqresp.iterator(); j.hasNext();){
    		Object o = j.next();
    		if (o instanceof ParsedHttpRequest){
    			ParsedHttpRequest req = (ParsedHttpRequest) o; 
    			if (!ignoreBypass)
    				if (req.bypass)
    					continue;
    			if (req.ticket < searchReq.ticket)
    				continue;
    			while (j.hasNext()){
    				o = j.next();
    				if (o instanceof ParsedHttpResponse){
    					ParsedHttpResponse resp = (ParsedHttpResponse) o;
    					if (!ignoreBypass)
    						if (resp.bypass)
    							continue;
    					if (resp.connection != searchReq.connection)
    						continue;
    					return resp;
    				}
    			}
    		}
    	}
		return null;
    }

    // locate searchResp in p, then walk back to the nearest earlier request on the same connection
    private ParsedHttpRequest getReqForRespOnCurrentPage(ParsedHttpResponse searchResp, HttpPage p, boolean ignoreBypass) {
    	boolean foundResp = false;
    	ListIterator j = p.reqresp.listIterator();
    	while (j.hasNext()){
    		Object o = j.next();
    		if (!(o instanceof ParsedHttpResponse))
    			continue;
    		ParsedHttpResponse resp = (ParsedHttpResponse) o; 
			if (!ignoreBypass)
				if (resp.bypass)
					continue;
			if (resp.ticket == searchResp.ticket){
				foundResp = true;
				break;
			}
    	}
    	if (!foundResp)
    		return null;
    	while (true){
        	int ndx = j.previousIndex();
        	if (-1 == ndx)
        		break;
     		Object o = j.previous();
    		if (o instanceof ParsedHttpRequest){
    			ParsedHttpRequest req = (ParsedHttpRequest) o; 
    			if (!ignoreBypass)
    				if (req.bypass)
    					continue;
    			if (req.connection == searchResp.connection) {
        			return req;
    			}
    		}
    	}
    	return null;
    }

    // return the request for resp, and the page holding it, searching p and then the pages before p
    private PreviousPageCtl getReqForRespOnPage(ParsedHttpResponse resp, HttpPage p){
    	PreviousPageCtl ppc = new PreviousPageCtl();
    	if (p == null)
    		return null;
    	for (ListIterator j = p.reqresp.listIterator(p.reqresp.size()); j.hasPrevious();){
    		Object o = j.previous();
    		if (o instanceof ParsedHttpRequest){
    			ParsedHttpRequest req = (ParsedHttpRequest) o; 
    			if (req.ticket <= resp.ticket) {
    				if (req.connection == resp.connection) {
    					ppc.req = req;
    					ppc.page = p;
    					return ppc;
    				}
    			}
    		}
    	}
    	// not found within p, search the pages before p
    	ListIterator pi = pageList.listIterator(pageList.size());
    	HttpPage pp = null;
    	while (pi.hasPrevious()){
    		Object o = pi.previous();
    		if (!(o instanceof HttpPage))
    			continue;
    		pp = (HttpPage) o;
    		if (pp.bypass)
    			continue;
    		if (p == pp)
    			break;
    		else
    			pp = null;
    	}
    	if (pp != null){
    		while (pi.hasPrevious()){
    			Object o = pi.previous();
        		// Entries before p that are not pages are skipped.
        		if (!(o instanceof HttpPage))
        			continue;
        		pp = (HttpPage) o;
        		if (pp.bypass)
        			continue;
        		for (ListIterator j = pp.reqresp.listIterator(pp.reqresp.size()); j.hasPrevious();){
        			Object op = j.previous();
        			if (op instanceof ParsedHttpRequest){
        				ParsedHttpRequest req = (ParsedHttpRequest) op; 
        				if (req.bypass)
        					continue;
        				if (req.connection == resp.connection){
        					ppc.req = req;
        					ppc.page = pp;
        					return ppc;
        				}
        			}
        		}
    		}
    	}
    	return null;
    }

    private void httpRecInfoStart(XElement element) throws TestgenException {
    // check for an empty collection
        XElements children = element.getElements();
        if (children.size() == 0) {
            throw new TestgenException(HttpPlugin.getResourceString("RPHG0007E_REQUEST_NO_DATA"));
        }
        while (children.hasMoreElements()) { 
            XElement dataNode = children.next();
            String name = dataNode.getName();
            if (name.equalsIgnoreCase("proxyaddress")) { 
            	((HttpRecInfo) proxyList.get(0)).proxyAddress = getTrimmedText(dataNode);
            	((HttpRecInfo) proxyList.get(0)).type = Proxy.Type.HTTP;
            } else 
            	if (name.equalsIgnoreCase("proxyport")) {
   					((HttpRecInfo)proxyList.get(0)).proxyPort = getTrimmedText(dataNode);
   					((HttpRecInfo)proxyList.get(0)).type = Proxy.Type.HTTP; 
            	} else
                	if (name.equalsIgnoreCase("sslproxyaddress")) {
                    	((HttpRecInfo) proxyList.get(0)).sslproxyAddress = getTrimmedText(dataNode);
                    	((HttpRecInfo) proxyList.get(0)).type = Proxy.Type.HTTP;
                    } else 
                    	if (name.equalsIgnoreCase("sslproxyport")) {
           					((HttpRecInfo)proxyList.get(0)).sslproxyPort = getTrimmedText(dataNode);
           					((HttpRecInfo)proxyList.get(0)).type = Proxy.Type.HTTP; 
                    	} else	   
            	   if (name.equalsIgnoreCase("recorderversion")) {
            		   ((HttpRecInfo) proxyList.get(0)).ver = getTrimmedText(dataNode);
            	       StringTokenizer tokenizer = new StringTokenizer(((HttpRecInfo) proxyList.get(0)).ver, ".");
            		   ((HttpRecInfo) proxyList.get(0)).recorderVersion = 0;
            	       while (tokenizer.hasMoreTokens()) {
            	    	   ((HttpRecInfo) proxyList.get(0)).recorderVersion = ((HttpRecInfo) proxyList.get(0)).recorderVersion * 1000 + new Long(tokenizer.nextToken()).longValue();
            	       }
            	       if (((HttpRecInfo) proxyList.get(0)).recorderVersion > recWithConnects) {
            	    	   hasConnectResponses = true;
            	       }
             }
        } 
    	return;
    }
    
    private void httpRecInfoProxy (XElement element) throws TestgenException {
        // check for an empty collection
    	String type = null;
    	String address = null;
    	String port = null;
    	String number = "-1";
        XElements children = element.getElements();
        if (children.size() == 0) {
            throw new TestgenException(HttpPlugin.getResourceString("RPHG0007E_REQUEST_NO_DATA"));
        }
        while (children.hasMoreElements()) { 
            XElement dataNode = children.next();
            String name = dataNode.getName();
            if (name.equalsIgnoreCase("ProxyAddress")) { 
            	address = getTrimmedText(dataNode);
            } else 
            	if (name.equalsIgnoreCase("ProxyPort")) {
            		port = getTrimmedText(dataNode);
            	} else
            		if (name.equalsIgnoreCase("ProxyType")) {
            			type = getTrimmedText(dataNode);
            		} else
            			   if (name.equalsIgnoreCase("ProxyNumber")) {
            				   number = getTrimmedText(dataNode);
            			   }
        }
    	int proxyNum = (Integer.valueOf(number)).intValue();
    	while (proxyCounter < proxyNum) {
   			proxyList.add(new HttpRecInfo());
   			proxyCounter++;
   			
   		}
   		((HttpRecInfo)proxyList.get(proxyNum)).proxyAddress = address;
   		((HttpRecInfo)proxyList.get(proxyNum)).proxyPort = port;
		((HttpRecInfo)proxyList.get(proxyNum)).type = type.equals("DIRECT") ? Proxy.Type.DIRECT : Proxy.Type.HTTP;
    	return;
    	
    }
    
   
    
    private void httpRecInfoConnect (XElement element) {    	
    	HttpConnection httpConn = (HttpConnection) connectionMap.get(new String(element.getAttributeValue("connectionNumber")));
    	if (httpConn == null) {
    		httpConn = new HttpConnection();
    		httpConn.connectionNumber = new String (element.getAttributeValue("connectionNumber"));
    		httpConn.timeClientConnect = Integer.parseInt(element.getAttributeValue("timestamp"));
    		connectionMap.put(httpConn.connectionNumber, httpConn);
    	} else
    		httpConn.timeClientConnect = Integer.parseInt(element.getAttributeValue("timestamp"));
    }
    
    private void httpRecInfoError(XElement element) throws TestgenException {
    	String message = null;
        // check for an empty collection
        XElements children = element.getElements();
        if (children.size() == 0) {
            throw new TestgenException(HttpPlugin.getResourceString("RPHG0007E_REQUEST_NO_DATA"));
        }
        while (children.hasMoreElements()) { 
            XElement dataNode = children.next();
            String name = dataNode.getName();
            if (name.equalsIgnoreCase("message")){ 
            	message = getTrimmedText(dataNode);
	            if ( -1 != message.indexOf("Broken pipe")) {
	            	StringTokenizer tokenizer = new StringTokenizer (message);
	            	while (tokenizer.hasMoreTokens()) {
	            		String tok = tokenizer.nextToken();
	            		if (tok.equalsIgnoreCase("connection")) {
	            			break;
	            		}
	            	}
	            	if (tokenizer.hasMoreTokens()){
	            		String sConnectionNum = tokenizer.nextToken();
	            		int iConnectionNum = -1;
	            		try {
	            			iConnectionNum = Integer.parseInt(sConnectionNum);
	            		} catch (NumberFormatException nfe) {};
	            		if (-1 != iConnectionNum){
	            			HttpRecError httpRE = new HttpRecError();            			
	            			httpRE.connectionNumber = sConnectionNum;	            			
	            			recErrorMap.put(httpRE.connectionNumber, httpRE);
	            			pdLog.log(httpPlugin, "RPHG0006E_RECORDER_ERROR", 49, new String[] {sConnectionNum,message});
	            			TestgenStatusReporter.setWarnUser(false);
	            		}
	            	}
	            }
	        }
        }
        return;
    }

    private String getAnnotatedMessage(XElement element) throws TestgenException { 
    	String message = null;
        // check for an empty collection
        XElements children = element.getElements();
        if (children.size() == 0) {
            throw new TestgenException(HttpPlugin.getResourceString("RPHG0007E_REQUEST_NO_DATA"));
        }
        while (children.hasMoreElements()) { 
            XElement dataNode = children.next();
            String name = dataNode.getName();
            if (name.equalsIgnoreCase("message")){ 
            	message = getTrimmedText(dataNode);
            	byte [] ba = (byte[]) null;
            	try {
           			ba = Base64.decode(message);
           			message = new String(ba, "UTF8");
            	} catch (IOException ioe)  {
            		throw new TestgenException(ioe.getMessage());
            	}
           }
        }
        if (message == null)
        	message = "***No Message found in Comment***";
        return message;
    }

    private byte [] getAnnotatedData(XElement element) throws TestgenException { 
    	String data = null;
    	byte [] ba = (byte[]) null;
        // check for an empty collection
        XElements children = element.getElements();
        if (children.size() == 0) {
            throw new TestgenException(HttpPlugin.getResourceString("RPHG0007E_REQUEST_NO_DATA"));
        }
        while (children.hasMoreElements()) { 
            XElement dataNode = children.next();
            String name = dataNode.getName();
            if (name.equalsIgnoreCase("data")){ 
            	data = getTrimmedText(dataNode);
            	ba = Base64.decode(data);
           }
        }
        return ba;
    }

    private String getAnnotatedName(XElement element) throws TestgenException { 
    	String name = null;
        // check for an empty collection
        XElements children = element.getElements();
        if (children.size() == 0) {
            throw new TestgenException(HttpPlugin.getResourceString("RPHG0007E_REQUEST_NO_DATA"));
        }
        while (children.hasMoreElements()) { 
            XElement dataNode = children.next();
            String ename = dataNode.getName();
            if (ename.equalsIgnoreCase("name")){ 
            	name = getTrimmedText(dataNode);
            	byte [] ba = (byte[]) null;
            	try { 
            		ba = Base64.decode(name);
            		name = new String(ba, getAnnotateCode(element));
            	}	catch (IOException ioe) {
            		throw new TestgenException(ioe.getMessage());
            	}
            }
        }
        return name;
    }

    private boolean getAnnotateTestIgnore(XElement element){ 
    	String name = element.getAttributeValue("ignore");
    	if (name != null  && name.equalsIgnoreCase("true"))
    		return true;
    	return false;
    }

    private String getAnnotateCode(XElement element){ 
    	String name = element.getAttributeValue("code");
    	if (name != null)
    		return name;
    	return "UTF8";
    }

    private void httpRecInfoInformation   (XElement element) throws TestgenException {
    	String message = null;
        // check for an empty collection
        XElements children = element.getElements();
        if (children.size() == 0) {
            throw new TestgenException(HttpPlugin.getResourceString("RPHG0007E_REQUEST_NO_DATA"));
        }
        while (children.hasMoreElements()) { 
            XElement dataNode = children.next();
            String name = dataNode.getName();
            if (name.equalsIgnoreCase("message")){ 
            	message = getTrimmedText(dataNode);
	            if ( -1 != message.indexOf("ient Connected,") ) {
	            	StringTokenizer tokenizer = new StringTokenizer (message);
	            	while (tokenizer.hasMoreTokens()) {
	            		String tok = tokenizer.nextToken();
	            		if (tok.equalsIgnoreCase("connection")) {
	            			break;
	            		}
	            	}
	            	if (tokenizer.hasMoreTokens()){
	            		String sConnectionNum = tokenizer.nextToken();
	            		int iConnectionNum = -1;
	            		try {
	            			iConnectionNum = Integer.parseInt(sConnectionNum);
	            		} catch (NumberFormatException nfe) {};
	            		if (-1 != iConnectionNum){
	            	    	HttpConnection httpConn = new HttpConnection();
	            	    	httpConn.connectionNumber = sConnectionNum;
	            	    	httpConn.timeClientConnect = Integer.parseInt(element.getAttributeValue("timestamp"));
	            	    	connectionMap.put(sConnectionNum, httpConn);
	            		}
	            	}
	            }
	        }
        }
        return;
    }
    
    private void httpConnection(XElement element) throws TestgenException {
        if (element.getAttributeValue("type").equalsIgnoreCase("OPEN")) {
            // check for an empty collection
        	
            XElements children = element.getElements();
            if (children.size() == 0) {
                throw new TestgenException(HttpPlugin.getResourceString("RPHG0007E_REQUEST_NO_DATA"));
            }
        	HttpConnection httpConn = (HttpConnection) connectionMap.get(new String(element.getAttributeValue("connectionNumber")));
        	httpConn.timeFCS = Integer.parseInt(element.getAttributeValue("timestamp"));
            while (children.hasMoreElements()) { 
                XElement dataNode = children.next();
                String name = dataNode.getName();
                if (name.equalsIgnoreCase("servername")) { 
                	httpConn.servername = getTrimmedText(dataNode);
                } else 
                	if (name.equalsIgnoreCase("port")) {
                		httpConn.port = getTrimmedText(dataNode);
                	} else  
                    	if (name.equalsIgnoreCase("clientInetAddress")) {
                    		httpConn.clientInetAddress = getTrimmedText(dataNode);
                    	} else  
                        	if (name.equalsIgnoreCase("clientPort")) {
                        		httpConn.clientPort = getTrimmedText(dataNode);
                        	} else  
                            	if (name.equalsIgnoreCase("cipherSuite")) {
                            		httpConn.cipherSuite = getTrimmedText(dataNode);
                            	} else  
                                  if (name.equalsIgnoreCase("protocol")) {
                                  	  httpConn.protocol = getTrimmedText(dataNode);
                                      if (  (((HttpRecInfo) proxyList.get(0)).ver)  == null)
                                    	  continue;
                                	  StringTokenizer tokenizer = new StringTokenizer(((HttpRecInfo)proxyList.get(0)).ver, ".");
                                	  if (tokenizer.hasMoreTokens()) {
                                		  String vMajor = tokenizer.nextToken();
                                		  // The major part is compared as a number and the minor
                                		  // part as a string. For example, "3.2" forces SSLv3 and "4.0"
                                		  // keeps the recorded protocol.
                                		  int ret = Integer.compare(Integer.parseInt(vMajor), 4);
                                		  if (ret < 0) {
                                			  if (tokenizer.hasMoreTokens()) {
                                				  String vMinor = tokenizer.nextToken();
                                				  ret = vMinor.compareTo("3");
                                				  if (ret < 0) {
                                					  httpConn.protocol = "SSLv3";
                                				  }
                                			  }
                                		  }
                                	  }
                                  } else
                                      if (name.equalsIgnoreCase("ProxyNumber")) {
                                      	  int pxy = (Integer.valueOf(getTrimmedText(dataNode))).intValue();
                                      	  httpConn.setProxyNumber(pxy);
                                      	  if (((HttpRecInfo)proxyList.get(pxy)).type != Proxy.Type.DIRECT){
                                      	  	httpConn.proxyHost = ((HttpRecInfo)proxyList.get(pxy)).proxyAddress;
                                      	  	httpConn.proxyPort = Integer.parseInt(((HttpRecInfo)proxyList.get(pxy)).proxyPort);
                                      	  }   	  
                                      };
            }
            if (httpConn.port == null)
            	httpConn.port = "80";
   		HttpRecError httpRE = (HttpRecError) recErrorMap.get(new String (httpConn.connectionNumber));
    		if (httpRE != null) {
    			httpConn.isQuestionable = true;
    		}
        } else if (element.getAttributeValue("type").equalsIgnoreCase("CLOSE")) {
        	HttpConnection httpConn = (HttpConnection) connectionMap.get(new String(element.getAttributeValue("connectionNumber")));
        	httpConn.timeClose = Integer.parseInt(element.getAttributeValue("timestamp"));
        }
    }
    private String getTrimmedText(XElement dataNode) {
    	String theText = "";
    	if (dataNode != null && (theText = dataNode.getTextString()) != null) {
    		return theText.trim();
    	}
    	return "";
    }
    private void httpRequest(XElement element) throws TestgenException {

        String htype = element.getAttributeValue("type"); 
        // check for an empty collection
        XElements children = element.getElements();
        if (children.size() == 0) {
            throw new TestgenException(HttpPlugin.getResourceString("RPHG0007E_REQUEST_NO_DATA"));
        }   

         // start a new request
        currentHttpRequest = new ParsedHttpRequest(); 
        currentHttpRequest.connection = Integer.parseInt(element.getAttributeValue("connectionNumber"));
        currentHttpRequest.ticket = Integer.parseInt(element.getAttributeValue("ticket"));
        if (htype.equalsIgnoreCase("HTTPS")) {
        	currentHttpRequest.isSSL = true;
        }
        while (children.hasMoreElements()) { 
            XElement dataNode = children.next();

            if (dataNode.getBypassFlag()) continue;

            String type = dataNode.getAttributeValue("type"); 
            if (type == null) {
                throw new TestgenException(HttpPlugin.getResourceString("RPHG0011E_REQUEST_NO_TYPE_ATT"), null);
            }
            if (type.equals("HTTPMESSAGE")) { 
               httpRequestMessage(dataNode);
            } else if (type.equals("HTTPCONTENT") || type.equals("HTTPDATA")) { 
               httpRequestContent(dataNode);
            }
        }

    }

	private void httpRequestMessage(XElement element) throws TestgenException {

		// Get the encoding
		String encoding = element.getAttributeValue("encoding");
		if (encoding == null)
			throw new TestgenException(HttpPlugin.getResourceString("RPHG0012E_DATA_NO_ENCODING_ATT"), null);

		// Get the content
		if (element.getText() == null)
			throw new TestgenException(HttpPlugin.getResourceString("RPHG0013E_DATA_NO_CONTENT"), null);
		String cdata = element.getText().getString();

		// Decode the first line of the request
		StringTokenizer tokenizer = new StringTokenizer(cdata);
		currentHttpRequest.method = tokenizer.nextToken();
		String urn = tokenizer.nextToken(); // The uri
		currentHttpRequest.path = urn;
		String version;
		if (encoding.equalsIgnoreCase("ASCIIFY"))
			version = new String(Asciify.deAsciify(tokenizer.nextToken()));
		else
			version = tokenizer.nextToken();
		version = version.trim();
		currentHttpRequest.version = version.substring(version.indexOf('/') + 1, version.length());

		// See if this is a proxy or non-proxy request
		Object connKey = new String(Integer.toString(currentHttpRequest.connection));
		HttpConnection conn = (HttpConnection) connectionMap.get(connKey);
		int proxyIndex;
		if (
		// check to make sure we are in a proxy connection
		(conn != null) && (proxyIndex = conn.getProxyNumber()) >= 0
				// check if this request is for the proxy, or the server
				&& ((conn.servername == null)
						|| (((conn.servername.equalsIgnoreCase(((HttpRecInfo) proxyList.get(proxyIndex)).proxyAddress))
								|| (conn.servername.equalsIgnoreCase(((HttpRecInfo) proxyList.get(proxyIndex)).sslproxyAddress)))
								// and check the type of proxy registry connection
								&& !(((HttpRecInfo) proxyList.get(proxyIndex)).type == Proxy.Type.DIRECT)))) {
			if (currentHttpRequest.method.equalsIgnoreCase("CONNECT")) {

				String[] sarray = urn.split(":"); // Will select the string upto the : symbol
				String secHost = sarray[0];
				String secport = "443"; // default
				if (sarray.length > 1)
					secport = sarray[1];
				conn.servername = secHost;
				conn.port = secport;
			} else {
				// the http uri for Proxy connections looks like this ... http://host:port/url
				// e.g. http://www.example.example:80/us/
				String[] slash_array = urn.split("/");
				if (slash_array.length > 2) {
					String unsecHost = slash_array[2]; // slash array [1] should be "" because of the leading slash
					String unsecPort = "80"; // default
					String[] colon_array = unsecHost.split(":");
					if (colon_array.length > 1) {
						String unsecPort2 = colon_array[1];
						unsecHost = colon_array[0];
						try {
							Integer.parseInt(unsecPort2);
							unsecPort = unsecPort2;
						} catch (Exception e) {
						} // ignore if integer conversion fails
					}
					conn.servername = unsecHost;
					conn.port = unsecPort;
				}
			}
		}

		// Parse all the header fields
		tokenizer = new StringTokenizer(cdata, "\n");
		ParsedHttpRequestHeader hdr = new ParsedHttpRequestHeader();

		urn = tokenizer.nextToken(); // Skip the first line
		if (!System.getProperty("JUNIT_RUNNING", "false").equalsIgnoreCase("false")) {
			currentHttpRequest.headerNames.add("Ticket");
			currentHttpRequest.headerValues.add(Integer.toString(currentHttpRequest.ticket));
			currentHttpRequest.headerNames.add("ConnNumber");
			currentHttpRequest.headerValues.add(Integer.toString(currentHttpRequest.connection));
		}

		String tok = null;
		String tok2 = null;
		while ((tok2 != null) || tokenizer.hasMoreTokens()) {
			if (tok2 != null)
				tok = tok2;
			else {
				if (encoding.equalsIgnoreCase("ASCIIFY"))
					tok = new String(Asciify.deAsciify(tokenizer.nextToken()));
				else
					tok = tokenizer.nextToken();
			}

			tok2 = null;

			// A header field might continue on following lines that start with a tab or space;
			// such lines are appended to the previous header line
			if (tokenizer.hasMoreTokens()) {
				tok2 = tokenizer.nextToken();
				if ("\t ".contains(tok2.substring(0, 1))) {
					tok2 = tok.trim() + tok2;
					continue;
				}
			}
			tok = tok.trim();
			// Skip empty header line
			if (tok.length() == 0)
				continue;

			hdr.value = tok.substring(tok.indexOf(":") + 1, tok.length()).trim(); // FIRST instance of :
			StringTokenizer headerTokenizer = new StringTokenizer(tok, ":");
			hdr.name = headerTokenizer.nextToken().trim();

			// Keep some values
			if (hdr.name.equalsIgnoreCase("Host")) {
				try {
					URL url = new URL("http://" + hdr.value);
					currentHttpRequest.host = url.getHost().trim();
					currentHttpRequest.port = url.getPort();
				} catch (MalformedURLException e) {
					pdLog.log(httpPlugin, "RPHG1036W_EXCEP_URL_HOST_HDR", 49,
							new String[] { e.getMessage(), hdr.value });
					TestgenStatusReporter.setWarnUser(false);
				} // try

				currentHttpRequest.headerNames.add(hdr.name);
				currentHttpRequest.headerValues.add(hdr.value);
			} else if (hdr.name.equalsIgnoreCase("Authorization")) {
				StringTokenizer t = new StringTokenizer(hdr.value);
				String authType = t.nextToken();
				if (authType.equalsIgnoreCase("Basic")) {
					currentHttpRequest.BasicAuth = true;
					String goo = t.nextToken();
					byte[] decodedBA = (byte[]) null;
					try {
						decodedBA = Base64.decode(goo);
						String s = new String(decodedBA, "UTF8");
						t = new StringTokenizer(s, ":");
					} catch (IOException e) {
						throw new TestgenException(e.getMessage());
					} // try
					if (t.hasMoreTokens()) {
						currentHttpRequest.BasicAuthUID = t.nextToken();
						if (t.hasMoreTokens())
							currentHttpRequest.BasicAuthPWD = t.nextToken();
					}
				} // if
				else if (authType.equalsIgnoreCase("NTLM")) {
					currentHttpRequest.isTypeNTLMAuth = true;
					currentHttpRequest.Salvo = t.nextToken();
				} else if (authType.equalsIgnoreCase("Negotiate")) {
					currentHttpRequest.Salvo = t.nextToken();
					currentHttpRequest.isSalvoNegotiate = true;
					if (currentHttpRequest.Salvo.startsWith("TlRMTVNT"))
						currentHttpRequest.isTypeNTLMAuth = true;
					else
						currentHttpRequest.isTypeKerberosNegotiate = true;
				}

				currentHttpRequest.headerNames.add(hdr.name);
				currentHttpRequest.headerValues.add(hdr.value);

			} else if (hdr.name.equalsIgnoreCase("Proxy-Authorization")) {
				StringTokenizer t = new StringTokenizer(hdr.value);
				String authType = t.nextToken();
				if (authType.equalsIgnoreCase("Basic")) {
					currentHttpRequest.ProxyBasicAuth = true;
					String goo = t.nextToken();
					byte[] decodedBA = (byte[]) null;
					try {
						decodedBA = Base64.decode(goo);
						String s = new String(decodedBA, "UTF8");
						t = new StringTokenizer(s, ":");
					} catch (IOException e) {
						throw new TestgenException(e.getMessage());
					} // try
					if (t.hasMoreTokens()) {
						currentHttpRequest.ProxyBasicAuthUID = t.nextToken();
						if (t.hasMoreTokens())
							currentHttpRequest.ProxyBasicAuthPWD = t.nextToken();
					}
				} // if
				else if (authType.equalsIgnoreCase("NTLM") || authType.equalsIgnoreCase("Negotiate")) {
					currentHttpRequest.ProxyNTLMAuth = true;
					currentHttpRequest.ProxyNTLMSalvo = t.nextToken();
				}
				currentHttpRequest.headerNames.add(hdr.name);
				currentHttpRequest.headerValues.add(hdr.value);
			} else if (hdr.name.equalsIgnoreCase("Content-Type")) {
				StringTokenizer t = new StringTokenizer(hdr.value);
				if (t.hasMoreTokens()) {
					String ct = t.nextToken();
					if (ct.equalsIgnoreCase("application/x-www-form-urlencoded"))
						currentHttpRequest.URLEncoded = true;
					currentHttpRequest.headerNames.add(hdr.name);
					currentHttpRequest.headerValues.add(hdr.value);
				}
			} else {
				currentHttpRequest.headerNames.add(hdr.name);
				currentHttpRequest.headerValues.add(hdr.value);
			} // if

		} // while

	}
 // httpRequestMessage

	private void httpRequestContent(XElement element) throws TestgenException {
		// Get the content
		String content = element.getTextString();
		if (content == null) {
			byte[] ba = element.getText().getByteArray();
			if (ba.length == 0)
				throw new TestgenException(HttpPlugin.getResourceString("RPHG0013E_DATA_NO_CONTENT"), null);
		}
		RequestContent rc = new RequestContent(element, currentHttpRequest);

		// Append the new content
		if (currentHttpRequest != null && currentHttpRequest.body != null) {
			int len1 = currentHttpRequest.body.length;
			int len2 = rc.getContent().length;
			int len3 = len1 + len2;
			byte[] ba = new byte[len3];
			byte[] hold = rc.getContent();
			int i, j;
			for (i = 0; i < len1; i++)
				ba[i] = currentHttpRequest.body[i];
			for (i = len1, j = 0; i < len3; i++, j++)
				ba[i] = hold[j];
			currentHttpRequest.body = ba;
		} else
			currentHttpRequest.body = rc.getContent();

		currentHttpRequest.charset = rc.getCharset();
		currentHttpRequest.littleCharset = rc.getLittleCharset();
	}
 // httpRequestContent

	private void httpResponse(XElement element, int passNum) throws TestgenException {
		XElements children = element.getElements();
		if (children.size() == 0)
			throw new TestgenException(HttpPlugin.getResourceString("RPHG0014E_RESPONSE_NO_DATA"), null);
		currentHttpResponse = new ParsedHttpResponse();
		currentHttpResponse.connection = Integer.parseInt(element.getAttributeValue("connectionNumber"));
		currentHttpResponse.ticket = Integer.parseInt(element.getAttributeValue("ticket"));

		while (children.hasMoreElements()) {
			XElement dataNode = children.next();
			if (dataNode.getBypassFlag())
				continue;

			String type = dataNode.getAttributeValue("type");
			if (type == null)
				throw new TestgenException(HttpPlugin.getResourceString("RPHG0015E_RESPONSE_NO_TYPE_ATT"), null);

			if (type.equals("HTTPMESSAGE")) {
				httpResponseMessage(dataNode, passNum);
			} else if (type.equals("HTTPCONTENT") || type.equals("HTTPDATA"))
			{
				httpResponseContent(dataNode, passNum);
			}
		}
	}
 // httpResponse

	/**
	 * This method will parse the HTTP Response Message
	 * 
	 * @param element
	 * @param passNum
	 * @throws TestgenException
	 */
	private void httpResponseMessage(XElement element, int passNum) throws TestgenException {
		currentHttpResponse.reasonPhrase = "";
		// Get the encoding
		String encoding = element.getAttributeValue("encoding");
		if (encoding == null)
			throw new TestgenException(HttpPlugin.getResourceString("RPHG0012E_DATA_NO_ENCODING_ATT"), null);
		// Get the content
		if (element.getText() == null)
			throw new TestgenException(HttpPlugin.getResourceString("RPHG0013E_DATA_NO_CONTENT"), null);
		String cdata = element.getText().getString().trim();

		if (!cdata.startsWith("HTTP/")) {
			pdLog.log(httpPlugin, "RPHG1239W_RESP_NO_STATUS", 49,
					new String[] { element.getAttributeValue("ticket") });
			currentHttpResponse.reasonPhrase = "MISSING RESPONSE";
			currentHttpResponse.statusCode = 200; // default to 200 when status is missing in the response message
			TestgenStatusReporter.setWarnUser(false);
			return;
		}

		// Decode the first line of the response containing the status code
		int statusCode = 200; // default value
		try {
			StringTokenizer tokenizer = new StringTokenizer(cdata);
			String resp = tokenizer.nextToken("\r\n");
			StringTokenizer token2 = new StringTokenizer(resp);
			String sc = null;
			token2.nextToken();
			try {
				sc = token2.nextToken();
				statusCode = Integer.parseInt(sc);
			} catch (Throwable t) {
				currentHttpResponse.reasonPhrase = "MISSING STATUS CODE";
				statusCode = 200; // default to 200 when status is missing in the response message
			}
		} catch (Throwable t) {
			currentHttpResponse.reasonPhrase = "MALFORMED STATUS CODE";
			statusCode = 200; // default to 200 when status is missing in the response message
		}
		currentHttpResponse.statusCode = statusCode;

		// Determine whether response page boundary due to max think time
		if (!invalidPageDelimiterResponse(currentHttpResponse.statusCode))
			currentHttpResponse.causedPageBoundaryDueToMaxThink = element.getParentElement()
					.getPageBoundaryDueToMaxThinkFlag();

		// See if this is a "304 - Not Modified" response AND if a page has been revisited.
		// If so, then read the page title from the URI cache
		if (currentHttpResponse.statusCode == 304 && possiblePageRevisit(element.getParentElement())) {
			HttpPage page = getPageWithTicket(currentHttpResponse.ticket);
			if (page != null && page.phr == null) {
				// get the URI from the request, find it in the uri cache, and get the title
				XElement req = getReqForResp(element.getParentElement());
				httpRequest(req);
				String uri = currentHttpRequest.path;
				pageTitleEntry pteURI = null;
				if ((pteURI = isUriInCache(uri)) != null) {
					page.title = pteURI.title;
					page.phr = currentHttpResponse;
				}
			}
		}

		// Decode the version and the reason phrase
		StringTokenizer tokenizer = new StringTokenizer(cdata, "\n");
		String s = new String(Asciify.deAsciify(tokenizer.nextToken()));
		tokenizer = new StringTokenizer(s);
		s = tokenizer.nextToken();
		StringTokenizer tokenizer2 = new StringTokenizer(s, "/");
		tokenizer2.nextToken();
		currentHttpResponse.version = tokenizer2.nextToken();
		if (currentHttpResponse.reasonPhrase.length() == 0) {
			if (tokenizer.hasMoreTokens())
				tokenizer.nextToken();
			while (tokenizer.hasMoreTokens()) {
				s = tokenizer.nextToken();
				if (currentHttpResponse.reasonPhrase.length() != 0)
					currentHttpResponse.reasonPhrase = currentHttpResponse.reasonPhrase.concat(" ");
				currentHttpResponse.reasonPhrase = currentHttpResponse.reasonPhrase.concat(s);
			} // while
		} // if
		parseResponseHeaders(cdata);
	}
 // httpResponseMessage

	/**
	 * This method will parse the Response Headers
	 * 
	 * @param cdata
	 */
	public void parseResponseHeaders(String cdata) {
		// Parse all the header fields
		StringTokenizer tokenizer = new StringTokenizer(cdata, "\n");
		ParsedHttpRequestHeader hdr = new ParsedHttpRequestHeader();
		tokenizer.nextToken();

		if (!System.getProperty("JUNIT_RUNNING", "false").equalsIgnoreCase("false")) {
			currentHttpResponse.headerNames.add("Ticket");
			currentHttpResponse.headerValues.add(Integer.toString(currentHttpResponse.ticket));
			currentHttpResponse.headerNames.add("ConnNumber");
			currentHttpResponse.headerValues.add(Integer.toString(currentHttpResponse.connection));
		}
		// Parse all the header fields
		String tok = null;
		String tok2 = null;
		while ((tok2 != null) || tokenizer.hasMoreTokens()) {
			if (tok2 != null)
				tok = tok2;
			else {
				tok = tokenizer.nextToken();
			}

			tok2 = null;
			if (tokenizer.hasMoreTokens()) {
				tok2 = tokenizer.nextToken();
				if ("\t ".contains(tok2.substring(0, 1))) {
					tok2 = tok.trim() + tok2;
					continue;
				}
			}

			hdr.value = tok.substring(tok.indexOf(":") + 1, tok.length()).trim(); // FIRST instance of :
			StringTokenizer headerTokenizer = new StringTokenizer(tok, ":");
			hdr.name = headerTokenizer.nextToken().trim();

			currentHttpResponse.headerNames.add(hdr.name);
			currentHttpResponse.headerValues.add(hdr.value);

			// Keep some values
			if (hdr.name.equalsIgnoreCase("Content-Type")) {
				String s1 = hdr.value.toLowerCase();
				if (s1.regionMatches(0, "text/html", 0, 9))
					currentHttpResponse.contentType = 1;
				else if (s1.regionMatches(0, "text/css", 0, 8))
					currentHttpResponse.contentType = 4;
				else if (s1.regionMatches(0, "text/xml", 0, 8))
					currentHttpResponse.contentType = 8;
				else if (s1.regionMatches(0, "text/json", 0, 9))
					currentHttpResponse.contentType = 9;
				else if (s1.regionMatches(0, "text/", 0, 5))
					currentHttpResponse.contentType = 7;
				else if (s1.regionMatches(0, "image/gif", 0, 9))
					currentHttpResponse.contentType = 2;
				else if (s1.regionMatches(0, "image/jpeg", 0, 10))
					currentHttpResponse.contentType = 3;
				else if (s1.regionMatches(0, "application/x-javascript", 0, 24))
					currentHttpResponse.contentType = 5;
				else if (s1.regionMatches(0, "application/octet-stream", 0, 24))
					currentHttpResponse.contentType = 6;
				else
					currentHttpResponse.contentType = -1;
			} else if (hdr.name.equalsIgnoreCase("WWW-Authenticate") && hdr.value != null && hdr.value.length() > 0) {
				StringTokenizer t = new StringTokenizer(hdr.value);
				String authType = t.nextToken();
				if (authType.equalsIgnoreCase("OAuth")) {
					currentHttpResponse.isTypeOAuth = true;
					continue;
				} else if (authType.equalsIgnoreCase("Basic")) {
					currentHttpResponse.BasicAuth = true;
					// Parse the realm
					// realm="example"
					t = new StringTokenizer(hdr.value, "=");
					String realm = t.nextToken();
					if (t.hasMoreTokens()) {
						realm = t.nextToken();
						realm = realm.replace('"', ' ').trim();
						currentHttpResponse.BasicAuthRealm = realm;
					}
				} // if
				else if (authType.equalsIgnoreCase("NTLM")) {
					currentHttpResponse.isTypeNTLMAuth = true;
					if (t.hasMoreTokens())
						currentHttpResponse.Salvo = t.nextToken();
				} else if (authType.equalsIgnoreCase("Negotiate")) {
					currentHttpResponse.isTypeKerberosNegotiate = true;
					if (t.hasMoreTokens()) {
						currentHttpResponse.Salvo = t.nextToken();
						if (currentHttpResponse.Salvo.startsWith("TlRMTVNT")) {
							currentHttpResponse.isTypeNTLMAuth = true;
							currentHttpResponse.isTypeKerberosNegotiate = false;
						}
					}
				} else
					continue;
			} else if (hdr.name.equalsIgnoreCase("Proxy-Authenticate")) {
				StringTokenizer t = new StringTokenizer(hdr.value);
				String authType = t.nextToken();
				if (authType.equalsIgnoreCase("Basic")) {
					currentHttpResponse.ProxyBasicAuth = true;
					// Parse the realm
					// realm="example"
					t = new StringTokenizer(hdr.value, "=");
					String realm = t.nextToken();
					if (t.hasMoreTokens()) {
						realm = t.nextToken();
						realm = realm.replace('"', ' ').trim();
						currentHttpResponse.ProxyBasicAuthRealm = realm;
					}
				} // if
				else if ((authType.equalsIgnoreCase("NTLM")) || (authType.equalsIgnoreCase("Negotiate"))) {
					currentHttpResponse.ProxyNTLMAuth = true;
					if (t.hasMoreTokens())
						currentHttpResponse.ProxyNTLMSalvo = t.nextToken();
				} else
					continue;
			}
		} // while
	}

	private void httpResponseContent(XElement element, int passNum) throws TestgenException
	{
		if (ignoreResponse(currentHttpResponse.statusCode))
			return;
		if (passNum < 2)
			return;
		
		ResponseContent rc = null;
		try
		{
			rc = new ResponseContent(element, currentHttpResponse);
		}
		catch (TestgenException e)
		{
			pdLog.log(httpPlugin, "RPHG3002I_EXCEP", 69, new String[] { e.toString() }, e);
			return;
		}
		currentHttpResponse.body.append(rc.getContent());
		currentHttpResponse.setBABody(rc.getBAContent());
		currentHttpResponse.contentLength = rc.getContentLength();
		currentHttpResponse.charset = rc.getCharset();
		
		if (redirectResponse(currentHttpResponse.statusCode))
		{
			currentHttpResponse.possiblePageTitle = null;
			return;
		}

		currentHttpResponse.possiblePageTitle = rc.getTitle();
		if (currentHttpResponse.causedPageBoundaryDueToMaxThink || !invalidPageDelimiterResponse(currentHttpResponse.statusCode))
		{
			String title = currentHttpResponse.possiblePageTitle;
			boolean titleWasNull = false;

			if (title == null)
			{ // expects html so lets make sure the data is not binary
				if (!checkForHTMLOrJSONorXML(currentHttpResponse.contentType))
					return;
				if (HTTPUtil.isBinary(currentHttpResponse.getStringBody()))
				{ // if we think all this data looks like HTML or JSON but it appears to be binary
					currentHttpResponse.contentType = 6;	// just set this back to other so it will
					return;		// not be recorded as html
				}
			}
			HttpPage page = getPageWithTicket(currentHttpResponse.ticket);
			if (page == null)
				return;
			if (page.titleManufactured && title != null)
			{
				page.titleManufactured = false;
				page.titleRecorded = null;
				page.phr = null;
				page.title = null;
			}

			if (page.titleRecorded == null)
			{
				page.titleRecorded = title;
				if (page.titleRecorded == null)
					page.titleRecorded = "";
			}
			if (title == null)
				titleWasNull = true;
			
			XElement req = getReqForResp(element.getParentElement());
			httpRequest(req);
			title = getCachedTitle(currentHttpRequest, title);
			if (page.title == null)
			{
				page.title = title;
				if (titleWasNull)
				{
					page.titleRecorded = null;
					page.titleManufactured = true;
				}
			}

			if ((page.phr == null || redirectResponse(page.phr.statusCode))
					&& !redirectResponse(currentHttpResponse.statusCode) && !is401or407(currentHttpResponse.statusCode))
				page.phr = currentHttpResponse;
		}
	}

	/**
	 * Obtain a page title that is dependable. In other words, given a combination of Host and URI of a page request
	 * we would like to obtain the same page title every time to use in the recorded behavior.
	 * 
	 * A title already cached for a different URI gets an increment " {n}" appended to make it unique.
	 * If the server returns no title, the cached title for the Host/URI is reused, or one is created
	 * from the last path segments of the URI.
	 * 
	 * @param pReq the ParsedHttpRequest containing the Host and URI info used to request the page.
	 * @param title the title of received page from the server. If the server page has no title this value may be null
	 * @return a title string for the page request. Note: this title may be differ from that obtained from the server.
	 */
	private String getCachedTitle(ParsedHttpRequest pReq, String title)
	{	
		String uri = pReq.path;
		
		if (title != null && !title.equalsIgnoreCase(""))
		{ // title not null or empty
			pageTitleEntry pteTITLE = null;
			if ((pteTITLE = isTitleInCache(title)) != null)
			{ // the title was found in the cache
				if (!uri.equalsIgnoreCase(pteTITLE.uri))
				{ // title is in the cache and the request is a different URI
					pageTitleEntry pteURI = null;
					if ((pteURI = isUriInCache(uri)) != null)
					{ // URI+Host is in the cache so record associated title
						title = pteURI.title;
					}
					else
					{ // it is new to us, lets add it with an adjusted title
						title = adjustTitleRule1(title);
						addEntryToTitleCache(title, uri, pReq, true);
					}
				} // else there is nothing to do, title is in the cache at the uri requested.
			} 
			else
			{ // title is not in the cache, lets make it dependable
				pageTitleEntry pteURI = null;
				if ((pteURI = isUriInCache(uri)) != null)
				{ // URI+Host found, update its cached title
					pteURI.title = title;
				}
				else
				{ // the URI+Host is not in the cache, lets add it
					addEntryToTitleCache(title, uri, pReq, false);					
				}
			}
		}
		else
		{ // title was empty
			pageTitleEntry pteURI = null;
			if ((pteURI = isUriInCache(uri)) != null)
			{ // the page is already in the cache, recall title
				title = pteURI.title;
			}
			else
			{ // the URI+host with no title is not in the cache -- which is possible, then create one from the URL
				title = createTitleRule2(uri, currentHttpRequest.host);
				addEntryToTitleCache(title, uri, currentHttpRequest, true);					
			}
		}
		return title;
	}
	
	/**
	 * To make a page title unique from all other titles we add an integer increment in braces.{#} to the 
	 * end of the title. For a new title which has not been previously used, there will be no increment.
	 */
	private String adjustTitleRule1(String title)
	{
		// to be dependant on title for playback
		// we change all titles from "title" to "title {1}",
		// for each same title

		while (isTitleInCache(title) != null)
		{
			// keep adding increments "{n}" to the end of title until its unique
			title = appendTitleIncrement(title);
		}
		return title;
	}

	/**
	 * Given a title create an incremented string that makes title unique for that title.
	 */
	public String appendTitleIncrement(String title)
	{ // need to increment the title
		String newTitle = title;
		int ndx = title.lastIndexOf('}');
		int ndx1 = title.lastIndexOf('{');
		if ((-1 == ndx) || (-1 == ndx1) || ndx < title.length() - 1 || ndx - ndx1 > 3)
		{ // '}' missing or '{' missing or '}' is not last char of title, or '{' too far before it
			newTitle = newTitle + " {1}";
		}
		else
		{ // '}' is last char of name and '{' is at most 3 chars before it
			// parse for integer
			newTitle = title.substring(0, ndx1 - 1); // cuts off all chars -->' {#}' 
			String sIncr = title.substring(ndx1 + 1, ndx); // get the increment
			try
			{
				int iIncr = Integer.parseInt(sIncr);
				++iIncr;
				newTitle += " {" + Integer.toString(iIncr) + "}";
			}
			catch (NumberFormatException e)
			{
				newTitle = title + " {1}";
			}
		}
		return newTitle;
	}
		
	/**
	 * Create a title for a page request given the Host and URI.
	 */

	private String createTitleRule2(String url, String host)
	{
		String newTitle = url;
		String lastPathSegment = "";
		try
		{
			URL aURL;
			if (url.length() >= 7 && url.substring(0, 7).equalsIgnoreCase("http://"))
				aURL = new URL(url);
			else if (url.length() >= 8 && url.substring(0, 8).equalsIgnoreCase("https://"))
				aURL = new URL(url);
			else
				aURL = new URL("http://" + url);

			newTitle = aURL.getPath();

			if (newTitle.equalsIgnoreCase("/") || newTitle.equalsIgnoreCase(""))
			{
				newTitle = host;
			}
			else
			{
				StringTokenizer st = new StringTokenizer(newTitle, "/");
				while (st.hasMoreTokens())
				{
					lastPathSegment = newTitle.indexOf('/') >= 0 ? "" : newTitle; // save next to last
					newTitle = st.nextToken(); // get last token
				}
				st = new StringTokenizer(newTitle, "&$;."); // get rid of any param, not ever defined on an html path
				if (st.hasMoreTokens())
				{
					newTitle = st.nextToken();
				}
				if (lastPathSegment.length() > 0)
					newTitle = lastPathSegment + "_" + newTitle;
			}
		}
		catch (MalformedURLException e)
		{
			newTitle = url;
		}
		if (newTitle == null)
			newTitle = "Null Title";
		
		newTitle = adjustTitleRule1(newTitle);
		return newTitle;
	}
	
	/**
	 * Add the title to the cache given the URI and the request which contains the host name
	 * @param title
	 * @param uri
	 * @param pReq
	 */
	
	private void addEntryToTitleCache(String title, String uri, ParsedHttpRequest pReq, boolean adjusted)
	{
		pageTitleEntry pte = new pageTitleEntry();
		pte.title = title;
		pte.uri = uri;
		pte.host = getHostFromRequest(pReq);
		pte.isSSL = pReq.isSSL;
		pageTitleMap.put(title, pte);
	}
	
	/**
	 * Test to see if the title is stored in the cache
	 * @param title
	 * @return the cache entry for the title, or null if it is not found.
	 */
	
	private pageTitleEntry isTitleInCache(String title)
	{
		return (pageTitleEntry)pageTitleMap.get(title);
	}
	
	/**
	 * Test to see if the URI is in the cache
	 * @param uri
	 * @return the cache entry matching the URI and the current request, or null if none is found.
	 */
		
	private pageTitleEntry isUriInCache(String uri)
	{
		pageTitleEntry pte = null;
		Object key;
		Object o;
	    Set keys = pageTitleMap.keySet();
	    Iterator keyIter = keys.iterator();
	    while (keyIter.hasNext())
	    {
	    	key = keyIter.next();
	    	o = pageTitleMap.get(key);
	    	pte = (pageTitleEntry)o;
	    	if (isUriMatch(uri, pte, currentHttpRequest))
	    	{
	    		return pte;
	    	}
	    }
		return null;
	}

	/**
	 * Matches when URI and Host agree and both the entry and the request are SSL, or neither is.
	 */
	
	private boolean isUriMatch(String uri, pageTitleEntry pte, ParsedHttpRequest pReq)
	{
		if (pte.uri.equalsIgnoreCase(uri) && pte.host.equalsIgnoreCase(getHostFromRequest(pReq)))
		{
			if (pReq.isSSL)
			{
				if (pte.isSSL)
				{
					return true;
				}
			}
			else /* neither secure*/
			{
				if (!pte.isSSL)
				{
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Get the Host value from the request
	 */
	
	private String getHostFromRequest(ParsedHttpRequest pReq)
	{
		String hdrName;
		String hdrValue;
		Iterator iNam = pReq.headerNames.iterator();
		Iterator iVal = pReq.headerValues.iterator();
		
		while (iNam.hasNext())
		{
			hdrName = (String)iNam.next();
			hdrValue = (String)iVal.next();
			
			if (hdrName.equalsIgnoreCase("Host"))
			{
				return hdrValue;
			}
		}
		return "";
	}
	
	private HttpPage getPageWithTicket(int ticket)
	{
		Iterator i = pageList.iterator();
		while (i.hasNext())
		{
			HttpPage p = null;
			Object oi = i.next();
			if (!(oi instanceof HttpPage))
				continue;
			p = (HttpPage) oi;
			if (ticket >= p.loTicket
					&& (ticket <= p.hiTicket || p.hiTicket == -1))
				return p;
		}
		return null;
	}

	private XElement getReqForResp(XElement element)
	{
		// walk back to the nearest client packet on the same connection
		XElement req = (XElement) element.getPreviousSiblingChild();
		while (req != null)
		{
			if (!req.getBypassFlag() && req.hasName("TRCPacket"))
			{
				String cS = element.getAttributeValue("connectionNumber");
				int cI = Integer.parseInt(cS);
				String cS2 = req.getAttributeValue("connectionNumber");
				int cI2 = Integer.parseInt(cS2);
				if (cI == cI2)
				{
					if (req.getAttributeValue("from").equalsIgnoreCase("CLIENT"))
						return req;
				}
			}
			req = (XElement) req.getPreviousSiblingChild();
		}
		return req;
	}
	
	private boolean ignoreResponse(int statusCode)
	{
		if (statusCode == 100
				| statusCode == 408)
			return true;
		return false;
	}
	
	private boolean redirectResponse(int statusCode)
	{
		if (statusCode == 301
				| statusCode == 302
				| statusCode == 303
				| statusCode == 307)
			return true;
		return false;
	}
	
	private boolean invalidPageDelimiterResponse(int statusCode)
	{
		if (statusCode == 401
				| statusCode == 407
				| statusCode == 403
				| statusCode == 404)
			return true;
		return false;
	}
	
	private LTComment createComment(IProtocolEntity pe)
	{
		IProtocolObject ipo = pe.getObjectFor("com.ibm.rational.test.lt.models.behavior.common.LTComment");
		pe.setObject(ipo);
		return (LTComment) ipo.getContentAsObject();
	}

	private CBTransaction createTransaction(IProtocolEntity pe)
	{
		IProtocolObject ipo = pe.getObjectFor("com.ibm.rational.test.common.models.behavior.CBTransaction");
		pe.setObject(ipo);
		return (CBTransaction) ipo.getContentAsObject();
	}

	public Object getResponse(String ticket, IRecModelReader rmr) throws TestgenException
	{
		return (XElement) rmr.getTicket(ticket);
	}
		
	private String substituteMessageTokens(String[] tokens, String message) {
		StringBuffer messageBuffer = new StringBuffer(message);
		for (int i = 0; i < tokens.length; i++) {
			String aToken = tokens[i];
			String pattern = "%"+(i+1); //$NON-NLS-1$
			int startPatternIndex = messageBuffer.indexOf(pattern);
			// if the pattern was found ...
			if (startPatternIndex != -1) {
				// if aToken could be replaced
				if (aToken != null && aToken.length() > 0) {
					// replace the pattern with aToken
					int endPatternIndex = startPatternIndex + pattern.length();
					messageBuffer.replace(startPatternIndex, endPatternIndex, aToken);
				}
			}
		}
		return messageBuffer.toString();
	}
	
	private void handleSplit(CBActionElement firstID, CBActionElement lastID,
			String name, String outputFileName, LTComment newComment,
			boolean ignore, boolean lastSplit)
	{
		String promptPath = outputFileName.substring(0, outputFileName.substring(1).lastIndexOf('/')+2);
		String promptName = (name == null) ? "" : name;
		boolean overwrite = false;
		if(bmw.getSplits() == null)
			bmw.initSplits();
		if (firstID != null && !ignore && !ignoreSplits)
		{ // define the split data
			do
			{
				if ((isValidTestNameFixed(promptName, promptPath) || overwrite) && promptName!=null
						&& promptName.length() != 0)
				{
					break;
				}
				GetSplintInfo getter = new GetSplintInfo(promptPath,
						promptName, lastSplit, usedNames);
				display.syncExec(getter);
				promptName = getter.testName;
				ignore = getter.ignore;
				overwrite = getter.overwrite;

				if (ignore)
					break;
			} while (true);
		}
		if (ignore)
		{
			String splitMessage = HttpPlugin.getResourceString("SPLIT_TEST_MARKER_IGN"); //$NON-NLS-1$
			String[] tokens = new String[0];
			newComment.setCommentText(substituteMessageTokens(tokens, splitMessage));
		}
		else
		{
			name = promptName;
			if (!overwrite)
			{
				int i = 1;
				while (!isValidTestNameFixed(promptName, promptPath) && i<10000)
				{
					promptName = name + "_" +String.valueOf(i++);
				}
				if(!isValidTestNameFixed(promptName, promptPath))
				{
					name = "TesTGen_Created";
					promptName = "TesTGen_Created";
					int i1 = 1;
					while(!isValidTestNameFixed(promptName, promptPath))
					{
						promptName = name + "_" +String.valueOf(i1++);
					}
				}
			}
			IBehaviorModelWriter.SplitData split = new IBehaviorModelWriter.SplitData();
			split.firstElem = firstID;
			split.entryIndex = splitCount;
			split.commentText = String.valueOf(splitCount);
			split.lastElem = lastID;
			split.newTestFileName = promptName;
			usedNames.add(promptName);
			bmw.addSplit(split);
			String splitMessage = HttpPlugin.getResourceString("SPLIT_TEST_MARKER");
			if (name == null || name.length() == 0)
				name = "******";
			String[] tokens = new String[] { name};
			newComment.setCommentText(substituteMessageTokens(tokens, splitMessage));
		}
	}
	
	private boolean isValidTestNameFixed(String promptName, String promptPath) 
	{		
		if (ignoreSplits)
			return true;
		
		if (promptName.length() == 0)
			return true;
		
		if (usedNames.contains(promptName))
		{
			return false;
		}
		String path = promptPath + promptName;
		if (fileSep.equals("\\\\")) //$NON-NLS-1$
		{
			String s = "/";
			path = path.replaceAll(s, fileSep);
			return ValidateTestName.isValidTestName(
					path.substring(path.indexOf('\\') + 1), 
					path.substring(0, path.indexOf('\\')));
		}
		return ValidateTestName.isValidTestName(path
				.substring(path.indexOf('/') + 1), path.substring(0, path
				.indexOf('/')));
	}
	
	class GetSplintInfo implements Runnable
	{
		private boolean overwrite = false;
		private boolean lastSplit;
		private String testName;
		private boolean ignore = false;
		private String projPath;
		private ArrayList<String> usedNames;
		public GetSplintInfo(String promptPath, String promptName, boolean lastSplit, ArrayList<String> usedNames)
		{
			this.testName = promptName;
			this.projPath = promptPath.replaceAll("/", fileSep);
			this.lastSplit = lastSplit;
			this.usedNames = HTTPHandler.this.usedNames;
		}

		public void run()
		{
			TGTestNamePrompt prompt = new TGTestNamePrompt(
					display.getActiveShell(), projPath,
					testName, lastSplit, usedNames);
			prompt.open();
			testName = prompt.gettestName();
			ignore = prompt.getignore();
			overwrite = prompt.getoverwrite();
		}
	}
	
	/*
	 * This class is used to display note about created split tests.
	 */
	
	class DisplayTestSplits implements Runnable
	{
		private String[] testNames;
		private String recName;
		private String[] titles;

	    public DisplayTestSplits(String [] testNames, String recName)
	    {
	    	this.testNames = testNames;
    		this.recName = recName.substring(recName.lastIndexOf('/')+1);
	    	for (int i = 0; i < this.testNames.length; i++) {
				this.testNames[i] = this.testNames[i].replaceAll("/", fileSep);
			}
	    }
		public void run()
		{
			String twoMessage = HttpPlugin.getResourceString("SPLIT_TEST_DIS_TWO"); //$NON-NLS-1$
			final String [] tokens = new String[] { recName};
			titles = new String [] { HttpPlugin.getResourceString("SPLIT_TEST_DIS_TITLE"),  //$NON-NLS-1$
									 HttpPlugin.getResourceString("SPLIT_TEST_DIS_ONE"), //$NON-NLS-1$
									 substituteMessageTokens(tokens, twoMessage) };
			TGDisplaySplitNames tgd = new TGDisplaySplitNames(display.getActiveShell(), titles, testNames);
			tgd.open();
		}
	}
}
