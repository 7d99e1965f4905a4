package com.ibm.rational.test.common.editor.framework.rules;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * The tests that a rules data correlation processor works on.
 */
public interface ITestProvider {

	int getTestCount();

	/** @return the test at the index: its open editor or the test loaded from its file */
	Object getTest(int index, IProgressMonitor pm);
}
