/*
 * Records a custom code data source the user created by hand, for the rules generator; toString
 * tells what was done by naming it.
 */
package com.ibm.rational.test.lt.datacorrelation.rules.generator;

import com.ibm.rational.test.common.models.behavior.cbdata.Arbitrary;

/**
 * A custom code data source made by hand.
 */
public class ManualCreateCustomCodeAction implements IManualDataCorrelationAction {

	private final Arbitrary customCode;

	public ManualCreateCustomCodeAction(Arbitrary customCode) {
		this.customCode = customCode;
	}

	public String toString() {
		return "create custom code " + customCode.getName(); //$NON-NLS-1$
	}
}
