/*
 * Splits a multipart request body into parts by feeding its bytes one at a time through a line
 * scanner. Lines end at '\r' and '\n' is skipped. Each byte is also appended to the newest part's
 * RequestContainer, so a part buffer holds its own header, body and the delimiter that ends it. A
 * delimiter line opens a new part, a blank line closes a part's header, and the closing delimiter
 * ends the last part and sets isPartClosed. The line buffer and the parts list persist across
 * parse calls, so a line split between two buffers is completed on the next call.
 */
package com.ibm.rational.test.lt.ws.stubs.server.request.parser;

import com.ibm.rational.test.lt.ws.stubs.server.request.HttpRequestHandler;
import com.ibm.rational.test.lt.ws.stubs.server.request.RequestContainer;
import com.ibm.rational.test.lt.ws.stubs.server.request.SOAPCall;

import java.util.ArrayList;
import java.util.List;

public class MultiPartParser {

	private List<RequestContainer> parts = new ArrayList<RequestContainer>();

	private HttpRequestHandler httpRequest;

	private boolean isPartClosed=false;

	private RequestContainer requestContainer;

	private StringBuffer sb = new StringBuffer();

	private int dataSize;

	public MultiPartParser(int dataSize){
		this.dataSize = dataSize;
	}
	/**
	 * Starts at index count, which must be below buf.length because the loop reads a byte before
	 * it tests for the end.
	 */
	public void parse(HttpRequestHandler httpRequest, byte[] buf, int count) throws Exception {
		this.httpRequest = httpRequest;
		requestContainer = httpRequest.getRequestContainer();
		do {
			byte b = buf[count++];

			if(parts.size()>0){
				RequestContainer container = parts.get(parts.size()-1);
				container.addByte(b);
			}

			// The final byte of the buffer is added to the line here, and the line is tested for
			// the closing delimiter, since that line may arrive without a trailing '\r'.
			if( count == buf.length){
				if(!newLine(b)) sb.append((char)b);
				if(partEnd(sb.toString())){
					isPartClosed =true;
					endLastPart();
				}
			}

			if(newLine(b)){
				continue;
			}

			if(teminateLine(b)){		
				if(sb.length()==0){
					if(parts.size()>0){
						RequestContainer container = parts.get(parts.size()-1);
						container.closeHeader();
						container.start();
					}
				}else if(partEnd(sb.toString())){
					isPartClosed =true;
					endLastPart();
				}else if(boundaryMatches(sb.toString())){
					endLastPart();
					parts.add(new RequestContainer(dataSize));
				}else{
					// Lines that arrive after the header is closed are body lines and are kept
					// only as bytes in the part.
					if(parts.size()>0){
						RequestContainer container = parts.get(	parts.size()-1);
						if(!container.isHeaderClosed()){
							container.addHeader(sb.toString());
						}
					}			
				}
				sb = new StringBuffer();
			}else{
				// The last byte was already appended at the end-of-buffer check, so it is not
				// added twice.
				if(count < buf.length){
					sb.append((char)b);
				}	
			}
		} while (count != buf.length);			
	}
	/**
	 * Ends the latest part before the delimiter line held in sb; an XML part is handled as the
	 * SOAP content.
	 */
	private void endLastPart() throws Exception {
		if(parts.size()>0){
			RequestContainer container = parts.get(parts.size()-1);
			container.end(sb.length());
			if(container.getHeaderContainer().isXMLType()){
				handleSOAPContent(container.getPartDataAsString());
			}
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
	 * The boundary comes from the outer request's header, not from the part's, and a match is a
	 * substring anywhere in the line.
	 */
	private boolean boundaryMatches(String value){
		if(requestContainer.getHeaderContainer().getBoundary_value()==null || requestContainer.getHeaderContainer().getBoundary_value().equals("")){
			return false;
		}else if (requestContainer.getHeaderContainer().getBoundary_value()!=null && value.indexOf("--"+requestContainer.getHeaderContainer().getBoundary_value())>-1){
			return true;
		}
		return false;	
	}
	private boolean partEnd(String value){			
		if(requestContainer.getHeaderContainer().getBoundary_value()!=null && value.indexOf("--"+requestContainer.getHeaderContainer().getBoundary_value()+"--")>-1){
			return true;
		}
		return false;		
	}
	private void handleSOAPContent(String line) throws Exception {
		httpRequest.setSoapCall(new SOAPCall(line));
	}	
	public boolean  isPartClosed() {
		return isPartClosed;
	}
}
