// Stand-in for the Hyades/TPTP fragment loader of a message event (severity: its value).
package org.eclipse.hyades.loaders.common;

import org.eclipse.hyades.models.common.testprofile.Common_TestprofileFactory;
import org.eclipse.hyades.models.common.testprofile.TPFMessageEvent;
import org.eclipse.hyades.models.common.testprofile.TPFSeverity;

public class XMLmessageEventLoader extends XMLexecutionEventLoader<TPFMessageEvent> {
	@Override
	protected TPFMessageEvent createEvent() {
		return Common_TestprofileFactory.eINSTANCE.createTPFMessageEvent();
	}

	@Override
	public void addAttribute(String name, String value) {
		if ("severity".equals(name)) //$NON-NLS-1$
			event.setSeverity(TPFSeverity.get(Integer.parseInt(value)));
		else
			super.addAttribute(name, value);
	}
}
