package com.ibm.rational.test.lt.datacorrelation.rules.generator;

import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.variables.CBVar;

/**
 * The data source of a variable's initial value set by hand (null when unset).
 */
public class ManualSetInitialValueAction implements IManualDataCorrelationAction {

	private final CBVar variable;
	private final DataSource dataSource;
	private final DataSource previousDataSource;

	public ManualSetInitialValueAction(CBVar variable, DataSource dataSource, DataSource previousDataSource) {
		this.variable = variable;
		this.dataSource = dataSource;
		this.previousDataSource = previousDataSource;
	}

	public String toString() {
		return "set initial value of " + variable.getName(); //$NON-NLS-1$
	}
}
