package com.ibm.rational.ttt.common.core.xmledit;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TreeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.ttt.common.core.xmledit.internal.context.IXSDSchemasContext;
import com.ibm.rational.ttt.common.core.xmledit.internal.context.XmlCallSchemasContext;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.xsd.XSDElementDeclaration;

public class XmlMessageUtils {
	
	/**
	 * Gets the URI of the schema resource declaring the root element of the message.
	 */
	public static URI getXsd(IXmlMessage xmlMessage) {
		
		final XmlElement root = xmlMessage.getRootElement();
		// Null is returned when there is no root, when the root's namespace is unknown, when it
		// does not resolve, or when its declaration belongs to no resource.
		if (root == null)
			return null;

		final XmlCallSchemasContext context = new XmlCallSchemasContext(xmlMessage);

		final XSDElementDeclaration decl;
		try {
			decl = context.resolve(root);
		} catch (IXSDSchemasContext.UnknownNamespaceException e) {
			return null;
		}

		if (decl == null)
			return null;

		final Resource res = decl.eResource();
		if (res == null)
			return null;

		return res.getURI();
	}

	private static void getCatalogSchemasIntoSet(Set<URI> resContainer, XmlCallSchemasContext context, TreeElement root) {
		if (root == null)
			return;

		// Fragments stop the walk, so nothing below a fragment is collected.
		if (root instanceof XmlElement == false) // XmlFragment is not concerned
			return;

		XSDElementDeclaration decl;
		try {
			decl = context.resolve((XmlElement) root);
		} catch (IXSDSchemasContext.UnknownNamespaceException e) {
			/* this can happen if we are in a xml fragment,
			 * container element is in a xsd, and children elements are not in
			 * the xsd but in the xml file
			 */
			decl = null;
		}
		
		// unresolved element: its children are not processed
		if (decl == null)
			return;

		final Resource res = decl.eResource();
		if (res != null) {
			if (isCatalogSchemaUri(res.getURI())) {
				resContainer.add(res.getURI());
			}
		}
		
		/*
		 * we have finished with current element -> process children
		 */
		final List<TreeElement> list = root.getChilds();
		// Children are visited depth-first. Each child resolves through the same context.
		for (TreeElement child : list) {
			getCatalogSchemasIntoSet(resContainer, context, child);
		}
	}

	/**
	 * Gets all resources (xsds) found by walking through the dom tree.
	 * These resources must be in a "catalog".
	 * @return a set of URIs of xsd/wsdl files
	 */
	public static Set<URI> getCatalogSchemas(IXmlMessage xmlMessage) {
		/*
		 * Note: the Set takes care of avoiding
		 * duplicated items
		 */
		final Set<URI> xsdFound = new HashSet<URI>();

		final XmlElement root = xmlMessage.getRootElement();
		// With no root an empty set is returned, never null.
		if(root == null)
			return xsdFound;
		
		final XmlCallSchemasContext context = new XmlCallSchemasContext(xmlMessage);

		getCatalogSchemasIntoSet(xsdFound, context, root);

		return xsdFound;
	}
	
	private static boolean isCatalogSchemaUri(URI uri) {
		// every schema resource is accepted
		return true;
	}
}
