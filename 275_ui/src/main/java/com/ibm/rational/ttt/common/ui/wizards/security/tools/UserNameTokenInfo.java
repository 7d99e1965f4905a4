/*
 * Reads WS-Security UsernameToken details from a message tree. Each public method collects the
 * namespace prefix map from the root and uses get to find UsernameToken and then Username or
 * Password inside it, all in the WS-Security secext namespace.
 */
package com.ibm.rational.ttt.common.ui.wizards.security.tools;

import com.ibm.rational.test.lt.models.wscore.datamodel.typecreation.util.NameSpaceCollectorUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.util.DataModelXmlUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TextNodeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.impl.DataModelRecursion;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.impl.XmlEltFinder;

import java.util.Map;

public class UserNameTokenInfo {

	public static boolean hasUT(XmlElement root) {
			Map<String, String> mp = NameSpaceCollectorUtil.getMap(root, false);
			if (get(root,"UsernameToken",mp)!=null) {
				return true;
			}
			return false;
		
	}


	
	/**
	 * Returns "" when there is no UsernameToken, but null when the token has no Password element;
	 * otherwise returns the Type attribute of Password.
	 */
	public static String getTypeForPassword(XmlElement root) {
		Map<String, String> mp = NameSpaceCollectorUtil.getMap(root, false);
		XmlElement ut=get(root,"UsernameToken",mp);
		if (ut!=null) {
			XmlElement pass=get(ut,"Password",mp);
			if (pass==null) return null;
			return XmlEltFinder.getAttribute("Type", pass);				//$NON-NLS-1$
		}
		return ""; //$NON-NLS-1$
	}

	/**
	 * Takes only direct text children of Username. Returns "" when the token or that text is
	 * missing, and null when the Username element itself is absent.
	 */
	public static String getName(XmlElement root) {
		Map<String, String> mp = NameSpaceCollectorUtil.getMap(root, false);
		XmlElement ut=get(root,"UsernameToken",mp);//$NON-NLS-1$
		if (ut!=null) {
			XmlElement name=get(ut,"Username",mp);//$NON-NLS-1$
			if (name==null) return null;
			TextNodeElement te[]=DataModelXmlUtil.getDirectChildTextNodeElement(name);
			if (te.length>0) {
				return te[0].getText();
			}
		}
		return ""; //$NON-NLS-1$
	}

	
	static XmlElement get(XmlElement root, String name,
			Map<String, String> mp) {
		XmlEltFinder finder = new XmlEltFinder("http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd",name, mp);//$NON-NLS-1$
		DataModelRecursion.visitTreeElement(root, finder);
		return finder.getEltdiscovered();	
	}
}
