// Stand-in for the generated implementation of the Hyades/TPTP loop event: its iterations and whether it is asynchronous are the first
// features after the execution event's.
package org.eclipse.hyades.models.common.testprofile.impl;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.hyades.models.common.testprofile.TPFLoopEvent;


public class TPFLoopEventImpl extends TPFExecutionEventImpl implements TPFLoopEvent {
	protected static final int ITERATIONS = FEATURE_COUNT, ASYNCHRONOUS = FEATURE_COUNT + 1;

	protected long iterations;

	protected boolean asynchronous;

	public TPFLoopEventImpl(EClass eClass) {
		super(eClass);
	}

	public long getIterations() {
		return iterations;
	}

	public void setIterations(long iterations) {
		long old = this.iterations;
		this.iterations = iterations;
		notify(ITERATIONS, old, iterations);
	}

	public boolean isAsynchronous() {
		return asynchronous;
	}

	public void setAsynchronous(boolean asynchronous) {
		boolean old = this.asynchronous;
		this.asynchronous = asynchronous;
		notify(ASYNCHRONOUS, old, asynchronous);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		if (featureID == ITERATIONS)
			return iterations;
		if (featureID == ASYNCHRONOUS)
			return asynchronous;
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		if (featureID == ITERATIONS)
			setIterations((Long) newValue);
		else if (featureID == ASYNCHRONOUS)
			setAsynchronous((Boolean) newValue);
		else
			super.eSet(featureID, newValue);
	}
}
