/*
 * Gives its events the code.gif icon and the TL_CUSTOM_CODE text when they have no name.
 */
package com.ibm.rational.test.lt.testlog.ui.internal.label;

public class CustomCodeLabel extends AbstractEventLabelProvider {

	@Override
	protected String getImageId(Object element) {
		return "obj16/code.gif"; //$NON-NLS-1$
	}

	@Override
	protected String getDefaultText() {
		return Messages.TL_CUSTOM_CODE;
	}
}
