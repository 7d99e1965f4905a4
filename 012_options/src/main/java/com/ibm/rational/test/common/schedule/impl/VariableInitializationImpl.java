/*
 * Holds a workload's variable initialization: a file name and a list of variable initializers.
 * Both are read and written reflectively through the features that SchedulePackage's singleton
 * supplies for its EClass.
 */
package com.ibm.rational.test.common.schedule.impl;

import com.ibm.rational.test.common.models.behavior.impl.CBBlockImpl;
import com.ibm.rational.test.common.models.behavior.variables.CBVarInit;
import com.ibm.rational.test.common.schedule.SchedulePackage;
import com.ibm.rational.test.common.schedule.workload.VariableInitialization;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

/** The initial values of the variables of a workload. */
public class VariableInitializationImpl extends CBBlockImpl implements VariableInitialization {

	@Override
	protected EClass eStaticClass() {
		return SchedulePackage.eINSTANCE.getVariableInitialization();
	}

	public String getFileName() {
		return (String) eGet(SchedulePackage.eINSTANCE.getVariableInitialization_FileName(), true);
	}

	public void setFileName(String value) {
		eSet(SchedulePackage.eINSTANCE.getVariableInitialization_FileName(), value);
	}

	@SuppressWarnings("unchecked")
	public EList<CBVarInit> getCBVarInits() {
		// The list returned is the feature's live value, so adding to or removing from it changes
		// this object's initializers.
		return (EList<CBVarInit>) eGet(SchedulePackage.eINSTANCE.getVariableInitialization_CBVarInits(), true);
	}
}
