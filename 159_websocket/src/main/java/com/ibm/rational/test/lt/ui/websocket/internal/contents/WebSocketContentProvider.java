/*
 * Builds the child list shown for a test element in the editor tree. Children are appended in a
 * fixed order: a content verification point first, then the hosted elements, then a WebSocket
 * response's size verification point. An element that matches several of these types contributes
 * from each of them.
 */
package com.ibm.rational.test.lt.ui.websocket.internal.contents;

import com.ibm.rational.common.test.editor.framework.extensions.ExtContentProvider;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBElementHost;
import com.ibm.rational.test.lt.core.websocket.model.WebSocketResponse;
import com.ibm.rational.test.lt.models.behavior.vps.VPContentHost;

import java.util.ArrayList;
import java.util.List;

public class WebSocketContentProvider extends ExtContentProvider {
	
	public List<CBActionElement> getChildrenAsList(Object element) {

		List<CBActionElement> list = new ArrayList<CBActionElement>();

		// to manage VPContentHost element (content verification point)
		if (element instanceof VPContentHost) {
			VPContentHost vpContentHost = (VPContentHost) element;
			// A missing verification point is skipped, so this step never adds null.
			if (vpContentHost.getContentVP() != null) {
				list.add(vpContentHost.getContentVP());
			}
		}

		if (element instanceof CBElementHost) {
			CBElementHost elementsHost = (CBElementHost) element;
			list.addAll(elementsHost.getElements());
		}
		
		// For the response, show its response size verification point
		if (element instanceof WebSocketResponse) {
			WebSocketResponse websocketResponse = (WebSocketResponse) element;
			// The size verification point goes last, after any hosted children.
			if (websocketResponse.getResponseSizeVP() != null) {
				list.add(websocketResponse.getResponseSizeVP());
			}
		}

		// An element that matches none of the types yields an empty list, not null.
		return list;
	}
}
