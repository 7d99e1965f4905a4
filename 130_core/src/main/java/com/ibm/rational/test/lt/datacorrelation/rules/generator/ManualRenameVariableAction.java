/*
 * Records a hand rename of a variable; the description pairs the stored earlier name with the
 * variable's current name.
 */
package com.ibm.rational.test.lt.datacorrelation.rules.generator;

import com.ibm.rational.test.common.models.behavior.variables.CBVar;

/**
 * A variable renamed by hand.
 */
public class ManualRenameVariableAction implements IManualDataCorrelationAction {

	private final CBVar variable;
	private final String previousName;

	/**
	 * previousName is kept as given; a null one prints as "null" in the text.
	 */
	public ManualRenameVariableAction(CBVar variable, String previousName) {
		this.variable = variable;
		this.previousName = previousName;
	}

	public String toString() {
		return "rename variable " + previousName + " to " + variable.getName(); //$NON-NLS-1$
	}
}
