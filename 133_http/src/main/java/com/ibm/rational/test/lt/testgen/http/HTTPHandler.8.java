package com.ibm.rational.test.lt.testgen.http;

import com.ibm.icu.util.StringTokenizer;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBTransaction;
import com.ibm.rational.test.lt.models.behavior.common.LTComment;
import com.ibm.rational.test.lt.models.behavior.http.util.HTTPUtil;
import com.ibm.rational.test.lt.testgen.core.TestgenException;
import com.ibm.rational.test.lt.testgen.core.model.IBehaviorModelWriter;
import com.ibm.rational.test.lt.testgen.core.model.IProtocolEntity;
import com.ibm.rational.test.lt.testgen.core.model.IProtocolObject;
import com.ibm.rational.test.lt.testgen.core.model.IRecModelHandler;
import com.ibm.rational.test.lt.testgen.core.model.IRecModelReader;
import com.ibm.rational.test.lt.testgen.core.xml.XElement;
import com.ibm.rational.test.lt.testgen.http.internal.dialog.TGDisplaySplitNames;
import com.ibm.rational.test.lt.testgen.http.internal.dialog.TGTestNamePrompt;
import com.ibm.rational.test.lt.testgen.ui.ValidateTestName;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import org.eclipse.swt.widgets.Display;

public class HTTPHandler implements IRecModelHandler
{
	private int splitCount = 0;	
	private String fileSep;
	private final Display display = Display.getDefault();
	private ParsedHttpRequest currentHttpRequest;
	public ParsedHttpResponse currentHttpResponse;
	private ArrayList pageList;
	private HashMap pageTitleList;

	private class pageTitleEntry
	{
		String host = null;
		String uri = null;
		String title = null;
		boolean isSSL = false;
	}
	private boolean ignoreSplits = false;
	IBehaviorModelWriter bmw;
	/**
	 * Every name given to a split is added here, so names are not reused across splits in one run.
	 */
	private ArrayList<String> usedNames = new ArrayList <String>(Arrays.asList(new String[] {""}));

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
		// Page handling runs for responses other than 401/403/404/407, or for any response that
		// forced a page boundary through max think time.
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
			// A real title replaces a manufactured one; clearing all four fields lets the steps
			// below refill them from this response.
			if (page.titleManufactured && title != null)
			{
				page.titleManufactured = false;
				page.titleRecorded = null;
				page.phr = null;
				page.title = null;
			}

			// Keeps the first recorded title; "" marks a page seen without a title, so later
			// responses do not overwrite it.
			if (page.titleRecorded == null)
			{
				page.titleRecorded = title;
				if (page.titleRecorded == null)
					page.titleRecorded = "";
			}
			if (title == null)
				titleWasNull = true;
			
			// getCachedTitle reads currentHttpRequest, so the request packet for this response is
			// processed before the title lookup.
			XElement req = getReqForResp(element.getParentElement());
			httpRequest(req);
			title = getCachedTitle(currentHttpRequest, title);
			if (page.title == null)
			{
				page.title = title;
				// With no server title, the title came from the cache or the URI, so it is flagged
				// manufactured and can still be replaced by a later real title.
				if (titleWasNull)
				{
					page.titleRecorded = null;
					page.titleManufactured = true;
				}
			}

			// phr holds the first response that is not a redirect or a 401/407; a redirect held
			// earlier is replaced.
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
		// The cache is keyed by title, so URI lookups scan every entry and compare Host and SSL
		// against currentHttpRequest.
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
						// Example: "Home" cached for /a and now returned for /b becomes "Home
						// {1}", or "Home {2}" if "Home {1}" is taken.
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
					// The map key stays the old title and only the entry's field changes, so
					// isTitleInCache still finds this entry under its old title.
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
		// Only a trailing "{n}" of one or two digits is incremented: "Home" gives "Home {1}",
		// "Home {1}" gives "Home {2}", "Home {99}" gives "Home {100}", but "Home {100}" gives
		// "Home {100} {1}".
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

