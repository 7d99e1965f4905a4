package com.ibm.rational.test.lt.recorder.proxy.proxydata;

import java.util.List;

/**
 * Read access to the head of an HTTP request or response: the first line and its header lines.
 */
public interface IHttpMessageHeaders {

	public abstract String getFirstLine();

	public List<IHttpHeader> getHeaders();

	public String getContentLength();

	public String getContentType();

	public String getTransferEncoding();

	public String getConnectionHeader();

	public String getHostHeader();

	public String getProxyConnectionHeader();

	public String getHeadersAsString();

	/** The value of the first header of that name, ignoring case, trimmed; null if none. */
	public String getHeader(String name);

	/** Renames the first header keyA to keyB, unless keyB is already there. */
	public void replaceHeader(String keyA, String keyB);

}
