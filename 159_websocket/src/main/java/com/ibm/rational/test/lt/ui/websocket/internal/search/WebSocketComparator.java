/*
 * Finds and replaces search text inside WebSocket request and response messages for the test
 * editor search. doSearch sorts each visited object by message type. It searches the message name
 * and, for text-format messages, its text data, as the boolean options in the shared
 * SearchParameters allow, and then passes the object to the inherited search. doReplace, supports,
 * canReplace and getDelta handle replacement: they use a FieldMatch's parent and field id to write
 * the edited string back into the message. The constructor registers the request text field id for
 * data correlation, and getDataAttribute maps both text field ids to one data attribute.
 */
package com.ibm.rational.test.lt.ui.websocket.internal.search;

import com.ibm.rational.common.test.editor.framework.kernel.search.FieldMatch;
import com.ibm.rational.common.test.editor.framework.kernel.search.IPreviewProvider;
import com.ibm.rational.common.test.editor.framework.kernel.search.ISearchMatchTextReplacer;
import com.ibm.rational.common.test.editor.framework.kernel.search.QuerySpecification;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchMatch;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchParameters;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchResult;
import com.ibm.rational.common.test.editor.framework.search.SearchMatchReplacers;
import com.ibm.rational.test.lt.core.websocket.model.WebSocketRequestMessage;
import com.ibm.rational.test.lt.core.websocket.model.WebSocketResponseMessage;
import com.ibm.rational.test.lt.testeditor.search.DataCorrelatingSearchComparator;

import java.util.List;

import org.eclipse.osgi.util.NLS;

/**
 * This class is responsible for finding search queries in WebSocket artifacts.
 * It's what does the work of search.
 *
 */
