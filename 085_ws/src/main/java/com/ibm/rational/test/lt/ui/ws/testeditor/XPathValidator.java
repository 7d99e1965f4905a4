package com.ibm.rational.test.lt.ui.ws.testeditor;

import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.XmlContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.serialization.impl.SerializationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.util.DataModelXmlUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.namespace.NamespaceContext;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Evaluates XPath queries (the JDK's XPath 1.0) on the XML of a message content, the prefixes of
 * the query resolved as the XML declares them. XPath names no element of a default namespace
 * without a prefix: processForDefaultNameSpaces gives those elements one first.
 */
public class XPathValidator {

	private static final NodeList NONE = new NodeList() {
		public Node item(int index) {
			return null;
		}

		public int getLength() {
			return 0;
		}
	};

	private final XmlContent content;

	public XPathValidator(XmlContent content) {
		this.content = content;
	}

	/** @return the nodes of the content's XML that the query selects; none when there is no XML or the query is no valid XPath */
	public NodeList evaluate(String query) {
		XmlElement root = content == null ? null : content.getXmlElement();
		if (root == null || query == null)
			return NONE;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Document document = factory.newDocumentBuilder().parse(new InputSource(new StringReader(SerializationUtil.serialize(root))));
			final Map<String, String> prefixes = new HashMap<String, String>();
			collectPrefixes(root, prefixes);
			javax.xml.xpath.XPath xpath = XPathFactory.newInstance().newXPath();
			xpath.setNamespaceContext(new NamespaceContext() {
				public String getNamespaceURI(String prefix) {
					String uri = prefixes.get(prefix);
					return uri == null ? XMLConstants.NULL_NS_URI : uri;
				}

				public String getPrefix(String namespaceURI) {
					return null;
				}

				public Iterator<String> getPrefixes(String namespaceURI) {
					return null;
				}
			});
			return (NodeList) xpath.evaluate(query, document, XPathConstants.NODESET);
		} catch (Exception e) {
			return NONE;
		}
	}

	private static void collectPrefixes(XmlElement element, Map<String, String> prefixes) {
		for (Object o : element.getXmlElementNameSpace()) {
			SimpleProperty p = (SimpleProperty) o;
			if (p.getName().startsWith("xmlns:")) //$NON-NLS-1$
				prefixes.putIfAbsent(p.getName().substring(6), p.getValue());
		}
		for (XmlElement child : children(element))
			collectPrefixes(child, prefixes);
	}

	private static List<XmlElement> children(XmlElement element) {
		List<XmlElement> children = new ArrayList<XmlElement>();
		for (Object o : element.getChilds())
			if (o instanceof XmlElement)
				children.add((XmlElement) o);
		return children;
	}

	/**
	 * Gives the elements of the XML that are in a default namespace the prefix of that namespace:
	 * one that the declaring element binds to it, else a new one ("ns", "ns1"...) that it declares.
	 */
	public static void processForDefaultNameSpaces(XmlElement root) {
		List<XmlElement> all = new ArrayList<XmlElement>();
		collect(root, all);
		Map<XmlElement, String> declared = new IdentityHashMap<XmlElement, String>();
		Map<XmlElement, String> renamed = new IdentityHashMap<XmlElement, String>();
		for (XmlElement element : all) {
			if (element.getNameSpace() != null && !element.getNameSpace().isEmpty())
				continue;
			// the nearest element that declares a default namespace
			XmlElement declaring = element;
			while (declaring != null && getDeclaration(declaring, "xmlns") == null) //$NON-NLS-1$
				declaring = declaring.getParent() instanceof XmlElement ? (XmlElement) declaring.getParent() : null;
			String uri = declaring == null ? null : getDeclaration(declaring, "xmlns"); //$NON-NLS-1$
			if (uri == null || uri.isEmpty())
				continue;
			String prefix = declared.get(declaring);
			if (prefix == null) {
				prefix = prefixFor(declaring, uri, all);
				declared.put(declaring, prefix);
			}
			renamed.put(element, prefix);
		}
		for (Map.Entry<XmlElement, String> e : renamed.entrySet())
			e.getKey().setNameSpace(e.getValue());
	}

	private static String prefixFor(XmlElement declaring, String uri, List<XmlElement> all) {
		for (Object o : declaring.getXmlElementNameSpace()) {
			SimpleProperty p = (SimpleProperty) o;
			if (p.getName().startsWith("xmlns:") && uri.equals(p.getValue())) //$NON-NLS-1$
				return p.getName().substring(6);
		}
		String prefix = "ns"; //$NON-NLS-1$
		for (int i = 1; isDeclared(prefix, all); i++)
			prefix = "ns" + i; //$NON-NLS-1$
		DataModelXmlUtil.appendXmlNameSpace(declaring, "xmlns:" + prefix, uri); //$NON-NLS-1$
		return prefix;
	}

	private static boolean isDeclared(String prefix, List<XmlElement> all) {
		for (XmlElement element : all)
			if (getDeclaration(element, "xmlns:" + prefix) != null) //$NON-NLS-1$
				return true;
		return false;
	}

	private static String getDeclaration(XmlElement element, String name) {
		for (Object o : element.getXmlElementNameSpace()) {
			SimpleProperty p = (SimpleProperty) o;
			if (name.equals(p.getName()))
				return p.getValue();
		}
		return null;
	}

	private static void collect(XmlElement element, List<XmlElement> all) {
		all.add(element);
		for (XmlElement child : children(element))
			collect(child, all);
	}
}
