/*
 * Abstract base of the socket actions (connect and the connected actions). It adds the think time,
 * a long feature read and written reflectively, whose getter unboxes the Long that eGet returns.
 */
package com.ibm.rational.test.lt.core.socket.model.impl;

import com.ibm.rational.test.lt.core.socket.model.ModelPackage;
import com.ibm.rational.test.lt.core.socket.model.SckTesterAction;
import org.eclipse.emf.ecore.EClass;

public abstract class SckTesterActionImpl extends SckTestElementImpl implements SckTesterAction {

	protected SckTesterActionImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.SCK_TESTER_ACTION;
	}

	public long getThinkTime() {
		return (Long) eGet(ModelPackage.Literals.SCK_TESTER_ACTION__THINK_TIME, true);
	}

	public void setThinkTime(long value) {
		eSet(ModelPackage.Literals.SCK_TESTER_ACTION__THINK_TIME, value);
	}
}
