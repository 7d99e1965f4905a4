/*
 * Index entry for one test case call within a suite run: test case id, name, status, call id, the
 * id of the matching TestCaseCallResult, and coverage results.
 */
package com.ibm.rational.testrt.model.run;

import com.ibm.rational.testrt.model.datatypes.CheckStatus;

public interface TestCaseCallRunIndex extends org.eclipse.emf.ecore.EObject {
	public String getTestCaseId();
	public void setTestCaseId(String v);

	public String getName();
	public void setName(String v);

	public CheckStatus getStatus();
	public void setStatus(CheckStatus value);

	public String getTestCaseCallId();
	public void setTestCaseCallId(String v);
	public String getTestCaseCallResultId();
	public void setTestCaseCallResultId(String value);
	public org.eclipse.emf.common.util.EList<CoverageResults> getCoverageResults();
}
