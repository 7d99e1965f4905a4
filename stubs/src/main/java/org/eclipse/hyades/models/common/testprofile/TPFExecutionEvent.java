// Stand-in for the Hyades/TPTP test profile execution event (EMF object): what happened at a time of
// a run, with the events nested in it, the history that holds it and the fragment of the test's
// behavior that it ran, its kind, owner, properties, annotations and defect records.
package org.eclipse.hyades.models.common.testprofile;

import org.eclipse.emf.common.util.EList;
import org.eclipse.hyades.models.common.common.CMNAnnotation;
import org.eclipse.hyades.models.common.common.CMNDefaultProperty;
import org.eclipse.hyades.models.common.common.CMNNamedElement;
import org.eclipse.hyades.models.common.fragments.BVRCombinedFragment;

public interface TPFExecutionEvent extends CMNNamedElement {
	String getText();

	void setText(String text);

	long getTimestamp();

	void setTimestamp(long timestamp);

	EList<TPFExecutionEvent> getChildren();

	/** The execution history whose top-level event this is, else null. */
	TPFExecutionHistory getExecutionHistory();

	/** The fragment of the test's behavior that the event ran, null when it names none. */
	BVRCombinedFragment getInteractionFragment();

	/** The kind of event, as the test's protocol names it. */
	String getEventType();

	void setEventType(String eventType);

	/** The id of the element of the test that the event stands for. */
	String getOwnerId();

	void setOwnerId(String ownerId);

	/** The event that holds this one, null for a top-level event. */
	TPFExecutionEvent getParent();

	EList<CMNDefaultProperty> getProperties();

	EList<CMNAnnotation> getAnnotations();

	/** The defect records of the result that this event refers to. */
	EList<TPFRepositoryRecord> getDefectRecords();
}
