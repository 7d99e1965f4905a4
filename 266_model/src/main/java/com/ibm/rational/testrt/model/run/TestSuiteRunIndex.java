/*
 * Index of one test suite run: the run path and the test suite path, an overall status, coverage
 * results, and the per-call index entries kept in order.
 */
package com.ibm.rational.testrt.model.run;

import com.ibm.rational.testrt.model.datatypes.CheckStatus;

public interface TestSuiteRunIndex extends org.eclipse.emf.ecore.EObject {
	public org.eclipse.emf.common.util.EList<TestCaseCallRunIndex> getTestCaseCalls();
	public String getRunPath();
	public void setRunPath(String value);
	public String getTestSuitePath();
	public void setTestSuitePath(String value);
	public CheckStatus getStatus();
	public void setStatus(CheckStatus value);
	public org.eclipse.emf.common.util.EList<CoverageResults> getCoverageResults();
}
