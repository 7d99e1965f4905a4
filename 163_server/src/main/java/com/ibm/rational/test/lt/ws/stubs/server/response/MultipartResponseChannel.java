/*
 * Streams a stub reply while it is being constructed: the constructor writes the HTTP header and
 * main message, then each attachment part, then a closing delimiter. With no parts the reply is a
 * single body with Content-Length. With parts it becomes multipart/related, split by a random
 * boundary fixed for the instance. Header values are removed from the caller's map as they are
 * written.
 */
package com.ibm.rational.test.lt.ws.stubs.server.response;

import com.ibm.rational.test.lt.ws.stubs.server.model.MyByteBuffer;
import com.ibm.rational.test.lt.ws.stubs.server.model.Part;

import java.nio.ByteBuffer;
import java.nio.channels.ByteChannel;
import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;

public class MultipartResponseChannel{
	private static final String CR = "\r\n";
	/**
	 * Boundary used in the top-level header, before each part and in the closing delimiter.
	 */
	private final String uuid = UUID.randomUUID().toString();
	private ByteChannel channel;
	private final MyByteBuffer buffer = new MyByteBuffer();
	
	public MultipartResponseChannel(ByteChannel channel, String message, Map<String,String> headers, Part[] parts, String requestContentType) throws Exception
	{
		boolean hasMultipart = (parts != null && parts.length >0);
		this.channel = channel;
		int len = 0;
		if (message != null){
			try {
				// Content-Length counts UTF-8 bytes, not characters, so a two-character Chinese
				// message gives 6.
				len = message.getBytes("UTF-8").length;// case of chinese char !
			} catch (Exception e) {
				len = message.getBytes().length;
			}
		}
		printHTTPHeader(hasMultipart, headers, len, requestContentType);// write header
		
		printPayload(message);// write first part
		
		if (hasMultipart)
		{
			for (Part part : parts)
			{
				printPart(part);// write part
			}
		}
		
		terminate(hasMultipart);// finish stream
		
	}
	
	
	private void printHTTPHeader(boolean hasMultipart, Map<String, String> headers, int len, String requestContentType) throws Exception
	{
		buffer.append("HTTP/1.0 ");
		// status and status-message are removed from the map here, so they are not written again
		// below as ordinary headers.
		buffer.append(getHeader(headers, "status", "200"));
		buffer.append(" ");
		buffer.append(getHeader(headers, "status-message", "OK"));
		buffer.append(CR);
		buffer.append("server: IBM Rational Service Tester Stub Server");
		buffer.append(CR);

		// Content-Length is sent only for a non-empty single-part body. Multipart replies end with
		// Connection: close and the closing delimiter instead.
		if (!hasMultipart && len >0)					
		{
			buffer.append(("Content-Length: " + len));
			buffer.append(CR);
		}
		
		// In the multipart case the top-level header ends inside this call, and the first boundary
		// line opens the root part. The Content-Type and other headers written next therefore
		// become that part's headers.
		if (hasMultipart)
			printMultipartHeader();
		
		if (requestContentType == null)
			requestContentType = "application/soap+xml; charset=utf-8";
			
		// A Content-Type in the map overrides the request's type, which itself defaults to SOAP
		// XML in UTF-8.
		buffer.append(buildHeader(headers, "Content-Type", requestContentType));
		buffer.append(buildHeader(headers, "Content-Transfer-Encoding", "binary"));
		
		if (headers != null)
		{
			// iterate over a copy: buildHeader removes the key from the map
			for (String key: new ArrayList<String>(headers.keySet()))
			{
				// Every remaining entry is written as "key: value". An entry whose value is null
				// is written with an empty value.
				buffer.append(buildHeader(headers, key, new String()));
			}			
		}
		buffer.append(CR);
	}
	
	
	/**
	 * Removes the key from the map and returns its value. Returns the default when the map is
	 * null, lacks the key or maps it to null.
	 */
	private String getHeader(Map<String, String> headers, String key, String defaultValue)
	{
		String ret = defaultValue;
		if (headers != null)
		{
			ret = headers.remove(key);
			if (ret == null)
				return defaultValue;
		}
		return ret;
	}
	
	/**
	 * Returns one complete header line ending in CRLF, or an empty string only when the default
	 * itself is null and nothing else supplies a value.
	 */
	private String buildHeader(Map<String, String> headers, String key, String defaultValue)
	{
		String str = getHeader(headers, key, defaultValue);			
		if (str == null)
			return new String();		
		return key +": " + str + CR;
	}
	
	
	
	private void printMultipartHeader() throws Exception 
	{
		buffer.append("Content-Type: multipart/related;");
		buffer.append("boundary=\""+uuid+"\";start-info=\"text/xml\"");
		buffer.append(CR);
		buffer.append("Connection: close");
		buffer.append(CR);
		buffer.append(CR);
		buffer.append("--" + uuid);
		buffer.append(CR);		
	}
	
	/**
	 * Sends the accumulated header together with the message and its CRLF in one write, so the
	 * header reaches the client before any part.
	 */
	private void printPayload(String message) throws Exception
	{
		buffer.append(message);
		buffer.append(CR);
		byte[] payload = buffer.getBytes();
		ByteBuffer bb = ByteBuffer.allocate(payload.length);
		bb.put(payload);
		bb.flip();
		channel.write(bb);
		
	}
	
	private void printPart(Part part) throws Exception
	{
		// Each part gets a fresh random Content-Id.
		String partId = UUID.randomUUID().toString();
		// This local buffer hides the field, so part headers are not mixed with the header and
		// message already sent.
		MyByteBuffer buffer = new MyByteBuffer();
		buffer.append("--" + uuid);
		buffer.append(CR);
		buffer.append("Content-Id: ");
		buffer.append(partId);
		buffer.append(CR);
		buffer.append("Content-Type: ");
		buffer.append(part.getContentType());
		buffer.append(CR);
		buffer.append("Content-Transfer-Encoding: binary");
		buffer.append(CR);		
		buffer.append(CR);
		byte[] payload = buffer.getBytes();
		ByteBuffer bb = ByteBuffer.allocate(payload.length);
		bb.put(payload);
		bb.flip();
		channel.write(bb);
		
		// The part's bytes go out raw after its header, followed by a CRLF before the next
		// boundary.
		bb = ByteBuffer.allocate(part.getBytes().length);
		bb.put(part.getBytes());
		bb.flip();
		channel.write(bb);
		
		bb = ByteBuffer.allocate(CR.getBytes("UTF-8").length);
		bb.put(CR.getBytes("UTF-8"));
		bb.flip();
		channel.write(bb);
	}
	
	
	private void terminate(boolean hasMultipart) throws Exception
	{
		MyByteBuffer buffer = new MyByteBuffer();
		
		// The delimiter "--boundary--" closes the multipart body. In both cases a final CRLF ends
		// the stream.
		if (hasMultipart)
		{			
			buffer.append("--");
			buffer.append(uuid);
			buffer.append("--");
			buffer.append(CR);
		}
		
		buffer.append(CR);
		byte[] payload = buffer.getBytes();
		ByteBuffer bb = ByteBuffer.allocate(payload.length);
		bb.put(payload);
		bb.flip();
		channel.write(bb);
	}
}
