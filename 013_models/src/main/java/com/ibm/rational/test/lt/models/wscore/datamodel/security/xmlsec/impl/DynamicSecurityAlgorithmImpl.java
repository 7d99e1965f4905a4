package com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.IElementReferencable;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.IChainedAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.SecurityAlgorithm;
import com.ibm.rational.test.lt.models.wscore.utils.ReferencedString;
import com.ibm.rational.test.lt.models.wscore.utils.impl.ReferencedStringImpl;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Base of the later model's security algorithms: their features, the shared ones of
 * SecurityAlgorithm among them, are held by name in the EClass that XmlsecPackage gives them.
 */
abstract class DynamicSecurityAlgorithmImpl extends EObjectImpl implements SecurityAlgorithm {

	protected DynamicSecurityAlgorithmImpl(EClass eClass) {
		eSetClass(eClass);
	}

	protected Object get(String feature) {
		return eGet(eClass().getEStructuralFeature(feature));
	}

	protected void set(String feature, Object value) {
		eSet(eClass().getEStructuralFeature(feature), value);
	}

	/** The string of the feature, made empty when it has none. */
	protected ReferencedString getString(String feature) {
		ReferencedString s = (ReferencedString) get(feature);
		if (s == null) {
			s = new ReferencedStringImpl(""); //$NON-NLS-1$
			set(feature, s);
		}
		return s;
	}

	protected void setString(String feature, String value) {
		getString(feature).setValue(value);
	}

	public IChainedAlgorithm getNextprocess() {
		return (IChainedAlgorithm) get("nextprocess"); //$NON-NLS-1$
	}

	public void setNextprocess(IChainedAlgorithm value) {
		set("nextprocess", value); //$NON-NLS-1$
	}

	public ReferencedString getActorName() {
		return getString("ActorName"); //$NON-NLS-1$
	}

	public void setActorName(ReferencedString actorName) {
		set("ActorName", actorName); //$NON-NLS-1$
	}

	public void setActorName(String name) {
		setString("ActorName", name); //$NON-NLS-1$
	}

	public boolean isUseActor() {
		return Boolean.TRUE.equals(get("useActor")); //$NON-NLS-1$
	}

	public void setUseActor(boolean value) {
		set("useActor", value); //$NON-NLS-1$
	}

	public boolean isMustUnderstand() {
		return Boolean.TRUE.equals(get("mustUnderstand")); //$NON-NLS-1$
	}

	public void setMustUnderstand(boolean value) {
		set("mustUnderstand", value); //$NON-NLS-1$
	}

	/** True when the element is one of the strings that this algorithm holds. */
	public boolean contains(IElementReferencable childElement) {
		for (EObject o : eContents()) {
			if (o == childElement) return true;
		}
		return false;
	}

	public void process(Document doc) {
		throw new UnsupportedOperationException();
	}

	public void unProcess(Document doc) {
		throw new UnsupportedOperationException();
	}

	/** The message's SOAP header, made first in its envelope when it has none. */
	protected static Element soapHeader(Document doc) {
		Element envelope = doc.getDocumentElement();
		String soap = envelope.getNamespaceURI();
		Element header = firstChild(envelope, soap, "Header"); //$NON-NLS-1$
		if (header == null) {
			header = doc.createElementNS(soap, prefixed(envelope.getPrefix(), "Header")); //$NON-NLS-1$
			envelope.insertBefore(header, envelope.getFirstChild());
		}
		return header;
	}

	protected static Element firstChild(Element parent, String ns, String localName) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && localName.equals(n.getLocalName()) && ns != null && ns.equals(n.getNamespaceURI())) {
				return (Element) n;
			}
		}
		return null;
	}

	protected static String prefixed(String prefix, String name) {
		return prefix == null ? name : prefix + ":" + name; //$NON-NLS-1$
	}
}
