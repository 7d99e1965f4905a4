package com.ibm.rational.test.lt.execution.socket.action;

import com.ibm.rational.test.lt.execution.socket.log.ExecutionMessages;
import com.ibm.rational.test.lt.kernel.IDataArea;
import com.ibm.rational.test.lt.kernel.action.IContainer;

/**
 * Opens the connection that the test put in the connection map under its name.
 */
public class SckConnectAction extends SckAbstractAction {

	private final String symbolicName;
	private int timeout = 10000;

	public SckConnectAction(IContainer parent, String name, String id, IDataArea connectionMap, String connectionName, String symbolicName) {
		super(parent, name, id, connectionMap, connectionName);
		this.symbolicName = symbolicName;
	}

	/** How long the connection may take to open, in milliseconds. */
	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	@Override
	protected String getEventType() {
		return "com.ibm.rational.test.lt.core.socket.model.SckConnect"; //$NON-NLS-1$
	}

	@Override
	protected boolean earlyExecute() {
		if (connection == null) {
			handleException(new IllegalStateException(ExecutionMessages.getMessage("CONNECTION_NOT_FOUND", connectionName))); //$NON-NLS-1$
			return false;
		}
		if (symbolicName != null) {
			connection.setSymbolicName(symbolicName);
		}
		return true;
	}

	@Override
	protected void runAction() throws Exception {
		connection.connect(timeout);
		reportSuccess();
	}
}
