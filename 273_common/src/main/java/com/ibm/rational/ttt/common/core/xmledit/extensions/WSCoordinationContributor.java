/*
 * Declares an extension whose only header element is an optional CoordinationContext in requests.
 * Responses get an empty table, so isContributingTo(RESPONSE) is false and the contributor takes
 * no part in responses. It names the 2005 addressing contributor as a requirement, which the
 * manager follows when collecting required contributors.
 */
package com.ibm.rational.ttt.common.core.xmledit.extensions;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WSCoordinationContributor extends
		AbstractHeaderExtensionContributor {

	public static final String ID = "com.ibm.rational.ttt.common.core.xmledit.extensions.WSCoord";
	private static Map<String, Spec> requestSpecs;
	
	private static Map<String, Spec> getRequestSpecs() {
		if (requestSpecs == null) {
			requestSpecs = new HashMap<String, Spec>();
			requestSpecs.put("CoordinationContext", new Spec(0, 1));
		}
		return requestSpecs;
	}
	
	private static Map<String, Spec> getResponseSpecs() {
		return Collections.emptyMap();
	}
	
	public String getId() {
		return ID;
	}

	public String getName() {
		return "WS-Coordination";
	}

	protected Map<String, Spec> getSpecs(MessageType messageType) {
		switch (messageType) {
		case REQUEST: return getRequestSpecs();
		case RESPONSE: return getResponseSpecs();
		default: throw new IllegalStateException();
		}
	}

	protected String getUri() {
		return "http://schemas.xmlsoap.org/ws/2004/10/wscoor";
	}
	
	public List<String> getRequiredContributors() {
		return Collections.singletonList(WSAddressingContributor.ID);
	}
}
