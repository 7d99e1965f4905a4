package com.ibm.rational.test.lt.recorder.core.deploy;

import com.ibm.rational.test.lt.recorder.core.property.AbstractTypedConfiguration;

/**
 * Interface for VM-specific launchers. 
 */
public interface IRemoteLauncher {
	/**
	 * @param vm the virtual machine on which this command is called.
	 * @param config the configuration to be used.
	 */
	void setup(IVirtualMachine vm, AbstractTypedConfiguration config);
}
