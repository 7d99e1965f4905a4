/*
 * Finds an RTB viewer through the Eclipse extension registry by reading the contributions to the
 * RtbViewer extension point. It creates the class named in the first contribution's "class"
 * attribute, and returns null when nothing is contributed or creation fails.
 */
package com.ibm.rational.test.lt.server.analytics.internal;

import com.ibm.rational.test.lt.server.analytics.extensibility.IRtbViewerProvider;
import com.ibm.rational.test.lt.server.analytics.rtb.IRtbViewer;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

public class RtbViewerLoader implements IRtbViewerProvider {

	public IRtbViewer getViewer() {
		IExtensionRegistry extensionRegistry = Platform.getExtensionRegistry();
		IConfigurationElement[] viewerExtensions = extensionRegistry.getConfigurationElementsFor("com.ibm.rational.test.lt.server.analytics.RtbViewer"); //$NON-NLS-1$
		if (viewerExtensions.length > 0) {
			// Only the first contribution is used, and any others are ignored.
			IConfigurationElement viewerExtension = viewerExtensions[0];
			
			try {
				return (IRtbViewer) viewerExtension.createExecutableExtension("class"); //$NON-NLS-1$
			} 
			
			catch (CoreException e) {
				// The failure is logged, and the caller gets null, just as when no extension
				// exists.
				ExecutionStatsServerPlugin.getDefault().logError("Error while loading RTB Viewer", e); //$NON-NLS-1$
				return null;
			}
			
		}
		
		else {
			return null;
		}
	}
	

}
