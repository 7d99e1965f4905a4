package com.ibm.rational.test.lt.execution.citrix.core;

import com.ibm.rational.test.lt.core.citrix.kernel.CXClientHost;
import com.ibm.rational.test.lt.recorder.citrix.recorder2.agent.CitrixRecorderOptions;
import com.ibm.rational.test.lt.recorder.citrix.recorder2.agent.RecorderWindow;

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

	/**
	 * @return the pool of the virtual user: the strategy's; where none was set (the kernel runs the
	 *         test), one that hosts its client in a replay window of its own
	 */
	synchronized ICXPool assignPool(CXVirtualUserEnvironment virtualUser) {
		if (poolStrategy == null)
			poolStrategy = user -> new WindowPool();
		return poolStrategy.assignPool(virtualUser);
	}

	/** A virtual user's own replay window, made at its first client, with the Citrix core's icons. */
	private static class WindowPool implements ICXPool {
		private RecorderWindow window;

		public boolean registerVirtualUser(CXVirtualUserEnvironment virtualUser, int maxLoad) {
			return true;
		}

		public void unregisterVirtualUser(CXVirtualUserEnvironment virtualUser) {
			dispose();
		}

		public synchronized CXClientHost getClientHost(CXVirtualUserEnvironment virtualUser) {
			if (window == null) {
				String icon = CXVirtualMachineEnvironment.class.getResource("/com.ibm.rational.test.lt.core.citrix/icons/obj16/citrixrecord.gif").getPath(); //$NON-NLS-1$
				window = new RecorderWindow(0, 0, icon.substring(0, icon.lastIndexOf('/') + 1), false, CitrixRecorderOptions.SnapshotMode.MANUAL, 0, false, false, false, null);
			}
			return window;
		}

		public synchronized void dispose() {
			if (window != null)
				window.dispose();
			window = null;
		}
	}
}
