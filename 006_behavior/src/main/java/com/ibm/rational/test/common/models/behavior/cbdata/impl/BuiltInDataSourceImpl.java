/*
 * Implements a data source described by a project ID and name, a class name, a sub type, two
 * flags, and a contained list of name-value pairs used as input arguments. Each accessor delegates
 * to reflective eGet or eSet on the matching cbdata feature, so no fields are declared here and
 * reads resolve proxies.
 */
package com.ibm.rational.test.common.models.behavior.cbdata.impl;

import com.ibm.rational.test.common.models.behavior.CBNameValuePair;
import com.ibm.rational.test.common.models.behavior.cbdata.*;
import com.ibm.rational.test.common.models.behavior.cbdata.BuiltInDataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.CbdataPackage;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

public class BuiltInDataSourceImpl extends DataSourceImpl implements BuiltInDataSource {

	public BuiltInDataSourceImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return CbdataPackage.Literals.BUILT_IN_DATA_SOURCE;
	}

	public String getProjectId() {
		return (String) eGet(CbdataPackage.Literals.BUILT_IN_DATA_SOURCE__PROJECT_ID, true);
	}

	public void setProjectId(String newValue) {
		eSet(CbdataPackage.Literals.BUILT_IN_DATA_SOURCE__PROJECT_ID, newValue);
	}

	public String getClassName() {
		return (String) eGet(CbdataPackage.Literals.BUILT_IN_DATA_SOURCE__CLASS_NAME, true);
	}

	public void setClassName(String newValue) {
		eSet(CbdataPackage.Literals.BUILT_IN_DATA_SOURCE__CLASS_NAME, newValue);
	}

	public String getSubType() {
		return (String) eGet(CbdataPackage.Literals.BUILT_IN_DATA_SOURCE__SUB_TYPE, true);
	}

	public void setSubType(String newValue) {
		eSet(CbdataPackage.Literals.BUILT_IN_DATA_SOURCE__SUB_TYPE, newValue);
	}

	public String getProjectName() {
		return (String) eGet(CbdataPackage.Literals.BUILT_IN_DATA_SOURCE__PROJECT_NAME, true);
	}

	public void setProjectName(String newValue) {
		eSet(CbdataPackage.Literals.BUILT_IN_DATA_SOURCE__PROJECT_NAME, newValue);
	}

	/**
	 * The reflective value is a Boolean that is unboxed; an attribute never set gives EBoolean's
	 * default, false.
	 */
	public boolean isExecuteAlways() {
		return (Boolean) eGet(CbdataPackage.Literals.BUILT_IN_DATA_SOURCE__EXECUTE_ALWAYS, true);
	}

	public void setExecuteAlways(boolean newValue) {
		eSet(CbdataPackage.Literals.BUILT_IN_DATA_SOURCE__EXECUTE_ALWAYS, newValue);
	}

	public boolean isAction() {
		return (Boolean) eGet(CbdataPackage.Literals.BUILT_IN_DATA_SOURCE__IS_ACTION, true);
	}

	/**
	 * Named after the feature isAction, hence the differing getter isAction; both reach the same
	 * attribute.
	 */
	public void setIsAction(boolean newValue) {
		eSet(CbdataPackage.Literals.BUILT_IN_DATA_SOURCE__IS_ACTION, newValue);
	}

	@SuppressWarnings("unchecked")
	public EList<CBNameValuePair> getInputArguments() {
		// Live list: name-value pairs added here become children of this data source, and removing
		// one detaches it.
		return (EList<CBNameValuePair>) eGet(CbdataPackage.Literals.BUILT_IN_DATA_SOURCE__INPUT_ARGUMENTS, true);
	}
}
