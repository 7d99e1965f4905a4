// Stand-in for the team server (a host program) whose application pieces 359 holds: its discovery
// service's helper. The document (RDF/XML) is read over HTTP once a helper; each rdf:Description with an
// rdf:type is a service of that type, its child elements its properties (namespace and name, the value
// in rdf:resource).
package com.ibm.team.jfs.app.discovery;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Discovery {

	private static final String RDF = "http://www.w3.org/1999/02/22-rdf-syntax-ns#"; //$NON-NLS-1$

	public static IDiscoveryHelper getHelper(String discoveryServiceUrl) {
		return new IDiscoveryHelper() {
			private Document document;

			public IServiceResource getService(String serviceType, String filter) throws IOException {
				if (document == null)
					document = read(discoveryServiceUrl);
				NodeList types = document.getElementsByTagNameNS(RDF, "type"); //$NON-NLS-1$
				for (int i = 0; i < types.getLength(); i++) {
					Element type = (Element) types.item(i);
					if (serviceType.equals(type.getAttributeNS(RDF, "resource"))) //$NON-NLS-1$
						return service((Element) type.getParentNode());
				}
				return null;
			}
		};
	}

	private static Document read(String url) throws IOException {
		try (InputStream in = new URL(url).openStream()) {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true); //$NON-NLS-1$
			return factory.newDocumentBuilder().parse(in);
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException("The discovery document at " + url + " cannot be read", e); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	private static IServiceResource service(Element description) {
		return propertyUri -> {
			for (Node child = description.getFirstChild(); child != null; child = child.getNextSibling())
				if (child instanceof Element && propertyUri.equals(child.getNamespaceURI() + child.getLocalName())) {
					String resource = ((Element) child).getAttributeNS(RDF, "resource"); //$NON-NLS-1$
					return () -> resource;
				}
			return null;
		};
	}
}
