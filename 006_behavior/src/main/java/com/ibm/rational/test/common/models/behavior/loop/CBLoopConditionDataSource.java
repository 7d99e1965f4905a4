/*
 * A loop condition tied to a data source, which it refers to without containing it.
 */
package com.ibm.rational.test.common.models.behavior.loop;

import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSourceConsumer;

public interface CBLoopConditionDataSource extends CBLoopCondition, DataSourceConsumer {
	DataSource getDataSource();
	void setDataSource(DataSource value);
}
