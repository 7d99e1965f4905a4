package com.ibm.rational.test.lt.server.utilities;

import com.ibm.team.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.HashSet;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;
import org.eclipse.emf.common.util.URI;
import org.eclipse.jetty.server.AsyncHttpConnection;
import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.util.resource.Resource;

/**
 * Static helpers used by Jetty request handlers to read request data and write responses.
 */
public class RPTServerUtilities
{
	private static final String DEFAULT_CONTENT_TYPE = "text/javascript";

	public static String getPostData(HttpServletRequest request)
			throws IOException
	{
		byte buf[] = new byte[1000];
		int len = 0;
		ByteArrayOutputStream postData = new ByteArrayOutputStream();
		// Reads in 1000-byte chunks and decodes the whole body once at the end.
		while ((len = request.getInputStream().read(buf)) != -1)
		{
			postData.write(buf, 0, len);
		}

		return postData.size() == 0 ? "" : new String(postData.toByteArray(), getRequestCharset(request));
	}	

	/**
	 * A null encoding means UTF-8, and a trailing "ext" is cut off, so "UTF-8ext" becomes "UTF-8".
	 */
	private static Charset getRequestCharset(HttpServletRequest request)
	{
		String charset = request.getCharacterEncoding();
		if (charset == null)
			charset = "UTF-8"; //$NON-NLS-1$
		else if (charset.endsWith("ext"))
			charset = charset.substring(0, charset.length()-3);
		return Charset.forName(charset);
	}
	
	/**
	 * Returns the path info of the request.
	 */
	public static String getPathInfo(HttpServletRequest request)
	{
		return request.getPathInfo();
	}

	/**
	 * Returns the request data as a byte array
	 */
	public static byte [] getPostDataAsByteArray(HttpServletRequest request)
		throws IOException
	{
		// getBytes uses the request's encoding.
		String postData = getPostData(request);
		return postData.length() == 0 ? new byte[0] : postData.getBytes(getRequestCharset(request));
	}

	public static void writeResponse(byte[] response, HttpServletRequest request,
			HttpServletResponse httpResponse, String contentType) throws UnsupportedEncodingException
	{
		// Locking on the response keeps concurrent writers from interleaving headers and body.
		synchronized (httpResponse)
		{
			contentType = (contentType != null ? contentType : DEFAULT_CONTENT_TYPE);
			try {
				// Mark the underlying Jetty request as handled
				Request base_request = (request instanceof Request) ? (Request) request : AsyncHttpConnection.getCurrentConnection().getRequest();
				base_request.setHandled(true);
				httpResponse.setContentType(contentType);
				httpResponse.setHeader("Content-Type", contentType);
				httpResponse.setStatus(HttpServletResponse.SC_OK);
				
				// Any failure while writing is printed, as in writeError.
				httpResponse.getOutputStream().write(response);
				httpResponse.getOutputStream().flush();
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
	}
	
	public static void writeError(byte[] response, HttpServletRequest request, HttpServletResponse httpResponse, String contentType) throws UnsupportedEncodingException {
		synchronized (httpResponse)
		{
			contentType = (contentType != null ? contentType : DEFAULT_CONTENT_TYPE);
			try {
				// Mark the underlying Jetty request as handled
				Request base_request = (request instanceof Request) ? (Request) request : AsyncHttpConnection.getCurrentConnection().getRequest();
				base_request.setHandled(true);
				
				httpResponse.setContentType(contentType);
				httpResponse.setHeader("Content-Type", contentType);
				httpResponse.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
				
				httpResponse.getOutputStream().write(response);
				httpResponse.getOutputStream().flush();
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
	}
	
	public static void writeBinaryResourceResponse(Resource resource, HttpServletRequest req, HttpServletResponse res) {
		
	}

	/**
	 * Query parsing: "a=b" gives a:"b", "a=" gives a:"", "a=b=c" gives a:"b=c", and "f(x)" gives
	 * f:"x". Other parameters are skipped, and a null query returns null.
	 */
	public static JSONObject extractParamatersAsJson(HttpServletRequest request) {
		JSONObject retObject = new JSONObject();

		// Splitting happens before decoding, so an encoded & or = stays inside its value.
		String orders = request.getQueryString();
		
		if (orders == null)
			return null;

		String[] parameters = orders.split("&");
		for (String param : parameters)
		{
			String[] pair = null;
			String decoded = URI.decode(param);
			if (param.indexOf('=') != -1)
			{
				pair = param.split("=", 2);
				retObject.put(URI.decode(pair[0]), pair.length > 1 ? URI.decode(pair[1]) : "");
			}
			else if (decoded.indexOf("(") != -1 && decoded.indexOf(")") != -1 )
			{
				pair = new String[2];
				pair[0] = decoded.substring(0, decoded.indexOf('('));
				pair[1] = decoded.substring(decoded.indexOf('(') + 1, decoded.lastIndexOf((int)')'));
				retObject.put(pair[0], pair[1]);
			}
		}
		return retObject;
	}	


	/**
	 * Filled once from the nls folder. If nothing is found, the scan repeats on the next call.
	 */
	static HashSet<String> locales = new HashSet<String>();

	public static synchronized String getLocaleString(String locale) {
		locale = locale.toLowerCase();
		if (locales.size() == 0) {
			try {
				URL serverUrl = FileLocator.resolve(Platform.getBundle("com.ibm.rational.test.lt.server").getEntry("/"));
				URL nlsUrl = new URL(serverUrl, "resources/js/nls");
				File nlsDir = new File(nlsUrl.getFile());

				// The filter is used only for its side effect. Only subdirectories of nls are
				// added.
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
		
		// An exact match comes first. After that, the first entry in HashSet order that is a
		// prefix or suffix wins; for example, "fr-ca" gives "fr". If nothing matches, the result
		// is "en".
		if (locales.contains(locale))
			return locale;

		Iterator i = locales.iterator();
		while (i.hasNext()) {
			String localeName = (String)i.next();
			if (locale.startsWith(localeName))
				return localeName;
			if (locale.endsWith(localeName))
				return localeName;
		}
		return "en";
	}
	
}
