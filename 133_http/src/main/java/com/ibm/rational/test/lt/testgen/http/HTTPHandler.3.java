package com.ibm.rational.test.lt.testgen.http;

import com.ibm.icu.util.StringTokenizer;
import com.ibm.rational.test.common.models.behavior.BehaviorFactory;
import com.ibm.rational.test.common.models.behavior.CBElementHost;
import com.ibm.rational.test.common.models.behavior.CBSyncPoint;
import com.ibm.rational.test.common.models.behavior.configuration.BasicAuthentication;
import com.ibm.rational.test.common.models.behavior.configuration.ConfigConnection;
import com.ibm.rational.test.common.models.behavior.configuration.ConfigurationFactory;
import com.ibm.rational.test.common.models.behavior.configuration.ConnectionRecord;
import com.ibm.rational.test.common.models.behavior.configuration.NTLM;
import com.ibm.rational.test.common.models.behavior.configuration.SSL;
import com.ibm.rational.test.lt.core.logging.ILTPlugin;
import com.ibm.rational.test.lt.core.logging.IPDLog;
import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rational.test.lt.core.utils.KerberosConfigFile;
import com.ibm.rational.test.lt.models.behavior.lttest.AttachedFile;
import com.ibm.rational.test.lt.models.behavior.lttest.LTPicture;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;
import com.ibm.rational.test.lt.models.behavior.security.Kerberos;
import com.ibm.rational.test.lt.models.behavior.security.SecurityFactory;
import com.ibm.rational.test.lt.provider.crypto.Base64;
import com.ibm.rational.test.lt.testgen.core.ITestgenStatusReporter;
import com.ibm.rational.test.lt.testgen.core.TestgenException;
import com.ibm.rational.test.lt.testgen.core.model.IBehaviorModelWriter;
import com.ibm.rational.test.lt.testgen.core.model.IProtocolEntity;
import com.ibm.rational.test.lt.testgen.core.model.IRecModelHandler;
import com.ibm.rational.test.lt.testgen.core.xml.XElement;
import com.ibm.rational.test.lt.testgen.http.pleiades.PleiadesTestgenPreferencesHTTP;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.util.EList;

@SuppressWarnings("rawtypes")
public class HTTPHandler implements IRecModelHandler{

	private ParsedHttpRequest currentHttpRequest;
	private ArrayList  pageList = null;
	private String outputFileName = null;
	/**
	 * Set once krb5.ini has been attached, so it is attached only once.
	 */
	private boolean haveAttachedKRB5 = false;
	
	/**
	 * Proxy settings of one recording, stored in proxyList at its proxy number. Ports are kept as
	 * strings and parsed when used.
	 */
	private class HttpRecInfo
	{
		String proxyAddress = null;
		String proxyPort = null;
		String sslproxyAddress = null;
		String sslproxyPort = null;
		String ver = null;
		Proxy.Type type=Proxy.Type.DIRECT;
		long recorderVersion = 0;
		String proxyNegotiateHostName=null;
		String proxyNegotiateDomainName=null;
		String proxyAuthenticateHostName=null;
		String proxyAuthenticateDomainName=null;
		String proxyAuthenticateUserName=null;
		String proxyAuthenticatePassword=null;
		int ntlmVersion = 1;
	}
	
	private ArrayList proxyList = new ArrayList();
	
	/**
	 * Cached name lookup: addr is the recorded address, servername the name chosen for it.
	 */
	private class NSLookupEntry
	{
	    String addr = null;
	    String servername = null;
	}
	
	private HashMap nslookupList = null;

	private ITestgenStatusReporter statusReporter = null;
	private IPDLog pdLog = PDLog.INSTANCE;
	private ILTPlugin httpPlugin = HttpPlugin.getDefault();
	private PleiadesTestgenPreferencesHTTP testPrefs;
	IBehaviorModelWriter bmw;
	PacketPreAggregator ppa;

