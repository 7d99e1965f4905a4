/*
 * Gives its events the delay.gif icon and the TL_DELAY text when they have no name.
 */
package com.ibm.rational.test.lt.testlog.ui.internal.label;

public class Delay extends AbstractEventLabelProvider {

	@Override
	protected String getImageId(Object element) {
		return "obj16/delay.gif"; //$NON-NLS-1$
	}

	@Override
	protected String getDefaultText() {
		return Messages.TL_DELAY;
	}
}
