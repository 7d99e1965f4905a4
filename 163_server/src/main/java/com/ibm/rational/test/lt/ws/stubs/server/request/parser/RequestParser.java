/*
 * Turns raw request bytes, which may arrive in several buffers, into an HttpRequestHandler. The
 * first '\r'-terminated line becomes the request line, and later lines are headers up to a blank
 * line. After that, a multipart body is handed to a MultiPartParser, and any other body is
 * collected into one string that becomes the SOAPCall when the content type is XML. The flags, the
 * line buffer and the multipart parser carry over between parse calls, while the read position
 * restarts at 0 for each new buffer.
 */
package com.ibm.rational.test.lt.ws.stubs.server.request.parser;

import com.ibm.rational.test.lt.ws.stubs.server.model.MyByteBuffer;
import com.ibm.rational.test.lt.ws.stubs.server.request.HttpRequestHandler;
import com.ibm.rational.test.lt.ws.stubs.server.request.SOAPCall;

public class RequestParser {

	private byte[] buf;
	private boolean isHeaderDone=false;
	private boolean begin=true;
	private int count=0;

	private MultiPartParser mpp=null;

	private MyByteBuffer sb = new MyByteBuffer();

	private HttpRequestHandler httpRequest= new HttpRequestHandler();

	public HttpRequestHandler parse(byte[] buffer,int dataSize) throws Exception {
		if(buf==null){
			buf=buffer;
		}else{
			buf=buffer;
			count=0;
		}
		
		// Once a multipart body has started, every later buffer goes straight to the multipart
		// parser from its first byte.
		if(mpp!=null){
			mpp.parse(httpRequest, buffer,0);

		}else{
			parseHeader(dataSize);
		}

		return httpRequest;
	}

	public void parseHeader(int dataSize) throws Exception {
		byte b;
		boolean trim = true;
		while (true) {
			b = buf[count++];
			// the last byte is handled after the loop
			if(count >= buf.length) break;
			if(newLine(b)) continue;
			if(teminateLine(b)){
				if(begin){
					httpRequest.setRequest(sb.toString());
					begin=false;
				}else if(!isHeaderDone){
					handleHeaderLine(sb.toString());
					// The blank line ends the header; for a multipart message the bytes after its
					// '\r' are passed on, and MultiPartParser skips the '\n' that follows.
					if(sb.length()==0){
						isHeaderDone=true;
						if(httpRequest.isMultiPartMessage()){
							if(mpp==null) mpp = new MultiPartParser(dataSize);
							mpp.parse(httpRequest, buf,count);
							return;
						}else {
							continue;	
						}
					}	
				}
				// The buffer is not reset once the header is done, so a non-multipart body
				// accumulates into one buffer with its line breaks removed.
				if(!isHeaderDone){
					sb = new MyByteBuffer();
				}
				continue;
			}	

			// At the start of the body and after each '>', spaces are dropped until another
			// character appears, so "<a>   <b>" becomes "<a><b>".
			if(isHeaderDone){
				if(('>')==(char)b){
					trim = true;
				}else if((' ')==(char)b && trim){
					continue;
				}else{
					trim = false;
				}
			}
			sb.append(b);
		}

		sb.append(b);
		if(httpRequest.isGETRequest()){
			return;
		}else if(!httpRequest.isGETRequest() && !httpRequest.isMultiPartMessage()){
			// A body that ends on a line break is left without a SOAPCall.
			if(newLine(b) || teminateLine(b))
				return;
			if(httpRequest.isXMLType())
				handleSOAPContent(sb.toString());
		}
	}
	private void handleHeaderLine(String line){
		if(line.equals("")) return;
		httpRequest.getRequestContainer().addHeader(line);
	}
	private void handleSOAPContent(String line) throws Exception {
		// A body that does not parse is ignored, which leaves soapCall null so that isValid
		// reports false.
		try{
		SOAPCall soapCall = new SOAPCall(line);
		httpRequest.setSoapCall(soapCall);

		}catch (Exception e){

		}
	}	
	private boolean teminateLine(byte b){
		if((char)b == '\r') return true;
		return false;
	}
	private boolean newLine(byte b){
		if((char)b == '\n') return true;
		return false;
	}

	/**
	 * A GET is valid on its own; any other request needs a parsed SOAPCall, and a multipart one
	 * also needs its closing delimiter to have been seen.
	 */
	public boolean isValid() {
		if(httpRequest.isGETRequest()){
			return true;
		}else if(!httpRequest.getRequestContainer().getHeaderContainer().isMultipartMessage()){
			if(httpRequest.getSoapCall()!=null){
				return true;
			}
		}else if(mpp.isPartClosed() && httpRequest.getSoapCall()!=null){
			return true;
		}
		return false;
	}
}
