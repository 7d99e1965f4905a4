package com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.XmlContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeystoreManager;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XmlHeadersAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XmlsecPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.serialization.impl.SerializationUtil;

import org.eclipse.emf.common.util.EList;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * XML headers of a call: the children of the SOAP header element that its XML content holds are
 * added to the SOAP header of the message (made when it has none).
 */
public class XmlHeadersAlgorithmImpl extends DynamicSecurityAlgorithmImpl implements XmlHeadersAlgorithm {

	public XmlHeadersAlgorithmImpl() {
		super(XmlsecPackage.eINSTANCE.getXmlHeadersAlgorithm());
	}

	public XmlContent getXmlContent() {
		return (XmlContent) get("xmlContent"); //$NON-NLS-1$
	}

	public void setXmlContent(XmlContent value) {
		set("xmlContent", value); //$NON-NLS-1$
	}

	public EList getSimpleProperty() {
		return (EList) get("simpleProperty"); //$NON-NLS-1$
	}

	public void process(Document doc, KeystoreManager keystoreManager) {
		XmlContent content = getXmlContent();
		if (content == null || content.getXmlElement() == null)
			return;
		Element headers;
		try {
			headers = SerializationUtil.serializeToElement(content.getXmlElement());
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		Element header = soapHeader(doc);
		for (Node n = headers.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element)
				header.appendChild(doc.importNode(n, true));
		}
	}

	/** Nothing to undo on an answer. */
	public void unProcess(Document doc, KeystoreManager keystoreManager) {
	}
}
