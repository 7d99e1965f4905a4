package com.ibm.rational.test.lt.execution.citrix.actions;

import com.ibm.rational.test.lt.core.citrix.kernel.CXSessionOptions;
import com.ibm.rational.test.lt.execution.citrix.core.CXVirtualUserEnvironment;
import com.ibm.rational.test.lt.kernel.action.IContainer;

/**
 * Opens the virtual user's session and connects it with the session's options; a session that
 * doesn't log on in time loses the synchronization.
 */
public class CitrixConnect extends CitrixAction {

	private final CXSessionOptions options;

	public CitrixConnect(IContainer parent, String name, CXSessionOptions options) {
		super(parent, name);
		this.options = options;
	}

	protected void play() throws InterruptedException {
		if (!CXVirtualUserEnvironment.create(getVirtualUser()).openSession(getName()).connect(options)) {
			synchronizationLost("no logon"); //$NON-NLS-1$
		}
	}
}
