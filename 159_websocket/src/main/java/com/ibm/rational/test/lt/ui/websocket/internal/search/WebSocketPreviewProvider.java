/*
 * Supplies the preview text for a WebSocket search match by reading the current value of the
 * matched field from its parent message. The comparator hands out this one shared instance, and
 * the field ids checked here are the same ones the comparator searches and replaces in.
 */
package com.ibm.rational.test.lt.ui.websocket.internal.search;

import com.ibm.rational.common.test.editor.framework.kernel.search.FieldMatch;
import com.ibm.rational.common.test.editor.framework.kernel.search.IPreviewProvider;
import com.ibm.rational.common.test.editor.framework.kernel.search.PreviewProvider;
import com.ibm.rational.test.lt.core.websocket.model.WebSocketRequestMessage;
import com.ibm.rational.test.lt.core.websocket.model.WebSocketResponseMessage;

/**
 *
 * Responsible for mapping from a FieldMatch result for WebSocket artifacts to
 * the actual text identified as the 'preview' for the match.
 */
public class WebSocketPreviewProvider extends PreviewProvider {
    /**
     * Built once when the class loads, so getInstance never returns null.
     */
    private final static WebSocketPreviewProvider webSocketPreviewProvider = new WebSocketPreviewProvider();
    
    public static IPreviewProvider getInstance()
	  {
	    return webSocketPreviewProvider;
	  }
    
	/**
	 * A name id returns the message name, and a text id returns text data only for text-format
	 * messages. Every other case, including a binary message, an unknown id or a parent of another
	 * type, gives an empty string rather than null.
	 */
	public String getText(FieldMatch fieldMatch) {
		String id = fieldMatch.getFieldId();
        Object parent = fieldMatch.getParent();

        // First: is a wsm parent?
        if (parent instanceof WebSocketRequestMessage) {
            WebSocketRequestMessage wsm = (WebSocketRequestMessage) parent;
            if (WebSocketSearchConstants.SEARCH_WEBSOCKET_REQUEST_NAME.equals(id))
                return wsm.getName();
            if (WebSocketSearchConstants.SEARCH_WEBSOCKET_REQUEST_TEXT.equals(id)) {
            	if (wsm.isTextFormat())
            		return wsm.getTextData();
            }
        }
        if (parent instanceof WebSocketResponseMessage) {
            WebSocketResponseMessage wsm = (WebSocketResponseMessage) parent;
            if (WebSocketSearchConstants.SEARCH_WEBSOCKET_RESPONSE_NAME.equals(id))
                return wsm.getName();
            if (WebSocketSearchConstants.SEARCH_WEBSOCKET_RESPONSE_TEXT.equals(id)) {
            	if (wsm.isTextFormat())
            		return wsm.getTextData();
            }
        }
        return new String();
	}
}
