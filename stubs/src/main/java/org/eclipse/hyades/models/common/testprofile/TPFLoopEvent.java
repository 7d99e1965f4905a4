// Stand-in for the Hyades/TPTP loop event (EMF object): a loop of the test and its iterations.
package org.eclipse.hyades.models.common.testprofile;

public interface TPFLoopEvent extends TPFExecutionEvent {
	boolean isAsynchronous();

	void setAsynchronous(boolean asynchronous);

	long getIterations();

	void setIterations(long iterations);
}
