// Stand-in for the Hyades/TPTP test profile verdict list: the verdict events of an execution result
// of one verdict type.
package org.eclipse.hyades.models.common.testprofile;

import org.eclipse.emf.common.util.EList;

public interface TPFVerdictList {
	String getType();

	void setType(String type);

	EList<TPFVerdictEvent> getVerdictEvents();
}
