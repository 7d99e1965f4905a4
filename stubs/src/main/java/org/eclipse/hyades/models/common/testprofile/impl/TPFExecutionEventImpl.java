// Stand-in for the generated implementation of the Hyades/TPTP execution event: text (feature 3),
// timestamp (4) and the nested events, a contained list (5) kept in the field children; its history
// is its container.
package org.eclipse.hyades.models.common.testprofile.impl;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.hyades.models.common.fragments.BVRCombinedFragment;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionEvent;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionHistory;

public class TPFExecutionEventImpl extends TPFNamedImpl implements TPFExecutionEvent {
	protected static final int TEXT = 3, TIMESTAMP = 4, CHILDREN = 5;

	protected String text;

	protected long timestamp;

	protected EList<TPFExecutionEvent> children;

	public TPFExecutionEventImpl(EClass eClass) {
		super(eClass);
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		String old = this.text;
		this.text = text;
		notify(TEXT, old, text);
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		long old = this.timestamp;
		this.timestamp = timestamp;
		notify(TIMESTAMP, old, timestamp);
	}

	public EList<TPFExecutionEvent> getChildren() {
		if (children == null)
			children = containment(TPFExecutionEvent.class, CHILDREN);
		return children;
	}

	public TPFExecutionHistory getExecutionHistory() {
		return eContainer() instanceof TPFExecutionHistory ? (TPFExecutionHistory) eContainer() : null;
	}

	/** The stand-in model keeps no reference from an event to the behavior: none is named. */
	public BVRCombinedFragment getInteractionFragment() {
		return null;
	}

	@Override
	protected void eBasicSet(int featureID, Object value) {
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case TEXT:
			return getText();
		case TIMESTAMP:
			return getTimestamp();
		case CHILDREN:
			return getChildren();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case TEXT:
			setText((String) newValue);
			return;
		case TIMESTAMP:
			setTimestamp((Long) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}
}
