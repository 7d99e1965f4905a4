package com.ibm.rational.test.lt.execution.results.internal.reportmanagement;

/** Decides whether a view set is shown only after its run, not while it is live. */
public interface IRestrictToPostRunDecisionMaker {

	boolean restrictToPostRun(String viewSetID);
}
