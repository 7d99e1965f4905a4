/*
 * Builds error-severity MultiStatus reports that carry a caller's message and exception, followed
 * by diagnostic entries describing the Activator's bundle: provider, name, symbolic ID and
 * version, then an empty entry. getServiceInfo labels these entries with localized text from
 * Message, while getServiceInfoNoI18n uses fixed English labels. Both read the values afresh from
 * the bundle on every call.
 */
package com.ibm.rational.test.mt.documentmodel.util;

import com.ibm.rational.test.mt.documentmodel.Activator;
import com.ibm.rational.test.mt.infrastructure.messages.Message;

import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.PluginVersionIdentifier;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.Bundle;
import org.osgi.framework.Constants;

/**
 * This class is used to construct log messages for diagnostic purposes. The primary method used by other objects is
 * getServiceInfo(). The messages are encapsulated into a MultiStatus object for logging by an ILogger object.
 */
public class ServiceabilityPlugin {
	
	/**
	 * Created on the first getDefault call and shared after that.
	 */
	private static ServiceabilityPlugin svcPlugin = null;

	protected ServiceabilityPlugin() {
	}
	
	public static ServiceabilityPlugin getDefault() {
		if (svcPlugin == null) {
			svcPlugin = new ServiceabilityPlugin();
		}
		return svcPlugin;
	}

    public MultiStatus getServiceInfo(String msg, Throwable exc) {
		// The exception is attached only to the parent status; the child entries added below carry
		// none.
		MultiStatus status = new MultiStatus("com.ibm.rational.test.mt.docmanager", Status.ERROR, msg, exc); //$NON-NLS-1$
        addPluginInfo(status);	
        return status;
    }	

    private void addPluginInfo(MultiStatus status)  {
		status.add(new Status(Status.ERROR, "com.ibm.rational.test.mt.docmanager", 0, Message.fmt("serviceabilityplugin.plugin_provider") + " " + getProviderName(), null)); //$NON-NLS-1$
		status.add(new Status(Status.ERROR, "com.ibm.rational.test.mt.docmanager", 0, Message.fmt("serviceabilityplugin.plugin_name") + " " + getPluginName(), null)); //$NON-NLS-1$
		status.add(new Status(Status.ERROR, "com.ibm.rational.test.mt.docmanager", 0, Message.fmt("serviceabilityplugin.plugin_id") + " "+ getPluginID(), null)); //$NON-NLS-1$
		status.add(new Status(Status.ERROR, "com.ibm.rational.test.mt.docmanager", 0, Message.fmt("serviceabilityplugin.version") + " " + getPluginVersion(), null)); //$NON-NLS-1$
		// All children use ERROR severity and code 0; this last one has an empty message.
		status.add(new Status(Status.ERROR, "com.ibm.rational.test.mt.docmanager", 0, "", null)); //$NON-NLS-1$
    }	
    
    public MultiStatus getServiceInfoNoI18n(String msg, Throwable exc) {
		MultiStatus status = new MultiStatus("com.ibm.rational.test.mt.docmanager", Status.ERROR, msg, exc); //$NON-NLS-1$
        addPluginInfoNoI18n(status);	
        return status;
    }	

    private void addPluginInfoNoI18n(MultiStatus status)  {
		// Same entries in the same order as addPluginInfo, with literal labels in place of Message
		// lookups.
		status.add(new Status(Status.ERROR, "com.ibm.rational.test.mt.docmanager", 0, "Plug-in Provider:.... " + getProviderName(), null)); //$NON-NLS-1$
		status.add(new Status(Status.ERROR, "com.ibm.rational.test.mt.docmanager", 0, "Plug-in Name:....... " + getPluginName(), null)); //$NON-NLS-1$
		status.add(new Status(Status.ERROR, "com.ibm.rational.test.mt.docmanager", 0, "Plug-in ID:........... "+ getPluginID(), null)); //$NON-NLS-1$
		status.add(new Status(Status.ERROR, "com.ibm.rational.test.mt.docmanager", 0, "Version:.............. " + getPluginVersion(), null)); //$NON-NLS-1$
		status.add(new Status(Status.ERROR, "com.ibm.rational.test.mt.docmanager", 0, "", null)); //$NON-NLS-1$
    }	

	private String getProviderName() {
		// A header absent from the manifest comes back as null and is concatenated into the
		// message as the text null.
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
		// The raw Bundle-Version header is parsed and re-rendered through PluginVersionIdentifier,
		// so it appears in that class's standard form.
		return new PluginVersionIdentifier(version).toString();
	}
	
	/**
	 * Every getter goes through this, so building a report fails with a NullPointerException if
	 * Activator.getDefault returns null.
	 */
	private Bundle getBundle() {
		return Activator.getDefault().getBundle();
	}
}
