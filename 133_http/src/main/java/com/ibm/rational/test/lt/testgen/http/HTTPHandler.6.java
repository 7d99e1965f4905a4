package com.ibm.rational.test.lt.testgen.http;

import com.ibm.icu.util.StringTokenizer;
import com.ibm.rational.test.lt.core.logging.ILTPlugin;
import com.ibm.rational.test.lt.core.logging.IPDLog;
import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rational.test.lt.provider.crypto.Base64;
import com.ibm.rational.test.lt.testgen.core.TestgenException;
import com.ibm.rational.test.lt.testgen.core.TestgenStatusReporter;
import com.ibm.rational.test.lt.testgen.core.model.IRecModelHandler;
import com.ibm.rational.test.lt.testgen.core.xml.XElement;
import com.ibm.rational.test.lt.testgen.core.xml.XElements;

import java.io.IOException;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ListIterator;

public class HTTPHandler implements IRecModelHandler {
    private ParsedHttpRequest currentHttpRequest;
    private ArrayList pageList;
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
        int    ntlmVersion = 1;
    }
    private ArrayList proxyList = new ArrayList();
    private int proxyCounter = 0;
    static long recWithConnects = 7L*1000*1000*10*1000;
    public boolean hasConnectResponses = false;
    private HashMap recErrorList;  // HashMap<String, HttpRecError>  key is connectionNumber
    private HashMap connectionList;  // HashMap<String, HttpConnection>  key is connectionNumber

    private class HttpRecError {
    	String connectionNumber = null;
    }
    private class PreviousPageCtl {
    	ParsedHttpRequest req = null;
    	HttpPage          page = null;
    }
    private IPDLog pdLog = PDLog.INSTANCE;
    private ILTPlugin httpPlugin = HttpPlugin.getDefault(); 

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
        	// A bypassed page is skipped whole, even when it is page itself. Pages before page are
        	// skipped too.
        	if (p.bypass || !foundPage)
        		continue;
        	for (Iterator j = p.reqresp.iterator(); j.hasNext();){
        		Object o = j.next();
        		if (o instanceof ParsedHttpRequest){
        			ParsedHttpRequest req = (ParsedHttpRequest) o; 
        			// Requests up to and including pathReq's ticket are passed over, even across
        			// page boundaries. Path and host are then compared ignoring case.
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
    	// Header names and values are parallel lists and must have equal length. The first
    	// Location header wins, matched case-insensitively, and null means there is none.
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
    			// This picks the first request at or after searchReq's ticket, then the first
    			// later response on searchReq's connection. The inner loop drains the iterator, so
    			// only that one request is ever tried.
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
    	// After the break, the cursor sits just past searchResp, so the first previous() returns
    	// searchResp itself. A previousIndex of -1 means the start of the list was reached.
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
    	// This scans p backwards for the latest request on resp's connection with a ticket no
    	// greater than resp's. Bypass flags are not checked on this page.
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
        		// Entries before p are cast directly, so pageList must hold only HttpPage objects
        		// there.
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
            XElement dataNode = (XElement) children.next();
            String name = dataNode.getName();
            // Every field here writes proxy entry 0, so proxyList must already hold it. Setting
            // any of the four proxy fields switches that entry's type to HTTP.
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
            	       // Each dotted part is folded in as version * 1000 + part, so "8.2.1"
            	       // becomes 8,002,001. The result's magnitude depends on the number of parts,
            	       // and a part of 1000 or more spills into the next group. A non-numeric part
            	       // throws NumberFormatException.
            	       StringTokenizer tokenizer = new StringTokenizer(((HttpRecInfo) proxyList.get(0)).ver, ".");
            		   ((HttpRecInfo) proxyList.get(0)).recorderVersion = 0;
            	       while (tokenizer.hasMoreTokens()) {
            	    	   ((HttpRecInfo) proxyList.get(0)).recorderVersion = ((HttpRecInfo) proxyList.get(0)).recorderVersion * 1000 + new Long(tokenizer.nextToken()).longValue();
            	       }
            	       // The comparison is strict. This method only ever sets the flag to true and
            	       // never clears it.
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
            XElement dataNode = (XElement) children.next();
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
    	// This pads proxyList so that index proxyNum exists, assuming entry 0 is already present
    	// and the size stays proxyCounter + 1. For example, a counter of 0 with ProxyNumber 2 adds
    	// two entries, making indexes 0 to 2 valid. Without a ProxyNumber child, number stays "-1"
    	// and the lookup below is out of range.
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
    	// A repeated connect for a known number only refreshes timeClientConnect and keeps the
    	// other fields.
    	HttpConnection httpConn = (HttpConnection) connectionList.get(new String(element.getAttributeValue("connectionNumber")));
    	if (httpConn == null) {
    		httpConn = new HttpConnection();
    		httpConn.connectionNumber = new String (element.getAttributeValue("connectionNumber"));
    		httpConn.timeClientConnect = Integer.parseInt(element.getAttributeValue("timestamp"));
    		connectionList.put(httpConn.connectionNumber, httpConn);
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
            XElement dataNode = (XElement) children.next();
            String name = dataNode.getName();
            if (name.equalsIgnoreCase("message")){ 
            	message = getTrimmedText(dataNode);
	            // This uses the same "connection <number>" token rule as the client-connected
	            // messages. Only messages containing "Broken pipe" are recorded.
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
	            			// A later error for the same connection number replaces the earlier
	            			// entry.
	            			recErrorList.put(httpRE.connectionNumber, httpRE);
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
            XElement dataNode = (XElement) children.next();
            String name = dataNode.getName();
            if (name.equalsIgnoreCase("message")){ 
            	message = getTrimmedText(dataNode);
            	byte [] ba = (byte[]) null;
            	try {
           			// The message is Base64 text holding UTF-8 bytes. If there are several message
           			// children, the last one wins.
           			ba = Base64.decode(message);
           			message = new String(ba, "UTF8");
            	} catch (IOException ioe)  {
            		throw new TestgenException(ioe.getMessage());
            	}
           }
        }
        // An element with no message child still yields text rather than null.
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
            XElement dataNode = (XElement) children.next();
            String name = dataNode.getName();
            if (name.equalsIgnoreCase("data")){ 
            	data = getTrimmedText(dataNode);
            	// This returns null when no data child exists, and the last data child wins.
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
            XElement dataNode = (XElement) children.next();
            String ename = dataNode.getName();
            if (ename.equalsIgnoreCase("name")){ 
            	name = getTrimmedText(dataNode);
            	byte [] ba = (byte[]) null;
            	try { 
            		ba = Base64.decode(name);
            		// The charset comes from the "code" attribute, defaulting to UTF8. An unknown
            		// charset raises UnsupportedEncodingException, an IOException, which surfaces
            		// as a TestgenException.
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
    	// Only the value "true", in any case, counts. A missing attribute means false.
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
            XElement dataNode = (XElement) children.next();
            String name = dataNode.getName();
            if (name.equalsIgnoreCase("message")){ 
            	message = getTrimmedText(dataNode);
	            // The connection number is the token after the word "connection". If it does not
	            // parse as an int, parseInt leaves -1 and the message is ignored. A literal "-1"
	            // is ignored the same way.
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
	            	    	// Unlike httpRecInfoConnect, this replaces any existing entry for the
	            	    	// number with a fresh HttpConnection.
	            	    	connectionList.put(sConnectionNum, httpConn);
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
        	// OPEN expects the connection to be registered already by a connect or
        	// client-connected information element. The timestamp must be a plain int.
        	HttpConnection httpConn = (HttpConnection) connectionList.get(new String(element.getAttributeValue("connectionNumber")));
        	httpConn.timeFCS = Integer.parseInt(element.getAttributeValue("timestamp"));
            while (children.hasMoreElements()) { 
                XElement dataNode = (XElement) children.next();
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
                                      // With no recorder version, the recorded protocol is kept as
                                      // is.
                                      if (  (((HttpRecInfo) proxyList.get(0)).ver)  == null)
                                    	  continue;
                                	  StringTokenizer tokenizer = new StringTokenizer(((HttpRecInfo)proxyList.get(0)).ver, ".");
                                	  if (tokenizer.hasMoreTokens()) {
                                		  String vMajor = tokenizer.nextToken();
                                		  // The major and minor parts are compared as strings, not
                                		  // numbers. For example, "3.2" forces SSLv3 and "4.0"
                                		  // keeps the recorded protocol.
                                		  int ret = vMajor.compareTo("4");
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
                                      	  // DIRECT proxies leave proxyHost and proxyPort unset.
                                      	  // For any other type, the stored proxyPort must parse as
                                      	  // an int.
                                      	  if (((HttpRecInfo)proxyList.get(pxy)).type != Proxy.Type.DIRECT){
                                      	  	httpConn.proxyHost = ((HttpRecInfo)proxyList.get(pxy)).proxyAddress;
                                      	  	httpConn.proxyPort = Integer.parseInt(((HttpRecInfo)proxyList.get(pxy)).proxyPort);
                                      	  }   	  
                                      };
            }
            // The port defaults to 80 whenever none was recorded, including for SSL connections.
            if (httpConn.port == null)
            	httpConn.port = "80";
   		// Broken-pipe errors are keyed by the connection number text as it appeared in the
   		// message. A match therefore needs the same string, so "07" and "7" differ. The error must
   		// also have been read before this OPEN element.
   		HttpRecError httpRE = (HttpRecError) recErrorList.get(new String (httpConn.connectionNumber));
    		if (httpRE != null) {
    			httpConn.isQuestionable = true;
    		}
        } else if (element.getAttributeValue("type").equalsIgnoreCase("CLOSE")) {
        	HttpConnection httpConn = (HttpConnection) connectionList.get(new String(element.getAttributeValue("connectionNumber")));
        	// CLOSE also expects a registered connection. It only sets the close time.
        	httpConn.timeClose = Integer.parseInt(element.getAttributeValue("timestamp"));
        }
    }
    /**
     * This never returns null. A missing node or text gives "".
     */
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
        // Only a type of "HTTPS", in any case, marks the request as SSL. Everything else is
        // treated as plain HTTP.
        if (htype.equalsIgnoreCase("HTTPS")) {
        	currentHttpRequest.isSSL = true;
        }
        while (children.hasMoreElements()) { 
            XElement dataNode = (XElement) children.next();

            // Bypassed children are dropped before the type check, so they need no type attribute.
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
}
