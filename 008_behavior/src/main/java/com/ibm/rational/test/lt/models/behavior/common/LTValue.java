/*
 * Declares a value taken from a data source, which it refers to either directly or through a
 * DataSourceProxy, and as a DataSourceConsumer it is a user of that source.
 */
package com.ibm.rational.test.lt.models.behavior.common;

import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSourceConsumer;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSourceProxy;
import com.ibm.rational.test.common.models.behavior.value.CBValue;

/** A value read from a data source. */
public interface LTValue extends CBValue, DataSourceConsumer {
	DataSource getDataSource();

	void setDataSource(DataSource value);

	DataSourceProxy getDatasourceProxy();

	void setDatasourceProxy(DataSourceProxy value);
}