			// A root or empty path uses the host as the title.
			if (newTitle.equalsIgnoreCase("/") || newTitle.equalsIgnoreCase(""))
			{
				newTitle = host;
			}
			else
			{
				// Keeps the last two path segments: "/shop/items/cart.jsp" ends with
				// lastPathSegment "items" and newTitle "cart.jsp", and after the cut below,
				// "items_cart".
				StringTokenizer st = new StringTokenizer(newTitle, "/");
				while (st.hasMoreTokens())
				{
					lastPathSegment = newTitle; // save next to last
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
		
		// Derived titles are made unique against the cache the same way as duplicate server
		// titles.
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
		pageTitleList.put(title, pte);
	}
	
	/**
	 * Test to see if the title is stored in the cache
	 * @param title
	 * @return the cache entry for the title, or null if it is not found.
	 */
	
	private pageTitleEntry isTitleInCache(String title)
	{
		return (pageTitleEntry)pageTitleList.get(title);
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
	    Set keys = pageTitleList.keySet();
	    Iterator keyIter = keys.iterator();
	    while (keyIter.hasNext())
	    {
	    	key = keyIter.next();
	    	o = pageTitleList.get(key);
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
		// Header names and values are parallel lists; the first Host header wins, and "" is
		// returned when there is none.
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
			// A hiTicket of -1 leaves the page open-ended; the first page in list order whose
			// range holds the ticket wins.
			if (ticket >= p.loTicket
					&& (ticket <= p.hiTicket || p.hiTicket == -1))
				return p;
		}
		return null;
	}

	/**
	 * Walks back from the response's parent to the nearest non-bypassed CLIENT packet on the same
	 * connection; returns null when none exists. connectionNumber must parse as an int.
	 */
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
		LTComment obj = (LTComment) ipo.getContentAsObject();
		return obj;
	}

	private CBTransaction createTransaction(IProtocolEntity pe)
	{
		IProtocolObject ipo = pe.getObjectFor("com.ibm.rational.test.common.models.behavior.CBTransaction");
		pe.setObject(ipo);
		CBTransaction obj = (CBTransaction) ipo.getContentAsObject();
		return obj;
	}

	public Object getResponse(String ticket, IRecModelReader rmr) throws TestgenException
	{
		return (XElement) rmr.getTicket(ticket);
	}
		
	private String substituteMessageTokens(String[] tokens, String message) {
		StringBuffer messageBuffer = new StringBuffer(message);
		for (int i = 0; i < tokens.length; i++) {
			String aToken = tokens[i];
			// Only the first occurrence of each "%n" is replaced, and "%1" also matches the start
			// of "%10"; a null or empty token leaves its placeholder in place.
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
		// Keeps everything up to and including the last '/' after the first character:
		// "/proj/tests/rec.rec" gives "/proj/tests/".
		String promptPath = outputFileName.substring(0, outputFileName.substring(1).lastIndexOf('/')+2);
		String promptName = (name == null) ? "" : name;
		boolean overwrite = false;
		if(bmw.getSplits() == null)
			bmw.initSplits();
		if (firstID != null && !ignore && !ignoreSplits)
		{ // define the split data
			// Prompts on the UI thread until the name is nonempty and valid, or the user chooses
			// overwrite or ignore; syncExec blocks this thread meanwhile.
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
			// Unless overwriting, tries "name_1", "name_2" and so on up to 9999, then falls back
			// to "TesTGen_Created_n" with no upper bound.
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
			// Recorded so that later splits and the prompt dialog reject this name.
			usedNames.add(promptName);
			bmw.addSplit(split);
			String splitMessage = HttpPlugin.getResourceString("SPLIT_TEST_MARKER");
			// An empty name is shown as "******" in the marker comment.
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
		
		// An empty name passes here; the prompt loop in handleSplit separately requires a nonempty
		// name.
		if (promptName.length() == 0)
			return true;
		
		if (usedNames.contains(promptName))
		{
			return false;
		}
		String path = promptPath + promptName;
		// fileSep holds two backslash characters; as a regex replacement that yields one backslash
		// per '/'. The path is split at its first separator, with the part before it passed as the
		// second argument.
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
			// Shares the handler's list rather than the argument, so the dialog sees names added
			// by earlier splits.
			this.usedNames = HTTPHandler.this.usedNames;
		}

		/**
		 * Runs through syncExec; handleSplit reads testName, ignore and overwrite after it
		 * returns.
		 */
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
    		// Keeps only the text after the last '/'.
    		this.recName = recName.substring(recName.lastIndexOf('/')+1);
	    	for (int i = 0; i < this.testNames.length; i++) {
				// Rewrites the caller's array in place.
				this.testNames[i] = this.testNames[i].replace("/", fileSep);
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
