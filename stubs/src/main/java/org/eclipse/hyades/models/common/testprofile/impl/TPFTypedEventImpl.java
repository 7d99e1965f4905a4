// Stand-in for the generated implementation of the Hyades/TPTP typed event: its type is the first feature
// after the execution event's, kept as its value.
package org.eclipse.hyades.models.common.testprofile.impl;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.hyades.models.common.testprofile.TPFTypedEvent;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionType;

public class TPFTypedEventImpl extends TPFExecutionEventImpl implements TPFTypedEvent {
	protected static final int TYPE = FEATURE_COUNT;

	protected Integer type;

	public TPFTypedEventImpl(EClass eClass) {
		super(eClass);
	}

	public TPFExecutionType getType() {
		return type == null ? null : TPFExecutionType.get(type);
	}

	public void setType(TPFExecutionType type) {
		Integer old = this.type;
		this.type = type == null ? null : type.getValue();
		notify(TYPE, old, this.type);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		return featureID == TYPE ? type : super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		if (featureID == TYPE)
			setType(newValue == null ? null : TPFExecutionType.get((Integer) newValue));
		else
			super.eSet(featureID, newValue);
	}
}
