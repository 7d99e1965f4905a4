/*
 * Replies 501 with a short HTML note that only GET and POST are handled, then closes the channel
 * in every case, logging write or close failures instead of throwing.
 */
package com.ibm.rational.test.lt.ws.stubs.server.response;

import com.ibm.rational.test.lt.ws.stubs.server.model.MyByteBuffer;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.ByteChannel;

public class UnsupportedVerbResponse extends AbstractStubResponse {
	
	
	private ByteChannel channel;	
	
	
	public UnsupportedVerbResponse(ByteChannel channel)
	{
		this.channel = channel;
	}
	
	
	@Override
	public void makeResponse()
	{
		MyByteBuffer local_sb = new MyByteBuffer();
		try
		{
			// For any code other than 200 the header helper sets text/html itself, so this content
			// type is not used.
			printHttpHeader(local_sb,"501","text/html;charset=utf-8");
			
			local_sb.append("<B>Not implemented</b>");
			// The two texts are appended without a separator, so they run together on the rendered
			// page.
			local_sb.append("IBM Rational Service Tester Stub Server supports only GET and POST verbs.");
			
			byte[] payload = local_sb.getBytes();
			ByteBuffer bb = ByteBuffer.allocate(payload.length);
			bb.put(payload);
			bb.flip();
			
			channel.write(bb);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				channel.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}

}
