/*
 * Writes an HTML status page with some server settings and one table row per configured stub, then
 * closes the channel. The constructor takes the stub collection and properties from the server.
 * makeResponse builds the whole page in memory and hands it to the channel in one write. Closing
 * happens in finally, whether or not building or writing failed.
 */
package com.ibm.rational.test.lt.ws.stubs.server.response;

import com.ibm.rational.test.lt.ws.stubs.server.channel.AbstractStubServer;
import com.ibm.rational.test.lt.ws.stubs.server.model.MyByteBuffer;
import com.ibm.rational.test.lt.ws.stubs.server.model.ServerProperties;
import com.ibm.rational.test.lt.ws.stubs.server.model.Stub;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.ByteChannel;
import java.util.Collection;

public class DefaultResponse extends AbstractStubResponse {

	private Collection<Stub> stubs;
	private ByteChannel channel;
	private ServerProperties properties;
	
	
	public DefaultResponse(AbstractStubServer server, ByteChannel channel)
	{
		this.stubs = server.getStubs();
		this.channel = channel;
		properties = server.getServerProperties();
	}
	
	
	@Override
	public void makeResponse()
	{
		MyByteBuffer local_sb = new MyByteBuffer();
		try
		{
			printHttpHeader(local_sb, "200", "text/html;charset=utf-8");
			
			// printHttpHeader already ended the headers with a blank line, so this CRLF becomes
			// the first bytes of the body.
			local_sb.append("\r\n");
			local_sb.append("Server properties");
			local_sb.append("<li>SSL port : " + properties.getSslServerPort());
			// Only the first keystore entry is shown.
			local_sb.append("<li>Keystore : " + properties.getSSLKeystore()[0]);
			local_sb.append("<li>Client authentication : " + properties.isUsingDoubleAuthentication());
			local_sb.append("<li>Initial part Data Size (bytes) : " + properties.getMAX_DATA_SIZE());
			local_sb.append("<table border=1>");
			local_sb.append("<caption><b>Stubs description</b></caption>");
			local_sb.append("<tr><td><b>Name</b></td>");
			local_sb.append("<td><b>Mapping</b></td>");
			local_sb.append("<td><b>Wsdl</b></td>");
			
			for (Stub stub : stubs)
			{
				// The link text is the WSDL file's name, while the href is the stub's WSDL URL.
				String link = "<a href=" + stub.getWsdlUrl() + ">" + stub.getWsdlFile().getName() + "</a>";
				
				local_sb.append("<tr><td>" + stub.getName() + "</td>");
				local_sb.append("<td>" + stub.getMapping() + "</td>");
				local_sb.append("<td>" + link + "</td>");
			}
			
			local_sb.append("</table>");
			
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
