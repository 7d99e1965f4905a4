/*
 * Records one variable assignment that the user created by hand, as a data correlation action
 * whose only shown behaviour is a text naming the assignment.
 */
package com.ibm.rational.test.lt.datacorrelation.rules.generator;

import com.ibm.rational.test.common.models.behavior.variables.CBVarSet;

/**
 * A variable assignment made by hand.
 */
public class ManualCreateVariableAssignmentAction implements IManualDataCorrelationAction {

	private final CBVarSet assignment;

	public ManualCreateVariableAssignmentAction(CBVarSet assignment) {
		this.assignment = assignment;
	}

	public String toString() {
		// The text is "create assignment" followed by whatever getName returns at call time.
		return "create assignment " + assignment.getName(); //$NON-NLS-1$
	}
}
