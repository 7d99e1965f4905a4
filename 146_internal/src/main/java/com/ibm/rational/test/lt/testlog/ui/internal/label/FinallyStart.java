/*
 * Gives its events the finally.gif icon and the TL_FINALLY text when they have no name.
 */
package com.ibm.rational.test.lt.testlog.ui.internal.label;

public class FinallyStart extends AbstractEventLabelProvider {

	@Override
	protected String getImageId(Object element) {
		return "obj16/finally.gif"; //$NON-NLS-1$
	}

	@Override
	protected String getDefaultText() {
		return Messages.TL_FINALLY;
	}
}
