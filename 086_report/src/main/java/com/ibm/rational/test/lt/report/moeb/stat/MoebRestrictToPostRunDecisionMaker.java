/*
 * Answers the post-run restriction query with false for every view set ID, so no view set is
 * restricted to post-run.
 */
package com.ibm.rational.test.lt.report.moeb.stat;

import com.ibm.rational.test.lt.execution.results.internal.reportmanagement.IRestrictToPostRunDecisionMaker;

public class MoebRestrictToPostRunDecisionMaker implements
		IRestrictToPostRunDecisionMaker {
	public boolean restrictToPostRun(String viewSetID) {
		return false;
	}
}
