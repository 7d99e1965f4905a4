/*
 * Shares compoundtest_obj.gif with the start label and falls back to TL_COMP_TEST_STOP for unnamed
 * events.
 */
package com.ibm.rational.test.lt.testlog.ui.internal.label;

public class ScenarioStop extends AbstractEventLabelProvider {

	@Override
	protected String getImageId(Object element) {
		return "obj16/compoundtest_obj.gif"; //$NON-NLS-1$
	}

	@Override
	protected String getDefaultText() {
		return Messages.TL_COMP_TEST_STOP;
	}
}
