package com.ibm.rational.test.rit.models.behavior;

import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.BundleContext;

/**
 * The plug-in of the integration test invocation model: it logs what the model fails to read.
 */
public class RITActivator extends Plugin {

	public static final String PLUGIN_ID = "com.ibm.rational.test.rit.models.behavior"; //$NON-NLS-1$

	private static RITActivator instance;

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		instance = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		instance = null;
		super.stop(context);
	}

	public static RITActivator getInstance() {
		return instance;
	}

	public void logError(Throwable t) {
		getLog().log(new Status(Status.ERROR, PLUGIN_ID, t.getMessage(), t));
	}
}
