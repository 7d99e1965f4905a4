package com.ibm.rational.test.lt.datacorrelation.rules.generator;

import com.ibm.rational.test.common.models.behavior.variables.CBVar;
import com.ibm.rational.test.common.models.behavior.variables.CBVarContainer;

/**
 * A variable made by hand, in its container (the test's, or that of the hidden variables).
 */
public class ManualCreateVariableAction implements IManualDataCorrelationAction {

	private final CBVar variable;
	private final CBVarContainer container;

	public ManualCreateVariableAction(CBVar variable) {
		this(variable, null);
	}

	public ManualCreateVariableAction(CBVar variable, CBVarContainer container) {
		this.variable = variable;
		this.container = container;
	}

	public String toString() {
		return "create variable " + variable.getName() + (container == null ? "" : " in " + container.getName()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
}
