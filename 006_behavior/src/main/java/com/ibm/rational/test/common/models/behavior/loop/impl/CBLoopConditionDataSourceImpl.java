/*
 * Stores the data source of a data-source loop condition through EMF's reflective eGet and eSet
 * rather than in a field of its own.
 */
package com.ibm.rational.test.common.models.behavior.loop.impl;

import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.loop.*;
import com.ibm.rational.test.common.models.behavior.loop.CBLoopConditionDataSource;
import com.ibm.rational.test.common.models.behavior.loop.LoopPackage;
import org.eclipse.emf.ecore.EClass;

public class CBLoopConditionDataSourceImpl extends CBLoopConditionImpl implements CBLoopConditionDataSource {

	public CBLoopConditionDataSourceImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return LoopPackage.Literals.CB_LOOP_CONDITION_DATA_SOURCE;
	}

	public DataSource getDataSource() {
		// Passing true resolves the reference if it is a proxy, so callers get the loaded
		// DataSource, or null when it is unset.
		return (DataSource) eGet(LoopPackage.Literals.CB_LOOP_CONDITION_DATA_SOURCE__DATA_SOURCE, true);
	}

	public void setDataSource(DataSource newValue) {
		eSet(LoopPackage.Literals.CB_LOOP_CONDITION_DATA_SOURCE__DATA_SOURCE, newValue);
	}
}
