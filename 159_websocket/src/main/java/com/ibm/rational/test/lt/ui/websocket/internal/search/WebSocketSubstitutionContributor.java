/*
 * Supplies the data substitution site options for WebSocket messages, limited to request text
 * data. createComparator builds a WebSocketComparator over the given parameters and turns on only
 * the request text option. The label and name arrays list that one field at matching indexes.
 */
package com.ibm.rational.test.lt.ui.websocket.internal.search;

import com.ibm.rational.common.test.editor.framework.kernel.search.SearchParameters;
import com.ibm.rational.test.lt.core.websocket.model.WebSocketRequestMessage;
import com.ibm.rational.test.lt.testeditor.search.AbstractSubstitutionSiteOptionContributor;
import com.ibm.rational.test.lt.testeditor.search.DataCorrelatingSearchComparator;

public class WebSocketSubstitutionContributor extends AbstractSubstitutionSiteOptionContributor {

	protected DataCorrelatingSearchComparator createComparator(SearchParameters parameters) {
		WebSocketComparator c = new WebSocketComparator(parameters);

		// Only request text stays on, which matches the one substitutable field the comparator's
		// constructor registers. Response text is off here, although initParameters turns it on.
		parameters.setBoolean(WebSocketSearchConstants.SEARCH_WEBSOCKET_REQUEST_NAME, false);
		parameters.setBoolean(WebSocketSearchConstants.SEARCH_WEBSOCKET_REQUEST_TEXT, true);
	    parameters.setBoolean(WebSocketSearchConstants.SEARCH_WEBSOCKET_RESPONSE_NAME, false);
        parameters.setBoolean(WebSocketSearchConstants.SEARCH_WEBSOCKET_RESPONSE_TEXT, false);
		return c;
	}

	public String getModelObjectType() {
		return WebSocketRequestMessage.class.getName();
	}
	/**
	 * Parallel to websocketSearchSupportedFieldNames: the label at each index describes the field
	 * id at the same index.
	 */
	private static final String[] websocketSearchSupportedFieldLabels = { 
		WebSocketSearchMessages.SEARCH_IN_WEBSOCKET_REQUEST_TEXT_LABEL
	};

	protected String[] getSupportedFieldLabels() {
		return websocketSearchSupportedFieldLabels;		
	}
	
	private static final String[] websocketSearchSupportedFieldNames = { 
		WebSocketSearchConstants.SEARCH_WEBSOCKET_REQUEST_TEXT
	};
	
	protected String[] getSupportedFieldNames() {
		return websocketSearchSupportedFieldNames;		
	}
}
