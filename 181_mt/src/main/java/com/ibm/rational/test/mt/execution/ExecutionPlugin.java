package com.ibm.rational.test.mt.execution;

import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.hyades.models.common.facades.behavioral.impl.FacadeResourceFactoryImpl;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The plug-in class of the manual test execution: the launcher, the harness's adapter and the run
 * action. Manual test suites (.rmt files) are test model files: it registers their resource factory.
 */
public class ExecutionPlugin extends AbstractUIPlugin {
	public static final String PLUGIN_ID = "com.ibm.rational.test.mt.execution"; //$NON-NLS-1$

	private static ExecutionPlugin plugin;

	public ExecutionPlugin() {
		plugin = this;
	}

	public void start(BundleContext context) throws Exception {
		super.start(context);
		Resource.Factory.Registry.INSTANCE.getExtensionToFactoryMap().put("rmt", new FacadeResourceFactoryImpl()); //$NON-NLS-1$
	}

	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	public static ExecutionPlugin getDefault() {
		return plugin;
	}
}
