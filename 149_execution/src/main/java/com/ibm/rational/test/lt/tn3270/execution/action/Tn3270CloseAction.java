/*
 * Closes a 3270 connection using the socket close behavior. The only changes are the reported
 * event type and a TN3270 close log element placed under the parent's element.
 */
package com.ibm.rational.test.lt.tn3270.execution.action;

import com.ibm.rational.test.lt.execution.socket.action.SckCloseAction;
import com.ibm.rational.test.lt.kernel.IDataArea;
import com.ibm.rational.test.lt.kernel.action.IContainer;
import com.ibm.rational.test.lt.tn3270.execution.fluent.TN3270FluentFactory;

public class Tn3270CloseAction extends SckCloseAction {
	
	public Tn3270CloseAction(IContainer parent, String name, String id,
			IDataArea _connectionMap, String _connectionName) {
		super(parent, name, id, _connectionMap, _connectionName);
	}

	@Override
	protected String getEventType() {
		return "com.ibm.rational.test.lt.tn3270.core.model.Tn3270Close"; //$NON-NLS-1$
    }

	@Override
	protected void createActivity() {
		// No log element is set when shouldCreateLogApiElement says no.
		if (shouldCreateLogApiElement()) {
			setLogApiElement(TN3270FluentFactory.getInstance().startClose(getParentLogApiElement(), connectionName, name));
		}
	}

}
