/*
 * Runs an HTTP cookie session against a web login page to fetch an ICA launch file. Callers
 * construct it and may set the resolution, credentials and proxy. They then call home(),
 * authenticate() and getIcaFile() in that order. One cookie map is shared by all requests: each
 * connection sends the whole map in its Cookie header, and each processed response merges its
 * Set-Cookie values into it. Responses with status 400 or above raise FileNotFoundException.
 */
package com.ibm.rational.test.lt.recorder.citrix.recorder.agent;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.osgi.util.NLS;

@SuppressWarnings({"restriction", "unchecked"})
public class WebInterfaceHelper {
	private static final String LOGIN_QUERY = "auth/login.aspx";
	// NLS.bind fills {0}, {1} and {2} with the form-encoded user, password and domain.
	private static final String LOGIN_CONTENT = "LoginType=Explicit&user={0}&password={1}&domain={2}&submitMode=submit&slLanguage=fr&login=Ouvrir+une+session";
	// Farm and application names are form-encoded by getIcaFile before being inserted into the URL.
	private static final String ICA_QUERY = "site/launch.ica?NFuse_UID=1&NFuse_Application=Citrix.MPS.App.{0}.{1}";
	private String baseUrl;
	private String farm;
	private String application;
	private String user;
	private String password;
	private String domain;
	private Map cookies = new HashMap();
	private String proxyHost;
	private String proxyPort;
	// Used as both the connect and the read timeout of every connection, in milliseconds. Zero
	// means no timeout.
	private int timeout;
	// Defaults give the cookie value "1024x768". setResolution must be called before home(),
	// because autoCookies reads these fields there.
	private int vres = 768;
	private int hres = 1024;

	public WebInterfaceHelper(String url, String farm, String application, int timeout) {
		if (! url.endsWith("/"))
			url = url + "/";
		if (application.startsWith("#"))
			application = application.substring(1);
		this.baseUrl = url;
		this.farm = farm;
		this.application = application;
		this.timeout = timeout;
	}
	
	public void setResolution(int hres, int vres) {
		this.hres = hres;
		this.vres = vres;
	}

	public void setCredentials(String user, String password, String domain) {
		this.user = user;
		this.password = password;
		this.domain = domain;
	}
	
	public void setProxy(String host, String port) {
		this.proxyHost = host;
		this.proxyPort = port;
	}
	
	private class Cookie {
		public String name;
		public String value;
	}

	// Fixed client cookies are added after the first login request and overwrite any server
	// cookies with the same names.
	private void autoCookies() {
		cookies.put("Cookies_On", "true");
		cookies.put("icaClientAvailable", "false");
		cookies.put("icaIsPassThrough", "0");
		cookies.put("icaScreenResolution", ""+hres+"x"+vres);
	}	
		
	
	// Matches "name=value" headers, optionally followed by ";..." attributes.
	private static Pattern cookiePattern =
			Pattern.compile("([^\\=]+)\\=([^\\;]*)(?:\\;.*)?");
	
	// setRequestProperty replaces a header's values and addRequestProperty appends, so Accept
	// carries all seven types. The Cookie header is built from the map at this moment, and cookies
	// merged later are not sent on this connection.
	private HttpURLConnection createConnection(URL url, String method) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		connection.setConnectTimeout(timeout);
		connection.setReadTimeout(timeout);
		connection.setRequestMethod(method);

		connection.setRequestProperty("Accept", "text/xml");
		connection.addRequestProperty("Accept", "application/xml");
		connection.addRequestProperty("Accept", "application/xhtml+xml");
		connection.addRequestProperty("Accept", "text/html;q=0.9");
		connection.addRequestProperty("Accept", "text/plain;q=0.8");
		connection.addRequestProperty("Accept", "image/png");
		connection.addRequestProperty("Accept", "*/*;q=0.5");
		connection.setRequestProperty("Accept-Encoding", "deflate");
		connection.setRequestProperty("Accept-Charset", "ISO-8859-1");
		connection.setRequestProperty("Accept-Encoding", "utf-8");
		connection.setRequestProperty("Keep-Alive", "300");
		connection.setRequestProperty("Connection", "keep-alive");

