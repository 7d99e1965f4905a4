package com.ibm.rational.test.lt.datacorrelation.rules.generator;

import com.ibm.rational.test.common.models.behavior.cbdata.Arbitrary;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;

/**
 * An input (a data source) added by hand to a custom code.
 */
public class ManualAddCustomCodeInputAction implements IManualDataCorrelationAction {

	private final Arbitrary customCode;
	private final DataSource input;

	public ManualAddCustomCodeInputAction(Arbitrary customCode, DataSource input) {
		this.customCode = customCode;
		this.input = input;
	}

	public String toString() {
		return "add input " + input.getName() + " to custom code " + customCode.getName(); //$NON-NLS-1$
	}
}
