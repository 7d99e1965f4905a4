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
	EList<CBNameValuePair> getInputArguments();
}
