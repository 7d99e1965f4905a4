/*
 * Static helpers shared by the server's servlets. They read a request body as text, write success,
 * error or failure replies, parse query strings into JSON, pick a supported UI locale and build
 * the server's base URL from plugin preferences. Every write method locks on the response object,
 * so two threads writing one response cannot interleave headers and body. Locale lookup caches the
 * names of the bundle's nls directories in a static set that is filled on first use.
 */
package com.ibm.rational.test.lt.server.utilities;

import com.ibm.rational.test.lt.server.IRptServerService;
import com.ibm.rational.test.lt.server.RPTServerBundlePlugin;
import com.ibm.team.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.HashSet;

import javax.servlet.ServletInputStream;
import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;
import org.eclipse.emf.common.util.URI;
import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.util.resource.Resource;
import org.eclipse.jface.preference.IPreferenceStore;

public class RPTServerUtilities{
		
	/**
	 * Used by writeResponse and writeError whenever the caller passes a null content type.
	 */
	private static final String DEFAULT_CONTENT_TYPE = "text/javascript";

	/**
	 * Reads the stream to its end in 32000-byte chunks, then decodes all bytes at once so
	 * multi-byte characters split across chunks stay intact; an empty body yields an empty string.
	 */
	public static String getPostData(HttpServletRequest request) throws IOException
	{
		ByteArrayOutputStream incomingBytesByteArray = new ByteArrayOutputStream();
		byte[] rawByteBuf = new byte[32000];
		ServletInputStream inputStream = request.getInputStream();
		int readSize = 0;
		while ((readSize = inputStream.read(rawByteBuf)) != -1) 
		{ 
			incomingBytesByteArray.write(rawByteBuf,0,readSize); 
		}  

		return new String( incomingBytesByteArray.toByteArray(), 0, incomingBytesByteArray.size(), getRequestCharset(request) );
	}

	/**
	 * A name ending in "text" loses that suffix, so "utf-8text" becomes "utf-8". Charset.forName
	 * throws for an unknown or illegal name.
	 */
	private static Charset getRequestCharset(HttpServletRequest request)
	{
		// No charset given in the request: fall back to UTF-8.
		String extracInCharset = "text"; // trailing suffix stripped from the charset name
		String charset = request.getCharacterEncoding();
		if (charset == null){
			charset = "UTF-8";
		}
		else if (charset.endsWith(extracInCharset))
		{
			charset = charset.substring(0, charset.length()-extracInCharset.length());
		}
		return Charset.forName(charset);
	}
	
	public static String getPathInfo(HttpServletRequest request)
	{
		return request.getPathInfo();
	}

	public static byte[] getPostDataAsByteArray(HttpServletRequest request) throws IOException{
		// The body is decoded and then re-encoded with the same charset, so input that is not
		// valid in that charset can come back with different bytes than were sent.
		return getPostData(request).getBytes(getRequestCharset(request));
	}
	
	/**
	 * Always sends status 200, and any Throwable raised while writing is caught and discarded, so
	 * the caller gets no sign of failure.
	 */
	public static void writeResponse(byte[] response, HttpServletRequest request, HttpServletResponse httpResponse, String contentType) throws UnsupportedEncodingException{
		synchronized(httpResponse)
		{
			contentType = (contentType != null) ? contentType : DEFAULT_CONTENT_TYPE;

			try{
				// Marking a Jetty request as handled stops Jetty from passing it to further
				// handlers.
				Request base_request = (request instanceof Request) ? (Request)request : null;
				if (base_request != null)
					base_request.setHandled(true);

				httpResponse.setContentType(contentType);
				httpResponse.setHeader("Content-Type", contentType);
				httpResponse.setStatus(HttpServletResponse.SC_OK);
			                         
				httpResponse.getOutputStream().write(response);
				httpResponse.getOutputStream().flush();
			}catch(Throwable e){
			}
		}
	} 

