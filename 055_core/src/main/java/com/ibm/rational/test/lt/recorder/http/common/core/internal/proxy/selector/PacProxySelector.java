/*
 * Answers proxy queries by running a proxy auto-config script in a JavaScript engine. The
 * constructor prepares the engine in this order: the compatibility script, an import of this
 * package so that JavaScriptUtils is reachable by its simple name, JavaScript wrappers for alert,
 * dnsResolve and myIpAddress, the browser helper routines, and then the script itself, so every
 * helper exists before the script is evaluated. select calls the script's FindProxyForURL and
 * turns its text answer into Proxy entries, falling back to a direct connection.
 */
package com.ibm.rational.test.lt.recorder.http.common.core.internal.proxy.selector;

import com.ibm.rational.test.lt.recorder.core.extensibility.IRecorderContext;
import com.ibm.rational.test.lt.recorder.http.common.core.HttpRecorderCore;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.script.Invocable;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

public class PacProxySelector extends  ProxySelector {
	private Invocable invocableEngine;
	IRecorderContext context;


	public PacProxySelector(IRecorderContext context, String pacUrl) throws ScriptException, MalformedURLException, IOException, URISyntaxException, KeyManagementException, NoSuchAlgorithmException {
		this.context = context;

		ScriptEngineManager mgr = new ScriptEngineManager();
		ScriptEngine engine = mgr.getEngineByName("JavaScript"); //$NON-NLS-1$
		invocableEngine = (Invocable) engine;

		String packageName = PacProxySelector.class.getPackage().getName();
		// The log is kept in a static field of JavaScriptUtils, so the script helpers use the log
		// of the most recently built selector.
		JavaScriptUtils.setLog(context == null ? null : context.getLog());
		String javaScriptUtilsClassName = JavaScriptUtils.class.getSimpleName();

		String wbPath = HttpRecorderCore.getPluginPath() + "/SSLCertificate/BrowserRoutines.js"; //$NON-NLS-1$

		// The engine is Nashorn, which defines importPackage in its Mozilla compatibility script.
		engine.eval("load(\"nashorn:mozilla_compat.js\");"); //$NON-NLS-1$
		engine.eval("importPackage(" + packageName + ");"); //$NON-NLS-1$//$NON-NLS-2$
		// redirection of alert
		engine.eval("function alert(x) { " +  //$NON-NLS-1$
				javaScriptUtilsClassName + ".alert(x);" +  //$NON-NLS-1$
				"}"); //$NON-NLS-1$
		// redirection of dnsResolve and myIpAddress
		engine.eval("function dnsResolve(x) { var r = " + javaScriptUtilsClassName + ".dnsResolve(x); return r == null ? null : String(r);}");  //$NON-NLS-1$//$NON-NLS-2$
		// String(...) turns the returned Java string into a JavaScript string, so script
		// comparisons behave as they do on native strings; the dnsResolve wrapper above keeps null
		// for an unresolvable host.
		engine.eval("function myIpAddress(x) { return String(" + javaScriptUtilsClassName + ".myIpAddress());}");  //$NON-NLS-1$//$NON-NLS-2$

		// upload the fake browser routines in the engine
		FileReader wbReader = new FileReader(wbPath);
		try {
			engine.eval(wbReader);
		} finally {
			wbReader.close();
		}

		URL url = new URL(pacUrl);

		InputStream is = url.openStream();
		try { 
			// upload the pac file in the engine
			engine.eval(new InputStreamReader(is));
		} finally {
			is.close();
			// delete the pac file if needed
			File f = new File(url.getFile());
			// The file is deleted only when the URL's path names an existing local file whose name
			// starts with RPTPacScript and ends with pac. Because this runs in finally, the file
			// is deleted even if evaluating the script failed.
			if (f.exists() && f.getName().startsWith("RPTPacScript") && f.getName().endsWith("pac")) { //$NON-NLS-1$ //$NON-NLS-2$
				f.delete();
			}
		}
	}


	public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
		context.getLog().logError("Connection through proxy " + sa + " to uri: " + uri + " failed", ioe); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	public List<Proxy> select(URI uri) {

		if (uri == null) {
			throw new IllegalArgumentException("null uri received to resolve the proxy"); //$NON-NLS-1$
		}

		List<Proxy> list = new ArrayList<Proxy>();

		try {
			Object o = invocableEngine.invokeFunction("FindProxyForURL", uri.toString(), uri.getHost()); //$NON-NLS-1$
			// A result that is null or not a string is logged and leaves the list empty.
			if ((o instanceof String) == false || o == null) {
				context.getLog().logError("FindProxyForURL returned null or not a String"); //$NON-NLS-1$
			} else {
				String value = (String) o;
				// To extract the proxy from the string
				Pattern pattern = Pattern.compile("(DIRECT|PROXY|SOCKS)(?:\\s+(\\S+):(\\d+))?(?:;|\\z)"); //$NON-NLS-1$
				// Each find takes one directive that ends at a semicolon or at the end of the
				// text. For example, "PROXY p1:8080; DIRECT" yields an HTTP proxy at p1 on port
				// 8080, then, after skipping the space, a direct entry. The script's order is kept
				// as the fallback order.
				Matcher matcher = pattern.matcher(value);

				while (matcher.find()) {
					String scriptProxyType = matcher.group(1);
					if ("DIRECT".equals(scriptProxyType)) { //$NON-NLS-1$
						list.add(Proxy.NO_PROXY);
					}else if ("PROXY".equals(scriptProxyType)) { //$NON-NLS-1$
						list.add(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(matcher.group(2), Integer.parseInt(matcher.group(3)))));
					} else if ("SOCKS".equals(scriptProxyType)) { //$NON-NLS-1$
						list.add(new Proxy(Proxy.Type.SOCKS, new InetSocketAddress(matcher.group(2), Integer.parseInt(matcher.group(3)))));
					} else {
						context.getLog().logError("Unknown proxy type: " + scriptProxyType); //$NON-NLS-1$
					}
				}
			}

		} catch (ScriptException e) {
			context.getLog().logError(e);
		} catch (NoSuchMethodException e) {
			context.getLog().logError(e);
		}

		// A script error, a missing function, an unusable result or text with no matching
		// directive all end here with a direct connection.
		if (list.size() == 0) {
			list.add(Proxy.NO_PROXY);
		}
		return list;
	}
}
