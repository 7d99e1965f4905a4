// Stand-in for the Hyades/TPTP verdict list implementation: the verdict events of one type, in the
// field verdictEvents (which a demand load resource replaces with a list it reads from the file).
package org.eclipse.hyades.models.common.testprofile.impl;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionEvent;
import org.eclipse.hyades.models.common.testprofile.TPFVerdictList;

public class TPFVerdictListImpl implements TPFVerdictList {
	private String type;

	private EList<TPFExecutionEvent> verdictEvents = new BasicEList<TPFExecutionEvent>();

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public EList<TPFExecutionEvent> getVerdictEvents() {
		return verdictEvents;
	}
}