	/**
	 * Same steps as writeResponse, but with status 500, and a failure while writing is printed
	 * rather than dropped.
	 */
	public static void writeError(byte[] response, HttpServletRequest request, HttpServletResponse httpResponse, String contentType) throws UnsupportedEncodingException{
		synchronized(httpResponse)
		{
			contentType = (contentType != null) ? contentType : DEFAULT_CONTENT_TYPE;
			try{
				Request base_request = (request instanceof Request) ? (Request)request : null;
				if (base_request != null)
					base_request.setHandled(true);

				httpResponse.setContentType(contentType);
				httpResponse.setHeader("Content-Type", contentType);
				httpResponse.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			                         
				httpResponse.getOutputStream().write(response);
				httpResponse.getOutputStream().flush();
			}catch(Throwable e){
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Sends the caller's status code with the message encoded as UTF-8 plain text. A null message
	 * causes an exception that is caught and printed, so nothing is written.
	 */
	public static void writeFail(int statusCode, String message, ServletRequest request,  HttpServletResponse httpResponse) {
		synchronized(httpResponse)
		{
			try{
				Request base_request = (request instanceof Request) ? (Request)request : null;
				if (base_request != null)
					base_request.setHandled(true);
				
				httpResponse.setContentType("UTF-8");
				httpResponse.setHeader("Content-Type", "text/plain");
				httpResponse.setCharacterEncoding("UTF-8");
				httpResponse.setStatus(statusCode);
				
				httpResponse.getOutputStream().write(message.getBytes("UTF-8"));
				httpResponse.getOutputStream().flush();
			}catch(Throwable e){
				e.printStackTrace();
			}
		}
	}

	public static void writeBinaryResourceResponse(Resource resource, HttpServletRequest req, HttpServletResponse res) {
	}	
	
	/** 
	 * This function extracts paramaters from an http query string.
	 * Supported string formats:
	 * 
	 * 	(a) <PARAM_NAME>=<PARAM_VALUE>
	 * 	(b) <PARAM_NAME>(<PARAM_VALUE>)
	 * 
	 * Paramators should be divided from each other by the '&' character.
	 * Parameters in neither format are skipped.
	 */
	public static JSONObject extractParamatersAsJson(HttpServletRequest request){
	
		// An empty query string splits into one empty part, which matches neither format and
		// yields an empty object. Only a missing query string returns null.
		JSONObject retObject = new JSONObject();
		String orders = request.getQueryString();
		if(orders == null){
			return null;
		}
		
		String[] parameters = orders.split("&");
		for(String param : parameters){
			String[] pair;
			// '=' is tested first, so "a=f(x)" gives key "a" and value "f(x)". The limit of 2
			// keeps later '=' signs in the value: "k=a=b" gives "k" and "a=b".
			if(param.indexOf('=') != -1){
				pair = param.split("=", 2);
			}else if(param.indexOf("(") != -1 && param.indexOf(")") != -1){
				pair = new String[2];
				// Uses the first '(' and the last ')', so "f(a(b))" gives key "f" and value
				// "a(b)".
				pair[0] = param.substring(0, param.indexOf('('));
				pair[1] = param.substring(param.indexOf('(')+1,param.lastIndexOf(')'));
			
			} else continue;

			// Both key and value are percent-decoded before they are stored.
			retObject.put(URI.decode(pair[0]), URI.decode(pair[1]));
			
		}
		
		return retObject;
	}
	
	/**
	 * Shared across all calls and guarded only because getLocaleString is synchronized.
	 */
	static HashSet<String> locales = new HashSet<String>();
	
	/**
	 * Matches case-insensitively: an exact directory name wins, else the first directory name that
	 * is a prefix or suffix of the locale, so "fr-ca" maps to "fr". HashSet order is unspecified,
	 * so the choice among several matches is not fixed. Anything else gives "en".
	 */
	public static synchronized String getLocaleString(String locale){
		locale = locale.toLowerCase();
		if(locales.size() == 0){
			try {
				URL serverUrl = FileLocator.resolve(Platform.getBundle("com.ibm.rational.test.lt.server").getEntry("/"));
				URL nlsUrl = new URL(serverUrl, "resources/js/nls");
				File nlsDir = new File(nlsUrl.getFile());
				// The filter is used only for its side effect of collecting directory names; if
				// nothing is found, the set stays empty and the scan runs again on the next call.
				nlsDir.listFiles(new FilenameFilter() {
					@Override
					public boolean accept(File dir, String name) {
						if (new File(dir, name).isDirectory()) {
							locales.add(name);
							return true;
						}
						return false;
					}
				});

			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if(locales.contains(locale))
			return locale;
		for(String l: locales){
			if(locale.startsWith(l))
				return l;
			else if(locale.endsWith(l))
				return l;
		}
		return "en";
	}
	
	public static String getServerUrl(boolean internal) {
		
		IPreferenceStore prefStore = RPTServerBundlePlugin.getDefault().getPreferenceStore();

		// Internal callers always get plain http on the loopback address and the local web report
		// server port.
		if(internal) {
			IRptServerService serverService = RPTServerBundlePlugin.getDefault().waitForServerService();
			return "http://127.0.0.1:"+String.valueOf(serverService.getLocalWebReportServerPort());
		}
		
		// When the server is limited to localhost there is no external URL to give.
		if(prefStore.getBoolean(RPTServerBundlePlugin.RPT_SERVER_LOCALHOST_ONLY)) {
			return null;
		}
		
		String hostName = "";
		try {
			// Gives the local host's IP literal, not its name; a lookup failure is rethrown
			// unchecked.
			InetAddress ownIP = InetAddress.getLocalHost();
			hostName = ownIP.getHostAddress();
		} catch (Exception e1) {
			throw new RuntimeException(e1);
		}
    
		// HTTPS is used unless the not-secure preference is set, and the port preference is read
		// to match that choice.
		boolean isSecure = !prefStore.getBoolean(RPTServerBundlePlugin.RPT_SERVER_NOTSECURE);
		
		String protocol = isSecure ? "https:" : "http:";
		
		int portNumber = isSecure ? prefStore.getInt(RPTServerBundlePlugin.RPT_SERVER_SECURE_PORT) : prefStore.getInt(RPTServerBundlePlugin.RPT_SERVER_NONSECURE_PORT);
		
		return protocol + "//" + hostName + ":" + portNumber;		
	}
}
