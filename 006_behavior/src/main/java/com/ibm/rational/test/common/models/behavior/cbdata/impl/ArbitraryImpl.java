/*
 * Implements a data source that is also a data source consumer, carrying a class name, a return
 * value, a project name and ID, plus two lists: the data sources it takes as inputs and its
 * contained input proxies. No fields are declared; each accessor calls reflective eGet or eSet on
 * the cbdata feature, resolving proxies on reads. Since inputs is a non-containment reference
 * typed DataSource, DataSourceConsumer.getDataSources and unlink act on it, while they skip
 * inputsProxy as a containment.
 */
package com.ibm.rational.test.common.models.behavior.cbdata.impl;

import com.ibm.rational.test.common.models.behavior.cbdata.*;
import com.ibm.rational.test.common.models.behavior.cbdata.Arbitrary;
import com.ibm.rational.test.common.models.behavior.cbdata.ArbitraryInputProxy;
import com.ibm.rational.test.common.models.behavior.cbdata.CbdataPackage;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

public class ArbitraryImpl extends DataSourceImpl implements Arbitrary {

	public ArbitraryImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return CbdataPackage.Literals.ARBITRARY;
	}

	public String getClassName() {
		return (String) eGet(CbdataPackage.Literals.ARBITRARY__CLASS_NAME, true);
	}

	public void setClassName(String newValue) {
		eSet(CbdataPackage.Literals.ARBITRARY__CLASS_NAME, newValue);
	}

	public String getReturnValue() {
		return (String) eGet(CbdataPackage.Literals.ARBITRARY__RETURN_VALUE, true);
	}

	public void setReturnValue(String newValue) {
		eSet(CbdataPackage.Literals.ARBITRARY__RETURN_VALUE, newValue);
	}

	public String getProjectName() {
		return (String) eGet(CbdataPackage.Literals.ARBITRARY__PROJECT_NAME, true);
	}

	public void setProjectName(String newValue) {
		eSet(CbdataPackage.Literals.ARBITRARY__PROJECT_NAME, newValue);
	}

	public String getProjectID() {
		return (String) eGet(CbdataPackage.Literals.ARBITRARY__PROJECT_ID, true);
	}

	public void setProjectID(String newValue) {
		eSet(CbdataPackage.Literals.ARBITRARY__PROJECT_ID, newValue);
	}

	@SuppressWarnings("unchecked")
	public EList<ArbitraryInputProxy> getInputsProxy() {
		return (EList<ArbitraryInputProxy>) eGet(CbdataPackage.Literals.ARBITRARY__INPUTS_PROXY, true);
	}

	@SuppressWarnings("unchecked")
	public EList<DataSource> getInputs() {
		return (EList<DataSource>) eGet(CbdataPackage.Literals.ARBITRARY__INPUTS, true);
	}
}
