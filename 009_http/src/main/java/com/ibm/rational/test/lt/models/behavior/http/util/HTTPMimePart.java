/*
 * Wraps one piece of a multipart body, held as either a byte array or an input stream, with its
 * charset, name and binary flag. The text form is decoded from the bytes on first request and
 * cached until the content changes.
 */
package com.ibm.rational.test.lt.models.behavior.http.util;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class HTTPMimePart {
	byte[] data = null;
	InputStream dataStream = null;
	String charset = null;
	private String name;
	private boolean binary = false;
	private String dataString = null;

	public HTTPMimePart(byte[] data, String charset) {
		this.data = data;
		this.charset = charset;
	}
	
	public HTTPMimePart(InputStream dataStream, String charset) {
		this.dataStream = dataStream;
		this.charset = charset;
	}

	public byte[] getData() {
		return data;
	}
	
	public String getCharset() {
		return charset;
	}

	public void setName(String name) {
		this.name = name;		
	}

	public String getName() {
		return name;
	}

	/**
	 * Bytes and stream are kept exclusive, and the cached text is cleared so the next
	 * getDataString decodes these bytes.
	 */
	public void setData(byte[] data) {	
		this.data = data;		
		dataStream = null;
		dataString = null;
	}
	
	public InputStream getDataStream() {
		return dataStream;
	}
	
	public void setDataStream(InputStream dataStream) {
		this.dataStream = dataStream;
		data = null;
		dataString = null;
	}
	
	
	public String getDataString() {
		// A null result is never cached, so a stream-only part or an unsupported charset is tried
		// again on every call.
		if (dataString == null) {
			try {
				if (data != null)
					dataString = new String(data, charset);
				else dataString = null;
			} catch (UnsupportedEncodingException e) {
				dataString = null;
			}
		}
		return dataString;
	}
	
	public void setBinary(boolean isBinary) {
		binary = isBinary;		
	}
	
	public boolean getBinary() {
		return binary;
	}

	public boolean isFileContents() {
		if (getDataString() == null)
			return false;
		// Matches anywhere in the decoded text, header or body alike.
		if (getDataString().indexOf("filename=") >= 0) {//$NON-NLS-1$
			return true;
		}
		return false;
	}
}
