/*
 * A data source naming a class, a subtype and a project by id and name, with two boolean flags and
 * a live list of name-value input arguments.
 */
package com.ibm.rational.test.common.models.behavior.cbdata;

import com.ibm.rational.test.common.models.behavior.CBNameValuePair;
import org.eclipse.emf.common.util.EList;

public interface BuiltInDataSource extends DataSource {
	String getProjectId();
	void setProjectId(String value);
	String getClassName();
	void setClassName(String value);
	String getSubType();
	void setSubType(String value);
	String getProjectName();
	void setProjectName(String value);
	boolean isExecuteAlways();
	void setExecuteAlways(boolean value);
	/**
	 * Read with isAction() but written with setIsAction(), not setAction().
	 */
	boolean isAction();
	void setIsAction(boolean value);
	EList<CBNameValuePair> getInputArguments();
}
