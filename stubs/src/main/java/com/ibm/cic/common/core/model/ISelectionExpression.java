// Stand-in for the installer (Installation Manager), the host program that installs the offerings:
// a condition that an offering's install evaluates; its context adapts to the installer's agent
// and is the job when a job is evaluated.
package com.ibm.cic.common.core.model;

import org.eclipse.core.runtime.IStatus;

public interface ISelectionExpression {

	/** What the installer hands an expression that it evaluates. */
	interface EvaluationContext {
	}

	IStatus evaluate(EvaluationContext context);
}
