// Stand-in for the generated implementation of the Hyades/TPTP verdict event: its verdict is the first feature
// after the execution event's, kept as its value.
package org.eclipse.hyades.models.common.testprofile.impl;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.hyades.models.common.testprofile.TPFVerdictEvent;
import org.eclipse.hyades.models.common.testprofile.TPFVerdict;

public class TPFVerdictEventImpl extends TPFExecutionEventImpl implements TPFVerdictEvent {
	protected static final int VERDICT = FEATURE_COUNT;

	protected Integer verdict;

	public TPFVerdictEventImpl(EClass eClass) {
		super(eClass);
	}

	public TPFVerdict getVerdict() {
		return verdict == null ? null : TPFVerdict.get(verdict);
	}

	public void setVerdict(TPFVerdict verdict) {
		Integer old = this.verdict;
		this.verdict = verdict == null ? null : verdict.getValue();
		notify(VERDICT, old, this.verdict);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		return featureID == VERDICT ? verdict : super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		if (featureID == VERDICT)
			setVerdict(newValue == null ? null : TPFVerdict.get((Integer) newValue));
		else
			super.eSet(featureID, newValue);
	}
}
