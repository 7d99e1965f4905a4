/*
 * Parses a Set-Cookie style header value into name, value, domain, path and version, and fills in
 * domain and path from the request when the header omits them. The first name=value pair becomes
 * the cookie, and later pairs are read as attributes, of which only path, version and domain are
 * kept. CookieCache compares entries through these getters.
 */
package com.ibm.rational.test.lt.testgen.http2.legacycode;

import com.ibm.icu.util.StringTokenizer;

import java.net.URLDecoder;

public class CookieCacheEntry {

	// cookie Name;
	private String name = "";
	// cookie value;
	private String value = "";
	// domain
	private String domain = "";
	// path
	private String path = "";
	// version
	private String version = "";

	public CookieCacheEntry(String cookieHeaderValue, String hostHeaderValue, String pathFromReq) {
	
		StringTokenizer tokenizer; 
		
		tokenizer = new StringTokenizer(cookieHeaderValue,";");

		while (tokenizer.hasMoreTokens()) {
		
			String tok = tokenizer.nextToken();
			
			StringTokenizer tokenizer2 = new StringTokenizer(tok,"=");
			
			String name = tokenizer2.nextToken().trim();
			String val = "";
			// Tokens after the name are rejoined with '=', so 'a=b=c' gives name a and value
			// 'b=c'; each piece is trimmed.
			while (tokenizer2.hasMoreTokens()) {
				if (val.length() > 0)
					val = new StringBuilder(val).append("=").toString();
				val = new StringBuilder(val).append(tokenizer2.nextToken().trim()).toString();
			}
			
			// this.name stays empty only until the first pair is stored, so it marks whether the
			// cookie itself has been seen.
			if ( this.name.length() == 0 ) {
				// first token is always the cookie
				this.name = name;
				this.value = val;
			} else {
				// we are interested in 'version', 'path', 'domain' , that are cookie attributes
				if ( name.equalsIgnoreCase("path") ) {
					// A trailing slash is dropped unless the path is just '/', so '/app/' becomes
					// '/app' while '/' stays.
					if ( val.endsWith("/") && val.length() > 1  ) {
						path = val.substring(0,val.length()-1);
					}
					else {
						path = val;
					}
				}
				else if ( name.equalsIgnoreCase("version") ) {
					version = val;
				}
				else if ( name.equalsIgnoreCase("domain") ) {
					domain = val;
				}
				else if (name.equalsIgnoreCase("expires")) {}
				else if (name.equalsIgnoreCase("comment")) {}
				else if (name.equalsIgnoreCase("max-age")) {}
				else if (name.equalsIgnoreCase("secure")) {}
				else if (name.equalsIgnoreCase("httponly")) {}
			}
			
		}

		if ( domain.length() == 0 && hostHeaderValue != null ) {
			// Domain attribute not supplied by server, just use Host header
			domain = hostHeaderValue;
		}

		// Fallback example: '/shop/cart?id=1' is decoded, cut at '?', '#' and ';' in that order,
		// then trimmed to the last '/', giving '/shop'.
		if ( path.length() == 0 && pathFromReq.length() > 0 ) {
			// Path attribute not supplied by server, just use path from URI.
		    if (pathFromReq.equalsIgnoreCase("/")) {
			path = pathFromReq;
		    } else {
			// If decoding fails, the error is ignored and the undecoded path is used.
			try { pathFromReq = URLDecoder.decode(pathFromReq, "UTF-8"); } catch (Throwable t) {}
			
			if (-1 != pathFromReq.indexOf("?"))
			    pathFromReq = pathFromReq.substring(0,pathFromReq.indexOf("?"));
			
			if (-1 != pathFromReq.indexOf("#"))
			    pathFromReq = pathFromReq.substring(0,pathFromReq.indexOf("#"));
			
			if (-1 != pathFromReq.indexOf(";"))
			    pathFromReq = pathFromReq.substring(0,pathFromReq.indexOf(";"));
			
			try
			{
			    // '/a' gives an empty path; with no '/' left, lastIndexOf returns -1, substring
			    // throws, and path becomes a single space.
			    path = pathFromReq.substring(0, pathFromReq.lastIndexOf("/"));
			} catch (Exception e)
			{
			    path = " ";		                	    
			}
		    }

		}
	}

	public String getName() {
		return this.name;
	}
	
	public String getValue() {
		return this.value;
	}
	
	public String getDomain() {
		return this.domain;
	}
	
	public String getPath() {
		return this.path;
	}

	public String getVersion() {
		return this.version;
	}

}
