/*
 * Holds the state shared by requests and responses: an ordered header list, a body attachment, two
 * timestamps and a running size. Subclasses parse and rebuild the first line. setHeaderAsString
 * splits a raw header block into lines, hands the first line to the subclass, and then rebuilds
 * the header list. Every mutator that goes through addHeader, setContent with a size, or the
 * subclass setters keeps size in step. toString dumps the metadata, the first line, the headers
 * and the whole body.
 */
package com.ibm.rational.test.lt.testgen.http.common.core.httppacket.impl;

import com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachment;
import com.ibm.rational.test.lt.recorder.proxy.RecorderProxyCore;
import com.ibm.rational.test.lt.testgen.http.common.core.httppacket.IBasicHttpMessage;
import com.ibm.rational.test.lt.testgen.http.common.core.httppacket.IHttpHeader;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Representation of an http user request/response
 */
public abstract class BasicHttpMessage implements IBasicHttpMessage {
	private static final long serialVersionUID = 1L;

	
	/**
	 * The list of headers.
	 */
	private List<IHttpHeader> headers = new ArrayList<IHttpHeader>();
	
	/**
	 * The message body.
	 */
	private IPacketAttachment content;
	
	/**
	 * The start timestamp
	 */
	private long startTimestamp;
	
	/**
	 * The end timestamp
	 */
	private long endTimestamp;

	/**
	 * Running total of character lengths: header keys plus values and first-line parts, plus any
	 * body size given to setContent. Subclass setters subtract the old length before they add the
	 * new one.
	 */
	protected long size;

	/**
	 * Constructor
	 */
	public BasicHttpMessage() {
	}

	/**
	 * Returns the list of headers
	 */
	@Override
	public List<IHttpHeader> getHeaders() {
		return headers;
	}

	/**
	 * Gets the whole content.
	 * 
	 * @return
	 */
	@Override
	public IPacketAttachment getContent() {
		return content;
	}

	/**
	 * Get values for a given header.
	 * 
	 * @param name
	 * @return
	 */
	@Override
	public List<String> getHeaders(String name) {
		// Matches names case-insensitively and returns a new list every time, in header order. The
		// list is empty when no header matches.
		List<String> ret = new ArrayList<String>();
		for (IHttpHeader h : headers)
			if (h.getKey().equalsIgnoreCase(name))
				ret.add(h.getValue());
		return ret;
	}

	@Override
	public String getContentLength() {
		return getFirstHeader("content-length");
	}
	
	@Override
	public String getContentType() {
		return getFirstHeader("Content-Type");
	}
	
	@Override
	public String getTransferEncoding() {
		return getFirstHeader("transfer-encoding");
	}
	
	/**
	 * Returns the value of the first header whose key matches, ignoring case, so "content-length"
	 * and "Content-Type" both match however the header was recorded. Returns null when nothing
	 * matches.
	 */
	private String getFirstHeader(String name) {
		for (IHttpHeader h : headers) {
			if (h.getKey().equalsIgnoreCase(name))
				return h.getValue();
        }
		return null;
	}
	
	public void addHeader(String key, String val) {
		headers.add(new HttpHeader(key, val));
        // A header counts as key length plus value length, so "Host" with "a.b" adds 7 to size.
        size += key.length() + val.length();
	}

	/**
	 * Replaces the body without touching size.
	 */
	public void setContent(IPacketAttachment attachment) {
		content = attachment;
	}
	
	public void setContent(IPacketAttachment attachment, long size) {
		this.content = attachment;
		// Adds to size and does not subtract the size of any earlier content, so each call
		// accumulates.
		this.size += size;
	}
	

	@Override
	public long getStartTimestamp() {
		return startTimestamp;
	}
	
	@Override
	public long getEndTimestamp() {
		return endTimestamp;
	}
	
	/**
	 * Semantics of a request / response : setEnteringDate.
	 * 
	 * @param enteringDate
	 */
	public void setStartTimestamp(long enteringDate) {
		this.startTimestamp = enteringDate;
	}

	/**
	 * Semantics of a request / response : setLeavingDate.
	 * 
	 * @param leavingDate
	 */
	public void setEndTimestamp(long leavingDate) {
		this.endTimestamp = leavingDate;
	}
	
	public long getSize() {
		return size;
	}
	
	/**
	 * Parse the first line of the message
	 */
	public abstract void setFirstLine(String firstLine) throws NotHttpException;
	
	public abstract String getFirstLine();

	/**
	 * Parses the first line and the headers from the raw header block.
	 * 
	 * @param all
	 * @throws NotHttpException
	 */
	public void setHeaderAsString(String all) throws NotHttpException
	{
        // Accepts both CRLF and LF line ends. "GET / HTTP/1.1\r\nHost: x" gives two lines.
        // Trailing empty strings are dropped by split.
        String[] lines = all.split("\\r?\\n");
        
		// The first line is parsed before the old headers are cleared, so a NotHttpException here
		// leaves the previous headers and their size in place.
		setFirstLine(lines[0]);
		// Removes the old headers' contribution to size before clearing them, so parsing twice
		// does not count the headers twice.
		for (IHttpHeader h : headers)
			size -= h.getKey().length() + h.getValue().length();
		headers.clear();
		for (int i = 1; i < lines.length; i++)
		{
			// Skips a line that is only a carriage return, such as a final "\r" with no newline
			// after it. Any other line without a colon, including an empty one in the middle,
			// throws.
			if (lines[i].equals("\r"))
				continue;
			
			// Splits at the first colon only, so "Host: h:8080" gives the name "Host" and the
			// value "h:8080".
			int colonIndex = lines[i].indexOf(':');
			if (colonIndex < 0) {
				throw new NotHttpException("Headers extraction didn't succeed");
			}
			
			String fieldName = lines[i].substring(0, colonIndex).trim();
			// A name that is empty after trimming, as in ": x", rejects the whole block.
			if (fieldName == null || fieldName.length() == 0) {
				throw new NotHttpException("Headers extraction didn't succeed");
			}

			String value = lines[i].substring(colonIndex + 1).trim();
			addHeader(fieldName, value);
		}
	}
	
	/**
	 * Swaps in the caller's list as is. size is not recomputed from it.
	 */
	public void setHeaders(List<IHttpHeader> headers){
		this.headers = headers;
	}
	
	@Override
	public String toString() {
		int readBufferSize = 1024;
		
		// Builds the dump by string concatenation: class, size, timestamps, the first line, each
		// header's own toString, a blank line and then an end-of-headers marker.
		String ret = "Packet: " + getClass() + "\n" +
				"Size: " + size + "\n" +
		        "Start: " + startTimestamp + "\n" +
		        "Stop: " + endTimestamp + "\n";

		ret = ret + getFirstLine() + "\r\n";
        
		for (IHttpHeader h : headers)
			ret += h.toString();
		ret += "\r\n";
		ret += "---EOH---" + "\r\n";
		
		IPacketAttachment att = getContent();

		if (att != null) {
			// Reads the body in 1024-byte chunks and formats only the n bytes read each time. An
			// IOException is printed and ends the loop as if the stream had reached its end.
			InputStream is = att.createInputStream();

			int n = 0;
			byte[] b = new byte[readBufferSize];

			while (n != -1) {
				try {
					n = is.read(b, 0, readBufferSize);
				} catch (IOException e) {
					e.printStackTrace();
					n = -1;
				}

				if (n != -1) {
					ret += RecorderProxyCore.formatToString(b, n);
				}

			}

			// A failure to close the stream is ignored, because the dump is already complete.
			try {
				is.close();
			} catch (IOException e1) {
			}
		}
		return ret;
	}
}
