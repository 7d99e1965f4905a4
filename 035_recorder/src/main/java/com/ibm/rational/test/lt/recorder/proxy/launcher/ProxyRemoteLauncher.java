/*
 * Prepares a virtual machine for a recording component by putting this plug-in's bundle and the
 * org.eclipse.osgi bundle on its classpath and passing the core plug-in path as a property.
 */
package com.ibm.rational.test.lt.recorder.proxy.launcher;

import com.ibm.rational.test.lt.recorder.core.deploy.BundleEntry;
import com.ibm.rational.test.lt.recorder.core.deploy.IRemoteLauncher;
import com.ibm.rational.test.lt.recorder.core.deploy.IVirtualMachine;
import com.ibm.rational.test.lt.recorder.core.property.AbstractTypedConfiguration;
import com.ibm.rational.test.lt.recorder.proxy.RecorderProxyCore;

public class ProxyRemoteLauncher implements IRemoteLauncher {

	public void setup(IVirtualMachine machine, AbstractTypedConfiguration recordingComponentConfiguration) {
		machine.addClasspathEntry(new BundleEntry(com.ibm.rational.test.lt.recorder.proxy.RecorderProxyPlugin.PLUGIN_ID));
		machine.addClasspathEntry(new BundleEntry("org.eclipse.osgi"));
		machine.setProperty("httpCommonCorePath", RecorderProxyCore.getPluginPath());
	}
	
}
