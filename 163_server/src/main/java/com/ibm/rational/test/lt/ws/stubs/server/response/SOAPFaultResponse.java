/*
 * Answers a request with a SOAP fault. generate builds the fault through SAAJ, setting the fault
 * actor to the server URL from the properties. makeResponse puts a fixed HTTP/1.0 header in front
 * of it and writes the result. The channel is closed in finally, even when building or writing
 * failed.
 */
package com.ibm.rational.test.lt.ws.stubs.server.response;

import com.ibm.rational.test.lt.ws.stubs.server.channel.AbstractStubServer;
import com.ibm.rational.test.lt.ws.stubs.server.model.ServerProperties;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.ByteChannel;

import javax.xml.soap.MessageFactory;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPFault;
import javax.xml.soap.SOAPMessage;
import javax.xml.soap.SOAPPart;

public class SOAPFaultResponse extends AbstractStubResponse {
	
	private ByteChannel channel;
	private ServerProperties properties;
	
	
	public SOAPFaultResponse(AbstractStubServer server, ByteChannel channel)
	{
		this.channel = channel;
		properties = server.getServerProperties();
	}

	@Override
	public void makeResponse() {
		
		try{
			
			String soapResponse = generate();
			StringBuffer buffer = new StringBuffer();
			// The status is 200 even though the body is a fault. The header is written directly
			// rather than through printHttpHeader, so no Date or Expires are sent.
			buffer.append("HTTP/1.0 200 OK \r\n");
			buffer.append("Content-Type: application/xop+xml;charset=utf-8;type=\"text/xml\" \r\n");
			buffer.append("Content-Transfer-Encoding: binary \r\n");
			buffer.append("Connection: close \r\n");
			buffer.append("\r\n");
			buffer.append(soapResponse);

			// The whole text is encoded as UTF-8, matching the charset named in the Content-Type
			// line.
			byte[] payload = buffer.toString().getBytes("UTF-8");
			ByteBuffer bb = ByteBuffer.allocate(payload.length);
			bb.put(payload);
			bb.flip();
			channel.write(bb);
		}
		catch (Exception e){
			e.printStackTrace();
		}
		finally
		{
			try {
				channel.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
	}


	private String generate() throws Exception {

		// MessageFactory.newInstance returns the default SOAP 1.1 factory, so the envelope uses
		// the SOAP 1.1 namespace.
		SOAPMessage soapMessage = MessageFactory.newInstance().createMessage();
		SOAPPart soapPart = soapMessage.getSOAPPart();
		SOAPEnvelope soapEnvelope = soapPart.getEnvelope();
		SOAPBody soapBody = soapEnvelope.getBody();
		SOAPFault fault = soapBody.addFault();
		fault.setFaultString("IBM Rational Service Tester stub fault");
		fault.setFaultActor(properties.getServerURL());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		soapMessage.writeTo(out);

		// The serialized bytes are decoded with the platform default charset, and an XML
		// declaration is put in front.
		return "<?xml version=\"1.0\" ?>" + new String(out.toByteArray());
		
	}

}
