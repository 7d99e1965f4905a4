/*
 * Supplies icons and text labels for WebSocket test elements in the test editor. getImage(Object)
 * maps each send and receive action type (message, close, ping, pong) and the response-size
 * verification point to an icon path, and falls back to the superclass for anything else. Every
 * icon load goes through the static getImage(String), which creates an image once per path and
 * caches it for all instances. getText uses an element's name, a fixed label for the verification
 * point, or toString.
 */
package com.ibm.rational.test.lt.ui.websocket.internal.label;

import com.ibm.rational.common.test.editor.framework.extensions.ExtLabelProvider;
import com.ibm.rational.test.lt.core.websocket.model.WebSocketElement;
import com.ibm.rational.test.lt.core.websocket.model.WebSocketRequestClose;
import com.ibm.rational.test.lt.core.websocket.model.WebSocketRequestMessage;
import com.ibm.rational.test.lt.core.websocket.model.WebSocketRequestPing;
import com.ibm.rational.test.lt.core.websocket.model.WebSocketRequestPong;
import com.ibm.rational.test.lt.core.websocket.model.WebSocketResponseClose;
import com.ibm.rational.test.lt.core.websocket.model.WebSocketResponseMessage;
import com.ibm.rational.test.lt.core.websocket.model.WebSocketResponsePing;
import com.ibm.rational.test.lt.core.websocket.model.WebSocketResponsePong;
import com.ibm.rational.test.lt.core.websocket.model.vp.VPResponseSize;
import com.ibm.rational.test.lt.ui.websocket.WebSocketUiActivator;
import com.ibm.rational.test.lt.ui.websocket.internal.layout.WebSockeyLayoutMessages;

import java.util.Hashtable;
import java.util.Map;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;

public class WebSocketLabelProvider extends ExtLabelProvider {

	/**
	 * Cache from icon path to created image, shared by all instances and the static helpers;
	 * Hashtable gives synchronized access and refuses null keys or values.
	 */
	private final static Map<String, Image> images = new Hashtable<String, Image>();

	/**
	 * A null path returns null. On a cache miss the descriptor comes from the plugin activator. A
	 * missing descriptor is reported on standard error and returns null, and since nothing is
	 * cached in that case, the lookup and the message repeat on every call.
	 */
	public static Image getImage(String path) {
		if (path== null) return null;
	    Image image = images.get(path);
	    if (image==null) {
	    	ImageDescriptor imageDescriptor = WebSocketUiActivator.getImageDescriptor(path);
			if (imageDescriptor==null) System.err.println("Cannot find image for path: " + path); //$NON-NLS-1$
			else {
			    image = imageDescriptor.createImage();
			    if (image!=null) images.put(path, image);
			}
	    }
	    return image;
	}
	
	protected ImageRegistry getImageRegistry() {
		return null;
	}

	@Override
	public Image getImage(Object element) {
		// Checks run in order and the first matching type wins; an element of any other type falls
		// back to the superclass.
		if (element instanceof WebSocketRequestMessage) {
			return getImage("icons/obj16/websocket_send_message_obj.gif");
		}
		if (element instanceof WebSocketRequestClose) {
			return getImage("icons/obj16/websocket_send_close_obj.gif");
		}
		if (element instanceof WebSocketRequestPing) {
			return getImage("icons/obj16/websocket_send_ping_obj.gif");
		}
		if (element instanceof WebSocketRequestPong) {
			return getImage("icons/obj16/websocket_send_pong_obj.gif");
		}
		if (element instanceof WebSocketResponseMessage) {
			return getImage("icons/obj16/websocket_receive_message_obj.gif");
		}
		if (element instanceof WebSocketResponseClose) {
			return getImage("icons/obj16/websocket_receive_close_obj.gif");
		}
		if (element instanceof WebSocketResponsePing) {
			return getImage("icons/obj16/websocket_receive_ping_obj.gif");
		}
		if (element instanceof WebSocketResponsePong) {
			return getImage("icons/obj16/websocket_receive_pong_obj.gif");
		}
		if (element instanceof VPResponseSize) {
			return getImage("icons/obj16/vp_response_size_obj.gif");
		}
		return super.getImage(element);
	}
	
	public static Image getConnectionImage() {
		return getImage("icons/obj16/connection_obj.gif");
	}
	
	public static Image getConnectionErrorImage() {
		return getImage("icons/obj16/connection_error_obj.gif");
	}
	
	public static Image getNoConnectionImage() {
		return getImage("icons/obj16/no_connection_obj.gif");
	}	
	
	public String getText(Object element) {
		if (element instanceof WebSocketElement) {
			return ((WebSocketElement) element).getName();
		}
		// A response-size verification point that is not a WebSocketElement gets a fixed localized
		// label instead of a name.
		if (element instanceof VPResponseSize) {
			return WebSockeyLayoutMessages.VP_CONTENT_SIZE_NAME;
		}
		return element.toString();
	}
}
