package com.ibm.rational.ttt.common.core.util;

import com.ibm.rational.test.lt.models.wscore.datamodel.typecreation.util.NameSpaceCollectorUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TreeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.test.lt.models.wscore.utils.util.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.NamespaceContext;

/**
 * Builds XPath selectors for tree elements and attributes.
 * These method may produce hybrid namespace prefix. Because not guaranteeing
 * exact mapping between URIs and prefixes, this could produce wrong XPath selector.
 * 
 *
 */
public class XPathBuilder {

	/**
	 * Recurses up to the root, which gives "/" plus its qname.
	 */
	private String internalBuildXPathFrom(TreeElement elt) {
		TreeElement parent = elt.getParent();

		// TODO: Better to use prefix instead of full URI for localName
		String qname = getQName(elt);

		if (parent == null)
			return "/" + qname;

		// Compute if we have to use an index or not
		int index = -1;
		int count = 0;
		// The index is zero-based among siblings of the same qname: the third gives "[2]", and the
		// first gives "[0]" only when others share its name.
		for (Object obj : parent.getChilds()) {
			TreeElement t = (TreeElement) obj;
			if (!qname.equals(getQName(t)))
				continue;
			count++;
			if (t == elt) {
				index = count - 1;
				// If elt comes first, keep counting to find out whether any sibling shares its
				// name.
				if (index <= 0)
					continue;
			} else if (index < 0)
				continue;
			break;
		}

		// Generate path
		String path;

		path = "/" + qname;
		if (index >= 0 && count > 1)
			path = path + "[" + index + "]";
		path = internalBuildXPathFrom(parent) + path;

		return path;
	}

	public String buildXPathFrom(TreeElement elt) {
		if (elt instanceof XmlElement)
			new NamespaceFridge((XmlElement) elt.getRoot()); // ensure root
																// have
																// a ns map
		return internalBuildXPathFrom(elt);

	}

	public String buildXPathFrom(SimpleProperty attribute) {
		if (attribute.eContainer() instanceof XmlElement) {
			XmlElement tmp = (XmlElement) attribute.eContainer();
			// For a namespace declaration attribute only the owner's path is returned.
			if(StringUtil.extractsNamespacePrefixFromNamespaceDeclaration(attribute.getName())==null){
				return (internalBuildXPathFrom(tmp)
						+ "[@" + attribute.getName() + "=\"" + attribute.getValue() + "\"]");
			}else{
				// in case of namespace attribute removal, we rebuild XPath from the owner,
				// but at least we should have consider the ns.
				return internalBuildXPathFrom(tmp);				
			}
		}
		// An attribute whose owner is not an XmlElement gives an empty string.
		return new String();
	}

	/**
	 * Paths are joined with '|'; other object types are ignored, and an empty list gives "".
	 */
	public String buildXPathFrom(List<Object> elts) {
		// will compute the XPath with content
		StringBuffer ret = new StringBuffer();
		for (Object elt : elts) {
			if (elt instanceof XmlElement || elt instanceof SimpleProperty) {
				if (ret.length() > 0)
					ret.append('|');
				String tmp = null;
				if (elt instanceof XmlElement)
					tmp = internalBuildXPathFrom((XmlElement) elt);
				else
					tmp = buildXPathFrom((SimpleProperty) elt);
				ret.append(tmp);
			}
		}
		return ret.toString();
	}

	private String getQName(TreeElement e) {
		if (e instanceof XmlElement) {
			XmlElement elt = (XmlElement)e; 
			String ns= elt.getNameSpace();
			if (ns != null && ns.length()>0)
				return ns+':'+elt.getName();
			// The temporary prefix must not be null.
			String prefix = elt.getTemporaryPrefixForDefaultNameSpaceForUIPurpose();
			if (prefix.length()>0)
				return prefix+':'+elt.getName();
		}
		return e.getName();
	}

	public static class NamespaceFridge implements NamespaceContext {

		public String getNamespaceURI(String prefix) {
			String uri = prefixToURIMap.get(prefix);
			// An unknown prefix maps to the empty namespace URI, as NamespaceContext expects.
			return uri == null ? "" : uri;
		}

		public String getPrefix(String namespaceURI) {
			return uriToPrefixMap.get(namespaceURI);
		}

		public Iterator<String> getPrefixes(String namespaceURI) {
			ArrayList<String> list = new ArrayList<String>(1);
			// For an unknown URI the iterator is empty.
			String prefix = getPrefix(namespaceURI);
			if (prefix != null)
				list.add(prefix);
			return list.iterator();
		}

		// private class fields
		private Map<String, String> prefixToURIMap;
		private Map<String, String> uriToPrefixMap;

		/**
		 * Both maps are built once from elt when the object is created.
		 */
		public NamespaceFridge(XmlElement elt) {
			Map<String, String> nameSpaceToURI = NameSpaceCollectorUtil
					.getMap(elt, false);
			prefixToURIMap = nameSpaceToURI;
			// the default name space, under the prefix that the built XPaths give it
			for (Object o : elt.getXmlElementNameSpace()) {
				SimpleProperty ns = (SimpleProperty) o;
				if ("xmlns".equals(ns.getName())) { //$NON-NLS-1$
					prefixToURIMap.put(XmlElement.DEFAULT_NAMESPACE_TEMPORARY_PREFIX, ns.getValue());
				}
			}
			uriToPrefixMap = NameSpaceCollectorUtil
					.getExactURIToPrefixMap(elt);
		}
	}
}
