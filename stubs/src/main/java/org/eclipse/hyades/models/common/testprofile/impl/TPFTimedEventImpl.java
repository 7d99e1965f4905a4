// Stand-in for the generated implementation of the Hyades/TPTP timed event: its endTimestamp is the first feature
// after the execution event's, kept as its value.
package org.eclipse.hyades.models.common.testprofile.impl;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.hyades.models.common.testprofile.TPFTimedEvent;


public class TPFTimedEventImpl extends TPFExecutionEventImpl implements TPFTimedEvent {
	protected static final int END_TIMESTAMP = FEATURE_COUNT;

	protected long endTimestamp;

	public TPFTimedEventImpl(EClass eClass) {
		super(eClass);
	}

	public long getEndTimestamp() {
		return endTimestamp;
	}

	public void setEndTimestamp(long endTimestamp) {
		long old = this.endTimestamp;
		this.endTimestamp = endTimestamp;
		notify(END_TIMESTAMP, old, endTimestamp);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		return featureID == END_TIMESTAMP ? endTimestamp : super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		if (featureID == END_TIMESTAMP)
			setEndTimestamp((Long) newValue);
		else
			super.eSet(featureID, newValue);
	}
}
