package com.ibm.rational.test.lt.models.wscore.datamodel.wadl;

/**
 * The references (href) of a WADL document: "doc.xsd#type" names an element of another document,
 * "#type" one of the same document.
 */
public class HRefUtils {

	/** @return the document part of a reference, or null for a reference inside the same document */
	public static String returnUriIfExist(String href) {
		if (href == null) return null;
		int hash = href.indexOf('#');
		String uri = hash < 0 ? href : href.substring(0, hash);
		return uri.trim().length() == 0 ? null : uri.trim();
	}
}
