/*
 * Builds the semicolon-separated "key,value" parameter string that configures the HTTP recorder
 * before a recording starts. getRecorderParams reads preferences and picks a free listen port
 * through findAvailableClientPort. It then reads proxy and SSL settings from Internet Explorer
 * registry info, Firefox prefs or Mozilla prefs, chosen by the adapter ID's suffix, and checks
 * them with the matching handleInvalidProxySettings overload, which shows a dialog and throws on
 * each error code it knows. A copy of the string plus the startup page from getStartupURL becomes
 * the browser adapter's init string, while later secure-proxy and override entries go only into
 * the returned string. The static IPv6 flag is set again on every call and read back while
 * building.
 */
package com.ibm.rational.test.lt.recorder.http.util;

import com.ibm.icu.text.MessageFormat;
import com.ibm.rational.test.lt.core.LTCorePlugin;
import com.ibm.rational.test.lt.recorder.http.PeekServerSocket;
import com.ibm.rational.test.lt.recorder.http.RecorderHttpPlugin;
import com.ibm.rational.test.lt.recorder.http.appadapters.FirefoxAdapter;
import com.ibm.rational.test.lt.recorder.http.appadapters.FirefoxPrefs;
import com.ibm.rational.test.lt.recorder.http.appadapters.MozillaPrefs;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Locale;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.hyades.execution.recorder.Recorder;
import org.eclipse.hyades.execution.recorder.RecorderException;
import org.eclipse.hyades.execution.recorder.RecorderFactory;
import org.eclipse.hyades.execution.recorder.local.appadapters.RecorderAppAdapterFactory;
import org.eclipse.hyades.test.ui.UiPlugin;
import org.eclipse.swt.widgets.Shell;
import org.osgi.framework.Bundle;

/**  
 * This class is used to set the recorder params. 
 */
public class HTTPRecorderParamHelper {
	
	/**
	 * Process-wide flag shared by all callers; getRecorderParams overwrites it on each call from
	 * the preference store, so a value set through setUseIPv6 lasts only until the next build.
	 */
	private static boolean useIPv6 = false;

	public HTTPRecorderParamHelper() {
	}

	/**
	 * Sets the shared flag; getRecorderParams calls this itself before it reads the flag back
	 * through getUseIPv6.
	 */
	public static void setUseIPv6(boolean value) {
		HTTPRecorderParamHelper.useIPv6 = value;
	}

	public static boolean getUseIPv6() {
		return HTTPRecorderParamHelper.useIPv6;
	}

