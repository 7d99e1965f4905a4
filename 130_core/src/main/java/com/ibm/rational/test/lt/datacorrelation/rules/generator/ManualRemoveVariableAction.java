/*
 * Records a variable removed by hand together with the container it was removed from, and
 * describes the removal by the variable's name.
 */
package com.ibm.rational.test.lt.datacorrelation.rules.generator;

import com.ibm.rational.test.common.models.behavior.variables.CBVar;
import com.ibm.rational.test.common.models.behavior.variables.CBVarContainer;

/**
 * A variable removed by hand from its container.
 */
public class ManualRemoveVariableAction implements IManualDataCorrelationAction {

	private final CBVar variable;
	private final CBVarContainer container;

	public ManualRemoveVariableAction(CBVar variable, CBVarContainer container) {
		this.variable = variable;
		this.container = container;
	}

	public String toString() {
		// Only the variable's name appears in the text; the stored container takes no part in the
		// description.
		return "remove variable " + variable.getName(); //$NON-NLS-1$
	}
}
