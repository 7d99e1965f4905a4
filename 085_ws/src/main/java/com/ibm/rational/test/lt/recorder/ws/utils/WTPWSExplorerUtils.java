/*
 * Points the JVM's HTTP and HTTPS proxy properties at a local port, later restores the earlier
 * values, and opens the Web Services Explorer on a set of workspace WSDL files. The proxy methods
 * share static fields. setProxySettings saves the prior values and sets a flag, unsetProxySettings
 * writes them back and clears it, and getUserProxySettings reports the saved values while the flag
 * is set. runWSEplorer turns each WSDL path into endpoint and wsdl launch options through
 * addWsdlPath, appends the explorer's state and favorites locations, and runs the launcher.
 */
package com.ibm.rational.test.lt.recorder.ws.utils;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.wst.ws.internal.explorer.LaunchOption;
import org.eclipse.wst.ws.internal.explorer.WSExplorerLauncherCommand;
import org.eclipse.wst.ws.internal.explorer.plugin.ExplorerPlugin;
import org.eclipse.wst.ws.internal.monitor.GetMonitorCommand;
import org.eclipse.wst.ws.internal.parser.wsil.WebServicesParser;

public final class WTPWSExplorerUtils {
	
	
	/**
	 * True from a setProxySettings call until the next unsetProxySettings. It makes repeated calls
	 * to either method do nothing, so the saved user values are never overwritten with the
	 * redirected ones.
	 */
	private static boolean areProxySettingsChanged = false;
	private static String userHttpProxyHost = null;
	private static String userHttpProxyPort = null;
	private static String userHttpNonProxyHosts = null;
	private static String userHttpsProxyHost = null;
	private static String userHttpsProxyPort = null;
	private static String userHttpsNonProxyHosts = null;

	
	/**
	 * Sets key only when value is non-null, and returns the value it replaced. It returns "" for
	 * an absent property or a null value, so a property that was absent before setProxySettings
	 * comes back as "" after unsetProxySettings rather than being removed.
	 */
	private static String setSystemProperty(final String key, final String value) {
		String oldValue = "";
		if (value != null)
		{
			oldValue = System.setProperty(key, value);
			if (oldValue == null) 
				oldValue = "";
		}
		return oldValue;
	}
	
	
	public static void setProxySettings(final String proxyPort) {
		if (!areProxySettingsChanged)
		{
			areProxySettingsChanged = true;
			userHttpProxyHost = setSystemProperty("http.proxyHost", "localhost");
			// A null proxyPort leaves both port properties as they were and saves "" for them,
			// which unsetProxySettings then writes back.
			userHttpProxyPort = setSystemProperty("http.proxyPort", proxyPort);
			// An empty non-proxy list means no host bypasses the local proxy.
			userHttpNonProxyHosts = setSystemProperty("http.nonProxyHosts", "");
			userHttpsProxyHost = setSystemProperty("https.proxyHost", "localhost");
			userHttpsProxyPort = setSystemProperty("https.proxyPort", proxyPort);
			userHttpsNonProxyHosts = setSystemProperty("https.nonProxyHosts", "");
		}
	}
	
	
	public static void unsetProxySettings() {
		if (areProxySettingsChanged)
		{
			areProxySettingsChanged = false;
			setSystemProperty("http.proxyHost", userHttpProxyHost);
			setSystemProperty("http.proxyPort", userHttpProxyPort);
			setSystemProperty("http.nonProxyHosts", userHttpNonProxyHosts);
			setSystemProperty("https.proxyHost", userHttpsProxyHost);
			setSystemProperty("https.proxyPort", userHttpsProxyPort);
			setSystemProperty("https.nonProxyHosts", userHttpsNonProxyHosts);
		}
	}
	

	/**
	 * Returns six values in a fixed order: HTTP host, port and non-proxy hosts, then the same
	 * three for HTTPS. While the redirect is active these are the saved values from before it;
	 * otherwise they are the current properties, which may be null.
	 */
	public static String[] getUserProxySettings() {
		if (areProxySettingsChanged)
			return new String[] {
					userHttpProxyHost,
					userHttpProxyPort,
					userHttpNonProxyHosts,
					userHttpsProxyHost,
					userHttpsProxyPort,
					userHttpsNonProxyHosts
			};
		else
			return new String[] {
					System.getProperty("http.proxyHost"),
					System.getProperty("http.proxyPort"),
					System.getProperty("http.nonProxyHosts"),
					System.getProperty("https.proxyHost"),
					System.getProperty("https.proxyPort"),
					System.getProperty("https.nonProxyHosts")
			};
	}

	
	private static void addWsdlPath(String wsdlPath, Vector<LaunchOption> launchOptions)
	{
		IFile wsdlFile = WSRecorderUtil.getIFileFromWorkspaceResourcePath(wsdlPath);
		String wsdlURL = wsdlFile.getLocationURI().toString();
		
		// Retrieve the service endpoints declared by the WSDL
		GetMonitorCommand getMonitorCmd = new GetMonitorCommand();
		// The command is configured and executed only to read back the endpoint list for the
		// WSDL's location URI.
		getMonitorCmd.setMonitorService(true);
		getMonitorCmd.setCreate(false);
		getMonitorCmd.setWebServicesParser(new WebServicesParser());
		getMonitorCmd.setWsdlURI(wsdlURL);
		getMonitorCmd.execute(null, null);

		// Endpoint options are added before the wsdl option
		List endpoints = getMonitorCmd.getEndpoints();
		for(Iterator endpointsIt = endpoints.iterator(); endpointsIt.hasNext();)
			launchOptions.add(new LaunchOption("webServiceEndpoint", (String)endpointsIt.next()));
		
		launchOptions.add(new LaunchOption("wsdl", wsdlURL));
	}
	
	
	public static void runWSEplorer(String[] wsdlPathes)
	{
		String stateLocation = ExplorerPlugin.getInstance().getPluginStateLocation();
		String defaultFavoritesLocation = ExplorerPlugin.getInstance().getDefaultFavoritesLocation();
		
		WSExplorerLauncherCommand command = new WSExplorerLauncherCommand();
		command.setForceLaunchOutsideIDE(false);
		Vector<LaunchOption> launchOptions = new Vector<LaunchOption>();
		
		// Each path is trimmed before lookup, and its options are appended in input order, so the
		// state and favorites location options always come last.
		for(int i=0; i<wsdlPathes.length; i++)
		{
			addWsdlPath(wsdlPathes[i].trim(), launchOptions);
		}
		
		// Add state location
		launchOptions.add(new LaunchOption("stateLocation", stateLocation));
		//Add default favorite file location
		launchOptions.add(new LaunchOption("defaultFavoritesLocation", defaultFavoritesLocation));
		command.setLaunchOptions(launchOptions.toArray(new LaunchOption[launchOptions.size()]));
		command.execute();
	}
	

	
}
