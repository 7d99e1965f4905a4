/*
 * Describes a data source located by project id and name, class name and sub type, and given a
 * list of input arguments.
 */
package com.ibm.rational.test.lt.models.behavior.data;

import org.eclipse.emf.common.util.EList;

public interface BuiltInDataSource extends DataSource {

	public String getProjectId();

	public void setProjectId(String value);

	public String getClassName();

	public void setClassName(String value);

	public String getSubType();

	public void setSubType(String value);

	public String getProjectName();

	public void setProjectName(String value);

	public EList getInputArguments();

}
