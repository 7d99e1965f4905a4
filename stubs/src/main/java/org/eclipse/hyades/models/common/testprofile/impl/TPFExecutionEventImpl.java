// Stand-in for the generated implementation of the Hyades/TPTP execution event: text (feature 3),
// timestamp (4) and the nested events, a contained list (5) kept in the field children; its history
// is its container; the event type (6), owner id (7), the contained properties (8) and annotations (9)
// and the defect records that it refers to (10).
package org.eclipse.hyades.models.common.testprofile.impl;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.util.EObjectResolvingEList;
import org.eclipse.hyades.models.common.common.CMNAnnotation;
import org.eclipse.hyades.models.common.common.CMNDefaultProperty;
import org.eclipse.hyades.models.common.fragments.BVRCombinedFragment;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionEvent;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionHistory;
import org.eclipse.hyades.models.common.testprofile.TPFRepositoryRecord;

public class TPFExecutionEventImpl extends TPFNamedImpl implements TPFExecutionEvent {
	protected static final int TEXT = 3, TIMESTAMP = 4, CHILDREN = 5, EVENT_TYPE = 6, OWNER_ID = 7, PROPERTIES = 8,
			ANNOTATIONS = 9, DEFECT_RECORDS = 10;

	/** The number of features of an execution event: those of its subclasses follow. */
	protected static final int FEATURE_COUNT = 11;

	protected String eventType;

	protected String ownerId;

	protected EList<CMNDefaultProperty> properties;

	protected EList<CMNAnnotation> annotations;

	protected EList<TPFRepositoryRecord> defectRecords;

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

	public String getEventType() {
		return eventType;
	}

	public void setEventType(String eventType) {
		String old = this.eventType;
		this.eventType = eventType;
		notify(EVENT_TYPE, old, eventType);
	}

	public String getOwnerId() {
		return ownerId;
	}

	public void setOwnerId(String ownerId) {
		String old = this.ownerId;
		this.ownerId = ownerId;
		notify(OWNER_ID, old, ownerId);
	}

	public TPFExecutionEvent getParent() {
		return eContainer() instanceof TPFExecutionEvent ? (TPFExecutionEvent) eContainer() : null;
	}

	public EList<CMNDefaultProperty> getProperties() {
		if (properties == null)
			properties = containment(CMNDefaultProperty.class, PROPERTIES);
		return properties;
	}

	public EList<CMNAnnotation> getAnnotations() {
		if (annotations == null)
			annotations = containment(CMNAnnotation.class, ANNOTATIONS);
		return annotations;
	}

	public EList<TPFRepositoryRecord> getDefectRecords() {
		if (defectRecords == null)
			defectRecords = new EObjectResolvingEList<TPFRepositoryRecord>(TPFRepositoryRecord.class, this, DEFECT_RECORDS);
		return defectRecords;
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
		case EVENT_TYPE:
			return getEventType();
		case OWNER_ID:
			return getOwnerId();
		case PROPERTIES:
			return getProperties();
		case ANNOTATIONS:
			return getAnnotations();
		case DEFECT_RECORDS:
			return getDefectRecords();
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
		case EVENT_TYPE:
			setEventType((String) newValue);
			return;
		case OWNER_ID:
			setOwnerId((String) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}
}
