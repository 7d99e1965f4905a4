/*
 * Model interface of a condition operand: a string value, an optional data source and an isVar
 * flag.
 */
package com.ibm.rational.test.common.models.behavior.control;

import com.ibm.rational.test.common.models.behavior.CBBlock;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSourceConsumer;

public interface CBOperand extends CBBlock, DataSourceConsumer {
	String getValue();
	void setValue(String value);
	DataSource getDataSource();
	void setDataSource(DataSource value);
	boolean isVar();
	void setIsVar(boolean value);
}
