/*
 * Describes a fixed set of twelve attribute ids to the data-correlation rules UI: it lists them,
 * checks membership, and maps each id to a localized name and description from MSG, a scope, and
 * an icon loaded through UiCitrixPlugin. Each lookup method is its own chain of exact string
 * comparisons over the same ids held in attrs, and returns null for any id it does not match, so
 * adding an attribute means updating attrs and every chain together. The first nine ids are
 * substitution-only and share one login icon, while the last three differ in both scope and icon.
 */
package com.ibm.rational.test.lt.ui.citrix;

import com.ibm.rational.test.lt.datacorrelation.rules.ui.AttributeScope;
import com.ibm.rational.test.lt.datacorrelation.rules.ui.IAttributeParser;
import com.ibm.rational.test.lt.datacorrelation.rules.ui.IAttributeProvider;

import org.eclipse.swt.graphics.Image;

public class CitrixDCAttributeProvider implements IAttributeProvider {

	/**
	 * Returned by getFeatureId as the feature this provider belongs to.
	 */
	public static final String PID = "CITRIX";

	public String getFeatureId() {
		return PID;
	}
	
	/**
	 * Resolves a key inside the "obj16/" pool of the plugin's icons folder, e.g. "text_obj.gif"
	 * becomes "/icons/obj16/text_obj.gif"; it goes through UiCitrixPlugin.getDefault, so the
	 * plugin instance must already be constructed.
	 */
	private Image IMG(String key) {
		return UiCitrixPlugin.getResourceImage("obj16/",key);
	}
	
	/**
	 * The ids are case-sensitive ("icaContents" and "publishedApp" start lower-case) and must be
	 * spelled exactly as in every lookup chain below, or that lookup returns null for the id.
	 */
	private static String[] attrs=new String[] {
			"CitrixSessionServerAddress",
			"CitrixSessionInitialProgram",
			"Username",
			"Password",
			"Domain",
			"ClientName",
			"IcaFile",
			"icaContents",
			"publishedApp",
			"CitrixTextValue",
			"HashCodeValue",
			"OCRTextValue"
	};

	public String[] getAttributeIds() {
		return attrs;
	}

	/**
	 * No parser is supplied for these attributes.
	 */
	public IAttributeParser getAttributeParser() {
		return null;
	}

