package com.ibm.rational.test.lt.testgen.http;

import com.ibm.rational.test.common.models.behavior.configuration.SSL;
import com.ibm.rational.test.common.models.behavior.configuration.SSLProtocol;
import com.ibm.rational.test.lt.core.logging.ILTPlugin;
import com.ibm.rational.test.lt.core.logging.IPDLog;
import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rational.test.lt.provider.util.Asciify;
import com.ibm.rational.test.lt.testgen.core.model.IRecModelHandler;
import com.ibm.rational.test.lt.testgen.core.xml.XElement;
import com.ibm.rational.test.lt.testgen.http.pleiades.PleiadesTestgenPreferencesHTTP;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.ListIterator;

/**
 * Rewrites the recorded page list in place. Pages and their requests and responses are never
 * removed: moved items are added to the target page as copies, and the originals are marked
 * bypass. Every pass skips bypassed items, and pageList entries that are neither HttpPage nor
 * XElement are ignored.
 */
public class HTTPHandler implements IRecModelHandler {
	private ArrayList pageList;
	
	private HashSet locationCache;
	
	private HashMap connectionList;
	
	private IPDLog pdLog = PDLog.INSTANCE;
	private ILTPlugin httpPlugin = HttpPlugin.getDefault();
	private PleiadesTestgenPreferencesHTTP testPrefs;
	private int minThinkTime;
	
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
			
			while(i.hasNext())
			{
				Object o = i.next();
				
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
				// Think times are recomputed for every page before pNext is checked, because
				// earlier merges change them. This can also bypass pages left with no live
				// request. If pNext's think time exceeds the max think preference, the two pages
				// stay separate.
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
						// Marking the copy as relocated keeps mergeRedirectTraffic from moving it
						// a second time.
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
				// Returns after the first merge, so only one page is folded in per call.
				// Rescanning starts from the top of the list.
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
		// Rebuilt on each call, so a given Location is relocated at most once per pass. A repeat
		// of the same Location is left where it is.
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
						// The index counts every pageList entry, annotations included. A redirect
						// is kept when its page is the very first entry and no HTML, JSON or XML
						// primary response came before it.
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
						
						// A null Location skips the downstream search, and the redirect still
						// moves to the next live page.
						req = getReqForRespOnCurrentPage(resp, p, false);
						
						pNext = null;
						
						// Scanning backwards leaves pNext at the closest live page after p. If p
						// is the last live page, nothing is moved.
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
							// Copies are inserted from the front of pNext, starting at ndx 0, so
							// the moved traffic keeps its order and precedes pNext's own traffic.
							pNext.reqresp.add(ndx++, req2);
							req.bypass = true;
							
							ParsedHttpResponse resp2 = new ParsedHttpResponse(resp);
							resp2.alreadyReLocated = true;
							pNext.reqresp.add(ndx++, resp2);
							resp.bypass = true;
	
							pdLog.log(httpPlugin, "RPHG1012I_REQ_RELOCATED_REDIRECT", 15, //$NON-NLS-1$
									new String[] { Integer.toString(req2.ticket), p.title, pNext.title });
		
							
							// Every later live response on p moves with the redirect, along with
							// its request. This drains iterator j, so each page relocates at most
							// once per call.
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
							
							// Zero means unset in capturePageTimeStamps, so both pages get their
							// timings rebuilt from their remaining live traffic.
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
			
			// A page whose only remaining responses are relocated copies, or which has nothing
			// live at all, is bypassed.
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
	
	/**
	 * Header names and values are parallel lists. The first "host" header wins, compared ignoring
	 * case. Returns null when there is none.
	 */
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
	
	/**
	 * Only TLSv1 and SSLv3 are mapped. Any other protocol, or null, leaves ssl unchanged.
	 */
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
	  // A null or empty cipher suite leaves ssl unchanged.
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
				// Example: the first request starts at 5000 and the previous page's last response
				// ends at 3200, so think is 1800. If the previous page has an annotation at 4000,
				// think is 1000.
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
				httpConn = (HttpConnection)connectionList.get(new String((Integer.valueOf(req.connection)).toString()));
				
				// When this request is the connection's first one, or the connection has no first
				// request, the connect lag replaces the first-send time.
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
						// A negative result becomes minimunThink - 1 only for pages with a
						// recorded, non-manufactured title. Otherwise it becomes 0. The first live
						// page always gets 0.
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
		
		// UTF-16 is replaced by the default charset unless allowUTF16 is set.
		if(charset.equalsIgnoreCase("UTF-16") && allowUTF16 == false)
		{
			charset = CommonContent.getDefaultCharset();
		}

		// If the text cannot be de-asciified, it is returned unchanged. An unknown charset still
		// throws.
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
		// Pages are not checked for bypass here. Requests before firstReq on currPage are skipped.
		// When ignoreConn is 0 or less, only requests on firstReq's connection are returned.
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
	
	/**
	 * Returns 0 when the page has no live request.
	 */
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
	
	/**
	 * Takes the last live response in list order, not the largest LCR. Returns 0 when there is
	 * none.
	 */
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
					// Annotations that come before any live page are ignored. Each later
					// annotation overwrites the last one on the same page. A non-numeric timestamp
					// makes parseInt throw NumberFormatException.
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

					// A value of 0 counts as unset, so the first live value is taken. After that,
					// FCS and FCR keep the minimum, and LCS and LCR keep the maximum. Existing
					// page values are not cleared first.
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
				
				// Only requests issued after the redirect can follow it. A match is flagged
				// isReDirect as a side effect.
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
					// An empty host matches a request on any host, as long as the path matches.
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
			// Unlike in locateReqWhereLocationUsedInGET, an empty host falls back to the
			// redirect's own host.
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

			// On startPage, only requests listed after resp are considered. The method returns
			// startPage itself when the match is there.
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
						// The request with pathReq's ticket is skipped. The first request with a
						// higher ticket starts the search. Path and host are both compared
						// ignoring case.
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
}
