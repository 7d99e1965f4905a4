package com.ibm.rational.test.lt.testgen.http;

import com.ibm.icu.util.StringTokenizer;
import com.ibm.rational.test.lt.core.logging.ILTPlugin;
import com.ibm.rational.test.lt.core.logging.IPDLog;
import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rational.test.lt.models.behavior.http.EpfType;
import com.ibm.rational.test.lt.models.behavior.http.HTTPEntrustAuthentication;
import com.ibm.rational.test.lt.models.behavior.http.HTTPPage;
import com.ibm.rational.test.lt.testgen.core.TestgenStatusReporter;
import com.ibm.rational.test.lt.testgen.core.config.IExtensionPreferences;
import com.ibm.rational.test.lt.testgen.core.model.IProtocolEntity;
import com.ibm.rational.test.lt.testgen.core.model.IProtocolObject;
import com.ibm.rational.test.lt.testgen.core.model.IRecModelHandler;
import com.ibm.rational.test.lt.testgen.http.internal.dialog.EntrustPasswordPrompt;
import com.ibm.rational.test.lt.testgen.http.pleiades.PleiadesTestgenPreferencesHTTP;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.ListIterator;
import org.eclipse.core.runtime.Platform;
import org.eclipse.osgi.service.datalocation.Location;
import org.eclipse.swt.widgets.Display;

public class HTTPHandler implements IRecModelHandler
 {

	private final Display display = Display.getDefault();

    private ArrayList pageList;
    private HashSet locationCache;
    private HashMap connectionList;
    private IPDLog pdLog = PDLog.INSTANCE;

    private ILTPlugin httpPlugin = HttpPlugin.getDefault();

    private IPrefacePageHandler prefacePageHandler = null;

    private PleiadesTestgenPreferencesHTTP testPrefs;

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
    private ArrayList<String> usedNames = new ArrayList<String>(Arrays.asList(new String[] { "" }));
    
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
				= (HttpConnection) connectionList.get(String.valueOf(req.connection));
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
			httpEntrust.setEpfType(EpfType.ROAMING_EPF_LITERAL);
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
			httpEntrust.setEpfType(EpfType.LOCAL_EPF_LITERAL);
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
                            connectionList.get(new String(Integer.toString(req.connection)));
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
                                String hostHeader = getHostHeaderValue(req);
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
                            connectionList.get(new String(Integer.toString(req.connection)));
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
                            String hostHeader = getHostHeaderValue(req);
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

 }
