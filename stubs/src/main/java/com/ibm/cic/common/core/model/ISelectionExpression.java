// Stand-in for the installer (Installation Manager), the host program that runs the offerings'
// checks: a check that the installer evaluates on a job before it runs it; a status that is not OK
// stops the job.
package com.ibm.cic.common.core.model;

import org.eclipse.core.runtime.IStatus;

public interface ISelectionExpression {

	/** What the installer evaluates a check in: it adapts to the job, the agent and the profile. */
	interface EvaluationContext {
	}

	IStatus evaluate(EvaluationContext context);
}
