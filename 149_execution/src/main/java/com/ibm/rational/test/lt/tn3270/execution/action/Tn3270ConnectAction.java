/*
 * Opens a 3270 connection using the socket connect behavior. It reports the TN3270 connect event
 * type and logs a connect element that carries the connection's symbolic name.
 */
package com.ibm.rational.test.lt.tn3270.execution.action;

import com.ibm.rational.test.lt.execution.socket.action.SckConnectAction;
import com.ibm.rational.test.lt.kernel.IDataArea;
import com.ibm.rational.test.lt.kernel.action.IContainer;
import com.ibm.rational.test.lt.tn3270.execution.fluent.TN3270FluentFactory;

public class Tn3270ConnectAction extends SckConnectAction {
	
	public Tn3270ConnectAction(final IContainer parent, final String name, final String id, final IDataArea _connectionMap, final String _connectionName, final String symbolicName) {
        super(parent, name, id, _connectionMap, _connectionName, symbolicName);
    }

	@Override
	protected String getEventType() {
		return "com.ibm.rational.test.lt.tn3270.core.model.Tn3270Connect"; //$NON-NLS-1$
    }
	
	@Override
	protected void createActivity() {
		if (shouldCreateLogApiElement()) {
			// Reads the symbolic name from the connection, so connection must be non-null by the
			// time createActivity runs.
			setLogApiElement(TN3270FluentFactory.getInstance().startConnect(getParentLogApiElement(), connectionName, connection.getSymbolicName(), name));
		}
	}

}
