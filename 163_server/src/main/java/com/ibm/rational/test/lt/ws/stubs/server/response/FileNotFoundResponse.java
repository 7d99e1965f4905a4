/*
 * Sends a 404 status with a short HTML body, then closes the channel in every case, logging
 * failures instead of rethrowing.
 */
package com.ibm.rational.test.lt.ws.stubs.server.response;

import com.ibm.rational.test.lt.ws.stubs.server.model.MyByteBuffer;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.ByteChannel;

public class FileNotFoundResponse extends AbstractStubResponse {

	private ByteChannel channel;
	
	public FileNotFoundResponse(ByteChannel channel){
		this.channel = channel;
	}

	@Override
	public void makeResponse() {
		MyByteBuffer local_sb = new MyByteBuffer();
		try
		{
			// For any code other than 200 the header helper writes its own text/html type, so the
			// content type passed here is not used.
			printHttpHeader(local_sb, "404", "text/html;charset=utf-8");
			
			local_sb.append("<B>File not found</b>");
			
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
