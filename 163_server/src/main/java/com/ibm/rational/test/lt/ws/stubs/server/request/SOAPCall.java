/*
 * Parses a SOAP message string into an XML tree and asks SOAPRequestHandler for the operation
 * named in its Body.
 */
package com.ibm.rational.test.lt.ws.stubs.server.request;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.serialization.impl.SerializationUtil;

public class SOAPCall {

	public static String SOAP_STARTER="<?xml";
	
	private XmlElement rootSoap;

	private SOAPRequestHandler rh=null;

	public SOAPCall(String stringMessage) throws Exception {
		// If an XML declaration is present, everything up to the first '>' is cut, so <?xml
		// version="1.0"?><Envelope> keeps <Envelope>; this relies on the declaration coming first.
		if(stringMessage.contains(SOAP_STARTER)){
			stringMessage = stringMessage.substring(stringMessage.indexOf(">")+1);
		}
		rootSoap = SerializationUtil.deserialize(stringMessage);
		rh = new SOAPRequestHandler(rootSoap);
	}

	public String getOperationName() {
		return rh.getOperationName();
	}
	
	public XmlElement getEnveloppe(){
		return rootSoap;
	}
}
