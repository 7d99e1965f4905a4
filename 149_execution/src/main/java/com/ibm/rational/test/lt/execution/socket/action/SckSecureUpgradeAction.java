package com.ibm.rational.test.lt.execution.socket.action;

import com.ibm.rational.test.lt.kernel.IDataArea;
import com.ibm.rational.test.lt.kernel.action.IContainer;

/**
 * Upgrades the connection of that name to TLS; the actions after it send and receive through it.
 */
public class SckSecureUpgradeAction extends SckAbstractAction {

	public SckSecureUpgradeAction(IContainer parent, String name, String id, IDataArea connectionMap, String connectionName) {
		super(parent, name, id, connectionMap, connectionName);
	}

	@Override
	protected String getEventType() {
		return "com.ibm.rational.test.lt.core.socket.model.SckSecureUpgrade"; //$NON-NLS-1$
	}

	@Override
	protected void runAction() throws Exception {
		connection.secureUpgrade();
		reportSuccess();
	}
}
