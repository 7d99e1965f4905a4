package com.ibm.rational.test.common.models.behavior.cbdata;

import com.ibm.rational.test.common.models.behavior.CBAction;

/**
 * An action of a test that moves a data source: to its next row, or back to its first.
 */
public interface DataSourceController extends CBAction {
	DataSourceOperation getOperation();
	void setOperation(DataSourceOperation value);
	DataSource getDataSource();
	void setDataSource(DataSource value);
}
