package com.ibm.rational.test.lt.execution.citrix.core;

import com.ibm.rational.test.lt.core.citrix.kernel.CXClientHost;

/**
 * Hosts the Citrix clients of the virtual users that it takes in, up to a load.
 */
public interface ICXPool {
	/** @return false if the pool is full */
	boolean registerVirtualUser(CXVirtualUserEnvironment virtualUser, int maxLoad);
	void unregisterVirtualUser(CXVirtualUserEnvironment virtualUser);
	CXClientHost getClientHost(CXVirtualUserEnvironment virtualUser);
	void dispose();
}
