package com.ibm.rational.test.common.editor.framework.rules;

import java.util.List;
import java.util.Map;

import org.eclipse.jface.operation.IRunnableWithProgress;

/**
 * Applies data correlation and transformation options and rule sets to the tests of a test
 * provider, when it is run.
 */
public interface IRulesDataCorrelationTestProcessor extends IRunnableWithProgress {

	/** The states of a processor. */
	enum State {
		INITIAL, STARTED, CANCELED, ERROR
	}

	void setTest(ITestProvider testProvider);

	void setDataCorrelationOptions(boolean doCleanDC, boolean doAutoDC);

	void setTransformationOptions(boolean doChangeTR, boolean doCleanTR, List<String> transformations, boolean doImpliedDCRules);

	void setRulesOptions(boolean doRules, int doGenerateLogs, IRuleSetProvider ruleSetProvider, Map<String, String> ruleInputs);

	void setBackupTestNotOpenedInAnEditor(boolean doBackupTest);

	State getState();
}
