package com.ibm.rational.test.lt.datacorrelation.rules.generator;

import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.common.models.behavior.cbdata.SubstituterHost;

/**
 * A substituter removed by hand from its host, with the data source that it took its value from.
 */
public class ManualRemoveSubstituterAction implements IManualDataCorrelationAction {

	private final Substituter substituter;
	private final SubstituterHost host;
	private final DataSource dataSource;

	public ManualRemoveSubstituterAction(Substituter substituter, SubstituterHost host, DataSource dataSource) {
		this.substituter = substituter;
		this.host = host;
		this.dataSource = dataSource;
	}

	public Substituter getSubstituter() {
		return substituter;
	}

	public String toString() {
		return "remove substitution " + substituter.getName(); //$NON-NLS-1$
	}
}
