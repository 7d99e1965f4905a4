// Stand-in for the installer (Installation Manager), the host program that installs the offerings
// and runs their checks: a condition that an offering's install evaluates, or a check that the
// installer evaluates on a job before it runs it (a status that is not OK stops the job); its
// context adapts to the installer's agent, the job and the profile.
package com.ibm.cic.common.core.model;

import org.eclipse.core.runtime.IStatus;

public interface ISelectionExpression {

	/** What the installer evaluates an expression or a check in: it adapts to the job, the agent and the profile. */
	interface EvaluationContext {
	}

	IStatus evaluate(EvaluationContext context);
}
