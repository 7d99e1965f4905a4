package com.ibm.rational.test.lt.models.behavior.moeb.utils;

import com.ibm.rational.test.lt.core.moeb.model.transfer.injector.TargetSelection;

/** An extension of the execution of mobile and web UI tests (point com.ibm.rational.test.lt.models.behavior.moeb.executionManagerExtension). */
public interface IExecutionManagerExtension {

	/** Whether the execution manager asks this extension before every execution. */
	boolean isAlwaysMustBeCalled();

	/** The targets of the execution, as this extension settles them from the input given; null cancels the execution. */
	TargetSelection beforeCreateExecution(TargetSelection input);

	/** Whether the selection last settled can run (an extension that checks none: it can); display_error: tell the user why not. */
	default boolean checkPageComplete(boolean display_error) {
		return true;
	}

	/** Whether this extension needs the workbench's user interface (else it serves command-line runs). */
	boolean requireUI();
}
