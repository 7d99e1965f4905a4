/*
 * A value taken from the data source it refers to, and also a DataSourceConsumer.
 */
package com.ibm.rational.test.common.models.behavior.value;

import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSourceConsumer;

public interface CBValueDataSource extends CBValue, DataSourceConsumer {
	DataSource getDataSource();
	void setDataSource(DataSource value);
}
