// Stand-in for the Hyades/TPTP test profile execution event (EMF object): what happened at a time of
// a run, with the events nested in it.
package org.eclipse.hyades.models.common.testprofile;

import org.eclipse.emf.common.util.EList;
import org.eclipse.hyades.models.common.common.CMNNamedElement;

public interface TPFExecutionEvent extends CMNNamedElement {
	String getText();

	void setText(String text);

	long getTimestamp();

	void setTimestamp(long timestamp);

	EList<TPFExecutionEvent> getChildren();
}
