package com.ibm.rational.test.lt.testgen.http;

import com.ibm.icu.util.StringTokenizer;

import java.net.URLDecoder;

public class CookieCacheEntry {
	//These are false defaults to prevent NPEs...
	private String name="", value="", domain="", path="", version="";

	public CookieCacheEntry(String cookieHeaderValue, String hostHeaderValue, String pathFromReq) {
		//cookieHeaderValue should have the following elements:
		//	name = value ; expires = ... ; domain= .name.domain.example ; path = / ; version=??
		//
		//Entry Values:
		//	hostHeaderValue = name.domain.example
		//	pathFromReq is the requested path leading out to but not including the filename,
		//  for instance /foo/what.html would produce /foo
		//
		StringTokenizer barTok = new StringTokenizer(cookieHeaderValue, ";");
		while (barTok.hasMoreTokens()) {
			String tok = barTok.nextToken();
			StringTokenizer equTok = new StringTokenizer(tok, "=");
			String name = equTok.nextToken().trim();
			String val = "";
			//get the rest of the value... handles names with values that had "=" in them
			//will return name=value=value... If there are unquoted values with "="'s 
			//and a second "name", it will become that second name/value pair when
			//we do that part during the next token.
			while (equTok.hasMoreTokens()) {
				if (val.length()>0)
					val+= "=";
				val+= equTok.nextToken().trim();
			}
			if (0 < this.name.length()) {
				if (name.equalsIgnoreCase("path"))
					path = val;
				else if (name.equalsIgnoreCase("version"))
					version = val;
				else if (name.equalsIgnoreCase("domain"))
					domain = val;
				else if (name.equalsIgnoreCase("expires") ||
						 name.equalsIgnoreCase("comment")||
						 name.equalsIgnoreCase("max-age")||
						 name.equalsIgnoreCase("secure") ||
						 name.equalsIgnoreCase("httponly")) {
					/* 	Expires			- will expire, so no need to track
					 * 	Comment			- no meaning internally...
					 *  Max-Age			- will expire, so no need to track
					 *  secure			- not tracked
					 *  httponly		- not tracked
					 */
				}
			} else {
				this.name = name;
				value = val;
			}
		}
		
		if ((0 == domain.length()) && (null != hostHeaderValue))
			domain = hostHeaderValue;
		if (0 == path.length()) {
			//if the path is not in the cookie header directly or calculatable from the "Path" attribute,
			//then we need to guess the path from the request.  "/" goes top level since it would be
			//the first folder.  If there is a filename, it is cut off.  The rest of the path goes here.
			if (pathFromReq.equalsIgnoreCase("/"))
				path = pathFromReq;
			else if (path.length() == 0) {
				try {
					pathFromReq = URLDecoder.decode(pathFromReq, "UTF-8"); //to find filenames
				} catch (Throwable e){}
				if (-1!=pathFromReq.indexOf("?"))
					pathFromReq = pathFromReq.substring(0, pathFromReq.indexOf("?"));			
				if (-1!=pathFromReq.indexOf("#"))
					pathFromReq = pathFromReq.substring(0, pathFromReq.indexOf("#"));
				if (-1!=pathFromReq.indexOf(";"))
					pathFromReq = pathFromReq.substring(0, pathFromReq.indexOf(";"));
				path = pathFromReq.substring(0, pathFromReq.lastIndexOf("/"));
			}
		}
	}
	
	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public String getDomain() {
		return domain;
	}

	public String getPath() {
		return path;
	}
	
	public String getVersion() {
		return version;
	}
}
