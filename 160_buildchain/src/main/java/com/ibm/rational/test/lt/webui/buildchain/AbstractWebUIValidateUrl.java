/*
 * Base for URL checkers. The integer constants are the status codes a check reports. The two
 * helpers prepare a connection before connect() is called: one configures TLS for HTTPS
 * connections, and the other sets the User-Agent header.
 */
package com.ibm.rational.test.lt.webui.buildchain;

import java.net.URLConnection;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public abstract class AbstractWebUIValidateUrl 
{
	/**
	 * Negative codes mean a check has not run yet or is still running; zero and above are final
	 * outcomes.
	 */
	public static final int UNCHECKED = -2;
	public static final int CHECKING = -1;
	public static final int CANCELLED = 0;
	public static final int COULD_NOT_CONNECT = 1;
	public static final int CONNECTED_GET_ICON = 2;
	public static final int CONNECTED_NO_ICON = 3;
	public static final int INVALID_WEB_UI_APP_FOR_RTWW_RESTRICTED_MODE = 4;
	public static final int VALID_WEB_UI_APP_FOR_RTWW_RESTRICTED_MODE = 5;
	
	protected void addTrustManager(URLConnection cnc) 
		throws NoSuchAlgorithmException, KeyManagementException
	{
		if( cnc instanceof HttpsURLConnection )
		{
	        // Install the platform's default trust managers
	        SSLContext sslContext = SSLContext.getInstance( "SSL");
            // Passing null key and trust managers makes the context use the JVM's default ones.
            sslContext.init(null, null, new SecureRandom());
	        SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
	        HttpsURLConnection cncs = (HttpsURLConnection) cnc;
			cncs.setSSLSocketFactory( sslSocketFactory );
			
			// Use the platform's default host name verifier
	        cncs.setHostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
		}
	}
	
	protected void setupUserAgent(URLConnection cnc)
	{
		// Use the user agent from the "mobileweb.user.agent" property, or the standard
		// "Mozilla/5.0" user agent when the property is not set.
		String user_agent = System.getProperty("mobileweb.user.agent");
		// An empty property counts as unset, so a blank User-Agent is never sent.
		if( user_agent==null || user_agent.isEmpty() )
			user_agent = "Mozilla/5.0";
		cnc.addRequestProperty("User-Agent", user_agent);
	}
}
