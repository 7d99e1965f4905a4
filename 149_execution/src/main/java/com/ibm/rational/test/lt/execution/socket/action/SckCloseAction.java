/*
 * Closes the socket of the named connection, then reports the close event as a success.
 */
package com.ibm.rational.test.lt.execution.socket.action;

import com.ibm.rational.test.lt.kernel.IDataArea;
import com.ibm.rational.test.lt.kernel.action.IContainer;

/**
 * Closes the connection of that name.
 */
public class SckCloseAction extends SckAbstractAction {

	public SckCloseAction(IContainer parent, String name, String id, IDataArea connectionMap, String connectionName) {
		super(parent, name, id, connectionMap, connectionName);
	}

	@Override
	protected String getEventType() {
		return "com.ibm.rational.test.lt.core.socket.model.SckClose"; //$NON-NLS-1$
	}

	@Override
	protected void runAction() throws Exception {
		// Closing a connection whose socket never opened does nothing, so success is still
		// reported; an IOException here leaves runAction before reportSuccess.
		connection.close();
		reportSuccess();
	}
}
