/*
 * Full result of one test case call, identified by its call id and test case id. It holds an
 * overall status and a separate stub status, along with coverage results and check blocks. It also
 * carries for-each iterations with their variable definitions, and stub behavior results.
 */
package com.ibm.rational.testrt.model.run;

import com.ibm.rational.testrt.model.EObjectWithID;
import com.ibm.rational.testrt.model.datatypes.CheckStatus;

public interface TestCaseCallResult extends EObjectWithID, IResultWithStatus {

	public org.eclipse.emf.common.util.EList<CoverageResults> getCoverageResults();

	public String getTestCaseCallId();
	public void setTestCaseCallId(String v);

	public String getName();
	public void setName(String v);

	public CheckStatus getStatus();
	public void setStatus(CheckStatus value);

	public String getTestCaseId();
	public void setTestCaseId(String v);

	public CheckStatus getStubStatus();
	public void setStubStatus(CheckStatus value);

	public org.eclipse.emf.common.util.EList<CheckBlockResult> getCheckBlocks();

	public org.eclipse.emf.common.util.EList<ForEachResult> getForEachs();

	public org.eclipse.emf.common.util.EList<ForEachVariableDefinition> getForEachVariableDefinitions();

	/**
	 * Stub behavior results are looked up by string key here rather than by position.
	 */
	public org.eclipse.emf.common.util.EMap<String, StubBehaviorResult> getStubResults();
}
