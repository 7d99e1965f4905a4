package com.ibm.rational.test.lt.recorder.proxy.proxydata.impl;

import com.ibm.rational.test.lt.recorder.proxy.proxydata.IHttpHeader;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.IHttpMessageHeaders;

import java.util.ArrayList;
import java.util.List;

/**
 * Headers stay in the order they were added, and duplicate keys are kept. Lookups ignore case and
 * use the first match.
 */
public abstract class HttpMessageHeaders implements IHttpMessageHeaders {

	protected String firstLine;
	
	protected List<IHttpHeader> headers = new ArrayList<IHttpHeader>();

	/**
	 * @return the firstLine
	 */
	public String getFirstLine() {
		return firstLine;
	}

	/**
	 * @param firstLine the firstLine to set
	 */
	public abstract void setFirstLine(String firstLine);

	/**
	 * @return the headers
	 */
	public List<IHttpHeader> getHeaders() {
		return headers;
	}

	/**
	 * @param headers the headers to set
	 */
	public void setHeaders(List<IHttpHeader> headers) {
		// This replaces the list reference, so later additions go into the caller's list.
		this.headers = headers;
	}


	public void addAllHeaders(List<IHttpHeader> headers) {
		this.headers.addAll(headers);

	}
	/**
	 * @param akey
	 * @param aval
	 */
	public void addHeader(String akey, String aval) {
		headers.add(new HttpHeader(akey, aval));
	}
	
	/**
	 * @param h
	 */
	public void addHeader(IHttpHeader h) {
		headers.add(h);
	}

	/**
	 * this version uses first header in case headers appears several times
	 */
	public String getHeader(String name) {
		// The value is trimmed. Null means no header has that name.
		String s = getFirstHeader(name);
		if (s != null)
			return s.trim();
		else
			return s;
	}
	/**
	 * Returns first header value, null if none
	 * @param name search for this key in headers
	 * @return first header value
	 */
	private String getFirstHeader(String name) {
		for (IHttpHeader h : headers) {
			if (h.getKey().equalsIgnoreCase(name))
				return h.getValue();
		}
		return null;
	}
	
	/**
	 * Concatenate given header to already existing one
	 * @param field
	 * @param header
	 */
	public void concatValueToExistingHeader(final String field, String header) {
		
		if (field == null)
			return;
	
		//loop on all the header concat the value if has a match
		for (IHttpHeader h : headers) {
			// Every header with a matching name gets the value appended, not only the first. Each
			// matching header must be an HttpHeader, or the cast throws ClassCastException.
			if (h.getKey().equalsIgnoreCase(field)) {
				((HttpHeader)h).concatValue(header);
			}
		}
	}

	public String getContentLength() {
		return getHeader("content-length");
	}

	public String getContentType() {
		return getHeader("content-type");
	}

	public String getTransferEncoding() {
		return getHeader("transfer-encoding");
	}

	public String getConnectionHeader() {
		return getHeader("connection");
	}

	public String getHostHeader() {
		return getHeader("host");
	}

	public String getProxyConnectionHeader() {
		return getHeader("proxy-connection");
	}

	public void clearHeaders() {
		headers.clear();
	}
	
	
	public String getHeadersAsString() {
		String ret = "";
		for (IHttpHeader h : headers) {
			// There is no space after the colon here, unlike toString: "Host:a.com\r\n". An empty
			// list gives "".
			ret += h.getKey() + ":" + h.getValue() + "\r\n";
		}
		return ret;
	}



	@Override
	public void replaceHeader(String keyA, String keyB) {
		final String valueA = getFirstHeader(keyA);
		final String valueB = getFirstHeader(keyB);
		
		// Nothing changes if keyA is absent or keyB already exists. Only the first keyA header is
		// renamed, and it keeps its value and position.
		if (valueA == null)
			return;
		
		if (valueB == null) {
			// a exists b doesn't, replace a with b
			for (IHttpHeader h : headers) {
				if (h.getKey().equalsIgnoreCase(keyA)) {
					HttpHeader newHeader = new HttpHeader(keyB, valueA);
					int i = headers.indexOf(h);
					if (i != -1) {
						headers.remove(i);
						headers.add(i, newHeader);
						return;
					}
				}
			}
		}
		
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// A null first line prints as "null". The final empty CRLF ends the header block.
		sb.append(getFirstLine()+"\r\n");
		for (IHttpHeader h : headers) {
			sb.append(h.getKey() + ": " + h.getValue() + "\r\n");
		}
		sb.append("\r\n");
		return sb.toString();
	}


}
