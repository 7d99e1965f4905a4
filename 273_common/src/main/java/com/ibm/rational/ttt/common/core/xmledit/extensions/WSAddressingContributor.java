/*
 * Supplies the addressing header tables: separate element-to-bounds maps for requests and
 * responses, plus one extra attribute, IsReferenceParameter, resolved in the getUri namespace. The
 * maps are built lazily in static fields, so every instance shares the same two maps, including
 * the 2004 subclass that only overrides the URI, id and name.
 */
package com.ibm.rational.ttt.common.core.xmledit.extensions;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WSAddressingContributor extends
		AbstractHeaderExtensionContributor {

	public static final String ID = "com.ibm.rational.ttt.common.core.xmledit.extensions.WSAddr";
	private static Map<String, Spec> requestSpecs;
	private static Map<String, Spec> responseSpecs;
	
	private static Map<String, Spec> getRequestSpecs() {
		if (requestSpecs == null) {
			requestSpecs = new HashMap<String, Spec>();
			requestSpecs.put("To", new Spec(0, 1));
			// Action is the only element required in requests (1..1); responses make it optional
			// and have no ReplyTo or FaultTo entries.
			requestSpecs.put("Action", new Spec(1, 1));
			requestSpecs.put("MessageID", new Spec(0, 1));
			requestSpecs.put("ReplyTo", new Spec(0, 1));
			requestSpecs.put("FaultTo", new Spec(0, 1));
			requestSpecs.put("RelatesTo", new Spec(0, -1));
			requestSpecs.put("EndpointReference", new Spec(0, -1));
			requestSpecs.put("From", new Spec(0, 1));
		}
		return requestSpecs;
	}
	
	private static Map<String, Spec> getResponseSpecs() {
		if (responseSpecs == null) {
			responseSpecs = new HashMap<String, Spec>();
			responseSpecs.put("To", new Spec(0, 1));
			responseSpecs.put("Action", new Spec(0, 1));
			responseSpecs.put("MessageID", new Spec(0, 1));
			responseSpecs.put("RelatesTo", new Spec(0, -1));
			responseSpecs.put("EndpointReference", new Spec(0, -1));
			responseSpecs.put("From", new Spec(0, 1));
		}
		return responseSpecs;
	}
	
	protected List<String> getAdditionalAttributeNames() {
		// The 2004 subclass inherits this, and its own getUri makes the attribute resolve in the
		// 2004 namespace.
		return Collections.singletonList("IsReferenceParameter");
	}	
	
	public String getId() {
		return ID;
	}

	public String getName() {
		return "WS-Addressing (2005)";
	}

	protected Map<String, Spec> getSpecs(MessageType messageType) {
		switch (messageType) {
		case REQUEST: return getRequestSpecs();
		case RESPONSE: return getResponseSpecs();
		default: throw new IllegalStateException();
		}
	}

	protected String getUri() {
		return "http://www.w3.org/2005/08/addressing";
	}
}
