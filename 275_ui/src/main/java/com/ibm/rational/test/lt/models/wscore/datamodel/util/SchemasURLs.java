package com.ibm.rational.test.lt.models.wscore.datamodel.util;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The schemas of the web-service standards that messages use, by target name space, with the
 * URL where each is published: the remote schemas that a catalog offers to add.
 */
public class SchemasURLs {

	/** Where a known schema is published, and what it describes. */
	public static class SchemaDescriptor {
		public final String url;
		public final String description;

		public SchemaDescriptor(String url, String description) {
			this.url = url;
			this.description = description;
		}
	}

	private static final Map<String, SchemaDescriptor> KNOWN_URLS = new LinkedHashMap<String, SchemaDescriptor>();

	private static void add(String nameSpace, String url, String description) {
		KNOWN_URLS.put(nameSpace, new SchemaDescriptor(url, description));
	}

	static {
		add(SOAPConstant.SOAP12_ENV_URI, SOAPConstant.SOAP12_ENV_URI, "SOAP 1.2 envelope"); //$NON-NLS-1$
		add("http://www.w3.org/2005/08/addressing", "http://www.w3.org/2006/03/addressing/ws-addr.xsd", "WS-Addressing 1.0"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		add("http://www.w3.org/2000/09/xmldsig#", "http://www.w3.org/TR/xmldsig-core/xmldsig-core-schema.xsd", "XML Signature"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		add("http://www.w3.org/2001/04/xmlenc#", "http://www.w3.org/TR/xmlenc-core/xenc-schema.xsd", "XML Encryption"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		add("http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd", //$NON-NLS-1$
				"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd", "WS-Security 1.0 extensions"); //$NON-NLS-1$ //$NON-NLS-2$
		add("http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd", //$NON-NLS-1$
				"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd", "WS-Security 1.0 utility"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** @return the known schemas, by target name space */
	public static Map<String, SchemaDescriptor> getKnownUrls() {
		return Collections.unmodifiableMap(KNOWN_URLS);
	}
}
