// Stand-in for the Hyades/TPTP fragment loader of a verdict event (verdict: its value).
package org.eclipse.hyades.loaders.common;

import org.eclipse.hyades.models.common.testprofile.Common_TestprofileFactory;
import org.eclipse.hyades.models.common.testprofile.TPFVerdict;
import org.eclipse.hyades.models.common.testprofile.TPFVerdictEvent;

public class XMLverdictEventLoader extends XMLexecutionEventLoader<TPFVerdictEvent> {
	@Override
	protected TPFVerdictEvent createEvent() {
		return Common_TestprofileFactory.eINSTANCE.createTPFVerdictEvent();
	}

	@Override
	public void addAttribute(String name, String value) {
		if ("verdict".equals(name)) //$NON-NLS-1$
			event.setVerdict(TPFVerdict.get(Integer.parseInt(value)));
		else
			super.addAttribute(name, value);
	}
}
