/*
 * Supplies the Eclipse-hosted pieces the stats server asks for: the plugin singleton as its log, a
 * URL builder, and a viewer loaded from the extension registry. The URL builder is created once
 * per instance and returned on every call, while the viewer is looked up again on each call.
 */
package com.ibm.rational.test.lt.server.analytics.internal;

import com.ibm.rational.test.lt.execution.stats.IStatsLog;
import com.ibm.rational.test.lt.server.analytics.extensibility.IServerUrl;
import com.ibm.rational.test.lt.server.analytics.extensibility.IStatsServerExtensions;
import com.ibm.rational.test.lt.server.analytics.rtb.IRtbViewer;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;

public class EclipseStatsServerExtensions implements IStatsServerExtensions {

	private final WebAnalyticsEclipseUrl url = new WebAnalyticsEclipseUrl();

	public IStatsLog getLog() {
		return ExecutionStatsServerPlugin.getDefault();
	}

	public IServerUrl getServerUrl() {
		return url;
	}

	public IRtbViewer getRtbViewer() {
		// Only the first contribution is used; with no contribution, or when creating the class
		// fails and the error is logged, the method returns null.
		IConfigurationElement[] providers = Platform.getExtensionRegistry().getConfigurationElementsFor("com.ibm.rational.test.lt.server.analytics.RtbViewer"); //$NON-NLS-1$
		if (providers.length > 0) {
			try {
				return (IRtbViewer)providers[0].createExecutableExtension("class"); //$NON-NLS-1$
			} catch (CoreException e) {
				ExecutionStatsServerPlugin.getDefault().logError("Error while loading RTB Viewer", e); //$NON-NLS-1$
			}
		}
		return null;
	}

}