	//
	// Error check to make sure HTTP requests and connections match. 
	//
	private void errorCheckSSL(ParsedHttpRequest req, ConnectionRecord cr) throws TestgenException {
		//
		// Check for null SSL value
		//
		
		if (null != cr.getSSL())
		{
			// An SSL connection must carry only https requests and a plain one only http requests.
			// Any mismatch stops generation.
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
	
	private int configCounter = 1;
	/**
	 * Builds the connection's configuration and adds it to the test. If an equal configuration is
	 * already there, that one is reused and the counter is stepped back, so the Config_ number
	 * that createConfigConnection used up is not skipped. For example, if Config_1 matches, the
	 * next new one is still Config_2.
	 */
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
            // NTLM is only set up when a user name was recorded and the connection is not
            // Kerberos.
            processNTLM(pe, httpConn, confCon);
        }
        // Kerberos without a recorded NTLM request
        if (httpConn.isKerberos && (httpConn.ntlmReq1 == null)) {
        	processKerberos(httpConn);
      }
       
      // Handle SSL case based on httpConn.cipherSuite or the request being SSL
        if ( httpConn.cipherSuite!=null || req.isSSL) {
            // Either a cipher suite or an https request marks the connection as SSL.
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
            // The record is attached to whichever configuration is kept below, so connections with
            // equal settings share one Config entry.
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
        // The recorded port must be numeric, or NumberFormatException escapes to the caller.
        cc.setPort(Integer.parseInt(httpConn.port));
        // Post-increment, so the first configuration is named Config_1.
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
	                // If the charset is not supported, the Host header value is kept as recorded.
	                host = adjustToProperCharset(reqCharset, host,false);
	            } catch (java.io.UnsupportedEncodingException ex) {
	            }
	            // Drops the port part, e.g. "server:8080" becomes "server".
	            if (-1 != host.indexOf(":")) {
	                StringTokenizer tokenizer = new StringTokenizer(host, ":");
	                host = tokenizer.nextToken();
	            }
	            // the lookup is skipped when the processOptimization preference is set
	            if (HttpPlugin.getDefault().getPreferenceStore().getBoolean("processOptimization") == false){
		            // The cache is keyed by the recorded address, so each address is looked up at
		            // most once and later connections to it take the cached name.
		            NSLookupEntry nsle = (NSLookupEntry) nslookupList.get(httpConn.servername);
		            if (nsle == null)
		            {
		                pdLog.log(httpPlugin, "RPHG1013I_NSLOOKUP_START", 13);
		                statusReporter.reportTaskStart("NSLOOKUP");
		                
		                nsle = new NSLookupEntry();
		                nsle.addr = httpConn.servername;
		                NSLookup nsl = new NSLookup(host);
		                // The Host name replaces the address only when it resolves to that
		                // address. Even when it does not, it is used if the lookup produced any
		                // host.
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
		                // The cache stores the final name, either the Host name or the unchanged
		                // address.
		                nsle.servername = httpConn.servername;
		                nslookupList.put(nsle.addr, nsle);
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
    
    /**
     * Used when the recorded server name is the literal "null". Host and port then come from the
     * request path, which must be a full URL. A malformed URL leaves the values set by
     * createConfigConnection.
     */
    private void getHostAndPortFromURL(ParsedHttpRequest req, HttpConnection httpConn, ConfigConnection confCon) {
		try {
			URL url = new URL(req.path);
			
			confCon.setHost(url.getHost());
			int port = url.getPort();
			// -1 means the URL has no explicit port.
			if (port == -1)
				port = 80;
			confCon.setPort(port);
		} catch (MalformedURLException me) {
			
		}
        
    }

    /**
     * The version preference decides this: 0 gives NTLM v1, 1 gives v2, and any other value
     * derives it from the data. In that case an NT challenge response longer than 24 bytes means
     * v2, so 24 bytes gives 1 and 48 gives 2.
     */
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
	        // The SSL proxy is used only for an SSL connection whose recording has an SSL proxy
	        // address. Otherwise the plain proxy is used. Both ports must be numeric strings.
	        proxy.setProxyHost(((HttpRecInfo)proxyList.get(RI)).sslproxyAddress);
	        proxy.setProxyPort(Integer.parseInt(((HttpRecInfo)proxyList.get(RI)).sslproxyPort));
        }
        //
        // we are either doing basic auth or CONNECT auth
        //
        if(req.ProxyBasicAuthRealm != null) {
            processBasicProxy(pe, req, proxy);
        } else {
            // Credentials seen on a CONNECT for this connection, Base64 encoded as
            // "user:password".
            String BASICAuth = ppa.getConnBASICAuth(httpConn.connectionNumber);
            if ( BASICAuth != null) {
                processCONNECTProxy(pe, proxy, BASICAuth);
            }
            // NTLM proxy authentication can be set in addition to the CONNECT basic credentials.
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

    /**
     * Turns CONNECT credentials into basic authentication. For a value decoding to "user:pw", the
     * user id is "user" and the password is "pw". Only the text up to the next colon is taken as
     * the password, and with no second token the password is left unset.
     */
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
	        // An unsupported encoding is an IOException and becomes a TestgenException.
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

    /**
     * Sets this connection's Kerberos settings on the test, replacing any set before.
     */
    private void processKerberos(HttpConnection httpConn) {
        // build the Kerberos settings from the connection
    	Kerberos kb = SecurityFactory.eINSTANCE.createKerberos();
    	kb.setPassword(httpConn.authenticatePassword);
    	kb.setUserID(httpConn.authenticateUserName);
    	kb.setRealm(httpConn.authenticateDomainName);
    	// With the JUNIT_RUNNING property set to "true" in any case, a placeholder KDC is used
    	// instead of the Kerberos configuration file.
    	if (System.getProperty("JUNIT_RUNNING","false").equalsIgnoreCase("True")) {
    		kb.setKDC("DummyKDC");
    	} else {
    		kb.setKDC(KerberosConfigFile.getKDC());
    	}
    	
    	bmw.getTest().getResources().getSecurityContainer().setKerberos(kb);
    	
    	// krb5.ini is attached only once per handler, to the first Kerberos object built. The
    	// project is the first path segment of outputFileName, e.g. "/Proj/tests/a.testsuite"
    	// gives "/Proj/krb5.ini". A null or empty outputFileName throws here.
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
        
    /**
     * The match is a case-sensitive substring test, so "X-WWW-Authenticate" counts but
     * "www-authenticate" does not.
     */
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
    
    /**
     * The sync point is added to the container before it is named. A missing name becomes
     * "Unnamed".
     */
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
    
    /**
     * A null monitor is ignored. Ticks of zero or less are not reported, and text is a resource
     * key, not display text.
     */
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
    
    /**
     * True only when the page is present and not bypassed and has exactly one non-bypassed
     * response, which is a 204. Requests are not counted.
     */
    private boolean pageContainsOnlyOne204(HttpPage p) {
    	boolean pageHasOnlyOne204 = false;
    	int ctrResp = 0;
    	int ctr204 = 0;
		
		if ((p != null) && (p.bypass == false))
	    {
	        Iterator j = p.reqresp.iterator();
	        while (j.hasNext())
	        {
	            Object o = (Object) j.next();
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

    /**
     * Replaces the "{n}" suffix of a title. With nAfter "2", "Page {3}" becomes "Page {2}". With
     * "0", or "1" while supressTheOne is set, it becomes "Page". Titles without '{' or starting
     * with '{' are unchanged, and any text after the brace is dropped.
     */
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
	        	// The comparison ignores case. Bypassed pages and pages without a path never
	        	// match.
	        	if (p.path.equalsIgnoreCase(currentHttpRequest.path))
	        		return true;
 		    }
	    }
    	return false;
    } 
    
    /**
     * Only HttpPage entries that are not bypassed are logged, with each non-bypassed request and
     * response ticket.
     */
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

}
