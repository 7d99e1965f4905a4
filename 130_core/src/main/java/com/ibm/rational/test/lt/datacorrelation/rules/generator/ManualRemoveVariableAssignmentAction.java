package com.ibm.rational.test.lt.datacorrelation.rules.generator;

import com.ibm.rational.test.common.models.behavior.value.CBValue;
import com.ibm.rational.test.common.models.behavior.variables.CBVar;
import com.ibm.rational.test.common.models.behavior.variables.CBVarSet;

/**
 * A variable assignment removed by hand, with the variable and the value that it assigned.
 */
public class ManualRemoveVariableAssignmentAction implements IManualDataCorrelationAction {

	private final CBVarSet assignment;
	private final CBVar variable;
	private final CBValue value;

	public ManualRemoveVariableAssignmentAction(CBVarSet assignment, CBVar variable, CBValue value) {
		this.assignment = assignment;
		this.variable = variable;
		this.value = value;
	}

	public String toString() {
		return "remove assignment " + assignment.getName(); //$NON-NLS-1$
	}
}
