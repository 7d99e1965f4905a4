/*
 * Records a substituter's data source being set by hand, with the new and the previous source.
 * RuleSetGenerationUIHelper uses getSubstituter to drop that substituter's accumulated rule,
 * re-adds it only if its data source is then a CorrelationHarvester, and counts a change either
 * way.
 */
package com.ibm.rational.test.lt.datacorrelation.rules.generator;

import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;

/**
 * The data source of a substituter set by hand (null when unlinked).
 */
public class ManualSetDataSourceAction implements IManualDataCorrelationAction {

	private final Substituter substituter;
	/**
	 * Null when the substituter was unlinked.
	 */
	private final DataSource dataSource;
	private final DataSource previousDataSource;

	public ManualSetDataSourceAction(Substituter substituter, DataSource dataSource, DataSource previousDataSource) {
		this.substituter = substituter;
		this.dataSource = dataSource;
		this.previousDataSource = previousDataSource;
	}

	public Substituter getSubstituter() {
		return substituter;
	}

	public String toString() {
		// A null new source prints as "null" instead of failing, e.g. "set data source of s to
		// null".
		return "set data source of " + substituter.getName() + " to " + (dataSource == null ? null : dataSource.getName()); //$NON-NLS-1$
	}
}
