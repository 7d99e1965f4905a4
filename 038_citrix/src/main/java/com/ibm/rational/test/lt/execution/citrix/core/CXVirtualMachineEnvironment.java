package com.ibm.rational.test.lt.execution.citrix.core;

/**
 * What the virtual users of this VM share: the strategy that tells which pool hosts a virtual
 * user's client, and where the virtual keyboard's library is.
 */
public class CXVirtualMachineEnvironment {

	private static final CXVirtualMachineEnvironment INSTANCE = new CXVirtualMachineEnvironment();

	private static String virtualKeyboardDllPath;

	private ICXPoolStrategy poolStrategy;

	public static CXVirtualMachineEnvironment getInstance() {
		return INSTANCE;
	}

	public static void setVirtualKeyboardDllPath(String path) {
		virtualKeyboardDllPath = path;
	}

	public synchronized void setPoolStrategy(ICXPoolStrategy strategy) {
		poolStrategy = strategy;
	}

	/** @return the pool of the virtual user, or null when no strategy is set */
	synchronized ICXPool assignPool(CXVirtualUserEnvironment virtualUser) {
		return poolStrategy == null ? null : poolStrategy.assignPool(virtualUser);
	}
}
