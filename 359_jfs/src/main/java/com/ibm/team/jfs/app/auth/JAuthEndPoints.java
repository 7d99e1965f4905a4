package com.ibm.team.jfs.app.auth;

import com.ibm.team.jfs.app.discovery.utils.RootServicesUtil;

import java.io.IOException;
import java.net.URI;

/**
 * The end points of an identity (JAuth) server, read from its discovery document: an RDF/XML
 * document whose element checkAuthUrl, in the namespace {@link #NAMESPACE}, names the
 * check-authentication service in its rdf:resource attribute.
 */
public class JAuthEndPoints {
	public static final String NAMESPACE = "urn:jauth:endpoints"; //$NON-NLS-1$

	private final URI checkAuthUrl;

	private JAuthEndPoints(URI checkAuthUrl) {
		this.checkAuthUrl = checkAuthUrl;
	}

	/**
	 * @throws IOException when the document cannot be read or names no check-authentication service
	 */
	public static JAuthEndPoints get(String discoveryUri) throws IOException {
		String checkAuth = RootServicesUtil.instance(discoveryUri).getService(NAMESPACE, "checkAuthUrl"); //$NON-NLS-1$
		if (checkAuth == null) {
			RootServicesUtil.refresh(discoveryUri);
			throw new IOException("No check-authentication service is named at " + discoveryUri); //$NON-NLS-1$
		}
		return new JAuthEndPoints(URI.create(checkAuth));
	}

	public URI getCheckAuthUrl() {
		return checkAuthUrl;
	}
}