	/**
	 * Linear, case-sensitive exact match against attrs; a null text returns false because
	 * equals(null) is false for every id.
	 */
	public boolean isAttribute(String text) {
		for (String aid: attrs) {
			if (aid.equals(text)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * A null or unknown id matches no branch because each comparison calls equals on the literal,
	 * so the method returns null rather than throwing.
	 */
	public String getAttributeDescription(String _aid) {
		
		if ("CitrixSessionServerAddress".equals(_aid)) {
			return MSG.DCAP_SERVER_ADDRESS_descr;
		}
		
		if ("CitrixSessionInitialProgram".equals(_aid)) {
			return MSG.DCAP_INITIAL_PROGRAM_descr;
		}
		if ("Username".equals(_aid)) {
			return MSG.DCAP_USERNAME_descr;
		}
		if ("Password".equals(_aid)) {
			return MSG.DCAP_PASSWORD_descr;
		}
		if ("Domain".equals(_aid)) {
			return MSG.DCAP_DOMAIN_descr;
		}
		if ("ClientName".equals(_aid)) {
			return MSG.DCAP_CLIENTNAME_descr;
		}
		if ("IcaFile".equals(_aid)) {
			return MSG.DCAP_ICA_FILE_descr;
		}
		if ("icaContents".equals(_aid)) {
			return MSG.DCAP_ICA_CONTENTS_descr;
		}
		if ("publishedApp".equals(_aid)) {
			return MSG.DCAP_PUBLISH_APPLI_descr;
		}
		if ("CitrixTextValue".equals(_aid)) {
			return MSG.DCAP_TEXT_VALUE_descr;
		}
		if ("HashCodeValue".equals(_aid)) {
			return MSG.DCAP_HASHCODE_VALUE_descr;
		}
		if ("OCRTextValue".equals(_aid)) {
			return MSG.DCAP_OCRTEXT_VALUE_descr;
		}
		
		return null;
	}

	/**
	 * Only "HashCodeValue" is reference-only; "CitrixTextValue" and "OCRTextValue" can be both
	 * referenced and substituted, and the other nine can only be substituted.
	 */
	public AttributeScope getAttributeScope(String _aid) {
		if ("CitrixSessionServerAddress".equals(_aid)) {
			return AttributeScope.SUBSTITUTION;
		}
		if ("CitrixSessionInitialProgram".equals(_aid)) {
			return AttributeScope.SUBSTITUTION;
		}
		if ("Username".equals(_aid)) {
			return AttributeScope.SUBSTITUTION;
		}
		if ("Password".equals(_aid)) {
			return AttributeScope.SUBSTITUTION;
		}
		if ("Domain".equals(_aid)) {
			return AttributeScope.SUBSTITUTION;
		}
		if ("ClientName".equals(_aid)) {
			return AttributeScope.SUBSTITUTION;
		}
		if ("IcaFile".equals(_aid)) {
			return AttributeScope.SUBSTITUTION;
		}
		if ("icaContents".equals(_aid)) {
			return AttributeScope.SUBSTITUTION;
		}
		if ("publishedApp".equals(_aid)) {
			return AttributeScope.SUBSTITUTION;
		}
		if ("CitrixTextValue".equals(_aid)) {
			return AttributeScope.BOTH_REF_AND_SUBS;
		}
		if ("HashCodeValue".equals(_aid)) {
			return AttributeScope.REFERENCE;
		}
		if ("OCRTextValue".equals(_aid)) {
			return AttributeScope.BOTH_REF_AND_SUBS;
		}
		return null;
	}

	public String getAttributeText(String _aid) {
		
		if ("CitrixSessionServerAddress".equals(_aid)) {
			return MSG.DCAP_SERVER_ADDRESS_name;
		}
		if ("CitrixSessionInitialProgram".equals(_aid)) {
			return MSG.DCAP_INITIAL_PROGRAM_name;
		}
		if ("Username".equals(_aid)) {
			return MSG.DCAP_USERNAME_name;
		}
		if ("Password".equals(_aid)) {
			return MSG.DCAP_PASSWORD_name;
		}
		if ("Domain".equals(_aid)) {
			return MSG.DCAP_DOMAIN_name;
		}
		if ("ClientName".equals(_aid)) {
			return MSG.DCAP_CLIENTNAME_name;
		}
		if ("IcaFile".equals(_aid)) {
			return MSG.DCAP_ICA_FILE_name;
		}
		if ("icaContents".equals(_aid)) {
			return MSG.DCAP_ICA_CONTENTS_name;
		}
		if ("publishedApp".equals(_aid)) {
			return MSG.DCAP_PUBLISH_APPLI_name;
		}
		if ("CitrixTextValue".equals(_aid)) {
			return MSG.DCAP_TEXT_VALUE_name;
		}
		if ("HashCodeValue".equals(_aid)) {
			return MSG.DCAP_HASHCODE_VALUE_name;
		}
		if ("OCRTextValue".equals(_aid)) {
			return MSG.DCAP_OCRTEXT_VALUE_name;
		}
		return null;
	}

	/**
	 * All nine substitution-only ids share the login icon; each of the last three gets its own
	 * icon, and an unknown id gets null.
	 */
	public Image getAttributeImage(String _aid) {
		if ("CitrixSessionServerAddress".equals(_aid)) {
			return IMG("sessionlogin_obj.gif");
		}
		if ("CitrixSessionInitialProgram".equals(_aid)) {
			return IMG("sessionlogin_obj.gif");
		}
		if ("Username".equals(_aid)) {
			return IMG("sessionlogin_obj.gif");
		}
		if ("Password".equals(_aid)) {
			return IMG("sessionlogin_obj.gif");
		}
		if ("Domain".equals(_aid)) {
			return IMG("sessionlogin_obj.gif");
		}
		if ("ClientName".equals(_aid)) {
			return IMG("sessionlogin_obj.gif");
		}
		if ("IcaFile".equals(_aid)) {
			return IMG("sessionlogin_obj.gif");
		}
		if ("icaContents".equals(_aid)) {
			return IMG("sessionlogin_obj.gif");
		}
		if ("publishedApp".equals(_aid)) {
			return IMG("sessionlogin_obj.gif");
		}
		if ("CitrixTextValue".equals(_aid)) {
			return IMG("text_obj.gif");
		}
		if ("HashCodeValue".equals(_aid)) {
			return IMG("sync_screenshot_obj.gif");
		}
		if ("OCRTextValue".equals(_aid)) {
			return IMG("sync_ocrscreenshot_obj.gif");
		}
		return null;
	}

	/**
	 * No category is assigned to any attribute, whatever the id.
	 */
	public String getAttributeCategoryId(String _aid) {
		return null;
	}
}
