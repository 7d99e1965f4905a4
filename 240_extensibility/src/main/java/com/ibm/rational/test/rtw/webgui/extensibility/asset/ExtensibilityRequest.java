/*
 * Sends GET queries to a server's /frameworkAsset path over plain HTTP and returns the response
 * body as text. Three public queries fetch the domain list, the JavaScript code of the chosen
 * domains, and the proxy list used to build a grammar. One lazily created instance and one shared
 * HttpClient serve all callers, and getConnector has to be called first because it creates the
 * client.
 */
package com.ibm.rational.test.rtw.webgui.extensibility.asset;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.util.EntityUtils;

public class ExtensibilityRequest {
	private static final String PARAM_QUERY 		= "query";
	private static final String QUERY_DOMAINSLIST	= "domainList";
	private static final String QUERY_PROXYLIST		= "proxyList";
	private static final String QUERY_JSCODE		= "JSCode";
	
	private static ExtensibilityRequest singleton = null;
	private static HttpClient client = null;
	
	private ExtensibilityRequest() {
		
	}
	
	/**
	 * User, password and domain list are sent as query parameters. On status 200 the body is
	 * returned line by line, each line ending in a newline. Any other status gives the text 401,
	 * and any exception, such as an unknown host, gives 404, so callers get these numbers as plain
	 * strings instead of errors.
	 */
	private String executeRequest(String query, String location, String user, String pwd, String domains) {
		URI uri = null;
		StringBuffer result = new StringBuffer();
		try {
			uri = new URIBuilder() 
					.setScheme("http")
					.setHost(location)
					.setPath("/frameworkAsset")
					.addParameter(PARAM_QUERY, query)
					.addParameter("user", user)
					.addParameter("password", pwd)
					.addParameter(QUERY_DOMAINSLIST, domains)
					.build();
			HttpGet req = new HttpGet(uri);
			
			HttpResponse resp = client.execute(req);
			try {
				if (resp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					BufferedReader rd1 = new BufferedReader(new InputStreamReader(resp.getEntity().getContent()));
					try {
						String line = "";
						while ((line = rd1.readLine()) != null) {
							result.append(line + '\n');
						}
					} finally {
						rd1.close();
					}
				} else {
					result.append(HttpStatus.SC_UNAUTHORIZED);
				}
			} finally {
				// Consumes whatever is left of the response body so the client's connection is
				// released, even when the body was not read.
				EntityUtils.consumeQuietly(resp.getEntity());
			}
		} catch (Exception e) {
			uri = null;
			result.append(HttpStatus.SC_NOT_FOUND);
		} 
		return result.toString();
	}
	
	/**
	 * Creates the instance and the HttpClient on the first call only; later calls return the same
	 * instance.
	 */
	public static ExtensibilityRequest getConnector() {
		if (singleton == null) {
			singleton = new ExtensibilityRequest();
			client = HttpClientBuilder.create().build();
		}
		return singleton;
	}

	public String getDomainList(String location, String user, String password) { 
		// The domain list parameter is still sent, with an empty value.
		return executeRequest(QUERY_DOMAINSLIST, location, user, password, "");
	}

	public String getDomainJSCode(String location, String user, String password, String domainList) {
		return executeRequest(QUERY_JSCODE, location, user, password, domainList);
	}

	public String getGrammarElement(String location, String user, String password, String domainList) {
		return executeRequest(QUERY_PROXYLIST, location, user, password, domainList);
	}
	
	
}
