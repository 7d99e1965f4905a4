// Stand-in for the Hyades/TPTP test profile execution event (EMF object): what happened at a time of
// a run, with the events nested in it, the history that holds it and the fragment of the test's
// behavior that it ran.
package org.eclipse.hyades.models.common.testprofile;

import org.eclipse.emf.common.util.EList;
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
}
