/*
 * Picks the console provider for an executable recording component from the
 * executableComponentConsole extension point. Only the first declared extension is used, and a
 * warning is logged if there are more. Within it, the first console element whose class can be
 * instantiated wins. If none is found, a SystemConsoleProvider is used. Each call creates a new
 * provider and initializes it with the component before returning it.
 */
package com.ibm.rational.test.lt.recorder.core.internal.util;

import com.ibm.rational.test.lt.recorder.core.internal.RecorderLog;
import com.ibm.rational.test.lt.recorder.core.internal.clients.IExecutableRecordingComponentConsoleProvider;
import com.ibm.rational.test.lt.recorder.core.internal.clients.SystemConsoleProvider;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingComponent;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.Platform;

public class ExecutableRecordingComponentConsoleManager {

	private static final String EP_NAME = "executableComponentConsole";
	
	private static final String CONSOLE_ELEM = "console";
	
	private static final String CLASS_ATTRIBUTE = "class";
	
	public static final ExecutableRecordingComponentConsoleManager INSTANCE = 
			new ExecutableRecordingComponentConsoleManager();
	
	private ExecutableRecordingComponentConsoleManager() {
	}
	
	public IExecutableRecordingComponentConsoleProvider newRedirector(IRecordingComponent component) {
		IExtensionPoint ep = Platform.getExtensionRegistry().getExtensionPoint("com.ibm.rational.test.lt.recorder.core", EP_NAME);
		IExtension[] extensions = ep.getExtensions();
		IExecutableRecordingComponentConsoleProvider ret = null;
		// With no extensions, ret stays null and the default provider is used.
		if (extensions.length > 0) {
			if (extensions.length > 1) {
				RecorderLog.logWarning("More than one extension to " + ep.getUniqueIdentifier() + 
						" have been declared. Only one will be used.");
			}
			ret = newRedirector(extensions[0]);
		}
		if (ret == null) {
			// Default extension
			ret = new SystemConsoleProvider();
		}
		// Initialization happens for both contributed and default providers.
		ret.initialize(component);
		return ret;
	}

	private IExecutableRecordingComponentConsoleProvider newRedirector(IExtension extension) {
		// Elements with other names are skipped. An element whose class fails to instantiate is
		// logged and the next element is tried, and null is returned if none succeeds.
		for (IConfigurationElement elem : extension.getConfigurationElements()) {
			if (CONSOLE_ELEM.equals(elem.getName())) {
				try {
					return (IExecutableRecordingComponentConsoleProvider)elem.createExecutableExtension(CLASS_ATTRIBUTE);
				}
				catch (Throwable t) {
					RecorderLog.logError(t);
				}
			}
		}
		return null;
	}
	
}
