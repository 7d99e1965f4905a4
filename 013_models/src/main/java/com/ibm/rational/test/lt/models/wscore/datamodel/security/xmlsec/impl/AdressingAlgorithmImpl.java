package com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeystoreManager;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.AdressingAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XmlsecPackage;
import com.ibm.rational.test.lt.models.wscore.utils.ReferencedString;

import java.util.UUID;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The WS-Addressing headers of a call: a new message id and the address of the reply, in the
 * SOAP header of the message, in the algorithm's namespace (by default that of WS-Addressing 1.0).
 */
public class AdressingAlgorithmImpl extends DynamicSecurityAlgorithmImpl implements AdressingAlgorithm {

	public static final String WSA_NAMESPACE = "http://www.w3.org/2005/08/addressing"; //$NON-NLS-1$

	private static final String ANONYMOUS = "/anonymous"; //$NON-NLS-1$

	public AdressingAlgorithmImpl() {
		super(XmlsecPackage.eINSTANCE.getAdressingAlgorithm());
	}

	public String getNamespace() {
		String ns = (String) get("namespace"); //$NON-NLS-1$
		return ns == null || ns.length() == 0 ? WSA_NAMESPACE : ns;
	}

	public void setNamespace(String value) {
		set("namespace", value); //$NON-NLS-1$
	}

	public int getIfAddressingDone() {
		return (Integer) get("ifAddressingDone"); //$NON-NLS-1$
	}

	public void setIfAddressingDone(int value) {
		set("ifAddressingDone", value); //$NON-NLS-1$
	}

	public ReferencedString getReplyTo() {
		return getString("replyTo"); //$NON-NLS-1$
	}

	public void setReplyTo(String value) {
		setString("replyTo", value); //$NON-NLS-1$
	}

	/**
	 * Adds the message id and the reply address to the SOAP header. When the header already holds
	 * addressing headers of the namespace, ifAddressingDone tells whether they stay, whether the
	 * message id only is renewed, or whether they are all replaced.
	 */
	public void process(Document doc, KeystoreManager keystoreManager) {
		Element header = soapHeader(doc);
		String ns = getNamespace();
		Element messageId = firstChild(header, ns, "MessageID"); //$NON-NLS-1$
		boolean done = messageId != null || firstChild(header, ns, "ReplyTo") != null; //$NON-NLS-1$
		if (done && getIfAddressingDone() == DO_NOTHING) {
			return;
		}
		if (done && getIfAddressingDone() == UPDATE_MESSAGEID_ONLY) {
			if (messageId == null) {
				messageId = addHeader(header, ns, "MessageID"); //$NON-NLS-1$
			}
			messageId.setTextContent("urn:uuid:" + UUID.randomUUID()); //$NON-NLS-1$
			return;
		}
		for (Node n = header.getFirstChild(); n != null;) {
			Node next = n.getNextSibling();
			if (ns.equals(n.getNamespaceURI())) {
				header.removeChild(n);
			}
			n = next;
		}
		addHeader(header, ns, "MessageID").setTextContent("urn:uuid:" + UUID.randomUUID()); //$NON-NLS-1$ //$NON-NLS-2$
		String replyTo = getReplyTo().getValue();
		Element address = doc.createElementNS(ns, "wsa:Address"); //$NON-NLS-1$
		address.setTextContent(replyTo == null || replyTo.length() == 0 ? ns + ANONYMOUS : replyTo);
		addHeader(header, ns, "ReplyTo").appendChild(address); //$NON-NLS-1$
	}

	/** Nothing to undo on an answer. */
	public void unProcess(Document doc, KeystoreManager keystoreManager) {
	}

	private Element addHeader(Element header, String ns, String name) {
		Element e = header.getOwnerDocument().createElementNS(ns, "wsa:" + name); //$NON-NLS-1$
		if (isMustUnderstand()) {
			e.setAttributeNS(header.getNamespaceURI(), prefixed(header.getPrefix(), "mustUnderstand"), "1"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		header.appendChild(e);
		return e;
	}
}
