/*
 * Describes a data source that also consumes other sources, identified by project, class and
 * method names, with a return value.
 */
package com.ibm.rational.test.lt.models.behavior.data;

import org.eclipse.emf.common.util.EList;

public interface Arbitrary extends DataSource, DataSourceConsumer {

	public String getClassName();

	public void setClassName(String value);

	public String getMethodName();

	public void setMethodName(String value);

	public String getReturnValue();

	public void setReturnValue(String value);

	public String getProjectName();

	public void setProjectName(String value);

	public String getProjectID();

	public void setProjectID(String value);

	/**
	 * Inputs proxy and inputs are separate raw ELists, feature ids 6 and 7 in DataPackage.
	 */
	public EList getInputsProxy();
	
	public EList getInputs();
}
