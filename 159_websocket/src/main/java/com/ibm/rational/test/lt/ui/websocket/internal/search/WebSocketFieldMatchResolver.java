/*
 * Tells target navigation which search matches belong to WebSocket fields and where such a match
 * leads. recognizedField accepts exactly the four field ids the comparator produces. adjustTarget
 * makes the secondary target the primary one and leaves a null target alone.
 */
package com.ibm.rational.test.lt.ui.websocket.internal.search;

import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITargetDescriptor;
import com.ibm.rational.common.test.editor.framework.kernel.search.FieldMatch;
import com.ibm.rational.test.lt.testeditor.search.FieldMatchResolver;

/**
 * Map FieldMatch results to actual target elements
 *
 */
public class WebSocketFieldMatchResolver extends FieldMatchResolver {

	protected boolean recognizedField(FieldMatch fmatch) {
		// We have these in our model:
		if (WebSocketSearchConstants.SEARCH_WEBSOCKET_REQUEST_NAME.equals(fmatch.getFieldId()) ||
			WebSocketSearchConstants.SEARCH_WEBSOCKET_REQUEST_TEXT.equals(fmatch.getFieldId()) ||
			WebSocketSearchConstants.SEARCH_WEBSOCKET_RESPONSE_NAME.equals(fmatch.getFieldId()) ||
			WebSocketSearchConstants.SEARCH_WEBSOCKET_RESPONSE_TEXT.equals(fmatch.getFieldId()))
				return true;
			else
		    return false;
    }

	
	protected void adjustTarget(ITargetDescriptor target) {
	    if (target != null) 
			target.setPrimaryTarget(target.getSecondaryTarget());
		}
}
