/*
 * Block element that stores one class name as a model feature, read and written reflectively
 * through eGet and eSet. eStaticClass binds instances to the CUSTOM_PRE_PROCESSOR model class, so
 * the feature literal used by the accessors belongs to this object's class.
 */
package com.ibm.rational.test.common.models.behavior.cbdata.impl;

import com.ibm.rational.test.common.models.behavior.cbdata.*;
import com.ibm.rational.test.common.models.behavior.cbdata.CbdataPackage;
import com.ibm.rational.test.common.models.behavior.cbdata.CustomPreProcessor;
import com.ibm.rational.test.common.models.behavior.impl.CBBlockImpl;
import org.eclipse.emf.ecore.EClass;

public class CustomPreProcessorImpl extends CBBlockImpl implements CustomPreProcessor {

	public CustomPreProcessorImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return CbdataPackage.Literals.CUSTOM_PRE_PROCESSOR;
	}

	public String getClassName() {
		return (String) eGet(CbdataPackage.Literals.CUSTOM_PRE_PROCESSOR__CLASS_NAME, true);
	}

	public void setClassName(String newValue) {
		eSet(CbdataPackage.Literals.CUSTOM_PRE_PROCESSOR__CLASS_NAME, newValue);
	}
}
