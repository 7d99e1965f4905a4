/*
 * Verification point on the size of received data, held as an operator and an int expected size,
 * each read and written reflectively through eGet and eSet.
 */
package com.ibm.rational.test.lt.core.socket.model.impl;

import com.ibm.rational.test.lt.core.socket.model.ModelPackage;
import com.ibm.rational.test.lt.core.socket.model.SckSizeVP;
import com.ibm.rational.test.lt.core.socket.model.SckSizeVPOperator;
import org.eclipse.emf.ecore.EClass;

public class SckSizeVPImpl extends SckAbstractVPImpl implements SckSizeVP {

	protected SckSizeVPImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.SCK_SIZE_VP;
	}

	public SckSizeVPOperator getOperator() {
		return (SckSizeVPOperator) eGet(ModelPackage.Literals.SCK_SIZE_VP__OPERATOR, true);
	}

	public void setOperator(SckSizeVPOperator value) {
		eSet(ModelPackage.Literals.SCK_SIZE_VP__OPERATOR, value);
	}

	/**
	 * This expected size is a feature apart from the receive's own expected size; merging receives
	 * updates only the receive's value.
	 */
	public int getExpectedSize() {
		return (Integer) eGet(ModelPackage.Literals.SCK_SIZE_VP__EXPECTED_SIZE, true);
	}

	public void setExpectedSize(int value) {
		eSet(ModelPackage.Literals.SCK_SIZE_VP__EXPECTED_SIZE, value);
	}
}
