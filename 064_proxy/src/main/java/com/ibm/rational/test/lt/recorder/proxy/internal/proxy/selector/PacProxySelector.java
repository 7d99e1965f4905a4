package com.ibm.rational.test.lt.recorder.proxy.internal.proxy.selector;

import com.ibm.rational.test.lt.recorder.core.extensibility.IRecorderContext;
import com.ibm.rational.test.lt.recorder.proxy.RecorderProxyCore;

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
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.script.Invocable;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

/**
 * A proxy selector that retrieves and uses a javascript implemented Proxy
 * automatic conf. An java.net.Url where the pac file can be found must be
 * provided.
 * 
 */

public class PacProxySelector extends ProxySelector {
	IRecorderContext context;
	private Invocable invocableEngine;
	/**
	 * This initializer runs before the constructor body, so the engine choice can rely on it. A
	 * specification version of "1.8" gives 1.8f, and "11" gives 11.0f.
	 */
	private float jvmVersion = getJvmVersion();

	public PacProxySelector(IRecorderContext context, String pacFileUrl) throws ScriptException, MalformedURLException, IOException {
		super();
		this.context = context;
	     ScriptEngineManager mgr = new ScriptEngineManager();
	     ScriptEngine engine;
	     //Engine - based on the java version we decide to choose the engine
	     if(jvmVersion > 1.7f){
	    	 engine = mgr.getEngineByName("nashorn");
	     }else {
	    	 engine = mgr.getEngineByName("JavaScript");
	     }
	     invocableEngine = (Invocable)engine;
	     
	     // Classname and script file name for needed inclusions in java script to access native java
	     String packageName = PacProxySelector.class.getPackage().getName();
	     // This is set before any script runs, so helper errors during the PAC evaluation below
	     // can be logged.
	     JavaScriptUtils.setLog(context == null ? null : context.getLog());
		 String javaScriptUtilsClassName = JavaScriptUtils.class.getSimpleName();
		 
	     String wbPath = RecorderProxyCore.getPluginPath()+"/SSLCertificate"+"/BrowserRoutines.js";
	     
	     
	     // load the Mozilla compatibility script when running on Nashorn (java versions newer than 7)
	     if(jvmVersion > 1.7f){
	    	 // Nashorn needs this compatibility script before importPackage is available.
	    	 engine.eval("load(\"nashorn:mozilla_compat.js\");");
	     }
	     // provide appropriate access to 'standard' java routines for enabling defined js routines to run in the engine
	     engine.eval("importPackage("+packageName+");");
	     engine.eval("function alert(x) { "+javaScriptUtilsClassName+".alert(x);}");
	     // String(...) turns the Java string into a JavaScript string for PAC code that uses
	     // string methods.
	     engine.eval("function dnsResolve(x) { var r = "+javaScriptUtilsClassName+".dnsResolve(x); return r == null ? null : String(r);}");
	     engine.eval("function myIpAddress(x) { return String("+javaScriptUtilsClassName+".myIpAddress());}");
	     
	     //Insert the JS routines for accessing native java and also setting up the basic js interface 
	     FileReader wbReader = new FileReader(wbPath);
	     try {
	    	 engine.eval(wbReader);
	     } finally {
	    	 wbReader.close();
	     }

		// The PAC script is evaluated last. It must define FindProxyForURL, or select only logs
		// NoSuchMethodException and falls back to direct.
		URL url = new URL(pacFileUrl);
		InputStream is = url.openStream();
		try {
			engine.eval(new InputStreamReader(is));
		} finally {
			is.close();
			//Delete the generated pac file once it has been read.
			File f = new File(url.getFile());
			// Only files named RPTPacScript*pac are removed, so a PAC file given by the user is
			// left in place. The file is deleted even when evaluation fails.
			if (f.exists() && f.getName().startsWith("RPTPacScript") && f.getName().endsWith("pac")) {
				f.delete();
			}
		}
	}

	public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
		context.getLog().logError("Connection through proxy " + sa + " to uri: " + uri + " failed", ioe);
	}

	public List<Proxy> select(URI uri) {
		if (uri == null) {
			throw new IllegalArgumentException("null uri received to resolve the proxy");
		}
		List<Proxy> list = new ArrayList<Proxy>();
		
		try {
			// The script gets the full URI string and the host, in the standard PAC argument
			// order.
			Object o = invocableEngine.invokeFunction("FindProxyForURL", uri.toString(), uri.getHost());
			if ((o instanceof String) && (o != null)) {
				String value = (String)o;
			
				// Each entry is "TYPE host:port" ending in ';' or at the end of the string. For
				// example, "PROXY h:8080; DIRECT" gives an HTTP proxy to h:8080 and then NO_PROXY,
				// keeping the script's order.
				Pattern pattern = Pattern.compile("(DIRECT|PROXY|SOCKS)(?:\\s+(\\S+):(\\d+))?(?:;|\\z)");
				Matcher matcher = pattern.matcher(value);
				
				while (matcher.find()) {
					String scriptProxyType = matcher.group(1);
					if ("DIRECT".equals(scriptProxyType)) {
						list.add(Proxy.NO_PROXY);
					} else if ("PROXY".equals(scriptProxyType)) {
						list.add(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(matcher.group(2), Integer.parseInt(matcher.group(3)))));
					} else if ("SOCKS".equals(scriptProxyType)) {
						list.add(new Proxy(Proxy.Type.SOCKS, new InetSocketAddress(matcher.group(2), Integer.parseInt(matcher.group(3)))));
					} else {
						context.getLog().logError("Unknown proxy type: " + scriptProxyType);
					}
				}
			} else {
				context.getLog().logError("FindProxyForURL returned null or not a String");
			}
		} catch (ScriptException e) {
			context.getLog().logError(e);
		} catch (NoSuchMethodException e) {
			context.getLog().logError(e);
		}

		// Script errors, non-String results and strings with no recognised entry all end here as
		// one direct connection.
		if (list.size() == 0) {
			list.add(Proxy.NO_PROXY);
		}

	     return list;
	}
	
	private static float getJvmVersion(){
		Package aPackage = Runtime.class.getPackage();
		//No specification version - default to java 7
		String k = aPackage.getSpecificationVersion();
		if(k != null){
			try{
				return Float.parseFloat(k);
			}catch(Throwable e){
				return 1.7f;
			}
		}else{
			return 1.7f;
		}
	}

}
