// Stand-in for the Hyades/TPTP verdict list implementation: the verdict events of one type, in the
// field verdictEvents (which a demand load resource replaces with a list it reads from the file).
package org.eclipse.hyades.models.common.testprofile.impl;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.hyades.models.common.testprofile.TPFVerdictEvent;
import org.eclipse.hyades.models.common.testprofile.TPFVerdictList;

public class TPFVerdictListImpl implements TPFVerdictList {
	private String type;

	private EList<TPFVerdictEvent> verdictEvents = new BasicEList<TPFVerdictEvent>();

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public EList<TPFVerdictEvent> getVerdictEvents() {
		return verdictEvents;
	}
}
