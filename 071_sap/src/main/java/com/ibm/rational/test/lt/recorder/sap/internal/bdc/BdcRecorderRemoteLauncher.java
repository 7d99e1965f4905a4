/*
 * Adds the SAP recorder bundle to the classpath of the virtual machine that runs the BDC recorder
 * remotely.
 */
package com.ibm.rational.test.lt.recorder.sap.internal.bdc;

import com.ibm.rational.test.lt.recorder.core.deploy.BundleEntry;
import com.ibm.rational.test.lt.recorder.core.deploy.IRemoteLauncher;
import com.ibm.rational.test.lt.recorder.core.deploy.IVirtualMachine;
import com.ibm.rational.test.lt.recorder.core.property.AbstractTypedConfiguration;

public class BdcRecorderRemoteLauncher implements IRemoteLauncher {

	public void setup(IVirtualMachine vm, AbstractTypedConfiguration configuration) {
		vm.addClasspathEntry(new BundleEntry("com.ibm.rational.test.lt.recorder.sap")); //$NON-NLS-1$
	}

}
