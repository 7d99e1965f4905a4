// Stand-in for the team server (a host program) whose application pieces 359 holds: its reader of a
// server's root services document (RDF/XML), whose service elements name their URLs in an
// rdf:resource attribute. Each document is read once, until refresh.
package com.ibm.team.jfs.app.discovery.utils;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class RootServicesUtil {

	private static final String RDF = "http://www.w3.org/1999/02/22-rdf-syntax-ns#"; //$NON-NLS-1$

	private static final Map<String, RootServicesUtil> INSTANCES = new ConcurrentHashMap<String, RootServicesUtil>();

	private final Document document;

	private RootServicesUtil(Document document) {
		this.document = document;
	}

	public static void refresh(String rootServicesUrl) {
		INSTANCES.remove(rootServicesUrl);
	}

	/** @return the reader of the document at the URL; one that names no service when it cannot be read */
	public static RootServicesUtil instance(String rootServicesUrl) {
		return INSTANCES.computeIfAbsent(rootServicesUrl, url -> {
			try (InputStream in = new URL(url).openStream()) {
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				factory.setNamespaceAware(true);
				factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true); //$NON-NLS-1$
				return new RootServicesUtil(factory.newDocumentBuilder().parse(in));
			} catch (Exception e) {
				return new RootServicesUtil(null);
			}
		});
	}

	/** @return the URL of the first service element of that namespace and name, or null */
	public String getService(String namespace, String name) {
		if (document == null) {
			return null;
		}
		NodeList services = document.getElementsByTagNameNS(namespace, name);
		for (int i = 0; i < services.getLength(); i++) {
			String url = ((Element) services.item(i)).getAttributeNS(RDF, "resource"); //$NON-NLS-1$
			if (!url.isEmpty()) {
				return url;
			}
		}
		return null;
	}
}
