/*
 * A data source that also consumes others, naming a class, return value and project, with inputs
 * kept as data sources and as proxies.
 */
package com.ibm.rational.test.common.models.behavior.cbdata;

import org.eclipse.emf.common.util.EList;

public interface Arbitrary extends DataSource, DataSourceConsumer {
	String getClassName();
	void setClassName(String value);
	String getReturnValue();
	void setReturnValue(String value);
	String getProjectName();
	void setProjectName(String value);
	String getProjectID();
	void setProjectID(String value);
	EList<ArbitraryInputProxy> getInputsProxy();
	EList<DataSource> getInputs();
}
