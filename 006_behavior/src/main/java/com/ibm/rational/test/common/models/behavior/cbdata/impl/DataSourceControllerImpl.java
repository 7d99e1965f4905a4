/*
 * Action element that pairs a DataSourceOperation value with a reference to a DataSource. Both are
 * kept as model features and accessed reflectively through eGet and eSet. The operation says what
 * is done, and the data source says to which source it applies.
 */
package com.ibm.rational.test.common.models.behavior.cbdata.impl;

import com.ibm.rational.test.common.models.behavior.cbdata.CbdataPackage;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSourceController;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSourceOperation;
import com.ibm.rational.test.common.models.behavior.impl.CBActionImpl;
import org.eclipse.emf.ecore.EClass;

public class DataSourceControllerImpl extends CBActionImpl implements DataSourceController {

	public DataSourceControllerImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return CbdataPackage.Literals.DATA_SOURCE_CONTROLLER;
	}

	public DataSourceOperation getOperation() {
		return (DataSourceOperation) eGet(CbdataPackage.Literals.DATA_SOURCE_CONTROLLER__OPERATION, true);
	}

	public void setOperation(DataSourceOperation newValue) {
		eSet(CbdataPackage.Literals.DATA_SOURCE_CONTROLLER__OPERATION, newValue);
	}

	/**
	 * Passing true to eGet asks EMF to resolve the reference if it is still a proxy, so callers
	 * receive the resolved data source where resolution succeeds.
	 */
	public DataSource getDataSource() {
		return (DataSource) eGet(CbdataPackage.Literals.DATA_SOURCE_CONTROLLER__DATA_SOURCE, true);
	}

	public void setDataSource(DataSource newValue) {
		eSet(CbdataPackage.Literals.DATA_SOURCE_CONTROLLER__DATA_SOURCE, newValue);
	}
}
