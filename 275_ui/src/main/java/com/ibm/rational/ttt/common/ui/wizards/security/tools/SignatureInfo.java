/*
 * Extracts XML Signature algorithm URIs from a message tree. Each public method rebuilds the
 * namespace prefix map from the root and calls get to locate the Signature element and then the
 * named element inside it. It returns that element's Algorithm attribute, or null when no
 * Signature element is found.
 */
package com.ibm.rational.ttt.common.ui.wizards.security.tools;

import com.ibm.rational.test.lt.models.wscore.datamodel.typecreation.util.NameSpaceCollectorUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.impl.DataModelRecursion;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.impl.XmlEltFinder;

import java.util.Map;

public class SignatureInfo {
	public static String getCanonicalizationInformation(XmlElement root) {
		Map<String, String> mp = NameSpaceCollectorUtil.getMap(root, false);
		XmlElement c = get("http://www.w3.org/2000/09/xmldsig#","Signature","CanonicalizationMethod", root, mp);//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		if (c != null) {
			return (XmlEltFinder.getAttribute("Algorithm", c));//$NON-NLS-1$
		} else {
			return (null);
		}
	}

	public static String getSignatureMethod(XmlElement root) {
		Map<String, String> mp = NameSpaceCollectorUtil.getMap(root, false);
		XmlElement c = get("http://www.w3.org/2000/09/xmldsig#","Signature","SignatureMethod", root, mp);//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		if (c != null) {
			return (XmlEltFinder.getAttribute("Algorithm", c));//$NON-NLS-1$
		} else
			return (null);
	}
	
	public static String getSignatureDigestMethod(XmlElement root) {
		Map<String, String> mp = NameSpaceCollectorUtil.getMap(root, false);
		XmlElement c = get("http://www.w3.org/2000/09/xmldsig#","Signature","DigestMethod", root, mp);//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		if (c != null) {
			return (XmlEltFinder.getAttribute("Algorithm", c));//$NON-NLS-1$
		} else
			return (null);
	}	

	/**
	 * Searches in two stages: first the nameScope element in namespace ns anywhere under other,
	 * then the searched element in the XML Signature namespace, starting only from that first
	 * match. A DigestMethod outside the Signature element is therefore not picked up. Returns null
	 * when the first stage finds nothing.
	 */
	static XmlElement get(String ns,String nameScope,String searched,XmlElement other, Map<String, String> mp) {
		XmlEltFinder finder = new XmlEltFinder(ns,nameScope, mp);
		DataModelRecursion.visitTreeElement(other, finder);
		if (finder.discovered()) {
			XmlElement context=finder.getEltdiscovered();
			finder = new XmlEltFinder("http://www.w3.org/2000/09/xmldsig#",searched, mp);//$NON-NLS-1$
			DataModelRecursion.visitTreeElement(context, finder);
			return finder.getEltdiscovered();			
		}
		return null;		
	}	
}
