package com.ibm.rational.test.lt.testgen.http2.internal.originLegacy;

import com.ibm.icu.util.StringTokenizer;

import java.net.URLDecoder;

/**
 * This is implementation of a cookies class that represent a cookie.
 *	
 */	

public class CookieCacheEntry {
	
	/**
	 * The default constructor leaves every field null, while the parsing constructor starts them
	 * as "".
	 */
	private String	name;
	private String	value;
	private String	domain;
	private String	path;
	private String	version;

	/**
	 * Default constructor
	 */
	public CookieCacheEntry() {
		super();
	}
	/**
	 * Returns the name of the cookie.
	 * @return	The name of the cookie.
	 */
	public String GetName() {
		return name;
	}
	/**
	 * Returns the value of the cookie.
	 * @return The value of the cookie.
	 */
	public String GetValue() {
		return value;
	}
	/**
	 * Returns the domain of the cookie.
	 * @return	The domain of the cookie.
	 */
	public String GetDomain() {
		return domain;
	}
	/**
	 * Returns the path of the cookie.
	 * @return	The path of the cookie.
	 */
	public String GetPath() {
		return path;
	}
	/**
	 * Returns the version of the cookie.
	 * @return	The version of the cookie.
	 */
	public String Getversion() {
		return version;
	}
	/**
	 * Contruct a cookie object from the given cookie string and host.
	 * @param cookieHeaderValue

	 * @param hostHeaderValue
	* @param pathFromReq 
	 */
	public CookieCacheEntry(	String cookieHeaderValue, String hostHeaderValue, String pathFromReq) {
		// The first name=value pair becomes the cookie, and the pairs after it are read as
		// attributes.
		super();
		this.name	= "";
		this.value	= "";
		this.domain	= "";
		this.path	= "";
		this.version	= "";
		StringTokenizer tokenizer = new StringTokenizer(cookieHeaderValue,";");
		//Go through each field in the cookie
		while (tokenizer.hasMoreTokens())
		{
			String			tok	= tokenizer.nextToken();
			// Splitting on every "=" and rejoining keeps values that contain "=", so "t=x=y" gives
			// name t and value "x=y". Empty pieces between adjacent "=" are dropped.
			StringTokenizer tokenizer2	= new StringTokenizer(tok,"=");
			String			tok2Name	= tokenizer2.nextToken().trim();
			String			tok2Val	= "";

			//Concatenate (naively if necessary) any additional tokens.
			while (tokenizer2.hasMoreTokens())
			{
				if (tok2Val.length() > 0)
					tok2Val	+= "=";
				tok2Val	+= tokenizer2.nextToken().trim();
			}
			
			// Once a name is set, a later pair whose name is not a known attribute is ignored.
			if (this.name.length() == 0)
			{
				this.name	= tok2Name;
				this.value	= tok2Val;
			}
			else
			{	
				if (tok2Name.equalsIgnoreCase("path"))
				{
					this.path	= tok2Val;
					continue;
				}
				else if (tok2Name.equalsIgnoreCase("version"))
				{
					this.version	= tok2Val;
					continue;
				}
				else if (tok2Name.equalsIgnoreCase("domain"))
				{
					this.domain	= tok2Val;
					continue;
				}
				else if (tok2Name.equalsIgnoreCase("expires"))
				{
					//NOT SUPPORTED
					continue;
				}
				else if (tok2Name.equalsIgnoreCase("comment"))
				{
					//NOT SUPPORTED
					continue;
				}
				else if (tok2Name.equalsIgnoreCase("max-age"))
				{
					//NOT SUPPORTED
					continue;
				}
				else if (tok2Name.equalsIgnoreCase("secure"))
				{
					//NOT SUPPORTED
					continue;
				}
				else if (tok2Name.equalsIgnoreCase("httponly"))
				{
					//NOT SUPPORTED
					continue;
				}
			}
		}
		//Assign default domain and paths as necessary.
		if (this.domain.length() == 0 && hostHeaderValue != null)	{this.domain	= hostHeaderValue;}
		// With no Domain attribute, the host header value is used unchanged, including any port it
		// carries.
		if (this.path.length()	== 0)	
		{
			// With no Path attribute, the request path is used. "/" stays "/"; otherwise it is cut
			// at the last "/", so "/app/page.jsp?x=1" gives "/app".
			if(pathFromReq.equalsIgnoreCase("/")){
				this.path = pathFromReq;
			}else{
				try{
					// Decoding comes before the cuts, so an encoded "%3F" becomes "?" and
					// everything after it is cut as a query.
					pathFromReq	= URLDecoder.decode(pathFromReq,"UTF-8");
				}catch(Throwable t){
					// keep the undecoded path
				}
				if (-1	!= pathFromReq.indexOf("?"))
				{
					pathFromReq	= pathFromReq.substring(0,pathFromReq.indexOf("?"));
				}
				if (-1	!= pathFromReq.indexOf("#"))
				{   
					pathFromReq	= pathFromReq.substring(0,pathFromReq.indexOf("#"));
				}
				if (-1	!= pathFromReq.indexOf(";"))
				{   
					pathFromReq	= pathFromReq.substring(0,pathFromReq.indexOf(";"));
				}
				this.path	= pathFromReq.substring(0,pathFromReq.lastIndexOf("/"));
			}
		}
	}
	
}
