package com.ibm.rational.test.lt.testgen.http;

import com.ibm.icu.util.StringTokenizer;
import com.ibm.rational.test.lt.core.logging.ILTPlugin;
import com.ibm.rational.test.lt.core.logging.IPDLog;
import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rational.test.lt.provider.crypto.Base64;
import com.ibm.rational.test.lt.provider.util.Asciify;
import com.ibm.rational.test.lt.testgen.core.TestgenException;
import com.ibm.rational.test.lt.testgen.core.TestgenStatusReporter;
import com.ibm.rational.test.lt.testgen.core.model.IRecModelHandler;
import com.ibm.rational.test.lt.testgen.core.xml.XElement;
import com.ibm.rational.test.lt.testgen.core.xml.XElements;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

public class HTTPHandler implements IRecModelHandler {
	private class ParsedHttpRequestHeader {
		String name, value;
	}

	private ParsedHttpRequest currentHttpRequest;
	public ParsedHttpResponse currentHttpResponse;

	/**
	 * Per-proxy settings, indexed by the position getProxyNumber() returns. A DIRECT type keeps
	 * requests on that connection from being treated as proxy traffic.
	 */
	private class HttpRecInfo {
		String proxyAddress = null;
		String proxyPort = null;
		String sslproxyAddress = null; // separate fields for SSL proxy address and port
		String sslproxyPort = null;
		String ver = null;
		Proxy.Type type = Proxy.Type.DIRECT; // default until we see otherwise
		long recorderVersion = 0;
		String proxyNegotiateHostName = null; // Workstation for proxy
		String proxyNegotiateDomainName = null; // domain for proxy
		String proxyAuthenticateHostName = null; // Workstation for proxy
		String proxyAuthenticateDomainName = null; // domain for proxy
		String proxyAuthenticateUserName = null; // user for proxy
		String proxyAuthenticatePassword = null; // password for proxy
		int ntlmVersion = 1;
	}

	private ArrayList proxyList = new ArrayList();

	/**
	 * Tracks connection information
	 */
	private HashMap connectionList;

	/**
	 * Stores information about a url visited
	 */
	private class pageTitleEntry {
		String host = null;
		String uri = null;
		String title = null;
		boolean isSSL = false;
	}

	private IPDLog pdLog = PDLog.INSTANCE;
	private ILTPlugin httpPlugin = HttpPlugin.getDefault();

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
		// Only the version token is de-asciified, and the method and URI are used as read.
		if (encoding.equalsIgnoreCase("ASCIIFY"))
			version = new String(Asciify.deAsciify(tokenizer.nextToken()));
		else
			version = tokenizer.nextToken();
		version = version.trim();
		// This keeps the text after the first '/', so "HTTP/1.1" gives "1.1". With no '/', indexOf
		// gives -1 and the whole token is kept.
		currentHttpRequest.version = version.substring(version.indexOf('/') + 1, version.length());

