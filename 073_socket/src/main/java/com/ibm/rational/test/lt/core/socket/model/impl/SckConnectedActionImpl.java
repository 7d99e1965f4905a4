/*
 * Abstract base of the actions done on an open connection (close, secure upgrade, send and
 * receive). Each holds a reference to its SckConnect and a copy of that connection's handle.
 */
package com.ibm.rational.test.lt.core.socket.model.impl;

import com.ibm.rational.test.lt.core.socket.model.ModelPackage;
import com.ibm.rational.test.lt.core.socket.model.SckConnect;
import com.ibm.rational.test.lt.core.socket.model.SckConnectedAction;
import org.eclipse.emf.ecore.EClass;

public abstract class SckConnectedActionImpl extends SckTesterActionImpl implements SckConnectedAction {

	protected SckConnectedActionImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.SCK_CONNECTED_ACTION;
	}

	public SckConnect getConnection() {
		return (SckConnect) eGet(ModelPackage.Literals.SCK_CONNECTED_ACTION__CONNECTION, true);
	}

	public void setConnection(SckConnect value) {
		eSet(ModelPackage.Literals.SCK_CONNECTED_ACTION__CONNECTION, value);
	}

	/**
	 * The handle is stored apart from the connection reference, and setConnection does not change
	 * it. checkCopy uses the handle to find the matching connection when an action lands in
	 * another test.
	 */
	public long getHandle() {
		return (Long) eGet(ModelPackage.Literals.SCK_CONNECTED_ACTION__HANDLE, true);
	}

	public void setHandle(long value) {
		eSet(ModelPackage.Literals.SCK_CONNECTED_ACTION__HANDLE, value);
	}
}
