/*
 * Records a custom code data source (an Arbitrary) that the user removed by hand; the action keeps
 * it and describes itself by its name.
 */
package com.ibm.rational.test.lt.datacorrelation.rules.generator;

import com.ibm.rational.test.common.models.behavior.cbdata.Arbitrary;

/**
 * A custom code data source removed by hand.
 */
public class ManualRemoveCustomCodeAction implements IManualDataCorrelationAction {

	private final Arbitrary customCode;

	public ManualRemoveCustomCodeAction(Arbitrary customCode) {
		this.customCode = customCode;
	}

	public String toString() {
		// Yields "remove custom code" followed by the removed element's name.
		return "remove custom code " + customCode.getName(); //$NON-NLS-1$
	}
}
