package com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.util;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * How the program opens the URLs it imports from (proxy, authentication, SSL), set by the UI.
 */
public interface IURLSetup {

	public void installAuthenticator();

	public void reset();

	public void setupImportProperties();

	public void uninstall();

	/** @return an unopened connection to an http or https URL, or null for another protocol */
	public HttpURLConnection getURLConnection(URL url) throws Exception;
}
