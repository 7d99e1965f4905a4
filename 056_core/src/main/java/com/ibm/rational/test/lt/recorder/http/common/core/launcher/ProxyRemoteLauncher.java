package com.ibm.rational.test.lt.recorder.http.common.core.launcher;

import com.ibm.rational.test.lt.recorder.core.deploy.BundleEntry;
import com.ibm.rational.test.lt.recorder.core.deploy.IRemoteLauncher;
import com.ibm.rational.test.lt.recorder.core.deploy.IVirtualMachine;
import com.ibm.rational.test.lt.recorder.core.property.AbstractTypedConfiguration;
import com.ibm.rational.test.lt.recorder.http.common.core.HttpRecorderCore;
import com.ibm.rational.test.lt.recorder.http.common.core.RecorderHttpCommonCorePlugin;

public class ProxyRemoteLauncher implements IRemoteLauncher {
	
	/**
	 * Puts this bundle and the OSGi framework bundle (whose NLS the proxy's messages use) on the
	 * remote VM's classpath and passes the plugin path to it as the property "httpCommonCorePath".
	 */
	public void setup(IVirtualMachine machine, AbstractTypedConfiguration rcc) {
		machine.addClasspathEntry(
				new BundleEntry(RecorderHttpCommonCorePlugin.PLUGIN_ID));
		machine.addClasspathEntry(new BundleEntry("org.eclipse.osgi")); //$NON-NLS-1$
		machine.setProperty("httpCommonCorePath", HttpRecorderCore.getPluginPath());		 
	}
}
