/*
 * Gives every stub response one shared way to write a minimal HTTP/1.0 status line and headers
 * into a MyByteBuffer. Subclasses implement makeResponse and append their body after that header.
 */
package com.ibm.rational.test.lt.ws.stubs.server.response;

import com.ibm.rational.test.lt.ws.stubs.server.model.MyByteBuffer;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public abstract class AbstractStubResponse {
	
	public abstract void makeResponse();
	
	
	protected void printHttpHeader(MyByteBuffer local_sb, String code, String contenType)
	{
		// Only code "200" gets the full header. Any other code writes just its status line, a
		// fixed text/html type and the blank line, so contenType is ignored there.
		if (code.equals("200"))
			{
				DateFormat outdfm = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss", new Locale("EN-en"));
				outdfm.setTimeZone(TimeZone.getTimeZone("GMT"));
				// Date and Expires carry the same current GMT time, so the page counts as already
				// expired when sent.
				String d = outdfm.format(new Date());
				String df = d + " GMT";
				local_sb.append("HTTP/1.0 200 OK \r\n");
				local_sb.append("Content-Type: "+ contenType +"\r\n");
				local_sb.append("Date: " + df +"\r\n");
				local_sb.append("Expires: " + df +"\r\n");
				local_sb.append("Cache-Control: max-age=0 \r\n"); 
				local_sb.append("\r\n");
				
			}
		else
			{
				local_sb.append("HTTP/1.0 "+code+" \r\n");
				local_sb.append("Content-Type: text/html \r\n");
				local_sb.append("\r\n");
			}
	}

}
