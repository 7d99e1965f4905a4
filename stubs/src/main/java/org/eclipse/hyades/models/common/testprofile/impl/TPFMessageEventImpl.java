// Stand-in for the generated implementation of the Hyades/TPTP message event: its severity is the first feature
// after the execution event's, kept as its value.
package org.eclipse.hyades.models.common.testprofile.impl;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.hyades.models.common.testprofile.TPFMessageEvent;
import org.eclipse.hyades.models.common.testprofile.TPFSeverity;

public class TPFMessageEventImpl extends TPFExecutionEventImpl implements TPFMessageEvent {
	protected static final int SEVERITY = FEATURE_COUNT;

	protected Integer severity;

	public TPFMessageEventImpl(EClass eClass) {
		super(eClass);
	}

	public TPFSeverity getSeverity() {
		return severity == null ? null : TPFSeverity.get(severity);
	}

	public void setSeverity(TPFSeverity severity) {
		Integer old = this.severity;
		this.severity = severity == null ? null : severity.getValue();
		notify(SEVERITY, old, this.severity);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		return featureID == SEVERITY ? severity : super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		if (featureID == SEVERITY)
			setSeverity(newValue == null ? null : TPFSeverity.get((Integer) newValue));
		else
			super.eSet(featureID, newValue);
	}
}