		connection.setRequestProperty("Cache-Control", "max-age=0");
		connection.setRequestProperty("Cookie", formCookies());
		return connection;
	}

	// For "SID=abc; path=/" this gives name "SID" and value "abc". This pattern always has two
	// groups, and a header that does not match yields a Cookie whose name and value are null.
	private Cookie extractCookie(String header) {
		Matcher matcher = cookiePattern.matcher(header);
		Cookie ret = new Cookie();
		if (matcher.matches() && matcher.groupCount() == 2) {
			ret.name = matcher.group(1);
			ret.value = matcher.group(2);
		}
		return ret;
	}


	private void processCookies(HttpURLConnection connection) throws IOException {
		// getResponseCode sends the request if it has not been sent yet, so this also completes a
		// POST whose body was written.
		int rc = connection.getResponseCode();
		if (rc >= 400) {
			throw new FileNotFoundException("Server response: " + rc + " " + connection.getResponseMessage());
		}
		Map headers = connection.getHeaderFields();
		Iterator it = headers.keySet().iterator();
		while(it.hasNext()) {
			String key = (String) it.next();
			// Header names are compared case-sensitively. A later cookie replaces an earlier one
			// with the same name.
			if ("Set-Cookie".equals(key)) {
				Iterator it2 = ((List)headers.get(key)).iterator();
				while(it2.hasNext()) {
					String field = (String) it2.next();
					Cookie c = extractCookie(field);
					cookies.put(c.name, c.value);
				}
			}
		}
	}
	
	public void home() throws IOException {
		// These system properties apply to the whole JVM and stay set after this call. Properties
		// rejects null values, so a non-null host needs a non-null port.
		if (proxyHost != null) {
			System.getProperties().put("proxySet", "true");
			System.getProperties().put("proxyHost", proxyHost);
			System.getProperties().put("proxyPort", proxyPort);
		}	
		cookies.clear();
		URL loginUrl = new URL(baseUrl+ LOGIN_QUERY);
		HttpURLConnection connection;
		connection = createConnection(loginUrl, "GET");
		// The first GET collects the server's session cookies. The second sends them together with
		// the fixed client cookies and merges whatever comes back.
		connection.connect();
		processCookies(connection);
		connection.disconnect();
		autoCookies();

		connection = createConnection(loginUrl, "GET");
		connection.connect();
		processCookies(connection);
		connection.disconnect();
	}

	// Entries are joined as "a=1; b=2" in HashMap iteration order, not insertion order. An empty
	// map gives an empty string.
	private String formCookies() {
		StringBuffer buf = new StringBuffer();
		Iterator it = cookies.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			if (buf.length() > 0 )
				buf.append("; ");
			buf.append((String)entry.getKey());
			buf.append("=");
			buf.append((String)entry.getValue());
		}
		return buf.toString();
	}

	private void post(HttpURLConnection connection, String args) throws IOException {
		// The length counts chars, and it matches the byte count only while the body is ASCII, as
		// form-encoded values are.
		connection.setRequestProperty("Content-Length", "" + args.length());
		Writer w = new OutputStreamWriter(connection.getOutputStream());
		w.write(args);
		w.close();				
	}

	// Form-encodes a field value; null is passed through unchanged
	private static String encodeFormValue(String value) throws UnsupportedEncodingException {
		return value == null ? null : URLEncoder.encode(value, "UTF-8");
	}

	public void authenticate() throws IOException {

		String req = NLS.bind(LOGIN_CONTENT, new String[]{encodeFormValue(user), encodeFormValue(password), encodeFormValue(domain)});	
		URL loginUrl = new URL(baseUrl+LOGIN_QUERY);
		HttpURLConnection connection;
		connection = createConnection(loginUrl, "POST");	
		connection.setAllowUserInteraction(false);
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		connection.setDoOutput(true);
		// With redirects not followed, the cookies come from the login response itself, and a 3xx
		// status passes the status check.
		connection.setInstanceFollowRedirects(false);

		post(connection, req);		
		processCookies(connection);
		connection.disconnect();
	}

	public File getIcaFile() throws IOException {
		// For farm "Farm1" and application "Note pad" this requests
		// ...site/launch.ica?NFuse_UID=1&NFuse_Application=Citrix.MPS.App.Farm1.Note+pad.
		URL icaUrl = new URL(baseUrl+NLS.bind(ICA_QUERY, new String[]{encodeFormValue(farm), encodeFormValue(application)}));
		HttpURLConnection connection;

		connection = createConnection(icaUrl, "GET");
		connection.connect();
		Object content = connection.getContent();
		File file = File.createTempFile("citrix", ".ica");
		// The temp file is removed when the JVM exits.
		file.deleteOnExit();

		OutputStream stream = new BufferedOutputStream(new FileOutputStream(file));
        byte[] buf = new byte[8192];
        InputStream is = (InputStream)content;
        int len;
        try {
        	while ((len = is.read(buf)) != -1) {
        		stream.write(buf, 0, len);
        	}
        } finally {
        	// The nested finally closes the file stream even when closing the response stream
        	// throws.
        	try {
        		is.close();
        	} finally {
        		stream.close();
        	}
        }
    	connection.disconnect();
    	return file;
	}

}
