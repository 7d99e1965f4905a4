/*
 * Builds a message transporter for a protocol object: the usage code picks the UI or execution
 * variant, then the new transporter gets a transport context made from the configuration and WSDL
 * store. Dispatch compares the protocol's exact runtime class, so a subclass of the HTTP or JMS
 * protocol classes falls through to the MQ branch.
 */
package com.ibm.rational.test.lt.models.wscore.transport.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.RPTWebServiceConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.WSDLStore;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.Protocol;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.impl.HttpProtocolImpl;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.impl.JMSProtocolImpl;
import com.ibm.rational.test.lt.models.wscore.transport.MessageTransporter;
import com.ibm.rational.test.lt.models.wscore.transport.util.TransportCreationUtil;

public final class MessageTransporterFactory {
	
	public static final int USED_BY_UI=1;
	public static final int USED_BY_EXECUTION=2;
	
	private MessageTransporterFactory() {
		// nothing to do	
	}

	/**
	 * The protocol must be non-null, since its class is read in both branches.
	 */
	public static MessageTransporter getMessageTransporter(Protocol protocol, RPTWebServiceConfiguration context, WSDLStore store, int USER) {
		MessageTransporter transporter = null;
		
		// Any USER value other than the two constants leaves transporter null, so null is returned
		// and no context is built.
		switch(USER) {
			case USED_BY_UI:
				transporter  = createUIMessageTransporter(protocol.getClass());
				break;
			case USED_BY_EXECUTION:
				transporter = createMessageTransporter(protocol.getClass());
				break;
		}
		
		if(transporter != null) {	
			transporter.setContext(TransportCreationUtil.createTransportContext(context, store));
		}			
		return transporter;
	}

	private static MessageTransporter createMessageTransporter(Class cl) {
		if(HttpProtocolImpl.class.equals(cl)){
			return TransportCreationUtil.createHTTPTransporter(null, null);
		}
		else if(JMSProtocolImpl.class.equals(cl)){
			return TransportCreationUtil.createJMSTransporter(null, null);
		}
		// Every class other than exactly HttpProtocolImpl or JMSProtocolImpl gets an MQ
		// transporter.
		return TransportCreationUtil.createMQTransporter(null, null);
	}

	private static MessageTransporter createUIMessageTransporter(Class cl) {
		if(HttpProtocolImpl.class.equals(cl)){
			return TransportCreationUtil.createUIHTTPTransporter(null, null);
		}
		else if(JMSProtocolImpl.class.equals(cl)){
			return TransportCreationUtil.createUIJMSTransporter(null, null);
		}
		return TransportCreationUtil.createUIMQTransporter(null, null);
	}
}