		// See if this is a proxy or non-proxy request
		Object connKey = new String(Integer.toString(currentHttpRequest.connection));
		HttpConnection conn = (HttpConnection) connectionList.get(connKey);
		int proxyIndex;
		// Host and port are rewritten only on a connection that goes through a proxy (index >= 0).
		// The server name must also be unknown, or equal to the proxy's plain or SSL address on a
		// proxy whose type is not DIRECT. The real target is then taken from the request URI.
		if (
		// check to make sure we are in a proxy connection
		(conn != null) && (proxyIndex = conn.getProxyNumber()) >= 0
				// check if this request is for the proxy, or the server
				&& ((conn.servername == null)
						|| (((conn.servername.equalsIgnoreCase(((HttpRecInfo) proxyList.get(proxyIndex)).proxyAddress))
								|| (conn.servername.equalsIgnoreCase(((HttpRecInfo) proxyList.get(proxyIndex)).sslproxyAddress)))
								// and check the type of proxy registry connection
								&& !(((HttpRecInfo) proxyList.get(proxyIndex)).type == Proxy.Type.DIRECT)))) {
			// A CONNECT target is "host:port", and the port defaults to 443. For example,
			// "h.example:8443" gives host "h.example" and port "8443".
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
						// A non-numeric port keeps the default "80", but the host still drops the
						// part after its colon.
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
		// One header object is reused for every line. Its name and value hold only until the next
		// line is parsed and are copied into the parallel lists.
		ParsedHttpRequestHeader hdr = new ParsedHttpRequestHeader();

		// The first line is the request line parsed above.
		urn = tokenizer.nextToken(); // Skip the first line
		// When this property holds anything other than "false", the pseudo-headers Ticket and
		// ConnNumber come first in the header lists.
		if (!System.getProperty("JUNIT_RUNNING", "false").equalsIgnoreCase("false")) {
			currentHttpRequest.headerNames.add("Ticket");
			currentHttpRequest.headerValues.add(Integer.toString(currentHttpRequest.ticket));
			currentHttpRequest.headerNames.add("ConnNumber");
			currentHttpRequest.headerValues.add(Integer.toString(currentHttpRequest.connection));
		}

		String tok = null;
		String tok2 = null;
		// The loop keeps one line of lookahead in tok2. If the next line starts with a tab or
		// space, it is joined to the trimmed current line and the loop runs again on the joined
		// text, so a header folded over several lines collapses into one.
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
			// Lines that are empty after trimming, such as a lone "\r", are skipped.
			tok = tok.trim();
			// Skip empty header line
			if (tok.length() == 0)
				continue;

			// Name and value split at the first colon, so "Host: h:8080" gives value "h:8080". A
			// line with no colon gives the whole line as both name and value.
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
				// The scheme is the first whitespace-separated token. Basic credentials are
				// decoded as UTF-8 and split on ':'. The user is the text before the first colon,
				// and the password is only the next piece.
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
					// A Negotiate token with this prefix is marked NTLM, any other is marked
					// Kerberos. isSalvoNegotiate is set either way.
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
				// A Content-Type with an empty value is left out of the header lists.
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

	} // httpRequestMessage

	private void httpRequestContent(XElement element) throws TestgenException {
		// Get the content
		String content = element.getTextString();
		// This throws only when there is neither text nor any bytes.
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
	} // httpRequestContent

	/**
	 * A new response is built per element. The connectionNumber and ticket attributes must parse
	 * as integers. Bypassed children and children of other types are skipped.
	 */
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
	} // httpResponse

	/**
	 * This method will parse the HTTP Response Message
	 * 
	 * @param element
	 * @param passNum
	 * @throws TestgenException
	 */
	private void httpResponseMessage(XElement element, int passNum) throws TestgenException {
		// The reason phrase is reset because a non-empty value later means a placeholder was set,
		// and then parsing of the real phrase is skipped.
		currentHttpResponse.reasonPhrase = "";
		// Get the encoding
		String encoding = element.getAttributeValue("encoding");
		if (encoding == null)
			throw new TestgenException(HttpPlugin.getResourceString("RPHG0012E_DATA_NO_ENCODING_ATT"), null);
		// Get the content
		if (element.getText() == null)
			throw new TestgenException(HttpPlugin.getResourceString("RPHG0013E_DATA_NO_CONTENT"), null);
		String cdata = element.getText().getString().trim();

		// Without a status line, the status becomes 200 with a placeholder reason, and no headers
		// are parsed.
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
			// Passing "\r\n" switches the delimiters so that the first token is the whole status
			// line.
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
		// The status line is de-asciified whatever the encoding attribute says. "HTTP/1.1 404 Not
		// Found" gives version "1.1" and reason "Not Found", with the tokens after the status
		// joined by single spaces.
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
	} // httpResponseMessage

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

			// Every header is recorded before the type checks below, so the continue statements
			// there skip only the remaining checks, never the recording.
			currentHttpResponse.headerNames.add(hdr.name);
			currentHttpResponse.headerValues.add(hdr.value);

			// Keep some values
			if (hdr.name.equalsIgnoreCase("Content-Type")) {
				// These are prefix tests on the lowercased value, so "text/html; charset=utf-8"
				// takes the first branch. The specific text/ subtypes must stay ahead of the
				// generic "text/" test.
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
						// A Negotiate token with this prefix switches the response from Kerberos
						// to NTLM.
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
					realm = t.nextToken();
					realm = realm.replace('"', ' ').trim();
					currentHttpResponse.ProxyBasicAuthRealm = realm;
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
}
