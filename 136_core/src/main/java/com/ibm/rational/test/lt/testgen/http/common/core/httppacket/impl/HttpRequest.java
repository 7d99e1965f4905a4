/*
 * Request side of an exchange. setFirstLine splits the request line into method, URI and version
 * through setters that keep the inherited size in step. getFirstLine rebuilds the line from those
 * fields. Public frame fields hold padding, priority, weight, stream dependency and window sizes.
 * They are set by the flag setters and are not counted in size.
 */
package com.ibm.rational.test.lt.testgen.http.common.core.httppacket.impl;

import com.ibm.rational.test.lt.testgen.http.common.core.httppacket.IHttpRequest;

/**
 * Representation of an http user request
 */
public class HttpRequest extends BasicHttpMessage implements
		IHttpRequest {
	private static final long serialVersionUID = 5016996370706352307L;

	/**
	 * Starts as "" so the first setter subtracts 0 from size instead of failing on null.
	 */
	private String method = "";
	
	private String requestURI = "";
	
	private String httpVersion = "";
	
	/**
	 * Public and outside the size count. They are written by setHeaderFrameFlags and the setters
	 * below.
	 */
	public int headerFF_padLen;
	public boolean headerFF_prioirty;
	public int headerFF_weigth; 
	public int headerFF_streamDependency; 
	
	public int postFF_padLen;
	
	public int header_windowsize;
	public int post_windowsize;
	
	public boolean pushed;
	
	/**
	 * Constructor
	 */
	public HttpRequest() {
	}
	
	/**
	 * Gets the method
	 * 
	 * @return
	 */
	@Override
	public String getMethod() {
		return method;
	}
	
	/**
	 * Gets the request URI
	 * 
	 * @return
	 */
	@Override
     public String getRequestURI() {
		return requestURI;
	}
	
	/**
	 * Gets http version
	 * 
	 * @return
	 */
	@Override
	public String getHttpVersion() {
		return httpVersion;
	}


	
	/**
	 * Parse the first line of the http request: method, file and http version
	 * 
	 * @param firstLine
	 * @throws NotHttpException
	 */
	public void setFirstLine(String firstLine) throws NotHttpException {
		if (firstLine == null)
			throw new IllegalArgumentException();

		// At most three parts, so spaces after the second one stay in the version: "get /a b
		// HTTP/1.1" gives "GET", "/a", "b HTTP/1.1". Fewer than three parts throws.
		String[] ret = firstLine.split(" ", 3);
		if (ret.length < 3) {
			throw new NotHttpException("Parsing response first line: "
					+ firstLine);
		}

		// The method is upper-cased and every part is trimmed before it is stored, so size counts
		// the normalized lengths.
		setMethod(ret[0].trim().toUpperCase());
		setRequestURI(ret[1].trim());
		setHttpVersion(ret[2].trim());
	}

	public void setMethod(String method) {
    	// Each setter subtracts the length of the old value and then adds the new one. Setting
    	// "GET" over "POST" changes size by -4 then +3.
    	if (this.method != null)
    		size -= this.method.length();
		this.method = method;
        size += method.length();
	}

    public void setRequestURI(String file) {
    	if (this.requestURI != null)
    		size -= this.requestURI.length();
		this.requestURI = file;
        size += file.length();
	}

    public void setHttpVersion(String httpVersion) {
    	if (this.httpVersion != null)
    		size -= this.httpVersion.length();
    	this.httpVersion = httpVersion;
        size += httpVersion.length();
	}

    public void setHeaderFrameFlags(int headerFF_padLen, boolean headerFF_prioirty, int headerFF_weigth, int headerFF_streamDependency) {
    	this.headerFF_padLen = headerFF_padLen;
    	this.headerFF_prioirty = headerFF_prioirty;
    	this.headerFF_weigth = headerFF_weigth; 
    	this.headerFF_streamDependency = headerFF_streamDependency; 
    }

    public void setHeaderWindowSize(int headerWindowSize) {
    	this.header_windowsize = headerWindowSize;
    }

    public void setPostWindowSize(int postWindowSize) {
    	this.post_windowsize = postWindowSize;
    }

    public void setPostFrameFlags(int postFF_padLen) {
    	this.postFF_padLen = postFF_padLen;
    }
    
	/**
	 * Rebuilt from the stored fields, so it shows the normalized method and never the raw input
	 * line.
	 */
	@Override
	public String getFirstLine() {
		StringBuilder sb = new StringBuilder();
		sb.append(getMethod());
		sb.append(" ");
		sb.append(getRequestURI());
		sb.append(" ");
		sb.append(getHttpVersion());
		return sb.toString();
	}



}
