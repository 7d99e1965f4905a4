/*
 * Stands in front of one parsed request. It owns the RequestContainer whose HttpHeader holds the
 * request line and headers, and it answers the verb and content-type questions by delegating to
 * that header. It also carries the SOAPCall that the parsers attach once a body has been decoded.
 * The request line must be set before the path and verb methods give meaningful results.
 */
package com.ibm.rational.test.lt.ws.stubs.server.request;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.serialization.impl.SerializationUtil;

public class HttpRequestHandler {
	
	private RequestContainer requestContainer = new RequestContainer();

	private SOAPCall soapCall;

	public RequestContainer getRequestContainer() {
		return requestContainer;
	}

	public void setSoapCall(SOAPCall soapCall){
		this.soapCall = soapCall;
	}

	public SOAPCall getSoapCall() {
		return soapCall;
	}
	
	/**
	 * Only GET and POST are supported, judged by the prefix of the request line.
	 */
	public boolean isSupportedVerb(){
		if((requestContainer.getHeaderContainer().isGETRequest() || requestContainer.getHeaderContainer().isPOSTRequest())){
			return true;
		}
		return false;
	}
	
	public boolean isGETRequest(){
		return requestContainer.getHeaderContainer().isGETRequest();
	}

	public boolean isMultiPartMessage(){
		return requestContainer.getHeaderContainer().isMultipartMessage();
	}
	
	public boolean isXMLType(){
		return requestContainer.getHeaderContainer().isXMLType();
	}
	
	public boolean isDefaultRequest(){
		return requestContainer.getHeaderContainer().isDefaultRequest();
	}

	public void setRequest(String line) {
		requestContainer.getHeaderContainer().setRequest(line);		
	}
	
	/**
	 * With fullPath the raw target is returned, e.g. "/svc/op?x=1"; otherwise the trimmed path
	 * from HttpHeader.getPath is returned, e.g. "svc".
	 */
	public String getPath(boolean fullPath){
		if(fullPath)
			return requestContainer.getHeaderContainer().getURLRequest();
		
		return requestContainer.getHeaderContainer().getPath();
	}
	
	public String getFileNameRequest(){
		return requestContainer.getHeaderContainer().getFileNameRequest();
	}

	@Override
	public String toString() {
		// Falls back to the default Object text while no SOAP envelope has been parsed.
		return soapCall != null ? SerializationUtil.serialize(soapCall.getEnveloppe()) : super.toString();
	}

}