	/**
	 * This is the main entry point for creating the recorder parameters.      
	 */
	public static String getRecorderParams(String adapterID, Shell wizardShell) throws RecorderException {
		// Only one of these three settings holders is created per call, chosen by the adapter ID
		// suffix; the other two stay null, and the later secure-proxy and override steps test for
		// null to know which branch ran.
		HTTPRecorderRegistryInfo regInfo = null;
		MozillaPrefs prefsInfo = null;
		FirefoxPrefs FFprefsInfo = null;
		int goodProxyPort = 0;

		// IPv6 is used only when both preferences are true; if either is false or unset the flag
		// is cleared, so a value from an earlier call never carries over.
		if (RecorderHttpPlugin.getDefault().getPreferenceStore().getBoolean("rpt_record_IPv6_switch") //$NON-NLS-1$
				&& RecorderHttpPlugin.getDefault().getPreferenceStore().getBoolean("rpt_record_IPv6_enable")) { //$NON-NLS-1$
			setUseIPv6(true);
		}
		else {
			setUseIPv6(false);
		}

		// The port comes back as text and is decoded in findAvailableClientPort, so hex forms such
		// as "0x1F90" are read as well as plain decimals such as "8080".
		String listenPort = RecorderHttpPlugin.getDefault().getPreferenceStore().getString("rpt_default_proxy_port"); //$NON-NLS-1$

		// The port is chosen here so that a port conflict can be reported to the Control View
		goodProxyPort = findAvailableClientPort(listenPort);

		// Every result starts with the listen port entry; later entries are appended with a
		// leading ";" separator, for example "port,5555;proxyInfo,socks;SSLProtocols,...".
		String recorderParams = "port,"+goodProxyPort; //$NON-NLS-1$

		try {
			// An adapter ID of "-1" means no browser adapter: only "proxyInfo,socks" is added
			// here, and no adapter init string is set further down.
			if(!adapterID.equalsIgnoreCase("-1")){ //$NON-NLS-1$
				// Adapters are told apart by the end of their ID, so any ID that ends in neither
				// "InternetExplorer" nor "Firefox" takes the Mozilla preferences branch.
				if(adapterID.endsWith("InternetExplorer")){ //$NON-NLS-1$
					regInfo = new HTTPRecorderRegistryInfo();
					// Validation must come before the proxy getters are read; on a known error
					// code it shows a dialog and throws, which the catch below prints and passes
					// on, so no parameter string is returned.
					handleInvalidProxySettings(regInfo);
					// With a browser proxy on, its type, address and port are passed on as
					// "proxyInfo,<type>=<addr>:<port>"; otherwise the fixed value "socks" is sent
					// in its place.
					if (regInfo.isProxyEnabled())
						recorderParams += ";proxyInfo,"+regInfo.getProxyType()+"="+regInfo.getProxyAddr()+":"+regInfo.getProxyPort(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					else
						recorderParams += ";proxyInfo,socks"; //$NON-NLS-1$					
					recorderParams += ";SSLProtocols,"+regInfo.getProtocols(); //$NON-NLS-1$
				} else
				if(adapterID.endsWith("Firefox")){ //$NON-NLS-1$
					// The Firefox add-on check runs before the Firefox preferences are read, and
					// is handed the wizard shell.
					FirefoxAdapter.checkFirefoxAddOn(wizardShell);
					// The chosen listen port is passed into the Firefox preference reader, so it
					// must already be final here; the Mozilla branch does the same.
					FFprefsInfo = new FirefoxPrefs(goodProxyPort, true);
					handleInvalidProxySettings(FFprefsInfo);
					// The Firefox and Mozilla branches always give the proxy type as "http",
					// unlike the registry branch, which uses the type it reports.
					if (FFprefsInfo.isHttpProxyEnabled())
						recorderParams += ";proxyInfo,"+"http="+FFprefsInfo.getHttpProxyAddr()+":"+FFprefsInfo.getHttpProxyPort(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					else
						recorderParams += ";proxyInfo,socks"; //$NON-NLS-1$					
					recorderParams += ";SSLProtocols,"+FFprefsInfo.getProtocols(); //$NON-NLS-1$ //$NON-NLS-2$
				}
					else {
					// Fallback for every other non "-1" adapter ID, read through the Mozilla
					// preference reader with the same port and flag as Firefox.
					prefsInfo = new MozillaPrefs(goodProxyPort,true);
					handleInvalidProxySettings(prefsInfo);
					if (prefsInfo.isHttpProxyEnabled())
						recorderParams += ";proxyInfo,"+"http="+prefsInfo.getHttpProxyAddr()+":"+prefsInfo.getHttpProxyPort(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					else
						recorderParams += ";proxyInfo,socks"; //$NON-NLS-1$					
					recorderParams += ";SSLProtocols,"+prefsInfo.getProtocols(); //$NON-NLS-1$
				}
			}
			else{
				recorderParams += ";proxyInfo,socks"; //$NON-NLS-1$
			}
			// The IPv6 entry is added last in this block, so when present it follows the SSL
			// protocols entry.
			if(getUseIPv6()){
				recorderParams += ";IPversion,useIPv6"; //$NON-NLS-1$
			}

		} catch (RecorderException e1) {
			// The trace is printed and the same exception is rethrown, so the caller still sees
			// the validation failure that was already shown to the user.
			e1.printStackTrace();
			throw e1;
		}
		try {

			//Add in the keystore for SSL recording
			Bundle bundle = Platform.getBundle("com.ibm.rational.test.lt.recorder.http"); //$NON-NLS-1$
			Path path = new Path("testkeys"); //$NON-NLS-1$
			// The keystore shipped in this bundle under "testkeys" is located and turned into a
			// local file URL, so its path can be handed to the recorder.
			java.net.URL unresTestkeys = FileLocator.find(bundle, path, null);
			java.net.URL resolvedTestkeys = FileLocator.toFileURL(unresTestkeys);
			String keyfile = resolvedTestkeys.toString();
			// For a file URL only the path part is kept; for any other protocol the full URL text
			// is used as the file name, and the exists test below then decides whether it is
			// added.
			if (resolvedTestkeys.getProtocol().equals("file")) { //$NON-NLS-1$
				keyfile = resolvedTestkeys.getFile();
			}
			File sslfile = new File(keyfile);
			// The keystore entry is added only when the file is really on disk, so a missing
			// keystore gives no sslkeyfile entry rather than an error.
			if (sslfile.exists()) {
				recorderParams += ";sslkeyfile,"+sslfile.getAbsolutePath(); //$NON-NLS-1$
			}



			// The adapter gets a snapshot taken now; the sslProxyInfo, proxyOverride and
			// autoConfigURL entries appended later go only into the returned string, and the
			// startupURL entry goes only into this copy.
			String appParams = recorderParams;

			appParams += ";startupURL,"+getStartupURL(); //$NON-NLS-1$

			if(!adapterID.equalsIgnoreCase("-1")){ //$NON-NLS-1$
				String appName = RecorderHttpPlugin.getDefault().getPreferenceStore().getString("rpt_application_under_test"); //$NON-NLS-1$
				// The adapter is looked up by the application-under-test preference, not by
				// adapterID, and receives the snapshot as its init string.
				RecorderAppAdapterFactory.getInstance().getAppAdapter(appName).setInitString(appParams);
			}

		} catch (Exception e) {
			// Any exception in this block, whether from the keystore lookup, getStartupURL or the
			// adapter lookup, is printed and dropped, so the method goes on and returns without
			// the entries that had not yet been added.
			e.printStackTrace();
		}

		// Secure proxy details are appended only for a real adapter, following the same suffix
		// rules as above, and only when the browser reports a separate SSL proxy, as
		// "sslProxyInfo,https=<addr>:<port>".
		if(!adapterID.equalsIgnoreCase("-1")){ //$NON-NLS-1$
			if(adapterID.endsWith("InternetExplorer")){ //$NON-NLS-1$
				if(regInfo != null) {
					if (regInfo.isSSLProxyEnabled())
						recorderParams += ";sslProxyInfo,"+"https="+regInfo.getSslProxyAddr()+":"+regInfo.getSslProxyPort(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				}
			}
			else
			if(adapterID.endsWith("Firefox")){ //$NON-NLS-1$
				if(FFprefsInfo != null) {
					if (FFprefsInfo.isSSLProxyEnabled())
						recorderParams += ";sslProxyInfo,"+"https="+FFprefsInfo.getSslProxyAddr()+":"+FFprefsInfo.getSslProxyPort(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				}
			}
			else {
				if(prefsInfo != null) {
					if (prefsInfo.isSSLProxyEnabled())
						recorderParams += ";sslProxyInfo,"+"https="+prefsInfo.getSslProxyAddr()+":"+prefsInfo.getSslProxyPort(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				}
			}
		}


		// Proxy override and auto-config entries come only from the Internet Explorer registry
		// info, so Firefox and Mozilla results never carry them.
		if(regInfo != null) {
			if (regInfo.isProxyOverrideEnabled())
				recorderParams += ";proxyOverride,"+regInfo.getProxyOverrideString(); //$NON-NLS-1$
			if (regInfo.isAutoConfigURLEnabled())
				recorderParams += ";autoConfigURL,"+regInfo.getAutoConfigURLString(); //$NON-NLS-1$
		}

		return recorderParams;
	}
	/**
	 * This method checks to see if the current Recorder listen port is available for use. If it is, uses the originally
	 * requested listen port, otherwise search for an available port and use that. <p>
	 * If a different port is selected, a message is send to CV showing both original and actual listen ports.
	 * @param currentProxyPort the port to try
	 * @return the selected port to use
	 */
	private static int findAvailableClientPort(String currentProxyPort) {
		// Returns the preferred port if a probe socket can bind to it, else a port the system
		// assigns, and tells the Control View when the two differ.
		int originalPort = 0;
		int availablePort = 0;
		// Integer.decode accepts decimal, "0x" hex and leading-zero octal text; a value it cannot
		// parse throws NumberFormatException out of this method and out of getRecorderParams.
		Integer tmpPort = Integer.decode(currentProxyPort);
		originalPort = tmpPort.intValue();
		availablePort = originalPort;
		PeekServerSocket tmpServersocket = null;

		try {			
			// See if the specified port is available for use.
			// If the port is in use, PeekServerSocket throws an exception
			
			tmpServersocket = new PeekServerSocket(availablePort);
			// The probe socket is closed at once so the recorder can bind the same port later; it
			// only proves the port was free at this moment.
			tmpServersocket.close();

		}  catch(IOException e) {
			// did not find open client port, search for one
			// instead of iterating for an open port, we will ask the system to assign one
			try {
				// Port 0 asks the system for any free port, so one bind replaces a scan over port
				// numbers.
				tmpServersocket = new PeekServerSocket(0);
				// For example, if 5555 is taken and the system hands out 49213, availablePort
				// becomes 49213 and the message below is sent.
				availablePort = tmpServersocket.getLocalPort();		// this will be the new port
				tmpServersocket.close();		
			} catch (IOException e1) {
				// unable to create a server socket
			}
		}

		// When even the port 0 probe fails, availablePort still equals originalPort, so no message
		// is sent and the preferred port is returned anyway.
		if(availablePort != originalPort){
			// The original port is not available
			// Send message to Control View showing the original port and updated port
			String availPortStr = String.valueOf(availablePort);
			// The message arguments are the preferred port as it was typed in the preference and
			// the port actually chosen, filling the format string's first and second placeholders
			// in that order.
			String[] bothPorts = new String[]{currentProxyPort, availPortStr};
			Recorder recorder = RecorderFactory.getInstance().getRecorderWithID("com.ibm.rational.test.lt.recorder.http.Recorder"); //$NON-NLS-1$

			String formatString = RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.RECORDING_CHANGE_PORT_MESSAGE");  //$NON-NLS-1$
			RecorderFactory.getInstance().controlMessage(recorder, "org.eclipse.hyades.test.core.controlviewmessage",  //$NON-NLS-1$
					MessageFormat.format(formatString,bothPorts));

		}

		return availablePort;

	}

	/**
	 * Returns the page the browser opens first when recording starts.
	 */
	protected static String getStartupURL() throws IOException {
		// Check for plug-in extension
		IConfigurationElement[] elements = Platform.getExtensionRegistry().getConfigurationElementsFor("org.eclipse.hyades.test.tools.ui.HttpRecorderStartupPage"); //$NON-NLS-1$
		// Pages contributed through the startup-page extension point take precedence over the
		// readme files bundled further down.
		if (elements.length > 0) {
			// Get highest priority page
			int max = -1;
			IConfigurationElement maxElement = elements[0];
			for (int i = 0; i < elements.length; i++) {
				int n;
				try {
					// Integer.parseInt throws NumberFormatException for a null or non-numeric
					// attribute, so such elements count as priority 0.
					n = Integer.parseInt(elements[i].getAttribute("priority")); //$NON-NLS-1$
				} catch (NumberFormatException e) {
					n = 0;
				}
				// The comparison is strict, so on equal priorities the element met first keeps its
				// place.
				if (n > max) {
					max = n;
					maxElement = elements[i];
				}
			}
			// Use specified page if it exists
			String appendPath = maxElement.getAttribute("path"); //$NON-NLS-1$
			// The path is resolved inside the bundle that contributed the element, so each
			// contribution names files relative to its own plug-in.
			URL url = FileLocator.find(Platform.getBundle(maxElement
					.getNamespaceIdentifier()), new Path(appendPath), null);
			if (url != null) {
				return FileLocator.resolve(url).toString();
			} else {
				// If localized version not found, try English
				appendPath = appendPath.replace("$nl$", "/nl/en"); //$NON-NLS-1$ //$NON-NLS-2$
				url = FileLocator.find(Platform.getBundle(maxElement
						.getNamespaceIdentifier()), new Path(appendPath),
						null);
				if (url != null) {
					return FileLocator.resolve(url).toString();
				}
			}
		}
		String startupURLroot = "readme"; //$NON-NLS-1$
		String HTML = ".html"; //$NON-NLS-1$
		// The fallback looks for readme files at the root of the core plug-in's bundle, which must
		// resolve to a file URL for these checks to work.
		URL startupURL = FileLocator.resolve(LTCorePlugin.getDefault()
				.getBundle().getEntry("/")); //$NON-NLS-1$

		String strInstall = null;
		String strLocalizedFile = null;
		if (startupURL.getProtocol().equals("file")) { //$NON-NLS-1$
			strInstall = startupURL.getFile() + startupURLroot;
			File file = null;
			// First try uses the full locale text; for German in Germany each try is
			// readme_de_DE.html, readme_de_DE.html again, readme_de.html, readme.html, then
			// readme_en.html.
			strLocalizedFile = strInstall + "_" + Locale.getDefault().toString() + HTML; //$NON-NLS-1$
			file = new File(strLocalizedFile);
			if (!file.exists()) {
				// This name differs from the first only when the locale also has a variant, since
				// Locale.toString otherwise gives the same language_country text.
				strLocalizedFile = strInstall + "_" //$NON-NLS-1$
				+ Locale.getDefault().getLanguage() + "_" //$NON-NLS-1$
				+ Locale.getDefault().getCountry() + HTML;
				file = new File(strLocalizedFile);
				if (!file.exists()) {
					strLocalizedFile = strInstall + "_" + Locale.getDefault().getLanguage() + HTML;  //$NON-NLS-1$
					file = new File(strLocalizedFile);
					if (!file.exists()) {
						strLocalizedFile = strInstall + HTML;
						file = new File(strLocalizedFile);
						if (!file.exists()) {
							strLocalizedFile = strInstall + "_en" + HTML;  //$NON-NLS-1$
							file = new File(strLocalizedFile);
							if (!file.exists()) {
								// When none of the five candidate files exists the browser starts
								// on a blank page rather than an error.
								return "about:blank"; //$NON-NLS-1$
							}
						}
					}
				}
			}

			return "file://" + strLocalizedFile; //$NON-NLS-1$

		}
		// A non-file bundle location cannot be probed with java.io.File, so the blank page is used
		// directly.
		return "about:blank"; //$NON-NLS-1$

	}

	/**
	 * Check for valid browser proxy settings.  If not, throw an exception,
	 */
	private static void handleInvalidProxySettings(HTTPRecorderRegistryInfo regInfo) throws RecorderException {

		// Registry variant: when the settings are flagged bad, each recognised code from -1 to -7
		// and -9 shows a dialog and throws a RecorderException with the same message text; -8 and
		// any other code return normally, and the caller then goes on building.
		if (regInfo.isBadProxySettings()) {
			int thisProxyError = regInfo.getProxyError();

			if (thisProxyError == -1) {
				// The dialog receives a fresh exception, a title, the detail text and a final
				// message; the exception thrown afterwards is separate, with the same
				// SOCKS_ONLY_ERROR text.
				UiPlugin.reportExceptionToUser(new RecorderException(RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.SOCKS_ONLY_ERROR")), 
						RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.UNABLE_TO_START_RECORDER_MESSAGE"), 
						RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.SOCKS_ONLY_ERROR"), 
						RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.RECORDER_REGISTRY_ERROR")); 
				throw new RecorderException(RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.SOCKS_ONLY_ERROR")); 						
			}
			else if (thisProxyError == -2) {
				UiPlugin.reportExceptionToUser(new RecorderException(RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.HTTP_PROXY_ONLY_ERROR")), 
						RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.UNABLE_TO_START_RECORDER_MESSAGE"), 
						RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.HTTP_PROXY_ONLY_ERROR"), 
						RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.RECORDER_REGISTRY_ERROR")); 
				throw new RecorderException(RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.HTTP_PROXY_ONLY_ERROR")); 						
			}
			else if (thisProxyError == -3) {
				UiPlugin.reportExceptionToUser(new RecorderException(RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.SECURE_PROXY_ONLY_ERROR")), 
						RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.UNABLE_TO_START_RECORDER_MESSAGE"), 
						RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.SECURE_PROXY_ONLY_ERROR"), 
						RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.RECORDER_REGISTRY_ERROR")); 
				throw new RecorderException(RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.SECURE_PROXY_ONLY_ERROR")); 						
			}
			else if (thisProxyError == -4) {
				UiPlugin.reportExceptionToUser(new RecorderException(RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.HTTP_SECURE_MISMATCH_ERROR")), 
						RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.UNABLE_TO_START_RECORDER_MESSAGE"), 
						RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.HTTP_SECURE_MISMATCH_ERROR"), 
						RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.RECORDER_REGISTRY_ERROR")); 
				throw new RecorderException(RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.HTTP_SECURE_MISMATCH_ERROR")); 						
			}
			else if (thisProxyError == -5) {
				UiPlugin.reportExceptionToUser(new RecorderException(RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.LOCALHOST_ERROR")), 
						RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.UNABLE_TO_START_RECORDER_MESSAGE"), 
						RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.LOCALHOST_ERROR"), 
						RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.RECORDER_REGISTRY_ERROR")); 
				throw new RecorderException(RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.LOCALHOST_ERROR")); 						
			}
			else if (thisProxyError == -7) {
				// For the auto-config case the detail text is two resource messages joined by a
				// line break, while the thrown exception carries only the first one.
				String tmpStr = RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.RECORDING_AUTO_CONFIG_MESSAGE")+"\n "; //$NON-NLS-1$ //$NON-NLS-2$
				tmpStr += RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.RECORDING_SUPPORTED_CONFIG_MESSAGE"); //$NON-NLS-1$
				UiPlugin.reportExceptionToUser(new RecorderException(RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.RECORDING_AUTO_CONFIG_MESSAGE")), 
						RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.UNABLE_TO_START_RECORDER_MESSAGE"), 
						tmpStr, 
						RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.RECORDER_REGISTRY_ERROR")); 
				throw new RecorderException(RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.RECORDING_AUTO_CONFIG_MESSAGE")); 										
			}
			else if (thisProxyError == -6) {
				// The proxy-override case builds its detail text the same way as the auto-config
				// case, adding the supported-configuration message after a line break.
				String tmpStr = RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.RECORDING_PROXY_OVERRIDE_MESSAGE")+"\n "; //$NON-NLS-1$ //$NON-NLS-2$
				tmpStr += RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.RECORDING_SUPPORTED_CONFIG_MESSAGE"); //$NON-NLS-1$
				UiPlugin.reportExceptionToUser(new RecorderException(RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.RECORDING_PROXY_OVERRIDE_MESSAGE")), 
						RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.UNABLE_TO_START_RECORDER_MESSAGE"), 
						tmpStr, 
						RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.RECORDER_REGISTRY_ERROR")); 
				throw new RecorderException(RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.RECORDING_PROXY_OVERRIDE_MESSAGE")); 										
			}
			else if (thisProxyError == -9) {
				// In this variant code -9 is shown with the RECORDING_BROWSER_IN_USE_VISTA detail
				// and a browser-configuration error, not the registry error used above.
				String tmpStr = RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.RECORDING_BROWSER_IN_USE_VISTA")+"\n"; //$NON-NLS-1$ //$NON-NLS-2$
				UiPlugin.reportExceptionToUser(new RecorderException(RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.RECORDING_BROWSER_IN_USE")), 
						RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.UNABLE_TO_START_RECORDER_MESSAGE"), 
						tmpStr, 
						RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.RECORDING_BROWSER_CONFIG_ERROR")); 
				throw new RecorderException(RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.RECORDING_BROWSER_IN_USE")); 										
			}

		}
	}
	/**
	 * Check for valid browser proxy settings.  If not, throw an exception,
	 */
	private static void handleInvalidProxySettings(MozillaPrefs prefsInfo) throws RecorderException {

		// Mozilla variant: the same codes -1 to -7 as the registry variant, plus -8 and -9 with
		// browser-specific messages; -10 and any other code return normally.
		if (prefsInfo.isBadProxySettings()) {
			int thisProxyError = prefsInfo.getProxyError();

			if (thisProxyError == -1) {
				UiPlugin.reportExceptionToUser(new RecorderException(RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.SOCKS_ONLY_ERROR")), 
						RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.UNABLE_TO_START_RECORDER_MESSAGE"), 
						RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.SOCKS_ONLY_ERROR"), 
						RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.RECORDER_REGISTRY_ERROR")); 
				throw new RecorderException(RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.SOCKS_ONLY_ERROR")); 						
			}
			else if (thisProxyError == -2) {
				UiPlugin.reportExceptionToUser(new RecorderException(RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.HTTP_PROXY_ONLY_ERROR")), 
						RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.UNABLE_TO_START_RECORDER_MESSAGE"), 
						RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.HTTP_PROXY_ONLY_ERROR"), 
						RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.RECORDER_REGISTRY_ERROR")); 
				throw new RecorderException(RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.HTTP_PROXY_ONLY_ERROR")); 						
			}
			else if (thisProxyError == -3) {
				UiPlugin.reportExceptionToUser(new RecorderException(RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.SECURE_PROXY_ONLY_ERROR")), 
						RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.UNABLE_TO_START_RECORDER_MESSAGE"), 
						RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.SECURE_PROXY_ONLY_ERROR"), 
						RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.RECORDER_REGISTRY_ERROR")); 
				throw new RecorderException(RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.SECURE_PROXY_ONLY_ERROR")); 						
			}
			else if (thisProxyError == -4) {
				UiPlugin.reportExceptionToUser(new RecorderException(RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.HTTP_SECURE_MISMATCH_ERROR")), 
						RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.UNABLE_TO_START_RECORDER_MESSAGE"), 
						RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.HTTP_SECURE_MISMATCH_ERROR"), 
						RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.RECORDER_REGISTRY_ERROR")); 
				throw new RecorderException(RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.HTTP_SECURE_MISMATCH_ERROR")); 						
			}
			else if (thisProxyError == -5) {
				UiPlugin.reportExceptionToUser(new RecorderException(RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.LOCALHOST_ERROR")), 
						RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.UNABLE_TO_START_RECORDER_MESSAGE"), 
						RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.LOCALHOST_ERROR"), 
						RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.RECORDER_REGISTRY_ERROR")); 
				throw new RecorderException(RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.LOCALHOST_ERROR")); 						
			}
			else if (thisProxyError == -7) {
				String tmpStr = RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.RECORDING_AUTO_CONFIG_MESSAGE")+"\n "; //$NON-NLS-1$ //$NON-NLS-2$
				tmpStr += RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.RECORDING_SUPPORTED_CONFIG_MESSAGE"); //$NON-NLS-1$
				UiPlugin.reportExceptionToUser(new RecorderException(RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.RECORDING_AUTO_CONFIG_MESSAGE")), 
						RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.UNABLE_TO_START_RECORDER_MESSAGE"), 
						tmpStr, 
						RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.RECORDER_REGISTRY_ERROR")); 
				throw new RecorderException(RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.RECORDING_AUTO_CONFIG_MESSAGE")); 										
			}
			else if (thisProxyError == -6) {
				String tmpStr = RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.RECORDING_PROXY_OVERRIDE_MESSAGE")+"\n "; //$NON-NLS-1$ //$NON-NLS-2$
				tmpStr += RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.RECORDING_SUPPORTED_CONFIG_MESSAGE"); //$NON-NLS-1$
				UiPlugin.reportExceptionToUser(new RecorderException(RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.RECORDING_PROXY_OVERRIDE_MESSAGE")), 
						RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.UNABLE_TO_START_RECORDER_MESSAGE"), 
						tmpStr, 
						RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.RECORDER_REGISTRY_ERROR")); 
				throw new RecorderException(RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.RECORDING_PROXY_OVERRIDE_MESSAGE")); 										
			}
			else if (thisProxyError == -8) {
				// Code -8 shows the preferences-not-found text and the advice to choose a
				// different browser, while the thrown exception carries the
				// BROWSER_PREFS_FILE_ERROR text, which is also the dialog's last argument.
				String tmpStr = RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.RECORDING_PREFS_NOT_FOUND_ERROR")+"\n "; //$NON-NLS-1$ //$NON-NLS-2$
				tmpStr += RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.RECORDING_SELECT_DIFFERENT_BROWSER"); //$NON-NLS-1$
				UiPlugin.reportExceptionToUser(new RecorderException(RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.RECORDING_PREFS_NOT_FOUND_ERROR")), 
						RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.UNABLE_TO_START_RECORDER_MESSAGE"), 
						tmpStr, 
						RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.BROWSER_PREFS_FILE_ERROR")); 
				throw new RecorderException(RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.BROWSER_PREFS_FILE_ERROR")); 										
			}
			else if (thisProxyError == -9) {
				// Here code -9 stands for a browser that could not be found, unlike the registry
				// variant, where the same number reports a browser in use.
				String tmpStr = RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.RECORDING_BROWSER_NOT_FOUND")+"\n "; //$NON-NLS-1$ //$NON-NLS-2$
				UiPlugin.reportExceptionToUser(new RecorderException(RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.RECORDING_BROWSER_NOT_FOUND")), 
						RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.UNABLE_TO_START_RECORDER_MESSAGE"), 
						tmpStr, 
						RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.RECORDING_BROWSER_CONFIG_ERROR")); 
				throw new RecorderException(RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.RECORDING_BROWSER_NOT_FOUND")); 										
			}
		}
	}
	
	/**
	 * Firefox variant of the check: it handles the same codes as the Mozilla variant plus -10,
	 * which reports a browser in use; codes it does not list return normally, and
	 * getRecorderParams then continues with the Firefox settings.
	 */
	private static void handleInvalidProxySettings(FirefoxPrefs prefsInfo) throws RecorderException {

		// The check depends on the preference object having already read the Firefox settings in
		// its constructor, before isBadProxySettings and getProxyError are asked.
		if (prefsInfo.isBadProxySettings()) {
			int thisProxyError = prefsInfo.getProxyError();

			if (thisProxyError == -1) {
				UiPlugin.reportExceptionToUser(new RecorderException(RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.SOCKS_ONLY_ERROR")), 
						RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.UNABLE_TO_START_RECORDER_MESSAGE"), 
						RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.SOCKS_ONLY_ERROR"), 
						RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.RECORDER_REGISTRY_ERROR")); 
				throw new RecorderException(RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.SOCKS_ONLY_ERROR")); 						
			}
			else if (thisProxyError == -2) {
				UiPlugin.reportExceptionToUser(new RecorderException(RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.HTTP_PROXY_ONLY_ERROR")), 
						RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.UNABLE_TO_START_RECORDER_MESSAGE"), 
						RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.HTTP_PROXY_ONLY_ERROR"), 
						RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.RECORDER_REGISTRY_ERROR")); 
				throw new RecorderException(RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.HTTP_PROXY_ONLY_ERROR")); 						
			}
			else if (thisProxyError == -3) {
				UiPlugin.reportExceptionToUser(new RecorderException(RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.SECURE_PROXY_ONLY_ERROR")), 
						RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.UNABLE_TO_START_RECORDER_MESSAGE"), 
						RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.SECURE_PROXY_ONLY_ERROR"), 
						RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.RECORDER_REGISTRY_ERROR")); 
				throw new RecorderException(RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.SECURE_PROXY_ONLY_ERROR")); 						
			}
			else if (thisProxyError == -4) {
				UiPlugin.reportExceptionToUser(new RecorderException(RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.HTTP_SECURE_MISMATCH_ERROR")), 
						RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.UNABLE_TO_START_RECORDER_MESSAGE"), 
						RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.HTTP_SECURE_MISMATCH_ERROR"), 
						RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.RECORDER_REGISTRY_ERROR")); 
				throw new RecorderException(RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.HTTP_SECURE_MISMATCH_ERROR")); 						
			}
			else if (thisProxyError == -5) {
				UiPlugin.reportExceptionToUser(new RecorderException(RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.LOCALHOST_ERROR")), 
						RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.UNABLE_TO_START_RECORDER_MESSAGE"), 
						RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.LOCALHOST_ERROR"), 
						RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.RECORDER_REGISTRY_ERROR")); 
				throw new RecorderException(RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.LOCALHOST_ERROR")); 						
			}
			else if (thisProxyError == -7) {
				String tmpStr = RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.RECORDING_AUTO_CONFIG_MESSAGE")+"\n "; //$NON-NLS-1$ //$NON-NLS-2$
				tmpStr += RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.RECORDING_SUPPORTED_CONFIG_MESSAGE"); //$NON-NLS-1$
				UiPlugin.reportExceptionToUser(new RecorderException(RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.RECORDING_AUTO_CONFIG_MESSAGE")), 
						RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.UNABLE_TO_START_RECORDER_MESSAGE"), 
						tmpStr, 
						RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.RECORDER_REGISTRY_ERROR")); 
				throw new RecorderException(RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.RECORDING_AUTO_CONFIG_MESSAGE")); 										
			}
			else if (thisProxyError == -6) {
				String tmpStr = RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.RECORDING_PROXY_OVERRIDE_MESSAGE")+"\n "; //$NON-NLS-1$ //$NON-NLS-2$
				tmpStr += RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.RECORDING_SUPPORTED_CONFIG_MESSAGE"); //$NON-NLS-1$
				UiPlugin.reportExceptionToUser(new RecorderException(RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.RECORDING_PROXY_OVERRIDE_MESSAGE")), 
						RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.UNABLE_TO_START_RECORDER_MESSAGE"), 
						tmpStr, 
						RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.RECORDER_REGISTRY_ERROR")); 
				throw new RecorderException(RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.RECORDING_PROXY_OVERRIDE_MESSAGE")); 										
			}
			else if (thisProxyError == -8) {
				// As in the Mozilla variant, the dialog and the thrown exception use different
				// message keys for code -8.
				String tmpStr = RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.RECORDING_PREFS_NOT_FOUND_ERROR")+"\n "; //$NON-NLS-1$ //$NON-NLS-2$
				tmpStr += RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.RECORDING_SELECT_DIFFERENT_BROWSER"); //$NON-NLS-1$
				UiPlugin.reportExceptionToUser(new RecorderException(RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.RECORDING_PREFS_NOT_FOUND_ERROR")), 
						RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.UNABLE_TO_START_RECORDER_MESSAGE"), 
						tmpStr, 
						RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.BROWSER_PREFS_FILE_ERROR")); 
				throw new RecorderException(RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.BROWSER_PREFS_FILE_ERROR")); 										
			}
			else if (thisProxyError == -9) {
				String tmpStr = RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.RECORDING_BROWSER_NOT_FOUND")+"\n "; //$NON-NLS-1$ //$NON-NLS-2$
				UiPlugin.reportExceptionToUser(new RecorderException(RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.RECORDING_BROWSER_NOT_FOUND")), 
						RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.UNABLE_TO_START_RECORDER_MESSAGE"), 
						tmpStr, 
						RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.RECORDING_BROWSER_CONFIG_ERROR")); 
				throw new RecorderException(RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.RECORDING_BROWSER_NOT_FOUND")); 										
			}
			else if (thisProxyError == -10) {
				// Code -10 exists only in this Firefox variant; its detail text is the in-use
				// message followed by a bare line break, with no second message appended.
				String tmpStr = RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.RECORDING_BROWSER_IN_USE")+"\n"; //$NON-NLS-1$ //$NON-NLS-2$
				UiPlugin.reportExceptionToUser(new RecorderException(RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.RECORDING_BROWSER_IN_USE")), 
						RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.UNABLE_TO_START_RECORDER_MESSAGE"), 
						tmpStr, 
						RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.RECORDING_BROWSER_CONFIG_ERROR")); 
				throw new RecorderException(RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.RECORDING_BROWSER_IN_USE")); 										
			}
		}
	}
}
