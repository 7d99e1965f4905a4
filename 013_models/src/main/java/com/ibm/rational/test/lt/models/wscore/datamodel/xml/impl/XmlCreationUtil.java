package com.ibm.rational.test.lt.models.wscore.datamodel.xml.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.typecreation.util.NameSpaceCollectorUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.util.DataModelCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.util.DataModelXmlUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TextNodeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlFragment;
import com.ibm.rational.test.lt.models.wscore.utils.util.StringUtil;
import java.util.Map;

/**
 * Makes the model's XML elements and text nodes under their later names, through the model's
 * {@link DataModelCreationUtil}.
 */
public final class XmlCreationUtil {

	private XmlCreationUtil() {
	}

	public static XmlElement createXmlElement(String name) {
		return (XmlElement) DataModelCreationUtil.createXmlElement(name);
	}

	public static TextNodeElement createTextNodeElement(String text) {
		return (TextNodeElement) DataModelCreationUtil.createTextNodeElement(text);
	}

	public static XmlFragment createXmlFragmentElement(String text) {
		return XmlFragmentImpl.create(text);
	}

	/** @return a SOAP envelope (1.2 or 1.1) without header or body */
	public static XmlElement createEnvelope(boolean isSOAP12) {
		return (XmlElement) DataModelCreationUtil.createEnvelope(isSOAP12);
	}

	/** @return the body of a SOAP envelope, appended to it */
	public static XmlElement createBody(XmlElement envelope) {
		return (XmlElement) DataModelCreationUtil.createBody(envelope);
	}

	public static void updateOrCreateFirstTextElementChild(String text, XmlElement element) {
		DataModelCreationUtil.updateOrCreateFirstTextElementChild(text, element);
	}

	/**
	 * A clone of the element that declares itself the name spaces that it uses from its ancestors,
	 * so that it reads alone.
	 */
	@SuppressWarnings("unchecked")
	public static XmlElement normalizeNameSpaceAndCreateCloneFrom(XmlElement element) {
		XmlElement clone = (XmlElement) element.createClone();
		Map<String, String> declared = NameSpaceCollectorUtil.getExactPrefixToURIMap(clone);
		Map<String, String> inScope = NameSpaceCollectorUtil.getExactPrefixToURIMap(element);
		for (Map.Entry<String, String> ns : inScope.entrySet()) {
			if (!declared.containsKey(ns.getKey()))
				DataModelXmlUtil.appendXmlNameSpace(clone, StringUtil.formNamespaceDeclarationForPrefix(ns.getKey()), ns.getValue());
		}
		NameSpaceCollectorUtil.removeUnusedNameSpacesForThisContext(clone);
		return clone;
	}
}
