/*
 * Records itself as the shared instance on start and, on stop, disposes the navigator service
 * before clearing that instance. The synchronized lazy getters give concurrent first callers one
 * object each. The status and log helpers tag every entry with PLUGIN_ID.
 */
package com.ibm.rational.test.lt.navigator.internal;

import com.ibm.rational.test.lt.navigator.internal.extensibility.TestNavigatorExtensionRegistry;
import com.ibm.rational.test.lt.navigator.internal.service.TestNavigatorService;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.model.WorkbenchLabelProvider;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * Bundle activator of the Test Navigator. It owns the navigator extension registry, the navigator
 * service and a shared workbench label provider, all created on first use.
 */
public class LtNavigatorPlugin extends AbstractUIPlugin {

	public static final String PLUGIN_ID = "com.ibm.rational.test.lt.navigator"; //$NON-NLS-1$
	/**
	 * Set in start and cleared in stop, so getDefault returns null outside that window.
	 */
	private static LtNavigatorPlugin plugin;

	private TestNavigatorExtensionRegistry extensionRegistry;
	private TestNavigatorService testNavigatorService;
	private WorkbenchLabelProvider workbenchLabelProvider;

	public LtNavigatorPlugin() {
		super();
	}

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		// Takes the same lock as the synchronized getters, so disposal cannot interleave with
		// getTestNavigatorService creating the service. Clearing the field means a later call
		// would build a new service.
		synchronized (this) {
			if (testNavigatorService != null) {
				testNavigatorService.dispose();
				testNavigatorService = null;
			}
		}
		plugin = null;
		super.stop(context);
	}

	public static LtNavigatorPlugin getDefault() {
		return plugin;
	}

	public static IStatus createStatus(int severity, String message) {
		return new Status(severity, PLUGIN_ID, message);
	}

	public synchronized TestNavigatorExtensionRegistry getExtensionRegistry() {
		if (extensionRegistry == null) {
			extensionRegistry = new TestNavigatorExtensionRegistry();
		}
		return extensionRegistry;
	}

	/**
	 * The service is built with this activator as its argument, and it is the only lazily built
	 * object that stop disposes.
	 */
	public synchronized TestNavigatorService getTestNavigatorService() {
		if (testNavigatorService == null) {
			testNavigatorService = new TestNavigatorService(this);
		}
		return testNavigatorService;
	}

	public synchronized WorkbenchLabelProvider getWorkbenchLabelProvider() {
		if (workbenchLabelProvider == null) {
			workbenchLabelProvider = new WorkbenchLabelProvider();
		}
		return workbenchLabelProvider;
	}

	public void logError(String msg) {
		getLog().log(new Status(IStatus.ERROR, PLUGIN_ID, msg));
	}

	public void logError(String msg, Throwable t) {
		getLog().log(new Status(IStatus.ERROR, PLUGIN_ID, msg, t));
	}

	/**
	 * With no message from the caller, the entry gets a fixed text and carries the throwable.
	 */
	public void logError(Throwable t) {
		getLog().log(new Status(IStatus.ERROR, PLUGIN_ID, "Unexpected exception", t)); //$NON-NLS-1$
	}

	public void logWarning(String msg) {
		getLog().log(new Status(IStatus.WARNING, PLUGIN_ID, msg));
	}
}
