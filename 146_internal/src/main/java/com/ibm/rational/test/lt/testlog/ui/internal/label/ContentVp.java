/*
 * Labels content verification events, choosing a pass or fail icon from the event's verdict.
 */
package com.ibm.rational.test.lt.testlog.ui.internal.label;

import org.eclipse.hyades.models.common.testprofile.TPFVerdict;
import org.eclipse.hyades.models.common.testprofile.TPFVerdictEvent;

public class ContentVp extends AbstractEventLabelProvider {

	@Override
	protected String getImageId(Object element) {
		TPFVerdictEvent verdictEvent = (TPFVerdictEvent) element;
		// Any verdict other than pass gets the fail icon.
		if ( verdictEvent.getVerdict().equals(TPFVerdict.PASS_LITERAL)) {
			return "obj16/vp_content_pass.gif"; //$NON-NLS-1$
		} else {
			return "obj16/vp_content_fail.gif"; //$NON-NLS-1$
		}
	}

	@Override
	protected String getDefaultText() {
		return Messages.TL_CONTENT_VP;
	}
}
