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

/**
 * Handler for recorded HTTP traffic. Most of its state is per-instance, so one instance serves one
 * generation run.
 */
public class HTTPHandler implements IRecModelHandler
{
  private static final char SLASH = '/';
  private int splitCount = 0;
  private String fileSep;

  /**
   * Taken when the handler is constructed. SWT's getDefault creates a display if none exists yet.
   */
  private final Display display = Display.getDefault();

  private static final int CONTENT_TYPE_TEXTHTML = 1;
  private static final int CONTENT_TYPE_IMAGEGIF = 2;
  private static final int CONTENT_TYPE_IMAGEJPEG = 3;
  private static final int CONTENT_TYPE_TEXTCSS = 4;
  private static final int CONTENT_TYPE_APP_JAVASCRIPT = 5;
  private static final int CONTENT_TYPE_APP_OCTETSTREAM = 6;
  private static final int CONTENT_TYPE_TEXT_STAR = 7;
  private static final int CONTENT_TYPE_TEXTXML = 8;
  private static final int CONTENT_TYPE_TEXTJSON = 9;

  private static final String DEAD_COOKIE = "dead-Cookie"; //$NON-NLS-1$

  private class ParsedHttpRequestHeader {
	  String name;
	  String value;
  }
  
  private ITestgenConfiguration811 config = null;
  private ParsedHttpRequest currentHttpRequest;
  public ParsedHttpResponse currentHttpResponse;
  private ParsedHttpResponse prevHttpResponse = null;
  private ArrayList pageList;    // page manager page list
  private class HttpPageReq {  // wrapper used to store replay requests in pages
    int connection = 0;
    HTTPRequest req = null;
    HTTPRequest reqStacked = null; // for 401 and 407 saved duplicate with auth field
    boolean stale = false;
  }
  private HttpPage currPage = null; // the current page
  private HashSet locationCache;
  private class HttpRecInfo {
    String proxyAddress = null;
    String proxyPort = null;
    String sslproxyAddress = null;
    String sslproxyPort = null;
    String ver = null;  // rec version of tool
    Proxy.Type type = Proxy.Type.DIRECT;
    long recorderVersion = 0;
    String proxyNegotiateHostName = null;
    String proxyNegotiateDomainName = null;
    String proxyAuthenticateHostName = null;
    String proxyAuthenticateDomainName = null;
    String proxyAuthenticateUserName = null;
    String proxyAuthenticatePassword = null;
    int ntlmVersion = 1;  // defaults to version 1
  }

  private ArrayList proxyList = new ArrayList();



  private int proxyCounter = 0;
  static long recWithConnects = 70000000000L; // earliest rec version with Network Response msgs
  public boolean hasConnectResponses = false;
  private HashMap recErrorList; // request errors from the Error section of TXT
  private HashMap connectionList;
  private HashMap nslookupList;
  private HashMap pageTitleList;
  private HashMap pageTitleRefactorList;
  private HashMap ntlmPswdList;
  
  private class HttpRecError {
    String connectionNumber = null;
  }

  private class NSLookupEntry {
    String addr = null;
    String servername = null;
  }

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


  private class RealmEntry {
    int type;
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
  private String inputFileName;
  private String outputFileName;
  private PleiadesTestgenPreferencesHTTP testPrefs;
  private int minThinkTime;
  private boolean ignoreSplits = false;
  private IProgressMonitor monitor = null;
  private boolean haveAttachedKRB5 = false;
  private boolean featureIDandOptionsCreated = false;
  IBehaviorModelWriter bmw;
  IRecModelReader rmr;
  PacketPreAggregator ppa;
  PacketAggregator pa;

  /**
   * Must run before the handler is used, since the monitor comes from the configuration set here.
   */
  public void init(Object initData) throws InitializationException {
    // Clears the shared warn-user state so warnings from an earlier run do not carry into this
    // one.
    TestgenStatusReporter.clearWarnUser();
    // Any initData that is not an ITestgenConfiguration811 fails here with a ClassCastException.
    config = (ITestgenConfiguration811) initData;
    monitor = config.getMonitor();
  }

  /**
   * Nothing to release here; the hook exists to satisfy IRecModelHandler.
   */
  public void finish(Object initData) throws InitializationException {
  }

  /**
   * Get the protocol value from the register plugin
   */
  public String getProtocol()
  {
    String protocol = null;
    IExtension[] extensions;
	IExtensionRegistry extensionRegistry = Platform.getExtensionRegistry();
	// Looks only at extensions declared in this plugin's own namespace, not at every contributor
	// in the registry.
	extensions = extensionRegistry.getExtensions(HttpPlugin.getDefault().getBundle().getSymbolicName());

	for(int extIdx=0; extIdx<extensions.length; extIdx++) {
	  IConfigurationElement elems[] = extensions[extIdx].getConfigurationElements();
	  for( int elemIdx=0; elemIdx < elems.length; elemIdx++) {
	     String prot = elems[elemIdx].getAttribute("protocol"); //$NON-NLS-1$
	     // Elements without a protocol attribute are skipped, so the first element that has one
	     // wins, in registry order.
	     if ( prot != null) {
	       protocol = new String(prot);
	       return protocol;
	     }
	  }
	}
	// Reached only when no element declares a protocol, so callers must handle null.
	return protocol;
  }

  /**
   * Obtain the node descriptors from the register plugin
   */
  public Collection getNodeDescriptors()
  {
    // A set, so a descriptor declared by several elements appears once and the order is not kept.
    Collection c = new HashSet();
    IExtension[] extensions;
	IExtensionRegistry extensionRegistry = Platform.getExtensionRegistry();
	extensions = extensionRegistry.getExtensions(HttpPlugin.getDefault().getBundle().getSymbolicName());

	for(int extIdx=0; extIdx<extensions.length; extIdx++) {
	  IConfigurationElement elems[] = extensions[extIdx].getConfigurationElements();
	  for( int elemIdx=0; elemIdx < elems.length; elemIdx++) {
	     String nodeDescr = elems[elemIdx].getAttribute("nodeDescriptor"); //$NON-NLS-1$
	     // Elements without a nodeDescriptor attribute add nothing. With no matches the result is
	     // empty, never null.
	     if ( nodeDescr != null)
	    	 c.add(nodeDescr);
	  }
	}
	return c;
  }

  /**
   * Starts at 1, not 0.
   */
  private int configCounter = 1;
}
