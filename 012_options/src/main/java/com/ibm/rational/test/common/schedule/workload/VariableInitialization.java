package com.ibm.rational.test.common.schedule.workload;

import com.ibm.rational.test.common.models.behavior.CBBlock;
import com.ibm.rational.test.common.models.behavior.variables.CBVarInit;

import org.eclipse.emf.common.util.EList;

/**
 * The initial values of the variables of the tests that a workload runs: given here, or read from a
 * file (its workspace path).
 */
public interface VariableInitialization extends CBBlock {
	String getFileName();

	void setFileName(String value);

	EList<CBVarInit> getCBVarInits();
}
