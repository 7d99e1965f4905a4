/*
 * Builds ERROR-severity MultiStatus objects holding a message and an exception. Each gets child
 * statuses for the plug-in's vendor, name, symbolic id and version, taken from its bundle, and
 * then a blank line. One variant labels these lines with localized text from Message.fmt, and the
 * other with fixed English labels. Message's own bundle-loading failure path calls the fixed
 * variant, so that path does not go back through Message.fmt while the message resources are
 * missing.
 */
package com.ibm.rational.test.mt.keywords.util;

import com.ibm.rational.test.mt.keywords.Activator;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.PluginVersionIdentifier;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.Bundle;
import org.osgi.framework.Constants;

/**
 * Builds error statuses that carry the plug-in's provider, name, id and version.
 */
public class ServiceabilityPlugin {

	/**
	 * Created on the first getDefault call; the class holds no other state, so every instance
	 * behaves the same.
	 */
	private static ServiceabilityPlugin svcPlugin = null;
	
	protected ServiceabilityPlugin() {}
	
	public static ServiceabilityPlugin getDefault() {
		if (svcPlugin == null) svcPlugin = new ServiceabilityPlugin();
		return svcPlugin;
	}
	
	public MultiStatus getServiceInfo(String message, Throwable exc) {
		MultiStatus status = new MultiStatus("com.ibm.rational.test.mt.keywords", IStatus.ERROR, message, exc);
		addPluginInfo(status);
		return status;
	}
	
	private void addPluginInfo(MultiStatus status) {
		// Each Message.fmt call may load the message bundles first, so this variant relies on
		// those resources being present.
		status.add(new Status(IStatus.ERROR, "com.ibm.rational.test.mt.keywords", IStatus.OK, Message.fmt("serviceabilityplugin.plugin_provider") + " " + getProviderName(), null));
		status.add(new Status(IStatus.ERROR, "com.ibm.rational.test.mt.keywords", IStatus.OK, Message.fmt("serviceabilityplugin.plugin_name") + " " + getPluginName(), null));
		status.add(new Status(IStatus.ERROR, "com.ibm.rational.test.mt.keywords", IStatus.OK, Message.fmt("serviceabilityplugin.plugin_id") + " " + getPluginID(), null));
		status.add(new Status(IStatus.ERROR, "com.ibm.rational.test.mt.keywords", IStatus.OK, Message.fmt("serviceabilityplugin.version") + " " + getPluginVersion(), null));
		// An empty child status leaves a blank line after the plug-in details.
		status.add(new Status(IStatus.ERROR, "com.ibm.rational.test.mt.keywords", IStatus.OK, "", null));
	}
	
	public MultiStatus getServiceInfoNoI18n(String message, Throwable exc) {
		MultiStatus status = new MultiStatus("com.ibm.rational.test.mt.keywords", IStatus.ERROR, message, exc);
		addPluginInfoNoI18n(status);
		return status;
	}
	
	private void addPluginInfoNoI18n(MultiStatus status) {
		status.add(new Status(IStatus.ERROR, "com.ibm.rational.test.mt.keywords", IStatus.OK, "Plug-in Provider:.... " + getProviderName(), null));
		status.add(new Status(IStatus.ERROR, "com.ibm.rational.test.mt.keywords", IStatus.OK, "Plug-in Name:....... " + getPluginName(), null));
		status.add(new Status(IStatus.ERROR, "com.ibm.rational.test.mt.keywords", IStatus.OK, "Plug-in ID:........... " + getPluginID(), null));
		status.add(new Status(IStatus.ERROR, "com.ibm.rational.test.mt.keywords", IStatus.OK, "Version:.............. " + getPluginVersion(), null));
		status.add(new Status(IStatus.ERROR, "com.ibm.rational.test.mt.keywords", IStatus.OK, "", null));
	}
	
	private String getProviderName() {
		return getBundle().getHeaders().get(Constants.BUNDLE_VENDOR);
	}
	
	private String getPluginName() {
		return getBundle().getHeaders().get(Constants.BUNDLE_NAME);
	}
	
	private String getPluginID() {
		return getBundle().getSymbolicName();
	}
	
	private String getPluginVersion() {
		String version = getBundle().getHeaders().get(Constants.BUNDLE_VERSION);
		// Parses the Bundle-Version header and formats it back as a version string.
		return new PluginVersionIdentifier(version).toString();
	}
	
	private Bundle getBundle() {
		// Every lookup reads the keywords plug-in's own bundle through the Activator.
		return Activator.getDefault().getBundle();
	}
	
}
