package com.ibm.rational.test.lt.datacorrelation.rules.generator;

import com.ibm.rational.test.common.models.behavior.cbdata.BuiltInDataSource;

/**
 * A built-in data source added by hand to the test.
 */
public class ManualCreateBuiltInDataSourceAction implements IManualDataCorrelationAction {

	private final BuiltInDataSource dataSource;

	public ManualCreateBuiltInDataSourceAction(BuiltInDataSource dataSource) {
		this.dataSource = dataSource;
	}

	public String toString() {
		return "create built-in data source " + dataSource.getName(); //$NON-NLS-1$
	}
}