public class WebSocketComparator extends DataCorrelatingSearchComparator
	implements ISearchMatchTextReplacer {
    
	/**
	 * Creates a new comparator for WebSocket artifacts.
	 * @param p the parameters prescribing how the search matching should
	 * proceed.
	 */
	public WebSocketComparator(SearchParameters p) {
        // Registering the request text field id marks it as a substitutable field for the
        // inherited data-correlating search; the response text id is not registered here.
        super(p);
        // Enable field webSocketTextData to be involved in data correlation
        addSubstitutableFieldsId(WebSocketSearchConstants.SEARCH_WEBSOCKET_REQUEST_TEXT);
    }
    
	/**
	 * Default options skip names and search text data for both message kinds. The handlers'
	 * checkboxes read their initial state from these same four keys.
	 */
	public void initParameters() {
        getParameters().setBoolean(WebSocketSearchConstants.SEARCH_WEBSOCKET_REQUEST_NAME, false);
        getParameters().setBoolean(WebSocketSearchConstants.SEARCH_WEBSOCKET_REQUEST_TEXT, true);
        getParameters().setBoolean(WebSocketSearchConstants.SEARCH_WEBSOCKET_RESPONSE_NAME, false);
        getParameters().setBoolean(WebSocketSearchConstants.SEARCH_WEBSOCKET_RESPONSE_TEXT, true);
    }

	/**
	 * Returns true only when the counter, reset for this object, is above zero after all matching,
	 * including the inherited doSearch. Objects of any other type return false and add no matches.
	 */
	public boolean doSearch(Object obj, QuerySpecification query, SearchResult result) {
        String search = query.getSearchText();
        if (obj instanceof WebSocketRequestMessage) {
            WebSocketRequestMessage wsm = (WebSocketRequestMessage) obj;
            // setAction and resetCounter run first, so the matches below and the inherited search
            // are tied to this message and counted from zero.
            setAction(wsm);
            resetCounter();
            // With an empty search text, the whole message is reported as one element match if
            // either of its options is on, and no substring matching is done.
            if (isEmpty(search)) {
            	if (getParameters().getBoolean(WebSocketSearchConstants.SEARCH_WEBSOCKET_REQUEST_NAME) ||
            		getParameters().getBoolean(WebSocketSearchConstants.SEARCH_WEBSOCKET_REQUEST_TEXT))
            		addElementMatch(obj, result);
            } else {
	            if (getParameters().getBoolean(WebSocketSearchConstants.SEARCH_WEBSOCKET_REQUEST_NAME)) {
	                // The result message is the localized label bound with the search text. The
	                // field id passed with it is what doReplace, supports and the preview provider
	                // later compare against.
	                String results = NLS.bind(WebSocketSearchMessages.FOUND_IN_WEBSOCKET_REQUEST_NAME_MESSAGE, search); 
	                String text = wsm.getName();
	                List<SearchMatch> matches = searchForSubstrings(obj, text, search, query.isCaseSensitive(), results,
                            WebSocketSearchConstants.SEARCH_WEBSOCKET_REQUEST_NAME);
	                addMatches(matches, result);
	            }
	            if (getParameters().getBoolean(WebSocketSearchConstants.SEARCH_WEBSOCKET_REQUEST_TEXT)) {
	            	// Binary-format messages are skipped for text search, and the same check
	            	// guards replacement and preview, so a binary payload never yields or receives
	            	// a text match.
	            	if (wsm.isTextFormat()) {
		                String results = NLS.bind(WebSocketSearchMessages.FOUND_IN_WEBSOCKET_REQUEST_TEXT_MESSAGE, search); 
		                String text = wsm.getTextData();
		                List<SearchMatch> matches = searchForSubstrings(obj, text, search, query.isCaseSensitive(), results, WebSocketSearchConstants.SEARCH_WEBSOCKET_REQUEST_TEXT);
		                addMatches(matches, result);
	            	}
	            }
            }
            // The inherited search runs in both the empty and non-empty cases, before the counter
            // is read.
            super.doSearch(obj, query, result);
            if (getCounter()>0) {
                return true;
            }
            return false;
        } else if (obj instanceof WebSocketResponseMessage) {
            // Mirrors the request branch, using the response option keys and message labels.
            WebSocketResponseMessage wsm = (WebSocketResponseMessage) obj;
            setAction(wsm);
            resetCounter();
            if (isEmpty(search)) {
            	if (getParameters().getBoolean(WebSocketSearchConstants.SEARCH_WEBSOCKET_RESPONSE_NAME) ||
            		getParameters().getBoolean(WebSocketSearchConstants.SEARCH_WEBSOCKET_RESPONSE_TEXT))
            		addElementMatch(obj, result);
            } else {
	            if (getParameters().getBoolean(WebSocketSearchConstants.SEARCH_WEBSOCKET_RESPONSE_NAME)) {
	                String results = NLS.bind(WebSocketSearchMessages.FOUND_IN_WEBSOCKET_RESPONSE_NAME_MESSAGE, search); 
	                String text = wsm.getName();
	                List<SearchMatch> matches = searchForSubstrings(obj, text, search, query.isCaseSensitive(), results,
                            WebSocketSearchConstants.SEARCH_WEBSOCKET_RESPONSE_NAME);
	                addMatches(matches, result);
	            }
	            if (getParameters().getBoolean(WebSocketSearchConstants.SEARCH_WEBSOCKET_RESPONSE_TEXT)) {
	            	if (wsm.isTextFormat()) {
		                String results = NLS.bind(WebSocketSearchMessages.FOUND_IN_WEBSOCKET_RESPONSE_TEXT_MESSAGE, search); 
		                String text = wsm.getTextData();
		                List<SearchMatch> matches = searchForSubstrings(obj, text, search, query.isCaseSensitive(), results, WebSocketSearchConstants.SEARCH_WEBSOCKET_RESPONSE_TEXT);
		                addMatches(matches, result);
	            	}
	            }
            }
            super.doSearch(obj, query, result);
            if (getCounter()>0) {
                return true;
            }
            return false;
        }
        return false;
    }

	public boolean canReplace(FieldMatch m, String text, String search) {
		// Nothing to verify here, any text can be put in place of any match.
	    return true;
    }
    
	/**
	 * Length change made by the last doReplace, read back through getDelta. For example, replacing
	 * a 5-character match with an 8-character text stores 3, and replacing it with an empty text
	 * stores -5.
	 */
	private int delta = 0;
	/**
	 * Picks the field by parent type and field id, then rewrites the whole field value through
	 * SearchMatchReplacers, using the match location. The delta is computed whichever branch, if
	 * any, ran.
	 */
	public boolean doReplace(FieldMatch m, String replText, String search) throws IllegalStateException {
        String id = m.getFieldId();
        Object parent = m.getParent();

        if (parent instanceof WebSocketRequestMessage) {
            WebSocketRequestMessage wsm = (WebSocketRequestMessage) parent;
            if (WebSocketSearchConstants.SEARCH_WEBSOCKET_REQUEST_NAME.equals(id)) {
                String newMessage = SearchMatchReplacers.replace(wsm.getName(), replText, m, search);
                wsm.setName(newMessage);
            }
            if (WebSocketSearchConstants.SEARCH_WEBSOCKET_REQUEST_TEXT.equals(id)) {
            	if (wsm.isTextFormat()) {
	                String newMessage = SearchMatchReplacers.replace(wsm.getTextData(), replText, m, search);
	                wsm.setTextData(newMessage);
            	}
            }
        }
        if (parent instanceof WebSocketResponseMessage) {
            WebSocketResponseMessage wsm = (WebSocketResponseMessage) parent;
            if (WebSocketSearchConstants.SEARCH_WEBSOCKET_RESPONSE_NAME.equals(id)) {
                String newMessage = SearchMatchReplacers.replace(wsm.getName(), replText, m, search);
                wsm.setName(newMessage);
            }
            if (WebSocketSearchConstants.SEARCH_WEBSOCKET_RESPONSE_TEXT.equals(id)) {
            	if (wsm.isTextFormat()) {
	                String newMessage = SearchMatchReplacers.replace(wsm.getTextData(), replText, m, search);
	                wsm.setTextData(newMessage);
            	}
            }
        }
        // Measured against the matched length rather than the search text, so a match of a
        // different length than the typed search still gives its real length change.
        delta = replText.length() - m.getMatch().getLength();
        return true;
    }

	public int getDelta() {
	    return delta;
    }

	public String getErrorMessage() {
	    return null;
    }

	/**
	 * A field id counts only with the matching parent type. A request field id on a response
	 * message, or any other id, returns false.
	 */
	public boolean supports(FieldMatch m) {
        String id = m.getFieldId();
        if (m.getParent() instanceof WebSocketRequestMessage) {
        	if (WebSocketSearchConstants.SEARCH_WEBSOCKET_REQUEST_NAME.equals(id) || WebSocketSearchConstants.SEARCH_WEBSOCKET_REQUEST_TEXT.equals(id))
        		return true;
        	else
        		return false;
        } else if (m.getParent() instanceof WebSocketResponseMessage) {
        	if (WebSocketSearchConstants.SEARCH_WEBSOCKET_RESPONSE_NAME.equals(id) || WebSocketSearchConstants.SEARCH_WEBSOCKET_RESPONSE_TEXT.equals(id))
        		return true;
        	else
        		return false;
        }
        return false;
    }

	/**
	 * Previews come from the one shared WebSocketPreviewProvider instance.
	 */
	protected IPreviewProvider getPreviewProvider() {
	    return WebSocketPreviewProvider.getInstance();
    }
	
	/**
	 * Both text field ids map to the same data attribute name, so request and response text share
	 * one correlation attribute. Any other id, such as a name field id, is returned unchanged.
	 */
	protected String getDataAttribute(String fieldId) {
		if (WebSocketSearchConstants.SEARCH_WEBSOCKET_REQUEST_TEXT.equals(fieldId))
			return "websocketTextDataProperty"; //$NON-NLS-1$
		if (WebSocketSearchConstants.SEARCH_WEBSOCKET_RESPONSE_TEXT.equals(fieldId))
			return "websocketTextDataProperty"; //$NON-NLS-1$
		return fieldId;
	}
}
