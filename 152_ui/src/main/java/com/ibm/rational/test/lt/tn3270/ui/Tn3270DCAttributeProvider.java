/*
 * Describes TN3270 data-correlation attributes to the data-correlation rules UI: for each id it
 * supplies a description, an icon, a scope and a label. Only "content vp operand" is declared as
 * an attribute id, but the lookup methods also handle "received screen" and "sent user action".
 * Unknown ids get null from these lookups, except getAttributeText, which throws.
 */
package com.ibm.rational.test.lt.tn3270.ui;

import com.ibm.rational.test.lt.datacorrelation.rules.ui.AttributeScope;
import com.ibm.rational.test.lt.datacorrelation.rules.ui.IAttributeParser;
import com.ibm.rational.test.lt.datacorrelation.rules.ui.IAttributeProvider;

import org.eclipse.swt.graphics.Image;

/**
 * This class provides a simple attribute
 *
 */
public class Tn3270DCAttributeProvider
	implements	IAttributeProvider {
	
	public static final String PID = "TN3270"; 		//$NON-NLS-1$
	
	public String getFeatureId() {
		return Tn3270DCAttributeProvider.PID;
	}

	/**
	 * The only id that getAttributeIds lists and that isAttribute accepts.
	 */
	private static final String[] attrs = {
		"content vp operand"
	};
	
	public String[] getAttributeIds() {
		return attrs;
	}
	
	public boolean isAttribute(String text) {
		for (String aid : attrs) {
			if (aid.equals(text)) {
				return true;
			}
		}
		return false;
	}
	
	public IAttributeParser getAttributeParser() {
		return null;
	}
	
	public String getAttributeDescription(String attribute_id) {
		String ret = null;
		if ("received screen".equals(attribute_id)) {
			ret = Activator.getResourceString("TN3270_DC_RECEIVED_SCREEN_DESCR");
		}
		else if ("sent user action".equals(attribute_id)) {
			ret = Activator.getResourceString("TN3270_DC_SENT_USER_ACTION_DESCR");
		}
		else if ("content vp operand".equals(attribute_id)) {
			ret = Activator.getResourceString("TN3270_DC_CONTENT_VP_OPERAND_DESCR");
		}
		return ret;
	}
	
	public Image getAttributeImage(String attribute_id) {
		Image ret = null;
		if ("received screen".equals(attribute_id)) {
			ret = ImageManager.getImage("icons/obj16/screen_obj.gif");
		}
		else if ("sent user action".equals(attribute_id)) {
			ret = ImageManager.getImage("icons/obj16/user_action_obj.gif");
		}
		else if ("content vp operand".equals(attribute_id)) {
			ret = ImageManager.getImage("icons/obj16/content_vp_obj.gif");
		}
		return ret;
	}
	
	/**
	 * "received screen" is a REFERENCE; both other ids are SUBSTITUTION targets; any other id gets
	 * null.
	 */
	public AttributeScope getAttributeScope(String attribute_id) {
		AttributeScope ret = null;
		if ("received screen".equals(attribute_id)) {
			ret = AttributeScope.REFERENCE;
		}
		else if ("sent user action".equals(attribute_id)
				|| "content vp operand".equals(attribute_id)) {
			ret = AttributeScope.SUBSTITUTION;
		}
		return ret;
	}
	
	/**
	 * Delegates to Activator.getLabelForDC, which throws an Error for ids outside its three known
	 * values rather than returning null.
	 */
	public String getAttributeText(String attribute_id) {
		return Activator.getLabelForDC(attribute_id);
	}
	
	public String getAttributeCategoryId(String attribute_id) {
		// no categ by default
		return null;
	}

}
