package com.ibm.rational.test.lt.execution.citrix.actions;

import com.ibm.rational.test.lt.kernel.action.IContainer;

/**
 * Logs the session off; a session that doesn't close in time loses the synchronization.
 */
public class CitrixLogoff extends CitrixAction {

	public CitrixLogoff(IContainer parent, String name) {
		super(parent, name);
	}

	protected void play() throws InterruptedException {
		if (!getSession().logoff()) {
			synchronizationLost("the session didn't close"); //$NON-NLS-1$
		}
	}
}
