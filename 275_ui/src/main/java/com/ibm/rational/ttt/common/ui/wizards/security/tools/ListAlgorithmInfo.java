package com.ibm.rational.ttt.common.ui.wizards.security.tools;

import com.ibm.rational.test.lt.models.wscore.datamodel.typecreation.util.NameSpaceCollectorUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TreeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.impl.DataModelRecursion;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.impl.XmlEltFinder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Tells which security elements a message holds: "Timestamp", "Encryption" (an encrypted key or
 * data), "Signature", "UsernameToken", "Assertion" (SAML 1 or 2), each once, in the order that
 * the message first holds them.
 */
public class ListAlgorithmInfo {

	private static final String WSU = "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd"; //$NON-NLS-1$
	private static final String WSSE = "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd"; //$NON-NLS-1$
	private static final String XENC = "http://www.w3.org/2001/04/xmlenc#"; //$NON-NLS-1$
	private static final String DS = "http://www.w3.org/2000/09/xmldsig#"; //$NON-NLS-1$
	private static final String SAML1 = "urn:oasis:names:tc:SAML:1.0:assertion"; //$NON-NLS-1$
	private static final String SAML2 = "urn:oasis:names:tc:SAML:2.0:assertion"; //$NON-NLS-1$

	/** name space, element, and the name of the security element that it tells */
	private static final String[][] ELEMENTS = {
			{ WSU, "Timestamp", "Timestamp" }, //$NON-NLS-1$ //$NON-NLS-2$
			{ XENC, "EncryptedKey", "Encryption" }, //$NON-NLS-1$ //$NON-NLS-2$
			{ XENC, "EncryptedData", "Encryption" }, //$NON-NLS-1$ //$NON-NLS-2$
			{ DS, "Signature", "Signature" }, //$NON-NLS-1$ //$NON-NLS-2$
			{ WSSE, "UsernameToken", "UsernameToken" }, //$NON-NLS-1$ //$NON-NLS-2$
			{ SAML1, "Assertion", "Assertion" }, //$NON-NLS-1$ //$NON-NLS-2$
			{ SAML2, "Assertion", "Assertion" } }; //$NON-NLS-1$ //$NON-NLS-2$

	/** @return the security elements of the message, none for null */
	public static List<String> getListOfAlgo(XmlElement message) {
		final List<String> found = new ArrayList<String>();
		if (message == null) return found;
		Map<String, String> prefixes = NameSpaceCollectorUtil.getMap(message, false);
		final XmlEltFinder[] finders = new XmlEltFinder[ELEMENTS.length];
		for (int i = 0; i < ELEMENTS.length; i++) {
			finders[i] = new XmlEltFinder(ELEMENTS[i][0], ELEMENTS[i][1], prefixes);
		}
		DataModelRecursion.visitTreeElement(message, new DataModelRecursion.TreeElementVisitor() {
			public void visit(TreeElement element) {
				for (int i = 0; i < finders.length; i++) {
					boolean before = finders[i].discovered();
					finders[i].visit(element);
					if (!before && finders[i].discovered() && !found.contains(ELEMENTS[i][2])) {
						found.add(ELEMENTS[i][2]);
					}
				}
			}

			public void finishVisit(TreeElement element) {
			}
		});
		return found;
	}
}
