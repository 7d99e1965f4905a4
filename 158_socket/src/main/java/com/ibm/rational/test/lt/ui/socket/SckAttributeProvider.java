/*
 * Describes the seven socket data-correlation attributes to the data-correlation UI under the
 * feature id "SOCKET". For each attribute id it supplies a description, an icon, a scope and a
 * category, and it takes the label text from Activator.getLabelForDC. The id strings are repeated
 * in each method and in Activator, so all of them must change together.
 */
package com.ibm.rational.test.lt.ui.socket;

import com.ibm.rational.test.lt.datacorrelation.rules.ui.AttributeScope;
import com.ibm.rational.test.lt.datacorrelation.rules.ui.IAttributeParser;
import com.ibm.rational.test.lt.datacorrelation.rules.ui.IAttributeProvider;

import org.eclipse.swt.graphics.Image;

public class SckAttributeProvider implements IAttributeProvider {

	public static final String PID = "SOCKET"; //$NON-NLS-1$
	
	public String getFeatureId() {
		return PID;
	}

	/**
	 * The same seven ids that Activator registers labels for; getAttributeIds and isAttribute are
	 * driven by this array.
	 */
	private static final String[] attrs = new String[]{
		"connection host name", //$NON-NLS-1$
		"connection port", //$NON-NLS-1$
		"sent message data", //$NON-NLS-1$
		"received message data", //$NON-NLS-1$
		"receive exact size value", //$NON-NLS-1$
		
		"content vp data", //$NON-NLS-1$
		"size vp value" //$NON-NLS-1$
	};



	public String[] getAttributeIds() {
		return attrs;
	}

	/**
	 * Uses an exact, case-sensitive string comparison; a null aid returns false.
	 */
	public boolean isAttribute(String aid) {
		for (String aids : attrs){
			if (aids.equals(aid)){
				return true;
			}
		}
		return false;
	}

	public IAttributeParser getAttributeParser() {
		return null;
	}

	/**
	 * Unknown ids return null. The content and size verification-point keys end in _DESC rather
	 * than _DESCR.
	 */
	public String getAttributeDescription(String def_name) {
		
		if ("connection host name".equals(def_name)){ //$NON-NLS-1$
			return Activator.getResourceString("SCK_DC_CONNECTION_HOST_DESCR"); //$NON-NLS-1$
		}
		
		if ("connection port".equals(def_name)){ //$NON-NLS-1$
			return Activator.getResourceString("SCK_DC_CONNECTION_PORT_DESCR"); //$NON-NLS-1$
		}
		
		if ("sent message data".equals(def_name)){ //$NON-NLS-1$
			return Activator.getResourceString("SCK_DC_SENT_MESSAGE_DATA_DESCR"); //$NON-NLS-1$
		}
		
		if ("received message data".equals(def_name)){ //$NON-NLS-1$
			return Activator.getResourceString("SCK_DC_RECEIVED_MESSAGE_DATA_DESCR"); //$NON-NLS-1$
		}
		if ("receive exact size value".equals(def_name)){ //$NON-NLS-1$
			return Activator.getResourceString("SCK_DC_RECEIVE_EXACT_SIZE_VALUE_DESCR"); //$NON-NLS-1$
		}
		
		if ("content vp data".equals(def_name)) { //$NON-NLS-1$
			return Activator.getResourceString("SCK_DC_CONTENT_VP_DATA_DESC"); //$NON-NLS-1$
		}
		if ("size vp value".equals(def_name)) { //$NON-NLS-1$
			return Activator.getResourceString("SCK_DC_SIZE_VP_VALUE_DESC"); //$NON-NLS-1$
		}
		
		return null;
	}

	/**
	 * Host and port share the connect icon, and received data and exact size share the receive
	 * icon. Unknown ids return null.
	 */
	public Image getAttributeImage(String def_name) {
		if ("connection host name".equals(def_name)){ //$NON-NLS-1$
			return ImageManager.getImage("icons/obj16/connect_obj.gif"); //$NON-NLS-1$
		}
		if ("connection port".equals(def_name)){ //$NON-NLS-1$
			return ImageManager.getImage("icons/obj16/connect_obj.gif"); //$NON-NLS-1$
		}
		
		if ("sent message data".equals(def_name)){ //$NON-NLS-1$
			return ImageManager.getImage("icons/obj16/send_obj.gif"); //$NON-NLS-1$
		}
		
		if ("received message data".equals(def_name)){ //$NON-NLS-1$
			return ImageManager.getImage("icons/obj16/receive_obj.gif");}  //$NON-NLS-1$
		if ("receive exact size value".equals(def_name)){ //$NON-NLS-1$
			return ImageManager.getImage("icons/obj16/receive_obj.gif");} //$NON-NLS-1$
		
		if ("content vp data".equals(def_name)) { //$NON-NLS-1$
			return ImageManager.getImage("icons/obj16/content_vp_obj.gif"); //$NON-NLS-1$
		}
		if ("size vp value".equals(def_name)) { //$NON-NLS-1$
			return ImageManager.getImage("icons/obj16/size_vp_obj.gif"); //$NON-NLS-1$
		}
		
		return null;
	}

	/**
	 * Only received message data is a REFERENCE; the other six ids are SUBSTITUTION targets, and
	 * unknown ids give null.
	 */
	public AttributeScope getAttributeScope(String def_name) {
		if ("received message data".equals(def_name)){ //$NON-NLS-1$
			return AttributeScope.REFERENCE;
		}
		
		if ("connection host name".equals(def_name) //$NON-NLS-1$
				|| "connection port".equals(def_name) //$NON-NLS-1$
				|| "sent message data".equals(def_name) //$NON-NLS-1$
				|| "receive exact size value".equals(def_name) //$NON-NLS-1$
				|| "content vp data".equals(def_name) //$NON-NLS-1$
				|| "size vp value".equals(def_name)){ //$NON-NLS-1$
			return AttributeScope.SUBSTITUTION;
		}
		
		return null;
	}

	/**
	 * Unlike the other lookups, an unknown id here throws an Error from getLabelForDC instead of
	 * returning null.
	 */
	public String getAttributeText(String def_name) {
		return Activator.getLabelForDC(def_name);
	}

	/**
	 * Only host name and port fall in the "socket.connection" category; every other id returns
	 * null.
	 */
	public String getAttributeCategoryId(String aid) {
		
		if ("connection host name".equals(aid) //$NON-NLS-1$
			|| "connection port".equals(aid)){ //$NON-NLS-1$
			return "socket.connection"; //$NON-NLS-1$
		}
		return null;
	}

	

}
