/*
 * Keeps the OSGi bundle context in a static field while the bundle runs. start stores the context
 * the framework passes in, and stop sets it back to null, so getContext returns null before start
 * and after stop.
 */
package com.ibm.rational.test.rtw.rft.models.behavior;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class RtwRftActivator implements BundleActivator {

	private static BundleContext context;

	static BundleContext getContext() {
		return context;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.osgi.framework.BundleActivator#start(org.osgi.framework.BundleContext)
	 */
	@Override
	public void start(BundleContext bundleContext) throws Exception {
		setRtwRftActivatorContext(bundleContext);
	}

	private static void setRtwRftActivatorContext(BundleContext bundleContext) {
		RtwRftActivator.context = bundleContext;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.osgi.framework.BundleActivator#stop(org.osgi.framework.BundleContext)
	 */
	@Override
	public void stop(BundleContext bundleContext) throws Exception {
		setRtwRftActivatorContext(null);
	}

}
