/*
 * Describes the WS-RM header extension: for a request it maps Sequence and AckRequested to Spec(0,
 * 1), and for a response it maps SequenceAcknowledgement to Spec(0, 1). getSpecs picks the table
 * by message type. Each table is built on first use and then kept in a static field, so all
 * instances share it. getRequiredContributors names one other contributor by its id string.
 */
package com.ibm.rational.ttt.common.core.xmledit.extensions;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WSReliableMessagingContributor
		extends AbstractHeaderExtensionContributor {
	
	public static final String 	ID = "com.ibm.rational.ttt.common.core.xmledit.extensions.WSRM";
	
	private static Map<String, AbstractHeaderExtensionContributor.Spec> requestSpecs;
	private static Map<String, AbstractHeaderExtensionContributor.Spec> responseSpecs;
	
	/**
	 * Fills the map on the first call only; later calls return the same map object.
	 */
	private static Map<String, AbstractHeaderExtensionContributor.Spec> getRequestSpecs() {
		if(requestSpecs == null) {
			requestSpecs = new HashMap<String, AbstractHeaderExtensionContributor.Spec>();
			requestSpecs.put("Sequence", new AbstractHeaderExtensionContributor.Spec(0, 1));
			requestSpecs.put("AckRequested", new AbstractHeaderExtensionContributor.Spec(0, 1));
		}
		return requestSpecs;
	}
	
	private static Map<String, AbstractHeaderExtensionContributor.Spec> getResponseSpecs() {
		if(responseSpecs == null) {
			responseSpecs = new HashMap<String, AbstractHeaderExtensionContributor.Spec>();
			responseSpecs.put("SequenceAcknowledgement", new AbstractHeaderExtensionContributor.Spec(0, 1));
		}
		return responseSpecs;
	}

	public WSReliableMessagingContributor() {
		super();
	}

	@Override
	public String getId() {
		return ID;
	}

	@Override
	public String getName() {
		return "WS-RM (Reliable Messaging)";
	}

	@Override
	protected Map<String, Spec> getSpecs(MessageType messageType) {
		switch(messageType) {
			case REQUEST:
				return getRequestSpecs();
			case RESPONSE:
				return getResponseSpecs();
			default:
				// Reached for any MessageType other than REQUEST and RESPONSE; a null messageType
				// fails earlier, since a switch on a null enum throws NullPointerException.
				throw new IllegalStateException();
		}
	}

	@Override
	protected String getUri() {
		return "http://schemas.xmlsoap.org/ws/2005/02/rm";
	}
	
	@Override
	public List<String> getRequiredContributors() {
		// The returned list holds exactly one id and cannot be modified.
		return Collections.singletonList("com.ibm.rational.ttt.common.core.xmledit.extensions.WSAddr");
	}
	
}
