/*
 * Gives its events the conditional.gif icon and the TL_CONDITION text when they have no name.
 */
package com.ibm.rational.test.lt.testlog.ui.internal.label;

public class IfStart extends AbstractEventLabelProvider {

	@Override
	protected String getImageId(Object element) {
		return "obj16/conditional.gif"; //$NON-NLS-1$
	}

	@Override
	protected String getDefaultText() {
		return Messages.TL_CONDITION;
	}
}
