// Stand-in for the Hyades test log viewer's verdict traversal query: the verdicts of an execution
// result, which the viewer walks.
package org.eclipse.hyades.test.ui.forms.base;

import org.eclipse.hyades.models.common.testprofile.TPFExecutionResult;

public class TestLogVerdictTraversalQuery {
	private final TPFExecutionResult result;

	public TestLogVerdictTraversalQuery(TPFExecutionResult result) {
		this.result = result;
	}

	public TPFExecutionResult getExecutionResult() {
		return result;
	}
}
