// Stand-in for the Hyades/TPTP test profile invocation event (EMF object): the run of another test,
// whose execution result it refers to.
package org.eclipse.hyades.models.common.testprofile;

public interface TPFInvocationEvent extends TPFExecutionEvent {
	TPFExecutionResult getInvokedExecutionResult();

	void setInvokedExecutionResult(TPFExecutionResult result);

	/** Whether the invoked test could be run, null when not told. */
	TPFInvocationStatus getStatus();

	void setStatus(TPFInvocationStatus status);
}
